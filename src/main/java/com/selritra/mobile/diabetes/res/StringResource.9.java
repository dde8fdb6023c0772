package com.selritra.mobile.diabetes.res;

import com.selritra.domain.diabetes.localization.DiabetesStringResource;

/**
 * Each constant is a lookup key. Code that uses one passes its value, not the field name. Fields
 * with a literal initialiser are compile-time constants, so other classes copy the value in when
 * they are compiled. After changing a value here, recompile every class that uses it, or it keeps
 * sending the old key. A field here with the same name as one in DiabetesStringResource hides the
 * parent's field for code that reaches it through this class. The class is final, so no further
 * subclass can add to this set.
 */
public final class StringResource extends DiabetesStringResource {

    //ALERTS
    public static final String alert_message_title                                      = "alert_message_title";
    public static final String alert_message_description                                = "alert_message_description";
    /**
     * The value keeps the field's mixed case exactly. The stored string must match this spelling
     * and case, not a normalised form.
     */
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
    /**
     * These contact-us keys, including the hint key just above, are not final, so they are not
     * compile-time constants. An assignment anywhere changes the key for every later reader.
     * Unlike the final fields, they cannot be used as switch case labels or annotation values.
     */
    public static String contactUsConsumerView_MESSAGE_LABEL                            = "contactUsConsumerView_MESSAGE_LABEL";
    public static String contactUsConsumerView_RESPONSE_MESSAGE                         = "contactUsConsumerView_RESPONSE_MESSAGE";
    public static String contactUsConsumerView_RESPONSE_MESSAGE_FOR_HF                  = "contactUsConsumerView_RESPONSE_MESSAGE_FOR_HF";
    public static String contactUsConsumerView_RESPONSE_MESSAGE_FOR_BP                  = "contactUsConsumerView_RESPONSE_MESSAGE_FOR_BP";
    public static String contactUsConsumerView_THANKYOU_MESSAGE                         = "contactUsConsumerView_THANKYOU_MESSAGE";
    public static String contactUsConsumerView_SUBJECT_LABEL                            = "contactUsConsumerView_SUBJECT_LABEL";
    /**
     * The value repeats the contaccUS spelling character for character. Renaming the field alone
     * changes no lookup, but editing the string breaks the match with the stored entry. The same
     * applies to the next two keys.
     */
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
    /**
     * These Camelcase keys are separate from global_label_NEW and global_label_VIEWED. Each needs
     * its own entry, and changing one does not affect the other.
     */
    public static final String global_label_Camelcase_NEW                       = "global_label_Camelcase_NEW";
    public static final String global_label_Camelcase_VIEWED                    = "global_label_Camelcase_VIEWED";
    public static final String global_label_EXIT                                = "global_label_EXIT";
    public static final String global_label_EXIT_FROM_HOME                      = "global_label_EXIT_FROM_HOME";
    public static final String global_label_ERROR                               = "global_label_ERROR";
    public static final String global_label_MYREPORT                            = "global_label_MYREPORT";
    public static final String global_label_SMARTVISITREPORT                    = "global_label_SMARTVISITREPORT";
    public static final String global_label_SMARTVISITREPORT_DESCRIPTION        = "global_label_SMARTVISITREPORT_DESCRIPTION";
    /**
     * Each diabetes type has its own key. Code choosing among them must use these exact values; no
     * key is built by joining strings here.
     */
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
    /**
     * The section headings are only grouping. These global labels sit under the bluetooth heading,
     * and where a field appears has no effect on the key it holds.
     */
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
    /**
     * The plain and uppercase variants of a label are distinct keys with distinct entries.
     */
    public static final String global_label_FAT_UPPERCASE                               = "global_label_FAT_UPPERCASE";
    public static final String global_label_CALORIES                                    = "global_label_CALORIES";
    /**
     * global_label_CALORIES_UPPER_CASE and global_label_CALORIES_UPPERCASE differ only by the
     * underscore. They are two separate keys, and either can be missing or changed on its own.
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
    /**
     * Not the same key as global_message_PLEASE_WAIT above. The label and message prefixes give
     * two independent entries.
     */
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
     * Separate from global_message_LEAVE_WITHOUT_SAVING. Code must pick the label or the message
     * key on purpose.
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
     * This is the one key in the class whose value drops the field's prefix. Lookups use
     * "NO_METER_FOUND_LBL", so the stored entry must use that name, not the field name.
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

    /**
     * Here the field name is upper case but the value is lower case. Any place that stores or
     * compares this key must use the lowercase value.
     */
    public static final String YOUR_MIC_IS_MUTED = "your_mic_is_muted";
    /**
     * This label, like the login and enter keys below, has a lowercase suffix. The case is part of
     * the key.
     */
    public static final String global_label_cancel = "global_label_cancel";

    public static final String global_label_login = "global_label_login";
    public static final String global_label_enter = "global_label_enter";
    public static final String global_label_REGISTER = "global_label_REGISTER";
    public static final String global_label_RESET_PASSWORD = "global_label_RESET_PASSWORD";

    public static final String global_label_diabetes = "global_label_diabetes";
    public static final String global_label_bloodpressure = "global_label_bloodpressure";

    /**
     * The dialog words are their own keys. They do not reuse the OK or CANCEL labels.
     */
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

    /**
     * The extra spacing has no effect. The value is the same text as the field name.
     */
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

    /**
     * Unlike most keys here, this one has no area prefix. Its value is just "examples", so any
     * other key with that text would collide with it.
     */
    public static final String examples = "examples";

    /**
     * The prefix is global_ with no label_ part, so it does not follow the global_label_ pattern
     * used elsewhere.
     */
    public static final String global_SELECT_LABEL = "global_SELECT_LABEL";

    public static final String dppstar_registration_access_code_view_terms_and_services_label  = "dppstar_registration_access_code_view_terms_and_services_label";

    public static final String dpp_two_way_chat_loading_message = "dpp_two_way_chat_loading_message";

    /**
     * The conformation spelling is part of the value. The stored entries must use it unchanged for
     * all of the recipe confirmation keys below.
     */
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
    /**
     * The _ca suffix makes this a separate key. Nothing here falls back to another key when it is
     * absent.
     */
    public static final String feedback_30_15_tip_bg_value_ca                               = "feedback_30_15_tip_bg_value_ca";

    public static final String global_SEARCH_BAR_HINT = "global_SEARCH_BAR_HINT";
    public static final String delete_account_related_data_confirmation_text = "delete_account_related_data_confirmation_text";

    /**
     * The spacing around the equals sign is ignored. Only the string literal counts.
     */
    public static final String    cancel_order_dialog_message                     =   "cancel_order_dialog_message";
    public static final String cancel_order_popup_title = "cancel_order_popup_title";

    public static final String cancel_order_popup_description = "cancel_order_popup_description";

    public static final String daily_order_delivery_frequency_text = "daily_order_delivery_frequency_text";
    public static final String cancel_order_button_text = "cancel_order_button_text";

    public static final String esi_eligibility_check_popup_title                    =    "esi_eligibility_check_popup_title";
    public static final String eligibility_check_alert_dialog_content               =    "eligibility_check_alert_dialog_content";
    /**
     * The _bs and _otr variants of the title and content are separate keys, kept in pairs. Adding
     * a variant means adding both a title and a content key.
     */
    public static final String eligibility_check_more_info_popup_dialog_title_bs            =    "eligibility_check_more_info_popup_dialog_title_bs";
    public static final String eligibility_check_more_info_popup_dialog_content_bs          =    "eligibility_check_more_info_popup_dialog_content_bs";
    public static final String eligibility_check_more_info_popup_dialog_title_otr           =    "eligibility_check_more_info_popup_dialog_title_otr";
    public static final String eligibility_check_more_info_popup_dialog_content_otr         =    "eligibility_check_more_info_popup_dialog_content_otr";

}
