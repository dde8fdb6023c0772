/*
 * Queues two kinds of bolus titration requests on the shared request queue and applies the
 * sync-updates response they return to local storage. Each fire method builds a NetRequestDTO that
 * names this class as delegate and hands it to mNetRequestQueueHandler. When the queue later calls
 * OnSuccess, the base handling runs first. Because both requests are marked CRUD type 'U',
 * OnTitrateBolusInsulinSuccess then parses the body as a SyncUpdatesResponseDTO, writes or
 * publishes each non-null section through the DAO factory and event bus, and finally announces
 * completion with a NetResponseProcessingCompletedEvent.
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
import com.selritra.mobile.diabetes.sync.dtos.BolusDoseDetailStatusUpdateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.ImportedMedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.TitrateUserRequestDTO;

/**
 * BolusTitrationService contains request/response implementation
 * for bolus insulin titration and bolus titration status updates
 */
public class BolusTitrationService extends NetworkService {

    /**
     * Looked up once in the constructor and reused for every DAO access in the response handler.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory = null;

    public BolusTitrationService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
        super(netRequestQueueHandler, periodicPollingPool);
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    /**
     * Queues a titration request whose body is the JSON form of the given DTO. It is not
     * persistable, has retry limit 0 and priority 0, and sets TreatAnyKindOfResponseAsSuccess,
     * which the status-update request below leaves at 0. The reply is expected as a
     * SyncUpdatesResponseDTO and comes back through OnSuccess.
     */
    public void FireTitrateBolusInsulinRequest(final TitrateUserRequestDTO titrateBolusInsulinRequestDTO) {
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        // A fresh random UUID and the current time in milliseconds identify and timestamp each
        // queued request, so calling this twice with the same DTO queues two distinct requests.
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = getClass().getName();
        // OnSuccess checks for 'U' to route the reply into OnTitrateBolusInsulinSuccess; any other
        // value here would leave the reply to the base class alone.
        netRequestDTO.CRUDType = 'U';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        netRequestDTO.RequestString = JSONHelper.GetJSONString(titrateBolusInsulinRequestDTO);
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = "TitrateUserRequestDTO";
        // ContainedObjectUniqueId is a fixed string equal to RequestType, and both are copied into
        // the completion event, so that event identifies the kind of request rather than an
        // individual call.
        netRequestDTO.ContainedObjectUniqueId = "TitrateUserRequestDTO";
        netRequestDTO.ResponseType = "SyncUpdatesResponseDTO";
        netRequestDTO.ProtocolVersion = "V4.2";
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Priority = 0;
        netRequestDTO.Url = NetRequestTypes.TITRATE_BOLUS_INSULIN_URL;

        // Returns once the request is handed to the queue; any result is handled later in
        // OnSuccess.
        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    /**
     * Queues a status update for a bolus dose detail. It is built like the titration request but
     * is persistable, flagged synchronous, priority 1 and has TreatAnyKindOfResponseAsSuccess at
     * 0. Its CRUD type is also 'U', so its SyncUpdatesResponseDTO reply goes through the same
     * OnTitrateBolusInsulinSuccess handler.
     */
    public void FireUpdateBolusTitrationStatusRequest(final BolusDoseDetailStatusUpdateRequestDTO bolusDoseDetailStatusUpdateRequestDTO) {
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = getClass().getName();
        netRequestDTO.CRUDType = 'U';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        netRequestDTO.RequestString = JSONHelper.GetJSONString(bolusDoseDetailStatusUpdateRequestDTO);
        netRequestDTO.IsPersistable = true;
        netRequestDTO.IsSynchronousRequest = 1;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = "BolusDoseDetailStatusUpdateRequestDTO";
        netRequestDTO.ContainedObjectUniqueId = "BolusDoseDetailStatusUpdateRequestDTO";
        netRequestDTO.ResponseType = "SyncUpdatesResponseDTO";
        netRequestDTO.ProtocolVersion = "V4.2";
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
        netRequestDTO.Priority = 1;
        netRequestDTO.Url = NetRequestTypes.UPDATE_BOLUS_TITRATION_STATUS_URL;

        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    @Override
    public void OnSuccess(NetResponseDTO netResponseDTO) {
        // Base handling runs before any of the store updates below.
        super.OnSuccess(netResponseDTO);

        // Both fire methods use 'U', so replies to either request land here; replies with other
        // CRUD types get only the base handling.
        if (netResponseDTO.NetRequest.CRUDType == 'U') {
            OnTitrateBolusInsulinSuccess(netResponseDTO);
        }
    }

    /**
     * Applies a SyncUpdatesResponseDTO to local storage section by section and then publishes a
     * completion event. While the app upgrade status is 1 it returns at once, so nothing is
     * written and no completion event is published for that reply.
     */
    public void OnTitrateBolusInsulinSuccess(NetResponseDTO netResponseDTO) {
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) return;

        // The raw response string is parsed into a SyncUpdatesResponseDTO by class name; every
        // section checked below is optional.
        SyncUpdatesResponseDTO responseDTO = (SyncUpdatesResponseDTO)JSONHelper.GetDTO(netResponseDTO.Response, SyncUpdatesResponseDTO.class.getName());

        // Each section is applied only when present, so a null section leaves its stored data
        // unchanged. Plain lookup writes pass a null key and false, unlike the patient write
        // further down.
        if (responseDTO.BGMeterList != null) {
            mDataAccessObjectFactory.getBGMeterListLookUpDAO().Write(responseDTO.BGMeterList, null, false);
        }

        if (responseDTO.BPMeterList != null) {
            mDataAccessObjectFactory.getBPMeterListLookUpDAO().Write(responseDTO.BPMeterList, null, false);
        }

        if (responseDTO.WeightMeterList != null) {
            mDataAccessObjectFactory.getWeightMeterListLookUpDAO().Write(responseDTO.WeightMeterList, null, false);
        }

        // List sections are applied row by row inside one DAO transaction, with one UpdateRecord
        // per item and a commit after the last one. An empty list still opens and commits a
        // transaction with no updates. Each item is cast to its DTO type, so a list holding
        // another type throws ClassCastException before the commit.
        if (responseDTO.MedicationPrescriptionList != null) {
            mDataAccessObjectFactory.getPrescriptionDAO().StartTransaction();

            for (int i = 0; i < responseDTO.MedicationPrescriptionList.Count(); i++) {
                PrescriptionDTO prescription = (PrescriptionDTO) responseDTO.MedicationPrescriptionList.GetItem(i);
                mDataAccessObjectFactory.getPrescriptionDAO().UpdateRecord(prescription);
            }

            mDataAccessObjectFactory.getPrescriptionDAO().CommitTransaction();
        }

        if (responseDTO.MedicationList != null) {
            mDataAccessObjectFactory.getMedicationDAO().StartTransaction();

            for (int i = 0; i < responseDTO.MedicationList.Count(); i++) {
                MedicationDTO medication = (MedicationDTO) responseDTO.MedicationList.GetItem(i);
                mDataAccessObjectFactory.getMedicationDAO().UpdateRecord(medication);
            }

            mDataAccessObjectFactory.getMedicationDAO().CommitTransaction();
        }

        if (responseDTO.ImportedMedicationList != null) {
            mDataAccessObjectFactory.getImportedMedicationDAO().StartTransaction();

            for (int i = 0; i < responseDTO.ImportedMedicationList.Count(); i++) {
                ImportedMedicationDTO importedMedicationDTO = (ImportedMedicationDTO) responseDTO.ImportedMedicationList.GetItem(i);
                mDataAccessObjectFactory.getImportedMedicationDAO().UpdateRecord(importedMedicationDTO);
            }

            mDataAccessObjectFactory.getImportedMedicationDAO().CommitTransaction();
        }

        if(responseDTO.MealScheduleList != null){
            mDataAccessObjectFactory.getMealScheduleListLookUpDAO().Write(responseDTO.MealScheduleList, null, false);
        }

        if(responseDTO.CarbTargetList != null){
            mDataAccessObjectFactory.getPatientCarbTargetListLookUpDAO().Write(responseDTO.CarbTargetList, null, false);
        }

        if(responseDTO.CalorieGoal != null){
            mDataAccessObjectFactory.getCalorieGoalLookUpDAO().Write(responseDTO.CalorieGoal, null, false);
        }

        // The patient is the only section written with a key and a true flag. The key is read from
        // the security-information DAO just before the write.
        if (responseDTO.Patient != null) {
            String mobileAesKey = mDataAccessObjectFactory.getSecurityInformationLookUpDAO().GetMobileSKey();
            mDataAccessObjectFactory.getPatientLookUpDAO().Write(responseDTO.Patient, mobileAesKey, true);
        }

        // REQ is published on the event bus as it arrives instead of being stored, so what happens
        // to it depends on the subscribers for its type.
        if (responseDTO.REQ != null) {
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(responseDTO.REQ);
        }

        if (responseDTO.ProductRefill != null) {
            mDataAccessObjectFactory.getProductRefillLookUpDAO().Write(responseDTO.ProductRefill, null, false);
        }

        if (responseDTO.SurveyDetails != null) {
            mDataAccessObjectFactory.getSurveyLookUpDAO().Write(responseDTO.SurveyDetails, null, false);
        }

        if (responseDTO.NotificationList != null) {
            // Notifications are wrapped in a ListOfDomainEvent and published rather than stored;
            // failed imported medications are handled the same way further down.
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(new ListOfDomainEvent(responseDTO.NotificationList));
        }

        if (responseDTO.SplashImageDetails != null) {
            mDataAccessObjectFactory.getSplashImageLookUpDAO().Write(responseDTO.SplashImageDetails, null, false);
        }

        if (responseDTO.InAppSubscriptionDetails != null) {
            mDataAccessObjectFactory.getInAppSubscriptionLookUpDAO().Write(responseDTO.InAppSubscriptionDetails, null, false);
        }

        if (responseDTO.WeeklyChallengeList != null) {
            mDataAccessObjectFactory.getWeeklyChallengeListLookUpDAO().Write(responseDTO.WeeklyChallengeList, null, false);
        }

        if (responseDTO.WeeklyGoalList != null) {
            mDataAccessObjectFactory.getWeeklyGoalListLookUpDAO().Write(responseDTO.WeeklyGoalList, null, false);
        }

        if (responseDTO.HumanSourceList != null) {
            mDataAccessObjectFactory.getHumanSourcesListLookUpDAO().Write(responseDTO.HumanSourceList, null, false);
        }

        if (responseDTO.SupportedLanguageList != null) {
            mDataAccessObjectFactory.getLanguageListLookUpDAO().Write(responseDTO.SupportedLanguageList, null, false);
        }

        if (responseDTO.WeightGoal != null) {
            mDataAccessObjectFactory.getWeightGoalEntryLookUpDAO().Write(responseDTO.WeightGoal, null, false);
        }

        if (responseDTO.FailedImportedMedList != null) {
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(new ListOfDomainEvent(responseDTO.FailedImportedMedList));
        }

        if (responseDTO.Account != null) {
            mDataAccessObjectFactory.getPatientAccountLookUpDAO().Write(responseDTO.Account, null, false);
        }

        if (responseDTO.OnboardingStatus != null) {
            mDataAccessObjectFactory.getOnboardingStatusLookUpDAO().Write(responseDTO.OnboardingStatus, null, false);
        }

        if (responseDTO.HFWeeklyGoal != null) {
            mDataAccessObjectFactory.getHFWeeklyGoalLookUpDAO().Write(responseDTO.HFWeeklyGoal, null, false);
        }

        if(responseDTO.TestStripSubscriptionAddressList != null){
            mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(responseDTO.TestStripSubscriptionAddressList, null, false);
        }

        if(responseDTO.TestStripSubscriptionDetail != null){
            mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(responseDTO.TestStripSubscriptionDetail, null, false);
        }

        if (responseDTO.PatientBasalTitrationDetail != null) {
            mDataAccessObjectFactory.getBasalTitrationDetailLookUpDAO().Write(responseDTO.PatientBasalTitrationDetail, null, false);
        }

        // Basal, bolus and premix dose details each use the same transactional per-record update
        // as the medication lists, next to a single-object lookup write for the matching titration
        // detail.
        if (responseDTO.BasalTitrationDoseDetailList != null) {
            mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().StartTransaction();

            for (int i = 0; i < responseDTO.BasalTitrationDoseDetailList.Count(); i++) {
                BasalTitrationDoseDetailDTO basalTitrationDoseDetailDTO = (BasalTitrationDoseDetailDTO) responseDTO.BasalTitrationDoseDetailList.GetItem(i);
                mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().UpdateRecord(basalTitrationDoseDetailDTO);
            }

            mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().CommitTransaction();
        }

        if (responseDTO.BolusTitrationDetail != null) {
            mDataAccessObjectFactory.getBolusTitrationDetailLookUpDAO().Write(responseDTO.BolusTitrationDetail, null, false);
        }

        if (responseDTO.BolusTitrationDoseDetailList != null) {
            mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().StartTransaction();

            for (int i = 0; i < responseDTO.BolusTitrationDoseDetailList.Count(); i++) {
                BolusTitrationDoseDetailDTO bolusTitrationDoseDetailDTO = (BolusTitrationDoseDetailDTO) responseDTO.BolusTitrationDoseDetailList.GetItem(i);
                mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().UpdateRecord(bolusTitrationDoseDetailDTO);
            }

            mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().CommitTransaction();
        }

        if (responseDTO.PremixTitrationDetail != null) {
            mDataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Write(responseDTO.PremixTitrationDetail, null, false);
        }

        if (responseDTO.PremixTitrationDoseDetailList != null) {
            mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().StartTransaction();

            for (int i = 0; i < responseDTO.PremixTitrationDoseDetailList.Count(); i++) {
                PremixTitrationDoseDetailDTO premixTitrationDoseDetailDTO = (PremixTitrationDoseDetailDTO) responseDTO.PremixTitrationDoseDetailList.GetItem(i);
                mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().UpdateRecord(premixTitrationDoseDetailDTO);
            }

            mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().CommitTransaction();
        }

        if (responseDTO.LastSyncedDeviceDetail != null) {
            mDataAccessObjectFactory.getLastSyncedDeviceDetailsLookUpDAO().Write(responseDTO.LastSyncedDeviceDetail, null, false);
        }

        // The event carries the original request's RequestType and ContainedObjectUniqueId plus
        // the parsed DTO. It is published only after every write and publish call above has
        // returned.
        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        netResponseProcessingCompletedEvent.setProcessedResultDTO(responseDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }
}
