/*
 * Gathers the string constants the diabetes app shares: localization keys whose value is usually
 * the field's own name, date and time pattern text, inline HTML templates, and $-prefixed
 * placeholder tokens that those templates and looked-up strings carry. A caller fills a token by
 * calling replaceFirst, which swaps only the first match. A token that occurs twice therefore
 * needs two calls, and a short token that begins a longer one must be replaced after it. Most
 * fields are static final Strings set from literals, so they are compile-time constants, while 24
 * are static but not final and can be reassigned at run time. The class is final and inherits the
 * accessible members of DiabetesStringResource.
 */
package com.selritra.mobile.diabetes.res;

import com.selritra.domain.diabetes.localization.DiabetesStringResource;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;

// Localization string keys and date format patterns used by the diabetes app.
public final class StringResource extends DiabetesStringResource {

    /**
     * Holds the pattern text itself, MMM d, yyyy, not a key. Compare DATE_EEEE_MMM_D_YYYY below,
     * whose value is its own identifier and so reads as a key name rather than a pattern. Handing
     * a key name to a formatter, or pattern text to a lookup, gives the wrong text, so check which
     * kind a DATE_ constant holds before using it.
     */
    public static final String DATE_MMM_D_YYYY = "MMM d, yyyy";

    /**
     * The value uses an underscore, MMMM_d, rather than spaces. It has the same shape as
     * Date_MMM_d, DATE_MMMM_D_E and DATE_EEEE_MMM_D further down. The constants with spaced values
     * look like ready patterns, while these underscore values look like key names, so swapping one
     * for the other changes what a caller receives.
     */
    public static final String DATE_MMMM_D = "MMMM_d";

    /**
     * Slash-separated month, day and four-digit year, ten characters of pattern. Date_MM_dd_yy
     * further down is the same layout with a two-digit year, eight characters. The two give
     * strings of different length and are not interchangeable wherever a fixed width is expected
     * or parsed back.
     */
    public static final String DATE_MM_dd_yyyy = "MM/dd/yyyy";
    /**
     * The value is identical to the constant's name, not a pattern, unlike the neighbouring DATE_
     * constants that hold pattern text. LOCALIZED_DATE_MMM_D_YYYY follows the same scheme and
     * holds the text DATE_MMM_D_YYYY.
     */
    public static final String DATE_EEEE_MMM_D_YYYY = "DATE_EEEE_MMM_D_YYYY";

    /**
     * Pattern text with the date fields before a comma and the time after it.
     * DATE_MMM_d_yyyy_h_mm_a inserts yyyy ahead of that comma, and DATE_MMM_d_EEE_h_mm_a inserts
     * an EEE weekday field ahead of the time. The three differ only in what sits between the day
     * and the time.
     */
    public static final String DATE_MMM_d_h_mm_a = "MMM d, h:mm a";
    public static final String DATE_MMM_d_yyyy_h_mm_a = "MMM d yyyy, h:mm a";
    /**
     * The value is the identifier itself, so this names a key rather than carrying pattern text,
     * even though it shares the DATE_ prefix with the literal patterns around it. Its time-first
     * order is the reverse of DATE_MMM_d_h_mm_a above.
     */
    public static final String DATE_h_mm_a_MMM_d = "DATE_h_mm_a_MMM_d";
    public static final String DATE_MMM_d_EEE_h_mm_a = "MMM d, EEE h:mm a";

    /**
     * Page shell for a message. Each of $bootstrap_css_path, $msg_css_path and $bg_css_path sits
     * directly in front of a file name, so the replacement must end with its own separator:
     * replacing $bootstrap_css_path with css/ gives css/bootstrap.css, while css without the slash
     * gives cssbootstrap.css. $body follows the closing head tag, and $attachment follows a
     * line-break element. Each token appears once, so one replaceFirst call per token fills the
     * page. The style block sets the background to an eight-digit CSS hex colour whose last pair,
     * 00, is the alpha, so the page background is transparent.
     */
    public static final String DEFAULT_MESSAGE_HTML_CONTENT = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"$bootstrap_css_pathbootstrap.css\">"
            + "<link rel=\"stylesheet\" type=\"text/css\" href=\"$msg_css_pathallmessages.css\">"
            + "<link rel=\"stylesheet\" type=\"text/css\" href=\"$bg_css_pathbg.css\">"
            + "<style type=\"text/css\">@font-face {font-family: Museosans-Regular; src: url(\"file:///android_asset/Font/Museosans-Regular.otf\")} @font-face {font-family: Museosans-Bold; src: url(\"file:///android_asset/Font/Museosans-Bold.otf\")} body {line-height: 24px;font-family:Museosans-Regular;font-size:18px;background-color:#00000000;width:100%} b{font-family:Museosans-Bold;} </style></head>$body<BR>$attachment</html>";

    /**
     * Like most fields in this class, each CALCULATOR_ value repeats its own identifier character
     * for character, case included. A key can therefore be referenced through a compiler-checked
     * name. Renaming the field affects only Java callers, but editing the text of its value
     * changes the key that every user of the field passes on.
     */
    public static final String CALCULATOR_Pop_Up_Header_BG = "CALCULATOR_Pop_Up_Header_BG";
    public static final String CALCULATOR_Pop_Bg_Title = "CALCULATOR_Pop_Bg_Title";
    public static final String CALCULATOR_Pop_Up_Enter_Bg_Title = "CALCULATOR_Pop_Up_Enter_Bg_Title";
    public static final String CALCULATOR_Pop_Carbs_Title = "CALCULATOR_Pop_Carbs_Title";

    public static final String BP_ENTRY_MEASUREMENT_TYPE_BP_MONITOR = "BP_ENTRY_MEASUREMENT_TYPE_BP_MONITOR";

    public static final String Apps_And_Devices_NO_APP_CONNECTION_MESSAGE="Apps_And_Devices_NO_APP_CONNECTION_MESSAGE";

    /**
     * Compact pattern with no separators: four year letters, then two month and two day letters.
     * Its output is eight digits whose fields run from largest to smallest, so equal-length
     * results sort in date order as plain text. DATE_YYYY_MM_DD_HH_MM_SS below adds dashes, a
     * space and a colon-separated time.
     */
    public static final String DATE_YYYY_MM_DD = "yyyyMMdd";
    /**
     * The only pattern here with upper-case HH and a seconds field, and the only time pattern
     * without an a marker. The other time patterns use lower-case h together with a, so swapping
     * one for the other changes both the hour field and whether a marker is printed.
     */
    public static final String DATE_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    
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
     * A token, not a key: the value starts with a dollar sign although the name lacks the STR_ or
     * DOLLAR_ prefix most tokens use. STR_DOLLAR_ACTIVITY_1 and STR_DOLLAR_ACTIVITY_2 hold
     * $ACTIVITY1 and $ACTIVITY2, and neither is a leading part of $ACTIVITY_TYPE nor the reverse,
     * so the three can be replaced in any order.
     */
    public static final String ACTIVITY_TYPE = "$ACTIVITY_TYPE";

    public static final String BOLUS_TITRATION_Dose_Changes = "BOLUS_TITRATION_Dose_Changes";
    public static final String BOLUS_TITRATION_Dose_Changes_Starting_Content = "BOLUS_TITRATION_Dose_Changes_Starting_Content";

    public static final String Add_to_food_diary = "Add_to_food_diary";
    /**
     * The value ADD_Entry_Tme_Stamp_Message mixes case, unlike the all-upper-case identifier. The
     * value, not the identifier, is the key text this constant carries.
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
     * BP_UNITS holds the view-prefixed key BPEntryView_BLOOD_PRESSURE_UNIT, so the identifier and
     * the key text share nothing. Search resources by the value when tracing this label.
     */
    public static final String BP_UNITS = "BPEntryView_BLOOD_PRESSURE_UNIT";

    public static final String Blood_Pressure_Meter_Data_Sync_View_Info_Label = "Blood_Pressure_Meter_Data_Sync_View_Info_Label";
    public static final String Blood_Pressure_Meter_Data_Sync_View_Success_Info_Label = "Blood_Pressure_Meter_Data_Sync_View_Success_Info_Label";
    public static final String BP_Monitor_Sync_IMPORT_DATA = "BP_Monitor_Sync_IMPORT_DATA";

    public static final String Blood_Pressure_Meter_List_View_BPMeter_Navigation_Bar_Title = "Blood_Pressure_Meter_List_View_BPMeter_Navigation_Bar_Title";
    public static final String Blood_Pressure_Meter_List_View_My_Devices_Navigation_Bar_Title = "Blood_Pressure_Meter_List_View_My_Devices_Navigation_Bar_Title";

    public static final String ADDRESS_VALIDATION_TEXT = "ADDRESS_VALIDATION_TEXT";

    /**
     * DATE_MMM_D_EE holds MMM d, EEE and DATE_MMM_d_E holds MMM d, E. The two differ only in how
     * many E letters follow the comma, and the identifiers do not match the counts, since the _EE
     * name carries three. Choose between them by value, not by name.
     */
    public static final String DATE_MMM_D_EE = "MMM d, EEE";
    public static final String DATE_MMMM_D_E = "MMMM_d_E";
    public static final String DATE_EEEE_MMM_D = "EEEE_MMMM_d";
    /**
     * Single quotes wrap de so it stays literal text in the usual pattern syntax rather than being
     * read as fields. DATE_EEE_D_MMM is the same layout without the year. Both put the day before
     * the month, unlike the MMM d patterns elsewhere in the class.
     */
    public static final String DATE_EEEE_D_MMM_YYYY = "EEEE, d 'de' MMM yyyy";
    public static final String DATE_EEE_D_MMM = "EEE, d 'de' MMM";
    public static final String DATE_EEE = "EEE";
    public static final String DATE_MMM_d_E = "MMM d, E";
    public static final String DATE_E_MMM_D_YYYY = "E MMM d, yyyy";
    public static final String DATE_MMM_D_EEE_YYYY = "MMM d, EEE yyyy";
    public static final String DATE_YYYY = "yyyy";
    public static final String DATE_MMM = "MMM";
    public static final String DATE_DD_MMM_YYYY = "dd MMM yyyy";
    /**
     * DATE_DAY, DAY_OF_WEEK and DAY_OF_WEEK_EEEEE each hold a single field: d, four E letters, and
     * five E letters. The last two differ only in E count, which the names DAY_OF_WEEK and
     * DAY_OF_WEEK_EEEEE show only for the second.
     */
    public static final String DATE_DAY="d";
    public static final String DAY_OF_WEEK = "EEEE";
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

    public static final String Example_text_one = "Example_text_one";
    public static final String Example_text_two = "Example_text_two";
    public static final String Example_text_three = "Example_text_three";

    //Dose HTML
    public static final String DOSE_CONTENT="<div class='left sliding_scale content'>$sliding_scale_content</div><div class='right content'>$sliding_scale_range</div>";
    /**
     * Page shell for the dose fragments. Its style block defines the left, right, right_title,
     * sliding_scale, subtitle, content and plus classes that the DOSE_ fragments use, and $body,
     * placed after the closing head tag, is its only token, so one replaceFirst call inserts the
     * body. DOSE_CONTENT, declared just above, wraps $sliding_scale_content
     * (STR_DOSE_SLIDING_SCALE_CONTENT) in a 40%-wide sliding_scale column and $sliding_scale_range
     * (STR_DOSE_SLIDING_SCALE_RANGE) in a right column. Each of those tokens occurs once.
     */
    public static final String DOSING_VIEW_DEFAULT_HTML_CONTENT="<html><head><meta name='viewport' content='width=device-width, initial-scale=1'><style type=\"text/css\">html{width:100%}body {font-family: Museosans-Regular; src: url(\"file:///android_asset/Font/Museosans-Regular.otf\");background-color:#FFF;color:#3d4456;margin:0 17px;}.subtitle{font-weight:300;font-size:15px;}.content{font-weight:300;font-size:16px;}.sliding_scale{width:40%}.left{display:inline-block}.right_title{display:inline-block; margin-right:17;}.right{display:inline-block; margin-right:10%;}.plus{font-weight:300;font-size:15px;}</style></head>$body</html>";
    /**
     * Self-contained example card. $example (STR_EXAMPLE) heads it. The left column carries
     * $subtitle and three rows, 1 $units, 2 $units and 3 $units. The right column carries
     * $bg_range and rows $SLIDING_SCALE1 to $SLIDING_SCALE3, each followed by $ELOGBGUOM.
     * replaceFirst changes only the first match and searches from the start each time, so filling
     * $units takes three calls that land in row order 1, 2, 3, and $ELOGBGUOM likewise needs
     * three. Both columns are 50% wide and floated left, so they sit side by side.
     */
    public static final String DOSE_DEFAULT_HTML_CONTENT="<html><head><meta name='viewport' content='width=device-width, initial-scale=1'><style type=\"text/css\">html{width:100%}"+
            " @font-face {font-family: Museosans-Regular; "
            + "src: url(\"file:///android_asset/Font/Museosans-Regular.otf\")} "
            + "@font-face {font-family: Museosans-Bold; "
            + "src: url(\"file:///android_asset/Font/Museosans-Bold.otf\")} "
            + "body {font-family:Museosans-Regular;background-color:#ffffff;width:100%}"+
            ".subtitle{font-weight:normal;font-size:14px;color:#3d4456;}"+
            ".content{font-weight:normal;font-size:16px;color:#3d4456}"+
            ".sliding_scale{width:35%}"+
            ".left{display:inline-block}"+
            ".right_title{display:inline-block; margin-right:17;}"+
            ".right{display:inline-block;}"+
            ".plus{font-weight:normal;font-size:18px;}"+ " b{font-family: 'MuseoSansRegular-700';}"+
            ".left,.right{width: 50%;float: left;}"+

            ".left h4,.right h4{margin:0 0 15px;}"+

            ".left p,.right p{font-weight:normal;}"+

            ".left p:last-child,.right p:last-child{margin-bottom:0;}"+
            "</style></head>" +
            "<font color=\"#3d4456\";font-size:14px;><b>" +
            "<div class=\"container\"><h4>$example</h4>"
            + "<div class=\"left\">"
            +"<h4>$subtitle</h4>"
            +"<p>1 $units</p>"
            +"<p>2 $units</p>"
            +"<p>3 $units</p>"
            + "</div>" +
            "<div class=\"right\">" +
            "<h4>$bg_range</h4>" +
            "<p>$SLIDING_SCALE1 $ELOGBGUOM</p>"
            + "<p>$SLIDING_SCALE2 $ELOGBGUOM</p>"
            + "<p>$SLIDING_SCALE3 $ELOGBGUOM</p>"
            + "</div>" +
              "</div>"  +
            "</html>";
    /**
     * Header row for the sliding-scale table. $subtitle goes into a sliding_scale column and
     * $bg_range (STR_DOSE_BG_RANGE) into right_title. STR_DOLLAR_SUBTITLE and
     * STR_DOSE_BG_SLIDING_SCALE both hold $subtitle, so either fills it. The next three fragments
     * each pair a subtitle token with a content token: $cf_subtitle with $dose_content_cf,
     * $icr_subtitle with $dose_content_icr, and $fixed_subtitle with $dose_content_fixed.
     * DOSE_PLUS_HTML_CONTENT wraps $plus between line breaks. Every token occurs once, so one call
     * per token fills a fragment.
     */
    public static final String DOSE_SLIDING_SCALE_HTML_CONTENT="<div class='left sliding_scale subtitle'>$subtitle</div><div class='right_title subtitle'>$bg_range</div>";
    public static final String DOSE_CF_HTML_CONTENT="<div class='subtitle'>$cf_subtitle</div><div class='content'>$dose_content_cf</div>";
    public static final String DOSE_ICR_HTML_CONTENT="<div class='subtitle'>$icr_subtitle</div><div class='content'>$dose_content_icr</div>";
    public static final String DOSE_FIXED_HTML_CONTENT="<div class='subtitle'>$fixed_subtitle</div><div class='content'>$dose_content_fixed</div>";
    public static final String DOSE_PLUS_HTML_CONTENT="<div class='plus'><br/>$plus<br/><br/></div>";



    //DoseCalculatorView
    public static final String DoseCalculatorView_SELECT_MED_NAME="DoseCalculatorView_SELECT_MED_NAME";
    public static final String DoseCalculatorView_SELECT_MEAL_TYPE="DoseCalculatorView_SELECT_MEAL_TYPE";


//ElogEntryView
    public static final String ElogEntryView_NEW_ENTRY_TITLE = "ElogEntryView_NEW_ENTRY_TITLE";
    public static final String ElogEntryView_BLOOD_GLUCOSE_UNIT="ElogEntryView_BLOOD_GLUCOSE_UNIT";
    public static final String ElogEntryView_METER_DISPLAYED_HI_LBL="ElogEntryView_METER_DISPLAYED_HI_LBL";
    public static final String ElogEntryView_METER_DISPLAYED_LO_LBL="ElogEntryView_METER_DISPLAYED_LO_LBL";
    public static final String ElogEntryView_MEDICATIONS="ElogEntryView_MEDICATIONS";
    public static final String ElogEntryView_METER_DISPLAYED_HI_VALUE="ElogEntryView_METER_DISPLAYED_HI_VALUE";
    public static final String ElogEntryView_METER_DISPLAYED_LO_VALUE="ElogEntryView_METER_DISPLAYED_LO_VALUE";
    public static final String ElogEntryView_CARBS="ElogEntryView_CARBS";
    public static final String ElogEntryView_ALERT_MESSAGE_FOR_TIME = "ElogEntryView_ALERT_MESSAGE_FOR_TIME";
    public static final String ElogEntryView_ALERT_MESSAGE_FOR_ACTIVITY = "ElogEntryView_ALERT_MESSAGE_FOR_ACTIVITY";
    public static final String ElogEntryView_MORETHAN_ONEFIFTY_CARB_MESSAGE = "ElogEntryView_MORETHAN_ONEFIFTY_CARB_MESSAGE";
    public static final String ElogEntryView_REMINDED_TO_RECHECK = "ElogEntryView_REMINDED_TO_RECHECK";
    public static final String ElogEntryView_VIEW_MEAL_LABEL = "ElogEntryView_VIEW_MEAL_LABEL";
    public static final String ElogEntryView_ADD_MEAL_LABEL = "ElogEntryView_ADD_MEAL_LABEL";
    public static final String ElogEntryView_CARB_IMAGE_ERROR = "ElogEntryView_CARB_IMAGE_ERROR";
    public static final String ElogEntryView_RECHECK_BG_MESSAGE = "ElogEntryView_RECHECK_BG_MESSAGE";
    public static final String ElogEntryView_CARBS_TIPS_TITLE = "ElogEntryView_CARBS_TIPS_TITLE";
    public static final String ElogEntryView_NOTIFICATION_085_MESSAGE = "ElogEntryView_NOTIFICATION_085_MESSAGE";
    public static final String ElogEntryView_SUGGESTED_CARBS_MSG_NON_MR5 = "ElogEntryView_SUGGESTED_CARBS_MSG_NON_MR5";
    public static final String ElogEntryView_SUGGESTED_CARBS_MSG_MR5 = "ElogEntryView_SUGGESTED_CARBS_MSG_MR5";
    public static final String ElogEntryView_NOTIFICATION_086_MESSAGE = "ElogEntryView_NOTIFICATION_086_MESSAGE";
    public static final String ElogEntryView_DELETE_FOOD_IMAGE_CONFIRM_MESSAGE = "ElogEntryView_DELETE_FOOD_IMAGE_CONFIRM_MESSAGE";
    public static final String ElogEntryView_LBL_RECHECK = "ElogEntryView_LBL_RECHECK";

    /**
     * These HEALTH_INFO_ constants have upper-case names but all-lower-case values, and the value
     * is the key text they carry. The gestational pregnancy-status value also words its middle
     * differently from its identifier, with no type segment, so read the value rather than the
     * name when tracing one of these keys.
     */
    public static final String HEALTH_INFO_MEDICAL_HISTORY_DIABETES_TYPE_TO_TYPE_GESTATIONAL_CHANGE_MESSAGE = "health_info_medical_history_diabetes_type_to_type_gestational_change_message";
    public static final String HEALTH_INFO_MEDICAL_HISTORY_DIABETES_TYPE1_TO_TYPE2_CHANGE_MESSAGE = "health_info_medical_history_diabetes_type1_to_type2_change_message";
    public static final String HEALTH_INFO_MEDICAL_HISTORY_DIABETES_TYPE2_TO_TYPE1_CHANGE_MESSAGE = "health_info_medical_history_diabetes_type2_to_type1_change_message";
    public static final String HEALTH_INFO_MEDICAL_HISTORY_DIABETES_TYPE_GESTATIONAL_PREGNANCY_STATUS_NO_CHANGE_MESSAGE = "health_info_medical_history_diabetes_gestational_pregnancy_status_no_change_message";
    public static final String HEALTH_INFO_MEDICAL_HISTORY_DIABETES_TYPE12_PREGNANCY_STATUS_NO_CHANGE_MESSAGE = "health_info_medical_history_diabetes_type12_pregnancy_status_no_change_message";
    public static final String HEALTH_INFO_MEDICAL_HISTORY_DIABETES_TYPE1_2_PREGNANCY_STATUS_CHANGE_MESSAGE = "health_info_medical_history_diabetes_type1_2_pregnancy_status_change_message";


    //Favorite_Recipe_title
    public static final String Favorite_Recipe_title = "Favorite_Recipe_title";
    public static final String End_meal_plan = "End_meal_plan";
    public static final String Data_Sync_Human_API = "Data_Sync_Human_API";

    public static final String FoodDiaryView_GRAM_PER_CARBS_UNIT = "FoodDiaryView_GRAM_PER_CARBS_UNIT";
    public static final String FoodDiaryView_ADDITIONAL_CARBS_INVALID_FOODNAME_TEXT = "FoodDiaryView_ADDITIONAL_CARBS_INVALID_FOODNAME_TEXT";
    public static final String EXERCISE_TYPE_NEEDED_ERROR = "EXERCISE_TYPE_NEEDED_ERROR";
    public static final String EXERCISE_INTENSITY_LABEL = "EXERCISE_INTENSITY_LABEL";

    public static final String FoodDiaryView_Lbl_Serving = "FoodDiaryView_Lbl_Serving";
    public static final String FOOD_DIARY_ENTRY_SCREEN_DATE_FORMAT = "FOOD_DIARY_ENTRY_SCREEN_DATE_FORMAT";
    public static final String FoodSearchView_No_Result_Message = "FoodSearchView_No_Result_Message";
    public static final String Food_search = "Food_search";


    // FOOD DIARY VIEW
    public static final String FoodDiaryView_NO_FOOD_FOUND_ERROR_TEXT = "FoodDiaryView_NO_FOOD_FOUND_ERROR_TEXT";
    public static final String FoodDiaryView_NO_Serving_FOUND_ERROR_TEXT = "FoodDiaryView_NO_Serving_FOUND_ERROR_TEXT";
    public static final String FoodDiaryView_image_limit_exceeds_content = "FoodDiaryView_image_limit_exceeds_content";
    public static final String FoodDiaryView_SAVE_FOOD_IMAGES_LOADING_MESG = "FoodDiaryView_SAVE_FOOD_IMAGES_LOADING_MESG";
    public static final String FoodEntryView_SERVING_QUANTITY = "FoodEntryView_SERVING_QUANTITY";
    public static final String FOOD_ALREADY_EXIST = "FOOD_ALREADY_EXIST";
    public static final String FoodDetails_view_SNACK_ALREADY_EXIST = "FoodDetails_view_SNACK_ALREADY_EXIST";
    public static final String FoodDiaryView_COURSE_REMAINING_STATUS = "FoodDiaryView_COURSE_REMAINING_STATUS";
    public static final String FoodDiaryView_COURSE_COMPLETED_STATUS = "FoodDiaryView_COURSE_COMPLETED_STATUS";
    public static final String FoodDiaryView_label_PROTEIN = "FoodDiaryView_label_PROTEIN";
    public static final String FoodDiaryView_fruit_and_veg_info_screen_fruit_desciption = "FoodDiaryView_fruit_and_veg_info_screen_fruit_desciption";
    public static final String FoodDiaryView_fruit_and_veg_info_screen_vegitable_desciption = "FoodDiaryView_fruit_and_veg_info_screen_vegitable_desciption";
    /**
     * GLOBAL_LABEL_FRUITS and GLOBAL_LABEL_VEGITABELS hold FoodDiaryView_label_fruit and
     * FoodDiaryView_label_vegitables, view-prefixed keys rather than global_ ones. A text search
     * for the GLOBAL_LABEL name will not reach the resource entry; search for the value.
     */
    public static final String GLOBAL_LABEL_FRUITS = "FoodDiaryView_label_fruit";
    public static final String GLOBAL_LABEL_VEGITABELS = "FoodDiaryView_label_vegitables";
    public static final String FoodDiaryView_label_EDIT_MY_TARGET_RANGE = "FoodDiaryView_label_EDIT_MY_TARGET_RANGE";
    public static final String FoodDiaryView_label_SET_UP_MY_TARGET_RANGE = "FoodDiaryView_label_SET_UP_MY_TARGET_RANGE";
    public static final String FoodDiaryView_label_CALORIES = "FoodDiaryView_label_CALORIES";
    public static final String FoodDiaryView_LBL_EDIT_CALORIE_GOAL = "FoodDiaryView_LBL_EDIT_CALORIE_GOAL";
    public static final String FoodDiaryView_LBL_SET_CALORIE_GOAL = "FoodDiaryView_LBL_SET_CALORIE_GOAL";
    public static final String FoodDiaryView_CALORIE_GOAL_EXCESS_STATUS = "FoodDiaryView_CALORIE_GOAL_EXCESS_STATUS";
    public static final String FoodDiaryView_label_FAT = "FoodDiaryView_label_FAT";
    public static final String FoodDiaryView_label_SODIUM = "FoodDiaryView_label_SODIUM";
    public static final String FAT_IN_GRAMS = "FAT_IN_GRAMS";
    public static final String FIBER_IN_GRAMS = "FIBER_IN_GRAMS";
    public static final String GRAMS = "GRAMS";

    public static final String Date_MM_dd_yy = "MM/dd/yy";

    // ForgotUsernamePasswordView
    public static final String ForgotUsernamePasswordView_FORGOT_USERNAME_TITLE = "ForgotUsernamePasswordView_FORGOT_USERNAME_TITLE";
    public static final String ForgotUsernamePasswordView_FORGOT_PASSWORD_TITLE = "ForgotUsernamePasswordView_FORGOT_PASSWORD_TITLE";
    public static final String ForgotUsernamePasswordView_DONT_REMEMBER_EMAIL_LBL = "ForgotUsernamePasswordView_DONT_REMEMBER_EMAIL_LBL";
    public static final String ForgotUsernamePasswordView_DONT_REMEMBER_USERNAME_LBL = "ForgotUsernamePasswordView_DONT_REMEMBER_USERNAME_LBL";
    public static final String ForgotUsernamePasswordView_NEEDS_HELP = "ForgotUsernamePasswordView_NEEDS_HELP";
    public static final String ForgotUsernamePasswordView_NEEDS_HELP_MSG = "ForgotUsernamePasswordView_NEEDS_HELP_MSG";
    public static final String ForgotUsernamePasswordView_RECOVER_CREDENTIAL_ERROR_MSG = "ForgotUsernamePasswordView_RECOVER_CREDENTIAL_ERROR_MSG";
    public static final String ForgotUsernamePasswordView_TITLE = "ForgotUsernamePasswordView_TITLE";
    public static final String ForgotUsernamePasswordView_EMAIL_VALIDATION_PROGRESS_MSG = "ForgotUsernamePasswordView_EMAIL_VALIDATION_PROGRESS_MSG";
    public static final String ForgotUsernamePasswordView_USERNAME_VALIDATION_PROGRESS_MSG = "ForgotUsernamePasswordView_USERNAME_VALIDATION_PROGRESS_MSG";


    public static final String GLOBAL_LABEL_GOALS = "GLOBAL_LABEL_GOALS";
    public static final String GLOBAL_LABEL_SETTING = "GLOBAL_LABEL_SETTING";
    /**
     * The value is global_label_LOADING_PLEASE_WAIT, not the constant's name.
     * global_label_PLEASE_WAIT and global_message_PLEASE_WAIT further down hold two other keys, so
     * the three constants name three distinct keys.
     */
    public static final String GLOBAL_STR_LOADING_PLEASE_WAIT = "global_label_LOADING_PLEASE_WAIT";
    /**
     * A key named after a time pattern. The literal pattern h:mm a lives in TIME_h_mm_a: this
     * constant is a key name, and that one is pattern text.
     */
    public static final String GTIME_h_mm_a = "GTIME_h_mm_a";
    public static final String FoodDiaryView_CALORIE_GOAL_REMAINING_STATUS = "FoodDiaryView_CALORIE_GOAL_REMAINING_STATUS";
    public static final String FoodDiaryView_CALORIE_GOAL_CALORIES_CONSUMED = "FoodDiaryView_CALORIE_GOAL_CALORIES_CONSUMED";
    public static final String Food_Diary_Disclaimer_Footer = "Food_Diary_Disclaimer_Footer";
    public static final String HIGH_FIBER = "HIGH_FIBER";

    /**
     * The value FoodDiaryView_Name_Photo_LBL is mixed case while the identifier is all upper case;
     * the value is the key text.
     */
    public static final String FOODDIARYVIEW_NAME_PHOTO_LBL = "FoodDiaryView_Name_Photo_LBL";

    //GROCERY LIST SCREEN
    public static final String Grams_G_Lbl = "Grams_G_Lbl";
    public static final String Fresh_Produce = "Fresh_Produce";
    public static final String Grocery_List = "Grocery_List";
    /**
     * Date_MMM_d holds the key-style MMM_d, while Date_MMM_d_ holds MMM, two spaces, then d. The
     * double space is part of that value, so its output carries one more space than
     * LogBookGraphView_DATE_MMM_D, whose value has a single space.
     */
    public static final String Date_MMM_d = "MMM_d";
    public static final String Date_MMM_d_ = "MMM  d";
    public static final String Grocery_forgot_item_text = "Grocery_forgot_item_text";
    public static final String Dairy = "Dairy";
    public static final String GroceryList_PDF_Name = "GroceryList_PDF_Name" ;
    public static final String External_Website_Shopping_Disclaimer = "External_Website_Shopping_Disclaimer";

    //HEALTHKIT
    public static final String HEALTHKIT_DESCRIPTION = "HEALTHKIT_DESCRIPTION";
    public static final String HEALTH_AND_FITNESS_TRACKER_CONNECTED_SETTINGS_LBL = "HEALTH_AND_FITNESS_TRACKER_CONNECTED_SETTINGS_LBL";

    // Dose Calculator
    public static final String DOLLAR_SLIDING_SCALE_1="$SLIDING_SCALE1";
    public static final String DOLLAR_SLIDING_SCALE_2="$SLIDING_SCALE2";
    public static final String DOLLAR_SLIDING_SCALE_3="$SLIDING_SCALE3";
    /**
     * $ELOGBGUOM is the first ten characters of $ELOGBGUOMID. In text holding both, a replaceFirst
     * for DOLLAR_BG_UOM issued first can match inside the ID token and leave ID behind: replacing
     * it with X would turn $ELOGBGUOMID into XID. Replace DOLLAR_BG_UOM_ID first.
     */
    public static final String DOLLAR_BG_UOM="$ELOGBGUOM";
    public static final String DOLLAR_BG_UOM_ID="$ELOGBGUOMID";

    /**
     * $WEIGHT is a leading part of $WEIGHTUOM, $WEIGHTUOMID, $WEIGHTGOAL and $WEIGHTTOGOAL, and
     * $WEIGHTUOM is a leading part of $WEIGHTUOMID. $HEIGHTUOM likewise begins $HEIGHTUOMID. Where
     * several occur in one string, replace the longest first: filling $WEIGHT with 150 first in
     * text holding $WEIGHTGOAL would produce 150GOAL.
     */
    public static final String DOLLAR_WEIGHT_UOM = "$WEIGHTUOM";
    public static final String DOLLAR_WEIGHT_UOM_ID = "$WEIGHTUOMID";
    public static final String DOLLAR_HEIGHT_UOM = "$HEIGHTUOM";
    public static final String DOLLAR_HEIGHT_UOM_ID = "$HEIGHTUOMID";
    public static final String DOLLAR_STARTING_WEIGHT = "$SW";
    public static final String DOLLAR_WEIGHT = "$WEIGHT";
    public static final String DOLLAR_WEIGHT_GOAL = "$WEIGHTGOAL";
    public static final String DOLLAR_WEIGHT_TO_GOAL = "$WEIGHTTOGOAL";

    /**
     * The lower-case token $useremail differs from the upper-case DOLLAR_ tokens beside it.
     * STR_DOLLAR_EMAIL holds $EMAIL, a separate token, so a string carrying one is not filled by
     * replacing the other.
     */
    public static final String DOLLAR_SETTINGS_USER_EMAIL = "$useremail";
    public static final String EMAIL_ID_ALREADY_EXIST_MESSAGE = "EMAIL_ID_ALREADY_EXIST_MESSAGE";

    public static final String DPP_WEEKLY_FOOD_REPORT_SUBTITLE_LABEL = "DPP_WEEKLY_FOOD_REPORT_SUBTITLE_LABEL";
    public static final String DPP_WeightEntryView_CURRENT_GOAL_LABEL = "DPP_WeightEntryView_CURRENT_GOAL_LABEL";
    public static final String EVENING_ENTRY_LABLE = "EVENING_ENTRY_LABLE";
    public static final String DPP_WEEKLY_FOOD_REPORT_SUBTITLE_WITH_CALORIE_GOAL_LABEL = "DPP_WEEKLY_FOOD_REPORT_SUBTITLE_WITH_CALORIE_GOAL_LABEL";
    public static final String DINNER = "DINNER";
    /**
     * The value discover_screen_no_feed_message is all lower case, unlike the identifier; the
     * value is the key text.
     */
    public static final String DISCOVER_SCREEN_NO_FEED_MESSAGE = "discover_screen_no_feed_message";

    // Expert Q&A
    public static final String ExpertQAArchiveView_TITLE = "ExpertQAArchiveView_TITLE";
    public static final String ExpertQAList_yet_to_be_answered_LBL = "ExpertQAList_yet_to_be_answered_LBL";
    public static final String ExpertSubmitQuestionView_message_GotoArchive = "ExpertSubmitQuestionView_message_GotoArchive";
    public static final String ExpertSubmitQuestionView_message_PROGRESSOVERLAY = "ExpertSubmitQuestionView_message_PROGRESSOVERLAY";
    public static final String ExpertSubmitQuestionView_message_SUCCESS = "ExpertSubmitQuestionView_message_SUCCESS";
    public static final String ExpertSubmitQuestionView_reply_SUCCESS = "ExpertSubmitQuestionView_reply_SUCCESS";
    public static final String ExpertSubmitQuestionView_review_MSG = "ExpertSubmitQuestionView_review_MSG";
    public static final String ExpertVisitQAndAButton_Text = "ExpertVisitQAndAButton_Text";

    //HIPPA AUTHORIZATION SCREEN
    public static final String HIPPA_AUTHORIZATION_HTML_CONTENT="<html><head><style type=\"text/css\">html{width:100%}"
            + "body {font-family: Museosans-Regular; background-color: #ffffff;"
            + "font-size:15px; color:#3d4456;} @font-face{font-family: 'Museosans-Regular'; src: url(\"file:///android_asset/Font/Museosans-Regular.otf\");} @font-face{font-family: 'Museosans-Bold';src: url(\"file:///android_asset/Font/Museosans-Bold.otf\");}"
            + "li { margin-top: 10px; }"
            + "li:first-child { margin-top:0; }"
            + "ul { padding: 0 0 0 17px; }"
            + "ol { padding: 0 0 0 17px; }"
            + ".bold {font-family: Museosans-Bold; color:#3d4456;}"
            + "</style></head>"
            + "<body><div class=\"bold\" style=\" font-size:15px;\" >$title</div><div class=\"bold\" style=\" font-size:15px;\" >$subtitle</div>"
            + "<div><ul>$list</ul></div></body></html>";

    /**
     * HIPPA_AUTHORIZATION_HTML_CONTENT, just above, has three tokens, each appearing once: $title
     * (STR_TITLE or STR_DOLLAR_TITLE), $subtitle (STR_DOLLAR_SUBTITLE) and $list
     * (STR_DOLLAR_LIST). $list sits inside an unordered list, so its replacement should be
     * list-item elements. The li rules space those items 10px apart, with the first flush at the
     * top. Both headings use the bold class at 15px.
     */
    public static final String HIPPA_AUTHORIZATION_SUBTITLE = "HIPPA_AUTHORIZATION_SUBTITLE";
    public static final String HIPPA_AUTHORIZATION_TERMS_AND_CONDITIONS_POINTS="HIPPA_AUTHORIZATION_TERMS_AND_CONDITIONS_POINTS";
    public static final String DELETE_ACCOUNT_REQUEST_SUCCESS_DIALOG_TITLE = "DELETE_ACCOUNT_REQUEST_SUCCESS_DIALOG_TITLE";
    public static final String DELETE_ACCOUNT_REQUEST_SUCCESS_DIALOG_MESSAGE = "DELETE_ACCOUNT_REQUEST_SUCCESS_DIALOG_MESSAGE";
    public static final String DELETE_ACCOUNT_REQUEST_UNSUCCESSFULL_DIALOG_TITLE = "DELETE_ACCOUNT_REQUEST_UNSUCCESSFULL_DIALOG_TITLE";
    public static final String DELETE_ACCOUNT_REQUEST_UNSUCCESSFULL_DIALOG_MESSAGE = "DELETE_ACCOUNT_REQUEST_UNSUCCESSFULL_DIALOG_MESSAGE";
    public static final String GOT_IT = "GOT_IT";

	/**
	 * LBL_BREAKFAST, LBL_DINNER and LBL_LUNCH are separate keys from BREAKFAST, DINNER and LUNCH,
	 * and from the MedPrescriptionInsulinView_ meal constants. Each constant names a different
	 * key, so one cannot stand in for another.
	 */
	public static final String LBL_BREAKFAST = "LBL_BREAKFAST";
	public static final String LBL_DATE = "LBL_DATE";
    /**
     * General Labels
     */
    public static final String LBL_CANCEL = "LBL_CANCEL";
    /**
     * The LBL_ labels and the similarly named global_label_ constants further down are different
     * keys: LBL_CANCEL and global_label_cancel, LBL_CLOSE and global_label_CLOSE, LBL_HELP and
     * global_label_HELP, LBL_MORE and global_label_MORE, LBL_SEND and global_label_SEND, and
     * LBL_LATER and global_label_LATER.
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
     * The value is FoodDiaryView_label_IN_RANGE, a view-prefixed key unrelated in spelling to
     * IN_RANGE_LBL_TEXT.
     */
    public static final String IN_RANGE_LBL_TEXT = "FoodDiaryView_label_IN_RANGE";
    public static final String LBL_CARB_MEALS_FOR_GRAPH = "LBL_CARB_MEALS_FOR_GRAPH";
    public static final String LBL_APPETITE = "LBL_APPETITE";
    public static final String LBL_BREATHING = "LBL_BREATHING";
    public static final String LBL_COUGH = "LBL_COUGH";
    /**
     * The identifier drops the underscore that the value keeps: LBL_CARETEAM holds LBL_CARE_TEAM.
     */
    public static final String LBL_CARETEAM = "LBL_CARE_TEAM";
    public static final String JNJ_REFLECT_METER_NO_BLUETOOTH_TEXT = "JNJ_REFLECT_METER_NO_BLUETOOTH_TEXT";
    /**
     * The four INSULINE_CALCULATOR_DIALOG_ constants hold OTC_TO_RX_ keys. The two button
     * constants map to the _BUTTON_TITLE_ONE and _BUTTON_TITLE_TWO entries, so the value records
     * ONE and TWO, not the YES and NO of the identifiers, and a search for the constant name will
     * not reach the resource entry.
     */
    public static final String INSULINE_CALCULATOR_DIALOG_TITLE = "OTC_TO_RX_INSULIN_CALCULATOR_DIALOG_TITLE";
    public static final String INSULINE_CALCULATOR_DIALOG_CONTENT = "OTC_TO_RX_INSULIN_CALCULATOR_DIALOG_CONTENT";
    public static final String INSULINE_CALCULATOR_DIALOG_BLUESTAR_REQUEST_YES_BUTTON = "OTC_TO_RX_INSULIN_CALCULATOR_DIALOG_BUTTON_TITLE_ONE";
    public static final String INSULINE_CALCULATOR_DIALOG_BLUESTAR_REQUEST_NO_BUTTON = "OTC_TO_RX_INSULIN_CALCULATOR_DIALOG_BUTTON_TITLE_TWO";
    public static final String LBL_BLUESTAR_SYNCED_WITH_OTR_LABEL = "LBL_BLUESTAR_SYNCED_WITH_OTR_LABEL";
    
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
     * LBL_AM and LBL_AM_SHORTER, together with LBL_PM and LBL_PM_SHORTER further down, are four
     * independent keys. Nothing in this class derives the shorter form from the longer one.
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
     * The identifier adds a JAVASCRIPT_ prefix that the value, DAY_TO_DAY, does not have.
     */
    public static final String JAVASCRIPT_DAY_TO_DAY = "DAY_TO_DAY";

    public static final String LBL_HELP = "LBL_HELP";
    public static final String LBL_HOME = "LBL_HOME";
    public static final String LBL_EDIT = "LBL_EDIT";
    public static final String LBL_MORE = "LBL_MORE";
    public static final String LBL_SELECT_ACTIVITY = "LBL_SELECT_ACTIVITY";
    public static final String LBL_LOGBOOK = "LBL_LOGBOOK";
    public static final String LBL_DINNER = "LBL_DINNER";
    public static final String LBL_LUNCH = "LBL_LUNCH";
    public static final String LBL_TIME = "LBL_TIME";
    public static final String LBL_OKAY = "LBL_OKAY";
    public static final String LBL_TASKLIST = "LBL_TASKLIST";
    public static final String LBL_SEND = "LBL_SEND";
    public static final String LBL_SERVER_ERROR = "LBL_SERVER_ERROR";
    public static final String LBL_DEXCOM = "LBL_DEXCOM";
    public static final String LBL_NO_NETWORK_AVAILABLE = "LBL_NO_NETWORK_AVAILABLE";
    public static final String LBL_FLUID_PILL = "LBL_FLUID_PILL";
    public static final String LBL_LB_LOST = "LBL_LB_LOST";
    public static final String LBL_LB_GAINED = "LBL_LB_GAINED";
    public static final String LBL_PM = "LBL_PM";
    public static final String LBL_PM_SHORTER = "LBL_PM_SHORTER";
    public static final String LBL_MESSAGE = "LBL_MESSAGE";
    public static final String LBL_WEEKLY = "LBL_WEEKLY";
    public static final String LBL_MONTHLY = "LBL_MONTHLY";
    public static final String LBL_NOVEMBER = "LBL_NOVEMBER";
    public static final String LBL_OCTOBER = "LBL_OCTOBER";
    public static final String LBL_SEPTEMBER = "LBL_SEPTEMBER";
    public static final String LBL_JULY = "LBL_JULY";
    public static final String LBL_JUNE = "LBL_JUNE";
    public static final String LBL_MAY = "LBL_MAY";
    public static final String LBL_MARCH = "LBL_MARCH";
    public static final String LBL_FEBRUARY = "LBL_FEBRUARY";
    public static final String LBL_JANUARY = "LBL_JANUARY";
    public static final String LBL_SUNDAY = "LBL_SUNDAY";
    public static final String LBL_MONDAY = "LBL_MONDAY";
    public static final String LBL_TUESDAY = "LBL_TUESDAY";
    public static final String LBL_WEDNESDAY = "LBL_WEDNESDAY";
    public static final String LBL_THURSDAY = "LBL_THURSDAY";
    public static final String LBL_FRIDAY = "LBL_FRIDAY";
    public static final String LBL_SATURDAY = "LBL_SATURDAY";
    public static final String LBL_SLEEP = "LBL_SLEEP";
    public static final String LBL_WITH_FOOD = "LBL_WITH_FOOD";
    public static final String LBL_SKIP = "LBL_SKIP";
    public static final String LBL_DOSING_UPPER_CASE = "LBL_DOSING_UPPER_CASE";
    public static final String LBL_DIZZINESS = "LBL_DIZZINESS";
    public static final String LBL_SWELLING = "LBL_SWELLING";
    public static final String LBL_RT_BEDTIME = "LBL_RT_BEDTIME";
    public static final String LBL_RT_AFTER_EXERCISE = "LBL_RT_AFTER_EXERCISE";
    public static final String LBL_RT_B4_EXERCISE = "LBL_RT_B4_EXERCISE";
    public static final String LBL_RT_EVENING_SNACK = "LBL_RT_EVENING_SNACK";
    public static final String LBL_RT_AFTERNOON_SNACK = "LBL_RT_AFTERNOON_SNACK";
    public static final String LBL_RT_AFTER_DINNER = "LBL_RT_AFTER_DINNER";
    public static final String LBL_RT_B4_DINNER = "LBL_RT_B4_DINNER";
    public static final String LBL_RT_AFTER_LUNCH = "LBL_RT_AFTER_LUNCH";
    public static final String LBL_RT_B4_LUNCH = "LBL_RT_B4_LUNCH";
    public static final String LBL_RT_MORNING_SNACK = "LBL_RT_MORNING_SNACK";
    public static final String LBL_RT_AFTER_BREAKFAST = "LBL_RT_AFTER_BREAKFAST";
    public static final String LBL_RT_B4_BREAKFAST = "LBL_RT_B4_BREAKFAST";
    public static final String LBL_RT_FASTING = "LBL_RT_FASTING";
    public static final String LBL_RT_SNACK = "LBL_RT_SNACK";
    public static final String LBL_RT_JUST_CHECKING = "LBL_RT_JUST_CHECKING";
    public static final String LBL_WITH_BREAKFAST = "LBL_WITH_BREAKFAST";
    public static final String LBL_WITH_BEDTIME = "LBL_WITH_BEDTIME";
    public static final String LBL_WITH_LUNCH = "LBL_WITH_LUNCH";
    public static final String LBL_WITH_DINNER = "LBL_WITH_DINNER";
    /**
     * LOCALIZED_DATE_MMM_d_h_mm_a holds its own name, but the next two hold the names of
     * DATE_MMM_d_EEE_h_mm_a and DATE_MMM_D_YYYY. Those DATE_ constants hold pattern text, so each
     * LOCALIZED_ value is a key that spells another field's identifier, not that field's value.
     * For example, LOCALIZED_DATE_MMM_D_YYYY is the text DATE_MMM_D_YYYY, while DATE_MMM_D_YYYY is
     * MMM d, yyyy.
     */
    public static final String LOCALIZED_DATE_MMM_d_h_mm_a = "LOCALIZED_DATE_MMM_d_h_mm_a";
    public static final String LOCALIZED_DATE_MMM_d_EEE_h_mm_a = "DATE_MMM_d_EEE_h_mm_a";
    public static final String LOCALIZED_DATE_MMM_D_YYYY = "DATE_MMM_D_YYYY";
    /**
     * Likes_LABEL, LOGOUT_Attention_TITLE and LOGOUT_Attention_MESSAGE carry values that are lower
     * case or differently suffixed: likes_LBL, logout_attention_title and
     * logout_attention_message. The value, not the identifier, is the key text.
     */
    public static final String Likes_LABEL = "likes_LBL";
    public static final String LOGOUT_Attention_TITLE = "logout_attention_title";
    public static final String LBL_caps_off_Above = "LBL_caps_off_Above";
    public static final String LBL_caps_off_Below = "LBL_caps_off_Below";
    public static final String LBL_caps_off_Median = "LBL_caps_off_Median";
    public static final String LBL_Insulin_Starting_Dose = "LBL_Insulin_Starting_Dose";
    public static final String LBL_MEDICATIONS = "LBL_MEDICATIONS";
    public static final String LBL_FIND_A_DIABETES_EDUCATOR = "LBL_FIND_A_DIABETES_EDUCATOR";
    public static final String LBL_MOOD = "LBL_MOOD";
    public static final String LBL_SUNDAY_FOR_GRAPH = "LBL_SUNDAY_FOR_GRAPH";
    public static final String LBL_MONDAY_FOR_GRAPH = "LBL_MONDAY_FOR_GRAPH";
    public static final String LBL_TUESDAY_FOR_GRAPH = "LBL_TUESDAY_FOR_GRAPH";
    public static final String LBL_WEDNESDAY_FOR_GRAPH = "LBL_WEDNESDAY_FOR_GRAPH";
    public static final String LBL_THURSDAY_FOR_GRAPH = "LBL_THURSDAY_FOR_GRAPH";
    public static final String LBL_FRIDAY_FOR_GRAPH = "LBL_FRIDAY_FOR_GRAPH";
    public static final String LBL_SATURDAY_FOR_GRAPH = "LBL_SATURDAY_FOR_GRAPH";
    public static final String LBL_GOOGLE_FIT = "LBL_GOOGLE_FIT";
    public static final String LBL_SHEALTH = "LBL_SHEALTH";
    public static final String LBL_HEALTHKIT = "LBL_HEALTHKIT";
    public static final String LINK_WITH_GOOGLE_DIALOG_MSG = "LINK_WITH_GOOGLE_DIALOG_MSG";
    public static final String LOGOUT_Attention_MESSAGE = "logout_attention_message";
    public static final String LBL_INSULIN_CALCULATOR = "LBL_INSULIN_CALCULATOR";
    public static final String LBL_METER_UOM_CHANGE_INFO_DIALOG = "LBL_METER_UOM_CHANGE_INFO_DIALOG";
    public static final String LBL_Titration_Before_Dinner_BG_Reminder = "LBL_Titration_Before_Dinner_BG_Reminder";
    public static final String LBL_Titration_Before_Lunch_BG_Reminder = "LBL_Titration_Before_Lunch_BG_Reminder";
    public static final String LBL_Titration_Fasting_BG_Reminder = "LBL_Titration_Fasting_BG_Reminder";
    public static final String LBL_Titration_Fasting_Breakfast_BG_Reminder = "LBL_Titration_Fasting_Breakfast_BG_Reminder";
    public static final String LBL_Titration_Bedtime_BG_Reminder = "LBL_Titration_Bedtime_BG_Reminder";
    public static final String LBL_INFORMATION = "LBL_INFORMATION";
    public static final String LINKED_WITH_GOOGLE = "LINKED_WITH_GOOGLE";
    public static final String LINKED_WITH_GOOGLE_DIALOG_MSG = "LINKED_WITH_GOOGLE_DIALOG_MSG";
    public static final String LINKED_WITH_APPLE_DIALOG_MSG = "LINKED_WITH_APPLE_DIALOG_MSG";
    public static final String LINKED_WITH_APPLE = "LINKED_WITH_APPLE";
    public static final String LINKING_WITH_APPLE_ACCOUNT = "LINKING_WITH_APPLE_ACCOUNT";
    public static final String LINK_WITH_APPLE_DIALOG_TITILE = "LINK_WITH_APPLE_DIALOG_TITILE";
    public static final String LINK_WITH_GOOGLE_DIALOG_TITILE = "LINK_WITH_GOOGLE_DIALOG_TITILE";
    public static final String LOGIN_GOOGLE_PERMISSION_DENIED = "LOGIN_GOOGLE_PERMISSION_DENIED";
    public static final String LBL_UPGRADE_AVAILABLE = "LBL_UPGRADE_AVAILABLE";
    public static final String LBL_UNABLE_TO_DISCOVER_METER = "LBL_UNABLE_TO_DISCOVER_METER";
    /**
     * Both values gain a Loading_ prefix that the identifiers lack.
     */
    public static final String LBL_For_getting_language_resource = "Loading_LBL_For_getting_language_resource";
    public static final String LBL_For_Saving_language = "Loading_LBL_For_Saving_language";
    public static final String LBL_PAIRING_UNSUCCESSFUL_MSSG = "LBL_PAIRING_UNSUCCESSFUL_MSSG";
    public static final String LBL_LBS_TO_GO = "LBL_LBS_TO_GO";
    /**
     * The value is LESSON_COMPLET_OK, one letter shorter than the identifier, and that shorter
     * text is what this constant carries.
     */
    public static final String LESSON_COMPLETE_OK = "LESSON_COMPLET_OK";
    public static final String LOW_CARB = "LOW_CARB";
    public static final String LOW_SODIUM = "LOW_SODIUM";
    public static final String LBL_UNITS = "LBL_UNITS";
    public static final String LBL_DISCOVER = "LBL_DISCOVER";
    public static final String LBL_SAVE = "LBL_SAVE";
    public static final String LBL_LATER = "LBL_LATER";
    public static final String LBL_PROCEED = "LBL_PROCEED";
    public static final String LBL_TEST_STRIP_SUBSCRIPTION = "LBL_TEST_STRIP_SUBSCRIPTION";
    public static final String LBL_OBSERVATIONS = "LBL_OBSERVATIONS";
    public static final String LBL_RESOURCES = "LBL_RESOURCES";
    public static final String LBL_UNPAIR_METER_CONFIRMATION_TEXT = "LBL_UNPAIR_METER_CONFIRMATION_TEXT";
    public static final String LINKING_WITH_GOOGLE_ACCOUNT = "LINKING_WITH_GOOGLE_ACCOUNT";
    public static final String LIQUID_QUANTITY = "LIQUID_QUANTITY";
    public static final String LOGIN_APPLE_LINK_ERROR = "LOGIN_APPLE_LINK_ERROR";
    public static final String LOGIN_GMAIL_LINK_ERROR = "LOGIN_GMAIL_LINK_ERROR";
    public static final String LUNCH = "LUNCH";

    public static final String LearningLibrary_CURRICULUM_SUBTITLE = "LearningLibrary_CURRICULUM_SUBTITLE";
    public static final String LearningLibrary_CURRICULUM_SUBTITLE_FOR_DPP = "LearningLibrary_CURRICULUM_SUBTITLE_FOR_DPP";
    public static final String LearningLibrary_CURRICULUM_SUBTITLE_FOR_HF = "LearningLibrary_CURRICULUM_SUBTITLE_FOR_HF";
    public static final String LearningLibrary_CURRICULUM_SUBTITLE_FOR_BP = "LearningLibrary_CURRICULUM_SUBTITLE_FOR_BP";
    public static final String LearningLibrary_ASK_AN_EXPERT_SUBTITLE = "LearningLibrary_ASK_AN_EXPERT_SUBTITLE";
    public static final String LearningLibrary_Edit_Recipe_Title = "LearningLibrary_Edit_Recipe_Title";
    public static final String LearningLibrary_Recipe_Data_Save_Error = "LearningLibrary_Recipe_Data_Save_Error";
    public static final String LearningLibrary_Recipe_Delete_Successfully_Msg = "LearningLibrary_Recipe_Delete_Successfully_Msg";
    public static final String LearningLibrary_Recipe_Image_Save_Error = "LearningLibrary_Recipe_Image_Save_Error";
    public static final String LearningLibrary_Recipe_Image_Save_Successfully_Msg = "LearningLibrary_Recipe_Image_Save_Successfully_Msg";
    public static final String LearningLibrary_Recipe_Save_Successfully_Msg = "LearningLibrary_Recipe_Save_Successfully_Msg";
    public static final String LearningLibrary_create_Recipe_Title = "LearningLibrary_create_Recipe_Title";
    public static final String LearningLibrary_recipe_Calories = "LearningLibrary_recipe_Calories";
    public static final String LearningLibrary_recipe_Carbs = "LearningLibrary_recipe_Carbs";
    public static final String LearningLibrary_recipe_nutrition_facts_Added_Sugar = "LearningLibrary_recipe_nutrition_facts_Added_Sugar";
    public static final String LearningLibrary_recipe_nutrition_facts_Calories = "LearningLibrary_recipe_nutrition_facts_Calories";
    public static final String LearningLibrary_recipe_nutrition_facts_Carbohydrate = "LearningLibrary_recipe_nutrition_facts_Carbohydrate";
    public static final String LearningLibrary_recipe_nutrition_facts_Cholesterol = "LearningLibrary_recipe_nutrition_facts_Cholesterol";
    public static final String LearningLibrary_recipe_nutrition_facts_DietaryFiber = "LearningLibrary_recipe_nutrition_facts_DietaryFiber";
    public static final String LearningLibrary_recipe_nutrition_facts_Fat = "LearningLibrary_recipe_nutrition_facts_Fat";
    public static final String LearningLibrary_recipe_nutrition_facts_Potassium = "LearningLibrary_recipe_nutrition_facts_Potassium";
    public static final String LearningLibrary_recipe_nutrition_facts_Protein = "LearningLibrary_recipe_nutrition_facts_Protein";
    public static final String LearningLibrary_recipe_nutrition_facts_Saturated_Fat = "LearningLibrary_recipe_nutrition_facts_Saturated_Fat";
    public static final String LearningLibrary_recipe_nutrition_facts_ServingSize = "LearningLibrary_recipe_nutrition_facts_ServingSize";
    public static final String LearningLibrary_recipe_nutrition_facts_Sodium = "LearningLibrary_recipe_nutrition_facts_Sodium";
    public static final String LearningLibrary_recipe_nutrition_facts_Sugar = "LearningLibrary_recipe_nutrition_facts_Sugar";
    public static final String LearningLibrary_recipe_nutrition_facts_Total_Sugar = "LearningLibrary_recipe_nutrition_facts_Total_Sugar";
    public static final String LearningLibrary_search_Article_Title = "LearningLibrary_search_Article_Title";
    public static final String LearningLibrary_search_Diabetes_Library_Title = "LearningLibrary_search_Diabetes_Library_Title";
    public static final String LearningLibrary_search_Diabetes_Videos_Title = "LearningLibrary_search_Diabetes_Videos_Title";
    public static final String LearningLibrary_search_Healthy_Recipes_Title = "LearningLibrary_search_Healthy_Recipes_Title";
    public static final String LearningLibrary_search_Living_With_Diabetes_Title = "LearningLibrary_search_Living_With_Diabetes_Title";
    public static final String LearningLibrary_search_No_Items_Available_Message = "LearningLibrary_search_No_Items_Available_Message";
    public static final String LearningLibrary_search_Title = "LearningLibrary_search_Title";
    public static final String LearningLibrary_search_Videos_Title = "LearningLibrary_search_Videos_Title";

    public static final String LogBookChartsView_AMBULATORY_GLUCOSE_PROFILE = "LogBookChartsView_AMBULATORY_GLUCOSE_PROFILE";
    public static final String LogBookChartsView_BG_READINGS = "LogBookChartsView_BG_READINGS";
    public static final String LogBookChartsView_BP_READINGS = "LogBookChartsView_BP_READINGS";
    public static final String LogBookChartsView_HOME_CARD_TITLE_PIE_CHART = "LogBookChartsView_HOME_CARD_TITLE_PIE_CHART";
    public static final String LogBookChartsView_INFO_LINE_CHART_ACTIVITY_SUBTITLE = "LogBookChartsView_INFO_LINE_CHART_ACTIVITY_SUBTITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_ACTIVITY_TITLE = "LogBookChartsView_INFO_LINE_CHART_ACTIVITY_TITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAILY_BP_SUBTITLE = "LogBookChartsView_INFO_LINE_CHART_DAILY_BP_SUBTITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAILY_BP_TITLE = "LogBookChartsView_INFO_LINE_CHART_DAILY_BP_TITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAILY_SUBTITLE = "LogBookChartsView_INFO_LINE_CHART_DAILY_SUBTITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAILY_TITLE = "LogBookChartsView_INFO_LINE_CHART_DAILY_TITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAY_BP_SUBTITLE = "LogBookChartsView_INFO_LINE_CHART_DAY_BP_SUBTITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAY_BP_TITLE = "LogBookChartsView_INFO_LINE_CHART_DAY_BP_TITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_BP_SUBTITLE = "LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_BP_SUBTITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_BP_TITLE = "LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_BP_TITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_SUBTITLE = "LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_SUBTITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_TITLE = "LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_TITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAY_SUBTITLE = "LogBookChartsView_INFO_LINE_CHART_DAY_SUBTITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAY_TITLE = "LogBookChartsView_INFO_LINE_CHART_DAY_TITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_WEIGHT = "LogBookChartsView_INFO_LINE_CHART_WEIGHT";
    public static final String LogBookChartsView_INFO_LINE_CHART_WEIGHT_SUBTITLE = "LogBookChartsView_INFO_LINE_CHART_WEIGHT_SUBTITLE";
    public static final String LogBookChartsView_INFO_MSG_LINE_CHART_ACTIVITY = "LogBookChartsView_INFO_MSG_LINE_CHART_ACTIVITY";
    public static final String LogBookChartsView_INFO_MSG_LINE_CHART_DAILY = "LogBookChartsView_INFO_MSG_LINE_CHART_DAILY";
    public static final String LogBookChartsView_INFO_MSG_LINE_CHART_DAILY_BP = "LogBookChartsView_INFO_MSG_LINE_CHART_DAILY_BP";
    public static final String LogBookChartsView_INFO_MSG_LINE_CHART_DAY = "LogBookChartsView_INFO_MSG_LINE_CHART_DAY";
    public static final String LogBookChartsView_INFO_MSG_LINE_CHART_DAY_BP = "LogBookChartsView_INFO_MSG_LINE_CHART_DAY_BP";
    public static final String LogBookChartsView_INFO_MSG_LINE_CHART_DAY_OF_WEEK = "LogBookChartsView_INFO_MSG_LINE_CHART_DAY_OF_WEEK";
    public static final String LogBookChartsView_INFO_MSG_LINE_CHART_DAY_OF_WEEK_BP = "LogBookChartsView_INFO_MSG_LINE_CHART_DAY_OF_WEEK_BP";
    public static final String LogBookChartsView_INFO_MSG_LINE_CHART_WEIGHT = "LogBookChartsView_INFO_MSG_LINE_CHART_WEIGHT";
    public static final String LogBookChartsView_INFO_MSG_PIE_CHART = "LogBookChartsView_INFO_MSG_PIE_CHART";
    public static final String LogBookChartsView_INFO_MSG_PIE_CHART_AFTER_MEAL = "LogBookChartsView_INFO_MSG_PIE_CHART_AFTER_MEAL";
    public static final String LogBookChartsView_INFO_MSG_PIE_CHART_BEFORE_MEAL = "LogBookChartsView_INFO_MSG_PIE_CHART_BEFORE_MEAL";
    public static final String LogBookChartsView_INFO_TITLE_PIE_CHART = "LogBookChartsView_INFO_TITLE_PIE_CHART";

    /*LogBook*/
    public static final String LogbookListView_STEPS = "LogbookListView_STEPS";
    public static final String LogbookListView_STEP_DESCRIPTION = "LogbookListView_STEP_DESCRIPTION";
    public static final String LogbookListView_MED_DESCRIPTION = "LogbookListView_MED_DESCRIPTION";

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

    public static final String LogbookDayChartView_NON_CGM_TITLE = "LogbookDayChartView_NON_CGM_TITLE";
    public static final String LogbookDayChartView_CGM_TITLE = "LogbookDayChartView_CGM_TITLE";
    public static final String LogbookDayChartView_INSULIN = "LogbookDayChartView_INSULIN";

    public static final String Logbook_Label_OVERVIEW = "Logbook_Label_OVERVIEW";
    public static final String Logbook_Overview_Trends_LBL_SEVEN_DAYS = "Logbook_Overview_Trends_LBL_SEVEN_DAYS";
    public static final String Logbook_Overview_Trends_LBL_FOURTEEN_DAYS = "Logbook_Overview_Trends_LBL_FOURTEEN_DAYS";
    public static final String Logbook_Overview_Trends_LBL_TWENTYONE_DAYS = "Logbook_Overview_Trends_LBL_TWENTYONE_DAYS";
    public static final String Logbook_Overview_Trends_LBL_THIRTY_DAYS = "Logbook_Overview_Trends_LBL_THIRTY_DAYS";

    /**
     * Both are key names whose value equals the identifier, despite resembling patterns. The
     * pattern-text counterparts are DATE_MMM_d_EEE_h_mm_a and LogBookGraphView_DATE_MMM_D.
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
     * MSG_SERVER_ERROR is static but not final, so it is not a compile-time constant. Every read
     * fetches the field's current value, any code can point it at a different key, and it cannot
     * serve as a switch case label. The final MSG_INSULIN beside it is copied into each class file
     * that uses it, so changing that literal takes effect only when those classes are recompiled.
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
     * Both values differ from their identifiers in case and wording:
     * Mhi_Education_and_Support_title_label and Mhi_Nutritional_Therapy_title_label.
     */
    public static final String MHI_EDUCATIONAL_AND_SUPPORT_TITLE_LABEL = "Mhi_Education_and_Support_title_label";
    public static final String MHI_NUTRITIONAL_THERAPY_TITLE_LABEL = "Mhi_Nutritional_Therapy_title_label";

    public static final String MSG_DISCONNECT_FROM_SHEALTH = "MSG_DISCONNECT_FROM_SHEALTH";
    /**
     * MONTH_DATE_YEAR holds the key-style MM_DD_YYYY, with upper-case DD and YYYY. The pattern
     * DATE_MM_dd_yyyy holds MM/dd/yyyy, so the two are different kinds of string and not
     * interchangeable.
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

    public static final String NO_MED_ADMINS_ADDED = "NO_MED_ADMINS_ADDED";

    public static final String MedicationManagedView_MEDICATION_LIST_TITLE = "MedicationManagedView_MEDICATION_LIST_TITLE";
    public static final String MedicationReminder_DIALOG_TITLE = "MedicationReminder_DIALOG_TITLE";
    public static final String MedicationReminder_DIALOG_MSG = "MedicationReminder_DIALOG_MSG";
    public static final String MyReport_REPORT_TO_BE_SENT_MESSAGE = "MyReport_REPORT_TO_BE_SENT_MESSAGE";
    public static final String MyReport_REPORT_SUCCESSFULLY_SENT_MESSAGE = "MyReport_REPORT_SUCCESSFULLY_SENT_MESSAGE";
    public static final String MessageListView_PROGRESS_DOWNLOADING_WEEKLY_SUMMARY = "MessageListView_PROGRESS_DOWNLOADING_WEEKLY_SUMMARY";
    public static final String MessageListView_MESSAGES_LIST_TITLE = "MessageListView_MESSAGES_LIST_TITLE";
    public static final String MessageListView_NO_MESSAGES = "MessageListView_NO_MESSAGES";
    public static final String MessageListView_PROGRESS_DOWNLOADING_MESSAGES = "MessageListView_PROGRESS_DOWNLOADING_MESSAGES";
    public static final String Message_DELETE_FOOD = "Message_DELETE_FOOD";
    public static final String MhiHealthView_SAVE_SUCCESSFULLY_MESSAGE = "MhiHealthView_SAVE_SUCCESSFULLY_MESSAGE";
    public static final String MhiProviderView_PROVIDER_MSG = "MhiProviderView_PROVIDER_MSG";
    public static final String MhiProviderView_PROVIDER_NOT_AVAILABLE_MESSAGE_1 = "MhiProviderView_PROVIDER_NOT_AVAILABLE_MESSAGE_1";
    public static final String MhiProviderView_PROVIDER_NOT_AVAILABLE_MESSAGE_2 = "MhiProviderView_PROVIDER_NOT_AVAILABLE_MESSAGE_2";
    public static final String MhiProviderView_FAX_LABEL = "MhiProviderView_FAX_LABEL";
    public static final String MhiPreventiveHealthView_VACCINATION = "MhiPreventiveHealthView_VACCINATION";
    public static final String MhiPrescriptionView_button_label_FILL = "MhiPrescriptionView_button_label_FILL";
    public static final String MhiPrescriptionView_button_label_REFILL = "MhiPrescriptionView_button_label_REFILL";
    public static final String MhiClinicalResultView_BP_SYSTOLIC_DIASTOLIC_VALUE_VALIDATION = "MhiClinicalResultView_BP_SYSTOLIC_DIASTOLIC_VALUE_VALIDATION";
    public static final String MhiClinicalResultView_RANGE_VALIDATION = "MhiClinicalResultView_RANGE_VALIDATION";
    public static final String MhiClinicalResultView_REQUIRED_FIELD_VALIDATION = "MhiClinicalResultView_REQUIRED_FIELD_VALIDATION";
    public static final String MhiClinicalResultView_AFTER_DECIMAL_VALIDATION = "MhiClinicalResultView_AFTER_DECIMAL_VALIDATION";
    public static final String MhiClinicalResultView_INVALID_DATA_TYPE = "MhiClinicalResultView_INVALID_DATA_TYPE";
   
    public static final String MhiPrescriptionInformationView_INFO_MSG = "MhiPrescriptionInformationView_INFO_MSG";
    public static final String MhiPrescriptionInformationView_SAMPLE_USER_INFO_MSG = "MhiPrescriptionInformationView_SAMPLE_USER_INFO_MSG";
    public static final String MhiLifeStyleView_EDIT_APPOINTMENT = "MhiLifeStyleView_EDIT_APPOINTMENT";
    public static final String MhiLifeStyleView_NEW_APPOINTMENT = "MhiLifeStyleView_NEW_APPOINTMENT";
    public static final String MhiLifeStyleView_APPOINTMENT_LABEL = "MhiLifeStyleView_APPOINTMENT_LABEL";
    public static final String MhiLifeStyleView_BMI_LABEL = "MhiLifeStyleView_BMI_LABEL";
    public static final String MhiLifeStyleView_Calculated_BMI = "MhiLifeStyleView_Calculated_BMI";
    public static final String MhiLifeStyleView_Height = "MhiLifeStyleView_Height";
    public static final String MhiLifeStyleView_Weight = "MhiLifeStyleView_Weight";
    public static final String MhiLifeStyleView_HEIGHT_RANGE_VALIDATION_CMS = "MhiLifeStyleView_HEIGHT_RANGE_VALIDATION_CMS";
    public static final String MhiLifeStyleView_CM_FIELD_VALIDATION = "MhiLifeStyleView_CM_FIELD_VALIDATION";
    public static final String MhiLifeStyleView_FEET_FIELD_VALIDATION = "MhiLifeStyleView_FEET_FIELD_VALIDATION";
    public static final String MhiLifeStyleView_INCH_FIELD_VALIDATION = "MhiLifeStyleView_INCH_FIELD_VALIDATION";
    public static final String MhiLifeStyleView_Tobacco_Usage_YEAR_RANGE_VALIDATION = "MhiLifeStyleView_Tobacco_Usage_YEAR_RANGE_VALIDATION";
    public static final String MhiLifeStyleView_Tobacco_Usage_YEAR_FIELD_VALIDATION = "MhiLifeStyleView_Tobacco_Usage_YEAR_FIELD_VALIDATION";
    public static final String MhiLifeStyleView_Tobacco_Usage_PACKS_VALIDATION = "MhiLifeStyleView_Tobacco_Usage_PACKS_VALIDATION";
    public static final String MhiLifeStyleView_WEIGH_RANGE_VALIDATION_LBS = "MhiLifeStyleView_WEIGH_RANGE_VALIDATION_LBS";
    public static final String MhiLifeStyleView_WEIGHT_FIELD_VALIDATION = "MhiLifeStyleView_WEIGHT_FIELD_VALIDATION";
    public static final String MhiLifeStyleView_WEIGH_RANGE_VALIDATION_KG = "MhiLifeStyleView_WEIGH_RANGE_VALIDATION_KG";
    public static final String MhiLifeStyleView_APPOINTMENT_CONFIRMATION_TITLE = "MhiLifeStyleView_APPOINTMENT_CONFIRMATION_TITLE";
    public static final String MhiLifeStyleView_APPOINTMENT_CONFIRMATION_MSG = "MhiLifeStyleView_APPOINTMENT_CONFIRMATION_MSG";
    public static final String MhiLifeStyleView_APPOINTMENT_REMINDER_DESC = "MhiLifeStyleView_APPOINTMENT_REMINDER_DESC";
    public static final String MhiLifeStyleView_LBL_INCH = "MhiLifeStyleView_LBL_INCH";
    public static final String MhiLifeStyleView_LBL_FEET = "MhiLifeStyleView_LBL_FEET";
    public static final String MhiLifeStyleView_LBL_LBS = "MhiLifeStyleView_LBL_LBS";
    public static final String MhiLifeStyleView_LBL_KG = "MhiLifeStyleView_LBL_KG";
    public static final String MhiLifeStyleView_LBL_CM = "MhiLifeStyleView_LBL_CM";
    public static final String MhiLifeStyleView_SMOKING_LABEL = "MhiLifeStyleView_SMOKING_LABEL";
    
    public static final String PLAN_MEALS_AND_CREATE_GROCERY_LIST = "PLAN_MEALS_AND_CREATE_GROCERY_LIST";
    public static final String Meter_Sync_DATA_IMPORT_SUCCESS = "Meter_Sync_DATA_IMPORT_SUCCESS";
    public static final String Meter_Sync_DEVICE_DETECTION_FAILURE = "Meter_Sync_DEVICE_DETECTION_FAILURE";
    public static final String Meter_Sync_NO_DATA_FOUND = "Meter_Sync_NO_DATA_FOUND";
    public static final String Meter_Sync_IMPORT_DATA = "Meter_Sync_IMPORT_DATA";
    public static final String Meter_Sync_DEVICE_NOT_FOUND = "Meter_Sync_DEVICE_NOT_FOUND";

    public static final String MedSearchBarView_MED_SEARCH_PROGRESS_BAR_MSG = "MedSearchBarView_MED_SEARCH_PROGRESS_BAR_MSG";

    /**
     * Six Mhi_ fields in this run are static but not final; only Mhi_status_label is final. The
     * literal here is only their starting value, and every use reads whatever the field holds at
     * that moment.
     */
    public static String Mhi_History_List_Title_Date_label = "Mhi_History_List_Title_Date_label";
    public static String Mhi_History_List_Title_Series_Completed_label = "Mhi_History_List_Title_Series_Completed_label";
    public static String Mhi_Systolic_label = "Mhi_Systolic_label";
    public static String Mhi_Diastolic_label = "Mhi_Diastolic_label";
    public static final String Mhi_status_label = "Mhi_status_label";
    public static String Mhi_WHAT_IS_label = "Mhi_WHAT_IS_label";
    public static String Mhi_RESULT_label = "Mhi_RESULT_label";
    // Medication Reminder
    public static final String MedScheduleScreen_LBL_TIME_OF_DAY = "MedScheduleScreen_LBL_TIME_OF_DAY";
    public static final String MedScheduleScreen_LBL_MEAL = "MedScheduleScreen_LBL_MEAL";
    public static final String MedScheduleScreen_LBL_REMINDER = "MedScheduleScreen_LBL_REMINDER";
    public static final String MedScheduleScreen_LBL_ADD_TO_MEDICATION_LIST = "MedScheduleScreen_LBL_ADD_TO_MEDICATION_LIST";
    public static final String MedScheduleScreen_add_another_medication = "MedScheduleScreen_add_another_medication";
    public static final String MedScheduleScreen_im_done = "MedScheduleScreen_im_done";
    

    public static final String MedPrescriptionEntryView_TITLE_DAYS = "MedPrescriptionEntryView_TITLE_DAYS";
    public static final String MedPrescriptionEntryView_TITLE_ADD = "MedPrescriptionEntryView_TITLE_ADD";
    public static final String MedPrescriptionEntryView_TITLE_EDIT = "MedPrescriptionEntryView_TITLE_EDIT";
    public static final String MedPrescriptionEntryView_TITLE_DAY_OF_MONTH = "MedPrescriptionEntryView_TITLE_DAY_OF_MONTH";
    public static final String MedPrescriptionEntryView_WEEK_DAY_PICKER_HEADER = "MedPrescriptionEntryView_WEEK_DAY_PICKER_HEADER";

    public static final String MedSearchBarView_NO_RESULT_MSG = "MedSearchBarView_NO_RESULT_MSG";
    public static final String MedSearchBarView_MED_NOT_FOUND_TITLE = "MedSearchBarView_MED_NOT_FOUND_TITLE";
    public static final String MedicationList_LBL_MED_SCHEDULE = "MedicationList_LBL_MED_SCHEDULE";
    public static final String Mhi_FREQUENCY_LBL_DAILY = "Mhi_FREQUENCY_LBL_DAILY";
    public static final String Mhi_FREQUENCY_LBL_WEEKLY = "Mhi_FREQUENCY_LBL_WEEKLY";
    public static final String Mhi_FREQUENCY_LBL_MONTHLY = "Mhi_FREQUENCY_LBL_MONTHLY";
    public static final String MedicationList_LBL_RECORD_MEDS = "MedicationList_LBL_RECORD_MEDS";
    public static final String MedicationList_LBL_RECORD_MEDS_SUBTITLE = "MedicationList_LBL_RECORD_MEDS_SUBTITLE";
    public static final String MedicationList_LBL_IMPORT_MEDS = "MedicationList_LBL_IMPORT_MEDS";
    public static final String MedicationList_LBL_IMPORT_MEDS_SUBTITLE = "MedicationList_LBL_IMPORT_MEDS_SUBTITLE";
    public static final String MedicationList_LBL_MEDICATION_LIST = "MedicationList_LBL_MEDICATION_LIST";
    public static final String MedPrescriptionInsulinView_VIDEO_LINK_TEXT = "MedPrescriptionInsulinView_VIDEO_LINK_TEXT";
    public static final String MedPrescriptionNonInsulinView_VIDEO_LINK_TEXT = "MedPrescriptionNonInsulinView_VIDEO_LINK_TEXT";
    
    public static final String MedReminderEntryView_LBL_MED_BREAKFAST_SLOT = "MedReminderEntryView_LBL_MED_BREAKFAST_SLOT";
    public static final String MedReminderEntryView_LBL_MED_LUNCH_SLOT = "MedReminderEntryView_LBL_MED_LUNCH_SLOT";
    public static final String MedReminderEntryView_LBL_MED_DINNER_SLOT = "MedReminderEntryView_LBL_MED_DINNER_SLOT";

    // diabetes string resources
    public static final String NUTRITION = "NUTRITION";
    public static final String PDF_Title = "PDF_Title";
    public static final String PDF_Footer = "PDF_Footer";
    public static final String PDF_Footer_GroceryList = "PDF_Footer_GroceryList";
    public static final String PDF_Name = "PDF_Name";
    public static final String Oil_Fats="Oil_Fats";
    public static final String One_serving_equals_label="One_serving_equals_label";
    public static final String One_serving_equals_label_for_fruits="One_serving_equals_label_for_fruits";
    public static final String One_serving_equals_label_for_vegitables="One_serving_equals_label_for_vegitables";
    public static final String POTASSIUM_IN_mGRAMS="POTASSIUM_IN_mGRAMS";
    public static final String Nutrition_Information="Nutrition_Information";
    public static final String Nutrition_info="Nutrition_info";
    
    public static final String PREGNANCY_DUE_DATE = "PREGNANCY_DUE_DATE";
    public static final String PREGNANCY_HEIGHT = "PREGNANCY_HEIGHT";

    public static final String NEW_ENTRY_SCREENS_DATE_FORMAT = "NEW_ENTRY_SCREENS_DATE_FORMAT";

    //############## Medication String resources ######################
    public static final String MedPrescriptionInsulinView_CREATE = "MedPrescriptionInsulinView_CREATE";
    public static final String MedPrescriptionInsulinView_LUNCH = "MedPrescriptionInsulinView_LUNCH";
    public static final String MedPrescriptionInsulinView_DINNER = "MedPrescriptionInsulinView_DINNER";
    public static final String MedPrescriptionInsulinView_BREAKFAST = "MedPrescriptionInsulinView_BREAKFAST";
    public static final String MedPrescriptionInsulinView_BEDTIME = "MedPrescriptionInsulinView_BEDTIME";
    public static final String MedPrescriptionInsulinView_AS_NEEDED = "MedPrescriptionInsulinView_AS_NEEDED";
    public static final String MedPrescriptionInsulinView_FOR_DOSE_AND_UOM = "MedPrescriptionInsulinView_FOR_DOSE_AND_UOM";

    // OTCTORX
    public static final String OTC_TO_RX_PRESCRIPTION_REQUEST_SENT_DIALOG_TITLE = "OTC_TO_RX_PRESCRIPTION_REQUEST_SENT_DIALOG_TITLE";
    public static final String OTC_TO_RX_PRESCRIPTION_REQUEST_SENT_DIALOG_CONTENT = "OTC_TO_RX_PRESCRIPTION_REQUEST_SENT_DIALOG_CONTENT";
    public static final String OTCTORX_REQUEST_STATUS_CANCELLED = "OTCTORX_REQUEST_STATUS_CANCELLED";
    public static final String OTCTORX_REQUEST_STATUS_SENT = "OTCTORX_REQUEST_STATUS_SENT";
    public static final String OTCTORX_REQUEST_STATUS_PENDING = "OTCTORX_REQUEST_STATUS_PENDING";
    public static final String OTCTORX_REQUEST_STATUS_FAILED = "OTCTORX_REQUEST_STATUS_FAILED";
    public static final String OTCTORX_REQUEST_STATUS_STATUS_DELETED = "OTCTORX_REQUEST_STATUS_STATUS_DELETED";
    public static final String OTRCACUSTOMERCARENUMBER = "OTRCACUSTOMERCARENUMBER";

    public static final String Mhi_CF_PRESCRIPTION_MSG = "Mhi_CF_PRESCRIPTION_MSG";
    public static final String Mhi_ICR_PRESCRIPTION_MSG = "Mhi_ICR_PRESCRIPTION_MSG";
    public static final String Mhi_SS_PRESCRIPTION_MSG = "Mhi_SS_PRESCRIPTION_MSG";
    public static final String Mhi_CF_DOSE_DESCRIPTION_MSG_WITH_TARGET = "Mhi_CF_DOSE_DESCRIPTION_MSG_WITH_TARGET";
    public static final String Mhi_ICR_DOSE_DESCRIPTION_MSG = "Mhi_ICR_DOSE_DESCRIPTION_MSG";
    public static final String Mhi_SS_ITEM_RANGE_MSG_UPPER_BG_UNDEFINED = "Mhi_SS_ITEM_RANGE_MSG_UPPER_BG_UNDEFINED";
    public static final String Mhi_SS_ITEM_RANGE_MSG_UPPER_BG_DEFINED = "Mhi_SS_ITEM_RANGE_MSG_UPPER_BG_DEFINED";
    public static final String Mhi_CF_DOSE_DESCRIPTION_MSG = "Mhi_CF_DOSE_DESCRIPTION_MSG";
    public static final String Mhi_LBL_ALL_DOSES_SAME = "Mhi_LBL_ALL_DOSES_SAME";
    public static final String Mhi_LBL_ALL_DOSES_SAME_FOR_ONCE_IN_A_DAY = "Mhi_LBL_ALL_DOSES_SAME_FOR_ONCE_IN_A_DAY";
    public static final String Mhi_LBL_FOR_WEEKLY_MONTHLY_DOSE = "Mhi_LBL_FOR_WEEKLY_MONTHLY_DOSE";
    public static final String Mhi_LBL_1ST_TIME = "Mhi_LBL_1ST_TIME";
    public static final String Mhi_LBL_2ND_TIME = "Mhi_LBL_2ND_TIME";
    public static final String Mhi_LBL_3RD_TIME = "Mhi_LBL_3RD_TIME";
    public static final String Mhi_LBL_4TH_TIME = "Mhi_LBL_4TH_TIME";
    public static final String Mhi_LBL_FIXED_DOSE_ALL_CAPS = "Mhi_LBL_FIXED_DOSE_ALL_CAPS";
    public static final String Mhi_LBL_SLIDING_SCALE_ALL_CAPS = "Mhi_LBL_SLIDING_SCALE_ALL_CAPS";
    public static final String Mhi_LBL_INSULIN_To_CARB_RATIO_ALL_CAPS = "Mhi_LBL_INSULIN_To_CARB_RATIO_ALL_CAPS";
    public static final String Mhi_LBL_CORRECTION_FACTOR_ALL_CAPS = "Mhi_LBL_CORRECTION_FACTOR_ALL_CAPS";
    public static final String Mhi_MED_TAKEN_REASON = "Mhi_MED_TAKEN_REASON";
    public static final String Mhi_MED_FOR_THE_TREATMENT_OF = "Mhi_MED_FOR_THE_TREATMENT_OF";
    /**
     * Med_REASON_label is the only non-final field in this block, so its uses read the current
     * field value rather than a copied literal.
     */
    public static String Med_REASON_label = "Med_REASON_label";
    public static final String MedPrescriptionInsulinView_SLIDING_SCALE_TITLE = "MedPrescriptionInsulinView_SLIDING_SCALE_TITLE";
    public static final String MedPrescriptionInsulinView_CORRECTION_FACTOR_TITLE = "MedPrescriptionInsulinView_CORRECTION_FACTOR_TITLE";
    public static final String MedPrescriptionInsulinView_INSULIN_TO_CARB_RATIO_TITLE = "MedPrescriptionInsulinView_INSULIN_TO_CARB_RATIO_TITLE";

    public static final String MedPrescriptionInsulinView_COMBINATIONS_FIXED_DOSE_AND_CORRECTION_FACTOR = "MedPrescriptionInsulinView_COMBINATIONS_FIXED_DOSE_AND_CORRECTION_FACTOR";
    public static final String MedPrescriptionInsulinView_COMBINATIONS_FIXED_DOSE_AND_SLIDING_SCALE = "MedPrescriptionInsulinView_COMBINATIONS_FIXED_DOSE_AND_SLIDING_SCALE";
    public static final String MedPrescriptionInsulinView_COMBINATIONS_INSULIN_TO_CARB_RATIO_AND_CORRECTION_FACTOR = "MedPrescriptionInsulinView_COMBINATIONS_INSULIN_TO_CARB_RATIO_AND_CORRECTION_FACTOR";
    public static final String MedPrescriptionInsulinView_COMBINATIONS_INSULIN_TO_CARB_RATIO_AND_SLIDING_SCALE = "MedPrescriptionInsulinView_COMBINATIONS_INSULIN_TO_CARB_RATIO_AND_SLIDING_SCALE";

    public static final String MedPrescriptionInsulinView_CONSUMPTION_MODE_INFO_DESCRIPTION = "MedPrescriptionInsulinView_CONSUMPTION_MODE_INFO_DESCRIPTION";
    public static final String MedPrescriptionInsulinView_CONSUMPTION_MODE_SELECT = "MedPrescriptionInsulinView_CONSUMPTION_MODE_SELECT";
    public static final String MedPrescriptionInsulinView_CONSUMPTION_MODE_FIXED_AMOUNT = "MedPrescriptionInsulinView_CONSUMPTION_MODE_FIXED_AMOUNT";

    //PREMIX Titration
    public static final String PREMIX_TITRATION_Completion_Insulin_Desc = "PREMIX_TITRATION_Completion_Insulin_Desc";
    public static final String PREMIX_TITRATION_LBL_Dose_Decrease = "PREMIX_TITRATION_LBL_Dose_Decrease";
    public static final String PREMIX_TITRATION_LBL_Dose_Increase = "PREMIX_TITRATION_LBL_Dose_Increase";
    public static final String PREMIX_TITRATION_More_Detail_Titration_Instructions = "PREMIX_TITRATION_More_Detail_Titration_Instructions";

   public static final String STR_IMAGE = "$image";



   /**
    * STR_TIME holds the lower-case $time, while STR_DOLLAR_TIME and TIME both hold $TIME.
    * STR_WEIGHT holds $weight against $WEIGHT in DOLLAR_WEIGHT. Each pair is different text, so a
    * template written with one spelling is not filled by the other constant, while STR_DOLLAR_TIME
    * and TIME are fully interchangeable.
    */
   public static final String STR_TIME = "$time";
   public static final String STR_WEIGHT = "$weight";


   public static final String STR_DOLLAR_FC = "$FC";
   public static final String STR_DOLLAR_LA = "$LA";


   public static final String STR_DOLLAR_SCHEDULE_TYPE = "$SCHEDULE_TYPE";

   public static final String STR_DOLLAR_SUGGESTED_BG_PAIRS = "$SUGGESTEDBGPAIRS";

   public static final String STR_ENTRY_ID = "$ENTRY_ID";

   public static final String STR_RANGE_MIN = "$MIN_RANGE";

   /**
    * The token is $basePath. The identifier describes a use rather than the token's text, so
    * search templates for $basePath.
    */
   public static final String STR_LIVING_WITH_DIABETES_PATH = "$basePath";

   public static final String STR_DOSE_SLIDING_SCALE_RANGE = "$sliding_scale_range";

   public static final String STR_DOSE_SLIDING_SCALE_CONTENT = "$sliding_scale_content";

   /**
    * MESSAGE_ATTACHMENT_HTML_CONTENT, declared earlier, is a link whose href is $url followed by
    * messageAttachmentID=$msg_attachment_id and attachmentID=$attachment_id, with $title as its
    * text and a line break after it. STR_URL, this constant and STR_TITLE match three of those
    * tokens, and no constant here holds $attachment_id. Neither id token occurs inside the other,
    * because the dollar sign starts each one, so four replaceFirst calls in any order fill one
    * link.
    */
   public static final String STR_MESSAGE_ATTACHMENT_ID = "$msg_attachment_id";
  
   public static final String Survey_TITLE = "Survey_TITLE";
   public static final String Survey_COMPLETED_DIALOG_TITLE = "Survey_COMPLETED_DIALOG_TITLE";
   public static final String Survey_COMPLETED_DIALOG_MSG = "Survey_COMPLETED_DIALOG_MSG";
   public static final String Survey_LATER_PLEASE_LBL = "Survey_LATER_PLEASE_LBL";
   public static final String Survey_TAKE_SURVEY_LBL = "Survey_TAKE_SURVEY_LBL";

   /**
    * STR_TITLE and STR_DOLLAR_TITLE hold the same text, $title, as do STR_URL and STR_VIDEO_URL
    * with $url. Either constant of a pair fills the same token.
    */
   public static final String STR_TITLE = "$title";

   public static final String STR_URL = "$url";

   public static final String STR_ITEAM_NAME = "$ITEAM_NAME";
   public static final String STR_PROVIDER_NAME = "$PROVIDER_NAME";

   public static final String STR_GROUP_NAME             = "$GroupName";

   public static final String STR_EXAMPLE                = "$example";
   public static final String STR_DOLLAR_CALORIE         = "$calorie";
   public static final String STR_DOLLAR_TIME            = "$TIME";
   public static final String STR_DOLLAR_DATE            = "$DATE";
   public static final String STR_SCHEDULED              = "$scheduled";
   public static final String STR_DOLLAR_TAKEN_REASON    = "$takenReason";
   /**
    * $EM is the first three characters of $EMAIL (STR_DOLLAR_EMAIL). In a string holding $EMAIL, a
    * replaceFirst for STR_EM issued first can match inside it and leave AIL after the replacement,
    * so replace $EMAIL before $EM.
    */
   public static final String STR_EM                     = "$EM";
   public static final String STR_SN                     = "$SN";
   public static final String STR_FN                     = "$FN";
   public static final String STR_ET                     = "$ET";
 
   public static final String STR_DIV                    = "$div";

   public static final String STR_DOLLAR_COUNT           = "$count";
   /**
    * The token $OTRCACUSTOMERCARENUMBER differs from the key OTRCACUSTOMERCARENUMBER only by its
    * leading dollar sign; one is a token and the other a key name.
    */
   public static final String STR_DOLLAR_OTRCACUSTOMERCARENUMBER = "$OTRCACUSTOMERCARENUMBER";
   public static final String STR_DOLLAR_CURRENT_COUNT           = "$CURRENT_COUNT";
   public static final String STR_DOLLAR_TOTAL_COUNT           = "$TOTAL_COUNT";

   public static final String STR_DOLLAR_ACTIVITY_1 = "$ACTIVITY1";
   public static final String STR_DOLLAR_ACTIVITY_2 = "$ACTIVITY2";
   public static final String STR_PLATFORM = "$Platform";
   public static final String STR_DOB = "$DOB";
   /**
    * $HR (STR_HR) is the first three characters of $HRO. In text holding $HRO, a replaceFirst for
    * STR_HR issued first can match inside it, so replace STR_DOLLAR_HRO before STR_HR.
    */
   public static final String STR_DOLLAR_HRO = "$HRO";
   public static final String STR_DOLLAR_FAQ = "$FAQ";
   public static final String STR_DOLLAR_TIP_15_15 = "$tip_15_15";
   public static final String STR_DOLLAR_TIP_30_15 = "$tip_30_15";
   /**
    * The token texts here do not follow their identifiers: STR_DOLLAR_GLP holds $basalGLP1 and
    * STR_DOLLAR_OAUTH_CODE holds $AuthCode. Search templates for the values.
    */
   public static final String STR_DOLLAR_GLP = "$basalGLP1";
   public static final String STR_DOLLAR_OAUTH_CODE = "$AuthCode";
   public static final String STR_DOLLAR_STATUS = "$Status";
   public static final String STR_DOLLAR_TYPE_ID = "$TypeId";
   public static final String STR_DOLLAR_REDIRECT_URL = "$RedirectUrl";
   public static final String STR_DOLLAR_APP_ID = "$AppId";
   /**
    * $UOM does not occur inside $WEIGHTUOM, $HEIGHTUOM or $ELOGBGUOM even though they end in UOM,
    * because their only dollar sign is at the start. Those tokens and STR_UOM can therefore be
    * replaced in any order.
    */
   public static final String STR_UOM = "$UOM";

   /**
    * Each UNICODE_VALUE_ constant holds one precomposed fraction character, not a key. The seven
    * cover a quarter, a half, three quarters and the four odd eighths. Even eighths are absent
    * because 2/8, 4/8 and 6/8 reduce to the first three.
    */
   public static final String UNICODE_VALUE_OF_QUATER = "¼";
   public static final String UNICODE_VALUE_OF_THREE_FOURTH = "¾";
   public static final String UNICODE_VALUE_OF_HALF = "½";
   public static final String UNICODE_VALUE_OF_THREE_EIGHT = "⅜";
   public static final String UNICODE_VALUE_OF_FIVE_EIGHT = "⅝";
   public static final String UNICODE_VALUE_OF_SEVEN_EIGHT= "⅞";
   public static final String UNICODE_VALUE_OF_ONE_EIGHT="⅛";

   /**
    * Telephone link in which $CUSTOMER_CARE_NUMBER appears twice, first in the tel: href and then
    * as the visible text. replaceFirst changes only the first match, so filling it with
    * STR_DOLLAR_CUSTOMER_CARE_NUMBER takes two calls. After one call the href carries the number
    * but the link still shows the raw token.
    */
   public static final String VIRTUAL_TRAINING_CUSTOMER_CARE_NUMBER_HTML_CONTENT = "<a href=\"tel:$CUSTOMER_CARE_NUMBER\">$CUSTOMER_CARE_NUMBER</a>";

   public static final String Video_Call_Morning = "Video_Call_Morning";
   public static final String Video_Call_Afternoon = "Video_Call_Afternoon";
   /**
    * Both VIDEO_CALL_ values are lower case, and the first drops the _ALERT_DESC suffix of its
    * identifier, holding video_call_already_requested.
    */
   public static final String VIDEO_CALL_ALREADY_REQUESTED_ALERT_DESC = "video_call_already_requested";
   public static final String VIDEO_CALL_SUCCESS_ALERT_DESC = "video_call_success_alert_desc";

   public static final String SettingDailyScheduleView_ERROR_MESSAGE = "SettingDailyScheduleView_ERROR_MESSAGE";

   public static final String UNABLE_TO_LINK_WITH_GOOGLE = "UNABLE_TO_LINK_WITH_GOOGLE";
   public static final String UNABLE_TO_LINK_WITH_APPLE = "UNABLE_TO_LINK_WITH_APPLE";
   /**
    * These two hold finished English sentences rather than keys, unlike almost every other field
    * here. They carry no key, so nothing in this class ties them to a translation.
    */
   public static final String TIME_ZONE_UPDATE_CAUTION_TITLE = "Caution Message";
   public static final String TIME_ZONE_UPDATE_CAUTION_DESCRIPTION = "We observed there is a change in time zone in your device";

   public static final String TOTAL = "TOTAL";
   public static final String UNITS = "UNITS";
   public static final String TIME = "$TIME";

   /**
    * The token is $curriculum_name, not the CURRICULUM_TITLE wording of the identifier.
    */
   public static final String STR_CURRICULUM_TITLE = "$curriculum_name";
   public static final String STR_DOLLAR_A1CMAXTARGETVALUE = "$A1CMAXTARGETVALUE";
   public static final String STR_DOLLAR_BUILD = "$BUILD";
   public static final String STR_DOLLAR_COPYRIGHT = "$COPYRIGHT";
   public static final String STR_DOLLAR_CURRENT_STEP = "$CURRENT_STEP";
   public static final String STR_DOLLAR_CURRICULUM_FEATURE_NAME = "$CURRICULUM_FEATURE_NAME";
   /**
    * Three constants name a customer-care number in different spellings. CUSTOMERCARENUMBER is a
    * key, STR_DOLLAR_CUSTOMERCARENUMBER is the mixed-case token $CustomerCareNumber, and
    * STR_DOLLAR_CUSTOMER_CARE_NUMBER is the upper-case token $CUSTOMER_CARE_NUMBER that
    * VIRTUAL_TRAINING_CUSTOMER_CARE_NUMBER_HTML_CONTENT uses. A template carrying one spelling is
    * filled only by the matching constant.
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
   public static final String STR_DOLLAR_SUBTITLE = "$subtitle";
   public static final String STR_DOLLAR_TERMS_OF_USE = "$TERMS_OF_USE";
   public static final String STR_DOLLAR_TITLE = "$title";
   public static final String STR_DOLLAR_TOTAL_STEPS = "$TOTAL_STEPS";
   public static final String STR_DOLLAR_UNITS = "$units";
   public static final String STR_DOLLAR_USERNAME = "$USERNAME";
   public static final String STR_DOLLAR_VERSION = "$VERSION";
   public static final String STR_DOLLAR_WEEKDAYS = "$weekDays";
   public static final String STR_DOSE = "$Dose";
   public static final String STR_DOSE_BG_RANGE = "$bg_range";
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
    * Despite the STR_ prefix shared with the tokens, STR_FRIDAY_SHORT and the other STR_ weekday
    * _SHORT constants hold plain key names with no dollar sign; they are keys, not tokens.
    */
   public static final String STR_FRIDAY_SHORT = "STR_FRIDAY_SHORT";
   public static final String STR_HOW_LONG = "$how_long";
   public static final String STR_HR = "$HR";
   public static final String STR_IS_ARE = "$IsAre";
   public static final String STR_LN = "$LN";
   /**
    * The token texts are shorter than the identifiers: STR_MEAL_TYPE is $MEAL,
    * STR_MEDICATION_DESCRIPTION is $MedDesc and STR_MEDICATION_NAME is $MedName. $MedDesc and
    * $MedName share only their $Med start, so neither matches inside the other.
    */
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
    * The trailing underscore is part of $VIDEO_ID_. A replaceFirst with this token matches only
    * text that includes the underscore, and it removes that underscore along with the rest.
    */
   public static final String STR_VIDEO_ID = "$VIDEO_ID_";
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
    * TIME_h_mm_a is TIME_h_mm, a space, then TIME_a. The two smaller patterns give the time and
    * the marker separately, and the larger gives both in one string.
    */
   public static final String TIME_a = "a";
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

  /**
   * public final static and public static final are the same modifiers in a different order, so
   * these fields behave exactly like the static final ones above.
   */
  public final static String WEEKLY_REPORT_WEIGHT_SUBTITLE = "WEEKLY_REPORT_WEIGHT_SUBTITLE";

  public final static String WEIGHT_ENTRY_TITLE_LABEL = "WEIGHT_ENTRY_TITLE_LABEL";
  public final static String WEIGHT_ENTRY_MEASUREMENT_TYPE_SELF_RECORDED = "WEIGHT_ENTRY_MEASUREMENT_TYPE_SELF_RECORDED";
  public final static String WEIGHT_ENTRY_MEASUREMENT_TYPE_CLINIC_RECORDED = "WEIGHT_ENTRY_MEASUREMENT_TYPE_CLINIC_RECORDED";
  public final static String WeightEntryView_CURRENT_GOAL_LABEL = "WeightEntryView_CURRENT_GOAL_LABEL";
  public final static String WeightEntryView_SET_A_GOAL_WEIGHT = "WeightEntryView_SET_A_GOAL_WEIGHT";

  //WeightGoalSettingView
  public static final String WeightGoalSettingView_WEIGHT_RANGE_VALIDATION = "WeightGoalSettingView_WEIGHT_RANGE_VALIDATION";
  public static final String WeightGoalSettingView_TARGET_WEIGHT_VALIDATION_ERROR_MSG = "WeightGoalSettingView_TARGET_WEIGHT_VALIDATION_ERROR_MSG";
  public static final String WeightGoalSettingView_YOUR_CURRENT_WEIGHT_LABEL = "WeightGoalSettingView_YOUR_CURRENT_WEIGHT_LABEL";
  public static final String WeightGoalSettingView_WEIGHT_GOAL_MESSAGE = "WeightGoalSettingView_WEIGHT_GOAL_MESSAGE";
  public static final String WeightGoalSettingView_BTN_LBL_CALULATE_BMI = "WeightGoalSettingView_BTN_LBL_CALULATE_BMI";
  public static final String WeightGoalSettingView_BTN_LBL_SET_WEIGHT_GOAL = "WeightGoalSettingView_BTN_LBL_SET_WEIGHT_GOAL";
  public static final String WeightGoalSettingView_TARGET_WEIGHT_ERROR_TITLE = "WeightGoalSettingView_TARGET_WEIGHT_ERROR_TITLE";
  public static final String WeightGoalSettingView_GAIN_TARGET_WEIGHT_ERROR_MSG1 = "WeightGoalSettingView_GAIN_TARGET_WEIGHT_ERROR_MSG1";
  public static final String WeightGoalSettingView_GAIN_TARGET_WEIGHT_ERROR_MSG2 = "WeightGoalSettingView_GAIN_TARGET_WEIGHT_ERROR_MSG2";
  public static final String WeightGoalSettingView_LOSE_TARGET_WEIGHT_ERROR_MSG1 = "WeightGoalSettingView_LOSE_TARGET_WEIGHT_ERROR_MSG1";
  public static final String WeightGoalSettingView_LOSE_TARGET_WEIGHT_ERROR_MSG2 = "WeightGoalSettingView_LOSE_TARGET_WEIGHT_ERROR_MSG2";
  public static final String WeightGoalSettingView_TARGET_WEIGHT_ADJUST_GOAL_LBL = "WeightGoalSettingView_TARGET_WEIGHT_ADJUST_GOAL_LBL";
  public static final String WeightGoalSettingView_DECIMAL_VALIDATION_ERROR = "WeightGoalSettingView_DECIMAL_VALIDATION_ERROR";
  public static final String WeightGoalSettingView_FEET_AND_INCH_ERROR_MSG = "WeightGoalSettingView_FEET_AND_INCH_ERROR_MSG";
  public static final String WeightGoalSettingView_HEIGHT_IN_FEET_INCH = "WeightGoalSettingView_HEIGHT_IN_FEET_INCH";
  public static final String WeightGoalSettingView_BTN_LBL_CREATE_NEW_WEIGHT_GOAL = "WeightGoalSettingView_BTN_LBL_CREATE_NEW_WEIGHT_GOAL";
  public static final String WeightGoalSettingView_MAINTAIN_WEIGHT_LABEL = "WeightGoalSettingView_MAINTAIN_WEIGHT_LABEL";
  public static final String WeightGoalSettingView_GAIN_WEIGHT_LABEL = "WeightGoalSettingView_GAIN_WEIGHT_LABEL";
  public static final String WeightGoalSettingView_LOSE_WEIGHT_LABEL = "WeightGoalSettingView_LOSE_WEIGHT_LABEL";
  public static final String WeightGoalSettingView_RECENT_WEIGHT_LABEL = "WeightGoalSettingView_RECENT_WEIGHT_LABEL";
  public static final String WeightGoalSettingView_MAINTAIN_LABEL = "WeightGoalSettingView_MAINTAIN_LABEL";
  public static final String WeightGoalSettingView_GAIN_LABEL = "WeightGoalSettingView_GAIN_LABEL";
  public static final String WeightGoalSettingView_LOSE_LABEL = "WeightGoalSettingView_LOSE_LABEL";
  public static final String WeightGoalSettingView_YOUR_TARGET_WEIGHT_LOSS_GOAL_LABEL = "WeightGoalSettingView_YOUR_TARGET_WEIGHT_LOSS_GOAL_LABEL";
  public static final String WeightGoalSettingView_YOUR_TARGET_WEIGHT_GAIN_GOAL_LABEL = "WeightGoalSettingView_YOUR_TARGET_WEIGHT_GAIN_GOAL_LABEL";
  public static final String WeightGoalSettingView_WEIGHT_GOAL_INFO_MSG = "WeightGoalSettingView_WEIGHT_GOAL_INFO_MSG";
  public static final String WeightGoalSettingView_WEIGHT_GOAL_INFO_TITLE = "WeightGoalSettingView_WEIGHT_GOAL_INFO_TITLE";
  public static final String WeightGoalSettingView_BTN_LBL_SET_TRACKING_REMINDER = "WeightGoalSettingView_BTN_LBL_SET_TRACKING_REMINDER";

  public static final String WeightGoalFeedbackView_WEIGHT_GOAL_FEEDBACK_TITLE_LABEL = "WeightGoalFeedbackView_WEIGHT_GOAL_FEEDBACK_TITLE_LABEL";
  //Weekly Challenge Feedback View
  public final static String WEEKLY_CHALLENGE_ACTIVITY_RECORD_TEXT = "WEEKLY_CHALLENGE_ACTIVITY_RECORD_TEXT";
  public final static String WEEKLY_CHALLENGE_BG_RECORD_TEXT = "WEEKLY_CHALLENGE_BG_RECORD_TEXT";
  public final static String WEEKLY_CHALLENGE_HEADING = "WEEKLY_CHALLENGE_HEADING";
  public final static String WEEKLY_CHALLENGE_MEAL_RECORD_TEXT = "WEEKLY_CHALLENGE_MEAL_RECORD_TEXT";
  public final static String WEEKLY_CHALLENGE_MEDS_RECORD_TEXT = "WEEKLY_CHALLENGE_MEDS_RECORD_TEXT";
  public final static String WEEKLY_CHALLENGE_SLEEP_RECORD_TEXT = "WEEKLY_CHALLENGE_SLEEP_RECORD_TEXT";
  public final static String WEEKLY_CHALLENGE_REMIND_ME_TO_ENTER_NEXT_BG = "WEEKLY_CHALLENGE_REMIND_ME_TO_ENTER_NEXT_BG";
  public final static String WEEKLY_CHALLENGE_REMIND_ME_TO_FINISH_MY_BG_PAIR = "WEEKLY_CHALLENGE_REMIND_ME_TO_FINISH_MY_BG_PAIR";
  public final static String WEEKLY_CHALLENGE_ADD_MEDICATION_POPUP_ADD_MEDICATION_BUTTON_TEXT = "WEEKLY_CHALLENGE_ADD_MEDICATION_POPUP_ADD_MEDICATION_BUTTON_TEXT";
  public final static String WEEKLY_CHALLENGE_ADD_MEDICATION_POPUP_SKIP_TEXT = "WEEKLY_CHALLENGE_ADD_MEDICATION_POPUP_SKIP_TEXT";
  public final static String WEEKLY_CHALLENGE_DIALOG_MESSAGE = "WEEKLY_CHALLENGE_DIALOG_MESSAGE";

  public final static String WEEKLY_CHALLENGE_DIALOG_TITLE = "WEEKLY_CHALLENGE_DIALOG_TITLE";
  public final static String WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION1 = "WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION1";
  public final static String WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION2 = "WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION2";
  public final static String WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION3 = "WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION3";
  public final static String WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION4 = "WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION4";
  public final static String WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION5 = "WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION5";
  public final static String WEEKLY_CHALLENGE_CAROUSEL_HEADING1 = "WEEKLY_CHALLENGE_CAROUSEL_HEADING1";
  public final static String WEEKLY_CHALLENGE_CAROUSEL_HEADING2 = "WEEKLY_CHALLENGE_CAROUSEL_HEADING2";
  public final static String WEEKLY_CHALLENGE_CAROUSEL_HEADING3 = "WEEKLY_CHALLENGE_CAROUSEL_HEADING3";
  public final static String WEEKLY_CHALLENGE_CAROUSEL_HEADING4 = "WEEKLY_CHALLENGE_CAROUSEL_HEADING4";
  public final static String WEEKLY_CHALLENGE_CAROUSEL_HEADING5 = "WEEKLY_CHALLENGE_CAROUSEL_HEADING5";

  // Weekly Report

  public final static String WEEKLY_REPORT_SUMMARY_LBL = "WEEKLY_REPORT_SUMMARY_LBL";
  public final static String WEEKLY_REPORT_AVERAGE_MED_LBL = "WEEKLY_REPORT_AVERAGE_MED_LBL";
  public final static String WEEKLY_REPORT_AVERAGE_LBL = "WEEKLY_REPORT_AVERAGE_LBL";
  /**
   * Several WEEKLY_REPORT_ title constants hold other keys. The symptoms, fruits-and-vegetables
   * and heart-rate titles hold LBL_ keys. The BP, sleep and activity titles hold global_label_BP,
   * global_label_SLEEP and global_label_ACTIVITY. The carbs, blood-glucose and medications titles
   * hold the same text as LBL_CARBS, LBL_BLOOD_GLUCOSE and LBL_MEDICATIONS. Each such pair reaches
   * one key through two names, so editing the literal in only one of them splits the pair.
   */
  public final static String WEEKLY_REPORT_SYMPTOMS_TITLE_LBL = "LBL_SYMPTOMS";
  public final static String WEEKLY_REPORT_MED_TWO_LINE_MSG = "WEEKLY_REPORT_MED_TWO_LINE_MSG";
  public final static String WEEKLY_REPORT_AVERAGE_MEALS_LBL = "WEEKLY_REPORT_AVERAGE_MEALS_LBL";
  public final static String WEEKLY_REPORT_AVERAGE_MEAL_LBL = "WEEKLY_REPORT_AVERAGE_MEAL_LBL";
  public final static String WEEKLY_REPORT_AVERAGE_BG_LBL = "WEEKLY_REPORT_AVERAGE_BG_LBL";
  public final static String WEEKLY_REPORT_BG_TWO_LINE_MSG = "WEEKLY_REPORT_BG_TWO_LINE_MSG";
  public final static String WEEKLY_REPORT_CARBS_SUB_TITLE_LBL = "WEEKLY_REPORT_CARBS_SUB_TITLE_LBL";
  public final static String WEEKLY_REPORT_CARB_TWO_LINE_MSG = "WEEKLY_REPORT_CARB_TWO_LINE_MSG";
  /**
   * The FASTACTINGINSULIN values here and the WEEKLY_SUMMARY_NO_ values below are all lower case
   * under upper-case identifiers; the lower-case value is the key text.
   */
  public final static String WEEKLY_REPORT_FASTACTINGINSULIN_SUB_TITLE_LBL = "weekly_report_fastactinginsulin_sub_title_lbl";
  public final static String WEEKLY_REPORT_FASTACTINGINSULIN_TITLE_LBL = "weekly_report_fastactinginsulin_title_lbl";
  public final static String WEEKLY_REPORT_BP_TITLE_LBL = "global_label_BP";
  public final static String WEEKLY_REPORT_BP_READINGS_LBL = "WEEKLY_REPORT_BP_READINGS_LBL";
  public final static String WEEKLY_REPORT_SLEEP_TWO_LINE_MSG = "WEEKLY_REPORT_SLEEP_TWO_LINE_MSG";
  public final static String WEEKLY_REPORT_SLEEP_TITLE_LBL = "global_label_SLEEP";
  public final static String WEEKLY_REPORT_BP_SUMMARY_LBL = "WEEKLY_REPORT_BP_SUMMARY_LBL";
  public final static String WEEKLY_REPORT_ACTIVITY_TWO_LINE_MSG = "WEEKLY_REPORT_ACTIVITY_TWO_LINE_MSG";
  public final static String WEEKLY_REPORT_ACTIVITY_TITLE_LBL = "global_label_ACTIVITY";
  public final static String WEEKLY_REPORT_CARBS_TITLE_LBL = "LBL_CARBS";
  public final static String WEEKLY_REPORT_BG_TITLE_LBL = "LBL_BLOOD_GLUCOSE";
  public final static String WEEKLY_REPORT_MEDICATIONS_TITLE_LBL = "LBL_MEDICATIONS";
  public final static String WEEKLY_REPORT_EXERCISE_ENTRIES_AVERAGING_LBL = "WEEKLY_REPORT_EXERCISE_ENTRIES_AVERAGING_LBL";
  public final static String WEEKLY_SUMMARY_NO_ACTIVITY_DESCRIPTION = "weekly_summary_no_activity_description";
  public final static String WEEKLY_SUMMARY_NO_BG_DESCRIPTION = "weekly_summary_no_bg_description";
  public final static String WEEKLY_SUMMARY_NO_CARB_DESCRIPTION = "weekly_summary_no_carb_description";
  public final static String WEEKLY_SUMMARY_NO_MED_DESCRIPTION = "weekly_summary_no_med_description";
  public static final String WEEKLY_SUMMARY_NO_SLEEP_DESCRIPTION = "weekly_summary_no_sleep_description";
  public static final String WEEKLY_SUMMARY_NO_BG_MR7_DESCRIPTION = "weekly_summary_no_bg_mr7_description";
  public final static String WEEKLY_REPORT_MINUTES_LBL = "WEEKLY_REPORT_MINUTES_LBL";
  public final static String WEEKLY_REPORT_ACTIVITY_GOAL_VALUE_LABEL = "WEEKLY_REPORT_ACTIVITY_GOAL_VALUE_LABEL";
  public final static String WEEKLY_REPORT_AVERAGE_EXERCISE_LBL = "WEEKLY_REPORT_AVERAGE_EXERCISE_LBL";
  public static final String WEEKLY_REPORT_AVERAGE_FRUIT_LBL = "WEEKLY_REPORT_AVERAGE_FRUIT_LBL";
  public static final String WEEKLY_REPORT_AVERAGE_VEGETABLE_LBL = "WEEKLY_REPORT_AVERAGE_VEGETABLE_LBL";
  public static final String WEEKLY_REPORT_FRUITS_AND_VEGETABLES_TITLE_LBL = "LBL_FRUITS_AND_VEGETABLES";

  public static final String WEEKLY_REPORT_AVERAGE_SLEEP_LBL = "WEEKLY_REPORT_AVERAGE_SLEEP_LBL";
  public static final String WEEKLY_REPORT_AVERAGE_STEP_LBL = "WEEKLY_REPORT_AVERAGE_STEP_LBL";
  public static final String WEEEKLY_REPORT_FRUITS_AVERAGE_TEXT_CONTENT = "WEEEKLY_REPORT_FRUITS_AVERAGE_TEXT_CONTENT";
  public static final String WEEEKLY_REPORT_VEGETABLES_AVERAGE_TEXT_CONTENT =  "WEEEKLY_REPORT_VEGETABLES_AVERAGE_TEXT_CONTENT";
  public static final String WEEKLY_REPORT_HEART_RATE_TITLE_LBL = "LBL_HEART_RATE";
  public static final String WEEKLY_REPORT_HEART_RATE_SUBTITLE = "WEEKLY_REPORT_HEART_RATE_SUBTITLE";

  // Weekly Challenge
  public static final String WeeklyChallenge_BG_CHALLENGE_TITLE = "WeeklyChallenge_BG_CHALLENGE_TITLE";
  public static final String WeeklyChallenge_BP_CHALLENGE_TITLE = "WeeklyChallenge_BP_CHALLENGE_TITLE";
  public static final String WeeklyChallenge_CARBS_CHALLENGE_TITLE = "WeeklyChallenge_CARBS_CHALLENGE_TITLE";
  public static final String WeeklyChallenge_EXERCISE_CHALLENGE_TITLE = "WeeklyChallenge_EXERCISE_CHALLENGE_TITLE";
  public static final String WeeklyChallenge_MEDS_CHALLENGE_TITLE = "WeeklyChallenge_MEDS_CHALLENGE_TITLE";
  public static final String WeeklyChallenge_ANY_BG_PAIR = "WeeklyChallenge_ANY_BG_PAIR";
  public static final String WeeklyChallenge_MED_PRESCRIPTION_LINK_MESSAGE = "WeeklyChallenge_MED_PRESCRIPTION_LINK_MESSAGE";
  public static final String WeeklyChallenge_BG_CHALLENGE_INFO = "WeeklyChallenge_BG_CHALLENGE_INFO";
  public static final String WeeklyChallenge_BG_CHALLENGE_INFO_FOR_MEAL_PAIR = "WeeklyChallenge_BG_CHALLENGE_INFO_FOR_MEAL_PAIR";
  public static final String WeeklyChallenge_BG_CHALLENGE_INFO_FOR_FASTING = "WeeklyChallenge_BG_CHALLENGE_INFO_FOR_FASTING";
  public static final String WeeklyChallenge_BG_CHALLENGE_INFO_FOR_BEDTIME_FASTING_PAIR = "WeeklyChallenge_BG_CHALLENGE_INFO_FOR_BEDTIME_FASTING_PAIR";
  public static final String WeeklyChallenge_BG_CHALLENGE_INFO_FOR_BEDTIME = "WeeklyChallenge_BG_CHALLENGE_INFO_FOR_BEDTIME";
  public static final String WeeklyChallenge_ANY_BG = "WeeklyChallenge_ANY_BG";
  public static final String WeeklyChallenge_ANY_POST_MEAL_BG = "WeeklyChallenge_ANY_POST_MEAL_BG";
  public static final String WeeklyChallenge_ANY_PRE_MEAL_BG = "WeeklyChallenge_ANY_PRE_MEAL_BG";
  public static final String WeeklyChallenge_BEFORE_MEAL = "WeeklyChallenge_BEFORE_MEAL";
  public static final String WeeklyChallenge_AFTER_MEAL = "WeeklyChallenge_AFTER_MEAL";
  public static final String WeeklyChallenge_SLEEP_CHALLENGE_TITLE = "WeeklyChallenge_SLEEP_CHALLENGE_TITLE";
  public static final String WeeklyChallenge_FRUITS_CHALLENGE_TITLE =  "WeeklyChallenge_FRUITS_CHALLENGE_TITLE";
  public static final String WeeklyChallenge_VEGETABLES_CHALLENGE_TITLE = "WeeklyChallenge_VEGETABLES_CHALLENGE_TITLE";
  //Weekly Challenge Reminder Schedule View
  public static final String WeeklyChallengeReminder_MESSAGE = "WeeklyChallengeReminder_MESSAGE";
  public static final String WeeklyChallengeReminderScheduleView_REMINDER_INFO = "WeeklyChallengeReminderScheduleView_REMINDER_INFO";
  public static final String WIDGET_Duration_Hours_Minutes = "WIDGET_Duration_Hours_Minutes";

  //Meal Plan Details View
  public static final String WANT_TO_END_MEAL_PLAN = "WANT_TO_END_MEAL_PLAN";

  public static final String Week = "Week";
  public static final String View_meal_plan = "View_meal_plan";
  public static final String View_grocery_list = "View_grocery_list";

  public static final String WeightGoalReminderView_GOAL_WEIGHT_SUCCESS_MSG = "WeightGoalReminderView_GOAL_WEIGHT_SUCCESS_MSG";
  public static final String WeightGoalReminderView_WEIGHT_REMINDER_SUCCESS_MSG = "WeightGoalReminderView_WEIGHT_REMINDER_SUCCESS_MSG";
  public static final String WeightGoalReminderView_CREATE_NEW_GOAL_WEIGHT_CONFIRMATION_MESSAGE = "WeightGoalReminderView_CREATE_NEW_GOAL_WEIGHT_CONFIRMATION_MESSAGE";
  public static final String WeightGoalReminderView_REMOVE_GOAL_WEIGHT_CONFIRMATION_MESSAGE  = "WeightGoalReminderView_REMOVE_GOAL_WEIGHT_CONFIRMATION_MESSAGE";
  public static final String WeightGoalReminderView_REMINDER_DESCRIPTION = "WeightGoalReminderView_REMINDER_DESCRIPTION";
  public static final String WeightGoalReminderView_REMINDER_TITLE = "WeightGoalReminderView_REMINDER_TITLE";

  /**
   * YOU holds the single letter u. It is neither a key in the naming scheme used elsewhere nor a
   * dollar-sign token.
   */
  public static final String YOU = "u";
  public static final String WeightGoalFeedbackView_IM_ON_TRACK_LABEL = "WeightGoalFeedbackView_IM_ON_TRACK_LABEL";

  public static final String Weight_Scale_LBL = "Weight_Scale_LBL";
  public static final String Weight_Scale_Sync_IMPORT_DATA = "Weight_Scale_Sync_IMPORT_DATA";

  public static final String Video_Call_Prefer_Daytime_M = "Video_Call_Prefer_Daytime_M";
  public static final String Video_Call_Prefer_Daytime_T = "Video_Call_Prefer_Daytime_T";
  public static final String Video_Call_Prefer_Daytime_W = "Video_Call_Prefer_Daytime_W";
  public static final String Video_Call_Prefer_Daytime_Th = "Video_Call_Prefer_Daytime_Th";
  public static final String Video_Call_Prefer_Daytime_F = "Video_Call_Prefer_Daytime_F";

    //ALERTS
    public static final String alert_message_title                                      = "alert_message_title";
    public static final String alert_message_description                                = "alert_message_description";
    public static final String You_are_leaving_Warning = "You_are_leaving_Warning";

    //APP INTEGRATION
    public static final String app_device_integrate_RESPONSE_SUCCESS                    = "app_device_integrate_RESPONSE_SUCCESS";
    public static final String app_device_integrate_Google_Fit_RESPONSE_SUCCESS         = "app_device_integrate_Google_Fit_RESPONSE_SUCCESS";
    public static final String app_device_integrate_RESPONSE_FAIL_SOURCE                = "app_device_integrate_RESPONSE_FAIL_SOURCE";
    public static final String app_device_integrate_DISCONNECT_MESSAGE                  = "app_device_integrate_DISCONNECT_MESSAGE";
    public static final String app_device_integrate_DISCONNECT_CONFIRM_MESSAGE          = "app_device_integrate_DISCONNECT_CONFIRM_MESSAGE";
    public static final String app_device_integrate_apple_healthkit_DISCONNECT_CONFIRM_MESSAGE          = "app_device_integrate_apple_healthkit_DISCONNECT_CONFIRM_MESSAGE";
    public static final String app_device_integrate_CGM_RESPONSE_SUCCESS                = "app_device_integrate_CGM_RESPONSE_SUCCESS";
    public static final String app_device_integrate_CGM_DISCONNECT_CONFIRM_MESSAGE      = "app_device_integrate_CGM_DISCONNECT_CONFIRM_MESSAGE";
    public static final String apps_and_devices_LBL                                     = "apps_and_devices_LBL";

    //CONTACTUS
    public static String contactUsConsumerView_MESSAGE_HINT                             = "contactUsConsumerView_MESSAGE_HINT";
    public static String contactUsConsumerView_MESSAGE_LABEL                            = "contactUsConsumerView_MESSAGE_LABEL";
    public static String contactUsConsumerView_RESPONSE_MESSAGE                         = "contactUsConsumerView_RESPONSE_MESSAGE";
    public static String contactUsConsumerView_RESPONSE_MESSAGE_FOR_HF                  = "contactUsConsumerView_RESPONSE_MESSAGE_FOR_HF";
    public static String contactUsConsumerView_RESPONSE_MESSAGE_FOR_BP                  = "contactUsConsumerView_RESPONSE_MESSAGE_FOR_BP";
    public static String contactUsConsumerView_THANKYOU_MESSAGE                         = "contactUsConsumerView_THANKYOU_MESSAGE";
    public static String contactUsConsumerView_SUBJECT_LABEL                            = "contactUsConsumerView_SUBJECT_LABEL";
    public static String contaccUSConsumerView_SUBJECT_GENERAL                          = "contaccUSConsumerView_SUBJECT_GENERAL";
    public static String contaccUSConsumerView_SUBJECT_HELP                             = "contaccUSConsumerView_SUBJECT_HELP";
    public static String contaccUSConsumerView_SUBJECT_PROBLEM                          = "contaccUSConsumerView_SUBJECT_PROBLEM";
    public static String contactUsView_TITLE                                            = "contactUsView_TITLE";
    public static String contactUsView_TIMING_MSG                                       = "contactUsView_TIMING_MSG";
    public static String contactUsView_NEED_HELP_LABEL                                  = "contactUsView_NEED_HELP_LABEL";


    // FORGOT PASSWORD
    public static final String forgotpassword_reset_password_RETYPE_PASSWORD_LABEL = "forgotpassword_reset_password_RETYPE_PASSWORD_LABEL";
    public static final String forgotpassword_reset_password_NEW_PASSWORD_LABEL = "forgotpassword_reset_password_NEW_PASSWORD_LABEL";
    public static final String forgotpassword_reset_password_label_RESET = "forgotpassword_reset_password_label_RESET";
    public static final String forgotpassword_reset_password_HEADER_Xealth = "forgotpassword_reset_password_HEADER_Xealth";
    public static final String forgotpassword_reset_password_TITLE = "forgotpassword_reset_password_TITLE";
    public static final String forgotPassword_message_USERNAME_OR_EMAIL_ERROR_REQUIRED = "forgotPassword_message_USERNAME_OR_EMAIL_ERROR_REQUIRED";
    public static final String forgotpassword_RESET_PASSWORD_ERROR_MSG = "forgotpassword_RESET_PASSWORD_ERROR_MSG";
    public static final String forgotusername_CONFIRMATION_MSG = "forgotusername_CONFIRMATION_MSG";
    public static final String forgotpassword_INFO_MSG = "forgotpassword_INFO_MSG";
    public static final String forgotpassword_reset_password_HEADER_IF_FROM_LOGIN_FLOW = "forgotpassword_reset_password_HEADER_IF_FROM_LOGIN_FLOW";
    public static final String forgotpassword_reset_password_HEADER = "forgotpassword_reset_password_HEADER";
    public static final String forgotusername_RECOVER_PASSWORD_DID_YOU_KNOW = "forgotusername_RECOVER_PASSWORD_DID_YOU_KNOW";

    public static final String forgotpassword_recovery_method_INFO_MSG = "forgotpassword_recovery_method_INFO_MSG";
    public static final String forgotpassword_RECOVER_PASSWORD_BY_EMAIL = "forgotpassword_RECOVER_PASSWORD_BY_EMAIL";
    public static final String forgotpassword_RECOVER_PASSWORD_BY_SMS = "forgotpassword_RECOVER_PASSWORD_BY_SMS";


    //FORGOT USERNAME
    public static final String forgotusername_recovery_method_INFO_MSG                  = "forgotusername_recovery_method_INFO_MSG";
    public static final String forgotusername_RECOVER_USERNAME_BY_EMAIL                 = "forgotusername_RECOVER_USERNAME_BY_EMAIL";
    public static final String forgotusername_RECOVER_USERNAME_BY_SMS                   = "forgotusername_RECOVER_USERNAME_BY_SMS";
    public static final String forgotusername_INFO_MSG                                  = "forgotusername_INFO_MSG";
    public static final String forgotusername_RECOVER_USERNAME_DID_YOU_KNOW             = "forgotusername_RECOVER_USERNAME_DID_YOU_KNOW";
    public static final String forgotusername_recovery_method_SMS_PREFIX                = "forgotusername_recovery_method_SMS_PREFIX";


    // FORM VALIDATIONS
    public static final String global_message_PHONE_NUMBER_INVALID_FORMAT_ERROR         = "global_message_PHONE_NUMBER_INVALID_FORMAT_ERROR";
    public static final String global_message_PHONE_NUMBER_REQUIRED_ERROR                = "global_message_PHONE_NUMBER_REQUIRED_ERROR";



    //GLOBAL LABELS
    public static final String global_label_CLOSE                               = "global_label_CLOSE";
    public static final String global_label_CLOSE_APP                           = "global_label_CLOSE_APP";
    public static final String global_label_OK                                  = "global_label_OK";
    public static final String global_label_DONE                                = "global_label_DONE";
    public static final String global_label_GET_STARTED                         = "global_label_GET_STARTED";
    public static final String global_label_SUBMIT                              = "global_label_SUBMIT";
    public static final String global_label_DELETE                              = "global_label_DELETE";
    public static final String global_label_LOADING                             = "global_label_LOADING";
    public static final String global_label_ADD                                 = "global_label_ADD";
    public static final String global_label_UPDATE                              = "global_label_UPDATE";
    public static final String global_label_NEW                                 = "global_label_NEW";
    public static final String global_label_RECENTLY_ADDED                      = "global_label_RECENTLY_ADDED";
    public static final String global_label_VIEW                                = "global_label_VIEW";
    public static final String global_label_VIEWED                              = "global_label_VIEWED";
    public static final String global_label_Camelcase_NEW                       = "global_label_Camelcase_NEW";
    public static final String global_label_Camelcase_VIEWED                    = "global_label_Camelcase_VIEWED";
    public static final String global_label_EXIT                                = "global_label_EXIT";
    public static final String global_label_EXIT_FROM_HOME                      = "global_label_EXIT_FROM_HOME";
    public static final String global_label_ERROR                               = "global_label_ERROR";
    public static final String global_label_MYREPORT                            = "global_label_MYREPORT";
    public static final String global_label_SMARTVISITREPORT                    = "global_label_SMARTVISITREPORT";
    public static final String global_label_SMARTVISITREPORT_DESCRIPTION        = "global_label_SMARTVISITREPORT_DESCRIPTION";
    public static final String global_label_TYPE_1                            = "global_label_TYPE_1";
    public static final String global_label_TYPE_2                            = "global_label_TYPE_2";
    public static final String global_label_TYPE_GESTATIONAL                  = "global_label_TYPE_GESTATIONAL";
    public static final String global_label_SLEEP                               = "global_label_SLEEP";
    public static final String global_label_INSULIN                             = "global_label_INSULIN";
    public static final String global_label_BASAL_INSULIN                       = "global_label_BASAL_INSULIN";
    public static final String global_label_CARBS                               = "global_label_CARBS";
    public static final String global_lbl_Serving                               = "global_lbl_Serving";
    public static final String global_label_MEDS                                = "global_label_MEDS";
    public static final String global_label_Review_Meds                         = "global_label_Review_Meds";
    public static final String global_label_READ_MORE                           = "global_label_READ_MORE";

    public static final String global_label_HOUR_SHORT                          = "global_label_HOUR_SHORT";
    public static final String global_label_MINS_SHORT                          = "global_label_MINS_SHORT";
    public static final String global_label_SEC_SHORT                           = "global_label_SEC_SHORT";
    public static final String global_label_ACTIVITY                    = "global_label_ACTIVITY";
    public static final String global_label_HOURS_SHORT                 = "global_label_HOURS_SHORT";
    public static final String global_label_MORE                        = "global_label_MORE";

    //Bluetooth devices alerts
    public static final String bluetooth_CONNECT_METER_TEXT                  = "bluetooth_CONNECT_METER_TEXT";
    public static final String bluetooth_DISCOVER_METER_TEXT                 = "bluetooth_DISCOVER_METER_TEXT";
    public static final String bluetooth_DETECTED_METERS                     = "bluetooth_DETECTED_METERS";

    public static final String bluetooth_METER_BG_TARGET_MISMATCH_TEXT       = "bluetooth_METER_BG_TARGET_MISMATCH_TEXT";
    public static final String bluetooth_METER_BG_TARGET_MISMATCH_UPDATE_TEXT= "bluetooth_METER_BG_TARGET_MISMATCH_UPDATE_TEXT";
    public static final String bluetooth_METER_BG_TARGET_MISMATCH_NOT_NOW_TEXT= "bluetooth_METER_BG_TARGET_MISMATCH_NOT_NOW_TEXT";
    public static final String global_label_NO_THANKS = "global_label_NO_THANKS";
    public static final String global_label_NOT_NOW = "global_label_NOT_NOW";
    public static final String global_label_LATER = "global_label_LATER";
    public static final String global_label_INSPIRATION_RESOURCE =  "global_label_INSPIRATION_RESOURCE";
    public static final String global_label_AND = "global_label_AND";

    //GLOBAL MESSAGES
    public static final String global_message_NO_NETWORK                                = "global_message_NO_NETWORK";

    public static final String global_message_LEAVE_WITHOUT_SAVING                      = "global_message_LEAVE_WITHOUT_SAVING";

    public static final String global_message_PLEASE_WAIT                               = "global_message_PLEASE_WAIT";

    //GLOBAL LABELS
    public static final String global_label_FOOD                                        = "global_label_FOOD";
    public static final String global_label_CARB_UNIT                                        = "global_label_CARB_UNIT";
    public static final String global_label_SHORTER_AND                                        = "global_label_SHORTER_AND";
    public static final String global_label_BP                                        = "global_label_BP";
    public static final String global_label_BG                                        = "global_label_BG";
    public static final String global_label_RECORD                                        = "global_label_RECORD";
    public static final String global_label_SATURATED_FAT                               = "global_label_SATURATED_FAT";
    public static final String global_label_FAT                                         = "global_label_FAT";
    public static final String global_label_FAT_UPPERCASE                               = "global_label_FAT_UPPERCASE";
    public static final String global_label_CALORIES                                    = "global_label_CALORIES";
    /**
     * global_label_CALORIES_UPPER_CASE and global_label_CALORIES_UPPERCASE differ only by one
     * underscore and are two separate keys.
     */
    public static final String global_label_CALORIES_UPPER_CASE                         = "global_label_CALORIES_UPPER_CASE";
    public static final String global_label_CALORIES_UPPERCASE                          = "global_label_CALORIES_UPPERCASE";
    public static final String global_label_CALORIES_BURNED                             = "global_label_CALORIES_BURNED";
    public static final String global_label_MILES                                       = "global_label_MILES";
    public static final String global_label_MILLIGRAM_ABBREVIATED                                     = "global_label_MILLIGRAM_ABBREVIATED";
    public static final String global_label_GRAM_ABBREVIATED                                     = "global_label_GRAM_ABBREVIATED";
    public static final String global_label_ASK                                       = "global_label_ASK";
    public static final String global_label_ASK_AN_EXPERT                             = "global_label_ASK_AN_EXPERT";
    public static final String global_label_DID_YOU_KNOW                                     = "global_label_DID_YOU_KNOW";
    public static final String global_label_SODIUM                               = "global_label_SODIUM";
    public static final String global_label_SODIUM_UPPERCASE                     = "global_label_SODIUM_UPPERCASE";
    public static final String global_label_WATCH_NOW                           = "global_label_WATCH_NOW";
    public static final String global_label_PROTEIN                             = "global_label_PROTEIN";
    public static final String global_label_PROTEIN_UPPERCASE                   = "global_label_PROTEIN_UPPERCASE";
    public static final String global_label_WATER_UNIT                          = "global_label_WATER_UNIT";
    public static final String global_label_PLEASE_WAIT                                        = "global_label_PLEASE_WAIT";
    public static final String global_label_SEARCH_AGAIN                                        = "global_label_SEARCH_AGAIN";
    public static final String global_label_FIND                                        = "global_label_FIND";
    public static final String global_label_FAVORITES                                   = "global_label_FAVORITES";
    public static final String global_label_TRY                                       = "global_label_TRY";
    public static final String global_label_TRY_AGAIN                                       = "global_label_TRY_AGAIN";
    public static final String global_label_PLEASE_BE_AWARE                             = "global_label_PLEASE_BE_AWARE";
    public static final String global_label_LEARN_MORE                                    = "global_label_LEARN_MORE";
    public static final String global_label_EXAMPLE                                       = "global_label_EXAMPLE";
    public static final String global_label_Enter_BG                                       = "global_label_Enter_BG";
    public static final String global_label_TODAY                                          = "global_label_TODAY";
    public static final String global_label_CATEGORIES                                          = "global_label_CATEGORIES";
    public static final String global_label_PLUS                                        = "global_label_PLUS";
    public static final String global_label_TAKE                                        = "global_label_TAKE";
    public static final String global_label_SEND                                        = "global_label_SEND";
    public static final String global_label_REPLY                                       = "global_label_REPLY";
    public static final String global_label_SETUP                                       = "global_label_SETUP";

    /**
     * global_label_LEAVE_WITHOUT_SAVING and global_message_LEAVE_WITHOUT_SAVING above are distinct
     * keys that differ in their middle segment.
     */
    public static final String global_label_LEAVE_WITHOUT_SAVING                        = "global_label_LEAVE_WITHOUT_SAVING";

    // GLOBAL COPYRIGHT & APPLICATION NAME
    public static final String global_copy_right_label                     = "global_copy_right_label";

    public static final String global_label_NA                     = "global_label_NA";
    public static final String global_label_NOTES                               = "global_label_NOTES";
    public static final String global_label_PLATFORM_LABEL                        = "global_label_PLATFORM_LABEL";
    public static final String global_label_APPLICATION_NAME                        = "global_label_APPLICATION_NAME";
    public static final String global_label_APPLICATION_NAME_WITH_RX                        = "global_label_APPLICATION_NAME_WITH_RX";
    public static final String global_label_APPLICATION_NAME_REGISTERED_MARK                        = "global_label_APPLICATION_NAME_REGISTERED_MARK";

    //APPLY YOUR PIN
    public static final String createpin_label_PIN_RECOMMENDATION           = "createpin_label_PIN_RECOMMENDATION";
    public static final String createpin_label_CREATE_YOUR_PIN           = "createpin_label_CREATE_YOUR_PIN";
    public static final String createpin_WEAK_PIN_label           = "createpin_WEAK_PIN_label";

    /**
     * The value NO_METER_FOUND_LBL drops the bluetooth_METER_ prefix of the identifier.
     */
    public static final String bluetooth_METER_NO_METER_FOUND_LBL      = "NO_METER_FOUND_LBL";

    public static final String activationsuccessful_label_BLUESTAR_READYTOUSE = "activationsuccessful_label_BLUESTAR_READYTOUSE";
    public static final String activationsuccessful_label_BLUESTAR_UPGRADED = "activationsuccessful_label_BLUESTAR_UPGRADED";
    public static final String bp_goal_sleep_text = "bp_goal_sleep_text";
    public static final String bp_goal_record_meds_text = "bp_goal_record_meds_text";
    public static final String bp_goal_activity_text = "bp_goal_activity_text";

    public static final String background_sync_going_on_wait_text = "background_sync_going_on_wait_text";

    public static final String could_not_find_scale_header = "could_not_find_scale_header";
    public static final String could_not_find_scale_description = "could_not_find_scale_description";

    public static final String YOUR_MIC_IS_MUTED = "your_mic_is_muted";
    /**
     * The lower-case global_label_cancel is a separate key from LBL_CANCEL. global_label_login and
     * global_label_enter below share its lower-case style, while most global_label_ keys are upper
     * case after the prefix.
     */
    public static final String global_label_cancel = "global_label_cancel";

    public static final String global_label_login = "global_label_login";
    public static final String global_label_enter = "global_label_enter";
    public static final String global_label_REGISTER = "global_label_REGISTER";
    public static final String global_label_RESET_PASSWORD = "global_label_RESET_PASSWORD";

    public static final String global_label_diabetes = "global_label_diabetes";
    public static final String global_label_bloodpressure = "global_label_bloodpressure";

    public static final String global_label_ARE_YOU_SURE = "global_label_ARE_YOU_SURE";
    public static final String global_label_NO  = "global_label_NO";
    public static final String global_label_YES  = "global_label_YES";


    public static final String global_copy_right_label_BlueStar_US_ONLY_EN =  "global_copy_right_label_BlueStar_US_ONLY_EN";
    public static final String global_copy_right_label_CA                  =  "global_copy_right_label_CA";
    public static final String global_copy_right_label_CA_ONLY_EN          =  "global_copy_right_label_CA_ONLY_EN";
    public static final String global_copy_right_label_US_ONLY_EN          =  "global_copy_right_label_US_ONLY_EN";
    public static final String global_copy_right_label_US_EN               =  "global_copy_right_label_US_EN";
    public static final String global_copy_right_label_US_ES               =  "global_copy_right_label_US_ES";

    //DEVICE VALIDATION
    public static final String devicevalidation_label_CHECK_FOR_DEVICE_SUPPORT       = "devicevalidation_label_CHECK_FOR_DEVICE_SUPPORT";

    public static final String activationsuccessful_label_PIN_SETTING_INFO           = "activationsuccessful_label_PIN_SETTING_INFO";
    public static final String activationsuccessful_label_GETSTARTED = "activationsuccessful_label_GETSTARTED";

    public static final String global_label_DEFAULT_PIN = "global_label_DEFAULT_PIN";

    public static final String   explore_onetouch_reveal_plus_button_title   = "explore_onetouch_reveal_plus_button_title";

    public static final String   Your_meal_plan_label  = "Your_meal_plan_label";

    public static final String external_app_integrate_RESPONSE_FAIL_HEADER = "external_app_integrate_RESPONSE_FAIL_HEADER";
    public static final String external_app_integrate_RESPONSE_FAIL_DESCRIPTION = "external_app_integrate_RESPONSE_FAIL_DESCRIPTION";
    public static final String external_app_integrate_RESPONSE_SUCCESS_HEADER = "external_app_integrate_RESPONSE_SUCCESS_HEADER";
    public static final String external_app_integrate_RESPONSE_SUCCESS_DESCRIPTION = "external_app_integrate_RESPONSE_SUCCESS_DESCRIPTION";

    public static final String global_label_HOUR = "global_label_HOUR";
    public static final String global_label_MINUTE = "global_label_MINUTE";

    public static final String global_label_HELP = "global_label_HELP";

    public static final String global_label_FINISH = "global_label_FINISH";
    public static final String global_label_NEXT = "global_label_NEXT";

    //BG Alerts
    public static final String bg_upper_limit = "bg_upper_limit";
    public static final String bg_lower_limit = "bg_lower_limit";

    //IOB configuration
    public static final String configure_iob_are_you_sure_message_body = "configure_iob_are_you_sure_message_body";
    public static final String configure_iob_dia_validation_message = "configure_iob_dia_validation_message";
    public static final String configure_iob_offset_validation_message = "configure_iob_offset_validation_message";

    public static final String global_label_RETRY = "global_label_RETRY";

    public static final String examples = "examples";

    public static final String global_SELECT_LABEL = "global_SELECT_LABEL";

    public static final String dppstar_registration_access_code_view_terms_and_services_label  = "dppstar_registration_access_code_view_terms_and_services_label";

    public static final String dpp_two_way_chat_loading_message = "dpp_two_way_chat_loading_message";

    public static final String conformation_text_for_add_new_recipe = "conformation_text_for_add_new_recipe";
    public static final String conformation_text_for_add_and_share_new_recipe = "conformation_text_for_add_and_share_new_recipe";

    public static final String conformation_text_to_share_previously_added_recipe = "conformation_text_to_share_previously_added_recipe";
    public static final String conformation_text_to_un_share_previously_added_recipe = "conformation_text_to_un_share_previously_added_recipe";
    public static final String conformation_text_to_Edit_previously_added_recipe      = "conformation_text_to_Edit_previously_added_recipe";
    public static final String conformation_text_delete_recipe                        = "conformation_text_delete_recipe";

    //Feedback diabetes
    public static final String feedback_view_tip_20_15   = "feedback_view_tip_20_15";
    public static final String feedback_view_tip_15_15   = "feedback_view_tip_15_15";
    public static final String feedback_view_tip_30_15   = "feedback_view_tip_30_15";
    public static final String feedback_30_15_tip_bg_value_ca                               = "feedback_30_15_tip_bg_value_ca";

    public static final String global_SEARCH_BAR_HINT = "global_SEARCH_BAR_HINT";
    public static final String delete_account_related_data_confirmation_text = "delete_account_related_data_confirmation_text";

    public static final String    cancel_order_dialog_message                     =   "cancel_order_dialog_message";
    public static final String cancel_order_popup_title = "cancel_order_popup_title";

    public static final String cancel_order_popup_description = "cancel_order_popup_description";

    public static final String daily_order_delivery_frequency_text = "daily_order_delivery_frequency_text";
    public static final String cancel_order_button_text = "cancel_order_button_text";

    public static final String esi_eligibility_check_popup_title                    =    "esi_eligibility_check_popup_title";
    public static final String eligibility_check_alert_dialog_content               =    "eligibility_check_alert_dialog_content";
    public static final String eligibility_check_more_info_popup_dialog_title_bs            =    "eligibility_check_more_info_popup_dialog_title_bs";
    public static final String eligibility_check_more_info_popup_dialog_content_bs          =    "eligibility_check_more_info_popup_dialog_content_bs";
    public static final String eligibility_check_more_info_popup_dialog_title_otr           =    "eligibility_check_more_info_popup_dialog_title_otr";
    public static final String eligibility_check_more_info_popup_dialog_content_otr         =    "eligibility_check_more_info_popup_dialog_content_otr";

    public static final String login_label_HEADER = "login_label_HEADER";
    public static final String login_label_USERNAME = "login_label_USERNAME";
    public static final String login_label_PASSWORD = "login_label_PASSWORD";
    public static final String login_label_FORGOT_USERNAME_AND_PASSWORD = "login_label_FORGOT_USERNAME_AND_PASSWORD";
    public static final String login_label_FORGOT_PASSWORD = "login_label_FORGOT_PASSWORD";
    public static final String login_label_FAQ = "login_label_FAQ";
    public static final String login_label_SIGN_UP = "login_label_SIGN_UP";
    public static final String login_activation_view_header_label = "login_activation_view_header_label";
    public static final String label_next_med = "label_next_med";

    public static final String label_state = "label_state";

    public static final String hybrid_label_NETWORK_ERROR = "hybrid_label_NETWORK_ERROR";

    public static final String label_depression_score = "label_depression_score";

    public static final String home_screen_pie_chart_number_of_days_text = "home_screen_pie_chart_number_of_days_text";
    public static final String hf_goal_bp_text = "hf_goal_bp_text";
    public static final String hf_goal_meals_text = "hf_goal_meals_text";
    public static final String hf_goal_activity_text = "hf_goal_activity_text";
    public static final String hf_goal_weight_text = "hf_goal_weight_text";
    public static final String hf_goal_sympotoms_text = "hf_goal_sympotoms_text";
    public static final String good_morning_greeting_text = "good_morning_greeting_text";
    public static final String logbook_shealth_label_STEP = "logbook_shealth_label_STEP";
    public static final String good_afternoon_greeting_text = "good_afternoon_greeting_text";
    public static final String good_evening_greeting_text = "good_evening_greeting_text";
    public static final String good_nignt_greeting_text = "good_nignt_greeting_text";
    public static final String home_task_view_REFILL_NOW = "home_task_view_REFILL_NOW";
    public static final String home_task_view_REVIEW_NOW = "home_task_view_REVIEW_NOW";
    public static final String home_task_view_UPDATE_NOW = "home_task_view_UPDATE_NOW";
    public static final String home_task_view_RECORD_NOW = "home_task_view_RECORD_NOW";
    public static final String home_task_view_RECORD_YOUR_BG = "home_task_view_RECORD_YOUR_BG";
    public static final String home_task_view_RECORD_YOUR_ACTIVITY = "home_task_view_RECORD_YOUR_ACTIVITY";
    public static final String home_task_view_RECORD_YOUR_SLEEP = "home_task_view_RECORD_YOUR_SLEEP";
    public static final String home_task_view_RECORD_YOUR_BP = "home_task_view_RECORD_YOUR_BP";
    public static final String home_task_view_RECORD_YOUR_MEALS = "home_task_view_RECORD_YOUR_MEALS";
    public static final String home_task_view_NO_BG_RECORDED = "home_task_view_NO_BG_RECORDED";
    public static final String home_task_view_NO_ACTIVITY_RECORDED = "home_task_view_NO_ACTIVITY_RECORDED";
    public static final String home_task_view_NO_SLEEP_RECORDED = "home_task_view_NO_SLEEP_RECORDED";
    public static final String home_task_view_NO_BP_RECORDED = "home_task_view_NO_BP_RECORDED";
    public static final String home_task_view_NO_MEALS_RECORDED = "home_task_view_NO_MEALS_RECORDED";
    public static final String home_task_view_MOST_RECENT_BG = "home_task_view_MOST_RECENT_BG";
    public static final String home_task_view_MOST_RECENT_ACTIVITY = "home_task_view_MOST_RECENT_ACTIVITY";
    public static final String home_task_view_MOST_RECENT_SLEEP = "home_task_view_MOST_RECENT_SLEEP";
    public static final String home_task_view_MOST_RECENT_BP = "home_task_view_MOST_RECENT_BP";
    public static final String home_task_view_MOST_RECENT_MEALS = "home_task_view_MOST_RECENT_MEALS";
    /**
     * The value ends with a space after SYMPTOMS. That space is part of the text this constant
     * carries, so it and a key spelled without it are different strings.
     */
    public static final String home_task_view_EDIT_SYMPTOMS = "home_task_view_EDIT_SYMPTOMS ";
    public static final String home_task_view_TO_GET_SMARTER_INSIGHTS = "home_task_view_TO_GET_SMARTER_INSIGHTS";
    public static final String help_label_USER_GUIDE = "help_label_USER_GUIDE";
    public static final String help_label_FAQ = "help_label_FAQ";
    public static final String help_label_NOTICE_OF_PRIVACY_PRACTICES = "help_label_NOTICE_OF_PRIVACY_PRACTICES";
    public static final String help_label_TERMS_OF_USE = "help_label_TERMS_OF_USE";
    public static final String help_label_PRIVACY_POLICY = "help_label_PRIVACY_POLICY";
    public static final String help_label_ABOUT = "help_label_ABOUT";
    public static final String help_label_FEEDBACK = "help_label_FEEDBACK";
    public static final String help_label_SHARE = "help_label_SHARE";
    public static final String help_label_VIDEOS = "help_label_VIDEOS";
    public static final String help_label_VIDEOS_SUBTITLE = "help_label_VIDEOS_SUBTITLE";
    public static final String help_label_CONTACT_US = "help_label_CONTACT_US";
    public static final String help_ABOUT_US_MSG = "help_ABOUT_US_MSG";
    /**
     * help_CAUTION is the only non-final field among the help_ constants, so each use reads its
     * current value.
     */
    public static String help_CAUTION = "help_CAUTION";
    public static final String help_IMG_REF_LBL = "help_IMG_REF_LBL";
    public static final String help_IMG_TAG_LBL = "help_IMG_TAG_LBL";
    public static final String help_IMG_MANUFACTURE_LBL = "help_IMG_MANUFACTURE_LBL";
    public static final String insulin_calculator_carbs_warning_label = "insulin_calculator_carbs_warning_label";
    public static final String insulin_calculator_recommended_dose_error_label = "insulin_calculator_recommended_dose_error_label";
    public static final String label_med_survey_alert_text = "label_med_survey_alert_text";
    public static final String never_mind_button_text = "never_mind_button_text";
    public static final String i_will_do_it_later_text = "i_will_do_it_later_text";
    public static final String postpone_scheduled_shipment_button_text = "postpone_scheduled_shipment_button_text";
    public static final String meter_order_success_dialog_description = "meter_order_success_dialog_description";
    public static final String meter_order_success_dialog_header = "meter_order_success_dialog_header";
    public static final String insight_footer_label = "insight_footer_label";
    public static final String insight_footer_br_label = "insight_footer_br_label";
    public static final String insight_bg_subTitle = "insight_bg_subTitle";
    public static final String insight_sleep_SubTitle = "insight_sleep_SubTitle";
    public static final String insight_activity_SubTitle = "insight_activity_SubTitle";
    public static final String insight_activity_Title = "insight_activity_Title";
    public static final String insight_read_sleep_unit = "insight_read_sleep_unit";
    public static final String insight_read_sleep_unit_hr = "insight_read_sleep_unit_hr";
    public static final String insight_read_sleep_unit_min = "insight_read_sleep_unit_min";
    public static final String insight_null = "insight_null";
    public static final String loading_message_INACTIVE_USER = "loading_message_INACTIVE_USER";
    public static final String loading_title_INACTIVE_USER = "loading_title_INACTIVE_USER";
    public static final String loading_button_INACTIVE_USER = "loading_button_INACTIVE_USER";
    public static final String loading_message_INACTIVE_USER_WITHOUT_ACCESS_CODE = "loading_message_INACTIVE_USER_WITHOUT_ACCESS_CODE";
    public static final String loading_label_WAIT_WHILE_AUTHENTICATE = "loading_label_WAIT_WHILE_AUTHENTICATE";
    public static final String loading_label_RECENTLY_UPGRADED_BLUESTAR = "loading_label_RECENTLY_UPGRADED_BLUESTAR";
    public static final String next_shipment_details_text = "next_shipment_details_text";
    public static final String modify_subscription = "modify_subscription";
    public static final String registration_esi_eligibility_failed_message = "registration_esi_eligibility_failed_message";
    public static final String registration_esi_eligibility_failed_terminated_message = "registration_esi_eligibility_failed_terminated_message";
    public static final String registration_terms_and_conditions_in_basic_info_view = "registration_terms_and_conditions_in_basic_info_view";
    public static final String registration_progressoverlay_text_IMAGE_UPLOADING_FAILURE = "registration_progressoverlay_text_IMAGE_UPLOADING_FAILURE";
    public static final String registration_terms_and_conditions_lable_for_otr = "registration_terms_and_conditions_lable_for_otr";
    public static final String registration_terms_and_conditions_lable_for_bluestar = "registration_terms_and_conditions_lable_for_bluestar";
    public static final String registration_terms_and_conditions_lable_for_cyan = "registration_terms_and_conditions_lable_for_cyan";
    public static final String order_strips_and_lancets_now_button_text = "order_strips_and_lancets_now_button_text";
    public static final String my_strips_subscription_navigation_bar_cancel_confirmation_alert_message = "my_strips_subscription_navigation_bar_cancel_confirmation_alert_message";
    public static final String modify_strips_subscription_view_strips_count_and_delivery_frequency_details_text = "modify_strips_subscription_view_strips_count_and_delivery_frequency_details_text";
    public static final String my_subscription_screen_title_text = "my_subscription_screen_title_text";
    public static final String otr_consent_to_process_view_content = "otr_consent_to_process_view_content";
    public static final String notification_setting_view_IOB_CARD_BODY_ENABLED_CONTENT = "notification_setting_view_IOB_CARD_BODY_ENABLED_CONTENT";
    public static final String notification_setting_view_IOB_CARD_BODY_DISABLED_CONTENT = "notification_setting_view_IOB_CARD_BODY_DISABLED_CONTENT";
    public static final String global_patent_label = "global_patent_label";
    public static final String global_patent_label_cyan = "global_patent_label_cyan";
    public static final String global_message_wait_while_process_request = "global_message_wait_while_process_request";
    /**
     * The four ordinal-suffix keys, ND, RD, ST and TH, are separate entries. No code in this class
     * chooses among them for a given number.
     */
    public static final String global_suffix_ND = "global_suffix_ND";
    public static final String global_suffix_RD = "global_suffix_RD";
    public static final String global_suffix_ST = "global_suffix_ST";
    public static final String global_suffix_TH = "global_suffix_TH";
    public static final String messages_label_OTHER = "messages_label_OTHER";
    public static final String messages_label_YOUR_BG_NEWS = "messages_label_YOUR_BG_NEWS";
    public static final String messages_label_for_pattern_report = "messages_label_for_pattern_report";
    public static final String messages_label_for_expert_message = "messages_label_for_expert_message";
    public static final String messages_label_BLUESTAR_PRESCRIPTION = "messages_label_BLUESTAR_PRESCRIPTION";
    public static final String messages_label_ALL = "messages_label_ALL";
    public static final String messages_label_LAST_7_DAYS = "messages_label_LAST_7_DAYS";
    public static final String messages_label_WEEKLY_REPORT = "messages_label_WEEKLY_REPORT";
    public static final String messages_label_UNREAD = "messages_label_UNREAD";
    public static final String registration_agreements_view_navigation_bar_right_button_text = "registration_agreements_view_navigation_bar_right_button_text";
    public static final String notification_settings_iob_checked_change_confirmation_dialog_message = "notification_settings_iob_checked_change_confirmation_dialog_message";
    public static final String registrationAboutUrDiabetes_label_ISMEDTAKEN_ERROR_REQUIRED = "registrationAboutUrDiabetes_label_ISMEDTAKEN_ERROR_REQUIRED";
    public static final String registrationAboutUrDiabetes_label_BG_MEDS_ERROR = "registrationAboutUrDiabetes_label_BG_MEDS_ERROR";
    public static final String registrationAboutUrDiabetes_label_DIABETES_TYPE_ERROR_REQUIRED = "registrationAboutUrDiabetes_label_DIABETES_TYPE_ERROR_REQUIRED";
    public static final String registration_progressoverlaytext_REGISTERUSER = "registration_progressoverlaytext_REGISTERUSER";
    public static final String registration_progressoverlaytext_VALIDATE_EMAIL = "registration_progressoverlaytext_VALIDATE_EMAIL";
    public static final String registration_progressoverlaytext_VALIDATE_USERNAME = "registration_progressoverlaytext_VALIDATE_USERNAME";
    public static final String registration_progressoverlaytext_VALIDATE_ACCESSCODE = "registration_progressoverlaytext_VALIDATE_ACCESSCODE";
    public static final String registration_progressoverlaytext_ELIGIBILITY_CHECK = "registration_progressoverlaytext_ELIGIBILITY_CHECK";
    public static final String registration_progressoverlaytext_RETRIEVE_PROVIDER = "registration_progressoverlaytext_RETRIEVE_PROVIDER";
    public static final String registration_progressoverlaytext_VALIDATE_MEMBER_ID = "registration_progressoverlaytext_VALIDATE_MEMBER_ID";
    public static final String registration_progressoverlay_text_IMAGE_UPLOADING = "registration_progressoverlay_text_IMAGE_UPLOADING";
    public static final String registration_optIn_screen_title = "registration_optIn_screen_title";
    public static final String registration_Eligibility_code_label = "registration_Eligibility_code_label";
    public static final String registration_label_type_1 = "registration_label_type_1";
    public static final String registration_label_type_2 = "registration_label_type_2";
    public static final String registration_label_STEP_ONE = "registration_label_STEP_ONE";
    public static final String registration_label_DPP_ELIGIBLE_FAILURE_TITLE = "registration_label_DPP_ELIGIBLE_FAILURE_TITLE";
    public static final String registration_label_DPP_ELIGIBLE_FAILURE_DESCRIPTION = "registration_label_DPP_ELIGIBLE_FAILURE_DESCRIPTION";
    public static final String registration_label_DPP_ELIGIBLE_SUCCESS_TITLE = "registration_label_DPP_ELIGIBLE_SUCCESS_TITLE";
    public static final String registration_label_DPP_ELIGIBLE_SUCCESS_DESCRIPTION = "registration_label_DPP_ELIGIBLE_SUCCESS_DESCRIPTION";
    public static final String registration_label_DPP_ELIGIBLE_BUTTON_GET_STARTED = "registration_label_DPP_ELIGIBLE_BUTTON_GET_STARTED";
    public static final String registration_label_learn_more_to_prevent_type_2_diabetes = "registration_label_learn_more_to_prevent_type_2_diabetes";
    public static final String registration_label_STEPS_X_OF_Y = "registration_label_STEPS_X_OF_Y";
    public static final String registration_label_STEP = "registration_label_STEP";
    public static final String registration_marketing_text_bluestar = "registration_marketing_text_bluestar";
    public static final String registration_marketing_text = "registration_marketing_text";
    public static final String registration_message_PROGRAM_REFFERAL_ID_ERROR = "registration_message_PROGRAM_REFFERAL_ID_ERROR";
    public static final String registration_terms_and_conditions_in_basic_info_view_cyan = "registration_terms_and_conditions_in_basic_info_view_cyan";
    public static final String registration_terms_and_conditions_for_bpstar = "registration_terms_and_conditions_for_bpstar";
    public static final String registration_terms_and_conditions_lable_for_otr_fr_canada = "registration_terms_and_conditions_lable_for_otr_fr_canada";
    public static final String registration_terms_and_conditions_lable_for_bluestar_for_type_1 = "registration_terms_and_conditions_lable_for_bluestar_for_type_1";
    public static final String registration_marketing_text_canada = "registration_marketing_text_canada";
    public static final String registration_marketing_text_canada_fr = "registration_marketing_text_canada_fr";
    public static final String registration_terms_and_conditions_lable_for_otr_canada = "registration_terms_and_conditions_lable_for_otr_canada";
    public static final String registrationacesscode_label_WELCOME_HEADER = "registrationacesscode_label_WELCOME_HEADER";
    public static final String registrationacesscode_label_ACCESSCODE_ENTRY_HEADER = "registrationacesscode_label_ACCESSCODE_ENTRY_HEADER";
    public static final String registrationacesscode_label_ACCESSCODE = "registrationacesscode_label_ACCESSCODE";
    public static final String registrationacesscode_label_DONT_HAVE_ACCESSCODE = "registrationacesscode_label_DONT_HAVE_ACCESSCODE";
    public static final String registrationacesscode_Description_INFO = "registrationacesscode_Description_INFO";
    public static final String pap_label_OF6 = "pap_label_OF6";
    public static final String loading_GREAT_NEWS_DIALOG_TITLE = "loading_GREAT_NEWS_DIALOG_TITLE";
    public static final String loading_GREAT_NEWS_DIALOG_CONTENT = "loading_GREAT_NEWS_DIALOG_CONTENT";
    public static final String pap_invitation_MSG = "pap_invitation_MSG";
    public static final String pap_invitation_TEXT_TOBE_LINKED = "pap_invitation_TEXT_TOBE_LINKED";
    public static final String pap_MSG_DELETE_CONFIRMATION = "pap_MSG_DELETE_CONFIRMATION";
    public static final String pap_MSG_THANK_YOU = "pap_MSG_THANK_YOU";
    public static final String logbook_activity_exercise_LBL = "logbook_activity_exercise_LBL";
    public static final String logbook_activity_sleep_LBL = "logbook_activity_sleep_LBL";
    public static final String logbook_activity_sleep_INFO_LBL = "logbook_activity_sleep_INFO_LBL";
    public static final String pap_application_completed_title = "pap_application_completed_title";
    public static final String pap_insurance_MEMBER_ID_OR_GROUP_NUMBER_FIELD_VALIDATION = "pap_insurance_MEMBER_ID_OR_GROUP_NUMBER_FIELD_VALIDATION";
    public static final String pap_insurance_INSURANCE_COMPANY_NAME_FIELD_VALIDATION = "pap_insurance_INSURANCE_COMPANY_NAME_FIELD_VALIDATION";
    public static final String pap_household_information_INCOME_FIELD_VALIDATION = "pap_household_information_INCOME_FIELD_VALIDATION";
    public static final String pap_household_information_PEOPLE_FIELD_VALIDATION = "pap_household_information_PEOPLE_FIELD_VALIDATION";
    public static final String pap_application_signature_YOUR_INITIALS_FIELD_VALIDATION = "pap_application_signature_YOUR_INITIALS_FIELD_VALIDATION";
    public static final String pap_government_insurance_LBL_HEADER = "pap_government_insurance_LBL_HEADER";
    public static final String pap_government_insurance_LBL_TITLE = "pap_government_insurance_LBL_TITLE";
    public static final String pap_insurance_LBL_GROUP_NUMBER = "pap_insurance_LBL_GROUP_NUMBER";
    public static final String pap_insurance_LBL_MEMBER_ID = "pap_insurance_LBL_MEMBER_ID";
    public static final String pap_insurance_LBL_COMPANY_NAME = "pap_insurance_LBL_COMPANY_NAME";
    public static final String pap_private_insurance_LBL_HEADER = "pap_private_insurance_LBL_HEADER";
    public static final String pap_private_insurance_LBL_TITLE = "pap_private_insurance_LBL_TITLE";
    public static final String pap_household_information_LBL_ANNUAL_INCOME = "pap_household_information_LBL_ANNUAL_INCOME";
    public static final String pap_household_information_LBL_NUMBER_OF_PEOPLE = "pap_household_information_LBL_NUMBER_OF_PEOPLE";
    public static final String mhi_label_CLINICALRESULTS = "mhi_label_CLINICALRESULTS";
    public static final String mhi_label_HEALTHINFO = "mhi_label_HEALTHINFO";
    public static final String mhi_label_IMPORT_MY_HEALTH_DATA = "mhi_label_IMPORT_MY_HEALTH_DATA";
    public static final String mhi_label_IMPORT_MY_HEALTH_DATA_DESCRIPTION = "mhi_label_IMPORT_MY_HEALTH_DATA_DESCRIPTION";
    public static final String mhi_label_LIFESTYLE = "mhi_label_LIFESTYLE";
    public static final String mhi_label_MEDICALHISTORY = "mhi_label_MEDICALHISTORY";
    public static final String mhi_label_PRESCRIPTIONINFORMATION = "mhi_label_PRESCRIPTIONINFORMATION";
    public static final String mhi_label_PREVENTIVEHEALTH = "mhi_label_PREVENTIVEHEALTH";
    public static final String mhi_label_PROVIDER = "mhi_label_PROVIDER";
    public static final String pininput_label_CREATEPIN = "pininput_label_CREATEPIN";
    public static final String pininput_label_REENTERPIN = "pininput_label_REENTERPIN";
    public static final String pininput_label_CHANGEPIN = "pininput_label_CHANGEPIN";
    public static final String pininput_label_FORGOTPIN = "pininput_label_FORGOTPIN";
    public static final String pininput_label_ENTER_UR_4DIIGITPIN = "pininput_label_ENTER_UR_4DIIGITPIN";
    public static final String pinentry_label_ENTER_UR_PIN = "pinentry_label_ENTER_UR_PIN";
    public static final String pininput_label_REENTER_NEW_4DIGITPIN = "pininput_label_REENTER_NEW_4DIGITPIN";
    public static final String pininput_label_ENTER_CURRENT_4DIGITPIN = "pininput_label_ENTER_CURRENT_4DIGITPIN";
    public static final String pininput_label_REENTER_4DIIGITPIN = "pininput_label_REENTER_4DIIGITPIN";
    public static final String pininput_label_ENTER_NEW_4DIGITPIN = "pininput_label_ENTER_NEW_4DIGITPIN";
    public static final String pininput_label_PININPUTS_MISMATCH = "pininput_label_PININPUTS_MISMATCH";
    public static final String pininput_label_PINCHANGED = "pininput_label_PINCHANGED";
    public static final String pininput_label_PINCHANGED_CONFIRMATION = "pininput_label_PINCHANGED_CONFIRMATION";
    public static final String pininput_label_YOUAREALLSET = "pininput_label_YOUAREALLSET";
    public static final String pininput_label_PININPUT_INCORRECT_FOR_3TIMES = "pininput_label_PININPUT_INCORRECT_FOR_3TIMES";
    public static final String pininput_label_FIRSTTIME_PININPUT_INVALID = "pininput_label_FIRSTTIME_PININPUT_INVALID";

    
    public static final String setting_BLUESTAR_ACCOUNT_CREATED = "setting_BLUESTAR_ACCOUNT_CREATED";
    
    public static final String settings_label_BLOOD_GLUCOSE_METER_SETTINGS = "settings_label_BLOOD_GLUCOSE_METER_SETTINGS";
    public static final String settings_label_MORE_SETTINGS = "settings_label_MORE_SETTINGS";
    public static final String settings_label_BLUESTAR_PIN = "settings_label_BLUESTAR_PIN";
    public static final String settings_label_GENRAL_SECURITY_PASSWORD = "settings_label_GENRAL_SECURITY_PASSWORD";
    
    public static final String settings_label_DAILY_SCHEDULE = "settings_label_DAILY_SCHEDULE";
    public static final String settings_label_DAILY_SCHEDULE_DESCRIPTION = "settings_label_DAILY_SCHEDULE_DESCRIPTION";
    
    public static final String settings_label_MY_SUBSCRIPTION = "settings_label_MY_SUBSCRIPTION";
    public static final String settings_label_LOG_OUT = "settings_label_LOG_OUT";
    public static final String settings_label_LOG_OUT_TITLE = "settings_label_LOG_OUT_TITLE";
    public static final String settings_label_LOG_OUT_MESSAGE = "settings_label_LOG_OUT_MESSAGE";
    public static final String settings_label_NOTIFICATIONS = "settings_label_NOTIFICATIONS";
    public static final String settings_label_MORE_CONNECTION = "settings_label_MORE_CONNECTION";
    
    public static final String registrationcontactinformation_label_PLEASE_SELECT_CALL_TIME = "registrationcontactinformation_label_PLEASE_SELECT_CALL_TIME";
    public static final String registrationcontactinformation_label_SELECT_CALL_TIME = "registrationcontactinformation_label_SELECT_CALL_TIME";
    public static final String registrationcontactinformation_label_CONTACT_TIME_MORNING = "registrationcontactinformation_label_CONTACT_TIME_MORNING";
    public static final String registrationcontactinformation_label_CONTACT_TIME_AFTERNOON = "registrationcontactinformation_label_CONTACT_TIME_AFTERNOON";
    public static final String registrationcontactinformation_label_CONTACT_TIME_EVENING = "registrationcontactinformation_label_CONTACT_TIME_EVENING";
    
    public static final String restart_subscription_description_text = "restart_subscription_description_text";
    
    public static final String setting_password_CURRENT_PASSWD_AND_NEW_PASSWD_MATCH = "setting_password_CURRENT_PASSWD_AND_NEW_PASSWD_MATCH";
    public static final String setting_password_NEW_PASSWORD_REQUIRED = "setting_password_NEW_PASSWORD_REQUIRED";
    public static final String setting_password_CURRENT_PASSWORD_REQUIRED = "setting_password_CURRENT_PASSWORD_REQUIRED";
    public static final String setting_password_CONFIRM_PASSWORD_REQUIRED = "setting_password_CONFIRM_PASSWORD_REQUIRED";
    // Start :: Registration :: Credential View
    public static final String registrationusercredentials_label_HEADER = "registrationusercredentials_label_HEADER";
    public static final String registrationusercredentials_label_USERNAME = "registrationusercredentials_label_USERNAME";
    public static final String registrationusercredentials_label_PASSWORD = "registrationusercredentials_label_PASSWORD";
    public static final String registrationusercredentials_label_CONFIRMPASSWORD = "registrationusercredentials_label_CONFIRMPASSWORD";
    public static final String registrationusercredentials_label_SECURITYQUESTION = "registrationusercredentials_label_SECURITYQUESTION";
    public static final String registrationusercredentials_label_SECURITYANSWER = "registrationusercredentials_label_SECURITYANSWER";
    public static final String registrationusercredentials_message_CONFIRMEMAIL_ERROR_INVALID = "registrationusercredentials_message_CONFIRMEMAIL_ERROR_INVALID";
    public static final String registrationusercredentials_message_USERNAME_ERROR_INVALID = "registrationusercredentials_message_USERNAME_ERROR_INVALID";
    public static final String registrationusercredentials_message_USERNAME_ERROR_REQUIRED = "registrationusercredentials_message_USERNAME_ERROR_REQUIRED";
    public static final String registrationusercredentials_message_PASSWORD_ERROR_INVALID = "registrationusercredentials_message_PASSWORD_ERROR_INVALID";
    public static final String registrationusercredentials_message_PASSWORD_ERROR_INVALID_CYAN = "registrationusercredentials_message_PASSWORD_ERROR_INVALID_CYAN";
    public static final String registrationusercredentials_message_PASSWORD_CONTAINS_USERNAME_ERROR_INVALID = "registrationusercredentials_message_PASSWORD_CONTAINS_USERNAME_ERROR_INVALID";
    public static final String registrationusercredentials_message_PASSWORD_ERROR_REQUIRED = "registrationusercredentials_message_PASSWORD_ERROR_REQUIRED";
    public static final String registrationusercredentials_message_CONFIRMPASSWORD_ERROR_REQUIRED = "registrationusercredentials_message_CONFIRMPASSWORD_ERROR_REQUIRED";
    public static final String registrationusercredentials_message_CONFIRMPASSWORD_ERROR_INVALID = "registrationusercredentials_message_CONFIRMPASSWORD_ERROR_INVALID";
    public static final String registrationusercredentials_message_SECURITYANSWER_ERROR_INVALID = "registrationusercredentials_message_SECURITYANSWER_ERROR_INVALID";
    public static final String registrationusercredentials_message_SECURITYANSWER_ERROR_REQUIRED = "registrationusercredentials_message_SECURITYANSWER_ERROR_REQUIRED";
    public static final String registrationusercredentials_label_SECURITYQUESTION_ERROR_REQUIRED = "registrationusercredentials_label_SECURITYQUESTION_ERROR_REQUIRED";
    public static final String registrationusercredentials_title_for_DIABETES_TYPE_INFO_VIEW = "registrationusercredentials_title_for_DIABETES_TYPE_INFO_VIEW";
    public static final String registrationusercredentials_content_for_DIABETES_TYPE_INFO_VIEW = "registrationusercredentials_content_for_DIABETES_TYPE_INFO_VIEW";
    public static final String registrationusercredentials_content_for_DIABETES_TYPE_INCLUDING_GESTATIONAL_INFO_VIEW = "registrationusercredentials_content_for_DIABETES_TYPE_INCLUDING_GESTATIONAL_INFO_VIEW";
    
    // End :: Registration :: Credential View
    
    // Start :: Registration :: Basic Information view
    
    public static final String registrationbasicinformation_label_HEADER = "registrationbasicinformation_label_HEADER";
    public static final String registrationbasicinformation_label_FIRSTNAME = "registrationbasicinformation_label_FIRSTNAME";
    public static final String registrationbasicinformation_label_MIDDLENAME = "registrationbasicinformation_label_MIDDLENAME";
    public static final String registrationbasicinformation_label_LASTNAME = "registrationbasicinformation_label_LASTNAME";
    public static final String registrationbasicinformation_label_NICKNAME = "registrationbasicinformation_label_NICKNAME";
    public static final String registrationbasicinformation_label_DATEOFBIRTH = "registrationbasicinformation_label_DATEOFBIRTH";
    public static final String registrationbasicinformation_label_CURRENTDATE = "registrationbasicinformation_label_CURRENTDATE";
    public static final String registrationbasicinformation_label_GENDER = "registrationbasicinformation_label_GENDER";
    public static final String registrationbasicinformation_label_EMAIL = "registrationbasicinformation_label_EMAIL";
    public static final String registrationbasicinformation_label_DIABETES_TYPE = "registrationbasicinformation_label_DIABETES_TYPE";
    public static final String registrationbasicinformation_label_GENDER_MALE = "registrationbasicinformation_label_GENDER_MALE";
    public static final String registrationbasicinformation_label_GENDER_FEMALE = "registrationbasicinformation_label_GENDER_FEMALE";
    public static final String registrationbasicinformation_label_MEMBER_ID = "registrationbasicinformation_label_MEMBER_ID";
    public static final String registrationbasicinformation_label_MOBILE_PHONE = "registrationbasicinformation_label_MOBILE_PHONE";
    public static final String registrationbasicinformation_label_CONFIRM_EMAIL = "registrationbasicinformation_label_CONFIRM_EMAIL";
    public static final String registrationbasicinformation_label_PRACTICE = "registrationbasicinformation_label_PRACTICE";
    public static final String registrationbasicinformation_message_MEMBER_ID_ALREADY_EXIST = "registrationbasicinformation_message_MEMBER_ID_ALREADY_EXIST";
    public static final String registrationbasicinformation_label_PROVIDER = "registrationbasicinformation_label_PROVIDER";
    public static final String registrationbasicinformation_label_PREGNANCY = "registrationbasicinformation_label_PREGNANCY";
    
    public static final String registrationbasicinformation_message_FIRSTNAME_ERROR_REQUIRED = "registrationbasicinformation_message_FIRSTNAME_ERROR_REQUIRED";
    public static final String registrationbasicinformation_message_FIRSTNAME_ERROR_INVALID = "registrationbasicinformation_message_FIRSTNAME_ERROR_INVALID";
    public static final String registrationbasicinformation_message_MIDDLENAME_ERROR_INVALID = "registrationbasicinformation_message_MIDDLENAME_ERROR_INVALID";
    public static final String registrationbasicinformation_message_LASTNAME_ERROR_REQUIRED = "registrationbasicinformation_message_LASTNAME_ERROR_REQUIRED";
    public static final String registrationbasicinformation_message_LASTNAME_ERROR_INVALID = "registrationbasicinformation_message_LASTNAME_ERROR_INVALID";
    public static final String registrationbasicinformation_message_NICKNAME_ERROR_INVALID = "registrationbasicinformation_message_NICKNAME_ERROR_INVALID";
    public static final String registrationbasicinformation_message_DATEOFBIRTH_ERROR_REQUIRED = "registrationbasicinformation_message_DATEOFBIRTH_ERROR_REQUIRED";
    public static final String registrationbasicinformation_message_GENDER_ERROR_REQUIRED = "registrationbasicinformation_message_GENDER_ERROR_REQUIRED";
    public static final String registrationbasicinformation_message_EMAIL_ERROR_REQUIRED = "registrationbasicinformation_message_EMAIL_ERROR_REQUIRED";
    public static final String registrationbasicinformation_message_EMAIL_ERROR_INVALID = "registrationbasicinformation_message_EMAIL_ERROR_INVALID";
    public static final String registrationbasicinformation_message_CONFIRM_EMAIL_ERROR_REQUIRED = "registrationbasicinformation_message_CONFIRM_EMAIL_ERROR_REQUIRED";
    
    public static final String registrationbasicinformation_label_PRACTICE_ERROR_REQUIRED = "registrationbasicinformation_label_PRACTICE_ERROR_REQUIRED";
    public static final String registrationbasicinformation_label_PROVIDER_ERROR_REQUIRED = "registrationbasicinformation_label_PROVIDER_ERROR_REQUIRED";
    public static final String registrationbasicinformation_message_ESI_CODE_ERROR_REQUIRED = "registrationbasicinformation_message_ESI_CODE_ERROR_REQUIRED";
    public static final String registrationbasicinformation_message_Pregnancy_height_ERROR_REQUIRED = "registrationbasicinformation_message_Pregnancy_height_ERROR_REQUIRED";
    public static final String registrationbasicinformation_message_Pre_Pregnancy_weight_ERROR_REQUIRED = "registrationbasicinformation_message_Pre_Pregnancy_weight_ERROR_REQUIRED";
    public static final String registrationbasicinformation_message_Pregnancy_Due_Date_ERROR_REQUIRED = "registrationbasicinformation_message_Pregnancy_Due_Date_ERROR_REQUIRED";
    
    public static final String registrationbasicinformation_message_MEMBER_ID_ERROR_INVALID = "registrationbasicinformation_message_MEMBER_ID_ERROR_INVALID";
    public static final String registrationbasicinformation_message_MEMBER_ID_ERROR_REQUIRED = "registrationbasicinformation_message_MEMBER_ID_ERROR_REQUIRED";
    
    public static final String registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_TITLE = "registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_TITLE";
    public static final String registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_DESCRIPTION = "registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_DESCRIPTION";
    public static final String registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_DESCRIPTION_BLUESTAR = "registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_DESCRIPTION_BLUESTAR";
    
    public static final String registrationbasicinformation_label_ISMEDTAKEN = "registrationbasicinformation_label_ISMEDTAKEN";
    
    // End :: Registration :: Basic Information view
    
    // Start :: Registration :: AddressInformation view
    public static final String registrationaddressinformation_label_ZIP_CODE = "registrationaddressinformation_label_ZIP_CODE";
    
    public static final String registrationaddressinformation_message_ADDRESS_REQUIRED = "registrationaddressinformation_message_ADDRESS_REQUIRED";
    public static final String registrationaddressinformation_message_ZIPCODE_REQUIRED = "registrationaddressinformation_message_ZIPCODE_REQUIRED";
    public static final String registrationaddressinformation_message_ZIPCODE_INVALID = "registrationaddressinformation_message_ZIPCODE_INVALID";
    public static final String registrationaddressinformation_message_CITY_REQUIRED = "registrationaddressinformation_message_CITY_REQUIRED";
    public static final String registrationaddressinformation_message_CITY_INVALID = "registrationaddressinformation_message_CITY_INVALID";
    public static final String registrationaddressinformation_message_STATE_REQUIRED = "registrationaddressinformation_message_STATE_REQUIRED";
    
    // End :: Registration :: AddressInformation view
    
    // Start :: Registration :: AccessCode view
    public static final String registrationacesscode_message_ACCESSCODE_ERROR = "registrationacesscode_message_ACCESSCODE_ERROR";
    public static final String registrationacesscode_message_INVALID_ACCESSCODE_ERROR = "registrationacesscode_message_INVALID_ACCESSCODE_ERROR";
    public static final String registrationacesscode_message_INVALID_PROGRAM_REFERRAL_ID_ERROR = "registrationacesscode_message_INVALID_PROGRAM_REFERRAL_ID_ERROR";
    public static final String registrationprogramreferralId_Description_INFO = "registrationprogramreferralId_Description_INFO";
    // End :: Registration :: AccessCode view
    
    // Start :: Registration :: Agreement view
    public static final String registrationagreements_label_HEADER = "registrationagreements_label_HEADER";
    public static final String registrationagreements_label_HEADER_CONSUMER = "registrationagreements_label_HEADER_CONSUMER";
    public static final String registrationagreements_AGREEMENTS_CONTENT = "registrationagreements_AGREEMENTS_CONTENT";
    public static final String registrationagreements_AGREEMENTS_CONTENT_OTN = "registrationagreements_AGREEMENTS_CONTENT_OTN";
    public static final String registrationagreements_AGREEMENTS_CONTENT_CONSUMER = "registrationagreements_AGREEMENTS_CONTENT_CONSUMER";
    public static final String registrationagreements_message_TERMSOFSERVICE = "registrationagreements_message_TERMSOFSERVICE";
    public static final String registrationagreements_message_TERMSOFSERVICE_ERROR_INVALID = "registrationagreements_message_TERMSOFSERVICE_ERROR_INVALID";
    public static final String registrationagreements_message_TERMS_AND_CONDITIONS_ERROR_INVALID = "registrationagreements_message_TERMS_AND_CONDITIONS_ERROR_INVALID";
    // End :: Registration :: Agreement view
    
    // Start :: Registration :: providerInformation view
    public static final String registrationproviderinformation_label_SELECT_YOUR_PROVIDER = "registrationproviderinformation_label_SELECT_YOUR_PROVIDER";
    public static final String registrationproviderinformation_label_REQUIRED_INFORMATION = "registrationproviderinformation_label_REQUIRED_INFORMATION";
    public static final String registrationproviderinformation_label_STATE = "registrationproviderinformation_label_STATE";
    public static final String registrationproviderinformation_label_PHONE = "registrationproviderinformation_label_PHONE";
    public static final String registrationproviderinformation_label_FAX = "registrationproviderinformation_label_FAX";
    public static final String registrationproviderinformation_message_PROVIDER_ERROR_REQUIRED = "registrationproviderinformation_message_PROVIDER_ERROR_REQUIRED";
    public static final String registrationproviderinformation_message_PROVIDER_STATE_ERROR_REQUIRED = "registrationproviderinformation_message_PROVIDER_STATE_ERROR_REQUIRED";
    
    public static final String registrationproviderinformation_message_FIRST_OR_LASTNAME_ERROR_REQUIRED = "registrationproviderinformation_message_FIRST_OR_LASTNAME_ERROR_REQUIRED";
    // End :: Registration :: providerInformation view
    
    // Start :: Registration :: patient Authorization view
    public static final String registrationpatientauthorization_message_AUTHORIZATION = "registrationpatientauthorization_message_AUTHORIZATION";
    public static final String registrationpatientauthorization_message_AUTHORIZATION_ERROR_REQUIRED = "registrationpatientauthorization_message_AUTHORIZATION_ERROR_REQUIRED";
    public static final String registrationpatientauthorization_label_AUTHORIZATION = "registrationpatientauthorization_label_AUTHORIZATION";
    // End :: Registration :: patient Authorization view
    
    // Start :: Registration :: Insurance view
    public static final String registrationinsuranceinformation_label_SELECT_RELATIONSHIP = "registrationinsuranceinformation_label_SELECT_RELATIONSHIP";
    public static final String registrationinsuranceinformation_label_SPOUSE = "registrationinsuranceinformation_label_SPOUSE";
    public static final String registrationinsuranceinformation_label_CHILD = "registrationinsuranceinformation_label_CHILD";
    public static final String registrationinsuranceinformation_label_OTHER = "registrationinsuranceinformation_label_OTHER";
    public static final String registrationinsuranceinformation_label_PRIMARY_INSURANCE = "registrationinsuranceinformation_label_PRIMARY_INSURANCE";
    public static final String registrationinsuranceinformation_label_PRIMARY_INSURANCE_TAKE_PHOTO = "registrationinsuranceinformation_label_PRIMARY_INSURANCE_TAKE_PHOTO";
    public static final String registrationinsuranceinformation_label_PRIMARY_INSURANCE_ENTER_INFO = "registrationinsuranceinformation_label_PRIMARY_INSURANCE_ENTER_INFO";
    public static final String registrationinsuranceinformation_label_SECONDARY_INSURANCE = "registrationinsuranceinformation_label_SECONDARY_INSURANCE";
    public static final String registrationinsuranceinformation_label_SECONDARY_INSURANCE_TAKE_PHOTO = "registrationinsuranceinformation_label_SECONDARY_INSURANCE_TAKE_PHOTO";
    public static final String registrationinsuranceinformation_label_SECONDARY_INSURANCE_ENTER_INFO = "registrationinsuranceinformation_label_SECONDARY_INSURANCE_ENTER_INFO";
    
    public static final String registrationinsuranceinformation_message_INSURANCE_FRONT_IMAGE_ERROR_REQUIRED = "registrationinsuranceinformation_message_INSURANCE_FRONT_IMAGE_ERROR_REQUIRED";
    public static final String registrationinsuranceinformation_message_INSURANCE_BACK_IMAGE_ERROR_REQUIRED = "registrationinsuranceinformation_message_INSURANCE_BACK_IMAGE_ERROR_REQUIRED";
    public static final String registrationinsuranceinformation_message_INSURANCE_IMAGES_ERROR_REQUIRED = "registrationinsuranceinformation_message_INSURANCE_IMAGES_ERROR_REQUIRED";
    public static final String registrationinsuranceinformation_message_RELATIONSHIP_ERROR_REQUIRED = "registrationinsuranceinformation_message_RELATIONSHIP_ERROR_REQUIRED";
    
    public static final String registrationinsuranceinformation_message_INSURANCE_MEMBER_ID_REQUIRED = "registrationinsuranceinformation_message_INSURANCE_MEMBER_ID_REQUIRED";
    public static final String registrationinsuranceinformation_message_INSURANCE_GROUP_ID_REQUIRED = "registrationinsuranceinformation_message_INSURANCE_GROUP_ID_REQUIRED";
    public static final String registrationinsuranceinformation_message_INSURANCE_SUBSCRIBER_NAME_ERROR_INVALID = "registrationinsuranceinformation_message_INSURANCE_SUBSCRIBER_NAME_ERROR_INVALID";
    public static final String registrationinsuranceinformation_message_INSURANCE_NAME_ERROR_REQUIRED = "registrationinsuranceinformation_message_INSURANCE_NAME_ERROR_REQUIRED";
    public static final String registrationinsuranceinformation_message_INSURANCE_NAME_ERROR_INVALID = "registrationinsuranceinformation_message_INSURANCE_NAME_ERROR_INVALID";
    
    public static final String registrationinsuranceinformation_message_DATEOFBIRTH_ERROR_REQUIRED = "registrationinsuranceinformation_message_DATEOFBIRTH_ERROR_REQUIRED";
    // End :: Registration :: Insurance view
    
    // Start :: Registration :: RX Drug Card view
    public static final String registrationrxdrugcard_label_TAKE_PHOTO = "registrationrxdrugcard_label_TAKE_PHOTO";
    public static final String registrationrxdrugcard_label_ENTER_INFO = "registrationrxdrugcard_label_ENTER_INFO";
    
    public static final String registrationrxdrugcard_message_RX_DRUG_CARD_MEMBER_ID_ERROR_INVALID = "registrationrxdrugcard_message_RX_DRUG_CARD_MEMBER_ID_ERROR_INVALID";
    public static final String registrationrxdrugcard_message_RX_DRUG_CARD_NAME_ERROR_INVALID = "registrationrxdrugcard_message_RX_DRUG_CARD_NAME_ERROR_INVALID";
    public static final String registrationrxdrugcard_message_RX_DRUG_CARD_BIN_ERROR_INVALID = "registrationrxdrugcard_message_RX_DRUG_CARD_BIN_ERROR_INVALID";
    public static final String registrationrxdrugcard_message_RX_DRUG_CARD_GRP_ERROR_INVALID = "registrationrxdrugcard_message_RX_DRUG_CARD_GRP_ERROR_INVALID";
    public static final String registrationrxdrugcard_message_RX_DRUG_CARD_PCN_ERROR_INVALID = "registrationrxdrugcard_message_RX_DRUG_CARD_PCN_ERROR_INVALID";
    // End :: Registration :: RX Drug Card view

	public static final String settings_label_SETTINGS = "settings_label_SETTINGS";
	public static final String settings_notifications_product_emails_message = "settings_notifications_product_emails_message";
	public static final String settings_password_ALERT_MESSAGE = "settings_password_ALERT_MESSAGE";
	public static final String settings_label_SIRI_SHORT_CUTS = "settings_label_SIRI_SHORT_CUTS";
	public static final String settings_label_SIRI_SHORT_CUTS_RECENT_BG = "settings_label_SIRI_SHORT_CUTS_RECENT_BG";
	public static final String settings_label_SIRI_SHORT_CUTS_RECENT_CARBS = "settings_label_SIRI_SHORT_CUTS_RECENT_CARBS";
	public static final String settings_label_SIRI_SHORT_CUTS_RECENT_WEIGHT = "settings_label_SIRI_SHORT_CUTS_RECENT_WEIGHT";
	public static final String settings_label_SIRI_SHORT_CUTS_RECIPES = "settings_label_SIRI_SHORT_CUTS_RECIPES";
	public static final String smartVisitReportAddRecipientView_EMAIL_ID_ERROR_MSG = "smartVisitReportAddRecipientView_EMAIL_ID_ERROR_MSG";
	public static final String smartVisitReportAddRecipientView_FAX_NO_ERROR_MSG= "smartVisitReportAddRecipientView_FAX_NO_ERROR_MSG";
	public static final String smartVisitReportAddRecipientView_FIRST_NAME_ERROR_MSG= "smartVisitReportAddRecipientView_FIRST_NAME_ERROR_MSG";
	public static final String smartVisitReportAddRecipientView_LAST_NAME_ERROR_MSG = "smartVisitReportAddRecipientView_LAST_NAME_ERROR_MSG";
	public static final String smartVisitReportListView_LBL_TITLE = "smartVisitReportListView_LBL_TITLE";
	public static final String smartVisitReportListView_MSG_NO_REPORTS_AVAILABLE = "smartVisitReportListView_MSG_NO_REPORTS_AVAILABLE";
	public static final String smartVisitReport_RECIPIENT_DELETE_MESSAGE = "smartVisitReport_RECIPIENT_DELETE_MESSAGE";
	public static final String smartVisitReport_DIABETES_EDUCATOR = "smartVisitReport_DIABETES_EDUCATOR";
	public static final String smartVisitReport_MYSELF = "smartVisitReport_MYSELF";
	public static final String smartVisitReport_SPOUSE_PARTNER = "smartVisitReport_SPOUSE_PARTNER";
	public static final String smartVisitReport_PRIMARY_CARE_DOCTOR_ENDOCRINOLOGIST = "smartVisitReport_PRIMARY_CARE_DOCTOR_ENDOCRINOLOGIST";
	public static final String smartVisitReport_DIETITIAN = "smartVisitReport_DIETITIAN";
	public static final String smartVisitReport_OTHER = "smartVisitReport_OTHER";
	public static final String smartVisitScheduleView_LBL_EDIT_TITLE = "smartVisitScheduleView_LBL_EDIT_TITLE";
	public static final String smartVisitScheduleView_LBL_ADD_TITLE = "smartVisitScheduleView_LBL_ADD_TITLE";
	public static final String smartVisitScheduleView_LBL_PRESCRIBING_PROVIDER = "smartVisitScheduleView_LBL_PRESCRIBING_PROVIDER";
	public static final String smartVisitScheduleView_LBL_PRESCRIBING_PROVIDER_OTN = "smartVisitScheduleView_LBL_PRESCRIBING_PROVIDER_OTN";
	public static final String smartVisitScheduleView_LBL_HOW_OFTEN = "smartVisitScheduleView_LBL_HOW_OFTEN";
	public static final String smartVisitScheduleView_LBL_MYSELF = "smartVisitScheduleView_LBL_MYSELF";
	public static final String smartVisitScheduleView_MSG_SVP_1 = "smartVisitScheduleView_MSG_SVP_1";
	public static final String smartVisitScheduleView_MSG_SVP_2 = "smartVisitScheduleView_MSG_SVP_2";
	public static final String smartVisitScheduleView_LBL_ONCE = "smartVisitScheduleView_LBL_ONCE";
	public static final String smartVisitScheduleView_LBL_EVERY_THREE_MONTHS = "smartVisitScheduleView_LBL_EVERY_THREE_MONTHS";
	public static final String smartVisitScheduleView_LBL_MONTHLY = "smartVisitScheduleView_LBL_MONTHLY";
	public static final String smartVisitView_LBL_SCHEDULED_INFORMATION = "smartVisitView_LBL_SCHEDULED_INFORMATION";
	public static final String smartVisitView_MSG_CONTENT_SUMMARY = "smartVisitView_MSG_CONTENT_SUMMARY";
	public static final String smartVisitView_MSG_CONTENT_SUMMARY_FOR_BP = "smartVisitView_MSG_CONTENT_SUMMARY_FOR_BP";
	public static final String smartVisitView_MSG_CONTENT_SUMMARY_N_LOGBOOK = "smartVisitView_MSG_CONTENT_SUMMARY_N_LOGBOOK";
	public static final String smartVisitView_MSG_CONTENT_SUMMARY_N_LOGBOOK_FOR_BP = "smartVisitView_MSG_CONTENT_SUMMARY_N_LOGBOOK_FOR_BP";
	public static final String smartVisitView_START_DATE_LBL = "smartVisitView_START_DATE_LBL";
	public static final String smartVisitView_LBL_SCHEDULE = "smartVisitView_LBL_SCHEDULE";
	public static final String smartVisitView_MSG_SCHEDULE_ADDED_SUCCESS = "smartVisitView_MSG_SCHEDULE_ADDED_SUCCESS";
	public static final String smartVisitView_MSG_SCHEDULE_UPDATE_SUCCESS = "smartVisitView_MSG_SCHEDULE_UPDATE_SUCCESS";
	public static final String smartVisitView_MSG_SCHEDULE_DELETE_SUCCESS = "smartVisitView_MSG_SCHEDULE_DELETE_SUCCESS";
	public static final String smartVisitView_DELETE_WAIT_LBL = "smartVisitView_DELETE_WAIT_LBL";
	public static final String smartVisitView_MSG_CONFIRMATION_DIALOG = "smartVisitView_MSG_CONFIRMATION_DIALOG";
	public static final String settings_notifications_A1C_TARGET_MESSAGE = "settings_notifications_A1C_TARGET_MESSAGE";	
	public static final String settings_notifications_BP_TARGET_MESSAGE = "settings_notifications_BP_TARGET_MESSAGE";
	public static final String settings_notifications_BP_TARGET_MESSAGE_CA = "settings_notifications_BP_TARGET_MESSAGE_CA";
	public static final String settings_notifications_BP_TARGET_MESSAGE_FOR_BPSTAR = "settings_notifications_BP_TARGET_MESSAGE_FOR_BPSTAR";
	public static final String settings_notifications_EMAILREMINDER_LABEL = "settings_notifications_EMAILREMINDER_LABEL";
	public static final String settings_password_HIDDEN_VALUE = "settings_password_HIDDEN_VALUE";
	public static final String smartVisitReportAddRecipientView_AND_LABEL = "smartVisitReportAddRecipientView_AND_LABEL";
	public static final String smartVisitReportAddRecipientView_AND_OR_LABEL = "smartVisitReportAddRecipientView_AND_OR_LABEL";
	public static final String settings_password_USERNAME_ALREADY_EXISTS = "settings_password_USERNAME_ALREADY_EXISTS";
	public static final String smartVisitReportAddRecipientView_EMAIL_ID_INVALID_MSG = "smartVisitReportAddRecipientView_EMAIL_ID_INVALID_MSG";
	public static final String smartVisitReportAddRecipientView_FAX_NO_INVALID_MSG = "smartVisitReportAddRecipientView_FAX_NO_INVALID_MSG";
	
	public static final String welcome_label_SIGN_UP = "welcome_label_SIGN_UP";
	public static final String welcome_label_LOGIN = "welcome_label_LOGIN";
	public static final String welcome_and_login_label_LOGIN = "welcome_and_login_label_LOGIN";
	public static final String welcome_label_TOUR_ITEM1 = "welcome_label_TOUR_ITEM1";
	public static final String welcome_label_TOUR_ITEM2 = "welcome_label_TOUR_ITEM2";
	public static final String welcome_label_TOUR_ITEM3 = "welcome_label_TOUR_ITEM3";
	public static final String welcome_label_TOUR_ITEM4 = "welcome_label_TOUR_ITEM4";
	public static final String welcome_label_TOUR_ITEM5 = "welcome_label_TOUR_ITEM5";
	public static final String welcome_TOUR_TITLE_ITEM1 = "welcome_TOUR_TITLE_ITEM1";
	public static final String welcome_TOUR_TITLE_ITEM2 = "welcome_TOUR_TITLE_ITEM2";
	public static final String welcome_TOUR_TITLE_ITEM3 = "welcome_TOUR_TITLE_ITEM3";
	public static final String welcome_TOUR_TITLE_ITEM4 = "welcome_TOUR_TITLE_ITEM4";
	public static final String welcome_TOUR_TITLE_ITEM5 = "welcome_TOUR_TITLE_ITEM5";
	public static final String welcome_TOUR_DESCRIPTION_ITEM1 = "welcome_TOUR_DESCRIPTION_ITEM1";
	public static final String welcome_TOUR_DESCRIPTION_ITEM2 = "welcome_TOUR_DESCRIPTION_ITEM2";
	public static final String welcome_TOUR_DESCRIPTION_ITEM3 = "welcome_TOUR_DESCRIPTION_ITEM3";
	public static final String welcome_TOUR_DESCRIPTION_ITEM4 = "welcome_TOUR_DESCRIPTION_ITEM4";
	public static final String welcome_TOUR_DESCRIPTION_ITEM5 = "welcome_TOUR_DESCRIPTION_ITEM5";
	public static final String welcome_TOUR_TITLE_ITEM1_DPP = "welcome_TOUR_TITLE_ITEM1_DPP";
	public static final String welcome_TOUR_TITLE_ITEM1_BP = "welcome_TOUR_TITLE_ITEM1_BP";
	public static final String welcome_TOUR_TITLE_ITEM1_HF = "welcome_TOUR_TITLE_ITEM1_HF";
	public static final String welcome_TOUR_TITLE_ITEM1_bs = "welcome_TOUR_TITLE_ITEM1_bs";
	public static final String welcome_TOUR_TITLE_ITEM2_DPP = "welcome_TOUR_TITLE_ITEM2_DPP";
	public static final String welcome_TOUR_TITLE_ITEM2_BP = "welcome_TOUR_TITLE_ITEM2_BP";
	public static final String welcome_TOUR_TITLE_ITEM2_HF = "welcome_TOUR_TITLE_ITEM2_HF";
	public static final String welcome_TOUR_TITLE_ITEM2_bs = "welcome_TOUR_TITLE_ITEM2_bs";
	public static final String welcome_TOUR_TITLE_ITEM3_DPP = "welcome_TOUR_TITLE_ITEM3_DPP";
	public static final String welcome_TOUR_TITLE_ITEM3_BP = "welcome_TOUR_TITLE_ITEM3_BP";
	public static final String welcome_TOUR_TITLE_ITEM3_HF = "welcome_TOUR_TITLE_ITEM3_HF";
	public static final String welcome_TOUR_TITLE_ITEM4_BP = "welcome_TOUR_TITLE_ITEM4_BP";
	public static final String welcome_TOUR_TITLE_ITEM4_HF = "welcome_TOUR_TITLE_ITEM4_HF";
	public static final String welcome_TOUR_DESCRIPTION_ITEM1_DPP = "welcome_TOUR_DESCRIPTION_ITEM1_DPP";
	public static final String welcome_TOUR_DESCRIPTION_ITEM1_BP = "welcome_TOUR_DESCRIPTION_ITEM1_BP";
	public static final String welcome_TOUR_DESCRIPTION_ITEM1_HF = "welcome_TOUR_DESCRIPTION_ITEM1_HF";
	public static final String welcome_TOUR_DESCRIPTION_ITEM1_bs = "welcome_TOUR_DESCRIPTION_ITEM1_bs";
	public static final String welcome_TOUR_DESCRIPTION_ITEM2_DPP = "welcome_TOUR_DESCRIPTION_ITEM2_DPP";
	public static final String welcome_TOUR_DESCRIPTION_ITEM2_BP = "welcome_TOUR_DESCRIPTION_ITEM2_BP";
	public static final String welcome_TOUR_DESCRIPTION_ITEM2_HF = "welcome_TOUR_DESCRIPTION_ITEM2_HF";
	public static final String welcome_TOUR_DESCRIPTION_ITEM2_bs = "welcome_TOUR_DESCRIPTION_ITEM2_bs";
	public static final String welcome_TOUR_DESCRIPTION_ITEM3_DPP = "welcome_TOUR_DESCRIPTION_ITEM3_DPP";
	public static final String welcome_TOUR_DESCRIPTION_ITEM3_BP = "welcome_TOUR_DESCRIPTION_ITEM3_BP";
	public static final String welcome_TOUR_DESCRIPTION_ITEM3_HF = "welcome_TOUR_DESCRIPTION_ITEM3_HF";
	public static final String welcome_TOUR_DESCRIPTION_ITEM4_CA = "welcome_TOUR_DESCRIPTION_ITEM4_CA";
	public static final String welcome_TOUR_DESCRIPTION_ITEM4_BP = "welcome_TOUR_DESCRIPTION_ITEM4_BP";
	public static final String welcome_TOUR_DESCRIPTION_ITEM4_HF = "welcome_TOUR_DESCRIPTION_ITEM4_HF";
	public static final String whats_new_label_TOUR_ITEM1_TITLE = "whats_new_label_TOUR_ITEM1_TITLE";
	public static final String whats_new_label_TOUR_ITEM1_SUBTITLE = "whats_new_label_TOUR_ITEM1_SUBTITLE";
	public static final String whats_new_label_TOUR_ITEM2_TITLE = "whats_new_label_TOUR_ITEM2_TITLE";
	public static final String whats_new_label_TOUR_ITEM2_SUBTITLE = "whats_new_label_TOUR_ITEM2_SUBTITLE";
	public static final String whats_new_label_TOUR_ITEM3_TITLE = "whats_new_label_TOUR_ITEM3_TITLE";
	public static final String whats_new_label_TOUR_ITEM3_SUBTITLE = "whats_new_label_TOUR_ITEM3_SUBTITLE";
	public static final String whats_new_label_TOUR_ITEM4_TITLE = "whats_new_label_TOUR_ITEM4_TITLE";
	public static final String whats_new_label_TOUR_ITEM4_SUBTITLE = "whats_new_label_TOUR_ITEM4_SUBTITLE";
	public static final String subscribe_now_popup_header = "subscribe_now_popup_header";
	public static final String subscribe_now_popup_subheader = "subscribe_now_popup_subheader";
	public static final String subscribe_now_text = "subscribe_now_text";
	public static final String subscribe_text = "subscribe_text";
    public static final String subscription_enrollment_popup_header = "subscription_enrollment_popup_header";
    public static final String subscription_enrollment_popup_subheader = "subscription_enrollment_popup_subheader";
	public static final String strip_count_and_delivery_date_details_text = "strip_count_and_delivery_date_details_text";
	public static final String strip_count_details_text = "strip_count_details_text";
	public static final String test_frequency_text = "test_frequency_text";
	public static final String syncing_with_paired_devices_text = "syncing_with_paired_devices_text";
	public static final String strips_cancel_subscription_link_text = "strips_cancel_subscription_link_text";
	public static final String strips_subscription_cancel_confirmation_alert_title = "strips_subscription_cancel_confirmation_alert_title";
	public static final String strips_subscription_cancel_confirmation_alert_message = "strips_subscription_cancel_confirmation_alert_message";
	public static final String strips_and_lancet_usage_info_text = "strips_and_lancet_usage_info_text";
	public static final String your_subscription_screen_title_text = "your_subscription_screen_title_text";
	public static final String strips_count_and_delivery_frequency_details_text = "strips_count_and_delivery_frequency_details_text";
	public static final String titration_final_dose = "titration_final_dose";
	public static final String titration_current_range = "titration_current_range";
	public static final String titration_dose_started = "titration_dose_started";
	public static final String titration_dose_increased = "titration_dose_increased";
	public static final String titration_dose_decreased = "titration_dose_decreased";
	public static final String titration_continue_dose = "titration_continue_dose";
	public static final String titration_current_dose_units = "titration_current_dose_units";
	public static final String titration_new_dose = "titration_new_dose";
	public static final String titration_dose_detail = "titration_dose_detail";
	public static final String titration_dose_detail_no_changes = "titration_dose_detail_no_changes";
	public static final String titration_successful_completion = "titration_successful_completion";
	public static final String titration_more_detail_description = "titration_more_detail_description";
	public static final String titration_more_detail_recommended_dose = "titration_more_detail_recommended_dose";
	public static final String weekly_summary_no_activity_entries_title = "weekly_summary_no_activity_entries_title";
	public static final String weekly_summary_no_activity_entries_subtitle = "weekly_summary_no_activity_entries_subtitle";
	public static final String weekly_summary_no_sleep_entries_title = "weekly_summary_no_sleep_entries_title";
	public static final String weekly_summary_no_sleep_entries_subtitle = "weekly_summary_no_sleep_entries_subtitle";
	public static final String weekly_summary_no_heart_rate_subtitle = "weekly_summary_no_heart_rate_subtitle";
	public static final String weekly_summary_no_heart_rate_entries_title = "weekly_summary_no_heart_rate_entries_title";
	public static final String weekly_summary_no_heart_rate_entries_subtitle = "weekly_summary_no_heart_rate_entries_subtitle";
	public static final String weekly_summary_no_weight_entries_title = "weekly_summary_no_weight_entries_title";
	public static final String weekly_summary_no_weight_entries_subtitle = "weekly_summary_no_weight_entries_subtitle";	
	public static final String weekly_summary_no_weight_subtitle = "weekly_summary_no_weight_subtitle";
	public static final String weekly_summary_no_fruits_and_vegetables_entries_title = "weekly_summary_no_fruits_and_vegetables_entries_title";
	public static final String weekly_summary_no_fruits_and_vegetables_food_entries_subtitle = "weekly_summary_no_fruits_and_vegetables_food_entries_subtitle";
	public static final String weekly_summary_no_fruits_and_vegetables_description = "weekly_summary_no_fruits_and_vegetables_description";
	public static final String weekly_summary_no_entries_title = "weekly_summary_no_entries_title";
	public static final String weekly_summary_no_entries_subtitle = "weekly_summary_no_entries_subtitle";
	public static final String weekly_summary_no_carb_entries_title = "weekly_summary_no_carb_entries_title";
	public static final String weekly_summary_no_carb_entries_subtitle = "weekly_summary_no_carb_entries_subtitle";
	public static final String weekly_summary_no_food_entries_title = "weekly_summary_no_food_entries_title";
	public static final String weekly_summary_no_food_entries_subtitle = "weekly_summary_no_food_entries_subtitle";
	public static final String weekly_summary_view_no_fruits_and_vegetables_title = "weekly_summary_view_no_fruits_and_vegetables_title";
	public static final String weekly_summary_no_symptom_entries_title = "weekly_summary_no_symptom_entries_title";
	public static final String weekly_summary_no_symptom_entries_subtitle = "weekly_summary_no_symptom_entries_subtitle";
	public static final String weekly_summary_no_med_entries_title = "weekly_summary_no_med_entries_title";
	public static final String weekly_summary_no_med_entries_subtitle = "weekly_summary_no_med_entries_subtitle";	
	public static final String weekly_summary_no_bg_entries_title = "weekly_summary_no_bg_entries_title";
	public static final String weekly_summary_no_bg_entries_subtitle = "weekly_summary_no_bg_entries_subtitle";	
	public static final String weekly_summary_no_cgm_entries_title = "weekly_summary_no_cgm_entries_title";
	public static final String weekly_summary_no_cgm_entries_subtitle = "weekly_summary_no_cgm_entries_subtitle";
	public static final String weekly_summary_no_bp_entries_title = "weekly_summary_no_bp_entries_title";
	public static final String weekly_summary_no_bp_entries_subtitle = "weekly_summary_no_bp_entries_subtitle";
	public static final String weekly_summary_no_med_description_for_bpstar = "weekly_summary_no_med_description_for_bpstar";
	public static final String two_way_chat_loading_message = "two_way_chat_loading_message";	
	public static final String string_restart_subscription_link_text = "string_restart_subscription_link_text";
	public static final String strips_subscription_restart_confirmation_alert_title = "strips_subscription_restart_confirmation_alert_title";
	public static final String strips_subscription_restart_confirmation_alert_message = "strips_subscription_restart_confirmation_alert_message";
	public static final String your_order_has_been_successfully_placed_text = "your_order_has_been_successfully_placed_text";
	public static final String test_strips_subscription_screen_title_text = "test_strips_subscription_screen_title_text";
	public static final String widget_MEDICATION_RECORDED = "widget_MEDICATION_RECORDED";
	
    /**
     * Returns searchValue with its first occurrence of oldString swapped for newString, or
     * searchValue itself when oldString is absent; later occurrences are untouched. For example,
     * with searchValue Hi $n and $n, oldString $n and newString Ann, IndexOf gives 3. The result
     * is the prefix Hi, then Ann, then the rest from 3 + 2 = 5, which is and $n, giving Hi Ann and
     * $n. A second call gives Hi Ann and Ann. Both helper objects come from the platform factory,
     * which this method needs in place.
     */
    public static String replaceFirst(String searchValue, String oldString, String newString)
    {
        // A fresh string service is requested on every call, and all index, slice and length
        // arithmetic below goes through it rather than java.lang.String, so positions follow that
        // service's definitions.
        IStringService stringServ = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        
        // A result of -1 means no match. Control then skips straight to the return, and the caller
        // gets the same reference it passed in.
        int startIndex = stringServ.IndexOf(searchValue, oldString);
        if(startIndex != -1)
        {
            // The result is built in a new mutable string from three pieces: the text before the
            // match, the replacement, and the text after the match. searchValue itself is never
            // edited in place.
            IMutableString mutableSearchValue = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
            ////beginning part of the string.
            mutableSearchValue.AppendString(stringServ.SubString(searchValue, 0, startIndex));
            ////replace oldString with newString
            mutableSearchValue.AppendString(newString);
            ////append rest of the value
            mutableSearchValue.AppendString(stringServ.SubString(searchValue,startIndex+stringServ.GetStringLength(oldString), stringServ.GetStringLength(searchValue)));
            // Reassigning the parameter lets the single return below serve both paths. The suffix
            // appended just before starts at startIndex plus the length of oldString, so a
            // two-character token found at 3 resumes copying at 5 and skips exactly the token.
            searchValue = mutableSearchValue.ReturnString();
        }
        
        return searchValue;
    }
}
