/*
 * Builds the mobile client's table of request type names and service endpoint addresses as static
 * fields. The request type names are compile-time string constants. The endpoint fields are
 * mutable strings computed during class initialization from three settings (portal_url,
 * staticcontent_url, food_services_url) read through the platform resource provider. Mesh and
 * feedback bases are derived from the portal base. Each endpoint comes from one of four builders
 * that join a base with a path, and the static-content builder also splices in the platform's
 * static content version. reloadUrls re-reads the settings, then recomputes the bases and then the
 * endpoints, so the fields follow the current configuration.
 */
package com.selritra.mobile.diabetes.sync;

import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;

/**
 * NetRequestTypes holds the request type names and the service URLs used for
 * the client's NetRequests.
 */
public class NetRequestTypes {
    //////////////////////////////////////////////////////////////////////////////////
    //Request / RequestDTO types
    public static final String REGISTRATION_REQUEST_D_T_O           = "RegistrationRequestDTO";
    /**
     * These request type constants are static final Strings initialized with literals, so Java
     * treats them as compile-time constants and copies their values into every class that reads
     * them. After changing a value, those classes have to be recompiled, or they keep the old
     * text. Reading one of these does not trigger initialization of this class, unlike reading any
     * of the URL fields further down.
     */
    public static final String MESSAGE_ATTRIBUTES_REQUEST_D_T_O     = "MessageAttributesRequestDTO";
    public static final String SYNC_REQUEST_D_T_O                   ="SyncRequestDTO";
    /**
     * The values are case-sensitive and not all of them end in DTO, as this one shows. A string
     * equality check against one of these matches only the exact spelling written here, so a value
     * cannot be derived from its identifier by a fixed rule.
     */
    public static final String X_M_L_LOOK_UP                        ="XMLLookUp";
    public static final String FEEDBACK_MESSAGE_REQUEST_D_T_O       = "FeedbackMessageRequestDTO";
    public static final String SYNC_RESOURCE_ATTRIBUTES_REQUEST_D_T_O = "SyncResourceAttributesRequestDTO";
    public static final String REGISTRATION_IMAGE_UPLOAD_REQUEST_D_T_O = "RegistrationImageUploadRequestDTO";
    /**
     * The value keeps the mixed-case spelling HipaaAuthDetailDTO even though the identifier is all
     * capitals. Any text compared with it has to use that exact casing.
     */
    public static final String HIPAA_AUTH_DETAIL_D_T_O              = "HipaaAuthDetailDTO";
    public static final String SYNC_UPDATES_REQUEST_D_T_O           = "SyncUpdatesRequestDTO";
    public static final String CONVERSATION_REQUEST_D_T_O           = "ConversationRequestDTO";
    public static final String SYMPTOM_TRACKER_REQUEST_D_T_O        = "SymptomTrackerRequestDTO";
    public static final String PATIENT_D_T_O                        = "PatientDTO";
    /**
     * HeightWeightEntryDTO here and HeightWeightEntry near the end of the list are two distinct
     * values under two constants. Using one in place of the other yields a different string.
     */
    public static final String HEIGHT_WEIGHT_ENTRY_D_T_O            = "HeightWeightEntryDTO";
    public static final String LAST_SYNCED_DEVICE_DETAILS_D_T_O     = "LastSyncedDeviceDetailsDTO";
    public static final String BROADCAST_MESSAGE_ID_D_T_O           = "BroadcastMessageIdDTO";
    public static final String RESOURCE_ATTRIBUTE_D_T_O             = "ResourceAttributeDTO";
    public static final String CRASH_LOG_LIST_REQUEST_D_T_O         = "CrashLogListRequestDTO";
    public static final String PRODUCT_REFILL_REQUEST_D_T_O         = "ProductRefillRequestDTO";
    public static final String REMINDER_REQUEST_D_T_O               = "ReminderRequestDTO";
    public static final String PROFILE_EXP_REQUEST_D_T_O            = "ProfileExpRequestDTO";
    public static final String FOOD_REQUEST_D_T_O                   = "FoodRequestDTO";
    public static final String ADDRESS_AUTO_POPULATE_REQUEST_D_T_O  = "AddressAutoPopulateRequestDTO";
    public static final String MEAL_SCHEDULE_REQUEST_D_T_O          = "MealScheduleRequestDTO";
    public static final String REQUEST_TRAINER_D_T_O                = "RequestTrainerDTO";
    public static final String SMART_VISIT_SCHEDULE_D_T_O           = "SmartVisitScheduleDTO";
    public static final String SMART_VISIT_RECIPIENT_D_T_O          = "SmartVisitRecipientDTO";
    public static final String WEIGHT_METER_D_T_O                   = "WeightMeterDTO";
    public static final String B_G_METER_D_T_O                      = "BGMeterDTO";
    public static final String B_P_METER_D_T_O                      = "BPMeterDTO";
    public static final String AGP_GRAPH_REQUEST_D_T_O              = "AgpGraphRequestDTO";
    /**
     * This value has no DTO suffix, unlike its neighbours. It is ReadWeightGoalReminderRequest,
     * which is a separate string from WeightGoalReminderRequestDTO declared near the end of the
     * list.
     */
    public static final String READ_WEIGHT_GOAL_REMINDER_REQUEST    = "ReadWeightGoalReminderRequest";
    public static final String LANGUAGE_D_T_O                       = "LanguageDTO";
    public static final String FEEDBACK_IMAGE_REQUEST_D_T_O         = "FeedbackImageRequestDTO";
    public static final String IMAGE_D_T_O                          = "ImageDTO";
    public static final String WEIGHT_GOAL_ENTRY_D_T_O              = "WeightGoalEntryDTO";
    public static final String MEDICATION_SEARCH_D_T_O              = "MedicationSearchDTO";
    public static final String MED_PRESCRIPTION_D_T_O               = "MedPrescriptionDTO";
    public static final String MED_PRESCRIPTION_DISCONTINUE_D_T_O   = "MedPrescriptionDiscontinueDTO";
    public static final String AUTHENTICATE_ACCESS_CODE_REQUEST_D_T_O = "AuthenticateAccessCodeRequestDTO";
    public static final String EMAIL_ADDRESS_VALIDATION_REQUEST_D_T_O = "EmailAddressValidationRequestDTO";
    public static final String IS_USERNAME_EXIST_REQUEST_D_T_O      = "IsUsernameExistRequestDTO";
    public static final String IS_MEMBER_I_D_EXIST_REQUEST_D_T_O    = "IsMemberIDExistRequestDTO";
    public static final String PRE_LOGIN                            = "PreLogin";
    public static final String DYNAMIC_URL_D_T_O                    = "DynamicUrlDTO";
    public static final String ACCESS_CODE_REQUEST_D_T_O            = "AccessCodeRequestDTO";
    public static final String MEAL_PLAN_GROCERY_SHOP_ONLINE_REQUEST_D_T_O = "MealPlanGroceryShopOnlineRequestDTO";
    public static final String PATIENT_CARB_TARGET_REQUEST_D_T_O    = "PatientCarbTargetRequestDTO";
    public static final String LEARNING_LIBRARY_SYNC_REQUEST_D_T_O   = "LearningLibrarySyncRequestDTO";
    public static final String HEALTH_INFO_TYPE_D_T_O               = "HealthInfoTypeDTO";
    public static final String HEALTH_INFO_SAVE_REQUEST_D_T_O       = "HealthInfoSaveRequestDTO";
    public static final String LEARNING_LIBRARY_SEARCH_REQUEST_D_T_O = "LearningLibrarySearchRequestDTO";
    /**
     * TermsAndConditions has no DTO or Request suffix. Like the other suffix-less entries, it is
     * compared only by its exact text.
     */
    public static final String TERMS_AND_CONDITIONS                 = "TermsAndConditions";
    public static final String U_A_C_K                              = "UACK";
    public static final String U_C_G_M                              = "UCGM";
    public static final String FILE_DOWNLOAD_D_T_O                  = "FileDownloadDTO";
    public static final String PRODUCT_FEEDBACK_REQUEST_D_T_O       = "ProductFeedbackRequestDTO";
    public static final String BASAL_TITRATION_DOSE_DETAIL_REQUEST_D_T_O = "BasalTitrationDoseDetailRequestDTO";
    public static final String SMART_PROMPT_ACTION_REQUEST_D_T_O    = "SmartPromptActionRequestDTO";
    public static final String I_D_C_QUIZ_QUESTIONS                 = "IDCQuizQuestions";
    public static final String I_D_C_QUIZ_ANSWERS_REQUEST_D_T_O     = "IDCQuizAnswersRequestDTO";
    public static final String Q_A_STATUS_REQUEST_D_T_O             = "QAStatusRequestDTO";
    /**
     * Three Ask-an-Expert names exist side by side: AskAnExpertDTO, AskAnExpertRequestDTO, and
     * AskExpertRequestDTO further down. Each is a separate string, so none can stand in for
     * another.
     */
    public static final String ASK_AN_EXPERT_D_T_O                 = "AskAnExpertDTO";
    public static final String ASK_AN_EXPERT_CATEGORY              = "AskAnExpertCategory";
    public static final String ASK_AN_EXPERT_REQUEST_D_T_O          = "AskAnExpertRequestDTO";
    /**
     * These four values are the identifier text itself, in capitals with underscores, unlike the
     * camel-case DTO names around them. Renaming one of these identifiers does not change its
     * value, and changing the value does not rename the identifier.
     */
    public static final String WEIGHT_FEEDBACK_IMAGE_FILE           = "WEIGHT_FEEDBACK_IMAGE_FILE";
    public static final String BP_FEEDBACK_IMAGE_FILE               = "BP_FEEDBACK_IMAGE_FILE";
    public static final String SYMPTOM_FEEDBACK_IMAGE_FILE          = "SYMPTOM_FEEDBACK_IMAGE_FILE";
    public static final String ACTIVITY_FEEDBACK_IMAGE_FILE         = "ACTIVITY_FEEDBACK_IMAGE_FILE";
    public static final String PATIENT_CONSENT_REQUEST_D_T_O        = "PatientConsentRequestDTO";
    public static final String S_HEALTH_REQUEST_D_T_O                = "SHealthRequestDTO";
    public static final String L_A_REQUEST_D_T_O                     = "LARequestDTO";
    public static final String READ_EXTERNAL_ACTIVITY_DETAIL         = "ReadExternalActivityDetail";
    public static final String PROVIDER_SEARCH_REQUEST_D_T_O        = "ProviderSearchRequestDTO";
    public static final String APP_RATING_REQUEST_D_T_O             = "AppRatingRequestDTO";
    public static final String ELOG_B_P_ENTRY_REQUEST_D_T_O         = "ElogBPEntryRequestDTO";
    public static final String ELOG_WEIGHT_ENTRY_REQUEST_D_T_O      = "ElogWeightEntryRequestDTO";
    public static final String P_A_P_REQUEST_D_T_O                  = "PAPRequestDTO";
    /**
     * FEEDBACK_IMAGE_FILE and the two file constants further down, FEEDBACK_CARB_FILE and
     * VIDEO_THUMBNAIL_FILE, use the same capitals-and-underscores spelling as the four per-kind
     * image file constants above.
     */
    public static final String FEEDBACK_IMAGE_FILE                  = "FEEDBACK_IMAGE_FILE";
    public static final String CALORIE_GOAL_D_T_O                   = "CalorieGoalDTO";
    public static final String MEAL_PLAN_ENTRY_REQUEST_D_T_O        = "MealPlanEntryRequestDTO";
    public static final String MEAL_D_T_O                           = "MealDTO";
    public static final String NUTRITIONIX_MENU_REQUEST_D_T_O       = "NutritionixMenuRequestDTO";
    public static final String NUTRITIONX_FOOD_MENU_REQUEST_D_T_O      = "NutritionxFoodMenuRequestDTO";
    public static final String BOLUS_DOSE_DETAIL_STATUS_UPDATE_REQUEST_D_T_O      = "BolusDoseDetailStatusUpdateRequestDTO";
    public static final String PREMIX_DOSE_DETAIL_STATUS_UPDATE_REQUEST_D_T_O      = "PremixDoseDetailStatusUpdateRequestDTO";
    public static final String GROCERY_INGREDIENT_REQUEST_D_T_O      = "GroceryIngredientRequestDTO";
    public static final String GROCERY_INGREDIENT_STATUS_REQUEST_D_T_O      = "GroceryIngredientStatusRequestDTO";
    public static final String FOOD_ITEM_IMAGE_REQUEST_D_T_O      = "FoodItemImageRequestDTO";
    public static final String ORDER_STRIPS_REQUEST_D_T_O           = "OrderStripsRequestDTO";
    public static final String CREATE_LOGIN_FOR_EXTERNAL_USER_D_T_O = "CreateLoginForExternalUserDTO";
    public static final String MOBILE_PATIENT_PROFILE_REQUEST_D_T_O = "MobilePatientProfileRequestDTO";
    public static final String POSTPONE_SHIPMENT_REQUEST_D_T_O      = "PostponeShipmentRequestDTO";
    public static final String UN_SUBSCRIBE_REQUEST_D_T_O           = "UnSubscribeRequestDTO";
    public static final String MODIFY_SHIPMENT_ADDRESS_REQUEST_D_T_O= "ModifyShipmentAddressRequestDTO";
    public static final String IN_APP_SUBSCRIPTION_REQUEST_D_T_O      = "InAppSubscriptionRequestDTO";
    public static final String APPOINTMENT_REQUEST_D_T_O              = "AppointmentRequestDTO";
    public static final String ELOG_CARB_IMAGE_REQUEST_D_T_O        = "ElogCarbImageRequestDTO";
    public static final String WEEKLY_CHALLENGE_POP_UP_D_T_O         = "WeeklyChallengePopUpDTO";
    public static final String ELOG_ENTRY_REQUEST_D_T_O            = "ElogEntryRequestDTO";
    public static final String ERROR_PROTOCOL_REQUEST_D_T_O         = "ErrorProtocolRequestDTO";
    public static final String DELETE_CUSTOM_RECIPE_REQUEST_D_T_O   = "DeleteCustomRecipeRequestDTO";
    public static final String REFILL_SHIPPING_DATE_REQUEST_D_T_O   = "RefillShippingDateRequestDTO";
    public static final String O_T_C_TO_RX_PROVIDER_REQUEST_DETAIL_D_T_O = "OTCToRxProviderRequestDetailDTO";
    public static final String RECIPE_IMAGE_REQUEST_D_T_O           = "RecipeImageRequestDTO";
    public static final String RECOVERY_DETAILS_REQUEST_D_T_O       = "RecoveryDetailsRequestDTO";
    public static final String FEEDBACK_CARB_FILE                   = "FEEDBACK_CARB_FILE";
    public static final String VIDEO_THUMBNAIL_FILE                 = "VIDEO_THUMBNAIL_FILE";
    public static final String VIDEO_CALL_REQUEST_STATUS            = "VideoCallRequestStatus";
    public static final String SMART_VISIT_TRIGGER_REQUEST_D_T_O     = "SmartVisitTriggerRequestDTO";
    public static final String PATIENT_CHAT_GROUP_CREATE_REQUEST_D_T_O = "PatientChatGroupCreateRequestDTO";
    public static final String PATIENT_DELETE_ACCOUNT_REQUEST_D_T_O = "PatientDeleteAccountRequestDTO";
    public static final String MOBILE_MED_PRESCRIPTION_I_O_B_VALUES_UPDATE_REQUEST_D_T_O = "MobileMedPrescriptionIOBValuesUpdateRequestDTO" ;
    public static final String PATIENT_CHAT_GROUP_DETAILS = "PatientChatGroupDetails";
    public static final String IMPORTED_MEDS_REQUEST_D_T_O          = "ImportedMedsRequestDTO";
    public static final String IMPORTED_MEDICATION_SYNC_STATUS_REQUEST_D_T_O   = "ImportedMedicationSyncStatusRequestDTO";
    public static final String ACCESS_TOKEN_REQUEST_D_T_O           = "AccessTokenRequestDTO";
    public static final String ACTIVITIY_TRACKER_REQUEST_D_T_O      = "ActivitiyTrackerRequestDTO";
    public static final String ASK_EXPERT_REQUEST_D_T_O             = "AskExpertRequestDTO";
    public static final String CANCEL_ORDER                         = "CancelOrder";
    public static final String CANCEL_WEEKLY_CHALLENGE_D_T_O        = "CancelWeeklyChallengeDTO";
    public static final String CURRICULUM_LESSON_PROGRESS_REQUEST_D_T_O = "CurriculumLessonProgressRequestDTO";
    public static final String CURRICULUM_UNLOCK_PROGRESS_REQUEST_D_T_O = "CurriculumUnlockProgressRequestDTO";
    public static final String DEEP_LINK_ELIGIBILITY_REQUEST_D_T_O  = "DeepLinkEligibilityRequestDTO";
    public static final String DEEP_LINK_REGISTRATION_D_T_O         = "DeepLinkRegistrationDTO";
    public static final String EXTERNAL_APPLE_LOGIN_REQUEST_D_T_O   = "ExternalAppleLoginRequestDTO";
    public static final String EXTERNAL_LOGIN_REQUEST_D_T_O         = "ExternalLoginRequestDTO";
    /**
     * E_LOG_B_P_ENTRY_D_T_O holds ELogBPEntryDTO, which differs in case and suffix from
     * ElogBPEntryRequestDTO under ELOG_B_P_ENTRY_REQUEST_D_T_O. The weight pair differs the same
     * way, and so do ELOGEntryDTO and ElogEntryRequestDTO, so none of these pairs are
     * interchangeable.
     */
    public static final String E_LOG_B_P_ENTRY_D_T_O                = "ELogBPEntryDTO";
    public static final String E_LOG_WEIGHT_ENTRY_D_T_O             = "ELogWeightEntryDTO";
    public static final String E_L_O_G_ENTRY_D_T_O                  = "ELOGEntryDTO";
    public static final String E_S_I_ELIGIBILITY_REQUEST_D_T_O      = "ESIEligibilityRequestDTO";
    public static final String HEIGHT_WEIGHT_ENTRY                  = "HeightWeightEntry";
    public static final String HOME_SCREEN_TASK_REQUEST_D_T_O       = "HomeScreenTaskRequestDTO";
    public static final String H_C_P_EDITED_STATUS_UPDATE_REQUEST_D_T_O = "HCPEditedStatusUpdateRequestDTO";
    public static final String IS_ELIGIBLE_REQUEST_D_T_O            = "IsEligibleRequestDTO";
    public static final String MED_SCHEDULE_D_T_O                   = "MedScheduleDTO";
    public static final String METER_ORDER_REQUEST_D_T_O            = "MeterOrderRequestDTO";
    public static final String ONBOARDING_STATUS_REQUEST_D_T_O      = "OnboardingStatusRequestDTO";
    public static final String O_T_R_FORGET_PASSWORD_REQUEST_D_T_O  = "OTRForgetPasswordRequestDTO";
    public static final String PATIENT_VIDEO_CALL_SCHEDULE_REQUEST_D_T_O = "PatientVideoCallScheduleRequestDTO";
    public static final String PROSPECT_USER_ELIGIBILITY_REQUEST_D_T_O = "ProspectUserEligibilityRequestDTO";
    public static final String PSYCHO_SOCIAL_SURVEY_REQUEST_D_T_O   = "PsychoSocialSurveyRequestDTO";
    public static final String PSYCHO_SOCIAL_SURVEY_SAVE_REQUEST_D_T_O = "PsychoSocialSurveySaveRequestDTO";
    public static final String PUSH_NOTIFICATION_REGISTRATION_D_T_O = "PushNotificationRegistrationDTO";
    public static final String READ_SMART_VISIT_DETAILS             = "ReadSmartVisitDetails";
    public static final String RECIPE_D_T_O                         = "RecipeDTO";
    public static final String RECOVER_USER_NAME_PASSWORD_REQUEST_D_T_O = "RecoverUserNamePasswordRequestDTO";
    public static final String RESET_PASSWORD_REQUEST_D_T_O         = "ResetPasswordRequestDTO";
    public static final String RESET_TOKEN_D_T_O                    = "ResetTokenDTO";
    public static final String REWARDS_REQUEST_D_T_O                = "RewardsRequestDTO";
    public static final String SAVE_PROVIDER_REQUESTS               = "SaveProviderRequests";
    public static final String SHIPMENT_ADDRESS_D_T_O               = "ShipmentAddressDTO";
    public static final String STRIPS_CANCEL_SUBSCRIPTION           = "StripsCancelSubscription";
    public static final String TEST_STRIP_SUBSCRIPTION_REQUEST_D_T_O = "TestStripSubscriptionRequestDTO";
    public static final String TITRATE_USER_REQUEST_D_T_O           = "TitrateUserRequestDTO";
    public static final String USAGE_TRACKING_REQUEST_D_T_O         = "UsageTrackingRequestDTO";
    public static final String WEIGHT_GOAL_REMINDER_REQUEST_D_T_O   = "WeightGoalReminderRequestDTO";
    /**
     * Fetched from the platform factory when the class is initialized, which happens on first use
     * of a non-constant member such as any URL field. It is declared before the settings because
     * Java runs static initializers in the order they appear. If it were placed later, it would
     * still be null when the settings below call GetString on it, and that call would throw
     * NullPointerException.
     */
    private static IResourceProvider resourceProvider =
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
    /**
     * Portal base, read from the portal_url setting. It is not final because reloadUrls reassigns
     * it. The portal builder reads this field at each call, and the mesh and feedback bases are
     * formed from it by plain concatenation.
     */
    public static String PORTAL_URL              = resourceProvider.GetString("portal_url");
    /**
     * Static content base, read from staticcontent_url. buildStaticContentUrl puts this field's
     * current value in front of every static-content path it builds.
     */
    public static String STATICCONTENT_URL       =  resourceProvider.GetString("staticcontent_url");
    /** The base of the outside food services (food database, restaurant menus): the setting food_services_url. */
    public static String FOOD_SERVICES_URL       = resourceProvider.GetString("food_services_url");
    /**
     * Formed with Java's + operator and no added separator, so the result is FOOD_SERVICES_URL
     * followed immediately by the path text. The last character of the setting decides where the
     * base ends and the path begins.
     */
    public static String FATSECRET_API_URL       = FOOD_SERVICES_URL + "fatsecret/rest/server.api";
    /**
     * Mesh base: the portal base with the segment MeshService appended directly, so with portal
     * base P it is P followed by MeshService. It is declared ahead of every buildMeshUrl field
     * because static fields initialize top to bottom. If it were declared later, buildMeshUrl
     * would read null for it.
     */
    private static String meshServiceUrl         = PORTAL_URL + "MeshService";
    /**
     * Feedback base, formed from P the same way as the mesh base and read only by
     * buildFeedbackUrl. It too must stay above the fields that call that builder.
     */
    private static String feedbackServiceUrl     = PORTAL_URL + "FeedbackService";

    /**
     * Joins base and path by appending both to a mutable string from the platform factory and
     * returning its content. It adds and strips nothing. A base ending in a slash joined with a
     * path starting with one gives two slashes, and if neither has one there is none. All four
     * builders go through this method.
     */
    private static String joinUrl(String baseUrl, String path) {
        // A new buffer is created on each call, so nested or repeated calls never share buffer
        // contents.
        IMutableString buffer = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
        buffer.AppendString(baseUrl);
        buffer.AppendString(path);
        return buffer.ReturnString();
    }

    /**
     * Reads PORTAL_URL at call time instead of capturing it. That is what lets reloadUrls rebuild
     * the portal endpoints by calling it again after updating the base. Example: with base P, the
     * path /Service/api/Training/RequestTrainer gives P followed by that path unchanged.
     */
    private static String buildPortalUrl(String path) {
        return joinUrl(PORTAL_URL, path);
    }

    // Inserts the static content version after "en-US/Images" before joining with the static content base.
    private static String buildStaticContentUrl(String path) {
        // Each occurrence of en-US/Images in the path gets the version appended directly after
        // Images, with no separator. With version V, /StaticContent/en-US/Images/Splash/images/
        // becomes /StaticContent/en-US/ImagesV/Splash/images/. Paths without that text, such as
        // the Manuals ones or /StaticContent/en-US/, pass through unchanged. The string service
        // and the version are fetched from the factory on each call, so a rebuild picks up
        // whatever version the factory reports at that moment.
        String normalizedPath = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService().ReplaceAll(path, "en-US/Images",
                "en-US/Images" + MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetStaticContentVersion());
        // The replacement runs on the path before joining, so text inside STATICCONTENT_URL itself
        // is never rewritten.
        return joinUrl(STATICCONTENT_URL, normalizedPath);
    }

    /**
     * Joins onto meshServiceUrl, so a mesh endpoint is P, then MeshService, then the path. For
     * example, /api/Mesh/UAck yields P followed by MeshService/api/Mesh/UAck.
     */
    private static String buildMeshUrl(String path) {
        return joinUrl(meshServiceUrl, path);
    }

    /**
     * Same shape as buildMeshUrl but joins onto feedbackServiceUrl. Its callers are the feedback
     * message endpoints and the general feedback image endpoint.
     */
    private static String buildFeedbackUrl(String path) {
        return joinUrl(feedbackServiceUrl, path);
    }

    /**
     * Portal endpoints start here. These fields are public and non-final so reloadUrls can
     * overwrite them. A caller that copied one into its own variable keeps the earlier string
     * after a reload, because Java strings are immutable and the copy is not linked to the field.
     */
    public static String REGISTRATION_URL               = buildPortalUrl("/Service/api/MobileRegistration/RegisterUser");
    public static String IS_VALID_USERNAME_URL            = buildPortalUrl("/Service/api/MobileRegistration/IsUserNameExist");
    public static String IS_VALID_EMAIL_URL                = buildPortalUrl("/Service/api/MobileRegistration/IsEmailAddressExist");
    public static String IS_VALID_MEMBER_ID_URL            = buildPortalUrl("/Service/api/MobileRegistration/IsMemberIDExist");
    public static String AUTHENTICATE_ACCESS_CODE_URL    = buildPortalUrl("/Service/api/MobileRegistration/AuthenticateAccessCode");
    public static String SEARCH_PROVIDER_URL = buildPortalUrl("/Service/api/MobileRegistration/SearchProvider");
    /**
     * An upload path under the registration controller. Like the other buildPortalUrl results, it
     * is P plus the path, with nothing encoded or escaped along the way.
     */
    public static String UPLOAD_IMAGE_URL                = buildPortalUrl("/Service/api/MobileRegistration/UploadImage");
    public static String HIPAA_AUTHORIZATION_URL            = buildPortalUrl("/Service/api/HipaaAuthentication/update");
    public static String READ_MEDICATION_SEARCH_RESULT_LIST_URL = buildPortalUrl("/Service/api/MedPrescription/GetMedicationsForAutoCompleteList");
    public static String ADD_PRESCRIPTION_URL                 = buildPortalUrl("/Service/api/MedPrescription/Save");
    /**
     * Unlike its neighbours, this path goes under /Portal/Service to a .svc resource instead of
     * /Service/api. The builder treats all paths alike, so the whole prefix has to be written into
     * the path argument.
     */
    public static String UPDATE_PRESCRIPTION_URL            = buildPortalUrl("/Portal/Service/MedPrescriptionService.svc/SaveReminders");
    public static String UPDATE_PRESCRIPTION_SCHEDULE_URL   = buildPortalUrl("/Service/api/Elog/SaveMedSchedules");
    public static String  DISCONTINUE_PRESCRIPTION_URL      = buildPortalUrl("/Service/api/MedPrescription/Discontinue");
    /**
     * The query string InApp=true is part of the path argument and passes through joinUrl
     * untouched, so this field holds a complete address with one parameter already set.
     */
    public static String  REGISTRATION_AUTHORIZATION_URL            = buildPortalUrl("/Registration/Guest/Authorization.htm?InApp=true");
    public static String  REQUEST_TRAINER_URL               = buildPortalUrl("/Service/api/Training/RequestTrainer");
    public static String READ_MEDICATION_STRENGTH_LIST_URL = buildPortalUrl("/Service/api/MedPrescription/GetMedicationStrengthDetails");
    /**
     * This path and the next two contain en-US/Images, so the version is inserted. They also end
     * in a slash, so a file name appended directly lands inside the folder.
     */
    public static String  LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL = buildStaticContentUrl("/StaticContent/en-US/Images/LearningLibrary/images/");
    public static String  BELNOVEL_IMAGE_FILE_DOWNLOAD_URL        = buildStaticContentUrl("/StaticContent/en-US/Images/Common/belnovel-meter-images/");
    public static String  TOUCH_POINT_IMAGE_FILE_DOWNLOAD_URL = buildStaticContentUrl("/StaticContent/en-US/Images/Touchpoint/images/");
    /**
     * This path ends at Images with no trailing slash, but it still matches en-US/Images. With
     * version V the result ends in en-US/ImagesV, so anything appended to it must bring its own
     * leading slash.
     */
    public static String  LIVING_WITH_DIABETES_IMAGE_FILE_DOWNLOAD_URL = buildStaticContentUrl("/StaticContent/en-US/Images");
    public static String SPLASH_IMAGE_FILE_DOWNLOAD_URL          = buildStaticContentUrl("/StaticContent/en-US/Images/Splash/images/");
    /**
     * Contains en-US/ but not en-US/Images, so no version is inserted. The result is just the
     * static base plus /StaticContent/en-US/.
     */
    public static String STATIC_CONTENT_BASE_URL                = buildStaticContentUrl("/StaticContent/en-US/");
    /**
     * Contains en-US/Images followed by a slash, so with version V this yields the static base
     * plus /StaticContent/en-US/ImagesV/.
     */
    public static String STATIC_CONTENT_IMAGE_URL = buildStaticContentUrl("/StaticContent/en-US/Images/");
    //////////////////////////////////////////////////////////////////////////////////
    public static String AUTH_LA_URL = buildPortalUrl("/AuthService/api/Login/IsUserValid");
    /**
     * The login endpoints sit under /AuthService instead of /Service on the same portal base. They
     * still go through buildPortalUrl, so changing portal_url moves them too.
     */
    public static String AUTH_EXTERNAL_LA_URL = buildPortalUrl("/AuthService/api/Login/ExchangeTempToken");
    public static String ACCESS_TOKEN_URL = buildPortalUrl("/AuthService/api/Login/IsUserValidBySecuritytoken");
    public static String RESET_PASSWORD_TOKEN_URL = buildPortalUrl("/AuthService/api/Login/ResetPassword");
    public static String LOGIN_ACTIVATION_URL = buildPortalUrl("/AuthService/api/Login/CompleteUserRegistration");
    ///////////////// NUTRITIONIX URLS //////////////////
    public static String NUTRITIONIX_FOOD_SEARCH_BY_UPC_URL = FOOD_SERVICES_URL + "nutritionix/api/v1_1/item?upc=$BARCODE&appId=$APPID&appKey=$APPKEY";
    /**
     * The food-service endpoints skip joinUrl and use + on FOOD_SERVICES_URL, like the derived
     * bases do. Their paths have no leading slash, so the setting has to supply the boundary.
     */
    public static String NUTRITIONIX_MENU_SEARCH_URL = FOOD_SERVICES_URL + "nutritionix/api/v1_1/search";
    public static String NUTRITIONIX_MENU_FOOD_SEARCH_URL = FOOD_SERVICES_URL + "nutritionix/trackapi/v2/search/instant";
    /**
     * The dollar-prefixed tokens in this template and in the UPC lookup template above are literal
     * text in the field. Nothing in this class substitutes them, so the string stays a template
     * until a caller replaces each token.
     */
    public static String NUTRITIONIX_RESTAURNT_SEARCH_URL = FOOD_SERVICES_URL + "nutritionix/api/v1_1/brand/search?query=$RESTAURANT&type=1&min_score=$SCORE&appId=$APPID&appKey=$APPKEY";
   //////////////////////////////////////////////////////////////////////////////////////////////////
    public static String ASK_AN_EXPERT_CATEGORY_URL = buildPortalUrl("/Service/api/MobileAskAnExpert/GetCategory");
    public static String ASK_AN_EXPERT_QA_URL = buildPortalUrl("/Service/api/MobileAskAnExpert/GetQA");
    public static String ASK_AN_EXPERT_SUBMIT_QUESTION_URL = buildPortalUrl("/Service/api/MobileAskAnExpert/Save");
    public static String FORGOT_USERNAME_RECOVERY_DETAILS_URL = buildPortalUrl("/Service/api/MobileForgotUserName/GetRecoveryDetails");
    public static String RECOVER_USERNAME_URL = buildPortalUrl("/Service/api/MobileForgotUserName/RecoverUserName");
    public static String FORGOT_PASSWORD_RECOVERY_DETAILS_URL = buildPortalUrl("/Service/api/MobileForgotPassword/GetRecoveryDetails");
    public static String RESET_PASSWORD_URL = buildPortalUrl("/Service/api/MobileForgotPassword/ResetPassword");
    public static String CREATE_HEALTH_INFO_URL = buildPortalUrl("/Service/api/MobileHealthInfo/SaveHealthInfo");
    public static String READ_HEALTH_INFO_URL = buildPortalUrl("/Service/api/MobileHealthInfo/GetHealthInfo");
    public static String READ_AGP_GRAPH_DATA_URL = buildPortalUrl("/Service/api/AGPGraph/GetAGPGraphData");
    /**
     * A Manuals path without en-US/Images, so buildStaticContentUrl leaves it as written. The file
     * name is taken exactly as it is spelled here.
     */
    public static String SMART_VISIT_SAMPLE_REPORT_PDF_URL = buildStaticContentUrl("/StaticContent/en-US/Manuals/SMART_VISIT_SMAPLE_FILE");
    public static String LANGUAGE_UPDATE_URL                = buildPortalUrl("/Service/api/PatientAdditionalInfo/UpdateLanguage");
    public static String ACCESS_CREDENTIAL_UPDATE_URL                = buildPortalUrl("/Service/api/AccessCredential/SavePatientProfile");
    public static String ACCESS_CREDENTIAL_UPDATE_TERMS_AND_CONDITIONS_URL = buildPortalUrl("/Service/api/AccessCredential/SaveTermsAndCondition");
    public static String USER_CREDENTIAL_SAVE_URL              = buildPortalUrl("/Service/api/AccessCredential/SaveExternalUserLogin");
    public static String LINK_EXTERNAL_ACCOUNT_URL               = buildPortalUrl("/Service/api/AccessCredential/linkExternalAccount");
    public static String LEARNING_LIBRARY_SEARCH_URL            = buildPortalUrl("/Service/api/PortalLearningLibrary/Search");
    /**
     * The %20 sequences are already percent-encoded spaces. The version replacement finds no
     * en-US/Images in this path and joinUrl only appends, so the sequences reach the field as
     * written.
     */
    public static String PAP_ENROLLMENT_FORM_URL               = buildStaticContentUrl("/StaticContent/en-US/Manuals/BlueStar%20PAP%20application.pdf");
    public static String PAP_UPDATE_URL                         = buildPortalUrl("/Service/api/PatientAssistanceProgram/Save");
    public static String SAVE_EXTERNAL_ACTIVITY_TRACKER_CREDENTAILS_URL = buildPortalUrl("/Service/api/ExternalActivityTracker/Sync");
    public static String UNSUBSCRIBE_EXTERNAL_ACTIVITY_TRACKER_URL = buildPortalUrl("/Service/api/ExternalActivityTracker/UnSubscribe");
    public static String UNSUBSCRIBE_CGM_URL = buildPortalUrl("/Service/api/ExternalActivityTracker/UnsubscribeDexcomForMobile");
    public static String SAVE_SHEALTH_SYNC_STATUS_URL = buildPortalUrl("/Service/api/ExternalActivityTracker/SyncSHealth");
    public static String UPDATE_EXPERT_QA_STATUS_URL                    = buildPortalUrl("/Service/api/MobileAskAnExpert/UpdateQAStatus");
    public static String UPDATE_RESOURCE_ATTRIBUTES_URL              = buildPortalUrl("/Service/api/PortalLearningLibrary/UpdateResourceAttribute");
    /**
     * Reading resource attributes goes to the mesh base, while updating them, just above, goes to
     * the portal base. The pair therefore depends on both bases.
     */
    public static String GET_RESOURCE_ATTRIBUTES_URL              = buildMeshUrl("/api/LearningLibrary/SyncResourceAttributeDetails");
    public static String APPOINTMENT_SCHEDULE_URL                   = buildPortalUrl("/Service/api/MyHealthCare/Schedule");
    public static String UPDATE_PROVIDER_INFO_URL                   = buildPortalUrl("/Service/api/PatientAdditionalInfo/SavePatientAdditionalInfo");
    /**
     * Ends in AppID= with an empty value, and joinUrl adds nothing after it. The field holds only
     * the address up to that empty query value.
     */
    public static String DOWNLOAD_PAGE_URL                          = buildPortalUrl("/Portal/Guest/Download.aspx?AppID=");
    public static String START_CURRICULUM_LESSON_URL                   = buildPortalUrl("/Service/api/PortalLearningLibrary/StartCurriculumLesson");
    public static String COMPLETE_CURRICULUM_LESSON_URL                = buildPortalUrl("/Service/api/PortalLearningLibrary/CompleteCurriculumLesson");
    /**
     * These two use StartLesson and CompleteLesson, paths separate from the curriculum pair just
     * above under the same controller.
     */
    public static String DPP_START_CURRICULUM_LESSON_URL                   = buildPortalUrl("/Service/api/PortalLearningLibrary/StartLesson");
    public static String DPP_COMPLETE_CURRICULUM_LESSON_URL                = buildPortalUrl("/Service/api/PortalLearningLibrary/CompleteLesson");
    /**
     * The otrlogin routes repeat the Login route names (IsUserValid, ExchangeTempToken,
     * IsUserValidBySecuritytoken) under a different controller segment, so each pair is two
     * distinct addresses.
     */
    public static String OTR_AUTH_LA_URL = buildPortalUrl("/AuthService/api/otrlogin/IsUserValid");
    public static String OTR_AUTH_EXTERNAL_LA_URL = buildPortalUrl("/AuthService/api/otrlogin/ExchangeTempToken");
    public static String OTR_ACCESS_TOKEN_URL = buildPortalUrl("/AuthService/api/otrlogin/IsUserValidBySecuritytoken");
    public static String REGISTER_USER_FOR_OTR_URL = buildPortalUrl("/Service/api/MobileRegistration/RegisterUserForOTR");
    public static String IS_EMAIL_ADDRESS_EXIST_OTR_URL = buildPortalUrl("/Service/api/MobileRegistration/IsEmailAddressExistForOTR");
    public static String FORGOT_USER_OTR_URL = buildPortalUrl("/Service/api/otrforgetpassword/reset");
    public static String CONVERSATION_REPLY_URL = buildPortalUrl("/Service/api/MobileAskAnExpert/SendExpertConversationReply");
    public static String HEIGHT_WEIGHT_READ_URL = buildPortalUrl("/Service/api/HeightWeight/GetLatestHeightAndWeight");
    public static String HEIGHT_WEIGHT_UPDATE_URL = buildPortalUrl("/Service/api/HeightWeight/SaveHeightAndWeight");
    public static String WEIGHT_GOAL_CREATE_URL = buildPortalUrl("/Service/api/HeightWeight/StartWeightGoal");
    public static String WEIGHT_GOAL_UPDATE_URL = buildPortalUrl("/Service/api/HeightWeight/StopWeightGoal");
    public static String WEIGHT_GOAL_REMINDER_READ_URL = buildPortalUrl("/Service/api/HeightWeight/GetWeightGoalReminders");
    public static String WEIGHT_GOAL_REMINDER_UPDATE_URL = buildPortalUrl("/Service/api/HeightWeight/UpdateWeightGoalReminders");
    public static String IMPORTED_MEDS_SAVE_URL = buildPortalUrl("/Service/api/MedPrescription/SaveImportedMeds");
    public static String IMPORTED_MEDS_UPDATE_STATUS_URL = buildPortalUrl("/Service/api/MedPrescription/MarkImportedMedicationAsSynced");
    public static String PATIENT_CHAT_GROUP_DETAILS_URL = buildPortalUrl("/Service/api/PatientChat/GroupDetails");
    public static String RESET_TOKEN_VALIDATION_URL = buildPortalUrl("/AuthService/api/login/ValidateResetPasswordToken");
    public static String CREATE_STRIPS_SUBSCRIPTION_URL = buildPortalUrl("/Service/api/TestStripSubscription/CreateSubscription");
    public static String MODIFY_STRIPS_SUBSCRIPTION_URL = buildPortalUrl("/Service/api/TestStripSubscription/ModifySubscription");
    public static String PLACE_ORDER_STRIPS_URL = buildPortalUrl("/Service/api/TestStripSubscription/ManualStripsOrder");
    public static String CANCEL_ORDER_STRIPS_URL = buildPortalUrl("/Service/api/TestStripSubscription/CancelManualStripsOrder");
    public static String POSTPONE_STRIPS_SHIPMENT_URL = buildPortalUrl("/Service/api/TestStripSubscription/PostponeShipment");
    public static String MODIFY_SHIPMENT_ADDRESS_URL = buildPortalUrl("/Service/api/TestStripSubscription/CreateShipmentAddress");
    public static String SHIPMENT_ADDRESS_VALIDATION_URL = buildPortalUrl("/Service/api/TestStripSubscription/IsValidAddress");
    public static String RESTART_SUBCRIPTION_URL = buildPortalUrl("/Service/api/TestStripSubscription/RestartSubscriptionForMob");
    public static String REFILL_STRIPS_SHIPMENT_DATE_URL = buildPortalUrl("/Service/api/TestStripSubscription/GetShippingDate");
    public static String PROSPECT_USER_ELIGIBILITY_CHECK_URL = buildPortalUrl("/Service/api/MobileRegistration/ISPatientExistForProspectEligibility");
    public static String DEEP_LINK_USER_ELIGIBILITY_CHECK_URL = buildPortalUrl("/Service/api/MobileRegistration/ValidateDeepLinkUserEligibility");
    public static String OTR_LOGIN_ACTIVATION_URL = buildPortalUrl("/AuthService/api/otrlogin/CompleteUserRegistration");
    public static String PSYCHOSOCIAL_SURVEY_REQUEST_URL = buildPortalUrl("/Service/api/PsychoSocialSurvey/GetSurveyQuestions");
    public static String PSYCHOSOCIAL_SURVEY_SAVE_REQUEST_URL = buildPortalUrl("/Service/api/PsychoSocialSurvey/SaveSurveyAnswers");
    public static String READ_BELNOVEL_ACTIVITY_TRACKER_URL = buildPortalUrl("/Service/api/BelnovelAPI/GetAllBelnovelDetails");
    /**
     * Built with the portal builder, so it is P followed by /MeshService/api/..., with the service
     * segment written into the path instead of taken from meshServiceUrl. Changing how
     * meshServiceUrl is formed does not affect this field.
     */
    public static String SAVE_MEDS_FROM_REMINDER_NOTIFICATION_URL = buildPortalUrl("/MeshService/api/Medication/SaveMedsFromReminderNotification");
    public static String SAVE_BASAL_TITRATION_OBSERVATION_URL = buildPortalUrl("/Service/api/BasalTitration/SaveBasalTitrationDoseDetail");
    public static String SAVE_SAVE_SMART_PROMPT_ACTION_URL = buildPortalUrl("/Service/api/BasalTitration/SaveSmartPromptAction");
    public static String PATIENT_DELETE_ACCOUNT_URL = buildPortalUrl("Service/api/PatientDMSettings/DeleteAccount");
    public static String SAVE_REMINDERS_URL = buildPortalUrl("/Service/api/Reminder/SaveReminders");
    public static String SAVE_HCP_EDITED_STATUS_URL = buildPortalUrl("/Service/api/BasalTitration/SaveEditedByHcpStatus");
    public static String ESI_ELIGIBILITY_REQUEST_URL = buildPortalUrl("/Service/api/MobileRegistration/ValidateESIUserEligibility");
    public static String APP_LAUNCH_FLOW_ESI_ELIGIBILITY_REQUEST_URL = buildPortalUrl("/Service/api/PatientProfile/ValidateESIUserEligibility");
    public static String APPLE_LOGIN_STATUS_URL = buildPortalUrl("/AuthService/api/AppleLogin/ExternalLogin");
    public static String LINK_APPLE_ACCOUNT_URL = buildPortalUrl("/AuthService/api/AppleLogin/LinkExternalAccount");
    public static String VIDEO_CALL_SCHEDULE_URL = buildPortalUrl("/Service/api/VideoCall/SavePatientVideoCallRequestDetails");
    public static String CREATE_METER_ORDER_URL = buildPortalUrl("/Service/api/ShipmentAddress/CreateMeterOrder");
    public static String CHECK_VIDEO_REQUEST_STATUS_URL = buildPortalUrl("/Service/api/VideoCall/GetPatientVideoCallRequestDetails");
    public static String UPDATE_COMMUNITY_CONSENT_URL = buildPortalUrl("/api/MeshCommunitySupport/SaveCommunityConsent");
    /**
     * Another portal-built address that carries /MeshService in its own path instead of using the
     * mesh base, so it follows portal_url directly.
     */
    public static String FATSECRET_ACCESS_TOKEN_URL = buildPortalUrl("/MeshService/api/ElogMesh/GetFatSecretAccessToken");
    public static String SAVE_CUSTOM_RECIPE_URL = buildPortalUrl("/Service/api/CustomRecipe/SaveCustomRecipe");
    public static String GET_CUSTOM_RECIPE_URL = buildPortalUrl("/Service/api/CustomRecipe/GetCustomRecipe");
    public static String DELETE_CUSTOM_RECIPE_URL = buildPortalUrl("/Service/api/CustomRecipe/DeleteCustomRecipe");
    public static String SAVE_CUSTOM_RECIPE_IMAGE_URL = buildPortalUrl("/Service/api/CustomRecipe/SaveRecipeImage");
    //////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////MESH Service Urls////////////////////////////////////////////////////////////////////
    public static String PRE_LOGIN_URL                  = buildMeshUrl("/api/Mesh/PreLoginResponse");
    /**
     * Mesh endpoints from here on go through buildMeshUrl and so depend on meshServiceUrl. That is
     * why reloadUrls must refresh that base before rebuilding them.
     */
    public static String GET_ACCESS_CODE_URL        = buildMeshUrl("/api/AccessCode/Get");
    public static String SYNC_UPDATES_URL               = buildMeshUrl("/api/Mesh/AResponse");
    public static String UPGRADE_ACTIVATION_URL = buildMeshUrl("/api/Mesh/AResponse");
    public static String EXTERNAL_LOGIN_URL =  buildMeshUrl("/ExternalLoginService.svc/ExternalLAResponse/V31");
    public static String SYNC_UPDATES_ACKNOWLEDGEMENT_URL = buildMeshUrl("/api/Mesh/UAck");
    public static String READ_X_M_L_LOOK_UP_DATA_URL    = buildMeshUrl("/api/XMLLookupData/Get");
    public static String CREATE_ELOG_ENTRY_URL          = buildMeshUrl("/api/ElogMesh/CreateElog");
    public static String UPDATE_ELOG_ENTRY_URL          = buildMeshUrl("/api/ElogMesh/UpdateElog");
    public static String DELETE_ELOG_ENTRY_URL          = buildMeshUrl("/api/ElogMesh/UpdateElog");
    public static String READ_ELOG_ENTRY_LIST_URL       = buildMeshUrl("/api/ElogMesh/SyncElog");
    public static String READ_C_G_M_B_G_ENTRY_LIST_URL  = buildMeshUrl("/api/ElogMesh/SyncCGMBG");
    public static String CREATE_BULK_ELOG_ENTRY_URL     = buildMeshUrl("/api/ElogMesh/CreateElogBulk");
    public static String CREATE_UPDATE_ELOG_ENTRY_URL     = buildMeshUrl("/api/ElogBloodPressure/Save");
    public static String READ_B_P_ELOG_ENTRY_LIST_URL   = buildMeshUrl("/api/ElogBloodPressure/Get");
    public static String CREATE_BULK_B_P_ENTRY_URL   = buildMeshUrl("/api/ElogBloodPressure/CreateBpBulk");
    public static String SAVE_SYMPTOM_ENTRY_URL         = buildMeshUrl("/api/SymptomTracker/Save");
    public static String READ_SYMPTOM_ENTRY_LIST_URL    = buildMeshUrl("/api/SymptomTracker/SyncSymptomTracker");
    public static String CREATE_UPDATE_WEIGHT_ENTRY_URL    = buildMeshUrl("/api/ElogWeight/Save");
    public static String READ_WEIGHT_ENTRY_LIST_URL   = buildMeshUrl("/api/ElogWeight/Get");
    public static String CREATE_BULK_WEIGHT_ENTRY_URL   = buildMeshUrl("/api/ElogWeight/CreateWeightBulk");
    public static String CREATE_METER_ENTRY_URL    = buildMeshUrl("/api/Meter/Save");
    public static String CREATE_B_P_METER_ENTRY_URL    = buildMeshUrl("/api/BPMeter/Save");
    public static String CREATE_WEIGHT_METER_ENTRY_URL     = buildMeshUrl("/api/WeightMeter/Save");
    /**
     * A .svc route with a V31 segment instead of an /api route. It is joined onto the mesh base
     * the same way as the /api routes.
     */
    public static String READ_EXTERNAL_ELOG_ENTRY_LIST_URL  = buildMeshUrl("/ExternalElogMeshService.svc/Esyn/V31");
    public static String USAGE_DETAILS_URL  = buildMeshUrl("/api/UsageTracking/SaveUsageTracking");
    public static String PROTOCOL_ERROR_URL = buildMeshUrl("/api/DataRecovery/SaveErrorProtocol");
    public static String EXPORT_USER_DATA_URL = buildMeshUrl("/api/DataRecovery/SaveProfileData");
    /**
     * The feedback message endpoints go to the feedback base. The per-kind feedback image
     * endpoints a few lines down use the mesh base, even though their paths also begin with
     * /api/Feedback.
     */
    public static String FEEDBACK_MESSAGE_URL   = buildFeedbackUrl("/api/Feedback/GetMessages");
    public static String FEEDBACK_B_P_MESSAGE_URL   = buildFeedbackUrl("/api/Feedback/GetBPMessages");
    public static String FEEDBACK_SYMPTOM_MESSAGE_URL   = buildFeedbackUrl("/api/Feedback/GetSymptomMessages");
    public static String FEEDBACK_WEIGHT_MESSAGE_URL   = buildFeedbackUrl("/api/Feedback/GetWeightMessages");
    public static String FEEDBACK_ACTIVITY_MESSAGE_URL   = buildFeedbackUrl("/api/Feedback/GetActivityMessages");
    public static String FEEDBACK_IMAGE_URL             = buildFeedbackUrl("/api/Feedback/GetImages");
    public static String WEIGHT_FEEDBACK_IMAGE_URL      = buildMeshUrl("/api/Feedback/GetWeightImages");
    public static String B_P_FEEDBACK_IMAGE_URL         = buildMeshUrl("/api/Feedback/GetBPImages");
    public static String SYMPTOM_FEEDBACK_IMAGE_URL     = buildMeshUrl("/api/Feedback/GetSymptomImages");
    public static String ACTIVITY_FEEDBACK_IMAGE_URL    = buildMeshUrl("/api/Feedback/GetActivityImages");
    public static String UPDATE_MESSAGE_READ_STATUS_URL = buildMeshUrl("/api/Message/UpdateBroadcastMessageStatusToRead");
    public static String UPDATE_MESSAGE_ATTRIBUTES_URL  = buildMeshUrl("/api/Message/UpdateMessageAttributes");
    public static String DELETE_MESSAGE_URL             = buildMeshUrl("/api/Message/DeleteBroadcastMessage");
    public static String DELETE_CONVERSATION_URL        = buildMeshUrl("/api/Message/DeleteConversation");
    public static String READ_CONVERSATION_LIST_URL     = buildMeshUrl("/api/Message/ConversationSync");
    public static String READ_MESSAGE_LIST_URL          = buildMeshUrl("/api/Message/GetConversation");
    public static String READ_HOME_TASK_LIST_URL        = buildMeshUrl("/api/HomeScreenTask/GetHomeScreenNotificationContent");
    public static String UPDATE_HOME_TASK_URL           = buildMeshUrl("/api/HomeScreenTask/UpdateHomeScreenNotificationContent");
    public static String MARK_HOME_TASK_AS_VIEWED_URL   = buildMeshUrl("/api/HomeScreenTask/UpdateHomeScreenTaskViewedStatus");
    public static String UPDATE_HOME_TASK_PERSISTABLE_URL = buildMeshUrl("/api/HomeScreenTask/UpdateHomeScreenNotificationContent");
    public static String REGISTER_DEVICE_URL                = buildMeshUrl("/api/PushNotification/RegisterDevice");
    public static String SAVE_CRASH_LOG_URL                 = buildMeshUrl("/api/Crashlog/Save");
    public static String READ_REMINDER_LIST_URL             = buildMeshUrl("/api/Reminder/Get");
    public static String UPDATE_PATIENT_PROFILE_URL         = buildMeshUrl("/api/PatientProfile/Edit");
    public static String GET_PATIENT_PROFILE_URL            = buildMeshUrl("/api/PatientProfile/Get");
    public static String PRODUCT_REFILL_OPTION_SELECTED_URL = buildMeshUrl("/api/ProductAutoRefill/Update");
    public static String LEARNING_LIBRARY_URL               = buildMeshUrl("/api/LearningLibrary/Get");
    public static String READ_FOOD_LIST_URL                  = buildMeshUrl("/api/Food/Get");
    public static String ADD_CUSTOM_FOOD_URL                  = buildMeshUrl("/api/Food/SaveCustomFood");
    public static String DELETE_FOOD_ITEM_URL                  = buildMeshUrl("/api/Food/Delete");
    public static String CREATE_MEAL_URL                     = buildMeshUrl("/api/Meal/Create");
    public static String SAVE_MEAL_URL                       = buildMeshUrl("/api/Meal/Update");
    public static String DELETE_MEAL_URL                     = buildMeshUrl("/api/Meal/Delete");
    public static String READ_SMART_VISIT_DETAILS_URL        = buildMeshUrl("/api/SmartVisit/Get");
    public static String CREATE_SMART_VISIT_SCHEDULE_URL     = buildMeshUrl("/api/SmartVisit/SaveSchedule");
    public static String TRIGGER_SMART_VISIT_URL             = buildMeshUrl("/api/SmartVisit/TriggerSmartVisit");
    public static String DELETE_SMART_VISIT_SCHEDULE_URL     = buildMeshUrl("/api/SmartVisit/DeleteSchedule");
    public static String CREATE_SMART_VISIT_RECIPIENT_URL    = buildMeshUrl("/api/SVReportRecipient/Save");
    public static String MEAL_SCHEDULE_UPDATE_URL          = buildMeshUrl("/api/MealSchedule/Update");
    public static String CARB_TARGET_UPDATE_URL          = buildMeshUrl("/api/MealSchedule/SaveCarbTarget");
    public static String UPDATE_ELOG_CARB_IMAGE_URL         = buildMeshUrl("/ElogCarbImageService.svc/Get/V31");
    public static String UPDATE_S_HEALTH_DATA_URL            = buildMeshUrl("/api/SHealth/SaveSHealthInfo");
    public static String SAVE_METER_CONSENT_URL            = buildMeshUrl("/api/PatientConsent/SavePromoteMeterConsent");
    public static String SAVE_PRODUCT_FEEDBACK_URL            = buildMeshUrl("/api/ProductFeedback/Send");
    public static String SAVE_SUBSCRIPTION_URL            = buildMeshUrl("/api/InAppPurchase/SaveSubscription");
    public static String START_WEEKLY_CHALLENGE_URL = buildMeshUrl("/api/WeeklyChallenge/GetWeeklyChallenge");
    public static String CANCEL_WEEKLY_CHALLENGE_NOTIFICATION_URL = buildMeshUrl("/api/WeeklyChallenge/CancelOutsideAppNotification");
    public static String WEEKLY_CHALLENGE_POP_UP_VIEWED_URL = buildMeshUrl("/api/WeeklyChallenge/SetWeeklyChallengeStartShownFlag");
    public static String SEND_ADD_PROVIDER_REQUEST_URL            = buildMeshUrl("/api/OTCToRx/AddProvider");
    public static String SAVE_PROVIDER_REQUESTS_URL      = buildMeshUrl("/api/OTCToRx/GetProviderRequestDetails");
    public static String SAVE_FOOD_ITEM_IMAGE_URL      = buildMeshUrl("/api/FoodImage/Save");
    public static String GET_FOOD_ITEM_IMAGE_URL      = buildMeshUrl("/api/FoodImage/Get");
    public static String UPDATE_ONBOARDING_STATUS_URL      = buildMeshUrl("/api/PatientProfile/UpdateOnboardingStatus");
    public static String UPDATE_I_O_B_CONFIGURATION_URL      = buildMeshUrl("/api/PatientDMSettings/UpdateIOBValues");
    /**
     * Cancelling a strip subscription goes to the mesh base, while creating, modifying and
     * restarting one use portal endpoints declared earlier. These related operations therefore
     * depend on different bases.
     */
    public static String CANCEL_STRIPS_SUBSCRIPTION_URL    = buildMeshUrl("/api/TestStripSubscription/CancelSubscriptionForMob");
    public static String SAVE_APP_RATING_URL                    = buildMeshUrl("/api/AppRating/Save");
    public static String READ_APP_RATING_ENTRY_LIST_URL       = buildMeshUrl("/api/AppRating/SyncAppRating");
    public static String CHECK_USER_ELIGIBILITY_URL       = buildMeshUrl("//api/MobileRegistration/IsEligibleForDPP");
    public static String READ_I_D_C_QUIZ_QUESTIONS_URL = buildMeshUrl("/api/ElogMesh/GetIDCQuizList");
    public static String SAVE_I_D_C_QUIZ_ANSWERS_URL = buildMeshUrl("/api/ElogMesh/SaveIDCQuizAnswers");
    public static String SAVE_CALORIE_GOAL_URL =  buildMeshUrl("/api/CalorieGoalEntry/SaveCalorieGoalEntry");
    public static String CREATE_MEAL_PLAN_ENTRY_URL =  buildMeshUrl("/api/MealPlan/CreateMealPlan");
    public static String UPDATE_MEAL_PLAN_ENTRY_URL =  buildMeshUrl("/api/MealPlan/UpdateMealPlan");
    public static String SYNC_MEAL_PLAN_URL  = buildMeshUrl("/api/MealPlan/SyncMealPlan");
    public static String TITRATE_BOLUS_INSULIN_URL = buildMeshUrl("/api/CommonTitration/TitrateBolusUser");
    public static String UPDATE_BOLUS_TITRATION_STATUS_URL = buildMeshUrl("/api/CommonTitration/UpdateBolusDoseDetailStatus");
    public static String TITRATE_PREMIX_INSULIN_URL = buildMeshUrl("/api/CommonTitration/TitratePremixUser");
    public static String UPDATE_PREMIX_TITRATION_STATUS_URL = buildMeshUrl("/api/CommonTitration/UpdatePremixDoseDetailStatus");
    public static String GET_INGREDIENT_LIST_URL = buildMeshUrl("/api/GroceryDetails/CreateGroceryDetail");
    public static String UPDATE_INGREDIENT_LIST_URL = buildMeshUrl("/api/GroceryDetails/UpdateGroceryDetail");
    public static String GET_SHOP_ONLINE_LAUNCH_URL_URL = buildMeshUrl("/api/GroceryDetails/GetLaunchUrl");
    public static String ADD_INGREDIENT_URL = buildMeshUrl("/api/GroceryDetails/AddGroceryItem");
    public static String ON_BOARDING_SHIPPING_ADDRESS_URL = buildMeshUrl("/api/ShipmentAddress/Save");
    public static String SAVE_LAB_RESULT_IMAGE_URL = buildMeshUrl("/api/LabResultsImage/SaveLabImage");
    public static String UPDATE_LAST_SYNCED_DATE_TIME_URL = buildMeshUrl("/api/SHealth/UpdateLastSyncedDeviceDetails");
    public static String SAVE_REWARDS_DATA_URL = buildMeshUrl("/api/Rewards/Save");
    public static String GET_REWARDS_DATA_URL = buildMeshUrl("/api/Rewards/Get");
    /**
     * Last of the initial assignments. An endpoint added to the declarations also needs a matching
     * assignment in reloadUrls, or after a reload it keeps the address computed at class
     * initialization.
     */
    public static String INSPIRATIONS_LIST_URL               = buildMeshUrl("/api/TouchPointMessage/GetAllMessages");

    /**
     * Recomputes the configuration-dependent fields in place: first the three settings, then the
     * two derived bases and the food-service API address, then the endpoints. The request type
     * constants and the cached resourceProvider field are not touched.
     */
    public static void reloadUrls() {
        // Gets the provider from the factory again instead of using the cached field, so if the
        // factory now returns a different provider, its settings are the ones read.
        IResourceProvider provider =
                MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();

        //re-read PORTAL_URL & STATICCONTENT_URL from resources and rebuild every URL
        PORTAL_URL = provider.GetString("portal_url");
        // All three settings are read before anything is rebuilt, because the builders and the
        // derived-base lines below read these fields.
        STATICCONTENT_URL = provider.GetString("staticcontent_url");
        FOOD_SERVICES_URL = provider.GetString("food_services_url");
        // Recomputed right after FOOD_SERVICES_URL so it reflects the new base. The food-service
        // templates further down read FOOD_SERVICES_URL directly.
        FATSECRET_API_URL = FOOD_SERVICES_URL + "fatsecret/rest/server.api";
        // These two must be reassigned after PORTAL_URL and before any buildMeshUrl or
        // buildFeedbackUrl call below. Otherwise the mesh and feedback endpoints would be rebuilt
        // on the previous portal base.
        meshServiceUrl = PORTAL_URL + "MeshService";
        feedbackServiceUrl = PORTAL_URL + "FeedbackService";

        // Portal endpoints are rebuilt with the same paths as their declarations. If a path is
        // changed in one place but not the other, the field's value depends on whether reloadUrls
        // has run.
        REGISTRATION_URL = buildPortalUrl("/Service/api/MobileRegistration/RegisterUser");
        IS_VALID_USERNAME_URL = buildPortalUrl("/Service/api/MobileRegistration/IsUserNameExist");
        IS_VALID_EMAIL_URL = buildPortalUrl("/Service/api/MobileRegistration/IsEmailAddressExist");
        IS_VALID_MEMBER_ID_URL = buildPortalUrl("/Service/api/MobileRegistration/IsMemberIDExist");
        AUTHENTICATE_ACCESS_CODE_URL = buildPortalUrl("/Service/api/MobileRegistration/AuthenticateAccessCode");
        SEARCH_PROVIDER_URL = buildPortalUrl("/Service/api/MobileRegistration/SearchProvider");
        UPLOAD_IMAGE_URL = buildPortalUrl("/Service/api/MobileRegistration/UploadImage");
        HIPAA_AUTHORIZATION_URL = buildPortalUrl("/Service/api/HipaaAuthentication/update");
        READ_MEDICATION_SEARCH_RESULT_LIST_URL = buildPortalUrl("/Service/api/MedPrescription/GetMedicationsForAutoCompleteList");
        ADD_PRESCRIPTION_URL = buildPortalUrl("/Service/api/MedPrescription/Save");
        UPDATE_PRESCRIPTION_URL = buildPortalUrl("/Portal/Service/MedPrescriptionService.svc/SaveReminders");
        UPDATE_PRESCRIPTION_SCHEDULE_URL = buildPortalUrl("/Service/api/Elog/SaveMedSchedules");
        DISCONTINUE_PRESCRIPTION_URL = buildPortalUrl("/Service/api/MedPrescription/Discontinue");
        REGISTRATION_AUTHORIZATION_URL = buildPortalUrl("/Registration/Guest/Authorization.htm?InApp=true");
        REQUEST_TRAINER_URL = buildPortalUrl("/Service/api/Training/RequestTrainer");
        READ_MEDICATION_STRENGTH_LIST_URL = buildPortalUrl("/Service/api/MedPrescription/GetMedicationStrengthDetails");
        // buildStaticContentUrl asks the factory for the static content version again, so a
        // changed version also shows up in these folder addresses after the reload.
        LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL = buildStaticContentUrl("/StaticContent/en-US/Images/LearningLibrary/images/");
        BELNOVEL_IMAGE_FILE_DOWNLOAD_URL = buildStaticContentUrl("/StaticContent/en-US/Images/Common/belnovel-meter-images/");
        TOUCH_POINT_IMAGE_FILE_DOWNLOAD_URL = buildStaticContentUrl("/StaticContent/en-US/Images/Touchpoint/images/");
        LIVING_WITH_DIABETES_IMAGE_FILE_DOWNLOAD_URL = buildStaticContentUrl("/StaticContent/en-US/Images");
        SPLASH_IMAGE_FILE_DOWNLOAD_URL = buildStaticContentUrl("/StaticContent/en-US/Images/Splash/images/");
        STATIC_CONTENT_BASE_URL = buildStaticContentUrl("/StaticContent/en-US/");
        STATIC_CONTENT_IMAGE_URL = buildStaticContentUrl("/StaticContent/en-US/Images/");
        //////////////////////////////////////////////////////////////////////////////////
        AUTH_LA_URL = buildPortalUrl("/AuthService/api/Login/IsUserValid");
        AUTH_EXTERNAL_LA_URL = buildPortalUrl("/AuthService/api/Login/ExchangeTempToken");
        ACCESS_TOKEN_URL = buildPortalUrl("/AuthService/api/Login/IsUserValidBySecuritytoken");
        RESET_PASSWORD_TOKEN_URL = buildPortalUrl("/AuthService/api/Login/ResetPassword");
        LOGIN_ACTIVATION_URL = buildPortalUrl("/AuthService/api/Login/CompleteUserRegistration");
        ///////////////// NUTRITIONIX URLS //////////////////
        NUTRITIONIX_FOOD_SEARCH_BY_UPC_URL = FOOD_SERVICES_URL + "nutritionix/api/v1_1/item?upc=$BARCODE&appId=$APPID&appKey=$APPKEY";
        // The templates are rebuilt from the new FOOD_SERVICES_URL with their dollar-prefixed
        // tokens intact, exactly as in the declarations.
        NUTRITIONIX_MENU_SEARCH_URL = FOOD_SERVICES_URL + "nutritionix/api/v1_1/search";
        NUTRITIONIX_MENU_FOOD_SEARCH_URL  = FOOD_SERVICES_URL + "nutritionix/trackapi/v2/search/instant";
        NUTRITIONIX_RESTAURNT_SEARCH_URL = FOOD_SERVICES_URL + "nutritionix/api/v1_1/brand/search?query=$RESTAURANT&type=1&min_score=$SCORE&appId=$APPID&appKey=$APPKEY";
        ASK_AN_EXPERT_CATEGORY_URL = buildPortalUrl("/Service/api/MobileAskAnExpert/GetCategory");
        ASK_AN_EXPERT_QA_URL = buildPortalUrl("/Service/api/MobileAskAnExpert/GetQA");
        ASK_AN_EXPERT_SUBMIT_QUESTION_URL = buildPortalUrl("/Service/api/MobileAskAnExpert/Save");
        FORGOT_USERNAME_RECOVERY_DETAILS_URL = buildPortalUrl("/Service/api/MobileForgotUserName/GetRecoveryDetails");
        RECOVER_USERNAME_URL = buildPortalUrl("/Service/api/MobileForgotUserName/RecoverUserName");
        FORGOT_PASSWORD_RECOVERY_DETAILS_URL = buildPortalUrl("/Service/api/MobileForgotPassword/GetRecoveryDetails");
        RESET_PASSWORD_URL = buildPortalUrl("/Service/api/MobileForgotPassword/ResetPassword");
        CREATE_HEALTH_INFO_URL = buildPortalUrl("/Service/api/MobileHealthInfo/SaveHealthInfo");
        READ_HEALTH_INFO_URL = buildPortalUrl("/Service/api/MobileHealthInfo/GetHealthInfo");
        READ_AGP_GRAPH_DATA_URL = buildPortalUrl("/Service/api/AGPGraph/GetAGPGraphData");
        SMART_VISIT_SAMPLE_REPORT_PDF_URL = buildStaticContentUrl("/StaticContent/en-US/Manuals/SMART_VISIT_SMAPLE_FILE");
        LANGUAGE_UPDATE_URL = buildPortalUrl("/Service/api/PatientAdditionalInfo/UpdateLanguage");
        ACCESS_CREDENTIAL_UPDATE_URL = buildPortalUrl("/Service/api/AccessCredential/SavePatientProfile");
        ACCESS_CREDENTIAL_UPDATE_TERMS_AND_CONDITIONS_URL = buildPortalUrl("/Service/api/AccessCredential/SaveTermsAndCondition");
        USER_CREDENTIAL_SAVE_URL = buildPortalUrl("/Service/api/AccessCredential/SaveExternalUserLogin");
        LINK_EXTERNAL_ACCOUNT_URL = buildPortalUrl("/Service/api/AccessCredential/linkExternalAccount");
        LEARNING_LIBRARY_SEARCH_URL = buildPortalUrl("/Service/api/PortalLearningLibrary/Search");
        PAP_ENROLLMENT_FORM_URL = buildStaticContentUrl("/StaticContent/en-US/Manuals/BlueStar%20PAP%20application.pdf");
        PAP_UPDATE_URL = buildPortalUrl("/Service/api/PatientAssistanceProgram/Save");
        SAVE_EXTERNAL_ACTIVITY_TRACKER_CREDENTAILS_URL = buildPortalUrl("/Service/api/ExternalActivityTracker/Sync");
        UNSUBSCRIBE_EXTERNAL_ACTIVITY_TRACKER_URL = buildPortalUrl("/Service/api/ExternalActivityTracker/UnSubscribe");
        UNSUBSCRIBE_CGM_URL = buildPortalUrl("/Service/api/ExternalActivityTracker/UnsubscribeDexcomForMobile");
        SAVE_SHEALTH_SYNC_STATUS_URL = buildPortalUrl("/Service/api/ExternalActivityTracker/SyncSHealth");
        UPDATE_EXPERT_QA_STATUS_URL = buildPortalUrl("/Service/api/MobileAskAnExpert/UpdateQAStatus");
        // Here the mesh-based resource-attribute read is assigned before the portal-based update,
        // the reverse of the declaration order. Each endpoint line only reads the bases, so the
        // order among endpoint lines does not change any result.
        GET_RESOURCE_ATTRIBUTES_URL = buildMeshUrl("/api/LearningLibrary/SyncResourceAttributeDetails");
        UPDATE_RESOURCE_ATTRIBUTES_URL = buildPortalUrl("/Service/api/PortalLearningLibrary/UpdateResourceAttribute");
        APPOINTMENT_SCHEDULE_URL = buildPortalUrl("/Service/api/MyHealthCare/Schedule");
        UPDATE_PROVIDER_INFO_URL = buildPortalUrl("/Service/api/PatientAdditionalInfo/SavePatientAdditionalInfo");
        DOWNLOAD_PAGE_URL = buildPortalUrl("/Portal/Guest/Download.aspx?AppID=");
        START_CURRICULUM_LESSON_URL = buildPortalUrl("/Service/api/PortalLearningLibrary/StartCurriculumLesson");
        COMPLETE_CURRICULUM_LESSON_URL = buildPortalUrl("/Service/api/PortalLearningLibrary/CompleteCurriculumLesson");
        DPP_START_CURRICULUM_LESSON_URL = buildPortalUrl("/Service/api/PortalLearningLibrary/StartLesson");
        DPP_COMPLETE_CURRICULUM_LESSON_URL = buildPortalUrl("/Service/api/PortalLearningLibrary/CompleteLesson");
        OTR_AUTH_LA_URL = buildPortalUrl("/AuthService/api/otrlogin/IsUserValid");
        OTR_AUTH_EXTERNAL_LA_URL = buildPortalUrl("/AuthService/api/otrlogin/ExchangeTempToken");
        OTR_ACCESS_TOKEN_URL = buildPortalUrl("/AuthService/api/otrlogin/IsUserValidBySecuritytoken");
        REGISTER_USER_FOR_OTR_URL = buildPortalUrl("/Service/api/MobileRegistration/RegisterUserForOTR");
        IS_EMAIL_ADDRESS_EXIST_OTR_URL = buildPortalUrl("/Service/api/MobileRegistration/IsEmailAddressExistForOTR");
        FORGOT_USER_OTR_URL = buildPortalUrl("/Service/api/otrforgetpassword/reset");
        CONVERSATION_REPLY_URL = buildPortalUrl("/Service/api/MobileAskAnExpert/SendExpertConversationReply");
        HEIGHT_WEIGHT_READ_URL = buildPortalUrl("/Service/api/HeightWeight/GetLatestHeightAndWeight");
        HEIGHT_WEIGHT_UPDATE_URL = buildPortalUrl("/Service/api/HeightWeight/SaveHeightAndWeight");
        WEIGHT_GOAL_CREATE_URL = buildPortalUrl("/Service/api/HeightWeight/StartWeightGoal");
        WEIGHT_GOAL_UPDATE_URL = buildPortalUrl("/Service/api/HeightWeight/StopWeightGoal");
        WEIGHT_GOAL_REMINDER_READ_URL = buildPortalUrl("/Service/api/HeightWeight/GetWeightGoalReminders");
        WEIGHT_GOAL_REMINDER_UPDATE_URL = buildPortalUrl("/Service/api/HeightWeight/UpdateWeightGoalReminders");
        IMPORTED_MEDS_SAVE_URL = buildPortalUrl("/Service/api/MedPrescription/SaveImportedMeds");
        IMPORTED_MEDS_UPDATE_STATUS_URL = buildPortalUrl("/Service/api/MedPrescription/MarkImportedMedicationAsSynced");
        PATIENT_CHAT_GROUP_DETAILS_URL = buildPortalUrl("/Service/api/PatientChat/GroupDetails");
        RESET_TOKEN_VALIDATION_URL = buildPortalUrl("/AuthService/api/login/ValidateResetPasswordToken");
        CREATE_STRIPS_SUBSCRIPTION_URL = buildPortalUrl("/Service/api/TestStripSubscription/CreateSubscription");
        MODIFY_STRIPS_SUBSCRIPTION_URL = buildPortalUrl("/Service/api/TestStripSubscription/ModifySubscription");
        PLACE_ORDER_STRIPS_URL = buildPortalUrl("/Service/api/TestStripSubscription/ManualStripsOrder");
        CANCEL_ORDER_STRIPS_URL = buildPortalUrl("/Service/api/TestStripSubscription/CancelManualStripsOrder");
        POSTPONE_STRIPS_SHIPMENT_URL = buildPortalUrl("/Service/api/TestStripSubscription/PostponeShipment");
        MODIFY_SHIPMENT_ADDRESS_URL = buildPortalUrl("/Service/api/TestStripSubscription/CreateShipmentAddress");
        SHIPMENT_ADDRESS_VALIDATION_URL = buildPortalUrl("/Service/api/TestStripSubscription/IsValidAddress");
        RESTART_SUBCRIPTION_URL = buildPortalUrl("/Service/api/TestStripSubscription/RestartSubscriptionForMob");
        REFILL_STRIPS_SHIPMENT_DATE_URL = buildPortalUrl("/Service/api/TestStripSubscription/GetShippingDate");
        PROSPECT_USER_ELIGIBILITY_CHECK_URL = buildPortalUrl("/Service/api/MobileRegistration/ISPatientExistForProspectEligibility");
        DEEP_LINK_USER_ELIGIBILITY_CHECK_URL = buildPortalUrl("/Service/api/MobileRegistration/ValidateDeepLinkUserEligibility");
        OTR_LOGIN_ACTIVATION_URL = buildPortalUrl("/AuthService/api/otrlogin/CompleteUserRegistration");
        PSYCHOSOCIAL_SURVEY_REQUEST_URL = buildPortalUrl("/Service/api/PsychoSocialSurvey/GetSurveyQuestions");
        PSYCHOSOCIAL_SURVEY_SAVE_REQUEST_URL = buildPortalUrl("/Service/api/PsychoSocialSurvey/SaveSurveyAnswers");
        READ_BELNOVEL_ACTIVITY_TRACKER_URL = buildPortalUrl("/Service/api/BelnovelAPI/GetAllBelnovelDetails");
        // As in its declaration, this uses the portal builder with /MeshService in the path, so it
        // follows the new portal_url but not meshServiceUrl.
        SAVE_MEDS_FROM_REMINDER_NOTIFICATION_URL = buildPortalUrl("/MeshService/api/Medication/SaveMedsFromReminderNotification");
        SAVE_BASAL_TITRATION_OBSERVATION_URL = buildPortalUrl("/Service/api/BasalTitration/SaveBasalTitrationDoseDetail");
        SAVE_SAVE_SMART_PROMPT_ACTION_URL = buildPortalUrl("/Service/api/BasalTitration/SaveSmartPromptAction");
        PATIENT_DELETE_ACCOUNT_URL = buildPortalUrl("Service/api/PatientDMSettings/DeleteAccount");
        SAVE_REMINDERS_URL = buildPortalUrl("/Service/api/Reminder/SaveReminders");
        SAVE_HCP_EDITED_STATUS_URL = buildPortalUrl("/Service/api/BasalTitration/SaveEditedByHcpStatus");
        ESI_ELIGIBILITY_REQUEST_URL = buildPortalUrl("/Service/api/MobileRegistration/ValidateESIUserEligibility");
        APP_LAUNCH_FLOW_ESI_ELIGIBILITY_REQUEST_URL = buildPortalUrl("/Service/api/PatientProfile/ValidateESIUserEligibility");
        APPLE_LOGIN_STATUS_URL = buildPortalUrl("/AuthService/api/AppleLogin/ExternalLogin");
        LINK_APPLE_ACCOUNT_URL = buildPortalUrl("/AuthService/api/AppleLogin/LinkExternalAccount");
        VIDEO_CALL_SCHEDULE_URL = buildPortalUrl("/Service/api/VideoCall/SavePatientVideoCallRequestDetails");
        CREATE_METER_ORDER_URL = buildPortalUrl("/Service/api/ShipmentAddress/CreateMeterOrder");
        CHECK_VIDEO_REQUEST_STATUS_URL = buildPortalUrl("/Service/api/VideoCall/GetPatientVideoCallRequestDetails");
        UPDATE_COMMUNITY_CONSENT_URL = buildPortalUrl("/api/MeshCommunitySupport/SaveCommunityConsent");
        FATSECRET_ACCESS_TOKEN_URL = buildPortalUrl("/MeshService/api/ElogMesh/GetFatSecretAccessToken");
        SAVE_CUSTOM_RECIPE_URL = buildPortalUrl("/Service/api/CustomRecipe/SaveCustomRecipe");
        GET_CUSTOM_RECIPE_URL = buildPortalUrl("/Service/api/CustomRecipe/GetCustomRecipe");
        DELETE_CUSTOM_RECIPE_URL = buildPortalUrl("/Service/api/CustomRecipe/DeleteCustomRecipe");
        SAVE_CUSTOM_RECIPE_IMAGE_URL = buildPortalUrl("/Service/api/CustomRecipe/SaveRecipeImage");

        ///////////////////// MESH Urls//////////////////////////////////

        PRE_LOGIN_URL = buildMeshUrl("/api/Mesh/PreLoginResponse");
        // Mesh and feedback endpoints. By this point meshServiceUrl and feedbackServiceUrl already
        // hold the values derived from the new portal base.
        GET_ACCESS_CODE_URL = buildMeshUrl("/api/AccessCode/Get");
        SYNC_UPDATES_URL = buildMeshUrl("/api/Mesh/AResponse");
        UPGRADE_ACTIVATION_URL = buildMeshUrl("/api/Mesh/AResponse");
        EXTERNAL_LOGIN_URL = buildMeshUrl("/ExternalLoginService.svc/ExternalLAResponse/V31");
        SYNC_UPDATES_ACKNOWLEDGEMENT_URL = buildMeshUrl("/api/Mesh/UAck");
        READ_X_M_L_LOOK_UP_DATA_URL = buildMeshUrl("/api/XMLLookupData/Get");
        CREATE_ELOG_ENTRY_URL = buildMeshUrl("/api/ElogMesh/CreateElog");
        UPDATE_ELOG_ENTRY_URL = buildMeshUrl("/api/ElogMesh/UpdateElog");
        DELETE_ELOG_ENTRY_URL = buildMeshUrl("/api/ElogMesh/UpdateElog");
        READ_ELOG_ENTRY_LIST_URL = buildMeshUrl("/api/ElogMesh/SyncElog");
        READ_C_G_M_B_G_ENTRY_LIST_URL = buildMeshUrl("/api/ElogMesh/SyncCGMBG");
        CREATE_BULK_ELOG_ENTRY_URL = buildMeshUrl("/api/ElogMesh/CreateElogBulk");
        CREATE_UPDATE_ELOG_ENTRY_URL = buildMeshUrl("/api/ElogBloodPressure/Save");
        READ_B_P_ELOG_ENTRY_LIST_URL = buildMeshUrl("/api/ElogBloodPressure/Get");
        CREATE_BULK_B_P_ENTRY_URL = buildMeshUrl("/api/ElogBloodPressure/CreateBpBulk");
        SAVE_SYMPTOM_ENTRY_URL = buildMeshUrl("/api/SymptomTracker/Save");
        READ_SYMPTOM_ENTRY_LIST_URL = buildMeshUrl("/api/SymptomTracker/SyncSymptomTracker");
        CREATE_UPDATE_WEIGHT_ENTRY_URL = buildMeshUrl("/api/ElogWeight/Save");
        READ_WEIGHT_ENTRY_LIST_URL = buildMeshUrl("/api/ElogWeight/Get");
        CREATE_BULK_WEIGHT_ENTRY_URL = buildMeshUrl("/api/ElogWeight/CreateWeightBulk");
        CREATE_METER_ENTRY_URL = buildMeshUrl("/api/Meter/Save");
        CREATE_B_P_METER_ENTRY_URL = buildMeshUrl("/api/BPMeter/Save");
        CREATE_WEIGHT_METER_ENTRY_URL = buildMeshUrl("/api/WeightMeter/Save");
        READ_EXTERNAL_ELOG_ENTRY_LIST_URL = buildMeshUrl("/ExternalElogMeshService.svc/Esyn/V31");
        USAGE_DETAILS_URL = buildMeshUrl("/api/UsageTracking/SaveUsageTracking");
        PROTOCOL_ERROR_URL = buildMeshUrl("/api/DataRecovery/SaveErrorProtocol");
        EXPORT_USER_DATA_URL = buildMeshUrl("/api/DataRecovery/SaveProfileData");
        // The six feedback-base endpoints. Everything else in this block goes through
        // buildMeshUrl.
        FEEDBACK_MESSAGE_URL = buildFeedbackUrl("/api/Feedback/GetMessages");
        FEEDBACK_B_P_MESSAGE_URL = buildFeedbackUrl("/api/Feedback/GetBPMessages");
        FEEDBACK_SYMPTOM_MESSAGE_URL = buildFeedbackUrl("/api/Feedback/GetSymptomMessages");
        FEEDBACK_WEIGHT_MESSAGE_URL = buildFeedbackUrl("/api/Feedback/GetWeightMessages");
        FEEDBACK_ACTIVITY_MESSAGE_URL = buildFeedbackUrl("/api/Feedback/GetActivityMessages");
        FEEDBACK_IMAGE_URL = buildFeedbackUrl("/api/Feedback/GetImages");
        WEIGHT_FEEDBACK_IMAGE_URL = buildMeshUrl("/api/Feedback/GetWeightImages");
        B_P_FEEDBACK_IMAGE_URL = buildMeshUrl("/api/Feedback/GetBPImages");
        SYMPTOM_FEEDBACK_IMAGE_URL = buildMeshUrl("/api/Feedback/GetSymptomImages");
        ACTIVITY_FEEDBACK_IMAGE_URL = buildMeshUrl("/api/Feedback/GetActivityImages");
        UPDATE_MESSAGE_READ_STATUS_URL = buildMeshUrl("/api/Message/UpdateBroadcastMessageStatusToRead");
        UPDATE_MESSAGE_ATTRIBUTES_URL = buildMeshUrl("/api/Message/UpdateMessageAttributes");
        DELETE_MESSAGE_URL = buildMeshUrl("/api/Message/DeleteBroadcastMessage");
        DELETE_CONVERSATION_URL = buildMeshUrl("/api/Message/DeleteConversation");
        READ_CONVERSATION_LIST_URL = buildMeshUrl("/api/Message/ConversationSync");
        READ_MESSAGE_LIST_URL = buildMeshUrl("/api/Message/GetConversation");
        READ_HOME_TASK_LIST_URL = buildMeshUrl("/api/HomeScreenTask/GetHomeScreenNotificationContent");
        UPDATE_HOME_TASK_URL = buildMeshUrl("/api/HomeScreenTask/UpdateHomeScreenNotificationContent");
        MARK_HOME_TASK_AS_VIEWED_URL = buildMeshUrl("/api/HomeScreenTask/UpdateHomeScreenTaskViewedStatus");
        UPDATE_HOME_TASK_PERSISTABLE_URL = buildMeshUrl("/api/HomeScreenTask/UpdateHomeScreenNotificationContent");
        REGISTER_DEVICE_URL = buildMeshUrl("/api/PushNotification/RegisterDevice");
        SAVE_CRASH_LOG_URL = buildMeshUrl("/api/Crashlog/Save");
        READ_REMINDER_LIST_URL = buildMeshUrl("/api/Reminder/Get");
        UPDATE_PATIENT_PROFILE_URL = buildMeshUrl("/api/PatientProfile/Edit");
        GET_PATIENT_PROFILE_URL = buildMeshUrl("/api/PatientProfile/Get");
        PRODUCT_REFILL_OPTION_SELECTED_URL = buildMeshUrl("/api/ProductAutoRefill/Update");
        LEARNING_LIBRARY_URL = buildMeshUrl("/api/LearningLibrary/Get");
        READ_FOOD_LIST_URL = buildMeshUrl("/api/Food/Get");
        ADD_CUSTOM_FOOD_URL = buildMeshUrl("/api/Food/SaveCustomFood");
        DELETE_FOOD_ITEM_URL = buildMeshUrl("/api/Food/Delete");
        CREATE_MEAL_URL = buildMeshUrl("/api/Meal/Create");
        SAVE_MEAL_URL = buildMeshUrl("/api/Meal/Update");
        DELETE_MEAL_URL = buildMeshUrl("/api/Meal/Delete");
        READ_SMART_VISIT_DETAILS_URL = buildMeshUrl("/api/SmartVisit/Get");
        CREATE_SMART_VISIT_SCHEDULE_URL = buildMeshUrl("/api/SmartVisit/SaveSchedule");
        TRIGGER_SMART_VISIT_URL = buildMeshUrl("/api/SmartVisit/TriggerSmartVisit");
        DELETE_SMART_VISIT_SCHEDULE_URL = buildMeshUrl("/api/SmartVisit/DeleteSchedule");
        CREATE_SMART_VISIT_RECIPIENT_URL = buildMeshUrl("/api/SVReportRecipient/Save");
        MEAL_SCHEDULE_UPDATE_URL = buildMeshUrl("/api/MealSchedule/Update");
        CARB_TARGET_UPDATE_URL = buildMeshUrl("/api/MealSchedule/SaveCarbTarget");
        UPDATE_ELOG_CARB_IMAGE_URL = buildMeshUrl("/ElogCarbImageService.svc/Get/V31");
        UPDATE_S_HEALTH_DATA_URL = buildMeshUrl("/api/SHealth/SaveSHealthInfo");
        SAVE_METER_CONSENT_URL = buildMeshUrl("/api/PatientConsent/SavePromoteMeterConsent");
        SAVE_PRODUCT_FEEDBACK_URL = buildMeshUrl("/api/ProductFeedback/Send");
        SAVE_SUBSCRIPTION_URL = buildMeshUrl("/api/InAppPurchase/SaveSubscription");
        START_WEEKLY_CHALLENGE_URL = buildMeshUrl("/api/WeeklyChallenge/GetWeeklyChallenge");
        CANCEL_WEEKLY_CHALLENGE_NOTIFICATION_URL = buildMeshUrl("/api/WeeklyChallenge/CancelOutsideAppNotification");
        WEEKLY_CHALLENGE_POP_UP_VIEWED_URL = buildMeshUrl("/api/WeeklyChallenge/SetWeeklyChallengeStartShownFlag");
        SEND_ADD_PROVIDER_REQUEST_URL = buildMeshUrl("/api/OTCToRx/AddProvider");
        SAVE_PROVIDER_REQUESTS_URL = buildMeshUrl("/api/OTCToRx/GetProviderRequestDetails");
        SAVE_FOOD_ITEM_IMAGE_URL = buildMeshUrl("/api/FoodImage/Save");
        GET_FOOD_ITEM_IMAGE_URL = buildMeshUrl("/api/FoodImage/Get");
        UPDATE_ONBOARDING_STATUS_URL = buildMeshUrl("/api/PatientProfile/UpdateOnboardingStatus");
        UPDATE_I_O_B_CONFIGURATION_URL = buildMeshUrl("/api/PatientDMSettings/UpdateIOBValues");
        CANCEL_STRIPS_SUBSCRIPTION_URL = buildMeshUrl("/api/TestStripSubscription/CancelSubscriptionForMob");
        SAVE_APP_RATING_URL = buildMeshUrl("/api/AppRating/Save");
        READ_APP_RATING_ENTRY_LIST_URL = buildMeshUrl("/api/AppRating/SyncAppRating");
        CHECK_USER_ELIGIBILITY_URL = buildMeshUrl("//api/MobileRegistration/IsEligibleForDPP");
        READ_I_D_C_QUIZ_QUESTIONS_URL = buildMeshUrl("/api/ElogMesh/GetIDCQuizList");
        SAVE_I_D_C_QUIZ_ANSWERS_URL = buildMeshUrl("/api/ElogMesh/SaveIDCQuizAnswers");
        SAVE_CALORIE_GOAL_URL = buildMeshUrl("/api/CalorieGoalEntry/SaveCalorieGoalEntry");
        CREATE_MEAL_PLAN_ENTRY_URL = buildMeshUrl("/api/MealPlan/CreateMealPlan");
        UPDATE_MEAL_PLAN_ENTRY_URL = buildMeshUrl("/api/MealPlan/UpdateMealPlan");
        SYNC_MEAL_PLAN_URL = buildMeshUrl("/api/MealPlan/SyncMealPlan");
        TITRATE_BOLUS_INSULIN_URL = buildMeshUrl("/api/CommonTitration/TitrateBolusUser");
        UPDATE_BOLUS_TITRATION_STATUS_URL = buildMeshUrl("/api/CommonTitration/UpdateBolusDoseDetailStatus");
        TITRATE_PREMIX_INSULIN_URL = buildMeshUrl("/api/CommonTitration/TitratePremixUser");
        UPDATE_PREMIX_TITRATION_STATUS_URL = buildMeshUrl("/api/CommonTitration/UpdatePremixDoseDetailStatus");
        GET_INGREDIENT_LIST_URL = buildMeshUrl("/api/GroceryDetails/CreateGroceryDetail");
        UPDATE_INGREDIENT_LIST_URL = buildMeshUrl("/api/GroceryDetails/UpdateGroceryDetail");
        GET_SHOP_ONLINE_LAUNCH_URL_URL = buildMeshUrl("/api/GroceryDetails/GetLaunchUrl");
        ADD_INGREDIENT_URL = buildMeshUrl("/api/GroceryDetails/AddGroceryItem");
        ON_BOARDING_SHIPPING_ADDRESS_URL = buildMeshUrl("/api/ShipmentAddress/Save");
        SAVE_LAB_RESULT_IMAGE_URL = buildMeshUrl("/api/LabResultsImage/SaveLabImage");
        UPDATE_LAST_SYNCED_DATE_TIME_URL = buildMeshUrl("/api/SHealth/UpdateLastSyncedDeviceDetails");
        SAVE_REWARDS_DATA_URL = buildMeshUrl("/api/Rewards/Save");
        GET_REWARDS_DATA_URL = buildMeshUrl("/api/Rewards/Get");
        // The final assignment of the reload. A field that has no assignment in this method keeps
        // whatever value it last held.
        INSPIRATIONS_LIST_URL = buildMeshUrl("/api/TouchPointMessage/GetAllMessages");
    }
}
