/*
 * Declares the diabetes module's outgoing server requests on top of the core INetRequestQueuer
 * contract: each method takes the data for one operation, such as a log entry, meal, recipe,
 * account or subscription change, and hands it to an implementation that this type leaves entirely
 * open. Every method returns void, so a caller gets no result, status or error back from the call
 * itself, and any outcome has to reach the app by another path. Several methods share one DTO
 * type, so the method called, not the payload, picks the operation, and a change to a shared DTO
 * reaches all of them. The interface sets no order among calls.
 */
package com.selritra.mobile.diabetes.sync;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.titration.model.BasalTitrationObservation;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.INetRequestQueuer;
import com.selritra.mobile.core.sync.dtos.AddressAutoPopulateRequestDTO;
import com.selritra.mobile.core.sync.dtos.DynamicUrlDTO;
import com.selritra.mobile.diabetes.sync.dtos.AccessCodeRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ActivitiyTrackerRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AgpGraphRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AppRatingRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AppointmentRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertDTO;
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AskExpertRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AuthenticateAccessCodeRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusDoseDetailStatusUpdateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.CalorieGoalLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.CreateLoginForExternalUserDTO;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumLessonProgressRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumUnlockProgressRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeepLinkEligibilityRequestLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeepLinkRegistrationDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeleteCustomRecipeRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ESIEligibilityRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.EmailAddressValidationRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExternalAppleLoginRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExternalLoginRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.GroceryIngredientRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.GroceryIngredientStatusRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.HCPEditedStatusUpdateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.HealthInfoSaveRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.HeightWeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.IDCQuizAnswersRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ImageDTO;
import com.selritra.mobile.diabetes.sync.dtos.ImportedMedicationSyncStatusRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ImportedMedsRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.InAppSubscriptionRequestLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.IsEligibleRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.IsMemberIDExistRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.IsUsernameExistRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.LanguageLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.LastSyncedDeviceDetailsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibrarySearchRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanEntryRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanGroceryShopOnlineRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealScheduleRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedPrescriptionDiscontinueDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedScheduleDTO;
import com.selritra.mobile.diabetes.sync.dtos.MeterOrderRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MobileMedPrescriptionIOBValuesUpdateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MobilePatientProfileRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ModifyShipmentAddressRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionxFoodMenuRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.OTCToRxProviderRequestDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.OTRForgetPasswordRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.OnboardingStatusRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.OrderStripsRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PAPRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientCarbTargetRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientChatGroupCreateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientConsentRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientDeleteAccountRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientVideoCallScheduleRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PostponeShipmentRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixDoseDetailStatusUpdateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ProductFeedbackRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ProspectUserEligibilityRequestLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ProviderSearchRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PsychoSocialSurveyRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PsychoSocialSurveySaveRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.QAStatusRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.REQPollingDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipeImageRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecoverUserNamePasswordRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecoveryDetailsRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RefillShippingDateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationImageUploadRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ResetPasswordRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ResetTokenDTO;
import com.selritra.mobile.diabetes.sync.dtos.ResourceAttributeDTO;
import com.selritra.mobile.diabetes.sync.dtos.RewardsRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SHealthRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ShipmentAddressDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartPromptActionRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitRecipientDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitScheduleLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitTriggerRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncResourceAttributesRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.UnSubscribeRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalEntryLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalReminderRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightMeterLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionModel;

/**
 * Extends INetRequestQueuer, so an implementing class must also provide every method of that base
 * contract, and a caller holding this type can reach both sets through one reference. Some members
 * below carry an explicit public modifier and some do not; in an interface all of them are public
 * either way.
 */
public interface IDiabetesNetRequestQueuer extends INetRequestQueuer{

	void FireUpdateLastSyncedDateTimeRequest(LastSyncedDeviceDetailsLookUpDTO deviceService);

	/**
	 * Takes no argument, so whatever this request carries has to come from state the
	 * implementation already holds; the same holds for every no-argument method below.
	 */
	void QueueXMLLookupSyncRequest();

	/**
	 * The three single-entry methods take domain log types rather than DTOs from the sync dtos
	 * package, so callers pass their model object directly and the compiler keeps diabetes, BP and
	 * weight entries apart.
	 */
	void SendElogEntryToServer(DiabetesElogEntry e);

	void SendBPElogEntryToServer(BPElogEntry bpElogEntry);
	
	void SendWeightElogEntryToServer(WeightElogEntry weightElogEntry);

	/**
	 * Unlike the single-entry methods, the bulk methods take an IWDObjectList written without any
	 * element type, so the compiler cannot check that the list holds diabetes entries rather than
	 * BP or weight ones; passing the list meant for another bulk method still compiles.
	 */
	void SendBulkElogEntryToServer(IWDObjectList list);
	
	void SendBulkBPElogEntryToServer(IWDObjectList bplist);

	void SendBulkWeightElogEntryToServer(IWDObjectList weighelogEntries);

	/**
	 * The BG, weight and BP meter methods each take their own lookup DTO type, so a lookup built
	 * for one meter kind cannot be handed to another kind's method without a compile error.
	 */
	public void FireUpdateMeterLastSyncDateTime(BGMeterLookUpDTO bgMeterLookUp);

	void SendAllMedScheduleDetailsToServer(MedScheduleDTO medSchedule);
	
	/**
	 * refillStatus and dateTimeStamp are primitives and cannot be null, but nothing in the
	 * signature limits which int codes or which timestamp unit are accepted; customMessage is a
	 * reference and can be passed as null.
	 */
	public void SendProductRefillStatusToServer(int refillStatus, long dateTimeStamp,String customMessage);
	
	public void FireUpdateImportedMedSyncStatusRequest(ImportedMedicationSyncStatusRequestDTO medSyncStatus);

	void FireWeightMeterLastSyncDateTime(WeightMeterLookUpDTO weightBgMeterLookUp);

	void FireUpdateOmronBPMeterLastSyncDateTime(BPMeterLookUpDTO bpMeterLookUp);

	/**
	 * Create, update and delete all take the same MealDTO, so the method called, not the DTO
	 * contents, decides the operation, and a field added to MealDTO is seen by all three.
	 */
	void QueueCreateMealRequest(MealDTO meal);

	void QueueUpdateMealRequest(MealDTO meal);

	void QueueDeleteMealRequest(MealDTO meal);

	/**
	 * Save and update share MealPlanEntryRequestDTO, so one plan entry object fits either call and
	 * only the method name separates a new plan from a changed one.
	 */
	void QueueSaveMealPlanRequest(MealPlanEntryRequestDTO mealPlanEntryRequest);

	void QueueUpdateMealPlanRequest(MealPlanEntryRequestDTO mealPlanEntryRequest);

	void QueueMealPlanSyncRequest();

	void QueueMealScheduleUpdateRequest(MealScheduleRequestDTO mealScheduleRequest);

	/**
	 * Getting the grocery list and adding an ingredient both take GroceryIngredientRequestDTO,
	 * while the status update takes its own DTO; with the shared type, only the method chosen
	 * separates a read from an add.
	 */
	void QueueGetMealPlanGroceryListRequest(GroceryIngredientRequestDTO groceryIngredientRequest);

	void QueueUpdateGroceryIngredientListRequest(GroceryIngredientStatusRequestDTO groceryIngredientStatusRequest);

	void QueueAddGroceryIngredientRequest(GroceryIngredientRequestDTO groceryIngredientRequest);

	void QueueGetShopOnlineLaunchUrl(MealPlanGroceryShopOnlineRequestDTO mealPlanGroceryShopOnlineRequest);

	/**
	 * This and the next method take no input and differ only in name; nothing in their signatures
	 * tells them apart, so callers must choose by name alone.
	 */
	void QueueGetCustomRecipesRequest();
	
	void QueueGetCustomRecipesRequestOnLeaningLibrarySync();

	void QueueLearningLibrarySyncRequest();

	void FireLearningLibrarySearchRequest(LearningLibrarySearchRequestDTO learningLibrarySearchRequest);
	
	/**
	 * The conversation methods identify their target three ways: a ConversationRequestDTO here, a
	 * bare String id in the next method and a full ConversationDTO after that; the String form
	 * accepts null or empty text as far as the compiler is concerned.
	 */
	void QueueReadMessageListRequest(ConversationRequestDTO conversationRequest);

	void QueueConversationReadStatus(String conversationId);

	void QueueConversationAttributesUpdatedRequest(ConversationDTO conversationDTO);

	/**
	 * Username and password recovery share RecoveryDetailsRequestDTO for the first step and
	 * RecoverUserNamePasswordRequestDTO for the second, so a DTO built for one flow type-checks in
	 * the other; only the method name decides which recovery runs.
	 */
	void QueueForgotUserNameGetRecoveryDetailsRequest(RecoveryDetailsRequestDTO recoveryDetailsRequest);

	void QueueForgotUserNameRecoverUserNameRequest(RecoverUserNamePasswordRequestDTO recoverUserNamePasswordRequest);

	void QueueForgotPasswordGetRecoveryDetailsRequest(RecoveryDetailsRequestDTO recoveryDetailsRequest);

	void QueueForgotPasswordResetPasswordRequest(RecoverUserNamePasswordRequestDTO recoverUserNamePasswordRequest);

	/**
	 * Token validation and password reset take separate DTO types, so the payload of one step
	 * cannot be passed to the other at compile time.
	 */
	void QueueValidateResetTokenRequest(ResetTokenDTO tokenDTO);

	void QueueResetPasswordRequest(ResetPasswordRequestDTO resetPasswordRequest);

	void QueueOTRForgotPasswordRecoveryRequest(OTRForgetPasswordRequestDTO otrForgetPasswordRequestDTO);

	void FireSaveCustomRecipeRequest(RecipeDTO recipe);

	/**
	 * The registration id arrives as a plain String; the signature places no limit on null or
	 * empty values.
	 */
	void QueueDeviceRegistrationIdRequest(String registrationdId);

	void QueueSymptomTrackerEntryRequest(SymptomTrackerRequestDTO symptomTrackerRequest);

	void QueueSymptomTrackerSyncRequest();

	void QueueSaveCustomFoodRequest(ElogFoodItemDTO elogFoodItem);

	/**
	 * Updating provider info and authenticating registration both take RegistrationRequestDTO, so
	 * one DTO type serves two distinct operations and any field added to it is visible to both.
	 */
	void QueueUpdateProviderInfoRequest(RegistrationRequestDTO request);

	void QueueAuthenticateRegistrationRequest(RegistrationRequestDTO request);

	void QueueApplicationLanguageUpdateRequest(LanguageLookUpDTO languageLookUp);

	void QueueTermsAndConditionUpdateRequest();

	/**
	 * Reading the category list needs no input, while reading the QA list needs an
	 * AskAnExpertRequestDTO; the status update, reply and message methods below each take a
	 * different DTO type.
	 */
	void FireExpertQACategoryListReadRequest();

	void FireReadQAListRequest(AskAnExpertRequestDTO askAnExpertRequest);

	void QueueUpdateExpertQAStatus(QAStatusRequestDTO updateExpertQARequest);

	void QueueSaveConversationReplyRequest(AskExpertRequestDTO askExpertRequest);

	void QueueAskAnExpertMessageRequest(AskAnExpertDTO askAnExpert);

	void QueueAppRatingEntryListRequest();

	/**
	 * Viewed, update and persistable update all accept the same HomeScreenTaskRequestDTO, so the
	 * caller's choice of method, not the task object, selects which of the three requests is made.
	 */
	void QueueHomeTaskViewedRequest(HomeScreenTaskRequestDTO task);

	void QueueHomeTaskUpdateRequest(HomeScreenTaskRequestDTO task);

	void QueueHomeTaskUpdatePersistableRequest(HomeScreenTaskRequestDTO task);

	/**
	 * Shares ESIEligibilityRequestDTO with FireESIEligibilityCheckRequest further down; the two
	 * differ only in which method is called.
	 */
	void FireAppLaunchESIEligibilityCheckRequest(ESIEligibilityRequestDTO esiEligibilityRequest);
	
	/**
	 * The image download methods for each feedback area take no argument, unlike the message and
	 * image-attribute methods below, which need a feedback id.
	 */
	public void FireFeedbackImageDownloadRequests();
	
	public void FireSymptomTrackerFeedbackImageDownloadRequests();
	
	public void FireActivityFeedbackImageDownloadRequests();
	
	public void FireBPFeedbackImageDownloadRequests();

	/**
	 * Each feedback area has a message method and an image-attributes method keyed by an int
	 * feedbackId; being primitive it cannot be null, but zero or negative ids compile, and nothing
	 * in the types ties an id to its area, so an id can be sent to any area's method.
	 */
	public void QueueFeedbackMessageRequest(int feedbackId);

	public void QueueFeedbackImageAttributesRequest(int feedbackId);

	public void QueueActivityFeedbackMessageRequest(int feedbackId);

	public void QueueActivityFeedbackImageAttributesRequest(int feedbackId);

	public void QueueBPFeedbackMessageRequest(int feedbackId);

	public void QueueBPFeedbackImageAttibutesRequest(int feedbackId);

	public void QueueWeightFeedbackMessageRequest(int feedbackId);

	public void QueueSymptomTrackerFeedbackMessageRequest(int feedbackId);

	public void QueueSymptomTrackerFeedbackImageAttributesRequest(int feedbackId);

	public void QueueWeightFeedbackImageAttributesRequest(int feedbackId);
	
	public void FireWeightFeedbackImageDownloadRequests();

	public void QueueMessagesPollingRequest();
	
	/**
	 * Takes PatientLookUpDTO, while the credential update further down takes
	 * MobilePatientProfileRequestDTO; the two profile-related requests do not share a payload
	 * type.
	 */
	public void QueuePatientProfileUpdateRequest(PatientLookUpDTO patientLookUp);

	/**
	 * QueueGetResourcesAttributesRequest below takes SyncResourceAttributesRequestDTO instead, so
	 * the two resource-attribute methods are not interchangeable at compile time.
	 */
	void QueueResourceAttributesRequest(ResourceAttributeDTO resourceAttribute);

	public void QueueCarbTargetUpdateRequest(PatientCarbTargetRequestDTO patientCarbTargetRequest);

	/**
	 * Titration methods mix input kinds: none here, a BasalTitrationObservation domain object for
	 * completion, and separate premix and bolus status DTOs, so each titration kind is selected by
	 * its own method and argument type.
	 */
	public void QueueTitrateRequest();

	public void QueueTitrationCompletionRequest(BasalTitrationObservation basalTitrationObservation);

	public void QueueUpdatePremixTitrationStatusRequest(PremixDoseDetailStatusUpdateRequestDTO premixTitrationStatus);
	
	public void QueueUpdateBolusTitrationStatusRequest(BolusDoseDetailStatusUpdateRequestDTO bolusTitrationStatus);

	void FireHCPEditedStatusUpdateRequest(HCPEditedStatusUpdateRequestDTO hcpEditedStatusUpdateRequest);

    /**
     * The only method here that takes a REQPollingDTO.
     */
    void QueueREQProtocols(REQPollingDTO reqStatus);
	
	/**
	 * Both this and QueueDeletedMessage take only a String serverId, so passing an id to the wrong
	 * one still compiles; callers must pick the method that matches the kind of record the id came
	 * from.
	 */
	void QueueDeletedConversationMessage(String serverId);

	/**
	 * Onboarding and validation share ShipmentAddressDTO, so the same address object can go to
	 * either, and the method chosen sets the operation.
	 */
	public void FireOnBoardingShippingAddressRequest(ShipmentAddressDTO validateAddress);
	public void FireValidateShippingAddressRequest(ShipmentAddressDTO validateAddress);
	/**
	 * The two eligibility checks here take different lookup DTO types, so a login-activation
	 * payload cannot be passed to the registration check.
	 */
	public void FireCheckLoginActivationEligibilityCheckRequest(DeepLinkEligibilityRequestLookUpDTO deepLinkEligibilityRequestLookUp);
	public void FireCheckRegistrationEligibilityCheckRequest(ProspectUserEligibilityRequestLookUpDTO prospectUserEligibilityRequestLookUpDTO);


	public void FireESIEligibilityCheckRequest(ESIEligibilityRequestDTO esiEligibilityRequest);

	public void FireIsUserEligibleRequest(IsEligibleRequestDTO isEligibleRequest);

	/**
	 * Creating a credential takes CreateLoginForExternalUserDTO and updating one takes
	 * MobilePatientProfileRequestDTO, so create and update do not share a payload shape.
	 */
	public void FireCreateCredentialRequest(CreateLoginForExternalUserDTO createLoginForExternalUser);

	public void FireUpdateCredentialRequest(MobilePatientProfileRequestDTO mobilePatientProfileRequest);

	/**
	 * Mixes a String uuid, which the type lets be null, with a primitive int event id, which
	 * cannot be null; no range is enforced on either.
	 */
	void QueueRequestForTrainerRequest(String uuid, int optInDialogEventId);

	/**
	 * This and PatientVideoCallScheduleRequest lack the Queue, Fire or Send prefix the other
	 * methods carry, so a search by prefix misses them.
	 */
	public void CanPatientVideoCallRequest();

	public void QueueGetResourcesAttributesRequest(SyncResourceAttributesRequestDTO request);

	public void PatientVideoCallScheduleRequest(PatientVideoCallScheduleRequestDTO request);

	public void QueueInspirationResourceListRequest();

	public void FireSaveLabResultImageRequest(ImageDTO labResultImage);

	public void FireAppointmentRequest(AppointmentRequestDTO appointmentRequest);

	/**
	 * The strip-order group pairs three DTO-based methods with FireCancelOrderStripsRequest, which
	 * takes nothing and so has to rely on whatever order state the implementation holds.
	 */
	public void FirePlaceOrderStripsRequest(OrderStripsRequestDTO orderStripsRequest);
	public void FireModifyShippmentAddressRequest(ModifyShipmentAddressRequestDTO modifyShipmentAddressRequest);
	public void FireCancelOrderStripsRequest();
	public void FirePostponeShipmentRequest(PostponeShipmentRequestDTO postponeShipmentRequest);

	void FirePapInfoRequest(PAPRequestDTO papRequest);

	/**
	 * The email, member id and username checks each take their own request DTO, so one check's
	 * payload cannot be sent to another.
	 */
	void FireAuthenticateEmailAddress(EmailAddressValidationRequestDTO request);

	void FireAuthenticateMemberIdRequest(IsMemberIDExistRequestDTO request);

	void FireAuthenticateUserName(IsUsernameExistRequestDTO request);

	void FireUploadImageRequest(RegistrationImageUploadRequestDTO imageRequest);
	
	/**
	 * Shares TestStripSubscriptionRequestDTO with the restart and modify methods further down,
	 * while cancel takes no argument.
	 */
	void FireCreateStipSubscriptionRequest(TestStripSubscriptionRequestDTO stripSubscriptionRequest);
	
	void FireCreateHealthInfoRequest(HealthInfoSaveRequestDTO healthInfoSaveRequest);

	/**
	 * Unlike the create method above, reading health info takes only a primitive int user id,
	 * which cannot be null; the signature sets no range on it.
	 */
	void FireHealthInfoRequest(int userID);

	void FireSaveAppRatingRequest(AppRatingRequestDTO appRatingRequest);

	/**
	 * The BP, diabetes, weight and CGM BG sync methods take no input, so what each one syncs is
	 * decided entirely by the implementation's own state.
	 */
	void QueueBPElogSyncRequest();

	void QueueElogSyncRequest();

	void QueueWeightElogSyncRequest();

	void QueueCGMBGSyncRequest();
	
	/**
	 * Shares its external-login DTO type with the registration-status read further down; only the
	 * method called tells an account-linking read from a registration-status read.
	 */
	void FireReadAccountLinkingStatusOfAppleUserRequest(ExternalAppleLoginRequestDTO externalAppleLoginRequest);

	/**
	 * Create and delete take the same SmartVisitScheduleLookUpDTO, so one schedule object can be
	 * passed to either; the method alone decides whether it is created or deleted.
	 */
	void FireCreateSmartVisitScheduleRequest(SmartVisitScheduleLookUpDTO createSmartVisitScheduleLookUp);
	void QueueDeleteSmartVisitScheduleRequest(SmartVisitScheduleLookUpDTO createSmartVisitScheduleLookUp);

	void FireDeleteCustomRecipeRequest(DeleteCustomRecipeRequestDTO deleteCustomRecipeRequestDTO);

	void QueueDeletedMessage(String serverId);

	void FireActivateLoginRequest(DeepLinkRegistrationDTO deepLinkRegistrationDTO);

	void FireSaveSubscriptionRequest(InAppSubscriptionRequestLookUpDTO inAppSubscriptionRequest);

	void FireUpdateFatsecretAccessTokenRequest();

	void FireDeleteAccountRequest(PatientDeleteAccountRequestDTO patientDeleteAccountRequest);

	void FireCreateMeterOrder(MeterOrderRequestDTO meterOrderRequest);

	/**
	 * Upload and get both take FoodItemImageRequestDTO; the method chosen, not the DTO, separates
	 * sending an image from fetching one.
	 */
	void QueueFoodImageUploadRequest(FoodItemImageRequestDTO foodImageUploadRequest);

	void QueueGetFoodImageRequest(FoodItemImageRequestDTO foodImageRequest);

	/**
	 * Takes DynamicUrlDTO from the core sync dtos package, as does the restaurant request further
	 * down; most other parameters here come from the diabetes dtos package instead.
	 */
	void FireReadFoodItemSearchRequest(DynamicUrlDTO dynamicUrlDTO);

    void FireReadWeightGoalReminderRequest();

	void FireUpdateWeightGoalReminderRequest(WeightGoalReminderRequestDTO weightGoalReminderRequestDTO);

	void FireAuthenticateAccessCodeRequest(AuthenticateAccessCodeRequestDTO request);

	void FireLinkExternalAccountRequest(ExternalLoginRequestDTO request);

	void QueueHomeTaskListRequest();

	void FireProductFeedbackRequest(ProductFeedbackRequestDTO feedbackRequestDTO);
	
	void FireUpdateIOBSettingsRequest(MobileMedPrescriptionIOBValuesUpdateRequestDTO iobSettingsUpdateRequest);

	void FireSHealthDataRequest(SHealthRequestDTO sHealthRequestDTO);

    /**
     * Reading takes no input, while saving takes a HeightWeightEntryDTO.
     */
    void FireReadHeightWeightRequest();

    void FireSaveHeightWeightRequest(HeightWeightEntryDTO heightWeightEntryDTO);

    /**
     * Start and complete share CurriculumLessonProgressRequestDTO, and the two DPP methods below
     * share CurriculumUnlockProgressRequestDTO; within each pair only the method name separates
     * start from complete.
     */
    void FireStartCurriculumLessonRequest(CurriculumLessonProgressRequestDTO lessonProgressRequest);

	void QueueUnscribeCGMRequest();

	void FireStartDPPCurriculumLessonRequest(CurriculumUnlockProgressRequestDTO lessonProgressRequest);

	void FireCompleteDPPCurriculumLessonRequest(CurriculumUnlockProgressRequestDTO lessonProgressRequest);

	void FireCompleteCurriculumLessonRequest(CurriculumLessonProgressRequestDTO lessonProgressRequest);

	void FireSaveRemindersRequest(ReminderRequestDTO reminderRequestDTO);

	/**
	 * The three weekly-challenge methods take no input.
	 */
	void QueueWeeklyChallengeCancelNotificationRequest();

	void FireWeeklyChallengeStartPopUpViewedRequest();

	void FireWeeklyChallengeStartRequest();

	void FireSaveRewardsDataRequest(RewardsRequestDTO rewardsRequest);

	void QueueGetRewardsDataRequest();

	void FireSearchProviderRequest(ProviderSearchRequestDTO searchRequest);

	void FireSaveCalorieGoalRequest(CalorieGoalLookUpDTO calorieGoalLookUp);

	void QueueActivitiyTrackerStatusRequest(ActivitiyTrackerRequestDTO request);

	/**
	 * Cancel takes no argument, while restart and modify take a full
	 * TestStripSubscriptionRequestDTO, so the cancel request cannot carry per-call details.
	 */
	void FireCancelStripSubscriptionRequest();

	void FireRestartStripSubscriptionRequest(TestStripSubscriptionRequestDTO testStripSubscriptionRequest);

	void FireModifyStripSubscriptionRequest(TestStripSubscriptionRequestDTO testStripSubscriptionRequest);

	void FireGetPrescriptionRequest();

	void FireRefillStripsShipmentDateRequest(RefillShippingDateRequestDTO refillShippingDateRequest);

    void FireSaveIDCQuizAnswersRequest(IDCQuizAnswersRequestDTO request);

    void FireSaveSmartVisitRecipientRequest(SmartVisitRecipientDTO recipient);

    /**
     * The only method here whose parameter comes from the viewmodel package, while discontinuing
     * takes MedPrescriptionDiscontinueDTO.
     */
    void QueueMedPrescriptionSaveRequest(MedPrescriptionModel medPrescriptionModel);

    void FireReadExternalActivityTrackerListRequest();

    /**
     * Takes AddressAutoPopulateRequestDTO from the core sync dtos package.
     */
    void FireReadAddressAutoPopulateItemSearchRequest(AddressAutoPopulateRequestDTO addressAutoPopulateRequest);

	/**
	 * Creating and stopping a weight goal share WeightGoalEntryLookUpDTO, so the same entry object
	 * can be sent to either method.
	 */
	void FireCreateWeightGoalEntryRequest(WeightGoalEntryLookUpDTO weightGoalEntryLookUp);

	void QueueStopWeightGoalEntryRequest(WeightGoalEntryLookUpDTO weightGoalEntryLookUp);

	void FireUnscribeExternalActivityTrackerRequest(UnSubscribeRequestDTO unSubscribeRequest);

	void FireTriggerSmartVisitRequest(SmartVisitTriggerRequestDTO smartVisitTriggerRequest);

    void FireSaveCustomRecipeImageRequest(RecipeImageRequestDTO recipeImageRequestDTO);

    void FireGetRestaurantToNutritionixServer(DynamicUrlDTO dynamicUrlDTO);

    void FireGetRestaurantMenuToNutritionixServer(NutritionxFoodMenuRequestDTO nutritionxFoodMenuRequest);

    void FireGetPsychosocialSurveyQuestionsRequest(PsychoSocialSurveyRequestDTO psychoSocialSurveyRequest);

    void FireSavePsychosocialSurveyRequest(PsychoSocialSurveySaveRequestDTO psychoSocialSurveySaveRequest);

    void FireReadAGPGraphDataRequest(AgpGraphRequestDTO agpGraphRequest);

    void FireSaveImportedMedsRequest(ImportedMedsRequestDTO importedMedsRequest);
	
	void QueueMedPrescriptionDiscontinueRequest(MedPrescriptionDiscontinueDTO medPrescriptionDiscontinue);

	/**
	 * The strength search is keyed by a primitive int medicine id, while the medication search
	 * further down takes free String text; neither signature forbids zero, negative, null or empty
	 * input.
	 */
	void FireReadMedicationStrengthSearchResultListRequest(int medicineId);

	void QueueOnboardingStatusRequest(OnboardingStatusRequestDTO request);

	void QueueGetAccessCodeRequest(AccessCodeRequestDTO request);

    void FireReadRegistrationStatusOfAppleUserRequest(ExternalAppleLoginRequestDTO externalAppleLoginRequest);

	void QueueMyFoodSyncRequest();

    void FireReadIDCQuizQuestionsRequest();

    void FireReadPatientChatGroupDetails();

    void FireSavePatientChatGroupId(PatientChatGroupCreateRequestDTO request);

    void FireReadSmartVisitDetails();

    void FireSaveSmartPromptActionRequest(SmartPromptActionRequestDTO request);

    void FireReadMedicationSearchResultListRequest(String searchText);

    void QueueReminderRequest();

    /**
     * The consent request and the final provider request each take a DTO type that no other method
     * in this interface uses.
     */
    void FirePatientConsentRequest(PatientConsentRequestDTO patientConsentRequest);

    void FireOTCToRxAddProRequest(OTCToRxProviderRequestDetailDTO otcToRxRequest);
}
