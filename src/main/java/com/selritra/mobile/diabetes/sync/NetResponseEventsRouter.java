/*
 * Routes the results of network requests from the diabetes sync layer into numbered app
 * notifications, stored flags and follow-up requests. NetResponseEventsRouter subscribes on the
 * platform event bus to three event ids. OnEvent then sends each event to one of three handlers:
 * one for completed responses, one for requests that failed their maximum number of times, and one
 * for failure responses. The success and failure handlers pick a branch by the request-type
 * string, and often also by the contained object id. Most branches end by posting an id through
 * the notification center, with a result DTO, a DTO field, a string list or null as payload.
 * Construct the router, then call SubscribeToNetResponseEvents before events can reach it; the
 * only state kept between events is the subscription flag and the elog-migration switch.
 */
package com.selritra.mobile.diabetes.sync;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.bloodpressure.sync.BPQueuryEnricherFactoryLocator;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.eventbus.DomainEvent;
import com.selritra.mobile.core.eventbus.IEventBus;
import com.selritra.mobile.core.eventbus.IEventSubscriber;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.services.UpgradeAppService;
import com.selritra.mobile.core.sync.NetRequestFailedForMaxTimesEvent;
import com.selritra.mobile.core.sync.NetResponseProcessingCompletedEvent;
import com.selritra.mobile.core.sync.dtos.FailureResponseDTO;
import com.selritra.mobile.core.sync.dtos.PushNotificationRegistrationDTO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.controllers.CurriculumProgressHandler;
import com.selritra.mobile.diabetes.controllers.DPPCurriculumProgressHandler;
import com.selritra.mobile.diabetes.controllers.LanguageSelectionController;
import com.selritra.mobile.diabetes.controllers.LearningLibraryStatusHandler;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.daos.ElogCarbImageDAO;
import com.selritra.mobile.diabetes.sync.dtos.AddressAutoPopulateResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.AgpGraphDTO;
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertCategoryResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertQAResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.AuthenticateAccessCodeResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumProgressDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeepLinkEligibilityResponseLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGSyncSuccessDTO;
import com.selritra.mobile.diabetes.sync.dtos.ESIEligibilityResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogBPSaveResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogCarbImageDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogCarbImageResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogSaveResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogWeightSaveResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.EmailAddressValidationResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExternalAppleLoginRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExternalFoodResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageSaveResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.GroceryIngredientResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.HealthInfoResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.HealthInfoSaveResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.HeightWeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.IDCQuizQuestionsResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.InAppSubscriptionLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.IsEligibleResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.LASuccessResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.LanguageLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibrarySearchResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibrarySuccessResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanGroceryShopOnlineResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationSearchResultsDTO;
import com.selritra.mobile.diabetes.sync.dtos.MeterOrderResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionixFoodItemListDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionixMenuResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionixRestaurantListDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionixUPCResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.OTRForgetPasswordResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientChatGroupDetailsResponseLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PreLoginResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ProspectUserEligibilityResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ProviderSearchResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.PsychoSocialSurveyResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecoveryDetailsResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.RefillShippingDateResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationImageUploadResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ResetPasswordResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SHealthSyncResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ShippingAddressValidationResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitScheduleResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitSuccessResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncResourceAttributesResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.BelnovelAPIDevicesResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoCallRequestStatusResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalEntryLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalReminderRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.XMLLookUpSyncSuccessResponseDTO;
import com.selritra.mobile.weight.sync.WeightQueuryEnricherFactoryLocator;

/**
 * Keeps one notification center, string service, platform factory and request queuer for its whole
 * life. Routed outcomes are never returned to a caller; they only leave this class as posted
 * notifications, writes to the flag store, calls on REQHandler or queued requests.
 */
public class NetResponseEventsRouter implements IEventSubscriber {

    /**
     * Supplied by the creator and used for most follow-up requests. The custom-recipe request and
     * the access-token retries in the failure handler are the exceptions: they fetch a queuer from
     * the platform factory's network task handler instead.
     */
    private final IDiabetesNetRequestQueuer netRequestQueuer;
    /**
     * Taken once from the cached factory. Each routed outcome that notifies anyone goes through
     * PostNotification on this object, with a numeric id and a payload that may be null, a DTO, a
     * DTO field or a string list.
     */
    private final INotificationCenter notificationCenter;
    /**
     * Only this instance's subscribe and unsubscribe methods change this flag. It records what
     * this router asked the bus to do, not what the bus currently holds.
     */
    private boolean subscribedToNetResponseEvents;
    /**
     * One-shot switch set from outside through SetAreElogEntriesMigrating. The next ElogEntry
     * success whose request type is ELOGEntryDTO clears it and queues one elog sync request, so
     * later responses find it off and queue nothing.
     */
    private boolean areElogEntriesMigrating;
    /**
     * Every string comparison in this class goes through this service. Request types are matched
     * with IsEqual. Contained object ids are mostly matched with CompareToIgnoreCase, where a
     * return value of 0 counts as a match, and in a few places with IsEqual or IsContains.
     */
    private IStringService stringService;
    /**
     * Supplies the event bus, string lists, the current time, the static content version and the
     * application type. Some branches ask the locators again instead of using this cached factory.
     */
    private IMobilePlatformFactory platformFactory;

    public NetResponseEventsRouter(IDiabetesNetRequestQueuer netRequestQueuer) {
        // Only the mobile platform factory is cached here. PlatformFactoryLocator is still asked
        // directly elsewhere in this class for string lists and date-time objects.
        this.platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        this.notificationCenter = this.platformFactory.GetNotificationCenter();
        this.netRequestQueuer = netRequestQueuer;
        // The string service is created once and reused for every event, so every branch compares
        // strings with the same service instance.
        this.stringService = this.platformFactory.CreateStringService();
    }

    /**
     * Registers this router on the bus from the cached factory for three ids: the
     * completed-processing event, the max-times failure event and failure responses. Nothing is
     * routed before this runs. Calling it twice calls Subscribe twice; how the bus treats a
     * repeated subscriber is up to the bus.
     */
    public void SubscribeToNetResponseEvents() {
        IEventBus diabetesEventBus = this.platformFactory.GetEventBus();
        diabetesEventBus.Subscribe("NetResponseProcessingCompletedEvent", this);
        diabetesEventBus.Subscribe(NetRequestFailedForMaxTimesEvent.EVENT_ID, this);
        diabetesEventBus.Subscribe("FailureResponseDTO", this);
        // The flag is set only after all three Subscribe calls have returned, so it never reads
        // true while the subscriptions are still being made.
        this.subscribedToNetResponseEvents = true;
    }

    /**
     * Mirrors the subscribe method with the same three id strings. When an event id is added or
     * renamed, both methods and OnEvent must change together.
     */
    public void UnsubscribeToNetResponseEvents() {
        IEventBus diabetesEventBus = this.platformFactory.GetEventBus();
        diabetesEventBus.Unsubscribe("NetResponseProcessingCompletedEvent", this);
        diabetesEventBus.Unsubscribe(NetRequestFailedForMaxTimesEvent.EVENT_ID, this);
        diabetesEventBus.Unsubscribe("FailureResponseDTO", this);
        this.subscribedToNetResponseEvents = false;
    }

    /**
     * Returns the local flag, which only reflects the last subscribe or unsubscribe call made on
     * this instance.
     */
    public boolean IsSubscribedToNetResponseEvents() {
        return this.subscribedToNetResponseEvents;
    }

    /**
     * Arms or disarms the one-shot elog migration follow-up. It is read only in the ElogEntry
     * branch of the success handler, for the ELOGEntryDTO request type.
     */
    public void SetAreElogEntriesMigrating(boolean areElogEntriesMigrating) {
        this.areElogEntriesMigrating = areElogEntriesMigrating;
    }

    /**
     * Chooses the handler by the event id string rather than by instanceof, then casts the event
     * to the class that id stands for. An event that carries one of these ids but has a different
     * class would throw ClassCastException at the cast. Ids other than the three subscribed ones
     * match no test and are ignored.
     */
    @Override
    public void OnEvent(DomainEvent domainEvent) {
        // The three ids are distinct and the tests are chained with else, so at most one handler
        // runs for each event.
        if (stringService.IsEqual(domainEvent.GetEventId(), "NetResponseProcessingCompletedEvent")) {
            HandleNetResponseProcessingCompleted((NetResponseProcessingCompletedEvent) domainEvent);
        } else if (stringService.IsEqual(domainEvent.GetEventId(), NetRequestFailedForMaxTimesEvent.EVENT_ID)) {
            HandleMaxTimesFailedRequest((NetRequestFailedForMaxTimesEvent) domainEvent);
        } else if (stringService.IsEqual(domainEvent.GetEventId(), "FailureResponseDTO")) {
            HandleNetResponseFailure((FailureResponseDTO) domainEvent);
        }
    }

    /**
     * Converts a request that has failed its maximum number of times into a queued protocol-error
     * request. The label sent is the stored request string unless that string is null or only
     * whitespace; in that case the request type is used. For example, a RequestString of three
     * spaces trims to length 0, so RequestType is sent instead.
     */
    private void HandleMaxTimesFailedRequest(NetRequestFailedForMaxTimesEvent netRequestFailedForMaxTimesEvent) {
        String requestString = netRequestFailedForMaxTimesEvent.getMaxTimesFailedNetRequest().RequestString;
        // Null is tested first so TrimString is never handed null. The length of the trimmed
        // string catches both empty and whitespace-only strings.
        if (requestString == null || stringService.GetStringLength(stringService.TrimString(requestString)) == 0) {
            requestString = netRequestFailedForMaxTimesEvent.getMaxTimesFailedNetRequest().RequestType;
        }
        // The queuer receives the contained object id unchanged, the chosen label, and a date-time
        // object built by the plain platform factory from the request's stored CreatedDateTime.
        this.netRequestQueuer.QueueProtocolErrorRequest(netRequestFailedForMaxTimesEvent.getMaxTimesFailedNetRequest().ContainedObjectUniqueId, requestString, PlatformFactoryLocator.GetPlatformFactory().CreateDateTime(netRequestFailedForMaxTimesEvent.getMaxTimesFailedNetRequest().CreatedDateTime));
    }

    /**
     * Routes a processed success response by request type, and for several types also by contained
     * object id, to flag writes, queued follow-ups, REQHandler callbacks and notifications. Each
     * branch casts the result to the class it expects and returns when done. Order matters: the
     * login types are split off first by negated tests, then the BP and weight elog types, and
     * only the remaining types reach the long else-if chain. Types that match no branch do
     * nothing.
     */
    private void HandleNetResponseProcessingCompleted(NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent) {
        String requestType = netResponseProcessingCompletedEvent.getRequestType();
        // PreLogin stores the server's static content version under the same flag key that the
        // SyncUpdates ARequest branch writes. It then reloads the request URLs and posts 27.
        if (stringService.IsEqual(requestType, "PreLogin")) {
            PreLoginResponseDTO preLoginResponseDTO = (PreLoginResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
            DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false).PutString("Flag_SyncUpdatesResponseDTO_StaticContentVersionNumber", preLoginResponseDTO.StaticContentVersionNumber);
            NetRequestTypes.reloadUrls();
            this.notificationCenter.PostNotification(27, null);
            return;
        }
        // A successful external login creation posts 168 with no payload. The failure handler also
        // posts 168 for this request type, whatever the failure Type, so listeners of 168 receive
        // it on both outcomes.
        if (stringService.IsEqual(requestType, "CreateLoginForExternalUserDTO")) {
            this.notificationCenter.PostNotification(168, null);
            return;
        }
        // An external login whose contained id matches AccessCredential ends here and never
        // reaches the security-information handling at the end of this method. Other external
        // logins do reach it.
        if (stringService.IsEqual(requestType, "ExternalLoginRequestDTO") && stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "AccessCredential") == 0) {
            this.notificationCenter.PostNotification(170, null);
            return;
        }
        // Every request type except LARequestDTO and ExternalLoginRequestDTO enters this block.
        // Those two skip the whole block and fall to the security-information handling after it.
        if (!stringService.IsEqual(requestType, "LARequestDTO") && !stringService.IsEqual(requestType, "ExternalLoginRequestDTO")) {
            if (stringService.IsEqual(requestType, "AccessTokenRequestDTO")) {
                // Records the time of this successful token fetch in milliseconds. It then reads
                // the upgrade status, posts 340 and queues exactly one follow-up request.
                DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false).PutLong("Flag_LAST_ACCESS_TOKEN_REQUEST_DATE_TIME", this.platformFactory.CreateDateTime().GetTimeInMilliseconds());
                // The status is read before 340 is posted, so the follow-up chosen below uses the
                // value from before any listener of 340 runs.
                int appUpgradeStatus = UpgradeAppService.GetAppUpgradeStatus();
                this.notificationCenter.PostNotification(340, null);
                // Status 2 is the only value that queues upgrade activation. A status of 0, 1 or
                // any other value queues a sync-updates request instead, so one response never
                // queues both.
                if (appUpgradeStatus == 2) {
                    this.netRequestQueuer.QueueUpgradeActivationRequest();
                    return;
                } else {
                    this.netRequestQueuer.QueueSyncUpdatesRequest();
                    return;
                }
            }
            if (stringService.IsEqual(requestType, "XMLLookUp")) {
                // The XML lookup result must carry both the latest version and the reward point
                // details. Both are stored as strings before anything else happens in this branch.
                XMLLookUpSyncSuccessResponseDTO xmlLookUpSyncSuccessResponseDTO = (XMLLookUpSyncSuccessResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                // Read(null, false) gives the flag store object that this branch writes through.
                // Other branches repeat the same call rather than sharing one cached object.
                FlagManagerLookUpDTO flags = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
                flags.PutString("Flag_XMLLookUpSyncSuccessResponseDTO_LatestXMLLookupVersion", xmlLookUpSyncSuccessResponseDTO.LatestXMLLookupVersion);
                flags.PutString("Flag_XMLLookUpSyncSuccessResponseDTO_RewardPointDetails", xmlLookUpSyncSuccessResponseDTO.RewardPointDetails);
                // The REQHandler callback runs only after both flags have been written, and 2 is
                // posted last.
                REQHandler.OnXMLLookupAvailabilityFlagSuccess();
                this.notificationCenter.PostNotification(2, null);
                return;
            }
            if (stringService.IsEqual(requestType, "LearningLibrarySyncRequestDTO")) {
                // Saves the content handler URL and the last sync time. It then refreshes
                // curriculum data, and only when a library list came back does it refresh library
                // status and possibly queue custom recipes.
                LearningLibrarySuccessResponseDTO learningLibrarySuccessResponseDTO = (LearningLibrarySuccessResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                FlagManagerLookUpDTO flags = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
                flags.PutString("Flag_LearningLibraryContentRequestHandlerUrl", learningLibrarySuccessResponseDTO.LearningLibraryContentRequestHandlerUrl);
                flags.PutLong("Flag_LearningLibraryContentSync_Date_Time", learningLibrarySuccessResponseDTO.LearningLibraryLastSyncDateTime);
                // Application type 6 selects the DPP curriculum handler and every other type uses
                // the standard one. A new handler instance is created for each call and not kept.
                if (platformFactory.GetApplicationType() == 6) {
                    new DPPCurriculumProgressHandler().UpdateCurriculumData();
                } else {
                    new CurriculumProgressHandler().UpdateCurriculumData();
                }
                // With a null LearningLibraryList, both the status refresh and the custom recipe
                // request are skipped.
                if (learningLibrarySuccessResponseDTO.LearningLibraryList != null) {
                    LearningLibraryStatusHandler.UpdateLearningLibraryStatus();
                    queueCustomRecipesRequestIfEnabled();
                }
                // This callback and the 159 notice run whether or not the list was null.
                REQHandler.OnLearningLibraryAvailabilityFlagSuccess();
                this.notificationCenter.PostNotification(159, null);
                return;
            }
            if (stringService.IsEqual(requestType, "SyncResourceAttributesRequestDTO")) {
                // Resource attributes only trigger a library status refresh, and only when the
                // resource list is non-null. No notification is posted either way.
                if (((SyncResourceAttributesResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO()).LearningLibraryResourcesList != null) {
                    LearningLibraryStatusHandler.UpdateLearningLibraryStatus();
                    return;
                }
                return;
            }
            // Sync-updates responses are split by contained object id. ARequest gets the full
            // handling. UARequest only queues REQ protocols and the medication notice. HTRequest
            // posts 132 and WeeklyChallenge posts 163. Any other id does nothing.
            if (stringService.IsEqual(requestType, "SyncUpdatesRequestDTO")) {
                if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "ARequest") == 0) {
                    // The ARequest branch writes several flags, hands the REQ section to the
                    // queuer and then posts up to nine notifications, in the order written below.
                    SyncUpdatesResponseDTO syncUpdatesResponseDTO = (SyncUpdatesResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                    FlagManagerLookUpDTO flags = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
                    // The server sync time is stored before any later step, so it is kept even if
                    // a later step in this branch throws.
                    flags.PutLong("Flag_SyncUpdatesResponseDTO_SyncDateTime", syncUpdatesResponseDTO.SyncDateTime);
                    String staticContentVersion = this.platformFactory.GetStaticContentVersion();
                    // The version is replaced and the URLs reloaded when the local version is null
                    // or empty, or differs from the response value. For example, local "5" with
                    // response "6" stores "6" and reloads, while "6" with "6" skips both steps.
                    if (this.stringService.IsNullOrEmpty(staticContentVersion) || !this.stringService.IsEqual(staticContentVersion, syncUpdatesResponseDTO.StaticContentVersionNumber)) {
                        flags.PutString("Flag_SyncUpdatesResponseDTO_StaticContentVersionNumber", syncUpdatesResponseDTO.StaticContentVersionNumber);
                        NetRequestTypes.reloadUrls();
                    }
                    // The response's REQ section is handed to the queuer before any notification
                    // is posted in this branch.
                    this.netRequestQueuer.QueueREQProtocols(syncUpdatesResponseDTO.REQ);
                    if (syncUpdatesResponseDTO.Patient != null) {
                        // getSupportedLanguage maps the patient's LanguageId to a supported
                        // language entry, or returns null. With null, the saved language is left
                        // unchanged.
                        LanguageLookUpDTO supportedLanguage = LanguageSelectionController.getSupportedLanguage(syncUpdatesResponseDTO.Patient.LanguageId);
                        if (supportedLanguage != null) {
                            LanguageSelectionController.saveUpdateAndPostUpdatedLanguage(supportedLanguage);
                        }
                    }
                    // If either medication list is non-null, 13 is posted once, not once per list.
                    if (syncUpdatesResponseDTO.MedicationList != null || syncUpdatesResponseDTO.MedicationPrescriptionList != null) {
                        this.notificationCenter.PostNotification(13, null);
                    }
                    // The splash image details, notification list, product refill and survey
                    // details each post their own id, and only when present. The survey notice 86
                    // carries the whole response, not just the survey field.
                    if (syncUpdatesResponseDTO.SplashImageDetails != null) {
                        this.notificationCenter.PostNotification(152, syncUpdatesResponseDTO.SplashImageDetails);
                    }
                    if (syncUpdatesResponseDTO.NotificationList != null) {
                        this.notificationCenter.PostNotification(147, syncUpdatesResponseDTO.NotificationList);
                    }
                    if (syncUpdatesResponseDTO.ProductRefill != null) {
                        this.notificationCenter.PostNotification(80, null);
                    }
                    if (syncUpdatesResponseDTO.SurveyDetails != null) {
                        this.notificationCenter.PostNotification(86, syncUpdatesResponseDTO);
                    }
                    // A PendingStatus of 2 sets the first-login-after-patient-driven-registration
                    // flag. This method only ever sets that flag to true.
                    if (syncUpdatesResponseDTO.PendingStatus == 2) {
                        flags.PutBoolean("Flag_IS_LOGIN_FIRST_TIME_AFTER_REGISTER_USING_PATIENT_DRIVEN_FLOW", true);
                    }
                    // The model-3 first-login flag needs all four conditions: IsFirstLogin 1, a
                    // patient, IsOTREnabled 1 and AccountModel 3. With a null patient, the patient
                    // checks short-circuit and nothing is set.
                    if (syncUpdatesResponseDTO.IsFirstLogin == 1 && syncUpdatesResponseDTO.Patient != null && syncUpdatesResponseDTO.Patient.IsOTREnabled == 1 && syncUpdatesResponseDTO.Patient.AccountModel == 3) {
                        flags.PutBoolean("Flag_IS_LOGIN_FIRST_TIME_FOR_MODEL_3", true);
                    }
                    // The next flag uses the same first-login and OTR tests, but requires an
                    // application type other than 3 in place of the account model test. Both flags
                    // can be set by the same response.
                    if (syncUpdatesResponseDTO.IsFirstLogin == 1 && syncUpdatesResponseDTO.Patient != null && syncUpdatesResponseDTO.Patient.IsOTREnabled == 1 && platformFactory.GetApplicationType() != 3) {
                        flags.PutBoolean("Flag_IS_LOGIN_FIRST_TIME_FOR_JNJ", true);
                    }
                    // Consent dialog availability depends only on a patient with OTR enabled,
                    // whatever the first-login value.
                    if (syncUpdatesResponseDTO.Patient != null && syncUpdatesResponseDTO.Patient.IsOTREnabled == 1) {
                        flags.PutBoolean("Flag_IS_PATIENT_CONSENT_DIALOG_AVAILABLE", true);
                    }
                    // The food pill flag is overwritten on every ARequest response. It is stored
                    // as true only for the value 1; 0, 2 or any other value stores false.
                    flags.PutBoolean("Flag_IS_FOOD_PILL_EXISTS", syncUpdatesResponseDTO.IsFoodPillExists == 1);
                    // 199 and then 40 both carry the whole response. They are posted last, after
                    // all flag writes and queued work in this branch.
                    this.notificationCenter.PostNotification(199, syncUpdatesResponseDTO);
                    this.notificationCenter.PostNotification(40, syncUpdatesResponseDTO);
                    return;
                }
                if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "UARequest") == 0) {
                    // UARequest repeats only the REQ queueing and the medication notice of
                    // ARequest. It writes no flags and posts nothing else.
                    SyncUpdatesResponseDTO syncUpdatesResponseDTO = (SyncUpdatesResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                    this.netRequestQueuer.QueueREQProtocols(syncUpdatesResponseDTO.REQ);
                    if (syncUpdatesResponseDTO.MedicationList != null || syncUpdatesResponseDTO.MedicationPrescriptionList != null) {
                        this.notificationCenter.PostNotification(13, null);
                        return;
                    }
                    return;
                }
                if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "HTRequest") == 0) {
                    // HTRequest and WeeklyChallenge only post fixed ids and never read the result
                    // DTO.
                    this.notificationCenter.PostNotification(132, null);
                    return;
                }
                if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "WeeklyChallenge") == 0) {
                    this.notificationCenter.PostNotification(163, null);
                    return;
                }
                return;
            }
            // Plain sync responses are told apart by contained id. Most ids only tell REQHandler
            // that a data area's availability flag succeeded, and ids that match no test end with
            // no effect.
            if (stringService.IsEqual(requestType, "SyncRequestDTO")) {
                if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "elog") == 0) {
                    // The callback runs before the result is cast, so REQHandler is told even if
                    // the cast below throws. 76 then carries the response's EEntry, and 343
                    // carries the whole event object rather than the DTO.
                    REQHandler.OnElogAvailabilityFlagSuccess();
                    ELOGSyncSuccessDTO eLOGSyncSuccessDTO = (ELOGSyncSuccessDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                    this.notificationCenter.PostNotification(76, eLOGSyncSuccessDTO.EEntry);
                    this.notificationCenter.PostNotification(343, netResponseProcessingCompletedEvent);
                    return;
                }
                if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "CGMBG") == 0) {
                    // CGMBG and BPElog only call their REQHandler callbacks. WeightElog also posts
                    // 343 with the event object, the same payload the elog case sends.
                    REQHandler.OnCGMBGAvailabilityFlagSuccess();
                    return;
                }
                if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "BPElog") == 0) {
                    REQHandler.OnBPElogAvailabilityFlagSuccess();
                    return;
                }
                if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "WeightElog") == 0) {
                    REQHandler.OnWeightElogAvailabilityFlagSuccess();
                    this.notificationCenter.PostNotification(343, netResponseProcessingCompletedEvent);
                    return;
                }
                if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "Symptom") == 0) {
                    REQHandler.OnSymptomTrackerAvailabilityFlagSuccess();
                    return;
                }
                if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "Activity") == 0) {
                    // Activity reuses the elog availability callback and posts 76 with a null
                    // payload, while elog sends its entries on the same id.
                    REQHandler.OnElogAvailabilityFlagSuccess();
                    this.notificationCenter.PostNotification(76, null);
                    return;
                }
                if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "Inspirations") == 0) {
                    REQHandler.OnInspirationsAvailabilityFlagSuccess();
                    return;
                }
                if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "Conversation") == 0) {
                    // Reads the stored screen id for push notifications at app launch, which
                    // defaults to 0 when unset. A value of 5 or 21 posts 123; any other value,
                    // including the unset 0, posts 11.
                    int i = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false).GetInt("Flag_APP_LAUNCH_PUSH_NOTIFICATION_SCREEN_ID", 0);
                    if (i == 5 || i == 21) {
                        this.notificationCenter.PostNotification(123, null);
                        return;
                    } else {
                        this.notificationCenter.PostNotification(11, null);
                        return;
                    }
                }
                if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "reminder") == 0) {
                    // reminder calls its callback and posts 39. food, MealPlan and Rewards only
                    // call their REQHandler callbacks and post nothing.
                    REQHandler.OnReminderAvailabilityFlagSuccess();
                    this.notificationCenter.PostNotification(39, null);
                    return;
                }
                if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "food") == 0) {
                    REQHandler.OnFoodAvailabilityFlagSuccess();
                    return;
                }
                if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "Conversation") == 0) {
                    this.notificationCenter.PostNotification(70, null);
                    return;
                } else if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "MealPlan") == 0) {
                    REQHandler.OnMealPlanAvailabilityFlagSuccess();
                    return;
                } else {
                    if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "Rewards") == 0) {
                        // Rewards is the last id tested; any other contained id ends the branch
                        // with no effect.
                        REQHandler.OnRewardsAvailabilityFlagSuccess();
                        return;
                    }
                    return;
                }
            }
            if (stringService.IsEqual(requestType, "IsEligibleRequestDTO")) {
                // Eligibility success posts 273 with the DTO. The prospect-user eligibility branch
                // further down posts the same id with a different DTO class, so listeners of 273
                // can receive either class.
                this.notificationCenter.PostNotification(273, (IsEligibleResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                return;
            }
            if (stringService.IsEqual(requestType, "BasalTitrationDoseDetailRequestDTO")) {
                // Basal titration success posts 302. The smart prompt action success further down
                // posts the same id, also with no payload.
                this.notificationCenter.PostNotification(302, null);
                return;
            }
            // Both request-type spellings share this branch. The result must be non-null because
            // GetClassName is called on it. Results of any other class make no elog changes.
            if (stringService.IsEqual(requestType, "ElogEntryRequestDTO") || stringService.IsEqual(requestType, "ELOGEntryDTO")) {
                // A save response drives local cleanup. The enricher deletes the elogs listed in
                // DeletedBGElogIds, and then a patient whose TitrationMode is 2 gets a titrate
                // request queued.
                if (stringService.IsEqual(netResponseProcessingCompletedEvent.getProcessedResultDTO().GetClassName(), "ElogSaveResponseDTO")) {
                    // A new enricher is fetched from the diabetes enricher factory locator for
                    // each response; none is kept between calls.
                    DiabetesQueryEnricher enricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
                    ElogSaveResponseDTO elogSaveResponseDTO = (ElogSaveResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                    if (elogSaveResponseDTO != null) {
                        enricher.DeleteElogsWithIds(elogSaveResponseDTO.DeletedBGElogIds);
                    }
                    // The result of GetPatient is read without a null check, so the enricher must
                    // supply a patient whenever a save response arrives.
                    if (enricher.GetPatient().TitrationMode == 2) {
                        this.netRequestQueuer.QueueTitrateRequest();
                    }
                }
                // This check runs whatever the result class. Only the ELOGEntryDTO spelling, with
                // the migration switch on, clears the switch and queues an elog sync. For example,
                // two such responses in a row queue one sync, because the second finds the switch
                // already off.
                if (stringService.IsEqual(requestType, "ELOGEntryDTO") && this.areElogEntriesMigrating) {
                    this.areElogEntriesMigrating = false;
                    this.netRequestQueuer.QueueElogSyncRequest();
                }
                return;
            }
            // BP entry types skip this block and reach the BP cleanup at the end of the method.
            // Inside it, weight entry types skip the inner block and reach the weight cleanup just
            // after it.
            if (!stringService.IsEqual(requestType, "ElogBPEntryRequestDTO") && !stringService.IsEqual(requestType, "ELogBPEntryDTO")) {
                if (!stringService.IsEqual(requestType, "ElogWeightEntryRequestDTO") && !stringService.IsEqual(requestType, "ELogWeightEntryDTO")) {
                    // Feedback messages choose a REQHandler callback by contained id. BP, Weight,
                    // Symptom and Activity each have their own callback, and any other id uses the
                    // general one. No notification is posted.
                    if (stringService.IsEqual(requestType, "FeedbackMessageRequestDTO")) {
                        if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "BP") == 0) {
                            REQHandler.OnBPFeedbackAvailabilityFlagSuccess();
                            return;
                        }
                        if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "Weight") == 0) {
                            REQHandler.OnWeightFeedbackAvailabilityFlagSuccess();
                            return;
                        }
                        if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "Symptom") == 0) {
                            REQHandler.OnSymptomFeedbackAvailabilityFlagSuccess();
                            return;
                        } else if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "Activity") == 0) {
                            REQHandler.OnActivityFeedbackAvailabilityFlagSuccess();
                            return;
                        } else {
                            REQHandler.OnFeedbackAvailabilityFlagSuccess();
                            return;
                        }
                    }
                    if (stringService.IsEqual(requestType, "FeedbackImageRequestDTO")) {
                        // Feedback images make the same choice by contained id, then fire the
                        // matching image download requests on the queuer. In each case the
                        // callback is called first and the downloads are fired second.
                        if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "BP") == 0) {
                            REQHandler.OnBpFeedbackImageAvailabilityFlagSuccess();
                            this.netRequestQueuer.FireBPFeedbackImageDownloadRequests();
                            return;
                        }
                        if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "Weight") == 0) {
                            REQHandler.OnWeightFeedbackImageAvailabilityFlagSuccess();
                            this.netRequestQueuer.FireWeightFeedbackImageDownloadRequests();
                            return;
                        }
                        if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "Symptom") == 0) {
                            REQHandler.OnSymptomFeedbackImageAvailabilityFlagSuccess();
                            this.netRequestQueuer.FireSymptomTrackerFeedbackImageDownloadRequests();
                            return;
                        } else if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "Activity") == 0) {
                            REQHandler.OnActivityFeedbackImageAvailabilityFlagSuccess();
                            this.netRequestQueuer.FireActivityFeedbackImageDownloadRequests();
                            return;
                        } else {
                            REQHandler.OnFeedbackImageAvailabilityFlagSuccess();
                            this.netRequestQueuer.FireFeedbackImageDownloadRequests();
                            return;
                        }
                    }
                    if (stringService.IsEqual(requestType, "PushNotificationRegistrationDTO")) {
                        // The device registration id is wrapped in a one-item string list from the
                        // plain platform factory, and that list is posted on 29.
                        PushNotificationRegistrationDTO pushNotificationRegistrationDTO = (PushNotificationRegistrationDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                        IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                        list.AddItem(pushNotificationRegistrationDTO.DeviceRegistrationID);
                        this.notificationCenter.PostNotification(29, list);
                        return;
                    }
                    // Home screen tasks need both the request type and the contained id to equal
                    // HomeScreenTaskRequestDTO. A response with a different id does not stop here;
                    // it goes on to the checks below.
                    if (stringService.IsEqual(requestType, "HomeScreenTaskRequestDTO") && stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "HomeScreenTaskRequestDTO") == 0) {
                        this.notificationCenter.PostNotification(130, null);
                        return;
                    }
                    // This check matches on the result's class name, not on the request type. Any
                    // request type still unmatched at this point whose result has that class posts
                    // 357. A null result is tested first, so GetClassName is never called on null
                    // here.
                    if (!(netResponseProcessingCompletedEvent.getProcessedResultDTO() == null || !stringService.IsEqual(netResponseProcessingCompletedEvent.getProcessedResultDTO().GetClassName(), "FatSecretAccessTokenLookUpDTO"))) {
                        this.notificationCenter.PostNotification(357, null);
                        return;
                    }
                    // A language success posts only 180; nothing else is done for it in this
                    // branch.
                    if (stringService.IsEqual(requestType, "LanguageDTO")) {
                        this.notificationCenter.PostNotification(180, null);
                        return;
                    }
                    if (stringService.IsEqual(requestType, "MedicationSearchDTO")) {
                        // Medication search results take two forms. For MedStrengthRequest, the
                        // enricher builds a search model only when the result's medication list is
                        // non-null, and otherwise 77 is posted with null. Any other id is treated
                        // as a name search and handled below.
                        if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "MedStrengthRequest") == 0) {
                            DiabetesQueryEnricher enricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
                            MedicationSearchResultsDTO medicationSearchResultsDTO = (MedicationSearchResultsDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                            IWDObject medicationSearchModel = medicationSearchResultsDTO.MedicationList != null ? enricher.CreateMedicationSearchModel(medicationSearchResultsDTO) : null;
                            this.notificationCenter.PostNotification(77, medicationSearchModel);
                            return;
                        }
                        MedicationSearchResultsDTO medicationSearchResultsDTO = (MedicationSearchResultsDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                        // The name-search DTO is changed in place before posting, so the DTO
                        // posted on 37 carries this event's contained id as its search key.
                        medicationSearchResultsDTO.MedNameSearchKey = netResponseProcessingCompletedEvent.getContainedObjectUniqueId();
                        this.notificationCenter.PostNotification(37, medicationSearchResultsDTO);
                        return;
                    }
                    if (stringService.IsEqual(requestType, "MedPrescriptionDTO")) {
                        // Adding a prescription stores the food pill flag and then acts on the REQ
                        // section; REQ must be non-null because its fields are read without a
                        // check. 38 is posted in every case, and 13 as well when either medication
                        // list is present.
                        SyncUpdatesResponseDTO syncUpdatesResponseDTO = (SyncUpdatesResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                        FlagManagerLookUpDTO flags = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
                        flags.PutBoolean("Flag_IS_FOOD_PILL_EXISTS", syncUpdatesResponseDTO.IsFoodPillExists == 1);
                        // A library availability flag of 1 resets the stored library sync time to
                        // 0 before the library sync request is queued. A reminder availability
                        // flag of 1 queues a reminder request.
                        if (syncUpdatesResponseDTO.REQ.LearningLibraryAvailabilityFlag == 1) {
                            flags.PutLong("Flag_LearningLibraryContentSync_Date_Time", 0L);
                            this.netRequestQueuer.QueueLearningLibrarySyncRequest();
                        }
                        if (syncUpdatesResponseDTO.REQ.ReminderAvailabilityFlag == 1) {
                            this.netRequestQueuer.QueueReminderRequest();
                        }
                        this.notificationCenter.PostNotification(38, null);
                        if (syncUpdatesResponseDTO.MedicationList != null || syncUpdatesResponseDTO.MedicationPrescriptionList != null) {
                            this.notificationCenter.PostNotification(13, null);
                            return;
                        }
                        return;
                    }
                    if (stringService.IsEqual(requestType, "MedPrescriptionDiscontinueDTO")) {
                        // Discontinuing a prescription makes the same REQ checks and the same food
                        // pill write, with the flag written last. It posts 45 and has no
                        // medication-list check.
                        SyncUpdatesResponseDTO syncUpdatesResponseDTO = (SyncUpdatesResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                        FlagManagerLookUpDTO flags = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
                        if (syncUpdatesResponseDTO.REQ.LearningLibraryAvailabilityFlag == 1) {
                            flags.PutLong("Flag_LearningLibraryContentSync_Date_Time", 0L);
                            this.netRequestQueuer.QueueLearningLibrarySyncRequest();
                        }
                        if (syncUpdatesResponseDTO.REQ.ReminderAvailabilityFlag == 1) {
                            this.netRequestQueuer.QueueReminderRequest();
                        }
                        flags.PutBoolean("Flag_IS_FOOD_PILL_EXISTS", syncUpdatesResponseDTO.IsFoodPillExists == 1);
                        this.notificationCenter.PostNotification(45, null);
                        return;
                    }
                    if (stringService.IsEqual(requestType, "MedScheduleDTO")) {
                        // A medication schedule change queues reminders only when the REQ reminder
                        // flag is 1. It posts 44 either way.
                        if (((SyncUpdatesResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO()).REQ.ReminderAvailabilityFlag == 1) {
                            this.netRequestQueuer.QueueReminderRequest();
                        }
                        this.notificationCenter.PostNotification(44, null);
                        return;
                    }
                    if (stringService.IsEqual(requestType, "AuthenticateAccessCodeRequestDTO")) {
                        // The registration and account-check successes from here down post fixed
                        // ids, some with the result DTO as payload. Their failures are routed by
                        // the same request-type strings in the failure handler.
                        this.notificationCenter.PostNotification(53, (AuthenticateAccessCodeResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    }
                    if (stringService.IsEqual(requestType, "EmailAddressValidationRequestDTO")) {
                        this.notificationCenter.PostNotification(55, (EmailAddressValidationResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    }
                    if (stringService.IsEqual(requestType, "IsUsernameExistRequestDTO")) {
                        this.notificationCenter.PostNotification(57, null);
                        return;
                    }
                    if (stringService.IsEqual(requestType, "IsMemberIDExistRequestDTO")) {
                        this.notificationCenter.PostNotification(222, null);
                        return;
                    }
                    if (stringService.IsEqual(requestType, "AccessCodeRequestDTO")) {
                        // The access code result is posted without a cast, so listeners of 49
                        // receive whatever class the processor produced.
                        this.notificationCenter.PostNotification(49, netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    }
                    if (stringService.IsEqual(requestType, "RegistrationRequestDTO")) {
                        this.notificationCenter.PostNotification(59, null);
                        return;
                    }
                    if (stringService.IsEqual(requestType, "RecoveryDetailsRequestDTO")) {
                        // Recovery details and the OTR forgot-password request both post 62, each
                        // with its own DTO class. Username recovery and password reset both post
                        // 64 with the uncast result.
                        this.notificationCenter.PostNotification(62, (RecoveryDetailsResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "OTRForgetPasswordRequestDTO")) {
                        this.notificationCenter.PostNotification(62, (OTRForgetPasswordResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "RecoverUserNamePasswordRequestDTO") || stringService.IsEqual(requestType, "ResetPasswordRequestDTO")) {
                        this.notificationCenter.PostNotification(64, netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "FoodItemImageRequestDTO")) {
                        // Food image responses are told apart by whether the contained id contains
                        // the get-image prefix string. A get-image result is stamped with the id
                        // as its RequestId and posted on 203. Otherwise the result is treated as a
                        // save response, stamped the same way and posted on 201.
                        if (stringService.IsContains(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "REQUEST_ID_PREFIX_FOR_GET_FOOD_IMAGE")) {
                            ((FoodItemImageResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO()).RequestId = netResponseProcessingCompletedEvent.getContainedObjectUniqueId();
                            this.notificationCenter.PostNotification(203, netResponseProcessingCompletedEvent.getProcessedResultDTO());
                            return;
                        }
                        FoodItemImageSaveResponseDTO foodItemImageSaveResponseDTO = (FoodItemImageSaveResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                        foodItemImageSaveResponseDTO.RequestId = netResponseProcessingCompletedEvent.getContainedObjectUniqueId();
                        this.notificationCenter.PostNotification(201, foodItemImageSaveResponseDTO);
                        return;
                    } else if (stringService.IsEqual(requestType, "DynamicUrlDTO")) {
                        // Dynamic URL results are chosen by the result's class name, so the result
                        // must be non-null. A UPC result also needs the contained id
                        // DynamicUrlDTO. Restaurant lists post 90 and food item lists post 84. A
                        // result that no earlier test matches is cast to the menu response in the
                        // last branch, so any other class throws ClassCastException there.
                        if (stringService.IsEqual(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "DynamicUrlDTO") & stringService.IsEqual(netResponseProcessingCompletedEvent.getProcessedResultDTO().GetClassName(), "NutritionixUPCResponseDTO")) {
                            NutritionixUPCResponseDTO nutritionixUPCResponseDTO = (NutritionixUPCResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                            this.notificationCenter.PostNotification(82, nutritionixUPCResponseDTO);
                            return;
                        } else if (stringService.IsEqual(netResponseProcessingCompletedEvent.getProcessedResultDTO().GetClassName(), "ExternalFoodResponseDTO")) {
                            ExternalFoodResponseDTO externalFoodResponseDTO = (ExternalFoodResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                            // The external food payload is a two-item list: the contained id first
                            // and the response text second. An id equal to "3" posts it on 157;
                            // any other id posts it on 149.
                            IStringList list = this.platformFactory.CreateStringList();
                            String containedObjectUniqueId = netResponseProcessingCompletedEvent.getContainedObjectUniqueId();
                            list.AddItem(containedObjectUniqueId);
                            list.AddItem(externalFoodResponseDTO.ExternalFoodResponse);
                            if (stringService.IsEqual(containedObjectUniqueId, "3")) {
                                this.notificationCenter.PostNotification(157, list);
                                return;
                            } else {
                                this.notificationCenter.PostNotification(149, list);
                                return;
                            }
                        } else if (stringService.IsEqual(netResponseProcessingCompletedEvent.getProcessedResultDTO().GetClassName(), "NutritionixRestaurantListDTO")) {
                            this.notificationCenter.PostNotification(90, (NutritionixRestaurantListDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                            return;
                        } else if (stringService.IsEqual(netResponseProcessingCompletedEvent.getProcessedResultDTO().GetClassName(), "NutritionixFoodItemListDTO")) {
                            this.notificationCenter.PostNotification(84, (NutritionixFoodItemListDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                            return;
                        } else {
                            NutritionixMenuResponseDTO nutritionixMenuResponseDTO = (NutritionixMenuResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                            // The menu response is stamped with the contained id as its RequestId,
                            // then posted on 90, the same id used for restaurant lists.
                            nutritionixMenuResponseDTO.RequestId = netResponseProcessingCompletedEvent.getContainedObjectUniqueId();
                            this.notificationCenter.PostNotification(90, nutritionixMenuResponseDTO);
                            return;
                        }
                    } else if (stringService.IsEqual(requestType, "NutritionxFoodMenuRequestDTO")) {
                        // Both menu request types post 84, each with a different cast class, so
                        // listeners of 84 can receive either class.
                        this.notificationCenter.PostNotification(84, (NutritionixFoodItemListDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "NutritionixMenuRequestDTO")) {
                        this.notificationCenter.PostNotification(84, (NutritionixMenuResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "AskAnExpertDTO") || stringService.IsEqual(requestType, "AskExpertRequestDTO")) {
                        // The two ask-an-expert spellings share 73 with no payload. The category,
                        // question-and-answer and smart visit reads that follow post their DTOs.
                        this.notificationCenter.PostNotification(73, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "AskAnExpertCategory")) {
                        this.notificationCenter.PostNotification(92, (AskAnExpertCategoryResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "ReadSmartVisitDetails")) {
                        this.notificationCenter.PostNotification(111, (SmartVisitResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "HealthInfoTypeDTO")) {
                        // MHIType chooses both the id and the field sent. 1 posts the whole DTO on
                        // 101, and 2 to 6 each post one history or detail field, on 103, 105, 107,
                        // 109 and 110. For example, MHIType 4 posts LifeStyle on 107. Any other
                        // value posts nothing.
                        HealthInfoResponseDTO healthInfoResponseDTO = (HealthInfoResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                        switch (healthInfoResponseDTO.MHIType) {
                            case 1:
                                this.notificationCenter.PostNotification(101, healthInfoResponseDTO);
                                return;
                            case 2:
                                this.notificationCenter.PostNotification(103, healthInfoResponseDTO.ClinicalResultHistoryDTOList);
                                return;
                            case 3:
                                this.notificationCenter.PostNotification(105, healthInfoResponseDTO.PreventiveHealthHistoryDTOList);
                                return;
                            case 4:
                                this.notificationCenter.PostNotification(107, healthInfoResponseDTO.LifeStyle);
                                return;
                            case 5:
                                this.notificationCenter.PostNotification(109, healthInfoResponseDTO.ProviderDetails);
                                return;
                            case 6:
                                this.notificationCenter.PostNotification(110, healthInfoResponseDTO.BlueStarPrescriptionDetails);
                                return;
                            default:
                                return;
                        }
                    } else if (stringService.IsEqual(requestType, "HealthInfoSaveRequestDTO")) {
                        // Save results cover only types 1 to 4. Type 1 posts 102 with no payload;
                        // types 2 to 4 post the saved list or field on 104, 106 and 108. Other
                        // values post nothing.
                        HealthInfoSaveResponseDTO healthInfoSaveResponseDTO = (HealthInfoSaveResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                        switch (healthInfoSaveResponseDTO.MHIType) {
                            case 1:
                                this.notificationCenter.PostNotification(102, null);
                                return;
                            case 2:
                                this.notificationCenter.PostNotification(104, healthInfoSaveResponseDTO.ClinicalResultHistoryDTOList);
                                return;
                            case 3:
                                this.notificationCenter.PostNotification(106, healthInfoSaveResponseDTO.PreventiveHealthHistoryDTOList);
                                return;
                            case 4:
                                this.notificationCenter.PostNotification(108, healthInfoSaveResponseDTO.LifeStyle);
                                return;
                            default:
                                return;
                        }
                    } else if (stringService.IsEqual(requestType, "AskAnExpertRequestDTO")) {
                        this.notificationCenter.PostNotification(95, (AskAnExpertQAResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "SmartVisitTriggerRequestDTO")) {
                        this.notificationCenter.PostNotification(114, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "SmartVisitScheduleDTO")) {
                        // A contained id of SmartVisitDelete reads the result as a success DTO and
                        // posts it on 120. Any other id reads it as a schedule response and posts
                        // it on 117.
                        if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "SmartVisitDelete") == 0) {
                            this.notificationCenter.PostNotification(120, (SmartVisitSuccessResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                            return;
                        } else {
                            this.notificationCenter.PostNotification(117, (SmartVisitScheduleResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                            return;
                        }
                    } else if (stringService.IsEqual(requestType, "SmartVisitRecipientDTO")) {
                        this.notificationCenter.PostNotification(153, (SmartVisitResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "LearningLibrarySearchRequestDTO")) {
                        this.notificationCenter.PostNotification(124, (LearningLibrarySearchResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "PatientDTO")) {
                        // Patient updates are split by contained id. An AccessCredential id,
                        // compared through CompareToIgnoreCase, posts 12. An id equal to the
                        // request type name, compared through IsEqual, posts 67. Any other id
                        // posts nothing.
                        if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "AccessCredential") == 0) {
                            this.notificationCenter.PostNotification(12, null);
                            return;
                        } else if (stringService.IsEqual(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "PatientDTO")) {
                            this.notificationCenter.PostNotification(67, null);
                            return;
                        } else {
                            return;
                        }
                    } else if (stringService.IsEqual(requestType, "MobilePatientProfileRequestDTO")) {
                        // The profile request type follows the same rule as PatientDTO, but
                        // compares the id with its own type name.
                        if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "AccessCredential") == 0) {
                            this.notificationCenter.PostNotification(12, null);
                            return;
                        } else if (stringService.IsEqual(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "MobilePatientProfileRequestDTO")) {
                            this.notificationCenter.PostNotification(67, null);
                            return;
                        } else {
                            return;
                        }
                    } else if (stringService.IsEqual(requestType, "PAPRequestDTO")) {
                        this.notificationCenter.PostNotification(5, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "ElogCarbImageRequestDTO")) {
                        // A non-null carb image result is copied into a new record, with the image
                        // and entry id, and written through the DAO's UpdateRecord. 47 is posted
                        // in every case, with a null payload when the result was null.
                        ElogCarbImageResponseDTO elogCarbImageResponseDTO = (ElogCarbImageResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                        if (elogCarbImageResponseDTO != null) {
                            ElogCarbImageDAO elogCarbImageDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCarbImageDAO();
                            ElogCarbImageDTO elogCarbImageDTO = new ElogCarbImageDTO();
                            elogCarbImageDTO.CarbImage = elogCarbImageResponseDTO.CarbImage;
                            elogCarbImageDTO.EntryId = elogCarbImageResponseDTO.EntryId;
                            // The stored entry time is set to 0 rather than taken from the
                            // response.
                            elogCarbImageDTO.EntryDateTime = 0L;
                            elogCarbImageDAO.UpdateRecord(elogCarbImageDTO);
                        }
                        this.notificationCenter.PostNotification(47, elogCarbImageResponseDTO);
                        return;
                    } else if (stringService.IsEqual(requestType, "ActivitiyTrackerRequestDTO")) {
                        // Activity tracker results travel on 17 only for the SHealthSync contained
                        // id. Any other id posts 17 with null.
                        SHealthSyncResponseDTO sHealthSyncResponseDTO = stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "SHealthSync") == 0 ? (SHealthSyncResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO() : null;
                        this.notificationCenter.PostNotification(17, sHealthSyncResponseDTO);
                        return;
                    } else if (stringService.IsEqual(requestType, "UnSubscribeRequestDTO")) {
                        // Unsubscribe, UCGM and trainer requests post fixed ids with no payload
                        // and read nothing from the result.
                        this.notificationCenter.PostNotification(1, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "UCGM")) {
                        this.notificationCenter.PostNotification(212, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "RequestTrainerDTO")) {
                        this.notificationCenter.PostNotification(128, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "AppointmentRequestDTO")) {
                        // An appointment result is read as a health info response, and only its
                        // provider details are posted, on 138. A provider search posts only its
                        // list field, on 50.
                        this.notificationCenter.PostNotification(138, ((HealthInfoResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO()).ProviderDetails);
                        return;
                    } else if (stringService.IsEqual(requestType, "ProviderSearchRequestDTO")) {
                        this.notificationCenter.PostNotification(50, ((ProviderSearchResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO()).ProviderSearchList);
                        return;
                    } else if (stringService.IsEqual(requestType, "RegistrationImageUploadRequestDTO")) {
                        // The upload result is stamped with the contained id as its RequestId, so
                        // the result posted on 51 carries the id of the request it answers.
                        RegistrationImageUploadResponseDTO registrationImageUploadResponseDTO = (RegistrationImageUploadResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                        registrationImageUploadResponseDTO.RequestId = netResponseProcessingCompletedEvent.getContainedObjectUniqueId();
                        this.notificationCenter.PostNotification(51, registrationImageUploadResponseDTO);
                        return;
                    } else if (stringService.IsEqual(requestType, "InAppSubscriptionRequestDTO")) {
                        this.notificationCenter.PostNotification(154, (InAppSubscriptionLookUpDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "CurriculumLessonProgressRequestDTO")) {
                        // Lesson progress posts 160 with the progress DTO. An unlock with
                        // contained id LessonCompleted posts 294 with the uncast result, and any
                        // other unlock posts 160 with null, so listeners of 160 may get either
                        // payload.
                        this.notificationCenter.PostNotification(160, (CurriculumProgressDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "CurriculumUnlockProgressRequestDTO")) {
                        if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "LessonCompleted") == 0) {
                            this.notificationCenter.PostNotification(294, netResponseProcessingCompletedEvent.getProcessedResultDTO());
                            return;
                        } else {
                            this.notificationCenter.PostNotification(160, null);
                            return;
                        }
                    } else if (stringService.IsEqual(requestType, "OTCToRxProviderRequestDetailDTO")) {
                        this.notificationCenter.PostNotification(173, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "SaveProviderRequests")) {
                        this.notificationCenter.PostNotification(174, netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "HeightWeightEntry")) {
                        // HeightWeightEntry posts its DTO on 181, while HeightWeightEntryDTO posts
                        // 183 with no payload. The two differ by one suffix, so the exact string
                        // matters.
                        this.notificationCenter.PostNotification(181, (HeightWeightEntryDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "HeightWeightEntryDTO")) {
                        this.notificationCenter.PostNotification(183, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "WeightGoalEntryDTO")) {
                        // Weight goal entries post only when the contained id is CreateWeightGoal;
                        // any other id ends with nothing posted.
                        if (stringService.CompareToIgnoreCase(netResponseProcessingCompletedEvent.getContainedObjectUniqueId(), "CreateWeightGoal") == 0) {
                            this.notificationCenter.PostNotification(185, (WeightGoalEntryLookUpDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                            return;
                        } else {
                            return;
                        }
                    } else if (stringService.IsEqual(requestType, "WeightGoalReminderRequestDTO")) {
                        this.notificationCenter.PostNotification(187, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "ReadWeightGoalReminderRequest")) {
                        this.notificationCenter.PostNotification(189, (WeightGoalReminderRequestDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "ConversationRequestDTO")) {
                        // Conversation requests post only the message list field on 71, not the
                        // whole response.
                        this.notificationCenter.PostNotification(71, ((ConversationResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO()).MessageList);
                        return;
                    } else if (stringService.IsEqual(requestType, "ImportedMedsRequestDTO")) {
                        // Imported medications are posted as a sync-updates DTO on 194. Their sync
                        // status posts 197 with no payload.
                        this.notificationCenter.PostNotification(194, (SyncUpdatesResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "ImportedMedicationSyncStatusRequestDTO")) {
                        this.notificationCenter.PostNotification(197, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "PatientChatGroupDetails")) {
                        this.notificationCenter.PostNotification(204, (PatientChatGroupDetailsResponseLookUpDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "PatientChatGroupCreateRequestDTO")) {
                        this.notificationCenter.PostNotification(205, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "ResetTokenDTO")) {
                        this.notificationCenter.PostNotification(209, (ResetPasswordResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "AgpGraphRequestDTO")) {
                        this.notificationCenter.PostNotification(216, (AgpGraphDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "DeepLinkRegistrationDTO")) {
                        // Deep link registration reads its result as a reset password response,
                        // the same class ResetTokenDTO uses, but posts it on 224.
                        this.notificationCenter.PostNotification(224, (ResetPasswordResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "TestStripSubscriptionRequestDTO")) {
                        // Strip subscription, order, cancel, postpone and address-change successes
                        // each post their own id. The cancel-subscription branch further down also
                        // reads its result as a subscription response.
                        this.notificationCenter.PostNotification(232, (TestStripSubscriptionResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "OrderStripsRequestDTO")) {
                        this.notificationCenter.PostNotification(235, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "CancelOrder")) {
                        this.notificationCenter.PostNotification(238, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "PostponeShipmentRequestDTO")) {
                        this.notificationCenter.PostNotification(241, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "ModifyShipmentAddressRequestDTO")) {
                        this.notificationCenter.PostNotification(244, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "TestStripSubscriptionRequestDTO")) {
                        this.notificationCenter.PostNotification(255, (TestStripSubscriptionResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "StripsCancelSubscription")) {
                        this.notificationCenter.PostNotification(258, (TestStripSubscriptionResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "ShipmentAddressDTO")) {
                        // Shipment address success posts 261 either way. Application type 6 sends
                        // no payload, and other types send the validation response. The type is
                        // read through the locator again here, not from the cached factory.
                        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
                            this.notificationCenter.PostNotification(261, null);
                            return;
                        } else {
                            this.notificationCenter.PostNotification(261, (ShippingAddressValidationResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                            return;
                        }
                    } else if (stringService.IsEqual(requestType, "RefillShippingDateRequestDTO")) {
                        this.notificationCenter.PostNotification(264, (RefillShippingDateResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (netResponseProcessingCompletedEvent.getProcessedResultDTO() != null && stringService.IsEqual(netResponseProcessingCompletedEvent.getProcessedResultDTO().GetClassName(), "AddressAutoPopulateResponseDTO")) {
                        // Like the access-token check above, this test matches on the result's
                        // class name, and it is reached only when no request type above matched. A
                        // null result is tested first. The list holds the contained id and then
                        // the address text; id "2" posts it on 270, any other id on 267.
                        AddressAutoPopulateResponseDTO addressAutoPopulateResponseDTO = (AddressAutoPopulateResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                        IStringList list = this.platformFactory.CreateStringList();
                        String containedObjectUniqueId = netResponseProcessingCompletedEvent.getContainedObjectUniqueId();
                        list.AddItem(containedObjectUniqueId);
                        list.AddItem(addressAutoPopulateResponseDTO.AddressAutoPopulateResponse);
                        if (stringService.IsEqual(containedObjectUniqueId, "2")) {
                            this.notificationCenter.PostNotification(270, list);
                            return;
                        } else {
                            this.notificationCenter.PostNotification(267, list);
                            return;
                        }
                    } else if (stringService.IsEqual(requestType, "ProspectUserEligibilityRequestDTO")) {
                        // Prospect-user eligibility shares 273 with IsEligibleRequestDTO. Deep
                        // link eligibility and the quiz questions post 276 and 275 with their
                        // DTOs.
                        this.notificationCenter.PostNotification(273, (ProspectUserEligibilityResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "DeepLinkEligibilityRequestDTO")) {
                        this.notificationCenter.PostNotification(276, (DeepLinkEligibilityResponseLookUpDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "IDCQuizQuestions")) {
                        this.notificationCenter.PostNotification(275, (IDCQuizQuestionsResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "IDCQuizAnswersRequestDTO")) {
                        this.notificationCenter.PostNotification(278, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "PsychoSocialSurveyRequestDTO")) {
                        this.notificationCenter.PostNotification(282, (PsychoSocialSurveyResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "PsychoSocialSurveySaveRequestDTO")) {
                        this.notificationCenter.PostNotification(285, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "ReadExternalActivityDetail")) {
                        this.notificationCenter.PostNotification(296, (BelnovelAPIDevicesResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "ReminderRequestDTO")) {
                        // A reminder save queues a fresh reminder request first and then posts
                        // 305, so the request is already queued when listeners of 305 run.
                        this.netRequestQueuer.QueueReminderRequest();
                        this.notificationCenter.PostNotification(305, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "HCPEditedStatusUpdateRequestDTO")) {
                        this.notificationCenter.PostNotification(309, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "SmartPromptActionRequestDTO")) {
                        this.notificationCenter.PostNotification(302, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "GroceryIngredientRequestDTO")) {
                        this.notificationCenter.PostNotification(316, (GroceryIngredientResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "GroceryIngredientStatusRequestDTO")) {
                        this.notificationCenter.PostNotification(319, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "MealPlanGroceryShopOnlineRequestDTO")) {
                        this.notificationCenter.PostNotification(324, (MealPlanGroceryShopOnlineResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "BolusDoseDetailStatusUpdateRequestDTO")) {
                        // Bolus and premix dose updates read the result as a sync-updates DTO.
                        // Each posts 321 only when its dose detail list is non-null and has at
                        // least one item; a list whose Count() is 0 ends with nothing posted.
                        SyncUpdatesResponseDTO syncUpdatesResponseDTO = (SyncUpdatesResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                        if (syncUpdatesResponseDTO.BolusTitrationDoseDetailList != null && syncUpdatesResponseDTO.BolusTitrationDoseDetailList.Count() > 0) {
                            this.notificationCenter.PostNotification(321, null);
                            return;
                        }
                        return;
                    } else if (stringService.IsEqual(requestType, "PremixDoseDetailStatusUpdateRequestDTO")) {
                        SyncUpdatesResponseDTO syncUpdatesResponseDTO = (SyncUpdatesResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                        if (syncUpdatesResponseDTO.PremixTitrationDoseDetailList != null && syncUpdatesResponseDTO.PremixTitrationDoseDetailList.Count() > 0) {
                            this.notificationCenter.PostNotification(321, null);
                            return;
                        }
                        return;
                    } else if (stringService.IsEqual(requestType, "TitrateUserRequestDTO")) {
                        // A titration result posts nothing; it only queues a sync-updates request
                        // through the injected queuer.
                        this.netRequestQueuer.QueueSyncUpdatesRequest();
                        return;
                    } else if (stringService.IsEqual(requestType, "PatientDeleteAccountRequestDTO")) {
                        // Account deletion, image, ESI eligibility, meter order, video call,
                        // consent and recipe results each post a fixed id. They carry the cast DTO
                        // where one is cast, and null otherwise.
                        this.notificationCenter.PostNotification(313, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "ImageDTO")) {
                        this.notificationCenter.PostNotification(331, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "ESIEligibilityRequestDTO")) {
                        this.notificationCenter.PostNotification(336, (ESIEligibilityResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "MeterOrderRequestDTO")) {
                        this.notificationCenter.PostNotification(348, (MeterOrderResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "PatientVideoCallScheduleRequestDTO")) {
                        this.notificationCenter.PostNotification(349, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "ExternalAppleLoginRequestDTO")) {
                        this.notificationCenter.PostNotification(346, (ExternalAppleLoginRequestDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "VideoCallRequestStatus")) {
                        this.notificationCenter.PostNotification(351, (VideoCallRequestStatusResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "PatientConsentRequestDTO")) {
                        this.notificationCenter.PostNotification(353, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "RecipeDTO")) {
                        this.notificationCenter.PostNotification(355, null);
                        return;
                    } else if (stringService.IsEqual(requestType, "RecipeImageRequestDTO")) {
                        this.notificationCenter.PostNotification(359, (FoodItemImageSaveResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO());
                        return;
                    } else if (stringService.IsEqual(requestType, "DeleteCustomRecipeRequestDTO")) {
                        this.notificationCenter.PostNotification(362, null);
                        return;
                    } else {
                        // Request types that match none of the branches above end here with no
                        // effect.
                        return;
                    }
                }
                // Weight entry types arrive here. A weight save result has the elogs listed in
                // DeletedWeightElogIds deleted through the weight enricher; other result classes
                // do nothing. The result must be non-null because GetClassName is called on it.
                if (stringService.IsEqual(netResponseProcessingCompletedEvent.getProcessedResultDTO().GetClassName(), "ElogWeightSaveResponseDTO")) {
                    ElogWeightSaveResponseDTO elogWeightSaveResponseDTO = (ElogWeightSaveResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
                    if (elogWeightSaveResponseDTO != null) {
                        WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory().GetWeightQueryEnricher().DeleteWeightElogsWithIds(elogWeightSaveResponseDTO.DeletedWeightElogIds);
                        return;
                    }
                    return;
                }
                return;
            }
            // BP entry types arrive here. Only a BP save result continues; its DeletedBPElogIds
            // are passed to the BP enricher for deletion.
            if (!stringService.IsEqual(netResponseProcessingCompletedEvent.getProcessedResultDTO().GetClassName(), "ElogBPSaveResponseDTO")) {
                return;
            }
            ElogBPSaveResponseDTO elogBPSaveResponseDTO = (ElogBPSaveResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
            if (elogBPSaveResponseDTO != null) {
                BPQueuryEnricherFactoryLocator.GetBPQueryEnricherFactory().GetBPQueryEnricher().DeleteBPElogsWithIds(elogBPSaveResponseDTO.DeletedBPElogIds);
                return;
            }
            return;
        }
        // LARequestDTO, and external logins without the AccessCredential id, end here. The
        // create-PIN flag is removed first. Then one outcome is chosen in priority order: a
        // temporary reset token posts 98, patient status 3 posts 2, status 2 posts 178, and ESI
        // validation 1 posts 339; otherwise a sync-updates request is queued. For example, no
        // token, status 1 and validation 0 lead to a queued sync.
        LASuccessResponseDTO laSuccessResponseDTO = (LASuccessResponseDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
        // The flag is removed before any check, so it is gone even when the login leads to a
        // password reset.
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false).Remove("Flag_REQUIRED_CREATE_PIN");
        // SecurityInformation is read without a null check by every test below, so the login
        // response must always include it.
        if (laSuccessResponseDTO.SecurityInformation.TempPasswordResetToken != null) {
            IStringList list = this.platformFactory.CreateStringList();
            // The token is sent as a one-item string list, not as a bare string.
            list.AddItem(laSuccessResponseDTO.SecurityInformation.TempPasswordResetToken);
            this.notificationCenter.PostNotification(98, list);
        } else if (laSuccessResponseDTO.SecurityInformation.PatientStatus == 3) {
            this.notificationCenter.PostNotification(2, laSuccessResponseDTO);
        } else if (laSuccessResponseDTO.SecurityInformation.PatientStatus == 2) {
            this.notificationCenter.PostNotification(178, laSuccessResponseDTO.SecurityInformation);
        } else if (laSuccessResponseDTO.SecurityInformation.EsiValidationRequired == 1) {
            this.notificationCenter.PostNotification(339, laSuccessResponseDTO);
        } else {
            // Only when none of the earlier cases applies does a successful login lead straight to
            // a sync-updates request.
            this.netRequestQueuer.QueueSyncUpdatesRequest();
        }
    }

    /**
     * Queues the custom recipes request only when the custom recipe feature is enabled. The queuer
     * comes from the mobile platform factory's network task handler, not from the injected field,
     * and is cast to IDiabetesNetRequestQueuer; that handler's queuer must implement this
     * interface or the cast throws.
     */
    private void queueCustomRecipesRequestIfEnabled() {
        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.CUSTOM_RECIPE_SUPPORT)) {
            ((IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer()).QueueGetCustomRecipesRequestOnLeaningLibrarySync();
        }
    }

    /**
     * Routes a failure response in three stages. First, an access-token failure of Type 1 posts 4
     * and returns. Second, access-token and external-login-creation failures post their own ids
     * and continue. Third, login, XML lookup and UARequest failures go to a login block, and
     * everything else goes through a per-request-type chain. In that chain, Type 4 usually posts a
     * dedicated id with no payload, and other Types post a list of the Type as text and the
     * message, or go to HandleGenericFailure.
     */
    private void HandleNetResponseFailure(FailureResponseDTO failureResponseDTO) {
        System.out.println("RepoChange : HandleNetResponseFailureEvent");
        String requestType = failureResponseDTO.RequestType;
        String containedObjectUniqueId = failureResponseDTO.ContainedObjectUniqueId;
        // The long list of exclusions leaves only one way in: request type AccessTokenRequestDTO,
        // Type 1, and a contained id that is null or does not match AccessCredential. In that case
        // the Type and message are posted on 4 and the method returns.
        if (!stringService.IsEqual(requestType, "LARequestDTO") && !stringService.IsEqual(requestType, "ExternalLoginRequestDTO") && !stringService.IsEqual(requestType, "AuthenticateAccessCodeRequestDTO") && !stringService.IsEqual(requestType, "IsUsernameExistRequestDTO") && !stringService.IsEqual(requestType, "IsMemberIDExistRequestDTO") && !stringService.IsEqual(requestType, "EmailAddressValidationRequestDTO") && !stringService.IsEqual(requestType, "RegistrationRequestDTO") && !stringService.IsEqual(requestType, "RecoveryDetailsRequestDTO") && !stringService.IsEqual(requestType, "OTRForgetPasswordRequestDTO") && !stringService.IsEqual(requestType, "RecoverUserNamePasswordRequestDTO") && !stringService.IsEqual(requestType, "ResetPasswordRequestDTO") && !stringService.IsEqual(requestType, "DeepLinkRegistrationDTO") && !stringService.IsEqual(requestType, "ActivitiyTrackerRequestDTO") && !stringService.IsEqual(requestType, "PatientDTO") && (failureResponseDTO.ContainedObjectUniqueId == null || stringService.CompareToIgnoreCase(failureResponseDTO.ContainedObjectUniqueId, "AccessCredential") != 0) && !stringService.IsEqual(requestType, "MobilePatientProfileRequestDTO") && (failureResponseDTO.ContainedObjectUniqueId == null || stringService.CompareToIgnoreCase(failureResponseDTO.ContainedObjectUniqueId, "AccessCredential") != 0) && failureResponseDTO.Type == 1 && stringService.IsEqual(requestType, "AccessTokenRequestDTO")) {
            IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
            // The Type is sent as text through GetStringValueOfInt as the first item, followed by
            // the message. The failure branches that build a list use this same order.
            list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
            list.AddItem(failureResponseDTO.Message);
            this.notificationCenter.PostNotification(4, list);
            return;
        }
        // No return follows this stage, so failures of these two types go on into the third stage
        // as well.
        if (stringService.IsEqual(requestType, "AccessTokenRequestDTO")) {
            // Access-token failures of any Type other than 1 post 338. A Type 1 access-token
            // failure whose contained id matches AccessCredential was not handled above and posts
            // nothing here either.
            if (failureResponseDTO.Type != 1) {
                this.notificationCenter.PostNotification(338, null);
            }
        } else if (stringService.IsEqual(requestType, "CreateLoginForExternalUserDTO")) {
            // Creating an external login posts 60 for Type 4, or 169 with the message for Type 2,
            // and then 168 for every Type. In the third stage, a Type 1 failure of this request
            // type reaches the Type 1 catch-all and also queues an access token request.
            if (failureResponseDTO.Type == 4) {
                this.notificationCenter.PostNotification(60, null);
            } else if (failureResponseDTO.Type == 2) {
                IStringList list = this.platformFactory.CreateStringList();
                list.AddItem(failureResponseDTO.Message);
                this.notificationCenter.PostNotification(169, list);
            }
            this.notificationCenter.PostNotification(168, null);
        }
        // XML lookup failures, and any failure whose contained id matches UARequest, go to the
        // login block at the end along with the two login types. A null contained id counts as not
        // UARequest.
        if (!stringService.IsEqual(requestType, "LARequestDTO") && !stringService.IsEqual(requestType, "ExternalLoginRequestDTO") && !stringService.IsEqual(requestType, "XMLLookUp") && (containedObjectUniqueId == null || stringService.CompareToIgnoreCase(containedObjectUniqueId, "UARequest") != 0)) {
            if (stringService.IsEqual(requestType, "PreLogin")) {
                // A PreLogin failure of Type 4 posts 26; other Types go to the generic failure
                // notice.
                if (failureResponseDTO.Type != 4) {
                    HandleGenericFailure(failureResponseDTO);
                } else {
                    this.notificationCenter.PostNotification(26, null);
                }
            } else if (stringService.IsEqual(requestType, "PushNotificationRegistrationDTO")) {
                // Push registration failures post 30 whatever their Type.
                this.notificationCenter.PostNotification(30, null);
            } else if (stringService.IsEqual(requestType, "MedicationSearchDTO")) {
                // MedStrengthRequest failures post the list on 79, or 78 for Type 4. Name-search
                // failures use the generic notice, or 41 for Type 4.
                if (stringService.CompareToIgnoreCase(failureResponseDTO.ContainedObjectUniqueId, "MedStrengthRequest") == 0) {
                    if (failureResponseDTO.Type != 4) {
                        IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                        list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                        list.AddItem(failureResponseDTO.Message);
                        this.notificationCenter.PostNotification(79, list);
                    } else {
                        this.notificationCenter.PostNotification(78, null);
                    }
                } else if (failureResponseDTO.Type != 4) {
                    HandleGenericFailure(failureResponseDTO);
                } else {
                    this.notificationCenter.PostNotification(41, null);
                }
            } else if (stringService.IsEqual(requestType, "MedPrescriptionDTO")) {
                // Prescription, discontinue and schedule failures share one shape: Type 4 posts
                // 42, 46 or 43, and other Types go to the generic notice.
                if (failureResponseDTO.Type != 4) {
                    HandleGenericFailure(failureResponseDTO);
                } else {
                    this.notificationCenter.PostNotification(42, null);
                }
            } else if (stringService.IsEqual(requestType, "MedPrescriptionDiscontinueDTO")) {
                if (failureResponseDTO.Type != 4) {
                    HandleGenericFailure(failureResponseDTO);
                } else {
                    this.notificationCenter.PostNotification(46, null);
                }
            } else if (stringService.IsEqual(requestType, "MedScheduleDTO")) {
                if (failureResponseDTO.Type != 4) {
                    HandleGenericFailure(failureResponseDTO);
                } else {
                    this.notificationCenter.PostNotification(43, null);
                }
            } else if (stringService.IsEqual(requestType, "AuthenticateAccessCodeRequestDTO")) {
                // Each account-check failure posts its own list id for Types other than 4. For
                // Type 4, all three post 60, as do registration, the recovery branches and several
                // later registration-flow branches, so 60 alone does not identify the request.
                if (failureResponseDTO.Type != 4) {
                    IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                    list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                    list.AddItem(failureResponseDTO.Message);
                    this.notificationCenter.PostNotification(54, list);
                } else {
                    this.notificationCenter.PostNotification(60, null);
                }
            } else if (stringService.IsEqual(requestType, "EmailAddressValidationRequestDTO")) {
                if (failureResponseDTO.Type != 4) {
                    IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                    list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                    list.AddItem(failureResponseDTO.Message);
                    this.notificationCenter.PostNotification(56, list);
                } else {
                    this.notificationCenter.PostNotification(60, null);
                }
            } else if (stringService.IsEqual(requestType, "IsUsernameExistRequestDTO")) {
                if (failureResponseDTO.Type != 4) {
                    IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                    list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                    list.AddItem(failureResponseDTO.Message);
                    this.notificationCenter.PostNotification(58, list);
                } else {
                    this.notificationCenter.PostNotification(60, null);
                }
            } else if (stringService.IsEqual(requestType, "BasalTitrationDoseDetailRequestDTO")) {
                // Basal titration and smart prompt failures post 300 only for Type 4; other Types
                // post nothing.
                if (failureResponseDTO.Type == 4) {
                    this.notificationCenter.PostNotification(300, null);
                }
            } else if (stringService.IsEqual(requestType, "SmartPromptActionRequestDTO")) {
                if (failureResponseDTO.Type == 4) {
                    this.notificationCenter.PostNotification(300, null);
                }
            } else if (stringService.IsEqual(requestType, "IsEligibleRequestDTO")) {
                // Eligibility failures post 274 either way: with the list for Types other than 4,
                // and with null for Type 4.
                if (failureResponseDTO.Type != 4) {
                    IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                    list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                    list.AddItem(failureResponseDTO.Message);
                    this.notificationCenter.PostNotification(274, list);
                } else {
                    this.notificationCenter.PostNotification(274, null);
                }
            } else if (stringService.IsEqual(requestType, "IsMemberIDExistRequestDTO")) {
                if (failureResponseDTO.Type != 4) {
                    IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                    list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                    list.AddItem(failureResponseDTO.Message);
                    this.notificationCenter.PostNotification(223, list);
                } else {
                    this.notificationCenter.PostNotification(60, null);
                }
            } else if (stringService.IsEqual(requestType, "RegistrationRequestDTO")) {
                if (failureResponseDTO.Type != 4) {
                    IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                    list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                    list.AddItem(failureResponseDTO.Message);
                    this.notificationCenter.PostNotification(61, list);
                } else {
                    this.notificationCenter.PostNotification(60, null);
                }
            } else if (!stringService.IsEqual(requestType, "RecoveryDetailsRequestDTO") && !stringService.IsEqual(requestType, "OTRForgetPasswordRequestDTO")) {
                // Recovery-details and OTR forgot-password failures never reach this line; they
                // take the else near the end of the method and post 63 or 60. Username recovery
                // and password reset skip this inner block and go to their own block.
                // Ask-an-expert spellings go to 74 or 75. All other types continue into the chain
                // inside.
                if (!stringService.IsEqual(requestType, "RecoverUserNamePasswordRequestDTO") && !stringService.IsEqual(requestType, "ResetPasswordRequestDTO")) {
                    if (!stringService.IsEqual(requestType, "AskAnExpertDTO") && !stringService.IsEqual(requestType, "AskExpertRequestDTO")) {
                        // Type 4 dynamic URL failures are told apart by contained id:
                        // DynamicUrlDTO posts 83, "1" or "2" post 150, "3" posts 158, and any
                        // other id posts 91. Other Types go to the generic notice.
                        if (stringService.IsEqual(requestType, "DynamicUrlDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                HandleGenericFailure(failureResponseDTO);
                            } else if (stringService.IsEqual(failureResponseDTO.ContainedObjectUniqueId, "DynamicUrlDTO")) {
                                this.notificationCenter.PostNotification(83, null);
                            } else if (stringService.IsEqual(failureResponseDTO.ContainedObjectUniqueId, "1") | stringService.IsEqual(failureResponseDTO.ContainedObjectUniqueId, "2")) {
                                this.notificationCenter.PostNotification(150, null);
                            } else if (stringService.IsEqual(failureResponseDTO.ContainedObjectUniqueId, "3")) {
                                this.notificationCenter.PostNotification(158, null);
                            } else {
                                this.notificationCenter.PostNotification(91, null);
                            }
                        } else if (stringService.IsEqual(requestType, "NutritionixMenuRequestDTO")) {
                            // Menu request failures go to the generic notice, or post 85 for Type
                            // 4.
                            if (failureResponseDTO.Type != 4) {
                                HandleGenericFailure(failureResponseDTO);
                            } else {
                                this.notificationCenter.PostNotification(85, null);
                            }
                        } else if (stringService.IsEqual(requestType, "AskAnExpertCategory")) {
                            // Category, question-and-answer and smart visit read and trigger
                            // failures each use a pair of ids: the list goes on the first id, and
                            // Type 4 posts null on the second. The pairs are 93/94, 96/97, 112/113
                            // and 115/116.
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(93, list);
                            } else {
                                this.notificationCenter.PostNotification(94, null);
                            }
                        } else if (stringService.IsEqual(requestType, "HealthInfoTypeDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                HandleGenericFailure(failureResponseDTO);
                            } else {
                                this.notificationCenter.PostNotification(99, null);
                            }
                        } else if (stringService.IsEqual(requestType, "HealthInfoSaveRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                HandleGenericFailure(failureResponseDTO);
                            } else {
                                this.notificationCenter.PostNotification(100, null);
                            }
                        } else if (stringService.IsEqual(requestType, "AskAnExpertRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(96, list);
                            } else {
                                this.notificationCenter.PostNotification(97, null);
                            }
                        } else if (stringService.IsEqual(requestType, "ReadSmartVisitDetails")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(112, list);
                            } else {
                                this.notificationCenter.PostNotification(113, null);
                            }
                        } else if (stringService.IsEqual(requestType, "SmartVisitTriggerRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(115, list);
                            } else {
                                this.notificationCenter.PostNotification(116, null);
                            }
                        } else if (stringService.IsEqual(requestType, "SmartVisitScheduleDTO")) {
                            // Schedule failures are split by the SmartVisitDelete id: deletes post
                            // 121 or 122, and other schedule changes post 118 or 119.
                            if (stringService.CompareToIgnoreCase(failureResponseDTO.ContainedObjectUniqueId, "SmartVisitDelete") == 0) {
                                if (failureResponseDTO.Type != 4) {
                                    IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                    list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                    list.AddItem(failureResponseDTO.Message);
                                    this.notificationCenter.PostNotification(121, list);
                                } else {
                                    this.notificationCenter.PostNotification(122, null);
                                }
                            } else if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(118, list);
                            } else {
                                this.notificationCenter.PostNotification(119, null);
                            }
                        } else if (stringService.IsEqual(requestType, "SmartVisitRecipientDTO")) {
                            // Recipient failures post the list on 157, or 343 for Type 4. Both ids
                            // are also posted by success branches, with a list of id and food text
                            // and with an event object.
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(157, list);
                            } else {
                                this.notificationCenter.PostNotification(343, null);
                            }
                        } else if (stringService.IsEqual(requestType, "LearningLibrarySearchRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(125, list);
                            } else {
                                this.notificationCenter.PostNotification(126, null);
                            }
                        } else if (stringService.IsEqual(requestType, "PAPRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                HandleGenericFailure(failureResponseDTO);
                            } else {
                                this.notificationCenter.PostNotification(6, null);
                            }
                        } else if (stringService.IsEqual(requestType, "PatientDTO")) {
                            // Type 1 posts 23 with only the message, unlike the usual two-item
                            // list. Other Types except 4 post 7 with the Type and message. Type 4
                            // posts 68 when the contained id equals the request type name, and 127
                            // otherwise. The profile request type below repeats this with its own
                            // name.
                            int type = failureResponseDTO.Type;
                            if (type == 1) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(23, list);
                            } else if (type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(7, list);
                            } else if (stringService.IsEqual(failureResponseDTO.ContainedObjectUniqueId, "PatientDTO")) {
                                this.notificationCenter.PostNotification(68, null);
                            } else {
                                this.notificationCenter.PostNotification(127, null);
                            }
                        } else if (stringService.IsEqual(requestType, "MobilePatientProfileRequestDTO")) {
                            int type = failureResponseDTO.Type;
                            if (type == 1) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(23, list);
                            } else if (type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(7, list);
                            } else if (stringService.IsEqual(failureResponseDTO.ContainedObjectUniqueId, "MobilePatientProfileRequestDTO")) {
                                this.notificationCenter.PostNotification(68, null);
                            } else {
                                this.notificationCenter.PostNotification(127, null);
                            }
                        } else if (stringService.IsEqual(requestType, "ActivitiyTrackerRequestDTO")) {
                            // Activity tracker failures: Type 1 posts 19 and Type 5 posts 18, both
                            // with the Type and message. Type 4 posts 20. For any other Type, the
                            // list built first is never posted.
                            IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                            int type = failureResponseDTO.Type;
                            if (type == 1) {
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(19, list);
                            } else if (type != 4) {
                                if (type == 5) {
                                    list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                    list.AddItem(failureResponseDTO.Message);
                                    this.notificationCenter.PostNotification(18, list);
                                }
                            } else {
                                this.notificationCenter.PostNotification(20, null);
                            }
                        } else if (stringService.IsEqual(requestType, "UnSubscribeRequestDTO")) {
                            // Types 2 and 5 pass the nested checks and post 9 with the Type and
                            // message. Type 4 posts 28 and returns. Any other Type returns with
                            // nothing posted; for example Type 3 is not 2, not 4 and not 5.
                            IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                            int type = failureResponseDTO.Type;
                            if (type != 2) {
                                if (type == 4) {
                                    this.notificationCenter.PostNotification(28, null);
                                    return;
                                } else if (type != 5) {
                                    return;
                                }
                            }
                            list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                            list.AddItem(failureResponseDTO.Message);
                            this.notificationCenter.PostNotification(9, list);
                        } else if (stringService.IsEqual(requestType, "UCGM")) {
                            // Only Type 4, which posts 214, and Type 5, which posts 213 with the
                            // list, post anything.
                            IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                            int type = failureResponseDTO.Type;
                            if (type == 4) {
                                this.notificationCenter.PostNotification(214, null);
                            } else if (type == 5) {
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(213, list);
                            }
                        } else if (stringService.IsEqual(requestType, "RequestTrainerDTO")) {
                            // Trainer, home screen task, appointment and provider search failures
                            // use the generic notice for Types other than 4. For Type 4 they post
                            // 129, 131, 139 or 60.
                            if (failureResponseDTO.Type != 4) {
                                HandleGenericFailure(failureResponseDTO);
                            } else {
                                this.notificationCenter.PostNotification(129, null);
                            }
                        } else if (stringService.IsEqual(requestType, "HomeScreenTaskRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                HandleGenericFailure(failureResponseDTO);
                            } else {
                                this.notificationCenter.PostNotification(131, null);
                            }
                        } else if (stringService.IsEqual(requestType, "AppointmentRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                HandleGenericFailure(failureResponseDTO);
                            } else {
                                this.notificationCenter.PostNotification(139, null);
                            }
                        } else if (stringService.IsEqual(requestType, "ProviderSearchRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                HandleGenericFailure(failureResponseDTO);
                            } else {
                                this.notificationCenter.PostNotification(60, null);
                            }
                        } else if (stringService.IsEqual(requestType, "RegistrationImageUploadRequestDTO")) {
                            // Registration image upload and in-app subscription failures post a
                            // bare id for every Type: 52 or 156 for Types other than 4, and 60 or
                            // 155 for Type 4.
                            if (failureResponseDTO.Type != 4) {
                                this.notificationCenter.PostNotification(52, null);
                            } else {
                                this.notificationCenter.PostNotification(60, null);
                            }
                        } else if (stringService.IsEqual(requestType, "InAppSubscriptionRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                this.notificationCenter.PostNotification(156, null);
                            } else {
                                this.notificationCenter.PostNotification(155, null);
                            }
                        } else if (stringService.IsEqual(requestType, "CurriculumLessonProgressRequestDTO")) {
                            // Both curriculum request types use the generic notice for Types other
                            // than 4 and share 161 for Type 4.
                            if (failureResponseDTO.Type != 4) {
                                HandleGenericFailure(failureResponseDTO);
                            } else {
                                this.notificationCenter.PostNotification(161, null);
                            }
                        } else if (stringService.IsEqual(requestType, "CurriculumUnlockProgressRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                HandleGenericFailure(failureResponseDTO);
                            } else {
                                this.notificationCenter.PostNotification(161, null);
                            }
                        } else if (stringService.IsEqual(requestType, "SyncUpdatesRequestDTO")) {
                            // A Type 1 sync-updates failure queues a new access token request
                            // through the platform factory's queuer and posts nothing. Otherwise,
                            // WeeklyChallenge posts 164 for Type 4 or goes to the generic notice.
                            // Any other id posts 131 for Type 4 and nothing for other Types.
                            if (failureResponseDTO.Type == 1) {
                                this.platformFactory.GetNetworkTaskHandler().GetNetRequestQueuer().QueueAccessTokenRequest();
                            } else if (stringService.CompareToIgnoreCase(failureResponseDTO.ContainedObjectUniqueId, "WeeklyChallenge") == 0) {
                                if (failureResponseDTO.Type != 4) {
                                    HandleGenericFailure(failureResponseDTO);
                                } else {
                                    this.notificationCenter.PostNotification(164, null);
                                }
                            } else if (failureResponseDTO.Type == 4) {
                                this.notificationCenter.PostNotification(131, null);
                            }
                        } else if (stringService.IsEqual(requestType, "HeightWeightEntry")) {
                            // Height and weight entry failures post 182 or 184 with the list for
                            // Types other than 4. They share 191 for Type 4 with the goal branches
                            // below.
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(182, list);
                            } else {
                                this.notificationCenter.PostNotification(191, null);
                            }
                        } else if (stringService.IsEqual(requestType, "HeightWeightEntryDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(184, list);
                            } else {
                                this.notificationCenter.PostNotification(191, null);
                            }
                        } else if (stringService.IsEqual(requestType, "WeightGoalEntryDTO")) {
                            // For Types other than 4, the list is built for every goal entry, but
                            // only a CreateWeightGoal id posts it, on 186. Type 4 posts 191
                            // whatever the id.
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                if (stringService.CompareToIgnoreCase(failureResponseDTO.ContainedObjectUniqueId, "CreateWeightGoal") == 0) {
                                    this.notificationCenter.PostNotification(186, list);
                                }
                            } else {
                                this.notificationCenter.PostNotification(191, null);
                            }
                        } else if (stringService.IsEqual(requestType, "WeightGoalReminderRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(188, list);
                            } else {
                                this.notificationCenter.PostNotification(191, null);
                            }
                        } else if (stringService.IsEqual(requestType, "ReadWeightGoalReminderRequest")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(190, list);
                            } else {
                                this.notificationCenter.PostNotification(191, null);
                            }
                        } else if (stringService.IsEqual(requestType, "FoodItemImageRequestDTO")) {
                            // Food image failures post 202 with the list, or 210 for Type 4. 210
                            // is also posted for ResetTokenDTO failures of Type 0 or 1.
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(202, list);
                            } else {
                                this.notificationCenter.PostNotification(210, null);
                            }
                        } else if (stringService.IsEqual(requestType, "ConversationRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                HandleGenericFailure(failureResponseDTO);
                            } else {
                                this.notificationCenter.PostNotification(72, null);
                            }
                        } else if (stringService.IsEqual(requestType, "ImportedMedsRequestDTO")) {
                            // Imported medication failures and their sync-status failures post 195
                            // or 198 with the list. Both post 196 for Type 4.
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(195, list);
                            } else {
                                this.notificationCenter.PostNotification(196, null);
                            }
                        } else if (stringService.IsEqual(requestType, "ImportedMedicationSyncStatusRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(198, list);
                            } else {
                                this.notificationCenter.PostNotification(196, null);
                            }
                        } else if (stringService.IsEqual(requestType, "ResetTokenDTO")) {
                            // Reset token failures of Type 0 or 1 post 210. Because this test
                            // comes before the Type 1 catch-all, a Type 1 failure here never
                            // queues an access token request. Other Types except 4 go to the
                            // generic notice, and Type 4 posts 26.
                            int type = failureResponseDTO.Type;
                            if (type == 0 || type == 1) {
                                this.notificationCenter.PostNotification(210, null);
                            } else if (type != 4) {
                                HandleGenericFailure(failureResponseDTO);
                            } else {
                                this.notificationCenter.PostNotification(26, null);
                            }
                        } else if (failureResponseDTO.Type == 1 && !stringService.IsEqual(requestType, "AccessTokenRequestDTO")) {
                            // Catch-all for Type 1 failures of every request type not matched
                            // above: it queues a new access token request and posts nothing. The
                            // branches below therefore only receive failures of other Types. For
                            // example, a Type 1 LanguageDTO failure queues a token request instead
                            // of showing the generic notice.
                            this.platformFactory.GetNetworkTaskHandler().GetNetRequestQueuer().QueueAccessTokenRequest();
                        } else if (stringService.IsEqual(requestType, "LanguageDTO")) {
                            // Language failures post 26 for Type 4. PreLogin, reset token, both
                            // video call types and the external login request below post 26 as
                            // well, so 26 alone does not identify the request.
                            if (failureResponseDTO.Type != 4) {
                                HandleGenericFailure(failureResponseDTO);
                            } else {
                                this.notificationCenter.PostNotification(26, null);
                            }
                        } else if (stringService.IsEqual(requestType, "PatientChatGroupDetails")) {
                            // Chat group details, chat group creation and graph failures use the
                            // generic notice, or post 206, 207 and 217 for Type 4.
                            if (failureResponseDTO.Type != 4) {
                                HandleGenericFailure(failureResponseDTO);
                            } else {
                                this.notificationCenter.PostNotification(206, null);
                            }
                        } else if (stringService.IsEqual(requestType, "PatientChatGroupCreateRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                HandleGenericFailure(failureResponseDTO);
                            } else {
                                this.notificationCenter.PostNotification(207, null);
                            }
                        } else if (stringService.IsEqual(requestType, "AgpGraphRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                HandleGenericFailure(failureResponseDTO);
                            } else {
                                this.notificationCenter.PostNotification(217, null);
                            }
                        } else if (stringService.IsEqual(requestType, "DeepLinkRegistrationDTO")) {
                            // Deep link registration failures post 225 with the list, or 60 for
                            // Type 4.
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(225, list);
                            } else {
                                this.notificationCenter.PostNotification(60, null);
                            }
                        } else if (stringService.IsEqual(requestType, "TestStripSubscriptionRequestDTO")) {
                            // Strip subscription, order, cancel, postpone and address-change
                            // failures each use a pair of ids, with the list on the first and null
                            // on the second for Type 4: 233/234, 236/237, 239/240, 242/243 and
                            // 245/246.
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(233, list);
                            } else {
                                this.notificationCenter.PostNotification(234, null);
                            }
                        } else if (stringService.IsEqual(requestType, "OrderStripsRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(236, list);
                            } else {
                                this.notificationCenter.PostNotification(237, null);
                            }
                        } else if (stringService.IsEqual(requestType, "CancelOrder")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(239, list);
                            } else {
                                this.notificationCenter.PostNotification(240, null);
                            }
                        } else if (stringService.IsEqual(requestType, "PostponeShipmentRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(242, list);
                            } else {
                                this.notificationCenter.PostNotification(243, null);
                            }
                        } else if (stringService.IsEqual(requestType, "ModifyShipmentAddressRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(245, list);
                            } else {
                                this.notificationCenter.PostNotification(246, null);
                            }
                        } else if (stringService.IsEqual(requestType, "TestStripSubscriptionRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(256, list);
                            } else {
                                this.notificationCenter.PostNotification(257, null);
                            }
                        } else if (stringService.IsEqual(requestType, "StripsCancelSubscription")) {
                            // Cancel-subscription failures post 259 with the list, or 260 for Type
                            // 4.
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(259, list);
                            } else {
                                this.notificationCenter.PostNotification(260, null);
                            }
                        } else if (stringService.IsEqual(requestType, "ShipmentAddressDTO")) {
                            // Shipment address failures split three ways: Type 4 posts 263, Type 6
                            // posts 334 with the list, and any other Type posts 262 with the list.
                            int type = failureResponseDTO.Type;
                            if (type != 4) {
                                if (type != 6) {
                                    IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                    list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                    list.AddItem(failureResponseDTO.Message);
                                    this.notificationCenter.PostNotification(262, list);
                                } else {
                                    IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                    list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                    list.AddItem(failureResponseDTO.Message);
                                    this.notificationCenter.PostNotification(334, list);
                                }
                            } else {
                                this.notificationCenter.PostNotification(263, null);
                            }
                        } else if (stringService.IsEqual(requestType, "AddressAutoPopulateRequestDTO")) {
                            // Here address autopopulate failures are matched by request type,
                            // whereas the success handler matches their results by class name.
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(268, list);
                            } else {
                                this.notificationCenter.PostNotification(269, null);
                            }
                        } else if (stringService.IsEqual(requestType, "RefillShippingDateRequestDTO")) {
                            // Refill shipping date failures and prospect eligibility failures both
                            // post 265 or 266, so those ids do not tell the two requests apart.
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(265, list);
                            } else {
                                this.notificationCenter.PostNotification(266, null);
                            }
                        } else if (stringService.IsEqual(requestType, "ProspectUserEligibilityRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(265, list);
                            } else {
                                this.notificationCenter.PostNotification(266, null);
                            }
                        } else if (stringService.IsEqual(requestType, "DeepLinkEligibilityRequestDTO")) {
                            // Deep link eligibility and the two quiz requests use the pairs
                            // 277/278, 276/280 and 279/280. 278 and 276 are also posted on success
                            // of the quiz answers and deep link eligibility requests.
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(277, list);
                            } else {
                                this.notificationCenter.PostNotification(278, null);
                            }
                        } else if (stringService.IsEqual(requestType, "IDCQuizQuestions")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(276, list);
                            } else {
                                this.notificationCenter.PostNotification(280, null);
                            }
                        } else if (stringService.IsEqual(requestType, "IDCQuizAnswersRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(279, list);
                            } else {
                                this.notificationCenter.PostNotification(280, null);
                            }
                        } else if (stringService.IsEqual(requestType, "PsychoSocialSurveySaveRequestDTO")) {
                            // Survey save and survey read failures use the pairs 286/287 and
                            // 283/284.
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(286, list);
                            } else {
                                this.notificationCenter.PostNotification(287, null);
                            }
                        } else if (stringService.IsEqual(requestType, "PsychoSocialSurveyRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(283, list);
                            } else {
                                this.notificationCenter.PostNotification(284, null);
                            }
                        } else if (stringService.IsEqual(requestType, "ReadExternalActivityDetail")) {
                            // External activity detail, reminder and HCP status failures use the
                            // pairs 297/298, 306/307 and 310/311.
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(297, list);
                            } else {
                                this.notificationCenter.PostNotification(298, null);
                            }
                        } else if (stringService.IsEqual(requestType, "ReminderRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(306, list);
                            } else {
                                this.notificationCenter.PostNotification(307, null);
                            }
                        } else if (stringService.IsEqual(requestType, "HCPEditedStatusUpdateRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(310, list);
                            } else {
                                this.notificationCenter.PostNotification(311, null);
                            }
                        } else if (stringService.IsEqual(requestType, "GroceryIngredientRequestDTO")) {
                            // Grocery ingredient, grocery status and online shopping failures use
                            // the pairs 322/317, 323/320 and 325/326.
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(322, list);
                            } else {
                                this.notificationCenter.PostNotification(317, null);
                            }
                        } else if (stringService.IsEqual(requestType, "GroceryIngredientStatusRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(323, list);
                            } else {
                                this.notificationCenter.PostNotification(320, null);
                            }
                        } else if (stringService.IsEqual(requestType, "MealPlanGroceryShopOnlineRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(325, list);
                            } else {
                                this.notificationCenter.PostNotification(326, null);
                            }
                        } else if (stringService.IsEqual(requestType, "PatientDeleteAccountRequestDTO")) {
                            // Account deletion failures post 314 with the list, or 315 for Type 4.
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(314, list);
                            } else {
                                this.notificationCenter.PostNotification(315, null);
                            }
                        } else if (stringService.IsEqual(requestType, "ImageDTO")) {
                            // Image failures post 332 for every Type except 1, which the catch-all
                            // above has already handled.
                            this.notificationCenter.PostNotification(332, null);
                        } else if (stringService.IsEqual(requestType, "ESIEligibilityRequestDTO")) {
                            // For ESI eligibility, meter order and the two video call types,
                            // failures of Types other than 4 post a list on 337, 349, 348 or 352.
                            // Type 4 posts 338, 350, or 26 for both video call types. 349 and 348
                            // are also posted on success of the video call schedule and meter
                            // order requests.
                            int type = failureResponseDTO.Type;
                            if (type == 1) {
                                this.platformFactory.GetNetworkTaskHandler().GetNetRequestQueuer().QueueAccessTokenRequest();
                            } else if (type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(337, list);
                            } else {
                                this.notificationCenter.PostNotification(338, null);
                            }
                        } else if (stringService.IsEqual(requestType, "MeterOrderRequestDTO")) {
                            int type = failureResponseDTO.Type;
                            if (type == 1) {
                                this.platformFactory.GetNetworkTaskHandler().GetNetRequestQueuer().QueueAccessTokenRequest();
                            } else if (type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(349, list);
                            } else {
                                this.notificationCenter.PostNotification(350, null);
                            }
                        } else if (stringService.IsEqual(requestType, "PatientVideoCallScheduleRequestDTO")) {
                            int type = failureResponseDTO.Type;
                            if (type == 1) {
                                this.platformFactory.GetNetworkTaskHandler().GetNetRequestQueuer().QueueAccessTokenRequest();
                            } else if (type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(348, list);
                            } else {
                                this.notificationCenter.PostNotification(26, null);
                            }
                        } else if (stringService.IsEqual(requestType, "VideoCallRequestStatus")) {
                            int type = failureResponseDTO.Type;
                            if (type == 1) {
                                this.platformFactory.GetNetworkTaskHandler().GetNetRequestQueuer().QueueAccessTokenRequest();
                            } else if (type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(352, list);
                            } else {
                                this.notificationCenter.PostNotification(26, null);
                            }
                        } else if (stringService.IsEqual(requestType, "ExternalAppleLoginRequestDTO")) {
                            // This external login request posts 347 with the list, or 26 for Type
                            // 4.
                            if (failureResponseDTO.Type != 4) {
                                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                                list.AddItem(failureResponseDTO.Message);
                                this.notificationCenter.PostNotification(347, list);
                            } else {
                                this.notificationCenter.PostNotification(26, null);
                            }
                        } else if (stringService.IsEqual(requestType, "RecipeDTO")) {
                            // Recipe and recipe image failures post 356 or 360 for Types other
                            // than 4 and share 361 for Type 4. Deleting a custom recipe posts 363
                            // for any Type except 1.
                            if (failureResponseDTO.Type != 4) {
                                this.notificationCenter.PostNotification(356, null);
                            } else {
                                this.notificationCenter.PostNotification(361, null);
                            }
                        } else if (stringService.IsEqual(requestType, "RecipeImageRequestDTO")) {
                            if (failureResponseDTO.Type != 4) {
                                this.notificationCenter.PostNotification(360, null);
                            } else {
                                this.notificationCenter.PostNotification(361, null);
                            }
                        } else if (stringService.IsEqual(requestType, "DeleteCustomRecipeRequestDTO")) {
                            this.notificationCenter.PostNotification(363, null);
                        }
                    } else if (failureResponseDTO.Type != 4) {
                        // Ask-an-expert failures of either spelling post the list on 74, or 75 for
                        // Type 4.
                        IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                        list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                        list.AddItem(failureResponseDTO.Message);
                        this.notificationCenter.PostNotification(74, list);
                    } else {
                        this.notificationCenter.PostNotification(75, null);
                    }
                } else {
                    // Username recovery and password reset: Type 1 posts 211 with no payload,
                    // other Types except 4 post 65 with the list, and Type 4 posts 60.
                    int type = failureResponseDTO.Type;
                    if (type == 1) {
                        this.notificationCenter.PostNotification(211, null);
                    } else if (type != 4) {
                        IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                        list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                        list.AddItem(failureResponseDTO.Message);
                        this.notificationCenter.PostNotification(65, list);
                    } else {
                        this.notificationCenter.PostNotification(60, null);
                    }
                }
            } else if (failureResponseDTO.Type != 4) {
                // Recovery-details and OTR forgot-password failures post the list on 63, or 60 for
                // Type 4.
                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                list.AddItem(failureResponseDTO.Message);
                this.notificationCenter.PostNotification(63, list);
            } else {
                this.notificationCenter.PostNotification(60, null);
            }
        } else {
            // Login block for LA and external login failures, XML lookup failures and any
            // UARequest failure. For Type 4, the login types post 172 when the contained id
            // matches AccessCredential and 8 otherwise, and everything else posts 31; for example,
            // an XML lookup failure of Type 4 posts 31.
            int type = failureResponseDTO.Type;
            if (type == 4) {
                this.notificationCenter.PostNotification((stringService.IsEqual(requestType, "LARequestDTO") || stringService.IsEqual(requestType, "ExternalLoginRequestDTO")) ? stringService.CompareToIgnoreCase(failureResponseDTO.ContainedObjectUniqueId, "AccessCredential") == 0 ? 172 : 8 : 31, null);
            } else if (type != 5) {
                // Types other than 4 and 5 build a three-item list: the Type as text, the title
                // and the message. A null title is replaced with an empty string on the DTO
                // itself, so the DTO keeps that value after this call.
                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                if (failureResponseDTO.Title == null) {
                    failureResponseDTO.Title = "";
                }
                list.AddItem(failureResponseDTO.Title);
                list.AddItem(failureResponseDTO.Message);
                // The AccessCredential test here applies to any request type in this block and
                // posts 171 with no payload. The list built above is used only for the 3 notice.
                if (stringService.CompareToIgnoreCase(failureResponseDTO.ContainedObjectUniqueId, "AccessCredential") == 0) {
                    this.notificationCenter.PostNotification(171, null);
                } else {
                    this.notificationCenter.PostNotification(3, list);
                }
            } else {
                // Type 5 builds a two-item list. An external login with the AccessCredential id
                // posts 171, other login failures post 33 with the list, and XML lookup or
                // UARequest failures post 32.
                IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
                list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
                list.AddItem(failureResponseDTO.Message);
                // Unlike the Type 4 branch, this AccessCredential test also requires the external
                // login type, so an LA failure with that id posts 33.
                if (stringService.IsEqual(requestType, "ExternalLoginRequestDTO") && stringService.CompareToIgnoreCase(failureResponseDTO.ContainedObjectUniqueId, "AccessCredential") == 0) {
                    this.notificationCenter.PostNotification(171, null);
                } else if (stringService.IsEqual(requestType, "LARequestDTO") || stringService.IsEqual(requestType, "ExternalLoginRequestDTO")) {
                    this.notificationCenter.PostNotification(33, list);
                } else {
                    this.notificationCenter.PostNotification(32, list);
                }
            }
        }
    }

    /**
     * Posts the shared failure notice 10 with a two-item list of the Type as text and the message.
     * Branches in the failure chain call it for Types other than 4 when a request type has no
     * failure id of its own for them.
     */
    private void HandleGenericFailure(FailureResponseDTO failureResponseDTO) {
        IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
        list.AddItem(stringService.GetStringValueOfInt(failureResponseDTO.Type));
        list.AddItem(failureResponseDTO.Message);
        this.notificationCenter.PostNotification(10, list);
    }

    /**
     * Returns a fixed name string, not the runtime class name, so a subclass would report this
     * same name.
     */
    @Override
    public String GetClassName() {
        return "NetResponseEventsRouter";
    }
}
