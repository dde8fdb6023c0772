/*
 * Defines the string constants used as analytics identifiers, in three nested interfaces: event
 * names, screen names, and parameter keys with a nested set of action words. The class holds only
 * literals and runs no logic, so the string a caller gets is exactly the literal written here.
 * Every field is an implicitly public static final String compile-time constant. The Java compiler
 * copies these into each class that references them, so a changed value only reaches callers once
 * they are recompiled. Values mix casing styles and separators, and String.equals compares them
 * case-sensitively, so each literal must be kept character for character.
 */
package com.selritra.mobile.core.analytics;

/**
 * A single place for all analytics strings.
 */
public final class DsmAnalytics {

    /**
     * Names of user actions and views. Interface fields are implicitly public, static and final,
     * so each one is reached as DsmAnalytics.Event.NAME with no instance. Groups are marked only
     * by line comments, and several headings (LOGBOOK, NOTIFICATIONS, RESOURCES) occur more than
     * once. Search the whole interface before adding an entry, because declaring a name twice will
     * not compile.
     */
    public interface Event {
        /**
         * These two generic tutorial events are separate literals from the curriculum and
         * registration tutorial events further down. For example, "tutorial_begin" is not equal to
         * "Resources_Curriculum_tutorial_begin" or "Registration_TutorialBegin".
         */
        String TUTORIAL_BEGIN = "tutorial_begin";
        String TUTORIAL_COMPLETE = "tutorial_complete";
        String TOUCH_ID = "touch_id";
        String UPDATE_ITEM = "update_item";
        String ADD_ITEM = "add_item";
        String DELETE_ITEM = "delete_item";
        /**
         * From here to the strip subscription entries, values are lower snake case, while most
         * later groups use mixed case. A constant's name does not fix its value's style, so read
         * the literal before reusing one.
         */
        String METER_ORDER_SUCCESS = "meter_order_success";
        /**
         * The value is much longer than the constant name. Anything that stores or compares it
         * sees the full literal, not the name.
         */
        String SELECT_METER_TO_ORDER = "select_button_click_in_select_meter_to_order_view";
        String MODIFY_STRIP_SUBSCRIPTION_SUCCESS = "modify_strip_subscription_success";
        String MODIFY_STRIP_SUBSCRIPTION_VIEW = "modify_strip_subscription_view";
        /**
         * Only the last segment of this value is upper case. Because String.equals is
         * case-sensitive, "modify_strip_subscription_SAVE_BUTTON_CLICK" and an all-lowercase
         * spelling are two different keys.
         */
        String MODIFY_STRIP_SUBSCRIPTION_SAVE_BUTTON_CLICK = "modify_strip_subscription_SAVE_BUTTON_CLICK";
        String MY_STRIP_SUBSCRIPTION_VIEW = "my_strip_subscription_view";
        String MY_STRIP_SUBSCRIPTION_RESTART_SUBSCRIPTION_BUTTON_CLICK = "my_strip_subscription_restart_subscription_button_click";
        String MY_STRIP_SUBSCRIPTION_CHANGE_ADDRESS_BUTTON_CLICK = "my_strip_subscription_change_address_button_click";

        // RECORD MEDS
        String RECORDMEDICATIONS_TOOKALL_MEALTYPEMEDS  = "RecordMedications_TookAll_MealTypeMeds";
        /**
         * The value ends in a plus sign, as does the import meds entry below. The sign is part of
         * the literal and must be kept wherever the string is copied.
         */
        String RECORD_MEDICATIONS_RECORD_INSULIN  = "Record_Medications_record_insulin_used+";
        /**
         * MealType here is plain text inside the literal; nothing in this class formats or
         * replaces it.
         */
        String RECORDMEDICATIONS_MEALTYPE_MEDRECORDED = "RecordMedications_MealType_MedRecorded";
        //IMPORT MEDS
        String RECMEDICATIONS_RECMEDS_RECINSULIN_USED = "RecMedications_RecMeds_RecInsulin_Used+";

        //LOGBOOK
        String LOGBOOK_TRENDS_WEIGHTTRACKING_VIEW = "Logbook_Trends_WeightTracking_View";

        //HOME SCREEN
        String HOME_RESOURCES_CURRICULUM = "Home_Resources_Curriculum";
        String HOME_RECIPES_VIEW = "Home_Recipes_View";
        /**
         * Most Home entries end in _View or _Skip. HOME_RESOURCES_CURRICULUM and the two weekly
         * challenge entries have no such suffix and join words without underscores, as in
         * "Home_WeeklyChallengeSkipped".
         */
        String HOME_WEEKLYCHALLENGESKIPPED = "Home_WeeklyChallengeSkipped";
        String HOME_WEEKLYCHALLENGECOMMIT = "Home_WeeklyChallengeCommit";
        String HOME_WEIGHTSCALEPAIR_VIEW = "Home_WeightScalePair_View";
        String HOME_WEIGHTSCALEPAIR_SKIP = "Home_WeightScalePair_Skip";
        String HOME_BGMETERPAIR_VIEW = "Home_BGMeterPair_View";
        String HOME_BGMETERPAIR_SKIP = "Home_BGMeterPair_Skip";
        String HOME_BPMONITORPAIR_VIEW = "Home_BPMonitorPair_View";
        String HOME_BPMONITORPAIR_SKIP = "Home_BPMonitorPair_Skip";
        /**
         * The upper-case TYPE segment is written literally into this value and its
         * PreventiveHealth, HealthInfo and Lifestyle counterparts. This class does no substitution
         * on it, so the stored string always contains the word TYPE itself.
         */
        String HOME_CLINICALRESULTS_TYPE_ADDED ="Home_ClinicalResults_TYPE_Added";
        String HOME_PREVENTIVEHEALTH_TYPE_ADDED ="Home_PreventiveHealth_TYPE_Added";
        String HOME_TOUCHPOINTMESSAGES_VIEW= "Home_TouchPointMessages_View";
        String HOME_CURRICULUM_VIEW="Home_Curriculum_View";
        String HOME_VIDEOS_VIEW = "Home_Videos_View";



        // SVR
        String SVR_ADDEDRECIPIENTWITHEMAIL = "SVR_AddedRecipientWithEmail";
        String SVR_ADDEDRECIPIENTWITHFAXANDEMAIL = "SVR_AddedRecipientWithFaxAndEmail";
        String SVR_ADDEDRECIPIENTWITHFAX = "SVR_AddedRecipientWithFax";
        String SVR_SCHEDULEDTOSENDTOMYSELF = "SVR_ScheduledToSendToMyself";
        String SVR_SCHEDULEDTOSENDTOMYSELFANDPROVIDER = "SVR_ScheduledToSendToMyselfAndProvider";
        String SVR_SCHEDULEDTOSENDTOPROVIDER = "SVR_ScheduledToSendToProvider";
        /**
         * Compare SVR_VIEWEDLEARNABOUTSVRBEFOREREPORTSCHED below. Besides Before versus After,
         * that value has no underscore after Viewed, so the two strings do not share the
         * "SVR_Viewed_" prefix.
         */
        String SVR_VIEWED_LEARNABOUTSVRAFTERREPORTSCHED = "SVR_Viewed_LearnAboutSVRAfterReportSched";
        String SVR_OPTIONS_JUSTASUMMARY = "SVR_Options_JustASummary";
        String SVR_OPTIONS_FULLREPORT = "SVR_Options_FullReport";
        String SVR_OPTIONS_SUMMARYANDLOGBOOK = "SVR_Options_SummaryAndLogbook";
        String SVR_SENTTOMYSELF = "SVR_SentToMyself";
        String SVR_VIEWED_SAMPLESVRBEFOREREPORTSCHED = "SVR_Viewed_SampleSVRBeforeReportSched";
        String SVR_VIEWED_SAMPLESVRAFTERSCHEDULE = "SVR_Viewed_SampleSVRAfterSchedule";
        /**
         * This entry and the next begin with "Svr_", not the "SVR_" used by the rest of the group.
         * A case-sensitive test such as startsWith("SVR_") would leave both out.
         */
        String SVR_SENDTOPROVIDER = "Svr_SendToProvider";
        String SVR_SENDTOMYSELFANDPROVIDER = "Svr_SendToMyself_And_Provider";
        String SVR_VIEWEDLEARNABOUTSVRBEFOREREPORTSCHED = "SVR_ViewedLearnAboutSVRBeforeReportSched";
        String SVR_SELECTEDFREQUENCY_WHILESENDINGREPORT = "SVR_SelectedFrequency_WhileSendingReport";


        //FAVORITE RECIPES
        String RES_HEALTHYRECIPES_BREAKFASTRECIPES_VIEW = "res_healthyrecipes_breakfastrecipes_view";
        String RES_HEALTHYRECIPES_LUNCHRECIPES_VIEW = "res_healthyrecipes_lunchrecipes_view";
        String RES_HEALTHYRECIPES_DINNERRECIPES_VIEW = "res_healthyrecipes_dinnerrecipes_view";
        String RES_HEALTHYRECIPES_SNACKORDESSERT_VIEW = "res_healthyrecipes_snackordessert_view";
        String RES_HEALTHYRECIPES_MEALPLANS_VIEW = "res_healthyrecipes_mealplans_view";
        String RES_HEALTHYRECIPES_SIDERECIPES_VIEW = "res_healthyrecipes_siderecipes_view";
        String RES_HEALTHYRECIPES_QUICKEASYPLANS_VIEW = "res_healthyrecipes_quickeasyplans_view";

        // CURRICULUM
        String RESOURCES_CURRICULUM_TUTORIAL_BEGIN = "Resources_Curriculum_tutorial_begin";
        String RESOURCES_CURRICULUM_TUTORIAL_COMPLETE = "Resources_Curriculum_tutorial_complete";
        /**
         * This value has the same shape as HOME_PREVENTIVEHEALTH_TYPE_ADDED and differs only in
         * the leading HealthInfo or Home segment. It sits under the curriculum heading, but
         * headings affect nothing.
         */
        String HEALTHINFO_PREVENTIVEHEALTH_TYPE_ADDED = "HealthInfo_PreventiveHealth_TYPE_Added";

        //LOGBOOK
        String LOGBOOK_OVERVIEW_DAYFILTER_VIEW = "Logbook_Overview_DayFilter_View";
        String LOGBOOK_OVERVIEW_BGSUMMARY_VIEW = "Logbook_Overview_BGSummary_View";
        String LOGBOOK_OVERVIEW_BPSUMMARY_VIEW = "Logbook_Overview_BPSummary_View";
        String LOGBOOK_TRENDS_BPBYDAYTODAY_VIEW = "Logbook_Trends_BPByDayToDay_View";
        String LOGBOOK_TRENDS_BGBYDAYOFTHEWEEK_VIEW = "Logbook_Trends_BGByDayOfTheWeek_View";
        /**
         * Here the value writes Bp in mixed case while its neighbours use BP and BG. So
         * "Logbook_Trends_BPByDayOfTheWeek_View" would not equal this constant.
         */
        String LOGBOOK_TRENDS_BPBYDAYOFTHEWEEK_VIEW = "Logbook_Trends_BpByDayOfTheWeek_View";
        String LOGBOOK_TRENDS_BPBYTIMEOFDAY_VIEW = "Logbook_Trends_BPByTimeOfDay_View";
        String LOGBOOK_TRENDS_BGBYMEAL_VIEW ="Logbook_Trends_BGByMeal_View";
        String LOGBOOK_TRENDS_VIEW = "Logbook_Trends_View";
        String LOGBOOK_TRENDS_BGBYDAYTODAY_VIEW = "Logbook_Trends_BGByDayToDay_View";
        String LOGBOOK_TRENDS_BGBYTIMEOFDAY_VIEW = "Logbook_Trends_BGByTimeOfDay_View";
        /**
         * This value ends in lower-case view, unlike the _View suffix on the other entries in this
         * group.
         */
        String LOGBOOK_CALENDARSCROLL_VIEW = "Logbook_CalendarScroll_view";
        String LOGBOOK_ADDENTRY = "Logbook_AddEntry";
        String LOGBOOK_EDITENTRY = "Logbook_EditEntry";
        String LOGBOOK_DELETEENTRY = "Logbook_DeleteEntry";

        //PROFILE
        String MYPREFERENCES_VIEW="MyPreferences_View";
        String MYDAILYSCHEDULE_REVIEW_SETTINGS = "MyDailySchedule_Review_Settings";
        String MYPROFILE_REVIEW_SETTINGS = "MyProfile_Review_Settings";

        //RESOURCES
        String RESOURCES_VIEW = "Resources_View";
        String RESOURCES_HEALTHYRECIPES_VIEW = "Resources_HealthyRecipes_view";
        String RESOURCES_VIDEOS_VIEW = "Resources_Videos_View";
        String RESOURCES_ASKANEDUCATOR_VIEW = "Resources_AskAnEducator_View";
        String RESOURCES_ARTICLES_VIEW = "Resources_Articles_View";
        /**
         * This entry sits under RESOURCES but uses the LivingWithDiabetes prefix of the group
         * further down. Placement under a heading has no effect on the value.
         */
        String LIVINGWITHDIABETES_DIABETESEDUCATIONSVCS= "LivingWithDiabetes_DiabetesEducationSvcs";


        //CONNECTIONS AND SETTINGS
        String CONECTIONANDSETTING_WEIGHTSCALEPAIR_SUCESS = "Conection&Setting_WeightScalePair_Sucess";
        String CONNECTIONSANDSETTINGS_WT_SCALEPAIR_VIEW = "ConnectionsAndSettings_Wt_ScalePair_View";
        String CONNECTIONANDSETTING_BPMONITORPAIR_SUCCESS = "Connection&Setting_BPMonitorPair_Success";
        String CONNECTIONSANDSETTINGS_BPMONITORPAIR_VIEW = "ConnectionsAndSettings_BPMonitorPairView";
        String CONNECTIONANDSETTING_BGMETER_PAIR_SUCCESS = "Connection&Setting_BGMETER_Pair_Sucess";
        String CONNECTIONSANDSETTINGS_BGMETERPAIR_VIEW = "ConnectionsAndSettings_BGMeterPair_View";
        String CONNECTIONSSETTINGS_SHEALTH_CONNECT = "Connections&Settings_SHealth_Connect";
        /**
         * Connect and disconnect values for the same service do not share a prefix. The connect
         * value has an ampersand and this one does not, as in
         * "Connections&Settings_SHealth_Connect" versus "ConnectionSettings_SHealth_Disconnect".
         */
        String CONNECTIONSSETTINGS_SHEALTH_DISCONNECT="ConnectionSettings_SHealth_Disconnect";
        String CONNECTIONSSETTINGS_HEALTHKIT_CONNECT = "Connections&Settings_HealthKit_Connect";
        String CONNECTIONSSETTINGS_HEALTHKIT_DISCONNECT = "ConnectionsSettings_Healthkit_Disconnect";
        String CONNECTIONSSETTINGS_GARMIN_CONNECT = "Connections&Settings_Garmin_Connect";
        String CONNECTIONSSETTINGS_FITBIT_DISCONNECT = "ConnectionsSettings_Fitbit_Disconnect";
        String CONNECTIONSSETTINGS_MISFIT_CONNECT = "Connections&Settings_Misfit_Connect";
        String CONNECTIONSSETTINGS_MISFIT_DISCONNECT = "ConnectionsSettings_Misfit_Disconnect";
        String CONNECTIONSSETTINGS_FITBIT_CONNECT = "Connections&Settings_FitBit_Connect";
        String CONNECTIONSSETTINGS_GARMIN_DISCONNECT = "ConnectionsSettings_Garmin_Disconnect";
        String CONNECTIONSSETTINGS_JAWBONE_DISCONNECT = "ConnectionsSettings_Jawbone_Disconnect";
        String CONNECTIONSSETTINGS_JAWBONE_CONNECT ="Connections&Settings_JawBone_Connect";

        //BLUETOOTH FAILURE
        String CONNECTIONSSETTINGS_WT_SCALEPAIR_FAILED = "connectionssettings_wt_scalepair_failed";
        String CONNECTIONSANDSETTINGS_BPMONITORPAIRFAIL = "ConnectionsAndSettings_BPMonitorPairFail";
        String CONNECTIONANDSETTING_BPMONITORPAIR_FAIL="Connection&Settings_BPMonitorPair_Fail";
        String CONNECTIONANDSETTING_WEIGHTSCALEPAIR_FAIL = "Connection&Setting_WeightScalePair_Fail";
        String CONNECTIONSANDSETTINGS_BGMETERPAIR_FAIL ="ConnectionsAndSettings_BGMeterPair_Fail";
        String CONNECTIONANDSETTING_BGMETER_PAIR_FAILED="Connection&Setting_BGMETER_Pair_Failed";

        //NOTIFICATIONS
        String NOTIF_WEEKLYCHALREM_REQUSTEDENTRIESADDED = "Notif_WeeklyChalRem_RequstedEntriesAdded";

        //HEALTHINFO
        String HEALTHINFO_CLINICALRESULTS_TYPE_ADDED = "HealthInfo_ClinicalResults_TYPE_Added";

        //FORGOT PASSWORD
        String FORGOTPASSWORD_VIEW = "ForgotPassword_View";

        //NOTIFICATIONS
        String NOTIFICATION_MEDICATIONREMINDER_MEDADDED = "Notification_MedicationReminder_MedAdded";
        String NOTIFICATION_MEDICATIONREMINDER_DISMISS = "Notification_MedicationReminder_Dismiss";
        /**
         * The dots inside Wt.TrackerReminder and Wt.Added are ordinary characters of the literal.
         */
        String NOTIFICATION_WTTRACKERREMINDER_WTADDED = "Notification_Wt.TrackerReminder_Wt.Added";

        //RESTAURANTHELPER
        String RESTRAUNTHELPER_VIEW = "RestrauntHelper_View";
        String RESTRAUNTHELPER_ZIPCODE_VIEW = "RestrauntHelper_ZipCode_View";
        String RESTRAUNTHELPER_ONLYWITHMENU_VIEW = "RestrauntHelper_OnlyWithMenu_View";

        //DISCOVER
        String RES_DIABETES_VIDEOS_VIEW = "Res_Diabetes_Videos_View";
        String RES_DIABETES_VIDEOS_ABOUTDIABETES_VIEW = "Res_Diabetes_Videos_AboutDiabetes_View";
        String RES_DIABETES_VIDEOS_MONITORINGBG_VIEW = "Res_Diabetes_Videos_MonitoringBG_View";
        String RES_DIABETES_VIDEOS_HEALTHYEATING_VIEW = "Res_Diabetes_Videos_HealthyEating_View";
        String RES_DIABETES_VIDEOS_BEINGACTIVE_VIEW = "Res_Diabetes_Videos_BeingActive_View";
        String RES_DIABETES_VIDEOS_COPING_VIEW = "Res_Diabetes_Videos_Coping_View";
        /**
         * Three video values lack the "_View" suffix. This one and MANAGEYOURDIABETES have no
         * suffix, and TAKINGMEDICATIONVIEW ends in View with no underscore, so an
         * endsWith("_View") test misses all three.
         */
        String RES_DIABETES_VIDEOS_AVOIDINGCOMPLICATION = "Res_Diabetes_Videos_AvoidingComplication";
        String RES_DIABETES_VIDEOS_TAKINGMEDICATIONVIEW = "Res_Diabetes_Videos_TakingMedicationView";
        String RES_DIABETES_VIDEOS_CARBSCOUNTING_VIEW = "Res_Diabetes_Videos_CarbsCounting_View";
        String RES_DIABETES_VIDEOS_SOLVINGPROBLEMS_VIEW = "Res_Diabetes_Videos_SolvingProblems_View";
        String RES_DIABETES_VIDEOS_MANAGEYOURDIABETES = "Res_Diabetes_Videos_ManageYourDiabetes";

        /**
         * These values use the singular Res_Video_ prefix rather than Res_Diabetes_Videos_.
         */
        String RES_VIDEO_LEARNABOUTSMARTVISITREPORTS = "Res_Video_LearnAboutSMARTVisitReports";
        String RES_VIDEO_HOWTOENTERINSULINTOCARBRATIO = "Res_Video_HowToEnterInsulinToCarbRatio";
        String RES_VIDEO_HOWTOENTERSLIDINGSCALEINSULIN = "Res_Video_HowToEnterSlidingScaleInsulin";
        String RES_VIDEO_SETTINGUPYOURINSULIN = "Res_Video_SettingUpYourInsulin";
        String RES_VIDEO_HOWTOADDAMEDICATION = "Res_Video_HowToAddAMedication";
        String RES_VIDEO_HOWTOCOMPLETEYOURMEDICTIONLIST = "Res_Video_HowToCompleteYourMedictionList";

        //LIFESTYLE
        String LIFESTYLE_TYPE_ADDED="Lifestyle_TYPE_Added";
        String LIFESTYLE_DETAILS_ADDED ="Lifestyle_Details_Added";

        //MEDICALHISTORY
        String MEDICALHISTORY_DETAILS_ADDED ="MedicalHistory_Details_Added";

        //CHAT
        String CHAT_USERSFROMPUSHNOTIFICATION_VIEW= "Chat_UsersFromPushNotification_View";
        /**
         * This value ends in lower-case view. CHAT_USERSFROMPUSHNOTIFICATION_VIEW just above has
         * the same name and value as the Screen constant of that name. The two are equal under
         * equals, so the value alone cannot tell an event from a screen there.
         */
        String CHAT_CONVERSATION_VIEW= "Chat_Conversation_view";

        //PROVIDER
        String PROVIDERVIEW_CALLCUSTOMERCARE="ProviderView_CallCustomerCare";
        String PROVIDER_VIEW="Provider_View";

        //PRESCRIPTION
        String PRESCRIPTIONINFOVIEW_CALLCUSTOMERCARE="PrescriptionInfoView_CallCustomerCare";

        //RECIPES
        String RESOURCES_HEALTHY_RECIPES_FILTER="Resources_Healthy_Recipes_Filter";

        //LOOKBOOK
        String LOOKBOOK_OVERVIEW="Lookbook_OverView";

        //MESSAGES
        String MESSAGESVIEW_SELECTEDFILTER="MessagesView_SelectedFilter";
        String MESSAGESVIEW_USERSFROMHAMBURGERICONCLICK="MessagesView_UsersFromHamburgerIconClick";

        //MEDICATIONS
        String MEDICATIONS_ADDPRESCIPTION="Medications_AddPresciption";
        String MEDICATIONS_VIEW="Medications_View";
        String MEDICATIONS_EDITPRESCIPTION="Medications_EditPresciption";
        /**
         * Breakfast is the only meal with its own reminder constant. The schedule entry below
         * carries MEALTYPE as literal upper-case text instead of one constant per meal.
         */
        String MEDICATIONS_REMINDER_BREAKFAST_MEDS="Medications_Reminder_Breakfast_Meds";
        String MEDICATIONS_SCHEDULE_MEALTYPE_MEDSUPDATE="Medications_Schedule_MEALTYPE_MedsUpdate";

        //WIDGET
        String WIDGET_NEW_ENTRY_ADDED="Widget_New_Entry_Added";

        //LOGIN
        String LOGIN_VIEW="Login_View";
        String LOGIN_TOUCHID_VIEW="Login_TouchID_View";
        String LOGIN_FACEID_VIEW="Login_FaceID_View";

        //REGISTRATION
        String REGISTRATION_VIEW="Registration_View";
        String REGISTRATION_SIGNUP_VIEW="Registration_SignUp_View";
        String REGISTRATION_TERMSOFUSESLINK_VIEW="Registration_TermsOfUsesLink_View";
        String REGISTRATION_PRIVACYPOLICYLINK_VIEW="Registration_PrivacyPolicyLink_View";
        String REGISTRATION_TUTORIALBEGIN="Registration_TutorialBegin";
        String REGISTRATION_TUTORIALCOMPLETE="Registration_TutorialComplete";
        String REGISTRATION_EMAIL_ENTRY_SUCCESS="Registration_Email_Entry_Success";
        String REGISTRATION_PASSWORD_ENTRY_SUCCESS="Registration_Password_Entry_Success";
        String REGISTRATION_CONFIRMPASSWORD_ENTERED="Registration_ConfirmPassword_Entered";
        String REGISTRATION_TOUCHIDENABLED_ENTERED="Registration_TouchIdEnabled_Entered";
        String REGISTRATION_MEDICATIONQUESTION_ENTERED="Registration_MedicationQuestion_Entered";
        String REGISTRATION_TYPEOFDIABETES_ENTERED="Registration_TypeOfDiabetes_Entered";
        String REGISTRATION_FIRSTNAME_ENTRY_SUCCESS="Registration_FirstName_Entry_Success";
        String REGISTRATION_LASTNAME_ENTRY_SUCCESS="Registration_LastName_Entry_Success";
        String REGISTRATION_PHONENUMBER_ENTRY_SUCCESS="Registration_PhoneNumber_Entry_Success";
        String REGISTRATION_DOB_ENTRY_SUCCESS="Registration_DOB_Entry_Success";
        String REGISTRATION_GENDER_ENTRY_SUCCESS="Registration_Gender_Entry_Success";
        String REGISTRATION_PATIENTAUTHLINK_VIEW="Registration_PatientAuthLink_View";
        /**
         * The value's shape differs from the name: it ends in _Entry_Success. Callers get the
         * value, not the name.
         */
        String REGISTRATION_ACCESSCODE_ENTRY="Registration_AcessCode_Entry_Success";

        //HELP
        String HELP_VIEW="Help_View";
        String HELP_FAQS_VIEW="Help_FAQs_View";
        String HELP_USERGUIDE_VIEW="Help_UserGuide_View";
        String HELP_CONTACTUS_VIEW="Help_ContactUs_View";
        String HELP_CONTACTUS_CALLCUSTOMERCARE_VIEW="Help_ContactUs_CallCustomerCare_View";
        String HELP_PRIVACYPOLICY_VIEW="Help_PrivacyPolicy_View";
        String HELP_TERMSOFUSE_VIEW="Help_TermsOfUse_View";
        String HELP_ABOUT_VIEW="Help_About_View";
        String HELP_NOTICEOFPRIVACYPRACTICES_VIEW="Help_NoticeOfPrivacyPractices_View";
        String HELP_VIDEO="Help_Video";

        //WEEKLYCHALLENGE
        String WEEKLY_CHALLENGE_KNOW_MORE_ENROLL = "Weekly_Challenge_Know_More_Enrolled";


        //LIVINDWITHDIABETES
        String LIVINGWITHDIABETES_THEABCSOFDIABETES="Livingwithdiabetes_TheabcsofDiabetes";
        /**
         * The group's first value, "Livingwithdiabetes_TheabcsofDiabetes", writes the prefix
         * mostly in lower case. So startsWith("LivingWithDiabetes_") matches the other entries but
         * not that one.
         */
        String LIVINGWITHDIABETES_CARBS_VIEW="LivingWithDiabetes_Carbs_View";
        String LIVINGWITHDIABETES_EATINGOUT_VIEW="LivingWithDiabetes_EatingOut_View";
        String LIVINGWITHDIABETES_EATINGWELL_VIEW="LivingWithDiabetes_EatingWell_View";
        String LIVINGWITHDIABETES_EXCERCISE_VIEW="LivingWithDiabetes_Excercise_View";
        String LIVINGWITHDIABETES_STAYHEALTHY_VIEW="LivingWithDiabetes_StayHealthy_View";
        String LIVINGWITHDIABETES_GENERAL_VIEW="LivingWithDiabetes_General_View";
        String LIVINGWITHDIABETES_GENNUTRITIONINFO_VIEW="LivingWithDiabetes_GenNutritionInfo_View";

        //ONBOARDING
        String ONBOARDING_ADDMEDICATION_MEDSADDINGSKIP="OnBoarding_AddMedication_MedsAddingSkip";
        String ONBOARDING_ADDMEDICATION_MEDSADDSUCCESS="OnBoarding_AddMedication_MedsAddSuccess";
        String ONBOARDING_ADDNEWENTRY_SKIPPED="OnBoarding_AddNewEntry_Skipped";
        String ONBOARDING_ADDNEWENTRY_MULTICATEGORIES="OnBoarding_AddNewEntry_MultiCategories";
        String ONBOARDING_WEEKLYCHALLENGESKIPPED="OnBoarding_WeeklyChallengeSkipped";
        String ONBOARDING_WEEKLYCHALLENGEENROLLED="OnBoarding_WeeklyChallengeEnrolled";
        String ONBOARDING_BGREMINDER_TURNEDON="OnBoarding_BgReminder_TurnedOn";
        String ONBOARDING_BGREMINDER_SKIPPED="OnBoarding_BgReminder_Skipped";
        //INSULIN
        String ONBOARDING_ADD_MEDICATION_INSULIN_SKIPPED = "OnBoarding_AddMedication_InsulinSkipped";
        String ONBOARDING_ADD_MEDICATION_ADD_INSULIN_QUIT = "OnBoarding_AddMedication_AddInsulinQuit";
        String ONBOARDING_ADD_MEDICATION_SKIPPED = "OnBoarding_Add_Medication_Skipped";
        String ONBOARDING_ADD_MEDICATION_INSULIN_ADDED = "OnBoarding_AddMedication_InsulinAdded";
        /**
         * Weekly challenge enrolment has distinct strings in several places. Here it is
         * "OnBoarding_WeeklyChllnge_KnowMore_Enroll", while the standalone constant holds
         * "Weekly_Challenge_Know_More_Enrolled" and the home one "Home_WeeklyChallengeCommit".
         */
        String ONBOARDING_WEEKLYCHLLNGE_KNOWMORE_ENROLL = "OnBoarding_WeeklyChllnge_KnowMore_Enroll";
        String ONBOARDING_WEEKLYCHLLNGE_KNOWMORE_SKIP = "OnBoarding_WeeklyChllnge_KnowMore_Skip";
        String ONBOARDING_STRIP_SUBSCRIPTION_SUBSCRIBE_BUTTON_CLICK = "OnBoarding_Strip_subscription_Subscribe_button_click";
        String ONBOARDING_CREATE_STRIP_SUBSCRIPTION_SUCCESS = "OnBoarding_Create_Strip_subscription_Success";
        String ONBOARDING_METER_ORDER_BUTTONCLICK="OnBoarding_MeterOrderButtonClick";
        /**
         * This value is close to ONBOARDING_ADDNEWENTRY_SKIPPED ("OnBoarding_AddNewEntry_Skipped")
         * but is a different string, so the two never compare equal.
         */
        String ONBOARDING_ADD_NEWENTRY_SKIP="OnBoarding_Add_New_Entry_Skip";

        //RESOURCES
        String RESOURCES_ARTICLES_ACTION="Resources_Articles_ACTION";
        /**
         * Every value in this group ends with the upper-case suffix _ACTION, and articles and
         * videos on several topics share the one list.
         */
        String GENERAL_ARTICLES_ACTION="General_Articles_ACTION";
        String GENERALNUTRITIONINFO_ARTICLES_ACTION="GeneralNutritionInfo_Articles_ACTION";
        String BLOODPRESSUREBASICS_ARTICLES_ACTION="BloodPressureBasics_Articles_ACTION";
        String BEINGACTIVE_ARTICLES_ACTION="BeingActive_Articles_ACTION";
        String HEALTHYEATING_ARTICLES_ACTION="HealthyEating_Articles_ACTION";
        String COPING_ARTICES_ACTION="Coping_Artices_ACTION";
        String HEALTHYEATING_VIDEO_ACTION="HealthyEating_Video_ACTION";
        String TAKINGMEDICATIONS_VIDEO_ACTION="TakingMedications_Video_ACTION";
        String MANAGINGHEARTFAILURE_VIDEO_ACTION="ManagingHeartFailure_Video_ACTION";
        String BLOODPRESSUREBASICS_VIDEO_ACTION="BloodPressureBasics_Video_ACTION";
        String COPING_VIDEO_ACTION="Coping_Video_ACTION";

        //ASK AN EDUCATOR
        String ASKANEDUCATOR_ASKEDAQUESTION="AskAnEducator_AskedAQuestion";
        String ASKANEDUCATOR_ASKEDAFOLLOWUPQUESTION="AskAnEducator_AskedAFollowUpQuestion";

    }

    /**
     * Names of screens, held apart from Event. Most values are short mixed-case words joined by
     * underscores; a few end in _View or _view. Similar names across the two interfaces need not
     * mean equal values. For example, Screen.MY_STRIP_SUBSCRIPTION_VIEW is
     * "MyStripSubscription_view" while Event.MY_STRIP_SUBSCRIPTION_VIEW is
     * "my_strip_subscription_view".
     */
    public interface Screen {
        String HOME = "Home";
        String LOGBOOK = "Logbook";
        String LOGBOOK_OVERVIEW = "Logbook_Overview";
        String LOGBOOK_TRENDS = "Logbook_Trends";
        String RESTAURANT_HELPER = "Restaurant_Helper";
        String RESOURCES = "Resources";
        String DISCOVER = "Discover";
        String MORE = "More";
        String CONNECTIONS_AND_SETTINGS = "Connections_And_Settings";
        /**
         * The CONNECTIONS_AND_SETTINGS_ prefix exists only in these constant names. The profile,
         * preferences and daily schedule values carry no such prefix.
         */
        String CONNECTIONS_AND_SETTINGS_MY_PROFILE = "My_Profile";
        String CONNECTIONS_AND_SETTINGS_MY_PREFERENCES = "My_Preferences";
        String CONNECTIONS_AND_SETTINGS_MY_DAILY_SCHEDULE = "My_Daily_Schedule";
        String MESSAGE_LIST = "Message_List";
        String HELP = "Help";
        String MEDICATION = "Medications";
        String PIN_ENTRY = "PIN_Entry";
        String FORGOT_PASSWORD = "Forgot_Password";
        String CHAT_WITH_CARE_TEAM = "Chat_With_Care_Team";
        /**
         * Likewise, the HEALTH_INFO_ prefix is not part of the values, so this screen is just
         * "Clinical_Results". HEALTH_INFORMATION below is a separate "Health_Information" value.
         */
        String HEALTH_INFO_CLINICAL_RESULTS = "Clinical_Results";
        String HEALTH_INFO_MEDICAL_HISTORY = "Medical_History";
        String HEALTH_INFO_PRESCRIPTION_INFORMATION = "Prescription_Information";
        String HEALTH_INFO_PROVIDER = "Provider";
        String HEALTH_INFO_PREVENTIVE_HEALTH = "Preventive_Health";
        String HEALTH_INFO_LIFESTYLE = "Lifestyle";
        String HEALTH_INFO_SMART_VISIT_REPORT = "Smart_Visit_Report";
        String RESOURCES_CURRICULUM = "Curriculum";
        String WEEKLY_CHALLENGE = "Weekly_Challenge";
        String ON_BOARDING="On_Boarding";
        String HEALTH_INFORMATION="Health_Information";
        String RESOURCES_ASK_AN_EDUCATOR="Ask_An_Educator";
        String REGISTRATION = "Registration";
        String MARKETING_CAROUSEL = "Marketing_Carousel";
        String LOGIN = "Login";
        String CHAT_ATTACHMENTS_CAMERA_VIEW ="Chat_Attachments_Camera_View";
        String CHAT_ATTACHMENTS_CHOOSEFROMLIBRARY_VIEW= "Chat_Attachments_ChooseFromLibrary_View";
        String CHAT_CARE_TEAM_INTRO_VIEW ="Chat_CareTeamIntro_View";
        String CHAT_CAREGIVERINFO_VIEW= "Chat_CareGiverInfo_View";
        String CHAT_USERSFROMPUSHNOTIFICATION_VIEW= "Chat_UsersFromPushNotification_View";
        String CLINICALRESULTS_VIEW= "ClinicalResults_View";
        /**
         * These screens hold "Record_Medications" and "Import_Medications". The related events
         * begin with RecordMedications_ and RecMedications_, so screen and event strings differ
         * even for the same feature.
         */
        String MEDICATION_RECORD_MEDS = "Record_Medications";
        String MEDICATION_IMPORT_MEDS = "Import_Medications";
        String WIDGET = "Widget";
        String SELECT_METER_TO_ORDER_VIEW = "SelectMeterToOrder_View";
        String MODIFY_STRIP_SUBSCRIPTION_VIEW = "ModifyStripSubscription_view";
        String MY_STRIP_SUBSCRIPTION_VIEW = "MyStripSubscription_view";
    }

    /**
     * Holds two lower-case keys and a nested Action interface of lower-case words. As constant
     * expressions, all of these can serve as case labels in a switch on a String.
     */
    public interface Param {
        String LABEL = "label";
        String ACTION = "action";


        /**
         * A member interface of an interface is implicitly public and static. These are reached as
         * DsmAnalytics.Param.Action.CLICK without any enclosing instance. Being plain String
         * constants rather than an enum, they do not limit a caller to these three words: any
         * other string is equally accepted by the type system.
         */
        interface Action {
            String CLICK = "click";
            String SWIPE = "swipe";
            String AUTO = "auto";
        }
    }
}
