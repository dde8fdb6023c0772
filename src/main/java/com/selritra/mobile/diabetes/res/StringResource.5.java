package com.selritra.mobile.diabetes.res;

import com.selritra.domain.diabetes.localization.DiabetesStringResource;

/**
 * Holds string constants for the diabetes screens. Almost every value repeats its own field name,
 * so a field and its string can be found with one search. The exceptions are the date pattern, the
 * mixed-case title labels and MONTH_DATE_YEAR. Each final field set from a literal is a
 * compile-time constant, so other classes copy the string in at build time. After changing a
 * value, recompile every class that uses it, or the old text stays in those classes. Static fields
 * of DiabetesStringResource can also be reached through this class's name.
 */
public final class StringResource extends DiabetesStringResource {

    /*LogBook*/
    public static final String LogbookListView_STEPS = "LogbookListView_STEPS";
    public static final String LogbookListView_STEP_DESCRIPTION = "LogbookListView_STEP_DESCRIPTION";
    public static final String LogbookListView_MED_DESCRIPTION = "LogbookListView_MED_DESCRIPTION";

    /**
     * This value is a date pattern in its own right, not a key that repeats its name. With
     * SimpleDateFormat in an English locale, March 5 formats as "Mar 5". A single d means no
     * leading zero, so the text is "Mar 5", not "Mar 05". Changing the letters changes the
     * displayed format directly.
     */
    public static final String LogBookGraphView_DATE_MMM_D = "MMM d";
    public static final String LogbookBgAverageView_TITLE = "LogbookBgAverageView_TITLE";
    public static final String LogbookBgAverageView_LBL_TOTAL_BG = "LogbookBgAverageView_LBL_TOTAL_BG";
    public static final String LogbookBgAverageView_LBL_BG_AVERAGE = "LogbookBgAverageView_LBL_BG_AVERAGE";
    public static final String LogbookBgAverageView_LBL_SHOW_AVERAGE = "LogbookBgAverageView_LBL_SHOW_AVERAGE";
    public static final String LogbookBgAverageView_LBL_TARGET = "LogbookBgAverageView_LBL_TARGET";

    public static final String LogBookChartsView_TITLE = "LogBookChartsView_TITLE";
    public static final String LogBookChartsView_SUB_TITLE_CAROUSEL = "LogBookChartsView_SUB_TITLE_CAROUSEL";
    public static final String LogBookChartsView_SHOW_OVERVIEW_FROM_LABEL = "LogBookChartsView_SHOW_OVERVIEW_FROM_LABEL";
    public static final String LogBookChartsView_SHOW_TRENDS_FROM_LABEL = "LogBookChartsView_SHOW_TRENDS_FROM_LABEL";
    public static final String LogBookChartsView_TIME_IN_RANGES = "LogBookChartsView_TIME_IN_RANGES";
    public static final String LogBookChartsView_NO_DATA_AVAILABLE = "LogBookChartsView_NO_DATA_AVAILABLE";
    /**
     * The lower-case suffix is part of both the name and the value. The BGs, BPs and Weights
     * variants below must keep exactly that casing.
     */
    public static final String LogBookChartsView_NOT_ENOUGH_BGs = "LogBookChartsView_NOT_ENOUGH_BGs";
    public static final String LogBookChartsView_NOT_ENOUGH_BPs = "LogBookChartsView_NOT_ENOUGH_BPs";
    public static final String LogBookChartsView_NOT_ENOUGH_Weights = "LogBookChartsView_NOT_ENOUGH_Weights";
    public static final String LogBookChartsView_TITLE_LINE_CHART_DAILY = "LogBookChartsView_TITLE_LINE_CHART_DAILY";
    public static final String LogBookChartsView_TITLE_PIE_CHART = "LogBookChartsView_TITLE_PIE_CHART";

    public static final String LogBookChartsView_INFO_TITLE_PIE_CHART_AFTER_MEAL = "LogBookChartsView_INFO_TITLE_PIE_CHART_AFTER_MEAL";
    public static final String LogBookChartsView_INFO_TITLE_PIE_CHART_BEFORE_MEAL = "LogBookChartsView_INFO_TITLE_PIE_CHART_BEFORE_MEAL";
    public static final String LogBookChartsView_TITLE_PIE_CHART_AFTER_MEAL = "LogBookChartsView_TITLE_PIE_CHART_AFTER_MEAL";
    public static final String LogBookChartsView_TITLE_PIE_CHART_BEFORE_MEAL = "LogBookChartsView_TITLE_PIE_CHART_BEFORE_MEAL";
    public static final String LogBookChartsView_SUMMARY = "LogBookChartsView_SUMMARY";

    /**
     * The day chart has separate titles for readings with and without CGM. Both keys need an
     * entry, since either may be shown.
     */
    public static final String LogbookDayChartView_NON_CGM_TITLE = "LogbookDayChartView_NON_CGM_TITLE";
    public static final String LogbookDayChartView_CGM_TITLE = "LogbookDayChartView_CGM_TITLE";
    public static final String LogbookDayChartView_INSULIN = "LogbookDayChartView_INSULIN";

    public static final String Logbook_Label_OVERVIEW = "Logbook_Label_OVERVIEW";
    /**
     * The trend ranges offered are 7, 14, 21 and 30 days, one key each. A new range needs its own
     * key here.
     */
    public static final String Logbook_Overview_Trends_LBL_SEVEN_DAYS = "Logbook_Overview_Trends_LBL_SEVEN_DAYS";
    public static final String Logbook_Overview_Trends_LBL_FOURTEEN_DAYS = "Logbook_Overview_Trends_LBL_FOURTEEN_DAYS";
    public static final String Logbook_Overview_Trends_LBL_TWENTYONE_DAYS = "Logbook_Overview_Trends_LBL_TWENTYONE_DAYS";
    public static final String Logbook_Overview_Trends_LBL_THIRTY_DAYS = "Logbook_Overview_Trends_LBL_THIRTY_DAYS";

    /**
     * Despite the pattern-like name, the value is the name itself with underscores, not a usable
     * format. In a date pattern, underscores are copied through as literal characters. Whatever
     * pattern this stands for has to come from wherever the key is resolved.
     */
    public static final String MMM_d_EEE_h_mm_a_DATE = "MMM_d_EEE_h_mm_a_DATE";
    public static final String MMM_d_Date = "MMM_d_Date";

    public static final String MHI_ALERT = "MHI_ALERT";
    public static final String MHI_ALERT_NONE = "MHI_ALERT_NONE";
    public static final String MHI_ALERT_ONE_HOUR_BEFORE = "MHI_ALERT_ONE_HOUR_BEFORE";
    public static final String MHI_ALERT_TWO_HOUR_BEFORE = "MHI_ALERT_TWO_HOUR_BEFORE";
    public static final String MHI_ALERT_ONE_DAY_BEFORE = "MHI_ALERT_ONE_DAY_BEFORE";
    public static final String MHI_ALERT_TWO_DAY_BEFORE = "MHI_ALERT_TWO_DAY_BEFORE";

    public static final String MEAL_PLAN_ENTRY_VIEW_TITLE = "MEAL_PLAN_ENTRY_VIEW_TITLE";


    public static final String MealDetailsView_MEAL_TIME = "MealDetailsView_MEAL_TIME";
    public static final String MealDetailsView_SNACK_TIME = "MealDetailsView_SNACK_TIME";

    public static final String MSG_USERNAME_NOT_PRESENT = "MSG_USERNAME_NOT_PRESENT";
    public static final String MSG_PASSWORD_NOT_PRESENT = "MSG_PASSWORD_NOT_PRESENT";
    public static final String MSG_LINK_EXPIRED = "MSG_LINK_EXPIRED";
    public static final String MSG_WE_ARE_SORRY = "MSG_WE_ARE_SORRY";
    public static final String METER_ORDERING_INVALID_ADDRESS_MESSAGE = "METER_ORDERING_INVALID_ADDRESS_MESSAGE";

    /*cloud messaging*/
    public static final String MESSAGE_ATTACHMENT_HTML_CONTENT = "<a href=\"$url?messageAttachmentID=$msg_attachment_id&attachmentID=$attachment_id\">$title</a><br/>";

    public static final String MSG_INSULIN = "MSG_INSULIN";
    /**
     * Unlike every other field here, this one is not final, so it is not a compile-time constant.
     * Other classes read it at run time instead of copying the literal in. Any assignment to it
     * changes the value every later reader sees.
     */
    public static String MSG_SERVER_ERROR = "MSG_SERVER_ERROR";

    public static final String MSG_LESSON_UNAVAILABLE = "MSG_LESSON_UNAVAILABLE";
    public static final String MSG_ERROR_INVALID_WEIGHT = "MSG_ERROR_INVALID_WEIGHT";
    public static final String MSG_ERROR_INVALID_BP = "MSG_ERROR_INVALID_BP";
    public static final String MSG_ERROR_VALID_BG = "MSG_ERROR_VALID_BG";
    public static final String MSG_ERROR_VALID_CARBS = "MSG_ERROR_VALID_CARBS";
    public static final String MSG_ERROR_VALID_OBSERVATION = "MSG_ERROR_VALID_OBSERVATION";
    public static final String MSG_MED_ENTRY_ERROR = "MSG_MED_ENTRY_ERROR";
    public static final String MSG_SYNC_REMINDER_DATA = "MSG_SYNC_REMINDER_DATA";
    public static final String MSG_APP_CONFIGURING = "MSG_APP_CONFIGURING";

    public static final String MSG_NO_TASK_AVAILABLE = "MSG_NO_TASK_AVAILABLE";
    public static final String MSG_DELETE_LOGBOOK = "MSG_DELETE_LOGBOOK";
    public static final String MSG_DELETE_MESSAGES = "MSG_DELETE_MESSAGES";
    public static final String MORNING_ENTRY_LABLE = "MORNING_ENTRY_LABLE";
    public static final String MSG_MESSAGE_CENTER_PUSH_INSIDE_APP = "MSG_MESSAGE_CENTER_PUSH_INSIDE_APP";
    public static final String MSG_ATTACHMENT_ERROR = "MSG_ATTACHMENT_ERROR";

    /**
     * The value differs from the field name in both case and wording. Code that matches on the
     * string needs Mhi_Education_and_Support_title_label exactly as written. Upper-casing it to
     * look like its neighbours would alter the value.
     */
    public static final String MHI_EDUCATIONAL_AND_SUPPORT_TITLE_LABEL = "Mhi_Education_and_Support_title_label";
    /**
     * Same as the entry above: mixed-case value that does not repeat the field name, so it must be
     * kept character for character.
     */
    public static final String MHI_NUTRITIONAL_THERAPY_TITLE_LABEL = "Mhi_Nutritional_Therapy_title_label";

    public static final String MSG_DISCONNECT_FROM_SHEALTH = "MSG_DISCONNECT_FROM_SHEALTH";
    /**
     * Here the value is not the field name: anything reading MONTH_DATE_YEAR gets MM_DD_YYYY.
     * Search for that string, not the field name, when tracing where it ends up.
     */
    public static final String MONTH_DATE_YEAR = "MM_DD_YYYY";

    public static final String MedAdministrationEntryView_LBL_BG = "MedAdministrationEntryView_LBL_BG";
    public static final String MedAdministrationEntryView_CARB_WARNING_LBL = "MedAdministrationEntryView_CARB_WARNING_LBL";
    public static final String MedAdministrationEntryView_LBL_BG_VALUE = "MedAdministrationEntryView_LBL_BG_VALUE";
    public static final String MedAdministrationEntryView_LBL_MORNING_MEDS = "MedAdministrationEntryView_LBL_MORNING_MEDS";
    public static final String MedAdministrationEntryView_LBL_NOON_MEDS = "MedAdministrationEntryView_LBL_NOON_MEDS";
    public static final String MedAdministrationEntryView_LBL_EVENING_MEDS = "MedAdministrationEntryView_LBL_EVENING_MEDS";
    public static final String MedAdministrationEntryView_LBL_BEDTIME_MEDS = "MedAdministrationEntryView_LBL_BEDTIME_MEDS";
    public static final String MedAdministrationEntryView_LBL_CARB_VALUE = "MedAdministrationEntryView_LBL_CARB_VALUE";
    public static final String MedAdministrationEntryView_LBL_MED_BREAKFAST_SLOT = "MedAdministrationEntryView_LBL_MED_BREAKFAST_SLOT";
    public static final String MedAdministrationEntryView_LBL_MED_DINNER_SLOT = "MedAdministrationEntryView_LBL_MED_DINNER_SLOT";
    public static final String MedAdministrationEntryView_LBL_MED_LUNCH_SLOT = "MedAdministrationEntryView_LBL_MED_LUNCH_SLOT";
    public static final String MedAdministrationEntryView_LBL_INSULIN_AMOUNT = "MedAdministrationEntryView_LBL_INSULIN_AMOUNT";
    public static final String MedAdministrationEntryView_LBL_INSULIN_ROUNDED_TEXT = "MedAdministrationEntryView_LBL_INSULIN_ROUNDED_TEXT";
    public static final String MedAdministrationEntryView_LBL_INSULIN_TAKEN = "MedAdministrationEntryView_LBL_INSULIN_TAKEN";
    /**
     * The value repeats this field's spelling letter for letter. Renaming the field to match the
     * MedAdministrationEntryView entries around it would not change the string that callers
     * receive. Changing the string itself is a separate decision.
     */
    public static final String MedAdministrtionEntryView_LBL_NO_MEDS = "MedAdministrtionEntryView_LBL_NO_MEDS";

    public static final String MedOccurenceView_LBL_SCHEDULE_WARNING = "MedOccurenceView_LBL_SCHEDULE_WARNING";
    public static final String MedAdministrationEntryView_LBL_TOOK_ALL = "MedAdministrationEntryView_LBL_TOOK_ALL";

    public static final String MedOccurenceView_SA_INSULIN_SCHEDULE_WARNING_MSG = "MedOccurenceView_SA_INSULIN_SCHEDULE_WARNING_MSG";

    public static final String MedAdministrationEntryView_LBL_activity_type_medication = "MedAdministrationEntryView_LBL_activity_type_medication";
    public static final String MedAdministrationEntryView_AS_NEEDED_SUBTITLE = "MedAdministrationEntryView_AS_NEEDED_SUBTITLE";

    public static final String MedAdministrationEntryView_MSG_PRESCRIPTION_MISMATCH = "MedAdministrationEntryView_MSG_PRESCRIPTION_MISMATCH";

    public static final String MedPrescriptionEntryView_MEDNAME_HEADER = "MedPrescriptionEntryView_MEDNAME_HEADER";
    public static final String MedPrescriptionEntryView_FREQUENCY_PICKER_TITLE="MedPrescriptionEntryView_FREQUENCY_PICKER_TITLE";

    public static final String MedPrescriptionEntryView_FREQUENCY_AS_NEEDED = "MedPrescriptionEntryView_FREQUENCY_AS_NEEDED";
    /**
     * The frequency keys below cover as needed, one to four times a day, weekly, every two weeks
     * and monthly, plus an "others" entry. Adding a frequency means adding a key alongside these.
     */
    public static final String MedPrescriptionEntryView_FREQUENCY_ONE_TIME_PER_DAY= "MedPrescriptionEntryView_FREQUENCY_ONE_TIME_PER_DAY";
    public static final String MedPrescriptionEntryView_FREQUENCY_TWO_TIMES_PER_DAY= "MedPrescriptionEntryView_FREQUENCY_TWO_TIMES_PER_DAY";
    public static final String MedPrescriptionEntryView_FREQUENCY_THREE_TIMES_PER_DAY= "MedPrescriptionEntryView_FREQUENCY_THREE_TIMES_PER_DAY";
    public static final String MedPrescriptionEntryView_FREQUENCY_FOUR_TIMES_PER_DAY= "MedPrescriptionEntryView_FREQUENCY_FOUR_TIMES_PER_DAY";
    public static final String MedPrescriptionEntryView_FREQUENCY_ONCE_EVERY_TWO_WEEKS= "MedPrescriptionEntryView_FREQUENCY_ONCE_EVERY_TWO_WEEKS";
    public static final String MedPrescriptionEntryView_FREQUENCY_ONCE_A_MONTH= "MedPrescriptionEntryView_FREQUENCY_ONCE_A_MONTH";
    public static final String MedPrescriptionEntryView_FREQUENCY_WEEKLY= "MedPrescriptionEntryView_FREQUENCY_WEEKLY";

    public static final String MedPrescriptionEntryView_FREQUENCY_OTHERS= "MedPrescriptionEntryView_FREQUENCY_OTHERS";

    public static final String MedPrescriptionEntryView_REASON_PICKER_HEADER= "MedPrescriptionEntryView_REASON_PICKER_HEADER";
    public static final String MedPrescriptionEntryView_REASON_BLOOD_PRESSURE= "MedPrescriptionEntryView_REASON_BLOOD_PRESSURE";
    public static final String MedPrescriptionEntryView_REASON_DIABETES = "MedPrescriptionEntryView_REASON_DIABETES";
    public static final String MedPrescriptionEntryView_REASON_CHOLESTEROL= "MedPrescriptionEntryView_REASON_CHOLESTEROL";
    public static final String MedPrescriptionEntryView_REASON_OTHER= "MedPrescriptionEntryView_REASON_OTHER";

    public static final String MedPrescriptionEntryView_EVERY_TWO_WEEKS_DAY_PICKER_HEADER = "MedPrescriptionEntryView_EVERY_TWO_WEEKS_DAY_PICKER_HEADER";
    public static final String MedPrescriptionEntryView_MONTH_DAY_PICKER_HEADER = "MedPrescriptionEntryView_MONTH_DAY_PICKER_HEADER";


    public static final String MedPrescriptionEntryView_SELECT_FREQUENCY = "MedPrescriptionEntryView_SELECT_FREQUENCY";

    public static final String MedPrescriptionEntryView_SELECT_REASON_LABEL = "MedPrescriptionEntryView_SELECT_REASON_LABEL";
    public static final String MedPrescriptionEntryView_NO_WEEK_DAYS_SELECTED_ERROR_MSG = "MedPrescriptionEntryView_NO_WEEK_DAYS_SELECTED_ERROR_MSG";
    /**
     * The companion of the key above: one key covers no week days chosen, the other too many. Both
     * belong to the same week-day selection.
     */
    public static final String MedPrescriptionEntryView_MAX_WEEK_DAYS_SELECTED_ERROR_MSG = "MedPrescriptionEntryView_MAX_WEEK_DAYS_SELECTED_ERROR_MSG";
    public static final String MedPrescriptionEntryView_DOSE_AMOUNT_FIRST_LABEL = "MedPrescriptionEntryView_DOSE_AMOUNT_FIRST_LABEL";
    public static final String MedPrescriptionEntryView_DOSE_VARIABLE_PICKER_HEADER = "MedPrescriptionEntryView_DOSE_VARIABLE_PICKER_HEADER";
    public static final String MedPrescriptionEntryView_HOW_MUCH_DO_YOU_TAKE_LABEL = "MedPrescriptionEntryView_HOW_MUCH_DO_YOU_TAKE_LABEL";

    public static final String MedPrescriptionEntryView_DOSE_AMOUNT_SECOND_LABEL = "MedPrescriptionEntryView_DOSE_AMOUNT_SECOND_LABEL";
    public static final String MedPrescriptionEntryView_DOSE_AMOUNT_THIRD_LABEL = "MedPrescriptionEntryView_DOSE_AMOUNT_THIRD_LABEL";
    public static final String MedPrescriptionEntryView_DOSE_AMOUNT_FOURTH_LABEL = "MedPrescriptionEntryView_DOSE_AMOUNT_FOURTH_LABEL";
    public static final String MedPrescriptionEntryView_SAVE_PROGRESS_OVERLAY_TEXT = "MedPrescriptionEntryView_SAVE_PROGRESS_OVERLAY_TEXT";
    public static final String MedPrescriptionEntryView_MSG_DELETE_CONFIRMATION = "MedPrescriptionEntryView_MSG_DELETE_CONFIRMATION";
    public static final String MedPrescriptionEntryView_MSG_ERROR_DOSE_AMOUNT_MISSING = "MedPrescriptionEntryView_MSG_ERROR_DOSE_AMOUNT_MISSING";
    /**
     * The name and value spell out the rule the message describes: more than two digits after the
     * decimal point. Any change to that limit elsewhere leaves this key's wording tied to two.
     */
    public static final String MedPrescriptionEntryView_MSG_ERROR_DOSE_AMOUNT_MORE_THAN_TWO_DIGITS_AFTER_DECIMAL = "MedPrescriptionEntryView_MSG_ERROR_DOSE_AMOUNT_MORE_THAN_TWO_DIGITS_AFTER_DECIMAL";
    public static final String MedPrescriptionEntryView_MED_ALREADY_PRESENT_DIALOG_MESSAGE = "MedPrescriptionEntryView_MED_ALREADY_PRESENT_DIALOG_MESSAGE";
    public static final String MedPrescriptionEntryView_SA_MED_ALREADY_PRESENT_DIALOG_MESSAGE = "MedPrescriptionEntryView_SA_MED_ALREADY_PRESENT_DIALOG_MESSAGE";

    public static final String MedPrescriptionEntryView_MED_NOT_SUPPORTED_BY_IBC_DIALOG_MESSAGE = "MedPrescriptionEntryView_MED_NOT_SUPPORTED_BY_IBC_DIALOG_MESSAGE";
    public static final String MedPrescriptionEntryView_MED_ALREADY_PRESENT_MED_STRENGTH_DIALOG_MESSAGE = "MedPrescriptionEntryView_MED_ALREADY_PRESENT_MED_STRENGTH_DIALOG_MESSAGE";
    public static final String MedPrescriptionEntryView_BOLUS_DELETE_CONFIRMATION_MESSAGE = "MedPrescriptionEntryView_BOLUS_DELETE_CONFIRMATION_MESSAGE";
    public static final String MedPrescriptionEntryView_REQUEST_PRESCRIPTION = "MedPrescriptionEntryView_REQUEST_PRESCRIPTION";
    public static final String MedPrescriptionEntryView_RX_REQUEST_CONFIRMATION_MESSAGE = "MedPrescriptionEntryView_RX_REQUEST_CONFIRMATION_MESSAGE";
    public static final String MedPrescriptionEntryView_SAVE_SUCCESS_DIALOG_DESCRIPTION = "MedPrescriptionEntryView_SAVE_SUCCESS_DIALOG_DESCRIPTION";
    public static final String MedPrescriptionEntryView_SAVE_SUCCESS_DIALOG_TITLE = "MedPrescriptionEntryView_SAVE_SUCCESS_DIALOG_TITLE";


    public static final String MedPrescriptionEntryView_MED_ALREADY_PRESENT_DIALOG_EDIT_BUTTON_LABEL = "MedPrescriptionEntryView_MED_ALREADY_PRESENT_DIALOG_EDIT_BUTTON_LABEL";
    public static final String MedPrescriptionEntryView_MED_ALREADY_PRESENT_DIALOG_SEARCH_BUTTON_LABEL = "MedPrescriptionEntryView_MED_ALREADY_PRESENT_DIALOG_SEARCH_BUTTON_LABEL";

    public static final String MedPrescriptionEntryView_NEED_REMINDER_HEADER = "MedPrescriptionEntryView_NEED_REMINDER_HEADER";

    public static final String MedPrescriptionEntryView_MANDATORY_DATA_MISSING = "MedPrescriptionEntryView_MANDATORY_DATA_MISSING";
    public static final String MedPrescriptionEntryView_MSG_NON_INSULIN_MAX_SINGLE_DOSE_EXCEEDED = "MedPrescriptionEntryView_MSG_NON_INSULIN_MAX_SINGLE_DOSE_EXCEEDED";
    public static final String MedPrescriptionEntryView_MSG_NON_INSULIN_MAX_DAILY_DOSE_EXCEEDED = "MedPrescriptionEntryView_MSG_NON_INSULIN_MAX_DAILY_DOSE_EXCEEDED";
    public static final String MedPrescriptionEntryView_MSG_INSULIN_MAX_SINGLE_DOSE_EXCEEDED = "MedPrescriptionEntryView_MSG_INSULIN_MAX_SINGLE_DOSE_EXCEEDED";
    public static final String MedPrescriptionEntryView_MSG_INSULIN_MAX_DAILY_DOSE_EXCEEDED = "MedPrescriptionEntryView_MSG_INSULIN_MAX_DAILY_DOSE_EXCEEDED";
    public static final String MedPrescriptionEntryView_MAX_DAILY_DOSE_EXCEEDED_DIALOG_TITLE = "MedPrescriptionEntryView_MAX_DAILY_DOSE_EXCEEDED_DIALOG_TITLE";
    public static final String MedPrescriptionDiscontinueView_PROGRESS_OVERLAY_TEXT = "MedPrescriptionDiscontinueView_PROGRESS_OVERLAY_TEXT";


}
