/*
 * Turns application-level account, sync and data requests into calls on network services. Each
 * public method looks a service up in the INetworkServiceCache by its fully qualified class name,
 * casts it, and calls one Fire method. The DTO for that call is either the caller's, one built by
 * CrudDtoBuilder, or one converted from a domain object. Many pre-login, registration, login and
 * password-recovery methods first reset the INetRequestQueueHandler: they clear the async queue,
 * resume paused queues and then pause the sync queue. QueueREQProtocols is where the sync queue
 * alone is resumed again. Several of these methods switch to an OTR-specific service when the
 * platform reports application type 3.
 */
package com.selritra.mobile.diabetes.sync;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.titration.model.BasalTitrationObservation;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IWDLog;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.bloodpressure.sync.BPQueuryEnricherFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.INetRequestQueueHandler;
import com.selritra.mobile.core.sync.INetworkServiceCache;
import com.selritra.mobile.core.sync.dtos.AddressAutoPopulateRequestDTO;
import com.selritra.mobile.core.sync.dtos.CrashLogListRequestDTO;
import com.selritra.mobile.core.sync.dtos.DynamicUrlDTO;
import com.selritra.mobile.core.sync.dtos.ErrorProtocolRequestDTO;
import com.selritra.mobile.core.sync.dtos.FileDownloadDTO;
import com.selritra.mobile.core.sync.dtos.ProfileExpRequestDTO;
import com.selritra.mobile.core.sync.dtos.PushNotificationRegistrationDTO;
import com.selritra.mobile.core.sync.dtos.UsageTrackingRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AccessCodeRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ActivitiyTrackerRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ActivityFeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.AgpGraphRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AppRatingRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AppointmentRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertDTO;
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AskExpertRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AuthenticateAccessCodeRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPFeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusDoseDetailStatusUpdateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.CalorieGoalLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.CancelWeeklyChallengeDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.CreateLoginForExternalUserDTO;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumLessonProgressRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumUnlockProgressRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeepLinkEligibilityRequestLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeepLinkRegistrationDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeleteCustomRecipeRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELogBPEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELogWeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ESIEligibilityRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogBPEntryRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogEntryRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogWeightEntryRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.EmailAddressValidationRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExternalAppleLoginRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExternalLoginRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackImageRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackMessageRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.GroceryIngredientRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.GroceryIngredientStatusRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.HCPEditedStatusUpdateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.HealthInfoSaveRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.HealthInfoTypeDTO;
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
import com.selritra.mobile.diabetes.sync.dtos.MedicationSearchDTO;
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
import com.selritra.mobile.diabetes.sync.dtos.SymptomFeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncResourceAttributesRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.TitrateUserRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.UnSubscribeRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeeklyChallengePopUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightFeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalEntryLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalReminderRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.services.AGPGraphService;
import com.selritra.mobile.diabetes.sync.services.AccessCredentialService;
import com.selritra.mobile.diabetes.sync.services.ActivityFeedbackImageService;
import com.selritra.mobile.diabetes.sync.services.ActivityFeedbackMessageService;
import com.selritra.mobile.diabetes.sync.services.AddressAutoPopulateService;
import com.selritra.mobile.diabetes.sync.services.AppLaunchESIEligibilityCheckService;
import com.selritra.mobile.diabetes.sync.services.AppRatingService;
import com.selritra.mobile.diabetes.sync.services.AppointmentService;
import com.selritra.mobile.diabetes.sync.services.AskAnExpertCategoryService;
import com.selritra.mobile.diabetes.sync.services.AskAnExpertQAService;
import com.selritra.mobile.diabetes.sync.services.AskAnExpertSubmitQuestionService;
import com.selritra.mobile.diabetes.sync.services.BPEntryService;
import com.selritra.mobile.diabetes.sync.services.BPFeedbackMessageService;
import com.selritra.mobile.diabetes.sync.services.BPMeterService;
import com.selritra.mobile.diabetes.sync.services.BasalTitrationService;
import com.selritra.mobile.diabetes.sync.services.BasalTitrationSmartPromptActionService;
import com.selritra.mobile.diabetes.sync.services.BolusTitrationService;
import com.selritra.mobile.diabetes.sync.services.CalorieGoalService;
import com.selritra.mobile.diabetes.sync.services.CaloriemamaFoodItemSearchService;
import com.selritra.mobile.diabetes.sync.services.CancelStripsSubscriptionService;
import com.selritra.mobile.diabetes.sync.services.CrashLogService;
import com.selritra.mobile.diabetes.sync.services.CurriculumService;
import com.selritra.mobile.diabetes.sync.services.CustomRecipeService;
import com.selritra.mobile.diabetes.sync.services.DPPCurriculumService;
import com.selritra.mobile.diabetes.sync.services.DeepLinkUserEligibilityService;
import com.selritra.mobile.diabetes.sync.services.ELOGEntryService;
import com.selritra.mobile.diabetes.sync.services.ESIEligibilityCheckService;
import com.selritra.mobile.diabetes.sync.services.ExpertQAStatusService;
import com.selritra.mobile.diabetes.sync.services.ExportUserDataService;
import com.selritra.mobile.diabetes.sync.services.ExternalActivityTrackerService;
import com.selritra.mobile.diabetes.sync.services.ExternalCGMService;
import com.selritra.mobile.diabetes.sync.services.ExternalLoginLinkingStatusService;
import com.selritra.mobile.diabetes.sync.services.ExternalLoginRegistrationStatusService;
import com.selritra.mobile.diabetes.sync.services.FatSecretFoodItemSearchService;
import com.selritra.mobile.diabetes.sync.services.FatsecretAccesstokenService;
import com.selritra.mobile.diabetes.sync.services.FeedbackImageService;
import com.selritra.mobile.diabetes.sync.services.FeedbackMessageService;
import com.selritra.mobile.diabetes.sync.services.FileDownloadService;
import com.selritra.mobile.diabetes.sync.services.FoodItemImageService;
import com.selritra.mobile.diabetes.sync.services.FoodService;
import com.selritra.mobile.diabetes.sync.services.ForgotPasswordService;
import com.selritra.mobile.diabetes.sync.services.ForgotUserNameService;
import com.selritra.mobile.diabetes.sync.services.GroceryIngredientService;
import com.selritra.mobile.diabetes.sync.services.GroceryService;
import com.selritra.mobile.diabetes.sync.services.HCPEditedStatusUpdatedService;
import com.selritra.mobile.diabetes.sync.services.HealthInfoService;
import com.selritra.mobile.diabetes.sync.services.HeightWeightEntryService;
import com.selritra.mobile.diabetes.sync.services.HomeTaskService;
import com.selritra.mobile.diabetes.sync.services.IDCQuizService;
import com.selritra.mobile.diabetes.sync.services.IOBConfigurationService;
import com.selritra.mobile.diabetes.sync.services.ImportedMedsService;
import com.selritra.mobile.diabetes.sync.services.InAppPurchaseService;
import com.selritra.mobile.diabetes.sync.services.InspirationResourceService;
import com.selritra.mobile.diabetes.sync.services.IsUserEligibilityService;
import com.selritra.mobile.diabetes.sync.services.LabResultImageService;
import com.selritra.mobile.diabetes.sync.services.LastSyncedDateTimeService;
import com.selritra.mobile.diabetes.sync.services.LearningLibrarySearchService;
import com.selritra.mobile.diabetes.sync.services.LearningLibraryService;
import com.selritra.mobile.diabetes.sync.services.LoginActivationService;
import com.selritra.mobile.diabetes.sync.services.LoginAuthenticationService;
import com.selritra.mobile.diabetes.sync.services.MealPlanEntryService;
import com.selritra.mobile.diabetes.sync.services.MealScheduleService;
import com.selritra.mobile.diabetes.sync.services.MealService;
import com.selritra.mobile.diabetes.sync.services.MedicationSearchService;
import com.selritra.mobile.diabetes.sync.services.MedicationStrengthService;
import com.selritra.mobile.diabetes.sync.services.MessagesService;
import com.selritra.mobile.diabetes.sync.services.MeterService;
import com.selritra.mobile.diabetes.sync.services.ModifyStripsSubscriptionService;
import com.selritra.mobile.diabetes.sync.services.NutritionixGetMenuService;
import com.selritra.mobile.diabetes.sync.services.NutritionixGetRestuarantService;
import com.selritra.mobile.diabetes.sync.services.OTCToRxUpgradeService;
import com.selritra.mobile.diabetes.sync.services.OTRLoginActivationService;
import com.selritra.mobile.diabetes.sync.services.OTRService;
import com.selritra.mobile.diabetes.sync.services.OnBoardingShippingAddressService;
import com.selritra.mobile.diabetes.sync.services.OnboardingService;
import com.selritra.mobile.diabetes.sync.services.OrderMeterService;
import com.selritra.mobile.diabetes.sync.services.PAPService;
import com.selritra.mobile.diabetes.sync.services.PatientAdditionalInfoService;
import com.selritra.mobile.diabetes.sync.services.PatientChatService;
import com.selritra.mobile.diabetes.sync.services.PatientCommunityConsentService;
import com.selritra.mobile.diabetes.sync.services.PatientDeleteAccountService;
import com.selritra.mobile.diabetes.sync.services.PatientProfileService;
import com.selritra.mobile.diabetes.sync.services.PatientVideoCallScheduleService;
import com.selritra.mobile.diabetes.sync.services.PostponeStripsShipmentService;
import com.selritra.mobile.diabetes.sync.services.PreLoginService;
import com.selritra.mobile.diabetes.sync.services.PremixTitrationService;
import com.selritra.mobile.diabetes.sync.services.PrescriptionScheduleService;
import com.selritra.mobile.diabetes.sync.services.PrescriptionService;
import com.selritra.mobile.diabetes.sync.services.ProductFeedbackService;
import com.selritra.mobile.diabetes.sync.services.ProductRefillService;
import com.selritra.mobile.diabetes.sync.services.ProspectUserEligibilityService;
import com.selritra.mobile.diabetes.sync.services.ProtocolErrorService;
import com.selritra.mobile.diabetes.sync.services.PsychoSocialSurveyService;
import com.selritra.mobile.diabetes.sync.services.PushNotificationRegistrationService;
import com.selritra.mobile.diabetes.sync.services.RefillStripsShipmentDateDetailsService;
import com.selritra.mobile.diabetes.sync.services.RegisterUserService;
import com.selritra.mobile.diabetes.sync.services.RegisterUserValidationService;
import com.selritra.mobile.diabetes.sync.services.RegistrationMemberIdValidationService;
import com.selritra.mobile.diabetes.sync.services.ReminderService;
import com.selritra.mobile.diabetes.sync.services.ResetTokenValidationService;
import com.selritra.mobile.diabetes.sync.services.ResourceAttributesService;
import com.selritra.mobile.diabetes.sync.services.RestartStripsSubscriptionService;
import com.selritra.mobile.diabetes.sync.services.RewardsService;
import com.selritra.mobile.diabetes.sync.services.SHealthService;
import com.selritra.mobile.diabetes.sync.services.SmartVisitRecipientService;
import com.selritra.mobile.diabetes.sync.services.SmartVisitReportService;
import com.selritra.mobile.diabetes.sync.services.StripsCancelOrderService;
import com.selritra.mobile.diabetes.sync.services.StripsOrderService;
import com.selritra.mobile.diabetes.sync.services.StripsShipmentAddressValidationService;
import com.selritra.mobile.diabetes.sync.services.StripsSubscriptionService;
import com.selritra.mobile.diabetes.sync.services.SymptomFeedbackImageService;
import com.selritra.mobile.diabetes.sync.services.SymptomFeedbackMessageService;
import com.selritra.mobile.diabetes.sync.services.SymptomTrackerEntryService;
import com.selritra.mobile.diabetes.sync.services.SyncUpdatesAknowledgementService;
import com.selritra.mobile.diabetes.sync.services.TermsAndConditionsService;
import com.selritra.mobile.diabetes.sync.services.TrainingService;
import com.selritra.mobile.diabetes.sync.services.UsageTrackingService;
import com.selritra.mobile.diabetes.sync.services.BelnovelActivityTrackerService;
import com.selritra.mobile.diabetes.sync.services.WeeklyChallengeService;
import com.selritra.mobile.diabetes.sync.services.WeightEntryService;
import com.selritra.mobile.diabetes.sync.services.WeightFeedbackMessageService;
import com.selritra.mobile.diabetes.sync.services.WeightGoalEntryService;
import com.selritra.mobile.diabetes.sync.services.WeightGoalReminderService;
import com.selritra.mobile.diabetes.sync.services.WeightMeterService;
import com.selritra.mobile.diabetes.sync.services.XMLLookUpService;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionModel;
import com.selritra.mobile.weight.sync.WeightQueuryEnricherFactoryLocator;

/**
 * Apart from the injected collaborators, the router and the page index, the class keeps no state
 * between calls. Each method is therefore an independent dispatch into the shared service cache.
 * Any ordering between requests comes from the queue handler and from the callers, not from this
 * class.
 */
public class DiabetesNetRequestQueuer implements IDiabetesNetRequestQueuer
{
	/**
	 * Returned by GetClassName. It is a fixed literal rather than a value read from getClass(), so
	 * it does not follow a rename of the class and is the same for any subclass.
	 */
	public static final String CLASS_NAME = "DiabetesNetRequestQueuer";
	/**
	 * Built in the constructor with a reference back to this queuer and subscribed there. The
	 * field is final, so getNetResponseEventRouter hands out the same router for the queuer's
	 * whole lifetime.
	 */
	private final NetResponseEventsRouter netResponseEventsRouter;

	/**
	 * Source of every network service used here. Each lookup passes Class.getName(), the fully
	 * qualified name, and casts the result to that same class. A service must therefore be
	 * registered under that exact key and be of that type, or the cast throws ClassCastException.
	 */
	private final INetworkServiceCache networkServiceCache;
	/**
	 * Queue controller whose clear, pause and resume calls frame the login, registration and
	 * recovery flows. It is also handed to CrudDtoBuilder when the user data export request is
	 * built.
	 */
	private final INetRequestQueueHandler requestQueueHandler;
	/**
	 * Appended as a decimal number to DOWNLOAD_PAGE_URL by GetDownloadPageUrl. It is assigned only
	 * in the constructor, so the URL stays the same for the life of the queuer.
	 */
	private int downloadPageIndex;
    /**
     * Fetched from the platform factory at the end of construction. In this class only
     * QueueReadMessageListRequest logs through it; the other methods print to standard output.
     */
    private IWDLog logger;

	/**
	 * Constructor
	 * 
	 * @param p_networkServiceCache
	 *            the Network Service Cache
	 */
	public DiabetesNetRequestQueuer(final INetworkServiceCache p_networkServiceCache, final INetRequestQueueHandler p_requestQueueHandler, int p_downloadPageIndex)
	{
		// The collaborators are stored before the router is created. This way the cache and queue
		// handler are already set when the router, which receives this object, is built and
		// subscribed.
		networkServiceCache = p_networkServiceCache;
		requestQueueHandler = p_requestQueueHandler;
		this.downloadPageIndex = p_downloadPageIndex;
		// Create net response event router
		netResponseEventsRouter = new NetResponseEventsRouter(this);
		// Start listening for net response events
		netResponseEventsRouter.SubscribeToNetResponseEvents();
        // The logger is looked up last, after the router has subscribed. Nothing in the
        // constructor itself uses it.
        logger = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetLogger();
	}

	@Override
	public String GetDownloadPageUrl()
	{
        // Builds the URL in a platform mutable string: the DOWNLOAD_PAGE_URL prefix followed by
        // the page index. For example, an index of 7 yields the prefix with "7" appended, and an
        // index of 12 yields the prefix with "12". A new string is created on each call and
        // nothing is cached.
        IMutableString url = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
        url.AppendString(NetRequestTypes.DOWNLOAD_PAGE_URL).AppendInt(downloadPageIndex);
        return url.ReturnString();
	}

	/**
	 * Gives other components the router created in the constructor, so they can reach the same
	 * response routing this queuer subscribed.
	 */
	public NetResponseEventsRouter getNetResponseEventRouter()
	{
		return netResponseEventsRouter;
	}

	/**
	 * Exposes the injected cache, so other code can look services up in the same cache this queuer
	 * fires through.
	 */
	public INetworkServiceCache getNetworkServiceCache()
	{
		return networkServiceCache;
	}

	/**
	 * Queues prelogin services
	 */
	@Override
	public void QueuePreLoginRequest()
	{
		// Resets the queues before the pre-login call. Pending async requests are dropped and any
		// pause is lifted. The sync queue is then paused again, so it ends up held while the
		// pre-login request is fired. In this class the sync queue is resumed only by
		// QueueREQProtocols.
		System.out.println("Queue : QueuePreLoginRequest...");
		requestQueueHandler.ClearAsyncQ();
		if (requestQueueHandler.AreQueuesPaused())
			requestQueueHandler.ResumeQueues();
		// PauseSyncQ runs last, after any ResumeQueues, so the sync queue ends paused even when
		// the queues were paused on entry and have just been resumed. The ResumeQueues call is
		// guarded by AreQueuesPaused, so an already running handler is not resumed twice.
		requestQueueHandler.PauseSyncQ();
        ((PreLoginService) networkServiceCache.getNetworkService(PreLoginService.class.getName())).FirePreLoginRequest();
	}
	
	@Override
	public void FireAuthenticateAccessCodeRequest(final AuthenticateAccessCodeRequestDTO p_AuthenticateAccessCodeRequestDTO)
	{
		// Same three-step queue reset as QueuePreLoginRequest, then the access code DTO goes to
		// RegisterUserValidationService unchanged. Nothing here checks the DTO for null.
		System.out.println("Queue : FireAuthenticateAccessCodeRequest...");
		requestQueueHandler.ClearAsyncQ();
		if (requestQueueHandler.AreQueuesPaused())
			requestQueueHandler.ResumeQueues();
		requestQueueHandler.PauseSyncQ();
        ((RegisterUserValidationService) networkServiceCache.getNetworkService(RegisterUserValidationService.class.getName())).FireAuthenticateAccessCodeRequest(p_AuthenticateAccessCodeRequestDTO);
	}
	
	@Override
	public void FireAuthenticateEmailAddress(final EmailAddressValidationRequestDTO p_EmailAddressValidationRequestDTO)
	{
		// Same queue reset, then the route depends on the application type. Type 3 sends the DTO
		// to OTRService for an email-existence check; any other value sends it to
		// RegisterUserValidationService for the regular email check.
		System.out.println("Queue : FireIsEmailValidRequest...");
		requestQueueHandler.ClearAsyncQ();
		if (requestQueueHandler.AreQueuesPaused())
			requestQueueHandler.ResumeQueues();
		requestQueueHandler.PauseSyncQ();
		// Every application-type branch in this class tests for the value 3. The type is read from
		// the platform factory on each call, not cached, so a change in the reported type takes
		// effect on the next request.
		if ( MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3 )
        {
            ((OTRService) networkServiceCache.getNetworkService(OTRService.class.getName())).FireIsEmailAddressExistForOTRRequest(p_EmailAddressValidationRequestDTO);
        }
		else
        {
            ((RegisterUserValidationService) networkServiceCache.getNetworkService(RegisterUserValidationService.class.getName())).FireIsEmailValidRequest(p_EmailAddressValidationRequestDTO);
        }
	}
	
	@Override
	public void FireAuthenticateUserName(final IsUsernameExistRequestDTO p_IsUsernameExistRequestDTO)
	{
		// Queue reset, then the username check. Unlike the email check there is no
		// application-type branch, so type 3 also goes to RegisterUserValidationService.
		System.out.println("Queue : FireIsUsernameValidRequest...");
		requestQueueHandler.ClearAsyncQ();
		if (requestQueueHandler.AreQueuesPaused())
			requestQueueHandler.ResumeQueues();
		requestQueueHandler.PauseSyncQ();
        ((RegisterUserValidationService) networkServiceCache.getNetworkService(RegisterUserValidationService.class.getName())).FireIsUsernameValidRequest(p_IsUsernameExistRequestDTO);
	}

    @Override
    public void FireAuthenticateMemberIdRequest(final IsMemberIDExistRequestDTO p_IsMemberIDExistRequestDTO)
    {
        // Performs the same queue reset as the other validation calls, but prints no log line,
        // then sends the member id check to RegistrationMemberIdValidationService.
        requestQueueHandler.ClearAsyncQ();
        if (requestQueueHandler.AreQueuesPaused())
            requestQueueHandler.ResumeQueues();
        requestQueueHandler.PauseSyncQ();
        ((RegistrationMemberIdValidationService) networkServiceCache.getNetworkService(RegistrationMemberIdValidationService.class.getName())).FireIsMemberIdValidRequest(p_IsMemberIDExistRequestDTO);
    }
	
	/**
	 * Unlike the validation calls above, this leaves the queues untouched and forwards the access
	 * code request straight to RegisterUserService.
	 */
	@Override
	public void QueueGetAccessCodeRequest(final AccessCodeRequestDTO p_AccessCodeRequestDTO)
	{
        ((RegisterUserService) networkServiceCache.getNetworkService(RegisterUserService.class.getName())).FireGetAccessCodeRequest(p_AccessCodeRequestDTO);
	}
	
	@Override
	public void FireSearchProviderRequest(final ProviderSearchRequestDTO p_ProviderSearchRequestDTO)
	{
		// No queue reset here. The provider search DTO is passed to RegisterUserService exactly as
		// received.
		System.out.println("Queue : FireSearchProviderRequest...");
        ((RegisterUserService) networkServiceCache.getNetworkService(RegisterUserService.class.getName())).FireSearchProviderRequest(p_ProviderSearchRequestDTO);
	}
	
	@Override
	public void FireUploadImageRequest(final RegistrationImageUploadRequestDTO p_RegistrationImageUploadRequestDTO)
	{
		// Also on RegisterUserService and also without queue changes, so the image upload runs
		// under whatever queue state is current when it is called.
		System.out.println("Queue : FireUploadImageRequest...");
        ((RegisterUserService) networkServiceCache.getNetworkService(RegisterUserService.class.getName())).FireUploadImageRequest(p_RegistrationImageUploadRequestDTO);
	}
	
	/**
	 * Service method to authenticate user registration
	 * 
	 * @param p_RegistrationRequestDTO
	 */
	@Override
	public void QueueAuthenticateRegistrationRequest(final RegistrationRequestDTO p_RegistrationRequestDTO)
	{
		// Full queue reset, then registration goes to OTRService for application type 3 and to
		// RegisterUserService otherwise. QueueUpdateProviderInfoRequest takes the same
		// RegistrationRequestDTO type but never branches.
		System.out.println("Queue : FireRegisterUserRequest...");
		requestQueueHandler.ClearAsyncQ();
		if (requestQueueHandler.AreQueuesPaused())
			requestQueueHandler.ResumeQueues();
		requestQueueHandler.PauseSyncQ();
		if ( MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3 )
        {
            ((OTRService) networkServiceCache.getNetworkService(OTRService.class.getName())).FireRegisterUserForOTRRequest(p_RegistrationRequestDTO);
        }
		else
        {
            ((RegisterUserService) networkServiceCache.getNetworkService(RegisterUserService.class.getName())).FireRegisterUserRequest(p_RegistrationRequestDTO);
        }
	}
	
	/**
	 * Always uses RegisterUserService, whatever the application type, and does not touch the
	 * queues.
	 */
	@Override
	public void QueueUpdateProviderInfoRequest(final RegistrationRequestDTO p_RegistrationRequestDTO)
	{
        ((RegisterUserService) networkServiceCache.getNetworkService(RegisterUserService.class.getName())).FireUpdateProviderInfoRequest(p_RegistrationRequestDTO);
	}
	
	/**
	 * Service method to read recovery details using recovery code for forget user name
	 * 
	 * @param p_RecoveryDetailsRequestDTO
	 *            the recovery code request
	 */
	@Override
	public void QueueForgotUserNameGetRecoveryDetailsRequest(final RecoveryDetailsRequestDTO p_RecoveryDetailsRequestDTO)
	{
		// Queue reset, then ForgotUserNameService reads the recovery details for the given code.
		// QueueForgotUserNameRecoverUserNameRequest is the other call on the same service and
		// performs the identical reset.
		requestQueueHandler.ClearAsyncQ();
		if (requestQueueHandler.AreQueuesPaused())
			requestQueueHandler.ResumeQueues();
		requestQueueHandler.PauseSyncQ();
        ((ForgotUserNameService) networkServiceCache.getNetworkService(ForgotUserNameService.class.getName())).FireReadRecoveryDetailsRequest(p_RecoveryDetailsRequestDTO);
	}
	
	/**
	 * Service method to get recover user name
	 * 
	 * @param p_RecoverUserNamePasswordRequestDTO
	 *            the recovery code and security question request
	 */
	@Override
	public void QueueForgotUserNameRecoverUserNameRequest(final RecoverUserNamePasswordRequestDTO p_RecoverUserNamePasswordRequestDTO)
	{
		// Both ForgotUserNameService entry points reset the queues the same way, so either one
		// leaves the sync queue paused and the async queue cleared, whichever step of the flow the
		// user is on.
		requestQueueHandler.ClearAsyncQ();
		if (requestQueueHandler.AreQueuesPaused())
			requestQueueHandler.ResumeQueues();
		requestQueueHandler.PauseSyncQ();
        ((ForgotUserNameService) networkServiceCache.getNetworkService(ForgotUserNameService.class.getName())).FireRecoverUserNameRequest(p_RecoverUserNamePasswordRequestDTO);
	}
	
	/**
	 * Service method to read recovery details using recovery code for forget password
	 * 
	 * @param p_RecoveryDetailsRequestDTO
	 *            the recovery code request
	 */
	@Override
	public void QueueForgotPasswordGetRecoveryDetailsRequest(final RecoveryDetailsRequestDTO p_RecoveryDetailsRequestDTO)
	{
		// Password counterpart of the username recovery lookup. It uses the same reset and the
		// same RecoveryDetailsRequestDTO type, but goes to ForgotPasswordService.
		requestQueueHandler.ClearAsyncQ();
		if (requestQueueHandler.AreQueuesPaused())
			requestQueueHandler.ResumeQueues();
		requestQueueHandler.PauseSyncQ();
        ((ForgotPasswordService) networkServiceCache.getNetworkService(ForgotPasswordService.class.getName())).FireReadRecoveryDetailsRequest(p_RecoveryDetailsRequestDTO);
	}
	
	/**
	 * Service method to request otr forget password
	 * 
	 * @param p_OTRForgetPasswordRequestDTO
	 */
	@Override
	public void QueueOTRForgotPasswordRecoveryRequest(final OTRForgetPasswordRequestDTO p_OTRForgetPasswordRequestDTO)
	{
		// Sends the request to OTRService without checking the application type, unlike the
		// branching login and registration methods. Choosing this method over the regular password
		// recovery is left to the caller.
		requestQueueHandler.ClearAsyncQ();
		if (requestQueueHandler.AreQueuesPaused())
			requestQueueHandler.ResumeQueues();
		requestQueueHandler.PauseSyncQ();
        ((OTRService) networkServiceCache.getNetworkService(OTRService.class.getName())).FireForgotPasswordForOTRRequest(p_OTRForgetPasswordRequestDTO);
	}
	
	/**
	 * Service method to reset password
	 * 
	 * @param p_RecoverUserNamePasswordRequestDTO
	 */
	@Override
	public void QueueForgotPasswordResetPasswordRequest(final RecoverUserNamePasswordRequestDTO p_RecoverUserNamePasswordRequestDTO)
	{
		// Resets the password by recovery answers. It takes the same
		// RecoverUserNamePasswordRequestDTO used for username recovery and sends it to
		// ForgotPasswordService.FireResetPasswordRequest after the usual queue reset.
		requestQueueHandler.ClearAsyncQ();
		if (requestQueueHandler.AreQueuesPaused())
			requestQueueHandler.ResumeQueues();
		requestQueueHandler.PauseSyncQ();
        ((ForgotPasswordService) networkServiceCache.getNetworkService(ForgotPasswordService.class.getName())).FireResetPasswordRequest(p_RecoverUserNamePasswordRequestDTO);
	}
	
	@Override
	public void QueueResetPasswordRequest(final ResetPasswordRequestDTO p_ResetPasswordRequestDTO)
	{
		// Token-based password reset, distinct from the recovery-answer reset above. It uses the
		// same queue reset, then ForgotPasswordService.FireResetPasswordUsingTokenRequest with the
		// caller's DTO.
		requestQueueHandler.ClearAsyncQ();
		if (requestQueueHandler.AreQueuesPaused())
			requestQueueHandler.ResumeQueues();
		requestQueueHandler.PauseSyncQ();
        ((ForgotPasswordService) networkServiceCache.getNetworkService(ForgotPasswordService.class.getName())).FireResetPasswordUsingTokenRequest(p_ResetPasswordRequestDTO);
	}

	/**
	 * Service method to authenticate login request
	 * 
	 * @param p_UsernName
	 * @param p_AccessCode
	 */
	@Override
	public void QueueLoginActivationRequest(final String p_UsernName, final String p_AccessCode)
	{
		// The username and access code are wrapped into a login DTO by
		// CrudDtoBuilder.CreateLARequestDTO. The DTO is built inside whichever branch runs, so
		// only one is created per call. GetLoginRequestType returns the matching "LARequestDTO"
		// name.
		System.out.println("Queue : QueueLoginActivationRequest...");
		requestQueueHandler.ClearAsyncQ();
		if (requestQueueHandler.AreQueuesPaused())
			requestQueueHandler.ResumeQueues();
		requestQueueHandler.PauseSyncQ();
		// Application type 3 checks the user through OTRService.FireIsUserValidRequest; other
		// types go through LoginAuthenticationService.FireNewLoginActivationRequest. Both receive
		// the same kind of DTO built from the two strings.
		if ( MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3 )
        {
            ((OTRService) networkServiceCache.getNetworkService(OTRService.class.getName())).FireIsUserValidRequest(CrudDtoBuilder.CreateLARequestDTO(p_UsernName, p_AccessCode));
        }
		else
        {
            ((LoginAuthenticationService) networkServiceCache.getNetworkService(LoginAuthenticationService.class.getName())).FireNewLoginActivationRequest(CrudDtoBuilder.CreateLARequestDTO(p_UsernName, p_AccessCode));
        }
	}
	
	/**
	 * Service method to authenticate login request
	 * 
	 * @param token
	 */
	@Override
	public void QueueAuthenticateRegistrationRequest(final String token)
	{
		// Overload that takes a token instead of a registration DTO. After the queue reset,
		// CreateExternalLARequestDTO wraps the token. Application type 3 exchanges it through
		// OTRService.FireExchangeTempTokenRequest; other types use LoginAuthenticationService's
		// external login activation.
		System.out.println("Queue : QueueExternalLoginActivationRequest...");
		requestQueueHandler.ClearAsyncQ();
		if (requestQueueHandler.AreQueuesPaused())
			requestQueueHandler.ResumeQueues();
		requestQueueHandler.PauseSyncQ();
		if ( MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3 )
        {
            ((OTRService) networkServiceCache.getNetworkService(OTRService.class.getName())).FireExchangeTempTokenRequest(CrudDtoBuilder.CreateExternalLARequestDTO(token));
        }
		else
        {
            ((LoginAuthenticationService) networkServiceCache.getNetworkService(LoginAuthenticationService.class.getName())).FireExternalLoginActivationRequest(CrudDtoBuilder.CreateExternalLARequestDTO(token));
        }
	}
	
	/**
	 * Service method to handle access request
	 */
	@Override
	public void QueueAccessTokenRequest()
	{
		// Access token refresh does not clear the async queue, so requests already queued are
		// kept. It only lifts any pause and then pauses the sync queue, leaving the sync queue in
		// the same held state as the other login paths.
		if (requestQueueHandler.AreQueuesPaused())
			requestQueueHandler.ResumeQueues();
		requestQueueHandler.PauseSyncQ();
		// The access token DTO is built by CrudDtoBuilder with no arguments, so whatever it
		// carries comes from the builder, not from this class. The choice between OTRService and
		// LoginAuthenticationService follows the usual type-3 rule.
		if ( MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3 )
        {
            ((OTRService) networkServiceCache.getNetworkService(OTRService.class.getName())).FireGetNewAccessTokenRequest(CrudDtoBuilder.CreateAccessTokenRequestDTO());
        }
		else
        {
            ((LoginAuthenticationService) networkServiceCache.getNetworkService(LoginAuthenticationService.class.getName())).FireGetNewAccessTokenRequest(CrudDtoBuilder.CreateAccessTokenRequestDTO());
        }
	}
	
	/**
	 * Request protocols
	 */
	@Override
	public void QueueREQProtocols(final REQPollingDTO p_REQPollingDTO)
	{
		// The only call in this class that resumes the sync queue alone, undoing the PauseSyncQ
		// left by the login, registration and recovery methods. It runs before the polling DTO is
		// handed to the static REQHandler, so the protocols are fired with the sync queue running.
		System.out.println("Queue : QueuePostLoginProtocols...");
		requestQueueHandler.ResumeSyncQ();
		REQHandler.FireREQProtocols(p_REQPollingDTO);
	}
	
	/**
	 * Service method for onboarding status
	 */
	@Override
	public void QueueOnboardingStatusRequest(final OnboardingStatusRequestDTO p_OnboardingStatusRequestDTO)
	{
        ((OnboardingService) networkServiceCache.getNetworkService(OnboardingService.class.getName())).FireUpdateOnboardingStatusRequest(p_OnboardingStatusRequestDTO);
	}

	@Override
	public void QueueSyncUpdatesRequest()
	{
		System.out.println("Queue : QueueAuthenticateRequest...");
		// Differs from the other reset sequences in two ways: it resumes the queues
		// unconditionally, without the AreQueuesPaused guard, and it does not clear the async
		// queue. It then pauses the sync queue before LoginAuthenticationService fires the
		// sync-updates request built by CreateSyncUpdatesRequestDTO.
		requestQueueHandler.ResumeQueues();
		requestQueueHandler.PauseSyncQ();
		((LoginAuthenticationService) networkServiceCache.getNetworkService(LoginAuthenticationService.class.getName())).FireSyncUpdatesRequest(CrudDtoBuilder.CreateSyncUpdatesRequestDTO());
	}

	@Override
	public void QueueUpgradeActivationRequest()
	{
		System.out.println("Queue : QueueUpdateActivationRequest...");
		// Full queue reset, then the upgrade activation reuses the sync-updates DTO from
		// CreateSyncUpdatesRequestDTO rather than a dedicated request type.
		requestQueueHandler.ClearAsyncQ();
		if (requestQueueHandler.AreQueuesPaused())
			requestQueueHandler.ResumeQueues();
		requestQueueHandler.PauseSyncQ();
		((LoginAuthenticationService) networkServiceCache.getNetworkService(LoginAuthenticationService.class.getName())).FireUpgradeActivationRequest(CrudDtoBuilder.CreateSyncUpdatesRequestDTO());
	}

	/**
	 * Service method for Sync updates acknowledgement
	 */
	@Override
	public void QueueUACK()
	{
		// No queue handling and no DTO here; the acknowledgement service is fired with no
		// arguments, so this method only decides when the acknowledgement is sent.
		System.out.println("Queue : QueueUACK...");
		// Send UACK
		((SyncUpdatesAknowledgementService) networkServiceCache.getNetworkService(SyncUpdatesAknowledgementService.class.getName())).FireSyncUpdatesAcknowledgementRequest();
	}
	
	/**
	 * Send Elog entry to server
	 */
	@Override
	public void SendBulkElogEntryToServer(final IWDObjectList p_ElogEntryList)
	{
		// Converts each entry, in list order, with the diabetes domain-to-DTO converter, then
		// sends them all in one composite request. An empty list still produces a request whose
		// ElogEntryRequest list is empty. Any item that is not a DiabetesElogEntry fails the cast
		// with ClassCastException before anything is sent.
		System.out.println("Queue : SendBulkElogEntryToServer...");
		IWDObjectList dtoObjList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		for (int index = 0; index < p_ElogEntryList.Count(); index++)
		{
			DiabetesElogEntry diabetesElogEntry = (DiabetesElogEntry) p_ElogEntryList.GetItem(index);
			dtoObjList.AddItem(DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDomainToDtoObjectConverter().ConvertToELOGEntryDTO(diabetesElogEntry));
		}
		// Create composite DTO and set the details and populate object in DTO
		ElogEntryRequestDTO elogEntryRequestDTO = new ElogEntryRequestDTO();
		// The converted list is set on a fresh composite DTO. Create and update are not told apart
		// in the bulk path, unlike SendElogEntryToServer, which branches on IsEditEntry.
		elogEntryRequestDTO.ElogEntryRequest = dtoObjList;
		((ELOGEntryService) networkServiceCache.getNetworkService(ELOGEntryService.class.getName())).FireCreateBulkElogEntryRequest(elogEntryRequestDTO);
	}
	
	@Override
	public void SendBulkBPElogEntryToServer(final IWDObjectList p_BPElogEntryList)
	{
		// Same shape as the diabetes bulk send, but the items are BPElogEntry objects. They are
		// converted by the BP query enricher factory's converter and collected into BPEntryRequest
		// for BPEntryService. The empty-list and cast rules are the same as for the diabetes bulk
		// send.
		System.out.println("Queue : SendBulkBpElogEntryToServer...");
		IWDObjectList dtoObjList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		for (int index = 0; index < p_BPElogEntryList.Count(); index++)
		{
			BPElogEntry bpElogEntry = (BPElogEntry) p_BPElogEntryList.GetItem(index);
			dtoObjList.AddItem(BPQueuryEnricherFactoryLocator.GetBPQueryEnricherFactory().GetBpDomainToDtoObjectConverter().ConvertToBPEntryDTO(bpElogEntry));
		}
		// Create composite DTO and set the details and populate object in DTO
		ElogBPEntryRequestDTO bpElogEntryRequestDTO = new ElogBPEntryRequestDTO();
		bpElogEntryRequestDTO.BPEntryRequest = dtoObjList;
		((BPEntryService) networkServiceCache.getNetworkService(BPEntryService.class.getName())).FireCreateBulkBPEntryRequest(bpElogEntryRequestDTO);
	}
	
	@Override
	public void SendBulkWeightElogEntryToServer(final IWDObjectList p_WeightElogEntryList)
	{
		// Weight version of the bulk send. WeightElogEntry items go through the weight converter
		// into WeightEntryRequest and are sent in one call to WeightEntryService.
		System.out.println("Queue : SendBulkWeightElogEntryToServer...");
		IWDObjectList dtoObjList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		for (int index = 0; index < p_WeightElogEntryList.Count(); index++)
		{
			WeightElogEntry weightElogEntry = (WeightElogEntry) p_WeightElogEntryList.GetItem(index);
			dtoObjList.AddItem(WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory().GetWeightDomainToDtoObjectConverter().ConvertToWeightEntryDTO(weightElogEntry));
		}
		// Create composite DTO and set the details and populate object in DTO
		ElogWeightEntryRequestDTO weightElogEntryRequestDTO = new ElogWeightEntryRequestDTO();
		weightElogEntryRequestDTO.WeightEntryRequest = dtoObjList;
		((WeightEntryService) networkServiceCache.getNetworkService(WeightEntryService.class.getName())).FireCreateBulkWeightEntryRequest(weightElogEntryRequestDTO);
	}
	
	/**
	 * Send Elog entry to server
	 */
	@Override
	public void SendElogEntryToServer(final DiabetesElogEntry p_DiabetesElogEntry)
	{
		// Single-entry send. The entry is converted first, then IsEditEntry picks the call: false
		// creates a new entry on the server, true updates an existing one. The same converted DTO
		// is used in both cases, so the converter does not need to know which path is taken.
		System.out.println("Queue : SendElogEntryToServer...");
		ELOGEntryDTO elogEntryDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDomainToDtoObjectConverter().ConvertToELOGEntryDTO(p_DiabetesElogEntry);
		ELOGEntryService service = (ELOGEntryService) networkServiceCache.getNetworkService(ELOGEntryService.class.getName());
		if (!p_DiabetesElogEntry.IsEditEntry())
			service.FireCreateElogEntryRequest(elogEntryDTO);
		else
			service.FireUpdateElogEntryRequest(elogEntryDTO);
	}
	
	/**
	 * Queue sync Eloge entry List.
	 **/
	@Override
	public void QueueElogSyncRequest()
	{
		// Pulls the server's eLog list. The sync parameters come from
		// CrudDtoBuilder.CreateELOGSyncRequestDTO, and ELOGEntryService reads the list with them.
		System.out.println("Queue : QueueElogSyncRequest...");
		SyncRequestDTO syncRequestDTO = CrudDtoBuilder.CreateELOGSyncRequestDTO();
		// Sync ELOG
		((ELOGEntryService) networkServiceCache.getNetworkService(ELOGEntryService.class.getName())).FireReadElogEntryListRequest(syncRequestDTO);
	}
	
	/**
	 * Queue sync CGM BG entry List.
	 **/
	@Override
	public void QueueCGMBGSyncRequest()
	{
		// Uses the same ELOGEntryService as the eLog sync, but with a separate CGM BG sync DTO and
		// a separate read call. The two lists are therefore requested independently.
		System.out.println("Queue : QueueCGMBGSyncRequest...");
		SyncRequestDTO syncRequestDTO = CrudDtoBuilder.CreateCGMBGSyncRequestDTO();
		// Sync CGM BG entries
		((ELOGEntryService) networkServiceCache.getNetworkService(ELOGEntryService.class.getName())).FireReadCGMBGEntryListRequest(syncRequestDTO);
	}
	
	@Override
	public void QueueFeedbackMessageRequest(int p_FeedbackId)
	{
		// CrudDtoBuilder may return null for a feedback id instead of building a request. The
		// method then returns quietly and FeedbackMessageService is never looked up.
		System.out.println("Queue : QueueFeedbackMessageRequest...");
		FeedbackMessageRequestDTO dto = CrudDtoBuilder.CreateFeedbackMessageRequestDTO(p_FeedbackId);
		if (dto == null)
			return;
		((FeedbackMessageService) networkServiceCache.getNetworkService(FeedbackMessageService.class.getName())).FireFeedbackMessageRequest(dto);
	}
	
	/**
	 * Read feedback Image Attributes
	 */
	@Override
	public void QueueFeedbackImageAttributesRequest(int p_TabCategoryId)
	{
		// The tab category id goes to the builder. A null DTO ends the call without contacting
		// FeedbackImageService.
		System.out.println("Queue : QueueFeedbackImageAttributesRequest...");
		FeedbackImageRequestDTO feedbackImageRequestDTO = CrudDtoBuilder.CreateFeedbackImageRequestDTO(p_TabCategoryId);
		if (feedbackImageRequestDTO == null)
			return;
		((FeedbackImageService) networkServiceCache.getNetworkService(FeedbackImageService.class.getName())).FireFeedbackImageRequest(feedbackImageRequestDTO);
	}
	
	/**
	 * Read feedback Image Attributes
	 */
	@Override
	public void QueueBPFeedbackImageAttibutesRequest(int p_TabCategoryId)
	{
		// BP variant, built by CreateBPFeedbackImageRequestDTO but sent through the same
		// FeedbackImageService on its BP-specific fire method. The null guard is the same as for
		// the diabetes image attributes.
		System.out.println("Queue : QueueBPFeedbackImageAttibutesRequest...");
		FeedbackImageRequestDTO feedbackImageRequestDTO = CrudDtoBuilder.CreateBPFeedbackImageRequestDTO(p_TabCategoryId);
		if (feedbackImageRequestDTO == null)
			return;
		((FeedbackImageService) networkServiceCache.getNetworkService(FeedbackImageService.class.getName())).FireBPFeedbackImageRequest(feedbackImageRequestDTO);
	}
	
	/**
	 * Read Weight feedback Image Attributes
	 */
	@Override
	public void QueueWeightFeedbackImageAttributesRequest(int p_FeedbackTabCategoryID)
	{
		// Weight variant, also on FeedbackImageService, with the same rule that a null DTO from
		// the builder means nothing is sent.
		System.out.println("Queue : QueueWeightFeedbackImageAttributesRequest...");
		FeedbackImageRequestDTO p_FeedbackImageRequestDTO = CrudDtoBuilder.CreateWeightFeedbackImageRequestDTO(p_FeedbackTabCategoryID);
		if (p_FeedbackImageRequestDTO == null)
			return;
        ((FeedbackImageService) networkServiceCache.getNetworkService(FeedbackImageService.class.getName())).FireWeightFeedbackImageRequest(p_FeedbackImageRequestDTO);
	}
	
	/**
	 * Download bulk feedback image files
	 */
	@Override
	public void FireFeedbackImageDownloadRequests()
	{
		// Asks the feedback image DAO for the categories whose images still need downloading, then
		// fires one file download per usable entry. A null list ends the call; an empty list fires
		// nothing.
		IWDObjectList imagesList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFeedbackImageResponseUnitDAO().GetDownloadRequiredFeedbackImageCategoryListQueryDTO();
		if (imagesList == null)
			return;
		for (int listIndex = 0; listIndex < imagesList.Count(); listIndex++)
		{
			// Each item is cast to FeedbackImageResponseUnitDTO. A null download DTO skips only
			// that item, so the remaining images in the list are still requested.
			FileDownloadDTO fileDownloadDTO = CrudDtoBuilder.CreateFeedbackImageFileDownloadDTO((FeedbackImageResponseUnitDTO) imagesList.GetItem(listIndex));
			if (fileDownloadDTO == null)
				continue;
			// The download service is looked up on each iteration, and each fired download prints
			// its FileName. Five entries with one null DTO, for example, produce four download
			// requests and four log lines.
			FileDownloadService service = (FileDownloadService) networkServiceCache.getNetworkService(FileDownloadService.class.getName());
			System.out.println("Queue : FireFileDownloadRequest... for " + fileDownloadDTO.FileName);
			service.FireFileDownloadRequest(fileDownloadDTO);
		}
	}
	
	/**
	 * Download bulk BP feedback image files
	 */
	@Override
	public void FireBPFeedbackImageDownloadRequests()
	{
		// Same loop as FireFeedbackImageDownloadRequests, over the BP feedback image DAO and its
		// BP response units, with the same null-list and null-item handling.
		IWDObjectList imagesList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPFeedbackImageResponseUnitDAO().GetDownloadRequiredBPFeedbackImageCategoryListQueryDTO();
		if (imagesList == null)
			return;
		for (int listIndex = 0; listIndex < imagesList.Count(); listIndex++)
		{
			FileDownloadDTO fileDownloadDTO = CrudDtoBuilder.CreateBPFeedbackImageFileDownloadDTO((BPFeedbackImageResponseUnitDTO) imagesList.GetItem(listIndex));
			if (fileDownloadDTO == null)
				continue;
			FileDownloadService service = (FileDownloadService) networkServiceCache.getNetworkService(FileDownloadService.class.getName());
			System.out.println("Queue : FireFileDownloadRequest... for " + fileDownloadDTO.FileName);
			service.FireFileDownloadRequest(fileDownloadDTO);
		}
	}
	
	/**
	 * Download bulk weight feedback image files
	 */
	@Override
	public void FireWeightFeedbackImageDownloadRequests()
	{
		// Weight version of the same download loop, driven by the weight feedback image DAO.
		IWDObjectList imagesList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightFeedbackImageResponseUnitDAO().GetDownloadRequiredWeightFeedbackImageCategoryListQueryDTO();
		if (imagesList == null)
			return;
		for (int listIndex = 0; listIndex < imagesList.Count(); listIndex++)
		{
			FileDownloadDTO fileDownloadDTO = CrudDtoBuilder.CreateWeightFeedbackImageFileDownloadDTO((WeightFeedbackImageResponseUnitDTO) imagesList.GetItem(listIndex));
			if (fileDownloadDTO == null)
				continue;
			FileDownloadService service = (FileDownloadService) networkServiceCache.getNetworkService(FileDownloadService.class.getName());
			System.out.println("Queue : FireFileDownloadRequest... for " + fileDownloadDTO.FileName);
			service.FireFileDownloadRequest(fileDownloadDTO);
		}
	}
	
	/**
	 * Queue sync messages polling
	 */
	@Override
	public void QueueMessagesPollingRequest()
	{
		// Polling reads the conversation list, not individual messages. Its request DTO comes from
		// CreateConversationSyncRequestDTO, so the caller supplies nothing.
		System.out.println("Queue : QueueMessagesPollingRequest...");
		// Read message List
		((MessagesService) networkServiceCache.getNetworkService(MessagesService.class.getName())).FireReadConversationListRequest(CrudDtoBuilder.CreateConversationSyncRequestDTO());
	}
	
	@Override
	public void QueueReadMessageListRequest(ConversationRequestDTO aDto)
	{
        // Logs through the platform logger instead of standard output, then reads the messages for
        // the conversation described by the caller's DTO.
        logger.Debug("Queue", "QueueReadMessageListRequest...");
		// Read message List
		((MessagesService) networkServiceCache.getNetworkService(MessagesService.class.getName())).FireReadMessageListRequest(aDto);
	}
	
	/**
	 * Queue message Read status
	 */
	@Override
	public void QueueConversationReadStatus(String p_QuestionId)
	{
		// The question id is wrapped by CreateBroadcastMessageIdDTO, the same builder used by both
		// delete methods below, and is sent as a read-status update.
		System.out.println("Queue : QueueMessageReadStatus...");
		// update Read status for a message
		((MessagesService) networkServiceCache.getNetworkService(MessagesService.class.getName())).FireUpdateMessageReadStatusRequest(CrudDtoBuilder.CreateBroadcastMessageIdDTO(p_QuestionId));
	}
	
	/**
	 * Queue messages saveReplyRequest
	 */
	@Override
	public void QueueSaveConversationReplyRequest(AskExpertRequestDTO p_Request)
	{
		// The reply is sent as the caller built it; no conversion or null check happens here.
		System.out.println("Queue : QueueSaveConversationReplyRequest...");
		// Save reply For a message
		((MessagesService) networkServiceCache.getNetworkService(MessagesService.class.getName())).FireSaveConversationReplyRequest(p_Request);
	}
	
	/**
	 * Queue sync deleted message
	 */
	@Override
	public void QueueDeletedMessage(String p_BroadcastMessageId)
	{
		// Deletes a single message by broadcast id. QueueDeletedConversationMessage builds the
		// same id DTO but deletes the whole conversation instead.
		System.out.println("Queue : QueueDeletedMessage...");
		// updeate deleted message
		((MessagesService) networkServiceCache.getNetworkService(MessagesService.class.getName())).FireDeleteMessageRequest(CrudDtoBuilder.CreateBroadcastMessageIdDTO(p_BroadcastMessageId));
	}
	
	/**
	 * Queue message attributes
	 */
	@Override
	public void QueueConversationAttributesUpdatedRequest(ConversationDTO p_ConversationDTO)
	{
		// The conversation DTO is mapped into a message-attributes request by CrudDtoBuilder
		// before MessagesService sends it.
		System.out.println("Queue : QueueMessageAttributesUpdatedRequest...");
		((MessagesService) networkServiceCache.getNetworkService(MessagesService.class.getName())).FireUpdateMessageAttributesRequest(CrudDtoBuilder.CreateMessageAttributesRequestDTO(p_ConversationDTO));
	}
	
	/**
	 * Queue sync deleted message
	 */
	@Override
	public void QueueDeletedConversationMessage(String p_BroadcastMessageId)
	{
		// Same id wrapping as the single-message delete, but routed to
		// FireDeleteConversationRequest.
		System.out.println("Queue : QueueConversationDeletedMessage...");
		((MessagesService) networkServiceCache.getNetworkService(MessagesService.class.getName())).FireDeleteConversationRequest(CrudDtoBuilder.CreateBroadcastMessageIdDTO(p_BroadcastMessageId));
	}
	
	/**
	 * Usage tracking service
	 */
	@Override
	public void QueueUsageTrackingRequest()
	{
		System.out.println("Queue : QueueUsageTrackingRequest...");
		// The service is looked up before the DTO is built, but it is used only when
		// CreateUsageTrackingRequestDTO returns a request. A null result sends nothing.
		UsageTrackingService usageTrackingService = (UsageTrackingService) networkServiceCache.getNetworkService(UsageTrackingService.class.getName());
		// send usage details to server
		UsageTrackingRequestDTO usageTracingRequestDTO = CrudDtoBuilder.CreateUsageTrackingRequestDTO();
		if (usageTracingRequestDTO != null)
		{
			usageTrackingService.FireUsageDetailsRequest(usageTracingRequestDTO);
		}
		
	}
	
	/**
	 * Service method for Protocol error
	 */
	@Override
	public void QueueProtocolErrorRequest(String p_ErrorCode, String p_ErrorMessage, IDateTime errorTime)
	{
		// Packs the error code, message and time into one DTO. There is no null check on the
		// result, unlike the feedback and crash log paths.
		System.out.println("Queue : QueueProtocolErrorRequest...");
		// Create composite DTO and set the details and populate object in DTO
		ErrorProtocolRequestDTO errorProtocolRequestDTO = CrudDtoBuilder.CreateErrorProtocolRequestDTO(p_ErrorCode, p_ErrorMessage, errorTime);
		((ProtocolErrorService) networkServiceCache.getNetworkService(ProtocolErrorService.class.getName())).FireProtocolErrorRequest(errorProtocolRequestDTO);
	}
	
	/**
	 * Service method to Queue export user data request
	 */
	@Override
	public void QueueExportUserDataRequest()
	{
		// The queue handler itself is passed to CrudDtoBuilder. This is the only builder call in
		// this class that receives it.
		System.out.println("Queue : QueueExportUserDataRequest...");
		// Create composite DTO and set the details and populate object in DTO
		ProfileExpRequestDTO profileExpRequestDTO = CrudDtoBuilder.CreateProfileExpRequestDTO(requestQueueHandler);
		((ExportUserDataService) networkServiceCache.getNetworkService(ExportUserDataService.class.getName())).FireExportUserDataRequest(profileExpRequestDTO);
	}
	
	/**
	 * Service method to Queue sync home task request
	 */
	@Override
	public void QueueHomeTaskListRequest()
	{
		// Reuses the sync-updates DTO from CreateSyncUpdatesRequestDTO as the home task list
		// parameters, as the upgrade activation and weekly challenge start also do.
		System.out.println("Queue : QueueHomeTaskListRequest...");
        ((HomeTaskService) networkServiceCache.getNetworkService(HomeTaskService.class.getName())).FireReadHomeTaskListRequest(CrudDtoBuilder.CreateSyncUpdatesRequestDTO());
	}
	
	/**
	 * Service method to Queue save home task completion request
	 * 
	 * @param p_HomeScreenTaskRequestDTO
	 */
	@Override
	public void QueueHomeTaskUpdateRequest(final HomeScreenTaskRequestDTO p_HomeScreenTaskRequestDTO)
	{
		// The home task update, viewed and persistable-update methods all pass a
		// HomeScreenTaskRequestDTO unchanged to HomeTaskService; only the fire method differs.
		System.out.println("Queue : QueueHomeTaskUpdateRequest...");
        ((HomeTaskService) networkServiceCache.getNetworkService(HomeTaskService.class.getName())).FireUpdateHomeTaskRequest(p_HomeScreenTaskRequestDTO);
	}
	
	/**
	 * Service method to viewed home screen task
	 * 
	 * @param p_HomeScreenTaskRequestDTO
	 */
	@Override
	public void QueueHomeTaskViewedRequest(final HomeScreenTaskRequestDTO p_HomeScreenTaskRequestDTO)
	{
		// Marks the task as viewed on HomeTaskService, a separate call from the completion update
		// above.
		System.out.println("Queue : QueueHomeTaskViewedRequest...");
		((HomeTaskService) networkServiceCache.getNetworkService(HomeTaskService.class.getName())).FireMarkHomeTaskAsViewedRequest(p_HomeScreenTaskRequestDTO);
	}
	
	/**
	 * Service method to update persistable home screen task
	 */
	@Override
	public void QueueHomeTaskUpdatePersistableRequest(final HomeScreenTaskRequestDTO p_RequestTaskDTO)
	{
		// Persistable updates take the same DTO type as the other home task calls and are
		// forwarded without changes.
		System.out.println("Queue : QueueHomeTaskUpdatePersistableRequest...");
		((HomeTaskService) networkServiceCache.getNetworkService(HomeTaskService.class.getName())).FireUpdateHomeTaskPersistableRequest(p_RequestTaskDTO);
	}
	
	/**
	 * Service method to handle Device registration
	 */
	@Override
	public void QueueDeviceRegistrationIdRequest(final String deviceRegId)
	{
		// Only null is filtered. An empty registration id would still be wrapped and sent.
		System.out.println("Queue : QueueDeviceRegistrationIdRequest...");
		if (deviceRegId == null)
			return;
		// The device registration id is the only field set on the new registration DTO before it
		// is fired.
		PushNotificationRegistrationService service = (PushNotificationRegistrationService) networkServiceCache.getNetworkService(PushNotificationRegistrationService.class.getName());
		// send device registration
		PushNotificationRegistrationDTO pushNotificationRegistrationDTO = new PushNotificationRegistrationDTO();
		pushNotificationRegistrationDTO.DeviceRegistrationID = deviceRegId;
		service.FireRegisterDeviceRequest(pushNotificationRegistrationDTO);
	}
	
	/**
	 * Service method to send crash logs
	 */
	@Override
	public void QueueCrashLogs()
	{
		System.out.println("Queue : QueueCrashLogs...");
		// When CreateCrashLogListRequestDTO returns null, the call ends and CrashLogService is not
		// looked up.
		CrashLogListRequestDTO crashLogListRequestDTO = CrudDtoBuilder.CreateCrashLogListRequestDTO();
		if (crashLogListRequestDTO == null)
			return;
		((CrashLogService) networkServiceCache.getNetworkService(CrashLogService.class.getName())).FireSaveCrashLogRequest(crashLogListRequestDTO);
	}
	
	/**
	 * Service method to to handle Reminder Sync
	 */
	@Override
	public void QueueReminderRequest()
	{
		// Subscribes the platform's reminder event subscriber before firing the reminder list
		// read, so the subscription is in place when the request goes out. SubscribeEvents is
		// called on every invocation of this method.
		System.out.println("Queue : QueueReminderRequest...");
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetReminderEventSubscriber().SubscribeEvents();
        ((ReminderService) networkServiceCache.getNetworkService(ReminderService.class.getName())).FireReadReminderListRequest(CrudDtoBuilder.CreateReminderSyncRequestDTO());
	}
	
	/**
	 * Service method to sync app rating entries
	 */
	@Override
	public void QueueAppRatingEntryListRequest()
	{
		System.out.println("Queue : QueueAppRatingEntryListRequest...");
		// App rating sync builds its DTO with CreateAppRatingSyncRequestDTO.
		// QueueInspirationResourceListRequest builds its request with the same builder.
		SyncRequestDTO appRatingSyncRequestDTO = CrudDtoBuilder.CreateAppRatingSyncRequestDTO();
		((AppRatingService) networkServiceCache.getNetworkService(AppRatingService.class.getName())).FireReadAppRatingEntryListRequest(appRatingSyncRequestDTO);
	}
	
	/**
	 * Service method to Queue Medication Name Search
	 */
	@Override
	public void FireReadMedicationSearchResultListRequest(final String p_medSearchKey)
	{
		// The search text is stored as-is in MedNameSearchKey. No trimming or empty check happens
		// here.
		System.out.println("Queue : FireReadMedicationSearchResultListRequest...");
		MedicationSearchService service = (MedicationSearchService) networkServiceCache.getNetworkService(MedicationSearchService.class.getName());
		// Create DTO and set the details
		MedicationSearchDTO medicationSearchDTO = new MedicationSearchDTO();
		medicationSearchDTO.MedNameSearchKey = p_medSearchKey;
		service.FireReadMedicationSearchResultListRequest(medicationSearchDTO);
	}
	
	/**
	 * Service method to save med prescriptions
	 */
	@Override
	public void QueueMedPrescriptionSaveRequest(final MedPrescriptionModel p_MedPrescriptionModel)
	{
		// The view model is converted to a prescription DTO by the diabetes domain-to-DTO
		// converter inside the call, then added as a new prescription.
		System.out.println("Queue : QueueMedPrescriptionSaveRequest...");
		((PrescriptionService) networkServiceCache.getNetworkService(PrescriptionService.class.getName())).FireAddPrescriptionRequest(DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDomainToDtoObjectConverter().ConvertToMedPrescriptionDTO(p_MedPrescriptionModel));
	}
	
	/**
	 * Service method to discontinue med prescriptions
	 * 
	 * @param p_MedPrescriptionDiscontinueDTO
	 */
	@Override
	public void QueueMedPrescriptionDiscontinueRequest(final MedPrescriptionDiscontinueDTO p_MedPrescriptionDiscontinueDTO)
	{
		// Discontinuing a prescription is sent as FireDeletePrescriptionRequest with the caller's
		// DTO.
		System.out.println("Queue : QueueMedPrescriptionDiscontinueRequest...");
		((PrescriptionService) networkServiceCache.getNetworkService(PrescriptionService.class.getName())).FireDeletePrescriptionRequest(p_MedPrescriptionDiscontinueDTO);
	}
	
	/**
	 * Service method to update schedule for medication prescription
	 * 
	 * @param p_MedScheduleDTO
	 */
	@Override
	public void SendAllMedScheduleDetailsToServer(final MedScheduleDTO p_MedScheduleDTO)
	{
		// The whole schedule DTO goes to PrescriptionScheduleService in one update call.
		System.out.println("Queue : SendAllMedScheduleDetailsToServer...");
		((PrescriptionScheduleService) networkServiceCache.getNetworkService(PrescriptionScheduleService.class.getName())).FireUpdatePrescriptionScheduleRequest(p_MedScheduleDTO);
	}
	
	/**
	 * Service method for XML lookup sync
	 */
	@Override
	public void QueueXMLLookupSyncRequest()
	{
		System.out.println("Queue : QueueXMLLookupSyncRequest...");
		// XMLLookUpService is fired with no request DTO, so this method only controls when the
		// lookup data is read.
		XMLLookUpService xmlLoockUPService = (XMLLookUpService) networkServiceCache.getNetworkService(XMLLookUpService.class.getName());
		// Read XML LookUp Data List
		xmlLoockUPService.FireReadXMLLookUpDataRequest();
	}
	
	/**
	 * Service method for Patient profile screen info
	 */
	@Override
	public void QueuePatientProfileUpdateRequest(final PatientLookUpDTO p_PatientLookUpDTO)
	{
		// Profile updates send the caller's PatientLookUpDTO unchanged.
		System.out.println("Queue : QueuePatientProfileUpdateRequest...");
		((PatientProfileService) networkServiceCache.getNetworkService(PatientProfileService.class.getName())).FireUpdatePatientProfileRequest(p_PatientLookUpDTO);
	}
	
	/**
	 * Service method to request for a Trainer
	 */
	@Override
	public void QueueRequestForTrainerRequest(String p_StudyCode, int p_TrainerId)
	{
		// The study code and trainer id are packed into one DTO by CreateRequestTrainerDTO before
		// TrainingService sends it.
		System.out.println("Queue : QueueRequestForTrainerRequest...");
		((TrainingService) networkServiceCache.getNetworkService(TrainingService.class.getName())).FireRequestTrainerRequest(CrudDtoBuilder.CreateRequestTrainerDTO(p_StudyCode, p_TrainerId));
	}
	
	/**
	 * Service method to create and send a message to Trainer for Ask An Expert
	 */
	@Override
	public void QueueAskAnExpertMessageRequest(final AskAnExpertDTO aDTO)
	{
		// Submits the caller's AskAnExpertDTO as a new question through
		// AskAnExpertSubmitQuestionService.
		System.out.println("Queue : QueueLearningLibrarySyncRequest...");
		((AskAnExpertSubmitQuestionService) networkServiceCache.getNetworkService(AskAnExpertSubmitQuestionService.class.getName())).FireSubmitQuestionRequest(aDTO);
	}
	
	/**
	 * Service method to Queue Medication Strength Search
	 */
	@Override
	public void FireReadMedicationStrengthSearchResultListRequest(final int medicationId)
	{
		System.out.println("Queue : FireReadMedicationStrengthSearchResultListRequest...");
        // Reuses MedicationSearchDTO for a strength lookup. MedicationId carries the chosen drug,
        // and MedNameSearchKey is fixed to "MedStrengthRequest" instead of user text. For example,
        // medicationId 42 produces a DTO with MedicationId 42 and that fixed key.
        MedicationStrengthService service = (MedicationStrengthService) networkServiceCache.getNetworkService(MedicationStrengthService.class.getName());
        MedicationSearchDTO dto = new MedicationSearchDTO();
        dto.MedicationId = medicationId;
        dto.MedNameSearchKey = "MedStrengthRequest";
        service.FireReadMedicationStrengthListRequest(dto);
	}
	
	/**
	 * Service method to send product refill order status
	 * 
	 * @param p_OptionId
	 *            the option id
	 * @param p_Date
	 *            the reminder date & time
	 * @param p_SupplierUrl
	 *            the supplier URL
	 */
	@Override
	public void SendProductRefillStatusToServer(int p_OptionId, long p_Date, String p_SupplierUrl)
	{
        ((ProductRefillService) networkServiceCache.getNetworkService(ProductRefillService.class.getName())).FireProductRefillOptionSelectedRequest(CrudDtoBuilder.CreateProductRefillRequestDTO(p_OptionId, p_Date, p_SupplierUrl));
	}
	
	/**
	 * Service method for Learning library sync
	 */
	@Override
	public void QueueLearningLibrarySyncRequest()
	{
		System.out.println("Queue : QueueLearningLibrarySyncRequest...");
		// Sync parameters come from CreateLearningLibrarySyncRequestDTO; the caller passes
		// nothing.
		LearningLibraryService llService = (LearningLibraryService) networkServiceCache.getNetworkService(LearningLibraryService.class.getName());
		// Sync Learning library
		llService.FireLearningLibraryRequest(CrudDtoBuilder.CreateLearningLibrarySyncRequestDTO());
	}
	
	/**
	 * service method for save custom food item
	 */
	@Override
	public void QueueSaveCustomFoodRequest(final ElogFoodItemDTO p_FoodItemDTO)
	{
		((FoodService) networkServiceCache.getNetworkService(FoodService.class.getName())).FireAddCustomFoodRequest(CrudDtoBuilder.CreateFoodRequestDTO(p_FoodItemDTO));
	}
	
	/**
	 * service method for Create meal
	 */
	@Override
	public void QueueCreateMealRequest(final MealDTO p_MealDTO)
	{
		((MealService) networkServiceCache.getNetworkService(MealService.class.getName())).FireCreateMealRequest(p_MealDTO);
	}
	
	/**
	 * service method for Update meal
	 */
	@Override
	public void QueueUpdateMealRequest(final MealDTO p_MealDTO)
	{
		((MealService) networkServiceCache.getNetworkService(MealService.class.getName())).FireSaveMealRequest(p_MealDTO);
	}
	
	/**
	 * service method for Delete meal
	 */
	@Override
	public void QueueDeleteMealRequest(final MealDTO p_MealDTO)
	{
		((MealService) networkServiceCache.getNetworkService(MealService.class.getName())).FireDeleteMealRequest(p_MealDTO);
	}
	
	/**
	 * Service method for my food sync
	 */
	@Override
	public void QueueMyFoodSyncRequest()
	{
		System.out.println("Queue : QueueMyFoodSyncRequest...");
		// The food sync DTO is built fresh on each call, and FoodService reads the food list with
		// it. The custom food save goes through the same FoodService.
		SyncRequestDTO foodSyncRequestDTO = CrudDtoBuilder.CreateFoodSyncRequestDTO();
		// Sync my food
		((FoodService) networkServiceCache.getNetworkService(FoodService.class.getName())).FireReadFoodListRequest(foodSyncRequestDTO);
	}
	
	/**
	 * Service method to fire getRestaurantMenuToNutritionixServer
	 */
	@Override
	public void FireGetRestaurantMenuToNutritionixServer(final NutritionxFoodMenuRequestDTO p_FoodMenuRequestDTO)
	{
		((NutritionixGetMenuService) networkServiceCache.getNetworkService(NutritionixGetMenuService.class.getName())).FireReadMenuListByBrandRequest(p_FoodMenuRequestDTO);
	}
	
	/**
	 * Service method to GetRestaurantToNutritionixServer
	 */
	@Override
	public void FireGetRestaurantToNutritionixServer(DynamicUrlDTO p_DynamicUrlDTO)
	{
		((NutritionixGetRestuarantService) networkServiceCache.getNetworkService(NutritionixGetRestuarantService.class.getName())).FireReadRestaurantBrandsRequest(p_DynamicUrlDTO);
	}
	
	/**
	 * Service method to GetExpertQACategoryList
	 */
	@Override
	public void FireExpertQACategoryListReadRequest()
	{
        ((AskAnExpertCategoryService) networkServiceCache.getNetworkService(AskAnExpertCategoryService.class.getName())).FireReadCategoryListRequest();
	}
	
	/**
	 * Service method to FireReadQAListRequest
	 */
	@Override
	public void FireReadQAListRequest(final AskAnExpertRequestDTO p_AskAnExpertRequestDTO)
	{
        ((AskAnExpertQAService) networkServiceCache.getNetworkService(AskAnExpertQAService.class.getName())).FireReadQAListRequest(p_AskAnExpertRequestDTO);
	}
	
	/**
	 * service method to QueueHealthInfoRequest
	 */	
	@Override
	public void FireHealthInfoRequest(int healthInfoType)
	{
        // Wraps the bare type id in a HealthInfoTypeDTO. The id is passed through without any
        // range check, so its validity is up to the caller.
        HealthInfoService service = (HealthInfoService) networkServiceCache.getNetworkService(HealthInfoService.class.getName());
        HealthInfoTypeDTO dto = new HealthInfoTypeDTO();
        dto.HealthInfoTypeId =healthInfoType;
        service.FireReadHealthInfoRequest(dto);
	}
	

	/**
	 * service method QueueSaveHealthInfoRequest
	 */
	@Override
	public void FireCreateHealthInfoRequest(final HealthInfoSaveRequestDTO p_HealthInfoSaveDTO)
	{
        ((HealthInfoService) networkServiceCache.getNetworkService(HealthInfoService.class.getName())).FireCreateHealthInfoRequest(p_HealthInfoSaveDTO);
	}
	
	/**
	 * service method QueueReadSmartVisitDetails
	 */
	@Override
	public void FireReadSmartVisitDetails()
	{
        ((SmartVisitReportService) networkServiceCache.getNetworkService(SmartVisitReportService.class.getName())).FireReadSmartVisitDetailsRequest();
	}
	
	/**
	 * Service method QueueTriggerSmartVisitRequest
	 */
	@Override
	public void FireTriggerSmartVisitRequest(final SmartVisitTriggerRequestDTO p_SmartVisitRequestDTO)
	{
        ((SmartVisitReportService) networkServiceCache.getNetworkService(SmartVisitReportService.class.getName())).FireTriggerSmartVisitRequest(p_SmartVisitRequestDTO);
	}

	/**
	 * Service method QueueCreateSmartVisitScheduleRequest
	 */
	@Override
	public void FireCreateSmartVisitScheduleRequest(final SmartVisitScheduleLookUpDTO p_SmartVisitScheduleDTO)
	{   
        ((SmartVisitReportService) networkServiceCache.getNetworkService(SmartVisitReportService.class.getName())).FireCreateSmartVisitScheduleRequest(p_SmartVisitScheduleDTO);
	}	
	
	/**
	 * Service method QueueDeleteSmartVisitScheduleRequest
	 */
	@Override
	public void QueueDeleteSmartVisitScheduleRequest(final SmartVisitScheduleLookUpDTO p_SmartVisitScheduleDTO)
	{
		((SmartVisitReportService) networkServiceCache.getNetworkService(SmartVisitReportService.class.getName())).FireDeleteSmartVisitScheduleRequest(p_SmartVisitScheduleDTO);
	}	
	/**
	 * Service method QueueLearningLibrarySearchRequest
	 */
	@Override
	public void FireLearningLibrarySearchRequest(final LearningLibrarySearchRequestDTO p_learningLibraryRequestDTO)
	{
        ((LearningLibrarySearchService) networkServiceCache.getNetworkService(LearningLibrarySearchService.class.getName())).FireLearningLibrarySearchRequest(p_learningLibraryRequestDTO);
	}	
	
	/**
	 * Service method FireUpdateCredentialRequest
	 */
	@Override
	public void FireUpdateCredentialRequest(MobilePatientProfileRequestDTO p_PatientProfileRequestDTO)
	{
		((AccessCredentialService) networkServiceCache.getNetworkService(AccessCredentialService.class.getName())).FireUpdateCredentialRequest(p_PatientProfileRequestDTO);
	}

	/**
	 * Service method for FirePapInfoRequest
	 */
	@Override
	public void FirePapInfoRequest(final PAPRequestDTO p_papInfoRequestDTO)
	{
	    ((PAPService) networkServiceCache.getNetworkService(PAPService.class.getName())).FirePAPUpdateRequest(p_papInfoRequestDTO);
	}
	/**
	 * Queue MealScheduleUpdate entry List.
	 **/
	@Override
	public void QueueMealScheduleUpdateRequest(final MealScheduleRequestDTO p_MealScheduleRequestDTO)
	{
		((MealScheduleService) networkServiceCache.getNetworkService(MealScheduleService.class.getName())).FireMealScheduleUpdateRequest(p_MealScheduleRequestDTO);
	}
	
	/**
	 * Service method to FireSHealthDataRequest
	 */
	@Override
	public void FireSHealthDataRequest(final SHealthRequestDTO p_SHealthRequestDTO)
	{
        // Forwards the health data DTO to SHealthService with no queue changes.
        System.out.println("Queue : FireSHealthDataRequest....");   
        ((SHealthService) networkServiceCache.getNetworkService(SHealthService.class.getName())).FireUpdateSHealthDataRequest(p_SHealthRequestDTO);
	}
	
	/**
	 * Service method to QueueResourceAttributesRequest
	 */
	@Override
	public void QueueResourceAttributesRequest(final ResourceAttributeDTO p_ResourceAttributeDTO)
	{
		// Attribute updates and the attribute read in QueueGetResourcesAttributesRequest share
		// ResourceAttributesService.
		System.out.println("Queue : QueueResourceAttributesRequest....");   
		((ResourceAttributesService) networkServiceCache.getNetworkService(ResourceAttributesService.class.getName())).FireUpdateResourceAttributesRequest(p_ResourceAttributeDTO);
	}
	
	/**
	 * Reads resource attributes with the caller's sync DTO rather than one from CrudDtoBuilder.
	 */
	@Override
	public void QueueGetResourcesAttributesRequest(final SyncResourceAttributesRequestDTO p_SyncResourceAttributesRequestDTO)
	{
		((ResourceAttributesService) networkServiceCache.getNetworkService(ResourceAttributesService.class.getName())).FireGetResourceAttributesRequest(p_SyncResourceAttributesRequestDTO);
	}
	/**
	 * Service method QueueUnScribeExternalTrackerRequest
	 */
	@Override
	public void FireUnscribeExternalActivityTrackerRequest(final UnSubscribeRequestDTO p_UnScribeTrackerRequestDTO)
	{
        // Unsubscribing an external tracker goes through ExternalActivityTrackerService, the same
        // service that receives tracker status in QueueActivitiyTrackerStatusRequest.
        System.out.println("Queue : UnsuscribeExternalTracker....");   
        ((ExternalActivityTrackerService) networkServiceCache.getNetworkService(ExternalActivityTrackerService.class.getName())).FireUnSubscribeExternalActivityTrackerRequest(p_UnScribeTrackerRequestDTO);
    }
    
    /**
     * Service method QueueUnScribeCGMRequest
     */
    @Override
    public void QueueUnscribeCGMRequest()
    {
        // A CGM disconnect takes no DTO; ExternalCGMService is fired with no arguments.
        System.out.println("Queue : UnsuscribeCGM....");   
        ((ExternalCGMService) networkServiceCache.getNetworkService(ExternalCGMService.class.getName())).FireDisconnectCGMRequest();
	}
	
    @Override
    public void QueueActivitiyTrackerStatusRequest(final ActivitiyTrackerRequestDTO p_ActivitiyTrackerRequestDTO)
    {
		// The tracker status DTO is sent through
		// ExternalActivityTrackerService.FireSHealthSyncStatusRequest.
		System.out.println("Queue : QueueActivitiyTrackerStatusRequest....");
		((ExternalActivityTrackerService) networkServiceCache.getNetworkService(ExternalActivityTrackerService.class.getName())).FireSHealthSyncStatusRequest(p_ActivitiyTrackerRequestDTO);
	}
	
	/**
	 * Service method for updating expert question answer as read flag in server DB
	 */
	@Override
	public void QueueUpdateExpertQAStatus(final QAStatusRequestDTO p_QAStatusRequestDTO)
	{
		// Marks expert answers as read on the server using the caller's QA status DTO.
		System.out.println("Queue : QueueUpdateExpertQAStatus....");
        ((ExpertQAStatusService) networkServiceCache.getNetworkService(ExpertQAStatusService.class.getName())).FireUpdateExpertQAStatusRequest(p_QAStatusRequestDTO);
	}
	
	/**
	 * service method for save appointment
	 */
	@Override
	public void FireAppointmentRequest(final AppointmentRequestDTO p_AppointmentRequestDTO)
	{
        ((AppointmentService) networkServiceCache.getNetworkService(AppointmentService.class.getName())).FireSaveAppointmentRequest(p_AppointmentRequestDTO);
	}
	
	/**
	 * The BG meter's last sync time is sent as a new meter entry through
	 * FireCreateMeterEntryRequest, not as an update.
	 */
	@Override
	public void FireUpdateMeterLastSyncDateTime(final BGMeterLookUpDTO p_MeterLookUpDTO)
	{
        ((MeterService) networkServiceCache.getNetworkService(MeterService.class.getName())).FireCreateMeterEntryRequest(p_MeterLookUpDTO);
    }
    
    /**
     * Weight meter counterpart, also sent as a create call on WeightMeterService.
     */
    @Override
    public void FireWeightMeterLastSyncDateTime(final WeightMeterLookUpDTO p_WeightMeterLookUpDTO)
    {
        ((WeightMeterService) networkServiceCache.getNetworkService(WeightMeterService.class.getName())).FireCreateWeightMeterEntryRequest(p_WeightMeterLookUpDTO);
	}
	
	/**
	 * BP meter counterpart on BPMeterService, following the same create-entry pattern as the BG
	 * and weight meters.
	 */
	@Override
	public void FireUpdateOmronBPMeterLastSyncDateTime(final BPMeterLookUpDTO p_BPMeterLookUpDTO)
	{
        ((BPMeterService) networkServiceCache.getNetworkService(BPMeterService.class.getName())).FireCreateBPMeterEntryRequest(p_BPMeterLookUpDTO);
	}
	
	/**
	 * Forwards the dynamic URL DTO to FatSecretFoodItemSearchService.
	 */
	@Override
	public void FireReadFoodItemSearchRequest(DynamicUrlDTO p_DynamicUrlDTO)
	{        
		((FatSecretFoodItemSearchService) networkServiceCache.getNetworkService(FatSecretFoodItemSearchService.class.getName())).FireReadFoodItemSearchRequest(p_DynamicUrlDTO);
	}
	
    public void FireReadCalorieMamaFoodItemSearchRequest(DynamicUrlDTO p_DynamicUrlDTO)
    {        
		((CaloriemamaFoodItemSearchService) networkServiceCache.getNetworkService(CaloriemamaFoodItemSearchService.class.getName())).FireReadFoodItemSearchRequest(p_DynamicUrlDTO);
	}
	
	/**
	 * Carb targets share MealScheduleService with the meal schedule update.
	 */
	@Override
	public void QueueCarbTargetUpdateRequest(final PatientCarbTargetRequestDTO p_PatientCarbTargetRequestDTO)
	{
		((MealScheduleService) networkServiceCache.getNetworkService(MealScheduleService.class.getName())).FireCarbTargetUpdateRequest(p_PatientCarbTargetRequestDTO);
	}
    
	@Override
	public void FirePatientConsentRequest(final PatientConsentRequestDTO p_PatientConsentRequestDTO)
	{
	    System.out.println("Queue : FirePatientConsentRequest...");  
	    ((PatientCommunityConsentService) networkServiceCache.getNetworkService(PatientCommunityConsentService.class.getName())).FireCommunityConsentAcceptedRequest();
	}

	/**
     * Service method to save product feedback
     */
    @Override
    public void FireProductFeedbackRequest(final ProductFeedbackRequestDTO p_ProductFeedbackRequestDTO)
    {
        ((ProductFeedbackService) networkServiceCache.getNetworkService(ProductFeedbackService.class.getName())).FireSaveProductFeedbackRequest(p_ProductFeedbackRequestDTO);
    }
    
    /**
     * Service method to Queue Save Smart Visit Recipient Request
     */
    @Override
    public void FireSaveSmartVisitRecipientRequest(final SmartVisitRecipientDTO p_SmartVisitRecipientDTO)
    {
        ((SmartVisitRecipientService) networkServiceCache.getNetworkService(SmartVisitRecipientService.class.getName())).FireCreateSmartVisitRecipientRequest(p_SmartVisitRecipientDTO);
    }
    
    /**
     * Service method to Queue Save Subscription service request
     */
    @Override
    public void FireSaveSubscriptionRequest(final InAppSubscriptionRequestLookUpDTO p_InAppSubscriptionRequestLookUpDTO)
    {
        ((InAppPurchaseService) networkServiceCache.getNetworkService(InAppPurchaseService.class.getName())).FireSaveSubscriptionRequest(p_InAppSubscriptionRequestLookUpDTO);
    }
	
	/**
	 * Service method to FireQueueCurriculumLessonProgressRequest
	 */
	@Override
	public void FireStartCurriculumLessonRequest(final CurriculumLessonProgressRequestDTO p_CurriculumLessonProgressRequestDTO)
	{
		// Start and complete both send a CurriculumLessonProgressRequestDTO to CurriculumService.
		// The DPP methods below mirror them with an unlock-progress DTO on DPPCurriculumService.
		System.out.println("Queue : QueueCurriculumLessonProgressRequest....");
		((CurriculumService) networkServiceCache.getNetworkService(CurriculumService.class.getName())).FireStartCurriculumLessonRequest(p_CurriculumLessonProgressRequestDTO);
	}
	
	/**
	 * Service method to FireQueueCurriculumLessonProgressRequest
	 */
	@Override
	public void FireCompleteCurriculumLessonRequest(final CurriculumLessonProgressRequestDTO p_CurriculumLessonProgressRequestDTO)
	{
		// Completion goes to the same CurriculumService as the lesson start, on its own fire
		// method.
		System.out.println("Queue : QueueCurriculumLessonProgressRequest....");
		((CurriculumService) networkServiceCache.getNetworkService(CurriculumService.class.getName())).FireCompleteCurriculumLessonRequest(p_CurriculumLessonProgressRequestDTO);
	}
	
	
	/**
	 * Service method FireStartDPPCurriculumLessonRequest
	 */
	@Override
	public void FireStartDPPCurriculumLessonRequest(final CurriculumUnlockProgressRequestDTO p_CurriculumUnlockProgressRequestDTO)
	{
		// DPP lesson start, on DPPCurriculumService with a CurriculumUnlockProgressRequestDTO.
		System.out.println("Queue : QueueCurriculumUnlockProgressRequest....");
		((DPPCurriculumService) networkServiceCache.getNetworkService(DPPCurriculumService.class.getName())).FireStartCurriculumLessonRequest(p_CurriculumUnlockProgressRequestDTO);
	}
	/**
	 * Service method FireCompleteDPPCurriculumLessonRequest
	 */
	@Override
	public void FireCompleteDPPCurriculumLessonRequest(final CurriculumUnlockProgressRequestDTO p_CurriculumUnlockProgressRequestDTO)
	{
		// DPP lesson completion, paired with the start above on the same service.
		System.out.println("Queue : QueueCurriculumUnlockProgressRequest....");
		((DPPCurriculumService) networkServiceCache.getNetworkService(DPPCurriculumService.class.getName())).FireCompleteCurriculumLessonRequest(p_CurriculumUnlockProgressRequestDTO);
	}
	
	
	/**
	 * Service method FireUpdateIOBSettingsRequest
	 */
	@Override
	public void FireUpdateIOBSettingsRequest(final MobileMedPrescriptionIOBValuesUpdateRequestDTO p_MobileMedPrescriptionIOBValuesUpdateRequestDTO)
	{
		// IOB values for a prescription go to IOBConfigurationService unchanged.
		System.out.println("Queue : QueueMobileMedPrescriptionIOBValuesUpdateRequest....");
		((IOBConfigurationService) networkServiceCache.getNetworkService(IOBConfigurationService.class.getName())).FireUpdateIOBConfigurationRequest(p_MobileMedPrescriptionIOBValuesUpdateRequestDTO);
	}
	
    /**
     * Service method for weekly challenge information
     */
	@Override
	public void FireWeeklyChallengeStartRequest()
	{
		((WeeklyChallengeService) networkServiceCache.getNetworkService(WeeklyChallengeService.class.getName())).FireStartWeeklyChallengeRequest(CrudDtoBuilder.CreateSyncUpdatesRequestDTO());
	}
    
    /**
     * Sends a freshly constructed CancelWeeklyChallengeDTO, so no caller data is included.
     * FireWeeklyChallengeStartPopUpViewedRequest does the same with a new pop-up DTO.
     */
    @Override
    public void QueueWeeklyChallengeCancelNotificationRequest()
    {        
        ((WeeklyChallengeService) networkServiceCache.getNetworkService(WeeklyChallengeService.class.getName())).FireCancelWeeklyChallengeNotificationRequest(new CancelWeeklyChallengeDTO());
    }
     
	@Override
	public void FireWeeklyChallengeStartPopUpViewedRequest()
	{
		((WeeklyChallengeService) networkServiceCache.getNetworkService(WeeklyChallengeService.class.getName())).FireWeeklyChallengePopUpViewedRequest(new WeeklyChallengePopUpDTO());
	}	
	
	/**
	 * Linking an external login goes through AccessCredentialService, which also handles
	 * credential updates and FireCreateCredentialRequest.
	 */
	@Override
	public void FireLinkExternalAccountRequest(ExternalLoginRequestDTO p_ExternalLoginRequestDTO)
    {
        ((AccessCredentialService) networkServiceCache.getNetworkService(AccessCredentialService.class.getName())).FireLinkExternalAccountRequest(p_ExternalLoginRequestDTO);
    }	
		
	/**
	 * The provider request detail is forwarded to OTCToRxUpgradeService.
	 * FireGetPrescriptionRequest uses the same service with no DTO.
	 */
	@Override
	public void FireOTCToRxAddProRequest(OTCToRxProviderRequestDetailDTO p_OTCToRxProviderRequestDetailDTO)
	{
        ((OTCToRxUpgradeService) networkServiceCache.getNetworkService(OTCToRxUpgradeService.class.getName())).FireSendAddProviderRequestRequest(p_OTCToRxProviderRequestDetailDTO);
	}
	
	@Override
	public void FireGetPrescriptionRequest()
	{
		((OTCToRxUpgradeService) networkServiceCache.getNetworkService(OTCToRxUpgradeService.class.getName())).FireSaveProviderRequestsRequest();
	}
	
	@Override
	public void FireCreateCredentialRequest(CreateLoginForExternalUserDTO k_CreateLoginForExternalUserDTO)
	{
		((AccessCredentialService) networkServiceCache.getNetworkService(AccessCredentialService.class.getName())).FireCreateCredentialRequest(k_CreateLoginForExternalUserDTO);
	}
	
	@Override
	public void SendBPElogEntryToServer(final BPElogEntry p_BPElogEntry)
	{
		// Unlike the diabetes single-entry send, there is no create-versus-update branch here; one
		// create-or-update call handles both cases.
		ELogBPEntryDTO bpElogBPEntryDTO = BPQueuryEnricherFactoryLocator.GetBPQueryEnricherFactory().GetBpDomainToDtoObjectConverter().ConvertToBPEntryDTO(p_BPElogEntry);		
		
		((BPEntryService) networkServiceCache.getNetworkService(BPEntryService.class.getName())).FireCreateUpdateElogEntryRequest(bpElogBPEntryDTO);
	}

	@Override
	public void SendWeightElogEntryToServer(final WeightElogEntry p_WeightElogEntry)
	{
		// Weight counterpart: the entry is converted with the weight converter and sent through
		// one create-or-update call on WeightEntryService.
		ELogWeightEntryDTO WeightElogWeightEntryDTO = WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory().GetWeightDomainToDtoObjectConverter().ConvertToWeightEntryDTO(p_WeightElogEntry);
        ((WeightEntryService) networkServiceCache.getNetworkService(WeightEntryService.class.getName())).FireCreateUpdateWeightEntryRequest(WeightElogWeightEntryDTO);
	}
	
	/**
	 * The language update is sent through PatientAdditionalInfoService with the caller's
	 * LanguageLookUpDTO.
	 */
	@Override
	public void QueueApplicationLanguageUpdateRequest(final LanguageLookUpDTO p_PatientAdditionalInfoRequestDto)
	{		
        ((PatientAdditionalInfoService) networkServiceCache.getNetworkService(PatientAdditionalInfoService.class.getName())).FireUpdateApplicationLanguageRequest(p_PatientAdditionalInfoRequestDto);
	}
	
	/**
	 * The height and weight read takes no DTO; the save below takes the caller's entry.
	 */
	@Override
	public void FireReadHeightWeightRequest()
	{
        ((HeightWeightEntryService) networkServiceCache.getNetworkService(HeightWeightEntryService.class.getName())).FireReadHeightWeightRequest();
	}
	
	@Override
	public void FireSaveHeightWeightRequest(final HeightWeightEntryDTO p_HeightWeightEntryDTO)
	{
        ((HeightWeightEntryService) networkServiceCache.getNetworkService(HeightWeightEntryService.class.getName())).FireSaveHeightWeightRequest(p_HeightWeightEntryDTO);
	}
	
	/**
	 * Creating and stopping a weight goal share WeightGoalEntryService and the
	 * WeightGoalEntryLookUpDTO type.
	 */
	@Override
	public void FireCreateWeightGoalEntryRequest(final WeightGoalEntryLookUpDTO p_WeightGoalEntryLookUpDTO)
	{
        ((WeightGoalEntryService) networkServiceCache.getNetworkService(WeightGoalEntryService.class.getName())).FireCreateWeightGoalEntryRequest(p_WeightGoalEntryLookUpDTO);
	}
	
	
	@Override
	public void QueueStopWeightGoalEntryRequest(final WeightGoalEntryLookUpDTO p_WeightGoalEntryLookUpDTO)
	{
        ((WeightGoalEntryService) networkServiceCache.getNetworkService(WeightGoalEntryService.class.getName())).FireStopWeightGoalEntryRequest(p_WeightGoalEntryLookUpDTO);
	}
	
	/**
	 * The weight goal reminder read takes no DTO; the update below sends the caller's reminder
	 * DTO.
	 */
	@Override
	public void FireReadWeightGoalReminderRequest()
	{
        ((WeightGoalReminderService) networkServiceCache.getNetworkService(WeightGoalReminderService.class.getName())).FireReadWeightGoalReminderRequest();
	}
	
	@Override
	public void FireUpdateWeightGoalReminderRequest(final WeightGoalReminderRequestDTO p_WeightGoalReminderRequestDTO)
	{
        ((WeightGoalReminderService) networkServiceCache.getNetworkService(WeightGoalReminderService.class.getName())).FireUpdateWeightGoalReminderRequest(p_WeightGoalReminderRequestDTO);
	}

	/**
	 * Saving imported meds and updating their sync status both go through ImportedMedsService.
	 */
	@Override
	public void FireSaveImportedMedsRequest(final ImportedMedsRequestDTO p_ImportedMedsRequestDTO)
	{
        ((ImportedMedsService) networkServiceCache.getNetworkService(ImportedMedsService.class.getName())).FireSaveImportedMedsRequest(p_ImportedMedsRequestDTO);
	}
	
	@Override
	public void FireUpdateImportedMedSyncStatusRequest(final ImportedMedicationSyncStatusRequestDTO p_ImportedMedicationSyncStatusRequestDTO)
	{
        ((ImportedMedsService) networkServiceCache.getNetworkService(ImportedMedsService.class.getName())).FireUpdateImportedMedSyncStatusRequest(p_ImportedMedicationSyncStatusRequestDTO);
	}
	
	/**
	 * Upload and fetch share FoodItemImageService and the FoodItemImageRequestDTO type.
	 */
	@Override
	public void QueueFoodImageUploadRequest(final FoodItemImageRequestDTO p_FoodImageRequestDTO)
	{
        ((FoodItemImageService) networkServiceCache.getNetworkService(FoodItemImageService.class.getName())).FireSaveFoodItemImageRequest(p_FoodImageRequestDTO);
	}
	
	@Override
	public void QueueGetFoodImageRequest(final FoodItemImageRequestDTO p_FoodItemImageRequestDTO)
	{
        ((FoodItemImageService) networkServiceCache.getNetworkService(FoodItemImageService.class.getName())).FireGetFoodItemImageRequest(p_FoodItemImageRequestDTO);
	}
	
	/**
	 * Queue sync Diabetes bp entry List.
	 **/
	@Override
	public void QueueBPElogSyncRequest()
	{
		// Builds the BP sync DTO with CreateBPELogBPSyncRequestDTO and reads the BP list through
		// BPEntryService, the same service used for BP sends.
		SyncRequestDTO bpSyncRequestDTO = CrudDtoBuilder.CreateBPELogBPSyncRequestDTO();
		// Sync BP Elog
		((BPEntryService) networkServiceCache.getNetworkService(BPEntryService.class.getName())).FireReadBPElogEntryListRequest(bpSyncRequestDTO);
	}
	
	/**
	 * Queue sync Diabetes bp Feedbackmessage List.
	 *
	 * @param p_FeedbackId
	 */
	@Override
	public void QueueBPFeedbackMessageRequest(int p_FeedbackId)
	{
		// A null DTO from the BP feedback builder means no request is fired.
		FeedbackMessageRequestDTO feedbackMessageDto = CrudDtoBuilder.CreateBPFeedbackMessageRequestDTO(p_FeedbackId);
		if (feedbackMessageDto == null)
			return;
		((BPFeedbackMessageService) networkServiceCache.getNetworkService(BPFeedbackMessageService.class.getName())).FireFeedbackBPMessageRequest(feedbackMessageDto);
		
	}

	/**
	 * Queue sync Weight Elog entry List.
	 **/
	@Override
	public void QueueWeightElogSyncRequest()
	{
		// The weight sync DTO comes from CreateWeightELogWeightSyncRequestDTO and is read through
		// WeightEntryService.
		SyncRequestDTO weightSyncRequestDTO = CrudDtoBuilder.CreateWeightELogWeightSyncRequestDTO();
		// Sync weight Elog
		((WeightEntryService) networkServiceCache.getNetworkService(WeightEntryService.class.getName())).FireReadWeightEntryListRequest(weightSyncRequestDTO);
	}
	
	/**
	 * Queue sync Weight Feedbackmessage List.
	 * 
	 * @param p_FeedbackId
	 */
	@Override
	public void QueueWeightFeedbackMessageRequest(int p_FeedbackId)
	{
		// Same null guard as the other feedback message requests, on WeightFeedbackMessageService.
		FeedbackMessageRequestDTO weightfeedbackMessageDto = CrudDtoBuilder.CreateWeightFeedbackMessageRequestDTO(p_FeedbackId);
		
		if (weightfeedbackMessageDto == null)
			return;
		((WeightFeedbackMessageService) networkServiceCache.getNetworkService(WeightFeedbackMessageService.class.getName())).FireFeedbackWeightMessageRequest(weightfeedbackMessageDto);
	}
	
	/**
	 * Request to get Patient Chat Groups
	 */
	@Override
	public void FireReadPatientChatGroupDetails()
	{		
        ((PatientChatService) networkServiceCache.getNetworkService(PatientChatService.class.getName())).FireReadPatientChatGroupDataRequest();
	}
	
	/**
	 * Saves the chat group id DTO. FireReadPatientChatGroupDetails reads group details through the
	 * same PatientChatService.
	 */
	@Override
	public void FireSavePatientChatGroupId(PatientChatGroupCreateRequestDTO p_PatientChatGroupCreateRequestDTO) 
	{
        ((PatientChatService) networkServiceCache.getNetworkService(PatientChatService.class.getName())).FireSavePatientChatGroupIdDataRequest(p_PatientChatGroupCreateRequestDTO);
	}
	
	/**
     * Service method to handle Terms And Conditions Update request
     */
    @Override
    public void  QueueTermsAndConditionUpdateRequest()
    {   
        ((TermsAndConditionsService) networkServiceCache.getNetworkService(TermsAndConditionsService.class.getName())).FireUpdateTermsAndConditionsStatusRequest();
    }
    
    /**
     * Service method to get and authenticate Reset password request
     */
    @Override
    public void QueueValidateResetTokenRequest(ResetTokenDTO p_ResetTokenDTO)
    {
        // Only lifts a pause before validating the token. It neither clears the async queue nor
        // pauses the sync queue, unlike the other password paths.
        if (requestQueueHandler.AreQueuesPaused())
            requestQueueHandler.ResumeQueues();       
        ((ResetTokenValidationService) networkServiceCache.getNetworkService(ResetTokenValidationService.class.getName())).FireValidateResetPasswordTokenRequest(p_ResetTokenDTO);
    }
    
    /**
     * The AGP graph read forwards the caller's request DTO unchanged.
     */
    @Override
    public void FireReadAGPGraphDataRequest(final AgpGraphRequestDTO p_AgpGraphRequestDTO)
    {
		((AGPGraphService) networkServiceCache.getNetworkService(AGPGraphService.class.getName())).FireReadAGPGraphDataRequest(p_AgpGraphRequestDTO);

    }
    
    @Override
    public void FireActivateLoginRequest(final DeepLinkRegistrationDTO p_DeepLinkRegistrationDTO)
    {
    	 // Deep-link activation has no queue reset. Only the application-type check applies: type
    	 // 3 goes to OTRLoginActivationService, anything else to LoginActivationService.
    	 if ( MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3 )
         {
             ((OTRLoginActivationService) networkServiceCache.getNetworkService(OTRLoginActivationService.class.getName())).FireActivateOTRLoginRequest(p_DeepLinkRegistrationDTO);
         }
 		else
         {
             ((LoginActivationService) networkServiceCache.getNetworkService(LoginActivationService.class.getName())).FireActivateLoginRequest(p_DeepLinkRegistrationDTO);
         }  	    	
    }
	/**
	 * Request Symptom Tracker Entry
	 */
	@Override
	public void QueueSymptomTrackerEntryRequest(final SymptomTrackerRequestDTO p_SymptomTrackerRequestDTO)
	{
        ((SymptomTrackerEntryService) networkServiceCache.getNetworkService(SymptomTrackerEntryService.class.getName())).FireSaveSymptomEntryRequest(p_SymptomTrackerRequestDTO);
    }
    
    /**
     * Queue sync Symptom Tracker entry List.
     **/
    @Override
    public void QueueSymptomTrackerSyncRequest()
    {
    	// The symptom entry list is read with the DTO returned by CreateSymptomSyncRequestDTO.
    	System.out.println("Queue : SymptomTrackrSyncRequest...");
    	CrudDtoBuilder.CreateSymptomTrackerSyncRequestDTO();
        // Sync Symptom Tracker
        ((SymptomTrackerEntryService) networkServiceCache.getNetworkService(SymptomTrackerEntryService.class.getName())).FireReadSymptomEntryListRequest(CrudDtoBuilder.CreateSymptomSyncRequestDTO());
    }

	/**
     * Queue sync Symptom feedback message.
     *
     * @param p_FeedbackId
     */
    @Override
    public void QueueSymptomTrackerFeedbackMessageRequest(int p_FeedbackId)
    {
        // When the symptom feedback builder returns null, SymptomFeedbackMessageService is never
        // contacted.
        FeedbackMessageRequestDTO feedbackMessageDto = CrudDtoBuilder.CreateSymptomTrackerFeedbackMessageRequestDTO(p_FeedbackId);
        
        if (feedbackMessageDto == null)
            return;
        ((SymptomFeedbackMessageService) networkServiceCache.getNetworkService(SymptomFeedbackMessageService.class.getName())).FireFeedbackSymptomMessageRequest(feedbackMessageDto);
    }
    /**
     * Read feedback Image Attributes
     *
     */
    @Override
    public void QueueSymptomTrackerFeedbackImageAttributesRequest(int p_TabCategoryId)
    {
        // Symptom image attributes follow the same null-guard pattern as the diabetes, BP and
        // weight variants.
        System.out.println("Queue : QueueSymptomFeedbackImageAttributesRequest...");
        FeedbackImageRequestDTO  feedbackImageRequestDTO = CrudDtoBuilder.CreateSymptomFeedbackImageRequestDTO(p_TabCategoryId);
        if (feedbackImageRequestDTO == null)
            return;
        ((SymptomFeedbackImageService) networkServiceCache.getNetworkService(SymptomFeedbackImageService.class.getName())).FireSymptomFeedbackImageRequest(feedbackImageRequestDTO);
    }
    
    /**
     * Download bulk symptom feedback image files
     */
    @Override
    public void FireSymptomTrackerFeedbackImageDownloadRequests()
    {
        // Same download loop as the other feedback image methods, driven by the symptom feedback
        // image DAO.
        IWDObjectList imagesList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getSymptomFeedbackImageResponseUnitDAO().GetDownloadRequiredSymptomFeedbackImageCategoryListQueryDTO();
        if (imagesList == null)
            return;

        for (int listIndex = 0; listIndex < imagesList.Count(); listIndex++)
        {
            FileDownloadDTO fileDownloadDTO =
                    CrudDtoBuilder.CreateSymptomFeedbackImageFileDownloadDTO((SymptomFeedbackImageResponseUnitDTO)imagesList.GetItem(listIndex));
            if (fileDownloadDTO == null)
                continue;
            FileDownloadService service = (FileDownloadService) networkServiceCache.getNetworkService(FileDownloadService.class.getName());
            System.out.println("Queue : FireFileDownloadRequest... for " + fileDownloadDTO.FileName);
            service.FireFileDownloadRequest(fileDownloadDTO);

        }
    }
    
    /**
     * Creating, modifying and restarting a strip subscription each use a separate service, but all
     * three take the TestStripSubscriptionRequestDTO type.
     */
    @Override
    public void FireCreateStipSubscriptionRequest(final TestStripSubscriptionRequestDTO p_TestStripSubscriptionRequestDTO) {
    	((StripsSubscriptionService) networkServiceCache.getNetworkService(StripsSubscriptionService.class.getName())).FireCreateSubscriptionRequest(p_TestStripSubscriptionRequestDTO);
    }

	@Override
	public void FireModifyStripSubscriptionRequest(final TestStripSubscriptionRequestDTO p_SubscriptionRequestDTO){
		((ModifyStripsSubscriptionService) networkServiceCache.getNetworkService(ModifyStripsSubscriptionService.class.getName())).FireModifySubscriptionRequest(p_SubscriptionRequestDTO);
	}

    @Override
    public void FireRestartStripSubscriptionRequest(final TestStripSubscriptionRequestDTO p_SubscriptionRequestDTO){
        ((RestartStripsSubscriptionService) networkServiceCache.getNetworkService(RestartStripsSubscriptionService.class.getName())).FireRestartStripsSubscriptionRequest(p_SubscriptionRequestDTO);
    }
	
	/**
	 * Cancellation sends no DTO.
	 */
	@Override
	public void FireCancelStripSubscriptionRequest(){
		((CancelStripsSubscriptionService) networkServiceCache.getNetworkService(CancelStripsSubscriptionService.class.getName())).FireCancelStripsSubscriptionRequest();
	}
	
	/**
	 * Placing an order sends the caller's OrderStripsRequestDTO; FireCancelOrderStripsRequest
	 * sends none.
	 */
	@Override
	public void FirePlaceOrderStripsRequest(final OrderStripsRequestDTO p_OrderStripsRequestDTO){
		((StripsOrderService) networkServiceCache.getNetworkService(StripsOrderService.class.getName())).FireSavePlaceOrderDetailsRequest(p_OrderStripsRequestDTO);
	}
	
	@Override
	public void FireCancelOrderStripsRequest(){
		((StripsCancelOrderService) networkServiceCache.getNetworkService(StripsCancelOrderService.class.getName())).FireCancelOrderRequestRequest();
	}
	
	/**
	 * Postponing a shipment and changing its address both go through
	 * PostponeStripsShipmentService.
	 */
	@Override
	public void FirePostponeShipmentRequest(final PostponeShipmentRequestDTO p_PostponeShipmentRequestDTO){
		((PostponeStripsShipmentService) networkServiceCache.getNetworkService(PostponeStripsShipmentService.class.getName())).FirePostponeStripsShipmentRequestRequest(p_PostponeShipmentRequestDTO);
	}

	@Override
	public void FireModifyShippmentAddressRequest(final ModifyShipmentAddressRequestDTO p_ModifyShipmentAddressRequestDTO){
		((PostponeStripsShipmentService) networkServiceCache.getNetworkService(PostponeStripsShipmentService.class.getName())).FireModifyShipmentAddressRequest(p_ModifyShipmentAddressRequestDTO);
	}

    /**
     * Saves a rating on AppRatingService, which also serves the app rating list sync.
     */
    @Override
    public void FireSaveAppRatingRequest(final AppRatingRequestDTO p_AppRatingRequestDTO)
    {
        ((AppRatingService) networkServiceCache.getNetworkService(AppRatingService.class.getName())).FireSaveAppRatingRequest(p_AppRatingRequestDTO);
    }

    /**
     * The ShipmentAddressDTO type used here is also sent by FireOnBoardingShippingAddressRequest
     * to a different service.
     */
    @Override
    public void FireValidateShippingAddressRequest(final ShipmentAddressDTO p_ShipmentAddressDTO){
		((StripsShipmentAddressValidationService) networkServiceCache.getNetworkService(StripsShipmentAddressValidationService.class.getName())).FireValidateShipmentAddressRequest(p_ShipmentAddressDTO);
	}
	
	/**
	 * The address lookup DTO goes unchanged to AddressAutoPopulateService.
	 */
	@Override
	public void FireReadAddressAutoPopulateItemSearchRequest(final AddressAutoPopulateRequestDTO p_AddressAutoPopulateRequestDTO)
	{      
	    ((AddressAutoPopulateService) networkServiceCache.getNetworkService(AddressAutoPopulateService.class.getName())).FireReadAddressAutoPopulateItemSearchRequest(p_AddressAutoPopulateRequestDTO);
	}
	
	/**
	 * The refill shipping date request is forwarded to its own service.
	 */
	@Override
	public void FireRefillStripsShipmentDateRequest(final RefillShippingDateRequestDTO p_RefillShippingDateRequestDTO)
	{
		((RefillStripsShipmentDateDetailsService) networkServiceCache.getNetworkService(RefillStripsShipmentDateDetailsService.class.getName())).FireRefillStripsShipmentDateRequest(p_RefillShippingDateRequestDTO);
	}
	
	/**
	 * This is one of five eligibility checks in this class, each on its own service, and none of
	 * them touch the queues.
	 */
	@Override
	public void FireIsUserEligibleRequest(final IsEligibleRequestDTO p_IsEligibleRequestDTO)
	{
		((IsUserEligibilityService) networkServiceCache.getNetworkService(IsUserEligibilityService.class.getName())).FirecheckUserEligibilityRequest(p_IsEligibleRequestDTO);
	}
	
	@Override
	public void FireCheckRegistrationEligibilityCheckRequest(final ProspectUserEligibilityRequestLookUpDTO p_RequestDTO)
	{
		((ProspectUserEligibilityService) networkServiceCache.getNetworkService(ProspectUserEligibilityService.class.getName())).FirecheckProspectUserEligibilityRequest(p_RequestDTO);
	}
	
	/**
	 * The ESI check and the app-launch ESI check take the same DTO type but go to different
	 * services.
	 */
	@Override
	public void FireESIEligibilityCheckRequest(final ESIEligibilityRequestDTO p_ESIEligibilityRequestDTO)
	{
		((ESIEligibilityCheckService) networkServiceCache.getNetworkService(ESIEligibilityCheckService.class.getName())).FirecheckESIEligibilityRequest(p_ESIEligibilityRequestDTO);
	}
	
	@Override
	public void FireAppLaunchESIEligibilityCheckRequest(final ESIEligibilityRequestDTO p_ESIEligibilityRequestDTO)
	{
		((AppLaunchESIEligibilityCheckService) networkServiceCache.getNetworkService(AppLaunchESIEligibilityCheckService.class.getName())).FirecheckESIEligibilityRequest(p_ESIEligibilityRequestDTO);
	}
	
	@Override
	public void FireCheckLoginActivationEligibilityCheckRequest(final DeepLinkEligibilityRequestLookUpDTO p_RequestDTO)
	{
		((DeepLinkUserEligibilityService) networkServiceCache.getNetworkService(DeepLinkUserEligibilityService.class.getName())).FirecheckDeepLinkUserEligibilityRequest(p_RequestDTO);
	}
	
	/**
	 * Reading the quiz questions takes no DTO; saving answers below sends the caller's answers.
	 */
	@Override
	public void FireReadIDCQuizQuestionsRequest()
	{
		((IDCQuizService) networkServiceCache.getNetworkService(IDCQuizService.class.getName())).FireReadIDCQuizQuestionsRequest();
	}
	
	@Override
	public void FireSaveIDCQuizAnswersRequest(final IDCQuizAnswersRequestDTO p_SaveRequestDTO)
	{
		((IDCQuizService) networkServiceCache.getNetworkService(IDCQuizService.class.getName())).FireSaveIDCQuizAnswersRequest(p_SaveRequestDTO);
	}
	
	/**
	 * Fetching the survey questions and saving survey answers share PsychoSocialSurveyService.
	 */
	@Override
	public void FireGetPsychosocialSurveyQuestionsRequest(final PsychoSocialSurveyRequestDTO p_PsychoSocialSurveyRequestDTO)
	{
		((PsychoSocialSurveyService) networkServiceCache.getNetworkService(PsychoSocialSurveyService.class.getName())).FireGetPsychoSocialSurveyQuestionsRequest(p_PsychoSocialSurveyRequestDTO);
	}

	@Override
	public void FireSavePsychosocialSurveyRequest(final PsychoSocialSurveySaveRequestDTO p_PsychoSocialSurveySaveRequestDTO)
	{
		((PsychoSocialSurveyService) networkServiceCache.getNetworkService(PsychoSocialSurveyService.class.getName())).FireSavePsychoSocialSurveyRequest(p_PsychoSocialSurveySaveRequestDTO);
	}
	/**
	* Queue Activity Feedback message.
	* <p>
	* @param p_FeedbackId -
	*/
	@Override
	public void QueueActivityFeedbackMessageRequest(int p_FeedbackId)
	{
	   // A null DTO from the activity feedback builder ends the call.
	   final FeedbackMessageRequestDTO feedbackMessageDto = CrudDtoBuilder.CreateActivityFeedbackMessageRequestDTO(p_FeedbackId);
	   if (feedbackMessageDto == null)
	     return;
	   ((ActivityFeedbackMessageService) networkServiceCache.getNetworkService(ActivityFeedbackMessageService.class.getName())).FireFeedbackActivityMessageRequest(feedbackMessageDto);
	}
	   
	/**
	* Read Activity feedback Image Attributes
	* <p>
	*/
	@Override
	public void QueueActivityFeedbackImageAttributesRequest(final int p_ActivityFeedbackId)
	{
	   System.out.println("Queue : QueueActivityFeedbackImageAttributesRequest...");
	   // Activity image attributes use the same null guard as the other feedback image requests.
	   final FeedbackImageRequestDTO  feedbackImageRequestDTO = CrudDtoBuilder.CreateActivityFeedbackImageRequestDTO(p_ActivityFeedbackId);
	   if (feedbackImageRequestDTO == null)
	       return;
	   ((ActivityFeedbackImageService) networkServiceCache.getNetworkService(ActivityFeedbackImageService.class.getName())).FireActivityFeedbackImageRequest(feedbackImageRequestDTO);
	}
	  
	/**
	* Download bulk Activity feedback image files
	*/
	@Override
	public void FireActivityFeedbackImageDownloadRequests()
	{
		// Same download loop as the other feedback image methods, driven by the activity feedback
		// image DAO.
		final IWDObjectList imagesList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getActivityFeedbackImageResponseUnitDAO().GetDownloadRequiredActivityFeedbackImageCategoryListQueryDTO();
		if (imagesList == null)
			return;
		
		for(int listIndex = 0; listIndex < imagesList.Count(); listIndex++)
		{
			final FileDownloadDTO fileDownloadDTO = CrudDtoBuilder.CreateActivityFeedbackImageFileDownloadDTO((ActivityFeedbackImageResponseUnitDTO)imagesList.GetItem(listIndex));
			if (fileDownloadDTO == null)
				continue;
			final FileDownloadService service = (FileDownloadService) networkServiceCache.getNetworkService(FileDownloadService.class.getName());
			System.out.println("Queue : FireFileDownloadRequest... for " + fileDownloadDTO.FileName);
			service.FireFileDownloadRequest(fileDownloadDTO);
		}	
	}
	
	/**
	 * Reads the external tracker list with no DTO.
	 */
	@Override
	public void FireReadExternalActivityTrackerListRequest()
	{
		((BelnovelActivityTrackerService) networkServiceCache.getNetworkService(BelnovelActivityTrackerService.class.getName())).FireReadExternalActivityTrackerDetailRequest();
	}
	
	/*Service method to save calorie goal to server*/
	@Override
	public void FireSaveCalorieGoalRequest(final CalorieGoalLookUpDTO p_CalorieGoalRequestDTO)
	{
	    ((CalorieGoalService) networkServiceCache.getNetworkService(CalorieGoalService.class.getName())).FireSaveCalorieGoalRequest(p_CalorieGoalRequestDTO);
	}
	
    @Override
    public String GetClassName()
    {
        return CLASS_NAME;
    }

    /**
     * A fixed type name that matches the LA naming of CrudDtoBuilder.CreateLARequestDTO, which
     * QueueLoginActivationRequest uses.
     */
    @Override
    public String GetLoginRequestType()
    {
        return "LARequestDTO";
    }

	@Override
	public void QueueTitrationCompletionRequest(final BasalTitrationObservation p_Observation)
	{
		// Converts the basal titration observation into a dose detail DTO with the diabetes
		// converter and saves it through BasalTitrationService.
		System.out.println("Queue : QueueTitrationCompletionSaveRequest...");
		// Create DTO and set the details
		((BasalTitrationService) networkServiceCache.getNetworkService(BasalTitrationService.class.getName())).FireSaveBasalTitrationObservationRequest(DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDomainToDtoObjectConverter().ConvertToBasalTitrationDoseDetailDTO(p_Observation));

	}

	/**
	 * Smart prompt actions are saved on BasalTitrationSmartPromptActionService with the caller's
	 * DTO.
	 */
	@Override
	public void FireSaveSmartPromptActionRequest(final SmartPromptActionRequestDTO p_Request)
	{
		((BasalTitrationSmartPromptActionService) networkServiceCache.getNetworkService(BasalTitrationSmartPromptActionService.class.getName())).FireSaveSmartPromptActionRequest(p_Request);
	}
	
	/**
	 * Saving reminders shares ReminderService with the list read in QueueReminderRequest, but does
	 * not subscribe reminder events.
	 */
	@Override
	public void FireSaveRemindersRequest(final ReminderRequestDTO p_remindersToSync)
	{
		((ReminderService) networkServiceCache.getNetworkService(ReminderService.class.getName())).FireSaveRemindersRequest(p_remindersToSync);
	}
	
	/**
	 * The HCP-edited status is forwarded unchanged.
	 */
	@Override
	public void FireHCPEditedStatusUpdateRequest(final HCPEditedStatusUpdateRequestDTO p_request)
	{
		((HCPEditedStatusUpdatedService) networkServiceCache.getNetworkService(HCPEditedStatusUpdatedService.class.getName())).FireSaveEditedByHcpStatusRequest(p_request);
	}
	
	/**
	 * Creating and updating a meal plan send a MealPlanEntryRequestDTO to MealPlanEntryService.
	 */
	@Override
	public void QueueSaveMealPlanRequest(final MealPlanEntryRequestDTO p_MealPlanEntryRequestDTO)
	{
        ((MealPlanEntryService) networkServiceCache.getNetworkService(MealPlanEntryService.class.getName())).FireCreateMealPlanEntryRequest(p_MealPlanEntryRequestDTO);
	}

	@Override
	public void QueueUpdateMealPlanRequest(final MealPlanEntryRequestDTO p_MealPlanEntryRequestDTO)
	{
        ((MealPlanEntryService) networkServiceCache.getNetworkService(MealPlanEntryService.class.getName())).FireUpdateMealPlanEntryRequest(p_MealPlanEntryRequestDTO);
	}

	@Override
	public void QueueMealPlanSyncRequest()
	{
        // The meal plan sync uses CreateMealPlanSyncRequestDTO, so no caller data is involved.
        System.out.println("Queue : QueueLearningLibrarySyncRequest...");
        ((MealPlanEntryService) networkServiceCache.getNetworkService(MealPlanEntryService.class.getName())).FireSyncMealPlanRequest(CrudDtoBuilder.CreateMealPlanSyncRequestDTO());
	}
	
	@Override
	public void QueueGetMealPlanGroceryListRequest(final GroceryIngredientRequestDTO p_GroceryIngredientRequestDTO){

        // GroceryService handles three requests here (ingredient list, ingredient status update
        // and shop-online URL). Adding an ingredient goes to GroceryIngredientService instead.
        System.out.println("Queue : QueueGroceryIngredientSyncRequest...");
        ((GroceryService) networkServiceCache.getNetworkService(GroceryService.class.getName())).FireGetIngredientListRequest(p_GroceryIngredientRequestDTO);
	}
	
	@Override
	public void QueueUpdateGroceryIngredientListRequest(final GroceryIngredientStatusRequestDTO p_GroceryIngredientStatusRequestDTO){

        System.out.println("Queue : QueueUpdateIngredientListRequest...");
        ((GroceryService) networkServiceCache.getNetworkService(GroceryService.class.getName())).FireUpdateIngredientListRequest(p_GroceryIngredientStatusRequestDTO);
	}
	
	/**
	 * The bolus and premix status updates go to their respective titration services unchanged.
	 */
	@Override
	public void QueueUpdateBolusTitrationStatusRequest(final BolusDoseDetailStatusUpdateRequestDTO p_BolusDoseDetailStatusUpdateRequestDTO){
		
		((BolusTitrationService) networkServiceCache.getNetworkService(BolusTitrationService.class.getName())).FireUpdateBolusTitrationStatusRequest(p_BolusDoseDetailStatusUpdateRequestDTO);
	}
	
	@Override
	public void QueueUpdatePremixTitrationStatusRequest(final PremixDoseDetailStatusUpdateRequestDTO p_PremixDoseDetailStatusUpdateRequestDTO){
		
		((PremixTitrationService) networkServiceCache.getNetworkService(PremixTitrationService.class.getName())).FireUpdatePremixTitrationStatusRequest(p_PremixDoseDetailStatusUpdateRequestDTO);
	}
	
	@Override
	public void QueueTitrateRequest() {	    
	        // Builds the titrate DTO first, then reads the patient's TitrationType from the
	        // diabetes query enricher to pick the service. For example, TitrationType 3 goes to
	        // BolusTitrationService.FireTitrateBolusInsulinRequest. Any value other than 3 or 4
	        // fires nothing, and the built DTO is dropped.
	        TitrateUserRequestDTO dto = CrudDtoBuilder.CreateTitrateUserRequestDTO();
	        int titrationType = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().TitrationType;
	        // 3 = bolus titration, 4 = premix titration
	        if(titrationType == 3)
	        {	        	        
	        	((BolusTitrationService) networkServiceCache.getNetworkService(BolusTitrationService.class.getName())).FireTitrateBolusInsulinRequest(dto);
	        }
	        else if(titrationType == 4)
	        {
	        	((PremixTitrationService) networkServiceCache.getNetworkService(PremixTitrationService.class.getName())).FireTitratePremixInsulinRequest(dto);
	        }	    
	}
	
	@Override
	public void QueueGetShopOnlineLaunchUrl(final MealPlanGroceryShopOnlineRequestDTO p_MealPlanGroceryShopOnlineRequestDTO){

        // Requests the shop-online launch URL through GroceryService.
        System.out.println("Queue : QueueGetShopOnlineLaunchUrl...");
        ((GroceryService) networkServiceCache.getNetworkService(GroceryService.class.getName())).FireGetShopOnlineLaunchUrlRequest(p_MealPlanGroceryShopOnlineRequestDTO);
	}
	
	/**
	 * Account deletion has no queue reset in this class; it is forwarded like any other request.
	 */
	@Override
	public void FireDeleteAccountRequest(final PatientDeleteAccountRequestDTO p_PatientDeleteAccountRequestDTO){
		((PatientDeleteAccountService) networkServiceCache.getNetworkService(PatientDeleteAccountService.class.getName())).FireDeletePatientAccountRequest(p_PatientDeleteAccountRequestDTO);
	}
	
	@Override
	public void QueueAddGroceryIngredientRequest(final GroceryIngredientRequestDTO p_GroceryIngredientRequestDTO){

        System.out.println("Queue : QueueAddGroceryIngredientRequest...");
        ((GroceryIngredientService) networkServiceCache.getNetworkService(GroceryIngredientService.class.getName())).FireAddIngredientRequest(p_GroceryIngredientRequestDTO);
	}
	
	@Override
	public void FireOnBoardingShippingAddressRequest(final ShipmentAddressDTO p_ShipmentAddressDTO){
		((OnBoardingShippingAddressService) networkServiceCache.getNetworkService(OnBoardingShippingAddressService.class.getName())).FireOnBoardingShippingAddressRequest(p_ShipmentAddressDTO);
	}
	
	/**
	 * The lab result image DTO goes unchanged to LabResultImageService.
	 */
	@Override
	public void FireSaveLabResultImageRequest(final ImageDTO p_ImageDTO){
        ((LabResultImageService) networkServiceCache.getNetworkService(LabResultImageService.class.getName())).FireSaveLabResultImageRequest(p_ImageDTO);
	}
	
	
	/**
	 * The rewards read builds its DTO with CreateRewardsSyncRequestDTO; the save below takes the
	 * caller's DTO.
	 */
	@Override
	public void QueueGetRewardsDataRequest() {	    
		((RewardsService) networkServiceCache.getNetworkService(RewardsService.class.getName())).FireGetRewardsDataRequest(CrudDtoBuilder.CreateRewardsSyncRequestDTO());
	}
    
	@Override
	public void FireSaveRewardsDataRequest(final RewardsRequestDTO p_RewardsRequestDTO){
		((RewardsService) networkServiceCache.getNetworkService(RewardsService.class.getName())).FireSaveRewardsDataRequest(p_RewardsRequestDTO);
	}
	
	/**
	 * The last-synced device details are forwarded to LastSyncedDateTimeService.
	 */
	@Override
	public void FireUpdateLastSyncedDateTimeRequest(final LastSyncedDeviceDetailsLookUpDTO p_LastSyncedDeviceDetailsLookUpDTO){
		((LastSyncedDateTimeService) networkServiceCache.getNetworkService(LastSyncedDateTimeService.class.getName())).FireUpdateLastSyncedDateTimeRequest(p_LastSyncedDeviceDetailsLookUpDTO);
	}
    
    /**
     * Service method for inspiration Resource
     */ 
    @Override
    public void QueueInspirationResourceListRequest()
    {
        System.out.println("Queue : QueueInspirationResourceListRequest...");
        // The request is built with CreateAppRatingSyncRequestDTO, the same builder as the app
        // rating sync, and passed to InspirationResourceService.
        SyncRequestDTO requestDTO = CrudDtoBuilder.CreateAppRatingSyncRequestDTO();
        ((InspirationResourceService) networkServiceCache.getNetworkService(InspirationResourceService.class.getName())).FireInspirationsListRequest(requestDTO);
    }
    
	/**
	 * The registration status and linking status of an Apple login use separate services but the
	 * same ExternalAppleLoginRequestDTO type.
	 */
	@Override
	public void FireReadRegistrationStatusOfAppleUserRequest(final ExternalAppleLoginRequestDTO p_ExternalAppleLoginRequestDTO){
		((ExternalLoginRegistrationStatusService) networkServiceCache.getNetworkService(ExternalLoginRegistrationStatusService.class.getName())).FireGetRegistrationStatusRequest(p_ExternalAppleLoginRequestDTO);
	}
	
	@Override
	public void FireReadAccountLinkingStatusOfAppleUserRequest(final ExternalAppleLoginRequestDTO p_ExternalAppleLoginRequestDTO){
		((ExternalLoginLinkingStatusService) networkServiceCache.getNetworkService(ExternalLoginLinkingStatusService.class.getName())).FireGetExternalLoginLinkingStatusRequest(p_ExternalAppleLoginRequestDTO);
	}
	
	/**
	 * The meter order DTO is forwarded to OrderMeterService.
	 */
	@Override
	public void FireCreateMeterOrder(final MeterOrderRequestDTO p_MeterOrderRequestDTO){
		((OrderMeterService) networkServiceCache.getNetworkService(OrderMeterService.class.getName())).FireCreateMeterOrderRequest(p_MeterOrderRequestDTO);
	}
		
	/**
	 * Scheduling sends the caller's DTO. The status check in CanPatientVideoCallRequest sends
	 * none; both use PatientVideoCallScheduleService.
	 */
	@Override
	public void PatientVideoCallScheduleRequest(PatientVideoCallScheduleRequestDTO p_VideoCallScheduleRequest){
		((PatientVideoCallScheduleService) networkServiceCache.getNetworkService(PatientVideoCallScheduleService.class.getName())).FireScheduleCallRequest(p_VideoCallScheduleRequest);
	}
	
	@Override
	public void CanPatientVideoCallRequest(){
		((PatientVideoCallScheduleService) networkServiceCache.getNetworkService(PatientVideoCallScheduleService.class.getName())).FireCheckVideoCallRequestStatusRequest();
	}
		
	/**
	 * CustomRecipeService backs five methods here: save, image save, delete and two list reads.
	 */
	@Override
	public void FireSaveCustomRecipeRequest(final RecipeDTO p_RecipeDTO){
		((CustomRecipeService) networkServiceCache.getNetworkService(CustomRecipeService.class.getName())).FireSaveCustomRecipeRequest(p_RecipeDTO);
	}
	
	@Override
	public void FireSaveCustomRecipeImageRequest(final RecipeImageRequestDTO p_RecipeImageRequestDTO){
		((CustomRecipeService) networkServiceCache.getNetworkService(CustomRecipeService.class.getName())).FireSaveCustomRecipeImageRequest(p_RecipeImageRequestDTO);
	}
	
	@Override
	public void FireDeleteCustomRecipeRequest(final DeleteCustomRecipeRequestDTO p_DeleteCustomRecipeRequestDTO){
        ((CustomRecipeService) networkServiceCache.getNetworkService(CustomRecipeService.class.getName())).FireDeleteCustomRecipeRequest(p_DeleteCustomRecipeRequestDTO);
	}	
	
	/**
	 * The regular list read takes its sync DTO from CreateCustomRecipeSyncRequestDTO.
	 */
	@Override
	public void QueueGetCustomRecipesRequest() {	    
		((CustomRecipeService) networkServiceCache.getNetworkService(CustomRecipeService.class.getName())).FireGetCustomRecipesRequest(CrudDtoBuilder.CreateCustomRecipeSyncRequestDTO());
	}
    
    @Override
    public void QueueGetCustomRecipesRequestOnLeaningLibrarySync()
    {
        // Builds the sync DTO by hand instead of through CrudDtoBuilder. LastSyncDateTime is set
        // to zero and RequestDataForDays to 30, so this read does not use any stored last-sync
        // time.
        CustomRecipeService service = (CustomRecipeService) networkServiceCache.getNetworkService(CustomRecipeService.class.getName());

        SyncRequestDTO dto = new SyncRequestDTO();
        dto.LastSyncDateTime = 0;
        dto.RequestDataForDays = 30;
        service.FireGetCustomRecipesRequest(dto);
    }

    /**
     * The Fatsecret access token request takes no DTO.
     */
    @Override
    public void FireUpdateFatsecretAccessTokenRequest()
    {
        ((FatsecretAccesstokenService) networkServiceCache.getNetworkService(FatsecretAccesstokenService.class.getName())).FireGetAccessTokenRequest();
    }
}
