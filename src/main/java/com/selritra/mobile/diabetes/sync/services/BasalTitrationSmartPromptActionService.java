/*
 * Sends a smart prompt action to the server and stores what the server sends back.
 * FireSaveSmartPromptActionRequest turns the DTO into JSON, wraps it in a create-type
 * NetRequestDTO and adds it to the queue handler inherited from NetworkService. OnSuccess sends
 * responses to 'C' requests to OnSaveSmartPromptActionSuccess. That method parses the body as a
 * SyncUpdatesResponseDTO, writes each non-null part through a DAO and publishes some parts on the
 * event bus. It then publishes a completion event holding the parsed result, unless the app
 * upgrade status is 1, in which case it returns before doing any of this.
 */
package com.selritra.mobile.diabetes.sync.services;

import com.selritra.android.core.jsonparsing.JSONHelper;
import com.selritra.android.core.net.NetRequestQueueHandler;
import com.selritra.android.core.net.NetworkService;
import com.selritra.android.core.net.PeriodicPollingPool;
import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.eventbus.ListOfDomainEvent;
import com.selritra.mobile.core.services.UpgradeAppService;
import com.selritra.mobile.core.sync.NetResponseProcessingCompletedEvent;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.ImportedMedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartPromptActionRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;

/**
 * Purpose of this file is to Call Save Smart Prompt Action API.
 */
public class BasalTitrationSmartPromptActionService extends NetworkService {

    /**
     * Fetched once in the constructor and shared by every write in the response handler, so all
     * parts of one response go through the same factory instance.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory;

    // ===============================================================================================================================
    // Constructor
    // ===============================================================================================================================
    /**
     * Constructor
     */
    public BasalTitrationSmartPromptActionService(NetRequestQueueHandler netRequestQueueHandler,
        PeriodicPollingPool periodicPollingPool) {
        super(netRequestQueueHandler, periodicPollingPool);
        // The locator is read at construction time, so whichever factory it returns then is used
        // for this object's whole lifetime.
        this.mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    /***
     * Method to Save BasalTitrationSmartPromptActionRequest
     */
    public void FireSaveSmartPromptActionRequest(SmartPromptActionRequestDTO smartPromptActionRequest) {

        // Every request field is set here by hand; the queue handler and the response path read
        // these values back, so changing one can change how the response is routed.
        NetRequestDTO actionRequest = new NetRequestDTO();
        // A new random UUID on each call, so two calls with equal DTOs still give two distinct
        // requests.
        actionRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        actionRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        actionRequest.DelegateClassName = this.getClass().getName();
        // OnSuccess only acts on CRUDType 'C', so a different value here would keep the response
        // from being stored or announced.
        actionRequest.CRUDType = 'C';
        actionRequest.ClearCacheFlag = 0;
        actionRequest.HttpOperationType = 1;
        // The DTO is turned into JSON now, so changes made to the passed object after this call do
        // not reach the request body.
        actionRequest.RequestString = JSONHelper.GetJSONString(smartPromptActionRequest);
        actionRequest.IsPersistable = false;
        actionRequest.IsSynchronousRequest = 0;
        actionRequest.PollingIntervalInMillies = 0L;
        actionRequest.Priority = 0;
        // RequestType and ContainedObjectUniqueId are copied into the completion event at the end
        // of the response handler, so listeners match on these exact strings.
        actionRequest.ProtocolVersion = "V4.2";
        actionRequest.RequestType = "SmartPromptActionRequestDTO";
        actionRequest.ContainedObjectUniqueId = "SmartPromptActionRequestDTO";
        // Names the type that the response handler parses the body into.
        actionRequest.ResponseType = "SyncUpdatesResponseDTO";
        actionRequest.RetryLimitOnFailure = 0;
        // The failure codes are given as one string plus its separator; the codes themselves are
        // kept as they stand.
        actionRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        actionRequest.TreatAnyKindOfResponseAsSuccess = 1;
        actionRequest.Url = NetRequestTypes.SAVE_SAVE_SMART_PROMPT_ACTION_URL;

        // Queuing is the last step; nothing is returned, and any result comes back later through
        // OnSuccess.
        this.mNetRequestQueueHandler.AddNetRequest(actionRequest);
    }

    // ===============================================================================================================================
    // Override Methods
    // ===============================================================================================================================
    /***
     * Method to handle success actions.
     */
    @Override public void OnSuccess(NetResponseDTO response) {
        // The base class handles the response first; only create-type requests go on to the
        // storage step, and other types stop after the base call.
        super.OnSuccess(response);
        if (response.NetRequest.CRUDType == 'C') {
            OnSaveSmartPromptActionSuccess(response);
        }

    }

    /***
     * Method to handle the response from SaveSmartPromptAction api call.
     */
    public void OnSaveSmartPromptActionSuccess(NetResponseDTO response) {

        //Late response check. Stop processing the response while the app upgrade status is 1
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
            // Returning here skips every write and the completion event, so listeners get no
            // completion event for this response.
            return;
        }

        // Parsed by class name and cast. Each part below has its own null check, so a response
        // with only some parts writes only those and leaves the other stored data as it is.
        SyncUpdatesResponseDTO processedResult = (SyncUpdatesResponseDTO) JSONHelper.GetDTO(response.Response, SyncUpdatesResponseDTO.class.getName());

        if (processedResult.BGMeterList != null) {
            // Most lookup writes pass a null key and false; the Patient write further down is the
            // one call that passes a key and true.
            this.mDataAccessObjectFactory.getBGMeterListLookUpDAO().Write(processedResult.BGMeterList, null, false);
        }

        if (processedResult.BPMeterList != null) {
            this.mDataAccessObjectFactory.getBPMeterListLookUpDAO().Write(processedResult.BPMeterList, null, false);
        }

        if (processedResult.WeightMeterList != null) {
            this.mDataAccessObjectFactory.getWeightMeterListLookUpDAO().Write(processedResult.WeightMeterList, null, false);
        }

        // Prescriptions are added inside one transaction per list, without deleting stored rows
        // first, unlike the basal dose details further down.
        if (processedResult.MedicationPrescriptionList != null) {

            this.mDataAccessObjectFactory.getPrescriptionDAO().StartTransaction();
            // Items are read by index up to Count and cast to PrescriptionDTO; an item of another
            // type would throw a ClassCastException here.
            for (int i = 0; i < processedResult.MedicationPrescriptionList.Count(); ++i) {
                PrescriptionDTO currentMedicinePrescriptionDTO = (PrescriptionDTO) processedResult.MedicationPrescriptionList.GetItem(i);
                this.mDataAccessObjectFactory.getPrescriptionDAO().CreateRecord(currentMedicinePrescriptionDTO);
            }
            this.mDataAccessObjectFactory.getPrescriptionDAO().CommitTransaction();
        }

        // Medications follow the same pattern: one transaction, one CreateRecord per item, nothing
        // removed first.
        if (processedResult.MedicationList != null) {
            this.mDataAccessObjectFactory.getMedicationDAO().StartTransaction();
            for (int i = 0; i < processedResult.MedicationList.Count(); ++i) {
                MedicationDTO medication = (MedicationDTO) processedResult.MedicationList.GetItem(i);
                this.mDataAccessObjectFactory.getMedicationDAO().CreateRecord(medication);
            }
            this.mDataAccessObjectFactory.getMedicationDAO().CommitTransaction();
        }

        // Imported medications are stored the same way in their own transaction, separate from the
        // medication list above.
        if (processedResult.ImportedMedicationList != null) {
            this.mDataAccessObjectFactory.getImportedMedicationDAO().StartTransaction();
            for (int i = 0; i < processedResult.ImportedMedicationList.Count(); ++i) {
                ImportedMedicationDTO medication = (ImportedMedicationDTO) processedResult.ImportedMedicationList.GetItem(i);
                this.mDataAccessObjectFactory.getImportedMedicationDAO().CreateRecord(medication);
            }
            this.mDataAccessObjectFactory.getImportedMedicationDAO().CommitTransaction();
        }

        if (processedResult.MealScheduleList != null) {
            this.mDataAccessObjectFactory.getMealScheduleListLookUpDAO().Write(processedResult.MealScheduleList, null, false);
        }

        if (processedResult.CarbTargetList != null) {
            this.mDataAccessObjectFactory.getPatientCarbTargetListLookUpDAO().Write(processedResult.CarbTargetList, null, false);
        }

        if (processedResult.CalorieGoal != null) {
            this.mDataAccessObjectFactory.getCalorieGoalLookUpDAO().Write(processedResult.CalorieGoal, null, false);
        }

        if (processedResult.Patient != null) {
            // The mobile key is read from the security lookup and passed with true, so the patient
            // record is the one write here that gets a key.
            String mobileSKey = this.mDataAccessObjectFactory.getSecurityInformationLookUpDAO().GetMobileSKey();
            this.mDataAccessObjectFactory.getPatientLookUpDAO().Write(processedResult.Patient, mobileSKey, true);
        }

        if (processedResult.REQ != null) {
            // REQ is not stored; it is published on the event bus as-is, for whatever subscribers
            // are listening.
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(processedResult.REQ);
        }

        if (processedResult.ProductRefill != null) {
            this.mDataAccessObjectFactory.getProductRefillLookUpDAO().Write(processedResult.ProductRefill, null, false);
        }

        if (processedResult.SurveyDetails != null) {
            this.mDataAccessObjectFactory.getSurveyLookUpDAO().Write(processedResult.SurveyDetails, null, false);
        }

        if (processedResult.NotificationList != null) {
            // Notifications are wrapped in a ListOfDomainEvent and published, not written to
            // storage.
            MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .GetEventBus()
                .Publish(new ListOfDomainEvent(processedResult.NotificationList));
        }

        if (processedResult.SplashImageDetails != null) {
            this.mDataAccessObjectFactory.getSplashImageLookUpDAO().Write(processedResult.SplashImageDetails, null, false);
        }

        if (processedResult.InAppSubscriptionDetails != null) {
            this.mDataAccessObjectFactory.getInAppSubscriptionLookUpDAO().Write(processedResult.InAppSubscriptionDetails, null, false);
        }

        if (processedResult.WeeklyChallengeList != null) {
            this.mDataAccessObjectFactory.getWeeklyChallengeListLookUpDAO().Write(processedResult.WeeklyChallengeList, null, false);
        }

        if (processedResult.WeeklyGoalList != null) {
            this.mDataAccessObjectFactory.getWeeklyGoalListLookUpDAO().Write(processedResult.WeeklyGoalList, null, false);
        }

        if (processedResult.HumanSourceList != null) {
            this.mDataAccessObjectFactory.getHumanSourcesListLookUpDAO().Write(processedResult.HumanSourceList, null, false);
        }

        if (processedResult.SupportedLanguageList != null) {
            this.mDataAccessObjectFactory.getLanguageListLookUpDAO().Write(processedResult.SupportedLanguageList, null, false);
        }

        if (processedResult.WeightGoal != null) {
            this.mDataAccessObjectFactory.getWeightGoalEntryLookUpDAO().Write(processedResult.WeightGoal, null, false);
        }

        if (processedResult.FailedImportedMedList != null) {
            // Failed imported medications are also only published, wrapped the same way as the
            // notification list.
            MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .GetEventBus()
                .Publish(new ListOfDomainEvent(processedResult.FailedImportedMedList));
        }

        if (processedResult.Account != null) {
            this.mDataAccessObjectFactory.getPatientAccountLookUpDAO().Write(processedResult.Account, null, false);
        }

        if (processedResult.OnboardingStatus != null) {
            this.mDataAccessObjectFactory.getOnboardingStatusLookUpDAO().Write(processedResult.OnboardingStatus, null, false);
        }

        if (processedResult.HFWeeklyGoal != null) {
            this.mDataAccessObjectFactory.getHFWeeklyGoalLookUpDAO().Write(processedResult.HFWeeklyGoal, null, false);
        }

        if (processedResult.TestStripSubscriptionAddressList != null) {
            this.mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO()
                .Write(processedResult.TestStripSubscriptionAddressList, null, false);
        }

        if (processedResult.TestStripSubscriptionDetail != null) {
            this.mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO()
                .Write(processedResult.TestStripSubscriptionDetail, null, false);
        }

        if (processedResult.PatientBasalTitrationDetail != null) {
            this.mDataAccessObjectFactory.getBasalTitrationDetailLookUpDAO()
                .Write(processedResult.PatientBasalTitrationDetail, null, false);
        }

        if (processedResult.BasalTitrationDoseDetailList != null) {
            // DeleteAll runs before the transaction opens, so the stored basal dose list is
            // replaced rather than added to. For example, a response with an empty list clears the
            // table and adds nothing.
            this.mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().DeleteAll();
            this.mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().StartTransaction();
            for (int i = 0; i < processedResult.BasalTitrationDoseDetailList.Count(); i++) {
                BasalTitrationDoseDetailDTO basalDailyDosageDetailsDTO =
                    (BasalTitrationDoseDetailDTO) processedResult.BasalTitrationDoseDetailList.GetItem(i);
                this.mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().CreateRecord(basalDailyDosageDetailsDTO);
            }
            this.mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().CommitTransaction();
        }

        if (processedResult.BolusTitrationDetail != null) {
            this.mDataAccessObjectFactory.getBolusTitrationDetailLookUpDAO().Write(processedResult.BolusTitrationDetail, null, false);
        }

        if (processedResult.BolusTitrationDoseDetailList != null) {
            // Unlike the basal list, bolus dose details are added to what is stored, with no
            // DeleteAll first.
            this.mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().StartTransaction();
            for (int i = 0; i < processedResult.BolusTitrationDoseDetailList.Count(); i++) {
                BolusTitrationDoseDetailDTO bolusTitrationDoseDetailDTO =
                    (BolusTitrationDoseDetailDTO) processedResult.BolusTitrationDoseDetailList.GetItem(i);
                this.mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().CreateRecord(bolusTitrationDoseDetailDTO);
            }
            this.mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().CommitTransaction();
        }

        if (processedResult.PremixTitrationDetail != null) {
            this.mDataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Write(processedResult.PremixTitrationDetail, null, false);
        }

        if (processedResult.PremixTitrationDoseDetailList != null) {
            // Premix dose details are also added to the stored rows without deleting them first.
            this.mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().StartTransaction();
            for (int i = 0; i < processedResult.PremixTitrationDoseDetailList.Count(); i++) {
                PremixTitrationDoseDetailDTO premixTitrationDoseDetailDTO =
                    (PremixTitrationDoseDetailDTO) processedResult.PremixTitrationDoseDetailList.GetItem(i);
                this.mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().CreateRecord(premixTitrationDoseDetailDTO);
            }
            this.mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().CommitTransaction();
        }

        if (processedResult.LastSyncedDeviceDetail != null) {
            this.mDataAccessObjectFactory.getLastSyncedDeviceDetailsLookUpDAO()
                .Write(processedResult.LastSyncedDeviceDetail, null, false);
        }

        // Built from the original request's two identifiers; for requests fired by this class both
        // are "SmartPromptActionRequestDTO".
        NetResponseProcessingCompletedEvent responseProcessingCompletedEvent =
            new NetResponseProcessingCompletedEvent(response.NetRequest.RequestType, response.NetRequest.ContainedObjectUniqueId);
        // The whole parsed result goes with the event, so listeners can read parts such as the
        // titration details without querying the DAOs.
        responseProcessingCompletedEvent.setProcessedResultDTO(processedResult);

        // Published only after all writes above are done, so a listener reacting to it reads
        // storage that already holds this response's data.
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(responseProcessingCompletedEvent);
    }
}
