/*
 * Defines integer codes for user actions, one public constant each, with no methods. The values
 * run from 1 to 68, with gaps such as 5 to 7 and 24 to 31 left unassigned.
 */
package com.selritra.mobile.diabetes;

/**
 * These codes overlap numerically with DiabetesFeatureIds. For example, 41 is both
 * EMAILABLE_REPORT and ID_CHANGE_MED_SCHEDULE, so an int alone does not tell which set it came
 * from.
 */
public class DiabetesUsageTrackingIds
{
    /**
     * OpenDatabaseAsyncTask passes the literal 3 to UsageTracker.TrackUsageFor rather than this
     * constant, so renumbering this field would not change that call.
     */
    public final static int ID_LAUNCH_MOBILE_APP = 3;
    public final static int ID_LOGIN_MOBILE_APP = 4;
    public final static int ID_LOGBOOK = 1;
    public final static int ID_TIPS = 2;

    /**
     * Each value here is distinct, but constants are grouped by screen rather than by number.
     * Check the whole class before picking a new code.
     */
    public static final int ID_RECORD_MEDS_FROM_ELOG_VIEW = 38;
    public static final int ID_RECORD_MEDS_FROM_DAILY_MEDICATION_VIEW = 39;

    public static final int ID_ELOG_BG_ENTRY = 32;
    public static final int ID_HYBRID_TASK = 33;

    public static final int ID_SETTINGS_CREATE_PIN =  11;

    public static final int ID_VIEW_ABOUT_US = 19;
    public static final int ID_VIEW_HELP = 18;
    public static final int ID_VIEW_MESSAGE = 17;
    public static final int ID_VIEW_TOUR = 23;

    public static final int ID_TELCARE_SETTINGS = 34;
    public static final int ID_NOTIFICATION = 35;
    public static final int ID_VIEW_PRIVACY_POLICY = 21;

    public static final int ID_VIEW_MEDICATION_LIST = 8;

    public static final int ID_CHANGE_MED_SCHEDULE = 41;
    public static final int ID_VIEW_SCHEDULE_SETUP = 40;
    public static final int ID_VIEW_BG_TARGET = 42;
    public static final int ID_VIEW_LOGBOOK_GRAPH = 43;
    public static final int ID_VIEW_EDUCATIONAL_VIDEO = 44;
    public static final int ID_VIEW_BLUESTAR_VIDEO = 37;
    public static final int ID_VIEW_DOSING = 45;
    public static final int ID_LEARNINGLIBRARY_VIDEO = 36;

    public static final int ID_CALCULATE_DOSE = 46;
    public static final int ID_ADD_MED_PRESCRIPTION_FROM_ADMINISTRAION = 47;
    public static final int ID_ADD_MED_PRESCRIPTION_FROM_PRESCRIPTION = 48;
    public static final int ID_DELETE_MED_PRESCRIPTION = 50;

    public static final int ID_VIEW_LOGBOOK_THROUGH_SWIPPING_UP_ON_HOME = 51;
    public static final int ID_VIEW_LOGBOOK_THROUGH_ICON_ON_HOME = 52;
    public static final int ID_VIEW_HOW_IS_IT_TAKEN_INFO_FOR_INSULIN = 49;

    public static final int ID_LEARNING_LIBRARY_RECIPE = 54;
    public static final int ID_VIEW_VIRTUAL_TRAINING_VIDEO = 53;

    public static final int ID_LEARNING_LIBRARY_LIVING_WITH_DIABETES= 55;
    public static final int ID_LEARNING_LIBRARY_VIDEO = 56;
    public static final int ID_LEARNING_LIBRARY_TIPS = 57;
    public static final int ID_SURVEY = 58;
    public static final int ID_VIEW_CARB_ESTIMATOR = 59;
    public static final int ID_SCAN_FOOD_ITEM_FOUND = 60;
    public static final int ID_SCAN_FOOD_ITEM_FOUND_NO_CARBS_VALUE = 61;
    public static final int ID_SCAN_FOOD_ITEM_NOT_FOUND = 62;

    public static final int ID_VIEW_HELP_FAQ = 63;
    public static final int ID_VIEW_HELP_TERMS_OF_USE = 64;

    /**
     * 66 is declared last, as ID_VIEW_RESTAURANT_HELPER, after 67 and 68, so the highest value in
     * the class is 68.
     */
    public static final int ID_VIEW_ASK_AN_EXPERT = 65;

    public static final int ID_VIEW_CONTACT_US = 67;

    public static final int ID_VIEW_CONTACT_CONSUMER_US = 68;
    public static final int ID_VIEW_RESTAURANT_HELPER = 66;
}
