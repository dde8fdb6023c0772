package com.selritra.mobile.diabetes.res;

import com.selritra.domain.diabetes.localization.DiabetesStringResource;

// Localization string keys and date format patterns used by the diabetes app.
public final class StringResource extends DiabetesStringResource {

    /**
     * Static final String fields with literal values are compile-time constants, so their values
     * are copied into every class that reads them. A changed value only takes effect once those
     * classes are recompiled. A field here with the same name as one in DiabetesStringResource
     * hides the inherited one when read through StringResource.
     */
    public static final String DATE_MMM_D_YYYY = "MMM d, yyyy";

    /**
     * The underscore is not a pattern letter, so a formatter prints it literally between the full
     * month name and the day.
     */
    public static final String DATE_MMMM_D = "MMMM_d";

    /**
     * Month and day are always zero-padded, so the output is always 10 characters: two digits,
     * slash, two digits, slash, four-digit year.
     */
    public static final String DATE_MM_dd_yyyy = "MM/dd/yyyy";
    /**
     * Unlike the pattern constants around it, this value is just its own name. As a date pattern
     * it would be rejected, because T and A are not pattern letters.
     */
    public static final String DATE_EEEE_MMM_D_YYYY = "DATE_EEEE_MMM_D_YYYY";

    /**
     * h is the 1 to 12 hour and a the AM/PM marker, so the two must stay together. There is no
     * year here, unlike DATE_MMM_d_yyyy_h_mm_a.
     */
    public static final String DATE_MMM_d_h_mm_a = "MMM d, h:mm a";
    public static final String DATE_MMM_d_yyyy_h_mm_a = "MMM d yyyy, h:mm a";
    /**
     * Like DATE_EEEE_MMM_D_YYYY, the value is the constant's name rather than a pattern, and it
     * would fail if parsed as one.
     */
    public static final String DATE_h_mm_a_MMM_d = "DATE_h_mm_a_MMM_d";
    /**
     * EEE puts the abbreviated day name between the date and the time. Month and day names follow
     * the formatter's locale.
     */
    public static final String DATE_MMM_d_EEE_h_mm_a = "MMM d, EEE h:mm a";

    public static final String DEFAULT_MESSAGE_HTML_CONTENT = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"$bootstrap_css_pathbootstrap.css\">"
            + "<link rel=\"stylesheet\" type=\"text/css\" href=\"$msg_css_pathallmessages.css\">"
            + "<link rel=\"stylesheet\" type=\"text/css\" href=\"$bg_css_pathbg.css\">"
            + "<style type=\"text/css\">@font-face {font-family: Museosans-Regular; src: url(\"file:///android_asset/Font/Museosans-Regular.otf\")} @font-face {font-family: Museosans-Bold; src: url(\"file:///android_asset/Font/Museosans-Bold.otf\")} body {line-height: 24px;font-family:Museosans-Regular;font-size:18px;background-color:#00000000;width:100%} b{font-family:Museosans-Bold;} </style></head>$body<BR>$attachment</html>";

    public static final String CALCULATOR_Pop_Up_Header_BG = "CALCULATOR_Pop_Up_Header_BG";
    public static final String CALCULATOR_Pop_Bg_Title = "CALCULATOR_Pop_Bg_Title";
    public static final String CALCULATOR_Pop_Up_Enter_Bg_Title = "CALCULATOR_Pop_Up_Enter_Bg_Title";
    public static final String CALCULATOR_Pop_Carbs_Title = "CALCULATOR_Pop_Carbs_Title";

    public static final String BP_ENTRY_MEASUREMENT_TYPE_BP_MONITOR = "BP_ENTRY_MEASUREMENT_TYPE_BP_MONITOR";

    public static final String Apps_And_Devices_NO_APP_CONNECTION_MESSAGE="Apps_And_Devices_NO_APP_CONNECTION_MESSAGE";

    /**
     * This gives eight digits with no separators, year first. Strings in this form sort in the
     * same order as the dates they represent.
     */
    public static final String DATE_YYYY_MM_DD = "yyyyMMdd";
    public static final String DATE_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd hh:mm:ss";
    
    public static final String BOLUS_Current_Dosing_Title = "BOLUS_Current_Dosing_Title";
    public static final String BOLUS_Continue_Dosing = "BOLUS_Continue_Dosing";
    public static final String BOLUS_Final_Dosing_Title = "BOLUS_Final_Dosing_Title";
    public static final String BOLUS_Final_Dosing = "BOLUS_Final_Dosing";
    public static final String DELETE_ACCOUNT_REQUEST_EMAIL_OR_PASSWORD_INCORRECT_DIALOG_MESSAGE = "DELETE_ACCOUNT_REQUEST_EMAIL_OR_PASSWORD_INCORRECT_DIALOG_MESSAGE";

    public static final String CALCULATOR_Pop_Up_Header_Carbs="CALCULATOR_Pop_Up_Header_Carbs";
    public static final String CALCULATOR_Pop_Up_Edit_Carbs_Title="CALCULATOR_Pop_Up_Edit_Carbs_Title";

    public static final String CARB_ENTRY = "CARB_ENTRY";
    public static final String CALCULATOR_Hypo_Pop_Up = "CALCULATOR_Hypo_Pop_Up";

    public static final String BOLUS_TITRATION_FIXED_starting_point = "BOLUS_TITRATION_FIXED_starting_point";
    public static final String BOLUS_TITRATION_FIXED_starting_point_meal_type = "BOLUS_TITRATION_FIXED_starting_point_meal_type";
    public static final String BOLUS_TITRATION_ICR_starting_point = "BOLUS_TITRATION_ICR_starting_point";
    public static final String BOLUS_TITRATION_ICR_starting_point_carbs = "BOLUS_TITRATION_ICR_starting_point_carbs";

    public static final String BOLUS_TITRATION_titration_started = "BOLUS_TITRATION_titration_started";
    public static final String BOLUS_TITRATION_ICR_Control_Suspension_Msg = "BOLUS_TITRATION_ICR_Control_Suspension_Msg";
    public static final String Bolus_Titration_ICR_Hypo_No_Suspension_Msg = "Bolus_Titration_ICR_Hypo_No_Suspension_Msg";

    public static final String ANIMATION_FIRSTSCREEN_TEXT = "ANIMATION_FIRSTSCREEN_TEXT";
    public static final String ANIMATION_SECONDSCREEN_TEXT = "ANIMATION_SECONDSCREEN_TEXT";
    public static final String ANIMATION_THIRDSCREEN_TEXT = "ANIMATION_THIRDSCREEN_TEXT";
    public static final String ANIMATION_FOURTHSCREEN_TEXT = "ANIMATION_FOURTHSCREEN_TEXT";

    public static final String BOLUS_Unsafe_Dose_Max_Dose = "BOLUS_Unsafe_Dose_Max_Dose";
    public static final String BOLUS_Unsafe_Dose_Unprescribed_Dose = "BOLUS_Unsafe_Dose_Unprescribed_Dose";
    public static final String BOLUS_Hypo_Bg = "BOLUS_Hypo_Bg";
    public static final String BOLUS_Meal_Unit = "BOLUS_Meal_Unit";

    public static final String BP_INTRODUCTION_SCREEN_LABEL = "BP_INTRODUCTION_SCREEN_LABEL";

    public static final String ALREADY_LINKED_WITH_GOOGLE = "ALREADY_LINKED_WITH_GOOGLE";
    public static final String ALREADY_LINKED_WITH_APPLE = "ALREADY_LINKED_WITH_APPLE";

    public static final String BasalTitrationOnBoardingView_Step_1_Label = "BasalTitrationOnBoardingView_Step_1_Label";
    public static final String BolusTitrationOnBoardingView_Step_1_Label = "BolusTitrationOnBoardingView_Step_1_Label";
    public static final String BolusTitrationOnBoardingView_Step_2_Label = "BolusTitrationOnBoardingView_Step_2_Label";

    public static final String BasalTitration_BG_Reminder_Title = "BasalTitration_BG_Reminder_Title";
    public static final String BasalTitration_BG_Reminder_Message = "BasalTitration_BG_Reminder_Message";

    public static final String BG_UNIT_MMOL_PER_L = "BG_UNIT_MMOL_PER_L";

    public static final String Blood_Pressure_Moniter_LBL = "Blood_Pressure_Moniter_LBL";
    public static final String Apps_And_Devices_TERMS_OF_USE_INFO_LBL = "Apps_And_Devices_TERMS_OF_USE_INFO_LBL";
    public static final String Apps_And_Devices_VALIDATION_MESSAGE = "Apps_And_Devices_VALIDATION_MESSAGE";

    /**
     * Unlike the keys here, this value is not its own name; it carries a leading $ like the
     * placeholders in DEFAULT_MESSAGE_HTML_CONTENT.
     */
    public static final String ACTIVITY_TYPE = "$ACTIVITY_TYPE";

    public static final String BOLUS_TITRATION_Dose_Changes = "BOLUS_TITRATION_Dose_Changes";
    public static final String BOLUS_TITRATION_Dose_Changes_Starting_Content = "BOLUS_TITRATION_Dose_Changes_Starting_Content";

    public static final String Add_to_food_diary = "Add_to_food_diary";
    /**
     * The value's case differs from the constant name, so editing the value to match the name
     * changes the key string itself.
     */
    public static final String ADD_ENTRY_TME_STAMP_MESSAGE = "ADD_Entry_Tme_Stamp_Message";
    public static final String Add_insulin_text = "Add_insulin_text";

    public static final String CARBS_IN_GRAMS = "CARBS_IN_GRAMS";
    public static final String CHOLESTROL_IN_mGRAMS = "CHOLESTROL_IN_mGRAMS";
    public static final String ADDSUGARS_IN_GRAMS = "ADDSUGARS_IN_GRAMS";

    public static final String Blood_Pressure_Moniter_NEWLBL = "Blood_Pressure_Moniter_NEWLBL";
    public static final String BOLUS_ICR_Changes = "BOLUS_ICR_Changes";

    public static final String BOLUS_ICR_Unit_For_Carb = "BOLUS_ICR_Unit_For_Carb";
    public static final String CALCULATOR_Waring_Cap_Message = "CALCULATOR_Waring_Cap_Message";

    public static final String Community_Consent_Guidelines = "Community_Consent_Guidelines";
    public static final String Blood_Pressure_Meter_Not_Found_Dialog_Message = "Blood_Pressure_Meter_Not_Found_Dialog_Message";
    public static final String Blood_Pressure_Meter_Not_Found_Dialog_Title = "Blood_Pressure_Meter_Not_Found_Dialog_Title";

    public static final String CURRICULUM_TITLE = "CURRICULUM_TITLE";
    public static final String CURRICULUM_NEXT_LESSON_NAME = "CURRICULUM_NEXT_LESSON_NAME";

    public static final String BP_ENTRY_MEASUREMENT_TYPE_SELF_MEASURED = "BP_ENTRY_MEASUREMENT_TYPE_SELF_MEASURED";
    public static final String BP_ENTRY_MEASUREMENT_TYPE_HCP_MEASURED = "BP_ENTRY_MEASUREMENT_TYPE_HCP_MEASURED";
    public static final String BP_ENTRY_RESPONSE_MESSAGE_LBL = "BP_ENTRY_RESPONSE_MESSAGE_LBL";
    public static final String BP_HFSTAR_ENTRY_RESPONSE_MESSAGE_LBL = "BP_HFSTAR_ENTRY_RESPONSE_MESSAGE_LBL";

    public static final String BP_ENTRY_TITLE_LABEL = "BP_ENTRY_TITLE_LABEL";
    /**
     * The value follows a different naming scheme from the constant, so searching for BP_UNITS
     * will not find the key text.
     */
    public static final String BP_UNITS = "BPEntryView_BLOOD_PRESSURE_UNIT";

    public static final String Blood_Pressure_Meter_Data_Sync_View_Info_Label = "Blood_Pressure_Meter_Data_Sync_View_Info_Label";
    public static final String Blood_Pressure_Meter_Data_Sync_View_Success_Info_Label = "Blood_Pressure_Meter_Data_Sync_View_Success_Info_Label";
    public static final String BP_Monitor_Sync_IMPORT_DATA = "BP_Monitor_Sync_IMPORT_DATA";

    public static final String Blood_Pressure_Meter_List_View_BPMeter_Navigation_Bar_Title = "Blood_Pressure_Meter_List_View_BPMeter_Navigation_Bar_Title";
    public static final String Blood_Pressure_Meter_List_View_My_Devices_Navigation_Bar_Title = "Blood_Pressure_Meter_List_View_My_Devices_Navigation_Bar_Title";

    public static final String ADDRESS_VALIDATION_TEXT = "ADDRESS_VALIDATION_TEXT";

    public static final String DATE_MMM_D_EE = "MMM d, EEE";
    /**
     * MMMM is the full month name and E the short day name. The underscores come out literally if
     * this is used as a pattern.
     */
    public static final String DATE_MMMM_D_E = "MMMM_d_E";
    /**
     * The value uses MMMM, the full month name, where the constant name says MMM.
     */
    public static final String DATE_EEEE_MMM_D = "EEEE_MMMM_d";
    /**
     * The quotes make de a literal word, so its letters are not read as day fields. The day comes
     * before the month, as in "Tuesday, 5 de" followed by the month and year.
     */
    public static final String DATE_EEEE_D_MMM_YYYY = "EEEE, d 'de' MMM yyyy";
    /**
     * Same quoted literal as DATE_EEEE_D_MMM_YYYY, with abbreviated day and month and no year.
     */
    public static final String DATE_EEE_D_MMM = "EEE, d 'de' MMM";
    public static final String DATE_EEE = "EEE";
    /**
     * A single E gives the same short day name as EEE in DATE_MMM_D_EE.
     */
    public static final String DATE_MMM_d_E = "MMM d, E";
    public static final String DATE_E_MMM_D_YYYY = "E MMM d, yyyy";
    public static final String DATE_MMM_D_EEE_YYYY = "MMM d, EEE yyyy";
    public static final String DATE_YYYY = "yyyy";
    public static final String DATE_MMM = "MMM";
    /**
     * dd pads the day to two digits, and MMM gives an abbreviated, locale-dependent month name.
     */
    public static final String DATE_DD_MMM_YYYY = "dd MMM yyyy";
    /**
     * A single d prints 1 to 31 without padding, while dd in DATE_DD_MMM_YYYY always prints two
     * digits.
     */
    public static final String DATE_DAY="d";
    public static final String DAY_OF_WEEK = "EEEE";
    /**
     * What five Es mean depends on the formatter. In java.time's DateTimeFormatter it is the
     * narrow form, a single letter. In standard java.text.SimpleDateFormat, four or more Es all
     * give the full day name, the same as DAY_OF_WEEK.
     */
    public static final String DAY_OF_WEEK_EEEEE = "EEEEE";
    
    public static final String CHAT_PERMISSION_DENIED_TEXT_FOR_MEDIA="CHAT_PERMISSION_DENIED_TEXT_FOR_MEDIA";
    public static final String CHOOSE_RECIPE="CHOOSE_RECIPE";

    public static final String CUSTOMERCARENUMBER = "CUSTOMERCARENUMBER";

    // Not final: may be reassigned elsewhere in the app
    public static String ContactUsConsumerView_ERROR_MESSAGE = "contactUsConsumerView_ERROR_MESSAGE";
    public static String ContactUsConsumerView_ERROR_SUBJECT = "contactUsConsumerView_ERROR_SUBJECT";

    public static final String BASAL_TITRATION_HISTORY_HYPO_DOSE = "BASAL_TITRATION_HISTORY_HYPO_DOSE";
    public static final String BASAL_TITRATION_HISTORY_UNSAFE_DOSE = "BASAL_TITRATION_HISTORY_UNSAFE_DOSE";
    public static final String BASAL_TITRATION_HCP_UPDATED_DOSE = "BASAL_TITRATION_HCP_UPDATED_DOSE";

    public static final String BASAL_TITRATION_DOSE_TYPE_STARTING="BASAL_TITRATION_DOSE_TYPE_STARTING";
    public static final String BASAL_TITRATION_DOSE_TYPE_RECOMENDED="BASAL_TITRATION_DOSE_TYPE_RECOMENDED";

    public static final String BASAL_TITRATION_HYPO_BG = "BASAL_TITRATION_HYPO_BG";
    public static final String BASAL_TITRATION_UNSAFE_DOSE = "BASAL_TITRATION_UNSAFE_DOSE";

    public static final String CARBS_Short = "CARBS_Short";
    public static final String CARBS_Short_small = "CARBS_Short_small";

    public static final String CGM_CONNECT_BUTTON_TITLE = "CGM_CONNECT_BUTTON_TITLE";
    public static final String CONNECT_BG_METER_DIALOG_BODY_LABEL = "CONNECT_BG_METER_DIALOG_BODY_LABEL";
    public static final String CONNECT_BG_METER_DIALOG_HEADER_LABEL = "CONNECT_BG_METER_DIALOG_HEADER_LABEL";

    public static final String CONNECT_BP_MONITOR_DIALOG_BODY_LABEL = "CONNECT_BP_MONITOR_DIALOG_BODY_LABEL";
    public static final String CONNECT_BP_MONITOR_DIALOG_HEADER_LABEL = "CONNECT_BP_MONITOR_DIALOG_HEADER_LABEL";
    public static final String CGM_LBL = "CGM_LBL";

    public static final String CONNECT_WEIGHT_SCALE_DIALOG_BODY_LABEL = "CONNECT_WEIGHT_SCALE_DIALOG_BODY_LABEL";
    public static final String CONNECT_WEIGHT_SCALE_DIALOG_HEADER_LABEL = "CONNECT_WEIGHT_SCALE_DIALOG_HEADER_LABEL";
    public static final String CONNECT_ACTIVITY_TRACKER_DIALOG_BODY_LABEL = "CONNECT_ACTIVITY_TRACKER_DIALOG_BODY_LABEL";
    public static final String CONNECT_ACTIVITY_TRACKER_DIALOG_HEADER_LABEL = "CONNECT_ACTIVITY_TRACKER_DIALOG_HEADER_LABEL";
    public static final String CURICULUM_SYNC_ERROR_DIALOG = "CURICULUM_SYNC_ERROR_DIALOG";

    public static final String CURRICULUM_LESSON_LBL = "CURRICULUM_LESSON_LBL";

    public static final String CURRICULUM_TOPIC_LBL = "CURRICULUM_TOPIC_LBL";
    public static final String CURRICULUM_COURSE_LBL = "CURRICULUM_COURSE_LBL";
    public static final String CURRICULUM_TOPIC_COMPLETION_MESSAGE = "CURRICULUM_TOPIC_COMPLETION_MESSAGE";
    public static final String CURRICULUM_COMPLETED_LBL = "CURRICULUM_COMPLETED_LBL";
    public static final String CURRICULUM_COMPLETION_MESSAGE = "CURRICULUM_COMPLETION_MESSAGE";
    public static final String CurriculumListView_course_header_sub_title = "CurriculumListView_course_header_sub_title";
    public static final String Curriculum_INFO_VIEW_CONTENT = "Curriculum_INFO_VIEW_CONTENT";

    public static final String ASK_AN_EXPERT_NAVIGATION_BAR_TITLE = "ASK_AN_EXPERT_NAVIGATION_BAR_TITLE";
    public static final String ASK_AN_EXPERT_NAVIGATION_BAR_TITLE_FOR_BLUESTAR_TEAM_INFO_VIEW = "ASK_AN_EXPERT_NAVIGATION_BAR_TITLE_FOR_BLUESTAR_TEAM_INFO_VIEW";
    public static final String ASK_AN_EXPERT_QUESTION_SUBMIT_NAVIGATIONBAR_TITLE = "ASK_AN_EXPERT_QUESTION_SUBMIT_NAVIGATIONBAR_TITLE";
    public static final String Ask_an_expert_question_submit_success_pop_up_visit_Q_and_A_button = "Ask_an_expert_question_submit_success_pop_up_visit_Q_and_A_button";

    public static final String Add_to_your_meal_plan = "Add_to_your_meal_plan";
    public static final String Choose_a_recipe = "Choose_a_recipe";
    public static final String Create_new_meal_plan = "Create_new_meal_plan";
    public static final String Create_grocery_list = "Create_grocery_list";
    public static final String CREATE_MEAL_PLAN = "CREATE_MEAL_PLAN";
    public static final String CREATE_NEW_MEAL_PLAN = "CREATE_NEW_MEAL_PLAN";
    public static final String CHOOSE_PREVIOUS_MP_OR_CREATE_NEW = "CHOOSE_PREVIOUS_MP_OR_CREATE_NEW";
    public static final String ADDED_TO_MEAL_PLAN = "ADDED_TO_MEAL_PLAN";
    public static final String ADD_ITEMS = "ADD_ITEMS";
    public static final String BREAKFAST = "BREAKFAST";

    public static final String A1cTargetLessthan8 = "A1cTargetLessthan8";
    public static final String A1cTargetLessthan8POINT5 = "A1cTargetLessthan8POINT5";

    public static final String Apps_And_Devices_CONFIRMATION_MESSAGE = "Apps_And_Devices_CONFIRMATION_MESSAGE";

    public static final String ADD_TO_MEAL_PLAN = "ADD_TO_MEAL_PLAN";
    public static final String Build_your_meal = "Build_your_meal";
    public static final String CUSTOM_FOOD_PLACEHOLDER = "CUSTOM_FOOD_PLACEHOLDER";
    public static final String Add_my_own_food = "Add_my_own_food";
    public static final String Add_ingredient = "Add_ingredient";
    public static final String Add_ingredients_title = "Add_ingredients_title";
    public static final String Add_Ingredients_Instruction_Text = "Add_Ingredients_Instruction_Text";
    public static final String Add_new_ingredient_to_the_list = "Add_new_ingredient_to_the_list";

    public static final String CustomFoodEntryView_label_CALORIES = "CustomFoodEntryView_label_CALORIES";
    public static final String CustomFoodEntryView_label_MG = "CustomFoodEntryView_label_MG";
    public static final String CustomFoodEntryView_label_MG_SODIUM = "CustomFoodEntryView_label_MG_SODIUM";
    public static final String CustomFoodEntryView_label_carbs = "CustomFoodEntryView_label_carbs";
    public static final String CustomFoodEntry_NAME_AND_CAEB_ERROR = "CustomFoodEntry_NAME_AND_CAEB_ERROR";

    public static final String CalorieGoalView_CALORIE_GOAL_INFO_CONTENT = "CalorieGoalView_CALORIE_GOAL_INFO_CONTENT";
    public static final String CarbRangeView_CARB_RANGE_INFO_CONTENT = "CarbRangeView_CARB_RANGE_INFO_CONTENT";
    public static final String CarbRangeView_GRAMS_FOODDAIRY_LBL = "CarbRangeView_GRAMS_FOODDAIRY_LBL";
    public static final String CarbRangeView_GRAM_CARBS_LABEL = "CarbRangeView_GRAM_CARBS_LABEL";
    public static final String CarbRangeView_LOW_HIGH_VALIDATION = "CarbRangeView_LOW_HIGH_VALIDATION";
    public static final String CarbsFilterView_MSG_GEO_02 = "CarbsFilterView_MSG_GEO_02";
    public static final String CorrectionFactorDoseView_DOSE_EXAMPLE = "CorrectionFactorDoseView_DOSE_EXAMPLE";

    public static final String Apps_And_Devices_CONNECTED_DEVICE_LBL = "Apps_And_Devices_CONNECTED_DEVICE_LBL";
    public static final String Apps_And_Devices_DISCONNECT_DEVICE_BTN_LBL = "Apps_And_Devices_DISCONNECT_DEVICE_BTN_LBL";
    public static final String Apps_And_Devices_TERMS_OF_USE_INFO_LBL_FOR_GOOGLE_FIT = "Apps_And_Devices_TERMS_OF_USE_INFO_LBL_FOR_GOOGLE_FIT";
    public static final String Apps_And_Devices_TERMS_OF_USE_INFO_LBL_FOR_SHEALTH = "Apps_And_Devices_TERMS_OF_USE_INFO_LBL_FOR_SHEALTH";
    public static final String Apps_And_Devices_TERMS_OF_USE_INFO_LBL_FOR_CGM = "Apps_And_Devices_TERMS_OF_USE_INFO_LBL_FOR_CGM";

    public static final String Apps_And_Devices_TERMS_OF_USE_INFO_LBL_FOR_MISFIT = "Apps_And_Devices_TERMS_OF_USE_INFO_LBL_FOR_MISFIT";
    public static final String Apps_And_Devices_TERMS_OF_USE_INFO_LBL_FOR_APPLE_HEALTHKIT = "Apps_And_Devices_TERMS_OF_USE_INFO_LBL_FOR_APPLE_HEALTHKIT";
}
