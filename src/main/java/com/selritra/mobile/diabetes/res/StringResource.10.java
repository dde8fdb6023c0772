package com.selritra.mobile.diabetes.res;

import com.selritra.domain.diabetes.localization.DiabetesStringResource;

/**
 * String resource keys for the diabetes application.
 * <p>
 * Class holds specifically for diabetes application level variable name and their values
 * <p>
 * This class declares our string variable names in constant form
 *
 */
public final class StringResource extends DiabetesStringResource {

    /**
     * Each field below is a static final String set from a literal, which makes it a compile-time
     * constant. The Java compiler copies the text into every class that reads it, so after
     * changing a value, recompile every class that uses it or those classes keep the old text. The
     * quoted value is the key, not the field name. Renaming a field changes nothing at run time,
     * but editing the text inside the quotes gives a different key, so keep that text exactly as
     * written, spelling and case included. A field here with the same name as one inherited from
     * DiabetesStringResource hides the inherited one when reached through StringResource; code
     * that names the parent class still gets the parent's value. The class is final and cannot be
     * subclassed, so keys for this level are added here.
     */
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
     * This is the only field here that is not final. Code that reads it gets whatever value it
     * holds at run time, and any class can reassign it. It is also not copied into callers at
     * compile time the way the final String constants are.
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
    /**
     * This is an ordinary key whose text contains the word null. It is not a null reference and
     * does not stand for a missing value.
     */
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
    /**
     * The _for_otr, _for_bluestar and _for_cyan entries are distinct keys for the same kind of
     * text. Nothing in this class chooses among them, so each one needs its own entry wherever the
     * key text is defined.
     */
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
    /**
     * This _cyan key sits beside global_patent_label as its own entry. Neither key refers to the
     * other.
     */
    public static final String global_patent_label_cyan = "global_patent_label_cyan";
    public static final String global_message_wait_while_process_request = "global_message_wait_while_process_request";
    /**
     * The four ordinal suffixes are separate keys. This class holds no rule for which suffix goes
     * with which number, so adding a language or changing the rule does not touch these constants.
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
    /**
     * The 7 in this key is only part of its text. Nothing here computes a seven-day range.
     */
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
    /**
     * STEPS_X_OF_Y names a single key. Any step numbers placed into its text are supplied outside
     * this class.
     */
    public static final String registration_label_STEPS_X_OF_Y = "registration_label_STEPS_X_OF_Y";
    public static final String registration_label_STEP = "registration_label_STEP";
    public static final String registration_marketing_text_bluestar = "registration_marketing_text_bluestar";
    public static final String registration_marketing_text = "registration_marketing_text";
    public static final String registration_message_PROGRAM_REFFERAL_ID_ERROR = "registration_message_PROGRAM_REFFERAL_ID_ERROR";
    /**
     * Like the other registration terms keys, this variant differs only by suffix. Keys sharing a
     * prefix are not linked, and removing one does not fall back to another.
     */
    public static final String registration_terms_and_conditions_in_basic_info_view_cyan = "registration_terms_and_conditions_in_basic_info_view_cyan";
    public static final String registration_terms_and_conditions_for_bpstar = "registration_terms_and_conditions_for_bpstar";
    /**
     * The _canada and _fr_canada keys are separate entries. This class does not derive one from
     * the other, and choosing a key by locale happens outside these constants.
     */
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
    /**
     * The 4 in these PIN keys is only part of their text. This class does not check PIN length or
     * content.
     */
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
    /**
     * The 3 in this key is only part of its text. Nothing in this class counts attempts, so
     * changing an attempt limit elsewhere does not call for a new key, and renaming the key does
     * not change any limit.
     */
    public static final String pininput_label_PININPUT_INCORRECT_FOR_3TIMES = "pininput_label_PININPUT_INCORRECT_FOR_3TIMES";
    public static final String pininput_label_FIRSTTIME_PININPUT_INVALID = "pininput_label_FIRSTTIME_PININPUT_INVALID";
}
