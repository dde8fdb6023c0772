/*
 * Sends two kinds of premix titration update requests and applies the sync-update response they
 * return to local storage. FireTitratePremixInsulinRequest and
 * FireUpdatePremixTitrationStatusRequest each serialize a caller-supplied DTO to JSON, wrap it in
 * a NetRequestDTO with different queue settings, and enqueue it. Both use CRUD type 'U', so
 * OnSuccess sends the responses of both to OnTitratePremixInsulinSuccess. That handler parses a
 * SyncUpdatesResponseDTO, writes or updates every section that is present through the shared DAO
 * factory, and publishes some sections as events. It ends by publishing a completion event that
 * names the originating request type.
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
import com.selritra.mobile.diabetes.sync.dtos.PremixDoseDetailStatusUpdateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.TitrateUserRequestDTO;

public class PremixTitrationService extends NetworkService {
    public PremixTitrationService(NetRequestQueueHandler netRequestQueueHandler,
            PeriodicPollingPool pollingPool) {
        super(netRequestQueueHandler, pollingPool);
    }

    /**
     * Shared source of all DAOs used when applying a response.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory;

    {
        // Assigned after the superclass constructor has finished, so the field is not set during
        // that constructor.
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory();
    }

    /**
     * Queues a titration request whose body is the JSON form of the given DTO. The result is
     * delivered later to OnSuccess.
     */
    public void FireTitratePremixInsulinRequest(TitrateUserRequestDTO titrateUserRequestDTO) {
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().GetUUIDGenerator()
                .GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().CreateDateTime()
                .GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = getClass().getName();

        // 'U' is the value OnSuccess tests. Both fire methods use it, so both responses reach the
        // same handler.
        netRequestDTO.CRUDType = 'U';

        netRequestDTO.ClearCacheFlag = 0;

        netRequestDTO.HttpOperationType = 1;

        // The request body is the DTO serialized at the moment of this call. Changes the caller
        // makes to the DTO afterwards are not sent.
        netRequestDTO.RequestString = JSONHelper
                .GetJSONString(titrateUserRequestDTO);

        // This request is marked non-persistable and asynchronous, with
        // TreatAnyKindOfResponseAsSuccess set to 1. The status update request below uses the
        // opposite value for each of these three settings.
        netRequestDTO.IsPersistable = false;

        netRequestDTO.IsSynchronousRequest = 0;

        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 0;

        // This RequestType value is passed on into the completion event, which lets subscribers
        // tell this response apart from a status update response.
        netRequestDTO.RequestType = "TitrateUserRequestDTO";
        netRequestDTO.ContainedObjectUniqueId = "TitrateUserRequestDTO";
        netRequestDTO.ResponseType = "SyncUpdatesResponseDTO";
        netRequestDTO.ProtocolVersion = "V4.2";

        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
                "1,3", ",");

        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Priority = 0;

        netRequestDTO.Url = NetRequestTypes.TITRATE_PREMIX_INSULIN_URL;

        this.mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    /**
     * Queues a status update request built from the given DTO. It matches the titration request in
     * URL style, response type and CRUD type, but differs in its persistence, synchronous,
     * success-treatment and priority settings.
     */
    public void FireUpdatePremixTitrationStatusRequest(PremixDoseDetailStatusUpdateRequestDTO premixDoseDetailStatusUpdateRequestDTO) {
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().GetUUIDGenerator()
                .GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().CreateDateTime()
                .GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = getClass().getName();

        netRequestDTO.CRUDType = 'U';

        netRequestDTO.ClearCacheFlag = 0;

        netRequestDTO.HttpOperationType = 1;

        netRequestDTO.RequestString = JSONHelper
                .GetJSONString(premixDoseDetailStatusUpdateRequestDTO);

        // This request is marked persistable, with IsSynchronousRequest set to 1. The titration
        // request sets both the other way.
        netRequestDTO.IsPersistable = true;

        netRequestDTO.IsSynchronousRequest = 1;

        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 0;

        netRequestDTO.RequestType = "PremixDoseDetailStatusUpdateRequestDTO";
        netRequestDTO.ContainedObjectUniqueId = "PremixDoseDetailStatusUpdateRequestDTO";
        netRequestDTO.ResponseType = "SyncUpdatesResponseDTO";
        netRequestDTO.ProtocolVersion = "V4.2";

        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
                "1,3", ",");

        // This is 0 here, whereas the titration request sets 1, and Priority is 1 here rather than
        // 0. How the queue uses these values is decided by the queue handler.
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
        netRequestDTO.Priority = 1;

        netRequestDTO.Url = NetRequestTypes.UPDATE_PREMIX_TITRATION_STATUS_URL;

        this.mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    @Override
    public void OnSuccess(NetResponseDTO netResponseDTO) {
        super.OnSuccess(netResponseDTO);
        // Base handling always runs first. Every request this class fires is 'U', so each response
        // that reaches this point is passed on to the handler.
        if (netResponseDTO.NetRequest.CRUDType == 'U') {
            OnTitratePremixInsulinSuccess(netResponseDTO);
        }
    }

    /**
     * Applies a sync-update response. It parses the response, goes through the sections in a fixed
     * order, and for each present one either writes it to a lookup DAO, updates records item by
     * item inside a transaction, or publishes it on the event bus. It ends with a completion
     * event.
     */
    public void OnTitratePremixInsulinSuccess(NetResponseDTO netResponseDTO) {
        // When the upgrade status equals 1, the method returns before parsing. Nothing is stored
        // and no completion event is published, so subscribers waiting for that event get nothing
        // for this response.
        int appUpgradeStatus = UpgradeAppService.GetAppUpgradeStatus();
        if (appUpgradeStatus == 1) {
            return;
        }
        // Deserializes the whole response by class name. Every section check below reads from this
        // one object.
        SyncUpdatesResponseDTO syncUpdatesResponseDTO = (SyncUpdatesResponseDTO) JSONHelper
                .GetDTO(netResponseDTO.Response,
                        SyncUpdatesResponseDTO.class.getName());

        // Sections are optional. A null section is skipped and leaves its stored data unchanged,
        // while a present one is handed to Write with null and false.
        if (syncUpdatesResponseDTO.BGMeterList != null) {
            mDataAccessObjectFactory.getBGMeterListLookUpDAO().Write(
                    syncUpdatesResponseDTO.BGMeterList, null, false);
        }

        if (syncUpdatesResponseDTO.BPMeterList != null) {
            mDataAccessObjectFactory.getBPMeterListLookUpDAO().Write(
                    syncUpdatesResponseDTO.BPMeterList, null, false);
        }

        if (syncUpdatesResponseDTO.WeightMeterList != null) {
            mDataAccessObjectFactory.getWeightMeterListLookUpDAO().Write(
                    syncUpdatesResponseDTO.WeightMeterList, null, false);
        }

        // Each prescription is applied with UpdateRecord between one start and one commit. For
        // example, a list of 3 gives 3 updates in a single transaction. An empty list still starts
        // and commits a transaction, but makes no updates.
        if (syncUpdatesResponseDTO.MedicationPrescriptionList != null) {
            mDataAccessObjectFactory.getPrescriptionDAO().StartTransaction();
            for (int i = 0; i < syncUpdatesResponseDTO.MedicationPrescriptionList
                    .Count(); i++) {
                PrescriptionDTO prescriptionDTO = (PrescriptionDTO) syncUpdatesResponseDTO.MedicationPrescriptionList
                        .GetItem(i);
                mDataAccessObjectFactory.getPrescriptionDAO().UpdateRecord(
                        prescriptionDTO);
            }
            mDataAccessObjectFactory.getPrescriptionDAO().CommitTransaction();
        }

        // Medications follow the same pattern as prescriptions: one transaction, one UpdateRecord
        // for each item, in list order.
        if (syncUpdatesResponseDTO.MedicationList != null) {
            mDataAccessObjectFactory.getMedicationDAO().StartTransaction();
            for (int i = 0; i < syncUpdatesResponseDTO.MedicationList.Count(); i++) {
                MedicationDTO medicationDTO = (MedicationDTO) syncUpdatesResponseDTO.MedicationList
                        .GetItem(i);
                mDataAccessObjectFactory.getMedicationDAO().UpdateRecord(
                        medicationDTO);
            }
            mDataAccessObjectFactory.getMedicationDAO().CommitTransaction();
        }

        // Imported medications are applied the same way, with their own DAO and their own
        // transaction.
        if (syncUpdatesResponseDTO.ImportedMedicationList != null) {
            mDataAccessObjectFactory.getImportedMedicationDAO()
                    .StartTransaction();
            for (int i = 0; i < syncUpdatesResponseDTO.ImportedMedicationList
                    .Count(); i++) {
                ImportedMedicationDTO importedMedicationDTO = (ImportedMedicationDTO) syncUpdatesResponseDTO.ImportedMedicationList
                        .GetItem(i);
                mDataAccessObjectFactory.getImportedMedicationDAO()
                        .UpdateRecord(importedMedicationDTO);
            }
            mDataAccessObjectFactory.getImportedMedicationDAO()
                    .CommitTransaction();
        }

        if (syncUpdatesResponseDTO.MealScheduleList != null) {
            mDataAccessObjectFactory.getMealScheduleListLookUpDAO().Write(
                    syncUpdatesResponseDTO.MealScheduleList, null, false);
        }

        if (syncUpdatesResponseDTO.CarbTargetList != null) {
            mDataAccessObjectFactory.getPatientCarbTargetListLookUpDAO().Write(
                    syncUpdatesResponseDTO.CarbTargetList, null, false);
        }

        if (syncUpdatesResponseDTO.CalorieGoal != null) {
            mDataAccessObjectFactory.getCalorieGoalLookUpDAO().Write(
                    syncUpdatesResponseDTO.CalorieGoal, null, false);
        }

        // The patient is the only section written with a non-null key and true. The key is read
        // from the security information DAO just before the write.
        if (syncUpdatesResponseDTO.Patient != null) {
            String mobileSKey = mDataAccessObjectFactory
                    .getSecurityInformationLookUpDAO().GetMobileSKey();
            mDataAccessObjectFactory.getPatientLookUpDAO().Write(
                    syncUpdatesResponseDTO.Patient, mobileSKey,
                    true);
        }

        // This section is not stored. The object is published on the event bus exactly as
        // received.
        if (syncUpdatesResponseDTO.REQ != null) {
            MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                    .GetEventBus().Publish(syncUpdatesResponseDTO.REQ);
        }

        if (syncUpdatesResponseDTO.ProductRefill != null) {
            mDataAccessObjectFactory.getProductRefillLookUpDAO().Write(
                    syncUpdatesResponseDTO.ProductRefill,
                    null, false);
        }

        if (syncUpdatesResponseDTO.SurveyDetails != null) {
            mDataAccessObjectFactory.getSurveyLookUpDAO().Write(
                    syncUpdatesResponseDTO.SurveyDetails, null,
                    false);
        }

        // Notifications are wrapped in a ListOfDomainEvent and published rather than stored.
        if (syncUpdatesResponseDTO.NotificationList != null) {
            ListOfDomainEvent listOfDomainEvent = new ListOfDomainEvent(
                    syncUpdatesResponseDTO.NotificationList);
            MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                    .GetEventBus().Publish(listOfDomainEvent);
        }

        if (syncUpdatesResponseDTO.SplashImageDetails != null) {
            mDataAccessObjectFactory.getSplashImageLookUpDAO()
                    .Write(syncUpdatesResponseDTO.SplashImageDetails, null, false);
        }

        if (syncUpdatesResponseDTO.InAppSubscriptionDetails != null) {
            mDataAccessObjectFactory.getInAppSubscriptionLookUpDAO().Write(
                    syncUpdatesResponseDTO.InAppSubscriptionDetails, null, false);
        }

        if (syncUpdatesResponseDTO.WeeklyChallengeList != null) {
            mDataAccessObjectFactory.getWeeklyChallengeListLookUpDAO().Write(
                    syncUpdatesResponseDTO.WeeklyChallengeList, null, false);
        }

        if (syncUpdatesResponseDTO.WeeklyGoalList != null) {
            mDataAccessObjectFactory.getWeeklyGoalListLookUpDAO().Write(
                    syncUpdatesResponseDTO.WeeklyGoalList, null, false);
        }

        if (syncUpdatesResponseDTO.HumanSourceList != null) {
            mDataAccessObjectFactory.getHumanSourcesListLookUpDAO().Write(
                    syncUpdatesResponseDTO.HumanSourceList, null, false);
        }
        if (syncUpdatesResponseDTO.SupportedLanguageList != null) {
            mDataAccessObjectFactory.getLanguageListLookUpDAO().Write(
                    syncUpdatesResponseDTO.SupportedLanguageList, null, false);
        }
        if (syncUpdatesResponseDTO.WeightGoal != null) {
            mDataAccessObjectFactory.getWeightGoalEntryLookUpDAO().Write(
                    syncUpdatesResponseDTO.WeightGoal, null, false);
        }
        // Failed imported medications are published through a ListOfDomainEvent wrapper in the
        // same way as notifications, and are not stored.
        if (syncUpdatesResponseDTO.FailedImportedMedList != null) {
            ListOfDomainEvent listOfDomainEvent = new ListOfDomainEvent(
                    syncUpdatesResponseDTO.FailedImportedMedList);
            MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                    .GetEventBus().Publish(listOfDomainEvent);
        }

        if (syncUpdatesResponseDTO.Account != null) {
            mDataAccessObjectFactory.getPatientAccountLookUpDAO().Write(
                    syncUpdatesResponseDTO.Account, null, false);
        }

        if (syncUpdatesResponseDTO.OnboardingStatus != null) {
            mDataAccessObjectFactory.getOnboardingStatusLookUpDAO().Write(
                    syncUpdatesResponseDTO.OnboardingStatus, null, false);
        }

        if (syncUpdatesResponseDTO.HFWeeklyGoal != null) {
            mDataAccessObjectFactory.getHFWeeklyGoalLookUpDAO().Write(
                    syncUpdatesResponseDTO.HFWeeklyGoal, null, false);
        }

        // Both test strip sections go through plain lookup writes with null and false.
        if (syncUpdatesResponseDTO.TestStripSubscriptionAddressList != null) {
            mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(syncUpdatesResponseDTO.TestStripSubscriptionAddressList, null, false);
        }

        if (syncUpdatesResponseDTO.TestStripSubscriptionDetail != null) {
            mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(syncUpdatesResponseDTO.TestStripSubscriptionDetail, null, false);
        }

        if (syncUpdatesResponseDTO.PatientBasalTitrationDetail != null) {
            mDataAccessObjectFactory.getBasalTitrationDetailLookUpDAO().Write(syncUpdatesResponseDTO.PatientBasalTitrationDetail, null, false);
        }

        // Basal dose details reuse the transaction pattern: start, one UpdateRecord per item, then
        // commit.
        if (syncUpdatesResponseDTO.BasalTitrationDoseDetailList != null) {
            mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().StartTransaction();
            for (int i = 0; i < syncUpdatesResponseDTO.BasalTitrationDoseDetailList.Count(); i++) {
                BasalTitrationDoseDetailDTO basalTitrationDoseDetailDTO = (BasalTitrationDoseDetailDTO) syncUpdatesResponseDTO.BasalTitrationDoseDetailList.GetItem(i);
                mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().UpdateRecord(basalTitrationDoseDetailDTO);
            }
            mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().CommitTransaction();
        }

        if (syncUpdatesResponseDTO.BolusTitrationDetail != null) {
            mDataAccessObjectFactory.getBolusTitrationDetailLookUpDAO().Write(syncUpdatesResponseDTO.BolusTitrationDetail, null, false);
        }

        // Bolus dose details are updated item by item inside their own transaction.
        if (syncUpdatesResponseDTO.BolusTitrationDoseDetailList != null) {
            mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().StartTransaction();
            for (int i = 0; i < syncUpdatesResponseDTO.BolusTitrationDoseDetailList.Count(); i++) {
                BolusTitrationDoseDetailDTO bolusTitrationDoseDetailDTO = (BolusTitrationDoseDetailDTO) syncUpdatesResponseDTO.BolusTitrationDoseDetailList.GetItem(i);
                mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().UpdateRecord(bolusTitrationDoseDetailDTO);
            }
            mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().CommitTransaction();
        }

        if (syncUpdatesResponseDTO.PremixTitrationDetail != null) {
            mDataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Write(syncUpdatesResponseDTO.PremixTitrationDetail, null, false);
        }

        // Premix dose details are updated record by record in one transaction, after the premix
        // titration detail above has been written.
        if (syncUpdatesResponseDTO.PremixTitrationDoseDetailList != null) {
            mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().StartTransaction();
            for (int i = 0; i < syncUpdatesResponseDTO.PremixTitrationDoseDetailList.Count(); i++) {
                PremixTitrationDoseDetailDTO premixTitrationDoseDetailDTO = (PremixTitrationDoseDetailDTO) syncUpdatesResponseDTO.PremixTitrationDoseDetailList.GetItem(i);
                mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().UpdateRecord(premixTitrationDoseDetailDTO);
            }
            mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().CommitTransaction();
        }

        if (syncUpdatesResponseDTO.LastSyncedDeviceDetail != null) {
            mDataAccessObjectFactory.getLastSyncedDeviceDetailsLookUpDAO().Write(syncUpdatesResponseDTO.LastSyncedDeviceDetail, null, false);
        }

        // Built from the originating request's RequestType and ContainedObjectUniqueId, which
        // differ between the two fire methods. It is published only after every present section
        // has been processed, and it carries the parsed DTO.
        NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(
                netResponseDTO.NetRequest.RequestType,
                netResponseDTO.NetRequest.ContainedObjectUniqueId);
        event.setProcessedResultDTO(syncUpdatesResponseDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
                .Publish(event);
    }
}
