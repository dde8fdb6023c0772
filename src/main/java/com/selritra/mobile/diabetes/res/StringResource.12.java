package com.selritra.mobile.diabetes.res;

import com.selritra.domain.diabetes.localization.DiabetesStringResource;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;

/**
 * Final holder of string key constants for this module, added on top of those inherited from
 * DiabetesStringResource, plus one static text helper. Nothing here holds state.
 */
public final class StringResource extends DiabetesStringResource
{
	/**
	 * Every constant's value is spelled exactly like its own field name, case included. A mismatch
	 * still compiles, so when adding or renaming a key, keep name and value identical. Keep values
	 * unique too, since two fields with the same value cannot be told apart at run time.
	 */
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
	
	/**
	 * Tour keys come as a base set ITEM1 to ITEM5 plus suffixed variants, and not every item has
	 * every suffix. Titles exist for DPP, BP and HF up to ITEM3 but only BP and HF for ITEM4.
	 * Descriptions for ITEM4 are CA, BP and HF. The lowercase bs variant exists only for ITEM1 and
	 * ITEM2. Code that builds a key from an item number and a suffix must not assume the
	 * combination is declared here. The suffix case is part of the value, so bs and BS are
	 * different keys.
	 */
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
	/**
	 * Some entries look alike but are separate keys, for example
	 * weekly_summary_no_heart_rate_subtitle next to weekly_summary_no_heart_rate_entries_subtitle,
	 * and weekly_summary_no_weight_subtitle next to weekly_summary_no_weight_entries_subtitle.
	 * Merging or dropping one changes which text a caller gets.
	 */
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
     * Returns searchValue with only the first occurrence of oldString replaced by newString. Later
     * occurrences are left as they are. When oldString is not found, the input is returned
     * unchanged. For example, searchValue "a-b-c", oldString "-" and newString "+" give startIndex
     * 1, the kept prefix "a", then "+", then the rest from index 1 + 1 = 2, "b-c", for "a+b-c".
     * The method is static and keeps nothing between calls, but it reaches the platform factory
     * through PlatformFactoryLocator on every call, so that factory has to be available whenever
     * this runs.
     */
    public static String replaceFirst(String searchValue, String oldString, String newString)
    {
        // A fresh string service is obtained per call rather than cached, so each call depends
        // only on its arguments and the current factory.
        IStringService stringServ = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        
        int startIndex = stringServ.IndexOf(searchValue, oldString);
        // -1 is the no-match result from IndexOf. Only on a match is a new string assembled. The
        // no-match path skips the builder entirely and hands back the original reference.
        if(startIndex != -1)
        {
            // The result is built in three pieces, in this order: the text before the match, the
            // replacement, and the text after the match. The tail starts at startIndex plus the
            // length of oldString, so exactly the matched characters are dropped and nothing after
            // them is lost or repeated.
            IMutableString mutableSearchValue = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
            ////beginning part of the string.
            mutableSearchValue.AppendString(stringServ.SubString(searchValue, 0, startIndex));
            ////replace oldString with newString
            mutableSearchValue.AppendString(newString);
            ////append rest of the value
            mutableSearchValue.AppendString(stringServ.SubString(searchValue,startIndex+stringServ.GetStringLength(oldString), stringServ.GetStringLength(searchValue)));
            // Reassigning the parameter only changes the local reference. The caller's own
            // variable still points to the original text, so callers must use the return value.
            searchValue = mutableSearchValue.ReturnString();
        }
        
        return searchValue;
    }
}
