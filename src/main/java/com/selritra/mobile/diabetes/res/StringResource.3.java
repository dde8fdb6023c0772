package com.selritra.mobile.diabetes.res;

import com.selritra.domain.diabetes.localization.DiabetesStringResource;

/**
 * Holds only string constants, and the class is final, so nothing extends it further. Each value
 * is the key used to look up a localized text, and most values equal their constant names. Because
 * these are compile-time constant Strings, javac copies the values into every class that uses
 * them. After changing a value, recompile all callers, or they keep the old key.
 */
public final class StringResource extends DiabetesStringResource {

	/**
	 * These two labels sit above the General Labels heading, but they are ordinary keys like the
	 * rest. Where a constant is declared in this class has no effect on lookup.
	 */
	public static final String LBL_BREAKFAST = "LBL_BREAKFAST";
	public static final String LBL_DATE = "LBL_DATE";
    /**
     * General Labels
     */
    public static final String LBL_CANCEL = "LBL_CANCEL";
    /**
     * The value keeps its mixed case exactly as written. String comparison in Java is
     * case-sensitive, so LBL_ATTENTION would be a different key.
     */
    public static final String LBL_Attention = "LBL_Attention";
    public static final String LBL_CONFIRM = "LBL_CONFIRM";
    public static final String LBL_CONFIRMATION = "LBL_CONFIRMATION";
    public static final String LBL_BACK = "LBL_BACK";
    public static final String LBL_CONTINUE = "LBL_CONTINUE";
    public static final String LBL_CLOSE = "LBL_CLOSE";
    public static final String LBL_AUTH_FAILED = "LBL_AUTH_FAILED";
    public static final String LBL_ARTICLE = "LBL_ARTICLE";
    public static final String LBL_30TH_31ST = "LBL_30TH_31ST";
    public static final String LBL_ADD_A_MEAL = "LBL_ADD_A_MEAL";
    public static final String LBL_ADD_ENTRY = "LBL_ADD_ENTRY";
    public static final String LBL_ADD_FOOD = "LBL_ADD_FOOD";
    public static final String LBL_AFTER = "LBL_AFTER";
    public static final String LBL_AMBULATORY_GLUCOSE = "LBL_AMBULATORY_GLUCOSE";
    public static final String LBL_AS_NEEDED = "LBL_AS_NEEDED";
    public static final String LBL_AT = "LBL_AT";
    public static final String LBL_ATTACHMENT_ERROR = "LBL_ATTACHMENT_ERROR";
    public static final String LBL_AUGUST = "LBL_AUGUST";
    public static final String LBL_BEDTIME = "LBL_BEDTIME";
    public static final String LBL_BEDTIME_FASTING_PAIR = "LBL_BEDTIME_FASTING_PAIR";
    public static final String LBL_BEFORE = "LBL_BEFORE";
    public static final String LBL_BLOOD_GLUCOSE = "LBL_BLOOD_GLUCOSE";
    public static final String LBL_CALCULATE = "LBL_CALCULATE";
    public static final String LBL_CALORIE_GOAL_VALUE = "LBL_CALORIE_GOAL_VALUE";
    public static final String LBL_CARBS = "LBL_CARBS";
    public static final String LBL_COACH = "LBL_COACH";
    public static final String LBL_COMMUNITY_FORUM = "LBL_COMMUNITY_FORUM";
    public static final String LBL_CONNECTIONS_AND_DEVICES = "LBL_CONNECTIONS_AND_DEVICES";
    public static final String LBL_CREATE_NOTE = "LBL_CREATE_NOTE";
    public static final String LBL_DECEMBER = "LBL_DECEMBER";
    
    /**
     * The JNJ_REFLECT_METER keys below each name a separate text. Because the names are long and
     * alike, check the whole value when copying one, so two constants do not end up with the same
     * key by mistake.
     */
    public static final String JNJ_REFLECT_METER_SELECT_THE_SCREEN_MAIN_MENU_TEXT = "JNJ_REFLECT_METER_SELECT_THE_SCREEN_MAIN_MENU_TEXT";
    public static final String JNJ_REFLECT_METER_SELECT_THE_SCREEN_LANGUAGE_TEXT = "JNJ_REFLECT_METER_SELECT_THE_SCREEN_LANGUAGE_TEXT";
	public static final String JNJ_REFLECT_METER_SELECT_THE_SCREEN_TEXT = "JNJ_REFLECT_METER_SELECT_THE_SCREEN_TEXT";
	public static final String JNJ_REFLECT_METER_CHOOSE_LANGUAGE_SCREEN_TEXT = "JNJ_REFLECT_METER_CHOOSE_LANGUAGE_SCREEN_TEXT";
	public static final String JNJ_REFLECT_METER_MAIN_MENU_SCREEN_DESCRIPTION_TEXT = "JNJ_REFLECT_METER_MAIN_MENU_SCREEN_DESCRIPTION_TEXT";
	public static final String JNJ_REFLECT_METER_CHOOSE_LANGUAGE_SCREEN_DESCRIPTION_TEXT = "JNJ_REFLECT_METER_CHOOSE_LANGUAGE_SCREEN_DESCRIPTION_TEXT";
    public static final String JNJ_SELECT_METER_TITLE = "JNJ_SELECT_METER_TITLE";
    public static final String JNJ_REFLECT_METER_MAIN_MENU_SCREEN_TITLE_TEXT = "JNJ_REFLECT_METER_MAIN_MENU_SCREEN_TITLE_TEXT";
    public static final String JNJ_REFLECT_METER_CHOOSE_YOUR_LANGUAGE_SCREEN_DESCRIPTION = "JNJ_REFLECT_METER_CHOOSE_YOUR_LANGUAGE_SCREEN_DESCRIPTION";
    
    public static final String JNJ_VERIO_REFLECT_TURN_ON_BLUETOOTH_DESCRIPTION = "JNJ_VERIO_REFLECT_TURN_ON_BLUETOOTH_DESCRIPTION";

    public static final String JNJ_METER_PAIRING_TURN_ON_METER_TITLE = "JNJ_METER_PAIRING_TURN_ON_METER_TITLE";
    public static final String JNJ_METER_PAIRING_TURN_ON_METER_DESCRIPTION = "JNJ_METER_PAIRING_TURN_ON_METER_DESCRIPTION";
    public static final String JUST_CARBS_TEXT = "JUST_CARBS_TEXT";
    public static final String JNJ_METER_PAIRING_TURN_ON_METER_BLUETOOTH_TITLE = "JNJ_METER_PAIRING_TURN_ON_METER_BLUETOOTH_TITLE";
    /**
     * The key is FoodDiaryView_label_IN_RANGE, not IN_RANGE_LBL_TEXT. A search for the constant
     * name will not find the entry it reads.
     */
    public static final String IN_RANGE_LBL_TEXT = "FoodDiaryView_label_IN_RANGE";
    public static final String LBL_CARB_MEALS_FOR_GRAPH = "LBL_CARB_MEALS_FOR_GRAPH";
    public static final String LBL_APPETITE = "LBL_APPETITE";
    public static final String LBL_BREATHING = "LBL_BREATHING";
    public static final String LBL_COUGH = "LBL_COUGH";
    /**
     * The constant has no underscore in CARETEAM, but the key is LBL_CARE_TEAM. Renaming the
     * constant does not change the key; editing the value does.
     */
    public static final String LBL_CARETEAM = "LBL_CARE_TEAM";
    public static final String JNJ_REFLECT_METER_NO_BLUETOOTH_TEXT = "JNJ_REFLECT_METER_NO_BLUETOOTH_TEXT";
    /**
     * These constants are spelled INSULINE_CALCULATOR, but their keys start with
     * OTC_TO_RX_INSULIN_CALCULATOR. Search for the key text, not the constant name, to find where
     * these strings are defined.
     */
    public static final String INSULINE_CALCULATOR_DIALOG_TITLE = "OTC_TO_RX_INSULIN_CALCULATOR_DIALOG_TITLE";
    public static final String INSULINE_CALCULATOR_DIALOG_CONTENT = "OTC_TO_RX_INSULIN_CALCULATOR_DIALOG_CONTENT";
    /**
     * The yes button maps to BUTTON_TITLE_ONE and the no button (next line) to BUTTON_TITLE_TWO.
     * Swapping either value swaps the labels shown on the two buttons without any compile error.
     */
    public static final String INSULINE_CALCULATOR_DIALOG_BLUESTAR_REQUEST_YES_BUTTON = "OTC_TO_RX_INSULIN_CALCULATOR_DIALOG_BUTTON_TITLE_ONE";
    public static final String INSULINE_CALCULATOR_DIALOG_BLUESTAR_REQUEST_NO_BUTTON = "OTC_TO_RX_INSULIN_CALCULATOR_DIALOG_BUTTON_TITLE_TWO";
    public static final String LBL_BLUESTAR_SYNCED_WITH_OTR_LABEL = "LBL_BLUESTAR_SYNCED_WITH_OTR_LABEL";
    
    /**
     * Keys in this group mix upper and lower case and end in _LBL. Each value matches its constant
     * name character for character, and that exact spelling is the key.
     */
    public static final String Insulin_Calculator_Quiz_Failure_Alert_Content_LBL = "Insulin_Calculator_Quiz_Failure_Alert_Content_LBL";
    public static final String Insulin_Calculator_Quiz_Failure_Alert_Header_LBL = "Insulin_Calculator_Quiz_Failure_Alert_Header_LBL";
    public static final String Insulin_Calculator_Quiz_Failure_Alert_Negative_Btn_LBL = "Insulin_Calculator_Quiz_Failure_Alert_Negative_Btn_LBL";
    public static final String Insulin_Calculator_Quiz_Failure_Alert_Positive_Btn_LBL = "Insulin_Calculator_Quiz_Failure_Alert_Positive_Btn_LBL";
    public static final String Insulin_Calculator_Quiz_Success_Alert_Content_LBL = "Insulin_Calculator_Quiz_Success_Alert_Content_LBL";
    public static final String Insulin_Calculator_Quiz_Success_Alert_Header_LBL = "Insulin_Calculator_Quiz_Success_Alert_Header_LBL";
    public static final String InsulinCalculatorQuizView_TITLE = "InsulinCalculatorQuizView_TITLE";
    public static final String JNJ_LOGIN_SUCCESSFUL_DIALOG = "JNJ_LOGIN_SUCCESSFUL_DIALOG";
    
    /**
     * For the Home Screen. 
     */
    public static final String HOME_SCREEN_TITLE = "HOME_SCREEN_TITLE";
    public static final String HOME_SCREEN_ACTIVITY_TITLE = "HOME_SCREEN_ACTIVITY_TITLE";
    public static final String HOME_SCREEN_ACTIVITY_ENTERED_VALUE = "HOME_SCREEN_ACTIVITY_ENTERED_VALUE";
    /**
     * The value has a double underscore, the same as the constant name. Keep both underscores, or
     * the lookup points at a different key.
     */
    public static final String HOME_SCREEN_REMAINING__ACTIVITY_TEXT = "HOME_SCREEN_REMAINING__ACTIVITY_TEXT";
    public static final String HOME_SCREEN_FOOD_TITLE = "HOME_SCREEN_FOOD_TITLE";
    public static final String HOME_SCREEN_FOOD_ENTERED_VALUE = "HOME_SCREEN_FOOD_ENTERED_VALUE";
    public static final String HOME_SCREEN_REMAINING_FOOD_DETAIL_TEXT = "HOME_SCREEN_REMAINING_FOOD_DETAIL_TEXT";
    public static final String HOME_SCREEN_FOOD_OVER_GOAL_TEXT = "HOME_SCREEN_FOOD_OVER_GOAL_TEXT";
    public static final String HOME_SCREEN_GOAL_MET_TEXT = "HOME_SCREEN_GOAL_MET_TEXT";
    public static final String HOME_SCREEN_NOTIFICATION_TITLE = "HOME_SCREEN_NOTIFICATION_TITLE";
    public static final String HOME_SCREEN_MEDICATION_REMINDER_TITLE = "HOME_SCREEN_MEDICATION_REMINDER_TITLE";
    public static final String HOME_SCREEN_MEALPLANNER_CONTENT = "HOME_SCREEN_MEALPLANNER_CONTENT";
    public static final String HOME_SCREEN_MEAL_PLAN_TITLE = "HOME_SCREEN_MEAL_PLAN_TITLE";
    public static final String HOME_SCREEN_CATCH_UP_TITLE = "HOME_SCREEN_CATCH_UP_TITLE";
    public static final String HOME_SCREEN_CUSTOMIZING_TITLE = "HOME_SCREEN_CUSTOMIZING_TITLE";
    public static final String HOME_SCREEN_WEEK_TITLE = "HOME_SCREEN_WEEK_TITLE";
    public static final String HOME_SCREEN_WEIGHT_TITLE = "HOME_SCREEN_WEIGHT_TITLE";
    /**
     * Keys with a view-name prefix, such as HomeRecheckView_, keep that prefix in the value.
     * Dropping it gives a different key.
     */
    public static final String HomeRecheckView_RECHECK_YOUR_BG_IN = "HomeRecheckView_RECHECK_YOUR_BG_IN";
    public static final String HomeRecheckView_RECHECK_YOUR_BG_MINUTE_LABEL = "HomeRecheckView_RECHECK_YOUR_BG_MINUTE_LABEL";
    public static final String HomeRecheckView_RECHECK_YOUR_BG_SECOND_LABEL = "HomeRecheckView_RECHECK_YOUR_BG_SECOND_LABEL";
    public static final String HomeRecheckView_RECHECK_NOW = "HomeRecheckView_RECHECK_NOW";
    public static final String HomeView_Rate_App_Dialog_TITLE = "HomeView_Rate_App_Dialog_TITLE";
    public static final String HomeView_Rate_App_Dialog_btn_label_RATE_NOW = "HomeView_Rate_App_Dialog_btn_label_RATE_NOW";
    public static final String HomeView_Rate_App_Dialog_msg_FIRSTIME = "HomeView_Rate_App_Dialog_msg_FIRSTIME";
    public static final String HomeView_Rate_App_Dialog_msg_SECONDTIME = "HomeView_Rate_App_Dialog_msg_SECONDTIME";
    public static final String HomeView_Review_Meds_Dialog_Content = "HomeView_Review_Meds_Dialog_Content";
    public static final String HomeView_Review_Meds_Dialog_Title = "HomeView_Review_Meds_Dialog_Title";
    public static final String HomeWeightGoalSettingView_WEIGHT_GOAL_GAINED_LABEL = "HomeWeightGoalSettingView_WEIGHT_GOAL_GAINED_LABEL";
    public static final String HomeWeightGoalSettingView_WEIGHT_GOAL_LOST_LABEL = "HomeWeightGoalSettingView_WEIGHT_GOAL_LOST_LABEL";
    public static final String HomeWeightGoalSettingView_WEIGHT_GOAL_PROGRESS_LABEL = "HomeWeightGoalSettingView_WEIGHT_GOAL_PROGRESS_LABEL";
    public static final String HomeWeightGoalSettingView_WEIGHT_GOAL_REMAINING_PROGRESS_LABEL = "HomeWeightGoalSettingView_WEIGHT_GOAL_REMAINING_PROGRESS_LABEL";
    public static final String HomeWeightGoalSettingView_WEIGHT_GOAL_difference_LABEL = "HomeWeightGoalSettingView_WEIGHT_GOAL_difference_LABEL";

    public static final String HOME_TASK_CURRICULUM_AVAILABLE_FOR_UNLOCK_COURSE_DESCRIPTION = "HOME_TASK_CURRICULUM_AVAILABLE_FOR_UNLOCK_COURSE_DESCRIPTION";
    public static final String HOME_TASK_CURRICULUM_IN_PROGRESS_COURSE_DESCRIPTION = "HOME_TASK_CURRICULUM_IN_PROGRESS_COURSE_DESCRIPTION";
    public static final String HOME_TASK_CURRICULUM_LOCKED_COURSE_DESCRIPTION = "HOME_TASK_CURRICULUM_LOCKED_COURSE_DESCRIPTION";
    public static final String HOME_TASK_CURRICULUM_COMPLETED_COURSE_DESCRIPTION = "HOME_TASK_CURRICULUM_COMPLETED_COURSE_DESCRIPTION";
    public static final String HOME_TASK_RESTAURANT_HELPER_TITLE = "HOME_TASK_RESTAURANT_HELPER_TITLE";
    public static final String HOME_TASK_RESTAURANT_HELPER_INFO = "HOME_TASK_RESTAURANT_HELPER_INFO";
    public static final String HOME_TASK_RESTAURANT_HELPER_INFO_FOR_BP = "HOME_TASK_RESTAURANT_HELPER_INFO_FOR_BP";
    public static final String HOME_TASK_RECIPE_VIEW_new_ideas_for_meal = "HOME_TASK_RECIPE_VIEW_new_ideas_for_meal";


    public static final String LBL_APRIL = "LBL_APRIL";


    public static final String LBL_CARBS_IN_UPPERCASE = "LBL_CARBS_IN_UPPERCASE";
    /**
     * A constant added here must have a value that no other constant in this class already uses.
     * Otherwise both names read the same text.
     */
    public static final String INSULIN_ADD_NOT_ALLOWED_TITRATION_USER_INFO_MESSAGE = "INSULIN_ADD_NOT_ALLOWED_TITRATION_USER_INFO_MESSAGE";
    public static final String ICarbTipDialogAttributes_START_TIMER = "ICarbTipDialogAttributes_START_TIMER";
    public static final String ICarbRuleDialogAttributes_ENTERED_WRONG_BG = "ICarbRuleDialogAttributes_ENTERED_WRONG_BG";
    public static final String ICarbRuleDialogAttributes_RECHECK_TIME_UNIT = "ICarbRuleDialogAttributes_RECHECK_TIME_UNIT";
    public static final String ICarbRuleDialogAttributes_CARB_RULE_MESSAGE = "ICarbRuleDialogAttributes_CARB_RULE_MESSAGE";
    public static final String ICarbRuleDialogAttributes_RECHECK_CARB_RULE_MESSAGE = "ICarbRuleDialogAttributes_RECHECK_CARB_RULE_MESSAGE";

    public static final String HIPPA_AUTHORIZATION_TITLE = "HIPPA_AUTHORIZATION_TITLE";

    public static final String INVALID_ADDRESS_MESSAGE = "INVALID_ADDRESS_MESSAGE";

    public static final String IDailyReportView_AVERAGE_GLUCOSE = "IDailyReportView_AVERAGE_GLUCOSE";


    /**
     * LBL_AM and LBL_AM_SHORTER (next line) are separate keys, so each can carry its own text for
     * the same meaning.
     */
    public static final String LBL_AM = "LBL_AM";
    public static final String LBL_AM_SHORTER = "LBL_AM_SHORTER";

    public static final String IMPORT_MEDS_DIALOG_HEADER_LABEL = "IMPORT_MEDS_DIALOG_HEADER_LABEL";
    public static final String IMPORT_MEDS_DIALOG_BODY_LABEL = "IMPORT_MEDS_DIALOG_BODY_LABEL";
    public static final String Import_meds_and_labs_LBL = "Import_meds_and_labs_LBL";

    public static final String JNJ_REFLECT_METER_BLUETOOTH_TEXT = "JNJ_REFLECT_METER_BLUETOOTH_TEXT";
    public static final String JNJ_REFLECT_METER_BLUETOOTH_SELECT_SCREEN_DESCRIPTION_TEXT = "JNJ_REFLECT_METER_BLUETOOTH_SELECT_SCREEN_DESCRIPTION_TEXT";
    public static final String JNJ_METER_PAIRING_TURN_ON_METER_BLUETOOTH_DESCRIPTION = "JNJ_METER_PAIRING_TURN_ON_METER_BLUETOOTH_DESCRIPTION";


    public static final String LBL_BLUESTAR_NOT_CONNECTED_TO_OTR_LABEL = "LBL_BLUESTAR_NOT_CONNECTED_TO_OTR_LABEL";

    public static final String INSULIN_ADD_NOT_ALLOWED_INFO_MORE_MESSAGE = "INSULIN_ADD_NOT_ALLOWED_INFO_MORE_MESSAGE";
    public static final String INSULIN_ADD_NOT_ALLOWED_INFO_MESSAGE = "INSULIN_ADD_NOT_ALLOWED_INFO_MESSAGE";


    public static final String INSULINE_CALCULATOR_FOOD_WITH_IMAGE_WARNING_MESSAGE = "INSULINE_CALCULATOR_FOOD_WITH_IMAGE_WARNING_MESSAGE";
    public static final String Insulin_Entry_Two_Hrs_Warning_Title_Label = "Insulin_Entry_Two_Hrs_Warning_Title_Label";
    public static final String Insulin_Entry_Two_Hrs_Warning_Content_Label = "Insulin_Entry_Two_Hrs_Warning_Content_Label";
    public static final String Insulin_Entry_Dose_Calculation_Warning_Title_Label = "Insulin_Entry_Dose_Calculation_Warning_Title_Label";
    public static final String Insulin_Entry_Dose_Calculation_Warning_Content_Label = "Insulin_Entry_Dose_Calculation_Warning_Content_Label";
    public static final String Insulin_Entry_Dose_Calculation_Warning_Content_Label_For_Bolus_Titration = "Insulin_Entry_Dose_Calculation_Warning_Content_Label_For_Bolus_Titration";
    public static final String Insulin_Entry_Dose_Calculation_Not_Prescribed_Meal_Type_Warning_Content_Label_For_Bolus_Titration = "Insulin_Entry_Dose_Calculation_Not_Prescribed_Meal_Type_Warning_Content_Label_For_Bolus_Titration";
    public static final String Insulin_Entry_Dose_Calculation_Not_Prescribed_Meal_Type_Warning_Title_Label_For_Bolus_Titration = "Insulin_Entry_Dose_Calculation_Not_Prescribed_Meal_Type_Warning_Title_Label_For_Bolus_Titration";
    public static final String InsulinEntryView_ALERT_MESSAGE_FOR_MEAL = "InsulinEntryView_ALERT_MESSAGE_FOR_MEAL";
    public static final String InsulinEntryView_ALERT_MESSAGE_FOR_TIME = "InsulinEntryView_ALERT_MESSAGE_FOR_TIME";
    public static final String InsulinEntryView_Entry_Exists_Warning_Msg = "InsulinEntryView_Entry_Exists_Warning_Msg";
    public static final String InsulinEntryView_IOB_Admin_Dose_And_Time = "InsulinEntryView_IOB_Admin_Dose_And_Time";
    public static final String InsulinEntryView_IOB_CF_Insulin_Admin_Dose_And_Time = "InsulinEntryView_IOB_CF_Insulin_Admin_Dose_And_Time";
    public static final String InsulinEntryView_IOB_LBL = "InsulinEntryView_IOB_LBL";
    public static final String InsulinEntryView_Med_Dose_Error_Msg = "InsulinEntryView_Med_Dose_Error_Msg";
    public static final String InsulinEntryView_Med_Dose_Warning_Msg = "InsulinEntryView_Med_Dose_Warning_Msg";
    public static final String InsulinEntryView_Med_Even_Dose_Error_Msg = "InsulinEntryView_Med_Even_Dose_Error_Msg";
    public static final String InsulinEntryView_Med_Food_Dose_Error_Msg = "InsulinEntryView_Med_Food_Dose_Error_Msg";
    public static final String InsulinEntryView_Select_Insulin_LBL = "InsulinEntryView_Select_Insulin_LBL";
    public static final String InsulinEntryView_Warning_Dialog_Header_LBL = "InsulinEntryView_Warning_Dialog_Header_LBL";
    public static final String InsulinToCarbRatioDoseView_TRAILING_CARB_LABEL = "InsulinToCarbRatioDoseView_TRAILING_CARB_LABEL";

    public static final String HealthInfo_DELETE_WAIT_LBL = "HealthInfo_DELETE_WAIT_LBL";
    public static final String HealthInfo_MedicalHistory_CHOOSE_YEAR = "HealthInfo_MedicalHistory_CHOOSE_YEAR";
    public static final String HealthInfo_PLEASE_WAIT_LBL = "HealthInfo_PLEASE_WAIT_LBL";
    public static final String HealthInfo_SAVE_WAIT_LBL = "HealthInfo_SAVE_WAIT_LBL";
    public static final String HeartRateEntryView_HEART_RATE_UNIT = "HeartRateEntryView_HEART_RATE_UNIT";
    /**
     * The key is DAY_TO_DAY, without the JAVASCRIPT prefix carried by the constant name.
     */
    public static final String JAVASCRIPT_DAY_TO_DAY = "DAY_TO_DAY";

}
