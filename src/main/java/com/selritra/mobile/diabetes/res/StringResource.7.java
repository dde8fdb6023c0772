package com.selritra.mobile.diabetes.res;

import com.selritra.domain.diabetes.localization.DiabetesStringResource;

// Localization string keys, and the "$" placeholder tokens that are replaced inside localized strings.
public final class StringResource extends DiabetesStringResource
{
   /**
    * Every field here is a compile-time constant, so other classes copy the value in when they are
    * compiled; change a value and rebuild every user. A field with the same name as one in
    * DiabetesStringResource hides the parent's field when it is read through StringResource.
    */
   public static final String STR_IMAGE = "$image";



   /**
    * Lowercase "$time" and uppercase "$TIME" are different tokens under case-sensitive String
    * matching. Text written with one is not filled by code that replaces the other.
    */
   public static final String STR_TIME = "$time";
   public static final String STR_WEIGHT = "$weight";


   public static final String STR_DOLLAR_FC = "$FC";
   public static final String STR_DOLLAR_LA = "$LA";


   public static final String STR_DOLLAR_SCHEDULE_TYPE = "$SCHEDULE_TYPE";

   public static final String STR_DOLLAR_SUGGESTED_BG_PAIRS = "$SUGGESTEDBGPAIRS";

   public static final String STR_ENTRY_ID = "$ENTRY_ID";

   public static final String STR_RANGE_MIN = "$MIN_RANGE";

   public static final String STR_LIVING_WITH_DIABETES_PATH = "$basePath";

   public static final String STR_DOSE_SLIDING_SCALE_RANGE = "$sliding_scale_range";

   public static final String STR_DOSE_SLIDING_SCALE_CONTENT = "$sliding_scale_content";

   public static final String STR_MESSAGE_ATTACHMENT_ID = "$msg_attachment_id";
  
   /**
    * For lookup keys like these, the value is what has to match the key, not the field name.
    * Renaming the field alone is harmless; editing the string changes which entry is found.
    */
   public static final String Survey_TITLE = "Survey_TITLE";
   public static final String Survey_COMPLETED_DIALOG_TITLE = "Survey_COMPLETED_DIALOG_TITLE";
   public static final String Survey_COMPLETED_DIALOG_MSG = "Survey_COMPLETED_DIALOG_MSG";
   public static final String Survey_LATER_PLEASE_LBL = "Survey_LATER_PLEASE_LBL";
   public static final String Survey_TAKE_SURVEY_LBL = "Survey_TAKE_SURVEY_LBL";

   /**
    * Holds the same value as STR_DOLLAR_TITLE, so replacing either one fills every "$title" in the
    * text. Changing only one of them splits the token, and text written for the other stops being
    * filled.
    */
   public static final String STR_TITLE = "$title";

   /**
    * Holds the same value as STR_VIDEO_URL. One replacement of "$url" fills both uses in the same
    * string.
    */
   public static final String STR_URL = "$url";

   public static final String STR_ITEAM_NAME = "$ITEAM_NAME";
   public static final String STR_PROVIDER_NAME = "$PROVIDER_NAME";

   public static final String STR_GROUP_NAME             = "$GroupName";

   public static final String STR_EXAMPLE                = "$example";
   public static final String STR_DOLLAR_CALORIE         = "$calorie";
   /**
    * Holds the same value as TIME. Both refer to one token, "$TIME".
    */
   public static final String STR_DOLLAR_TIME            = "$TIME";
   public static final String STR_DOLLAR_DATE            = "$DATE";
   public static final String STR_SCHEDULED              = "$scheduled";
   public static final String STR_DOLLAR_TAKEN_REASON    = "$takenReason";
   /**
    * "$EM" is the start of "$EMAIL". With plain substring replacement, replacing "$EM" first turns
    * "$EMAIL" into the "$EM" value followed by "AIL". Replace "$EMAIL" before "$EM" whenever both
    * can occur.
    */
   public static final String STR_EM                     = "$EM";
   public static final String STR_SN                     = "$SN";
   public static final String STR_FN                     = "$FN";
   public static final String STR_ET                     = "$ET";
 
   public static final String STR_DIV                    = "$div";

   public static final String STR_DOLLAR_COUNT           = "$count";
   public static final String STR_DOLLAR_OTRCACUSTOMERCARENUMBER = "$OTRCACUSTOMERCARENUMBER";
   public static final String STR_DOLLAR_CURRENT_COUNT           = "$CURRENT_COUNT";
   public static final String STR_DOLLAR_TOTAL_COUNT           = "$TOTAL_COUNT";

   public static final String STR_DOLLAR_ACTIVITY_1 = "$ACTIVITY1";
   public static final String STR_DOLLAR_ACTIVITY_2 = "$ACTIVITY2";
   public static final String STR_PLATFORM = "$Platform";
   public static final String STR_DOB = "$DOB";
   /**
    * "$HR" is the start of "$HRO". Replacing "$HR" first with plain substring matching leaves the
    * "$HR" value followed by "O". Replace "$HRO" first.
    */
   public static final String STR_DOLLAR_HRO = "$HRO";
   public static final String STR_DOLLAR_FAQ = "$FAQ";
   public static final String STR_DOLLAR_TIP_15_15 = "$tip_15_15";
   public static final String STR_DOLLAR_TIP_30_15 = "$tip_30_15";
   public static final String STR_DOLLAR_GLP = "$basalGLP1";
   public static final String STR_DOLLAR_OAUTH_CODE = "$AuthCode";
   public static final String STR_DOLLAR_STATUS = "$Status";
   public static final String STR_DOLLAR_TYPE_ID = "$TypeId";
   public static final String STR_DOLLAR_REDIRECT_URL = "$RedirectUrl";
   public static final String STR_DOLLAR_APP_ID = "$AppId";
   public static final String STR_UOM = "$UOM";

   /**
    * Each of these fraction values is a single precomposed character, so length() is 1. None of
    * them parses as a number; for example, "1½" fails Double.parseDouble.
    */
   public static final String UNICODE_VALUE_OF_QUATER = "¼";
   public static final String UNICODE_VALUE_OF_THREE_FOURTH = "¾";
   public static final String UNICODE_VALUE_OF_HALF = "½";
   public static final String UNICODE_VALUE_OF_THREE_EIGHT = "⅜";
   public static final String UNICODE_VALUE_OF_FIVE_EIGHT = "⅝";
   public static final String UNICODE_VALUE_OF_SEVEN_EIGHT= "⅞";
   public static final String UNICODE_VALUE_OF_ONE_EIGHT="⅛";

   /**
    * The token appears twice, in the href and in the link text, and equals
    * STR_DOLLAR_CUSTOMER_CARE_NUMBER. Every occurrence must be replaced. A first-occurrence-only
    * replace leaves the visible text as the raw token. A value containing '"' or '<' would break
    * the markup.
    */
   public static final String VIRTUAL_TRAINING_CUSTOMER_CARE_NUMBER_HTML_CONTENT = "<a href=\"tel:$CUSTOMER_CARE_NUMBER\">$CUSTOMER_CARE_NUMBER</a>";

   public static final String Video_Call_Morning = "Video_Call_Morning";
   public static final String Video_Call_Afternoon = "Video_Call_Afternoon";
   public static final String VIDEO_CALL_ALREADY_REQUESTED_ALERT_DESC = "video_call_already_requested";
   public static final String VIDEO_CALL_SUCCESS_ALERT_DESC = "video_call_success_alert_desc";

   public static final String SettingDailyScheduleView_ERROR_MESSAGE = "SettingDailyScheduleView_ERROR_MESSAGE";

   public static final String UNABLE_TO_LINK_WITH_GOOGLE = "UNABLE_TO_LINK_WITH_GOOGLE";
   public static final String UNABLE_TO_LINK_WITH_APPLE = "UNABLE_TO_LINK_WITH_APPLE";
   /**
    * Unlike the keys around it, this value is English sentence text, not a key name.
    */
   public static final String TIME_ZONE_UPDATE_CAUTION_TITLE = "Caution Message";
   public static final String TIME_ZONE_UPDATE_CAUTION_DESCRIPTION = "We observed there is a change in time zone in your device";

   public static final String TOTAL = "TOTAL";
   public static final String UNITS = "UNITS";
   /**
    * Same value as STR_DOLLAR_TIME, so replacing "$TIME" through either field fills both.
    */
   public static final String TIME = "$TIME";

   public static final String STR_CURRICULUM_TITLE = "$curriculum_name";
   public static final String STR_DOLLAR_A1CMAXTARGETVALUE = "$A1CMAXTARGETVALUE";
   public static final String STR_DOLLAR_BUILD = "$BUILD";
   public static final String STR_DOLLAR_COPYRIGHT = "$COPYRIGHT";
   public static final String STR_DOLLAR_CURRENT_STEP = "$CURRENT_STEP";
   public static final String STR_DOLLAR_CURRICULUM_FEATURE_NAME = "$CURRICULUM_FEATURE_NAME";
   /**
    * "$CustomerCareNumber" and "$CUSTOMER_CARE_NUMBER" differ only in case and spelling style.
    * Under case-sensitive matching they are separate tokens, and each must be replaced on its own.
    */
   public static final String STR_DOLLAR_CUSTOMERCARENUMBER = "$CustomerCareNumber";
   public static final String STR_DOLLAR_CUSTOMER_CARE_ADDRESS = "$CUSTOMER_CARE_ADDRESS";
   public static final String STR_DOLLAR_CUSTOMER_CARE_HOURS_OF_OPERATION = "$CUSTOMER_CARE_HOURS_OF_OPERATION";
   public static final String STR_DOLLAR_CUSTOMER_CARE_NUMBER = "$CUSTOMER_CARE_NUMBER";
   public static final String STR_DOLLAR_EMAIL = "$EMAIL";
   public static final String STR_DOLLAR_LIST = "$list";
   public static final String STR_DOLLAR_MONTHDAYS = "$monthDays";
   public static final String STR_DOLLAR_PATIENT_AUTHORIZATION = "$PATIENT_AUTHORIZATION";
   public static final String STR_DOLLAR_PRE_SELECTED_PROVIDER = "$PRE_SELECTED_PROVIDER";
   public static final String STR_DOLLAR_PRIVACY_POLICY = "$PRIVACY_POLICY";
   public static final String STR_DOLLAR_PRODUCT = "$PRODUCT";
   public static final String STR_DOLLAR_SA = "$SA";
   public static final String STR_DOLLAR_SELECTED_PROVIDER = "$SELECTED_PROVIDER";
   public static final String STR_DOLLAR_SMS = "$SMS";
   /**
    * STR_DOSE_BG_SLIDING_SCALE has this same value. One "$subtitle" replacement fills both
    * meanings in the same string.
    */
   public static final String STR_DOLLAR_SUBTITLE = "$subtitle";
   public static final String STR_DOLLAR_TERMS_OF_USE = "$TERMS_OF_USE";
   /**
    * Same value as STR_TITLE.
    */
   public static final String STR_DOLLAR_TITLE = "$title";
   public static final String STR_DOLLAR_TOTAL_STEPS = "$TOTAL_STEPS";
   public static final String STR_DOLLAR_UNITS = "$units";
   public static final String STR_DOLLAR_USERNAME = "$USERNAME";
   public static final String STR_DOLLAR_VERSION = "$VERSION";
   public static final String STR_DOLLAR_WEEKDAYS = "$weekDays";
   public static final String STR_DOSE = "$Dose";
   public static final String STR_DOSE_BG_RANGE = "$bg_range";
   /**
    * Shares "$subtitle" with STR_DOLLAR_SUBTITLE rather than having a token of its own. In a
    * string holding both meanings, both get the same replacement text.
    */
   public static final String STR_DOSE_BG_SLIDING_SCALE = "$subtitle";
   public static final String STR_DOSE_CONTENT_CF = "$dose_content_cf";
   public static final String STR_DOSE_CONTENT_FIXED = "$dose_content_fixed";
   public static final String STR_DOSE_CONTENT_ICR = "$dose_content_icr";
   public static final String STR_DOSE_PLUS = "$plus";
   public static final String STR_DOSE_SUBTITLE_CF = "$cf_subtitle";
   public static final String STR_DOSE_SUBTITLE_FIXED = "$fixed_subtitle";
   public static final String STR_DOSE_SUBTITLE_ICR = "$icr_subtitle";
   public static final String STR_FLAVOR_ID = "$FLAVOR_ID";
   /**
    * The weekday keys have no "$", so they are looked-up keys, not placeholders found inside text.
    */
   public static final String STR_FRIDAY_SHORT = "STR_FRIDAY_SHORT";
   public static final String STR_HOW_LONG = "$how_long";
   public static final String STR_HR = "$HR";
   public static final String STR_IS_ARE = "$IsAre";
   public static final String STR_LN = "$LN";
   public static final String STR_MEAL_TYPE = "$MEAL";
   public static final String STR_MEDICATION_DESCRIPTION = "$MedDesc";
   public static final String STR_MEDICATION_NAME = "$MedName";
   public static final String STR_MONDAY_SHORT = "STR_MONDAY_SHORT";
   public static final String STR_NEW_DOSE = "$new_dose";
   public static final String STR_NUMBER = "$Number";
   public static final String STR_PHARMACY = "$Pharmacy";
   public static final String STR_PORTAL_URL = "$Portal_url";
   public static final String STR_RANGE_MAX = "$MAX_RANGE";
   public static final String STR_RECURRING_DAYS = "$recurring_days";
   public static final String STR_RT = "$RT";
   public static final String STR_SATURDAY_SHORT = "STR_SATURDAY_SHORT";
   public static final String STR_SUNDAY_SHORT = "STR_SUNDAY_SHORT";
   public static final String STR_THURSDAY_SHORT = "STR_THURSDAY_SHORT";
   public static final String STR_TUESDAY_SHORT = "STR_TUESDAY_SHORT";
   /**
    * The value ends in an underscore. Any characters that follow it in the text are not part of
    * this token and remain after replacement.
    */
   public static final String STR_VIDEO_ID = "$VIDEO_ID_";
   /**
    * Same value as STR_URL.
    */
   public static final String STR_VIDEO_URL = "$url";
   public static final String STR_WEDNESDAY_SHORT = "STR_WEDNESDAY_SHORT";
   public static final String STR_W_ID = "$W_ID";
   public static final String SUGAR_IN_GRAMS = "SUGAR_IN_GRAMS";
   public static final String Search_the_database = "Search_the_database";
   public static final String Select_food_to_add_to_your_food_diary = "Select_food_to_add_to_your_food_diary";
   public static final String Select_from_prefered_recipes = "Select_from_prefered_recipes";
   public static final String Serving_Selectnio_Invalid_quantity_LBL = "Serving_Selectnio_Invalid_quantity_LBL";
   public static final String SettingDailyScheduleView_UPPERLIMIT_LESS_THAN_LOWER_LIMIT_ERROR_MSG = "SettingDailyScheduleView_UPPERLIMIT_LESS_THAN_LOWER_LIMIT_ERROR_MSG";
   public static final String SettingsListView_LBL_PROFILE_SETTINGS = "SettingsListView_LBL_PROFILE_SETTINGS";
   public static final String SettingsListView_SETTINGS_LIST_TITLE = "SettingsListView_SETTINGS_LIST_TITLE";
   public static final String Shop_online = "Shop_online";
   public static final String SlideShow_Course_BUTTON_TITLE_COMPLETION_MESSAGE = "SlideShow_Course_BUTTON_TITLE_COMPLETION_MESSAGE";
   public static final String SlideShow_Lesson_BUTTON_TITLE_COMPLETION_MESSAGE = "SlideShow_Lesson_BUTTON_TITLE_COMPLETION_MESSAGE";
   public static final String SlideShow_Lesson_BUTTON_TITLE_QUIZ = "SlideShow_Lesson_BUTTON_TITLE_QUIZ";
   public static final String SlideShow_Lesson_BUTTON_TITLE_VIDEO = "SlideShow_Lesson_BUTTON_TITLE_VIDEO";
   public static final String SlideShow_Lesson_LESSON_COMPLETION_MESSAGE = "SlideShow_Lesson_LESSON_COMPLETION_MESSAGE";
   public static final String SlideShow_Lesson_LESSON_LAUNCH_ERROR_5_DAYS_MESSAGE = "SlideShow_Lesson_LESSON_LAUNCH_ERROR_5_DAYS_MESSAGE";
   public static final String SlideShow_Lesson_LESSON_LAUNCH_ERROR_MESSAGE = "SlideShow_Lesson_LESSON_LAUNCH_ERROR_MESSAGE";
   public static final String SlideShow_Lesson_QUIZ_ERROR_MESSAGE = "SlideShow_Lesson_QUIZ_ERROR_MESSAGE";
   public static final String SlidingScaleDoseView_AMOUNT_LABEL = "SlidingScaleDoseView_AMOUNT_LABEL";
   public static final String SlidingScaleDoseView_BG_RANGE_LABEL = "SlidingScaleDoseView_BG_RANGE_LABEL";
   public static final String SlidingScaleDoseView_sample_value_one = "SlidingScaleDoseView_sample_value_one";
   public static final String SlidingScaleDoseView_sample_value_three = "SlidingScaleDoseView_sample_value_three";
   public static final String SlidingScaleDoseView_sample_value_two = "SlidingScaleDoseView_sample_value_two";
   public static final String SmartVisitOptionsView_FREQUENCY_EVERY_THREE_MONTHS = "SmartVisitOptionsView_FREQUENCY_EVERY_THREE_MONTHS";
   public static final String SmartVisitOptionsView_FREQUENCY_MONTHLY = "SmartVisitOptionsView_FREQUENCY_MONTHLY";
   public static final String SmartVisitOptionsView_FREQUENCY_ONCE = "SmartVisitOptionsView_FREQUENCY_ONCE";
   public static final String SmartVisitOptionsView_SENT_SMART_VISIT_REPORT_BEFORE_APPOINTMENT = "SmartVisitOptionsView_SENT_SMART_VISIT_REPORT_BEFORE_APPOINTMENT";
   public static final String SmartVisitOptionsView_SENT_TO_PROVIDER = "SmartVisitOptionsView_SENT_TO_PROVIDER";
   public static final String SmartVisitOptionsView_WHAT_WOULD_YOU_LIKE_TO_SEND = "SmartVisitOptionsView_WHAT_WOULD_YOU_LIKE_TO_SEND";
   public static final String SmartVisitReportView_LBL_SAMPLEPDF = "SmartVisitReportView_LBL_SAMPLEPDF";
   public static final String SmartVisitReportView_MSG_NO_SCHEDULE_REPORTS_AVAILABLE = "SmartVisitReportView_MSG_NO_SCHEDULE_REPORTS_AVAILABLE";
   public static final String SmartVisitReportView_MSG_SMART_VISIT_SENT_SUCCESSFULLY = "SmartVisitReportView_MSG_SMART_VISIT_SENT_SUCCESSFULLY";
   /**
    * Value matches the field name.
    */
   public static final String SmartVisitReportView_N107 = "SmartVisitReportView_N107";
   public static final String Start_meal_plan_overlay_first_text = "Start_meal_plan_overlay_first_text";
   public static final String Start_meal_plan_overlay_next_text = "Start_meal_plan_overlay_next_text";
   public static final String Start_meal_plan_overlay_second_text = "Start_meal_plan_overlay_second_text";
   public static final String TAP = "TAP";
   public static final String TASK_TYPE_BG_SYNC_DESC = "TASK_TYPE_BG_SYNC_DESC";
   public static final String TASK_TYPE_BG_SYNC_TITLE = "TASK_TYPE_BG_SYNC_TITLE";
   public static final String TASK_TYPE_CONNECT_TO_OTR_ICON_DESCRIPTION = "TASK_TYPE_CONNECT_TO_OTR_ICON_DESCRIPTION";
   public static final String TASK_TYPE_CONNECT_TO_OTR_ICON_TITLE = "TASK_TYPE_CONNECT_TO_OTR_ICON_TITLE";
   public static final String TASK_TYPE_METER_PAIR_ICON_DESCRIPTION = "TASK_TYPE_METER_PAIR_ICON_DESCRIPTION";
   public static final String TASK_TYPE_METER_PAIR_ICON_TITLE = "TASK_TYPE_METER_PAIR_ICON_TITLE";
   public static final String TASK_TYPE_TAKE_BEDTIME_MEDICATION_TITLE = "TASK_TYPE_TAKE_BEDTIME_MEDICATION_TITLE";
   public static final String TASK_TYPE_TAKE_BREAKFAST_MEDICATION_TITLE = "TASK_TYPE_TAKE_BREAKFAST_MEDICATION_TITLE";
   public static final String TASK_TYPE_TAKE_DINNER_MEDICATION_TITLE = "TASK_TYPE_TAKE_DINNER_MEDICATION_TITLE";
   public static final String TASK_TYPE_TAKE_LUNCH_MEDICATION_TITLE = "TASK_TYPE_TAKE_LUNCH_MEDICATION_TITLE";
   public static final String TASK_TYPE_TAKE_MEDICATION_DESC = "TASK_TYPE_TAKE_MEDICATION_DESC";
   /**
    * These are java.text date-format patterns. "h" is the 1–12 hour, "mm" is zero-padded minutes,
    * and "a" is the AM/PM marker. For example, 14:05 formats as "2:05 PM" with TIME_h_mm_a, "2:05"
    * with TIME_h_mm, and "PM" with TIME_a. The marker text follows the formatter's locale.
    */
   public static final String TIME_a = "a";
   /**
    * Without "a" the output is ambiguous between morning and evening. 02:05 and 14:05 both give
    * "2:05".
    */
   public static final String TIME_h_mm = "h:mm";
   public static final String TIME_h_mm_a = "h:mm a";
   public static final String TellUsAboutMedView_ERROR_MESSAGE = "TellUsAboutMedView_ERROR_MESSAGE";
   public static final String TellUsAboutMedView_ERROR_MESSAGE_ALL_ANSWER_REQUIRED = "TellUsAboutMedView_ERROR_MESSAGE_ALL_ANSWER_REQUIRED";
   public static final String TitrationInsulinEntry_MaxDose_Warning_Msg = "TitrationInsulinEntry_MaxDose_Warning_Msg";
   public static final String TitrationInsulinEntry_UnsafeDose_Warning_Msg = "TitrationInsulinEntry_UnsafeDose_Warning_Msg";
   public static final String TitrationInsulinEntry_Warning_Msg_Title = "TitrationInsulinEntry_Warning_Msg_Title";
   public static final String Titration_Hypo_Message = "Titration_Hypo_Message";
   public static final String Titration_Hypo_Message_For_No_Suspension = "Titration_Hypo_Message_For_No_Suspension";
   public static final String TobaccoUsageView_DO_YOU_SMOKE = "TobaccoUsageView_DO_YOU_SMOKE";
   public static final String TobaccoUsageView_NO_OF_PACKS_PER_DAY = "TobaccoUsageView_NO_OF_PACKS_PER_DAY";
   public static final String TobaccoUsageView_NO_OF_PACKS_PER_DAY_IF_QUIT = "TobaccoUsageView_NO_OF_PACKS_PER_DAY_IF_QUIT";
   public static final String TobaccoUsageView_NO_OF_YEARS_OF_SMOKING = "TobaccoUsageView_NO_OF_YEARS_OF_SMOKING";
   public static final String TobaccoUsageView_QUIT_DATE = "TobaccoUsageView_QUIT_DATE";
   public static final String ToolsListView_Health_band_FITBIT = "ToolsListView_Health_band_FITBIT";
   public static final String ToolsListView_Health_band_GARMIN = "ToolsListView_Health_band_GARMIN";
   public static final String ToolsListView_Health_band_JAWBONE = "ToolsListView_Health_band_JAWBONE";
   public static final String ToolsListView_Health_band_MISFIT = "ToolsListView_Health_band_MISFIT";
   public static final String ToolsListView_RESTAURANT_HELPER_LBL = "ToolsListView_RESTAURANT_HELPER_LBL";
   public static final String UOM_WEIGHT_KGS = "UOM_WEIGHT_KGS";
   public static final String UOM_WEIGHT_LBS = "UOM_WEIGHT_LBS";
   public static final String UPGRADE_APP_MSG = "UPGRADE_APP_MSG";
   public static final String UnScheduledMedAdministration_TITLE_ADD_OTHER_MED = "UnScheduledMedAdministration_TITLE_ADD_OTHER_MED";
   public static final String UnScheduledMedView_ADD_EXISTING_MED = "UnScheduledMedView_ADD_EXISTING_MED";
   public static final String UnScheduledMedView_ADD_NEW_MED = "UnScheduledMedView_ADD_NEW_MED";
   public static final String Unable_To_Add_Product = "Unable_To_Add_Product";
   public static final String UnitOfMeasurement_MG_PER_DL = "UnitOfMeasurement_MG_PER_DL";
   public static final String UnitOfMeasurement_MMOL_PER_L = "UnitOfMeasurement_MMOL_PER_L";
   public static final String User_not_able_to_use_grocery_list_to_shop_online_note = "User_not_able_to_use_grocery_list_to_shop_online_note";
   public static final String VideoListView_MED_SCHEDULE_MODE_INFO = "VideoListView_MED_SCHEDULE_MODE_INFO";
   public static final String VideoListView_MED_SCHEDULE_MODE_TITLE = "VideoListView_MED_SCHEDULE_MODE_TITLE";
   public static final String VideoListView_PRESCRIPTION_MODE_BUTTON_LBL = "VideoListView_PRESCRIPTION_MODE_BUTTON_LBL";
   public static final String VideoListView_PRESCRIPTION_MODE_INFO = "VideoListView_PRESCRIPTION_MODE_INFO";
}
