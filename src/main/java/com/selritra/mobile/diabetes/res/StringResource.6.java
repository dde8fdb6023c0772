package com.selritra.mobile.diabetes.res;

import com.selritra.domain.diabetes.localization.DiabetesStringResource;

// String key constants for medication prescriptions, medication lists and schedules, meter sync, MHI screens,
// messages, OTC-to-Rx requests, nutrition, and PDF labels.
public final class StringResource extends DiabetesStringResource {
    /**
     * Each final key in this class is a compile-time constant that the compiler copies into the
     * classes that use it. If a value changes, those classes must be recompiled too, or they keep
     * the old string. Each value repeats its field name, but renaming a field does not change its
     * string unless the value is edited as well. Because this class extends
     * DiabetesStringResource, a field declared here with the same name as an inherited one hides
     * the inherited field for code that references it through StringResource.
     */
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
    /**
     * The _1 and _2 suffixes make this key and the next one separate keys. Swapping or merging
     * them changes which text each caller gets.
     */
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
     * This field and the three after it are not final, so any code can reassign them at runtime.
     * They are not compile-time constants, so every reader sees whatever value was last stored,
     * and none of them can be used as a switch case label.
     */
    public static String Mhi_History_List_Title_Date_label = "Mhi_History_List_Title_Date_label";
    public static String Mhi_History_List_Title_Series_Completed_label = "Mhi_History_List_Title_Series_Completed_label";
    public static String Mhi_Systolic_label = "Mhi_Systolic_label";
    public static String Mhi_Diastolic_label = "Mhi_Diastolic_label";
    /**
     * Unlike the fields around it, this key is final. It is a compile-time constant, so its value
     * is copied into each class that uses it.
     */
    public static final String Mhi_status_label = "Mhi_status_label";
    /**
     * This key and the next one are not final either, so a reassignment changes the key seen by
     * every later reader in the process.
     */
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
    /**
     * Java string comparison is case-sensitive, so the mixed casing in this value must be kept
     * exactly as written for anything that compares or looks it up by text.
     */
    public static final String POTASSIUM_IN_mGRAMS="POTASSIUM_IN_mGRAMS";
    public static final String Nutrition_Information="Nutrition_Information";
    public static final String Nutrition_info="Nutrition_info";
    
    public static final String PREGNANCY_DUE_DATE = "PREGNANCY_DUE_DATE";
    public static final String PREGNANCY_HEIGHT = "PREGNANCY_HEIGHT";

    /**
     * This constant holds a key name, not a date pattern, so passing it straight to a date
     * formatter would not give the intended format.
     */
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
    /**
     * This key and the one without WITH_TARGET are separate keys, so callers must pick one
     * explicitly.
     */
    public static final String Mhi_CF_DOSE_DESCRIPTION_MSG_WITH_TARGET = "Mhi_CF_DOSE_DESCRIPTION_MSG_WITH_TARGET";
    public static final String Mhi_ICR_DOSE_DESCRIPTION_MSG = "Mhi_ICR_DOSE_DESCRIPTION_MSG";
    /**
     * The UNDEFINED and DEFINED keys are a pair of separate keys, and callers must choose one
     * explicitly.
     */
    public static final String Mhi_SS_ITEM_RANGE_MSG_UPPER_BG_UNDEFINED = "Mhi_SS_ITEM_RANGE_MSG_UPPER_BG_UNDEFINED";
    public static final String Mhi_SS_ITEM_RANGE_MSG_UPPER_BG_DEFINED = "Mhi_SS_ITEM_RANGE_MSG_UPPER_BG_DEFINED";
    public static final String Mhi_CF_DOSE_DESCRIPTION_MSG = "Mhi_CF_DOSE_DESCRIPTION_MSG";
    public static final String Mhi_LBL_ALL_DOSES_SAME = "Mhi_LBL_ALL_DOSES_SAME";
    public static final String Mhi_LBL_ALL_DOSES_SAME_FOR_ONCE_IN_A_DAY = "Mhi_LBL_ALL_DOSES_SAME_FOR_ONCE_IN_A_DAY";
    public static final String Mhi_LBL_FOR_WEEKLY_MONTHLY_DOSE = "Mhi_LBL_FOR_WEEKLY_MONTHLY_DOSE";
    /**
     * This key and the next three are the only ordinal dose-time labels in this class, covering
     * the first through the fourth time.
     */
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
     * This key is not final, unlike the medication keys around it, so it can be reassigned at
     * runtime and cannot be a switch case label.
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


}
