package com.selritra.mobile.diabetes.res;

import com.selritra.domain.diabetes.localization.DiabetesStringResource;

/**
 * String resource keys and HTML templates for the diabetes screens.
 */
public final class StringResource extends DiabetesStringResource {

    /**
     * Most constants below are lookup keys whose value is the key itself. The constant name can
     * change freely, but the value must keep matching the string entry it names.
     */
    public static final String Example_text_one = "Example_text_one";
    public static final String Example_text_two = "Example_text_two";
    public static final String Example_text_three = "Example_text_three";

    //Dose HTML
    public static final String DOSE_CONTENT="<div class='left sliding_scale content'>$sliding_scale_content</div><div class='right content'>$sliding_scale_range</div>";
    /**
     * $body is inserted straight after </head> and is the whole body. Whatever fills it must
     * supply its own body markup. The class rules here style the DOSE_*_HTML_CONTENT fragments.
     */
    public static final String DOSING_VIEW_DEFAULT_HTML_CONTENT="<html><head><meta name='viewport' content='width=device-width, initial-scale=1'><style type=\"text/css\">html{width:100%}body {font-family: Museosans-Regular; src: url(\"file:///android_asset/Font/Museosans-Regular.otf\");background-color:#FFF;color:#3d4456;margin:0 17px;}.subtitle{font-weight:300;font-size:15px;}.content{font-weight:300;font-size:16px;}.sliding_scale{width:40%}.left{display:inline-block}.right_title{display:inline-block; margin-right:17;}.right{display:inline-block; margin-right:10%;}.plus{font-weight:300;font-size:15px;}</style></head>$body</html>";
    /**
     * Row n of the left column, with a fixed count of n units, pairs with $SLIDING_SCALEn in the
     * right column. The three range values must therefore be supplied in ascending order of units.
     * $ELOGBGUOM occurs three times, so every occurrence must be filled, not just the first.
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
     * These fragments carry no styles of their own. They rely on the class rules (subtitle,
     * content, sliding_scale, left, right, right_title, plus) in the two page templates above.
     * Renaming a class means renaming it there too.
     */
    public static final String DOSE_SLIDING_SCALE_HTML_CONTENT="<div class='left sliding_scale subtitle'>$subtitle</div><div class='right_title subtitle'>$bg_range</div>";
    public static final String DOSE_CF_HTML_CONTENT="<div class='subtitle'>$cf_subtitle</div><div class='content'>$dose_content_cf</div>";
    public static final String DOSE_ICR_HTML_CONTENT="<div class='subtitle'>$icr_subtitle</div><div class='content'>$dose_content_icr</div>";
    public static final String DOSE_FIXED_HTML_CONTENT="<div class='subtitle'>$fixed_subtitle</div><div class='content'>$dose_content_fixed</div>";
    /**
     * The <br/> tags give one blank line above the text and two below, to separate the dose blocks
     * it sits between.
     */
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
     * These values are lower case and do not follow the constant names word for word. For example,
     * the gestational no-change key has no "type" in its value. Lookups use the value, so keep it
     * as it is when renaming the constant.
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
     * The value differs from the constant name. The value is the lookup key, so match resource
     * entries against the value.
     */
    public static final String GLOBAL_LABEL_FRUITS = "FoodDiaryView_label_fruit";
    /**
     * The value differs from the constant name, as above. Its spelling must match the stored
     * entry, not the constant name.
     */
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

    /**
     * This value is a date pattern in its own right, not a key. It gives two-digit month, day and
     * year, separated by slashes.
     */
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
     * The value is a lower-case "global_label_" key that does not mirror the constant name.
     */
    public static final String GLOBAL_STR_LOADING_PLEASE_WAIT = "global_label_LOADING_PLEASE_WAIT";
    /**
     * Despite the name, this value is a key, not a time pattern.
     */
    public static final String GTIME_h_mm_a = "GTIME_h_mm_a";
    public static final String FoodDiaryView_CALORIE_GOAL_REMAINING_STATUS = "FoodDiaryView_CALORIE_GOAL_REMAINING_STATUS";
    public static final String FoodDiaryView_CALORIE_GOAL_CALORIES_CONSUMED = "FoodDiaryView_CALORIE_GOAL_CALORIES_CONSUMED";
    public static final String Food_Diary_Disclaimer_Footer = "Food_Diary_Disclaimer_Footer";
    public static final String HIGH_FIBER = "HIGH_FIBER";

    /**
     * The value uses mixed case and differs from the constant name. Lookups depend on the value's
     * exact case.
     */
    public static final String FOODDIARYVIEW_NAME_PHOTO_LBL = "FoodDiaryView_Name_Photo_LBL";

    //GROCERY LIST SCREEN
    public static final String Grams_G_Lbl = "Grams_G_Lbl";
    public static final String Fresh_Produce = "Fresh_Produce";
    public static final String Grocery_List = "Grocery_List";
    /**
     * This value is a key, not a pattern.
     */
    public static final String Date_MMM_d = "MMM_d";
    /**
     * Unlike Date_MMM_d, this value is the pattern itself. The two spaces between month and day
     * are literal and appear in the output.
     */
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
    /**
     * These tokens must match the $SLIDING_SCALE1 to $SLIDING_SCALE3 placeholders in
     * DOSE_DEFAULT_HTML_CONTENT character for character, including case.
     */
    public static final String DOLLAR_SLIDING_SCALE_2="$SLIDING_SCALE2";
    public static final String DOLLAR_SLIDING_SCALE_3="$SLIDING_SCALE3";
    /**
     * "$ELOGBGUOM" is a prefix of "$ELOGBGUOMID". With plain text replacement, the ID token must
     * be replaced first. Otherwise "$ELOGBGUOMID" becomes the unit text followed by "ID".
     */
    public static final String DOLLAR_BG_UOM="$ELOGBGUOM";
    public static final String DOLLAR_BG_UOM_ID="$ELOGBGUOMID";

    /**
     * "$WEIGHT" is a prefix of "$WEIGHTUOM", "$WEIGHTUOMID", "$WEIGHTGOAL" and "$WEIGHTTOGOAL",
     * and "$WEIGHTUOM" is a prefix of "$WEIGHTUOMID". Replace the longer tokens before the shorter
     * ones, or the shorter replacement corrupts them. For example, replacing "$WEIGHT" with "180"
     * first turns "$WEIGHTGOAL" into "180GOAL".
     */
    public static final String DOLLAR_WEIGHT_UOM = "$WEIGHTUOM";
    public static final String DOLLAR_WEIGHT_UOM_ID = "$WEIGHTUOMID";
    /**
     * "$HEIGHTUOM" is a prefix of "$HEIGHTUOMID", so the ID token must be replaced first.
     */
    public static final String DOLLAR_HEIGHT_UOM = "$HEIGHTUOM";
    public static final String DOLLAR_HEIGHT_UOM_ID = "$HEIGHTUOMID";
    public static final String DOLLAR_STARTING_WEIGHT = "$SW";
    public static final String DOLLAR_WEIGHT = "$WEIGHT";
    public static final String DOLLAR_WEIGHT_GOAL = "$WEIGHTGOAL";
    public static final String DOLLAR_WEIGHT_TO_GOAL = "$WEIGHTTOGOAL";

    /**
     * This placeholder is lower case, unlike the other $ tokens. Matching is exact, so the text it
     * is substituted into must use the same case.
     */
    public static final String DOLLAR_SETTINGS_USER_EMAIL = "$useremail";
    public static final String EMAIL_ID_ALREADY_EXIST_MESSAGE = "EMAIL_ID_ALREADY_EXIST_MESSAGE";

    public static final String DPP_WEEKLY_FOOD_REPORT_SUBTITLE_LABEL = "DPP_WEEKLY_FOOD_REPORT_SUBTITLE_LABEL";
    public static final String DPP_WeightEntryView_CURRENT_GOAL_LABEL = "DPP_WeightEntryView_CURRENT_GOAL_LABEL";
    public static final String EVENING_ENTRY_LABLE = "EVENING_ENTRY_LABLE";
    public static final String DPP_WEEKLY_FOOD_REPORT_SUBTITLE_WITH_CALORIE_GOAL_LABEL = "DPP_WEEKLY_FOOD_REPORT_SUBTITLE_WITH_CALORIE_GOAL_LABEL";
    public static final String DINNER = "DINNER";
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
     * The HIPAA template above places $list inside a <ul>, so whatever fills it should be <li>
     * items. The first item has its top margin removed. $title and $subtitle both render in the
     * bold face at 15px.
     */
    public static final String HIPPA_AUTHORIZATION_SUBTITLE = "HIPPA_AUTHORIZATION_SUBTITLE";
    public static final String HIPPA_AUTHORIZATION_TERMS_AND_CONDITIONS_POINTS="HIPPA_AUTHORIZATION_TERMS_AND_CONDITIONS_POINTS";
    public static final String DELETE_ACCOUNT_REQUEST_SUCCESS_DIALOG_TITLE = "DELETE_ACCOUNT_REQUEST_SUCCESS_DIALOG_TITLE";
    public static final String DELETE_ACCOUNT_REQUEST_SUCCESS_DIALOG_MESSAGE = "DELETE_ACCOUNT_REQUEST_SUCCESS_DIALOG_MESSAGE";
    public static final String DELETE_ACCOUNT_REQUEST_UNSUCCESSFULL_DIALOG_TITLE = "DELETE_ACCOUNT_REQUEST_UNSUCCESSFULL_DIALOG_TITLE";
    public static final String DELETE_ACCOUNT_REQUEST_UNSUCCESSFULL_DIALOG_MESSAGE = "DELETE_ACCOUNT_REQUEST_UNSUCCESSFULL_DIALOG_MESSAGE";
    public static final String GOT_IT = "GOT_IT";

}
