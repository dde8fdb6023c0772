/*
 * Queues two kinds of imported-medication requests to the server and handles their successful
 * responses. FireSaveImportedMedsRequest and FireUpdateImportedMedSyncStatusRequest each build a
 * NetRequestDTO, serialize their argument to JSON and add it to the inherited request queue
 * handler; they differ in CRUDType ('U' or 'R'), response type and URL. When a response succeeds,
 * OnSuccess switches on the CRUDType kept in the original request to choose a handler. The save
 * handler parses a SyncUpdatesResponseDTO, stores each non-null section through the shared DAO
 * factory, publishes some sections on the event bus and ends with a completion event, while the
 * status handler only publishes the completion event.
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
import com.selritra.mobile.diabetes.sync.dtos.ImportedMedicationSyncStatusRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ImportedMedsRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;

/**
 * This class represents a networkService for Medication service.
 *
 */
public class ImportedMedsService extends NetworkService {
    /**
     * Field to hold data access object factory
     */
    private DataAccessObjectFactory mDataAccessObjectFactory;


    /**
     * Constructor to instantiate Medication service.
     *
     * @param argNetRequestQueueHandler
     * @param argPeriodicPollingPool
     */
    public ImportedMedsService(
            NetRequestQueueHandler argNetRequestQueueHandler,
            PeriodicPollingPool argPeriodicPollingPool) {
        // The base class keeps the queue handler used by both Fire methods as
        // mNetRequestQueueHandler.
        super(argNetRequestQueueHandler, argPeriodicPollingPool);
        // The factory is looked up once here and reused by every write in
        // OnSaveImportedMedsSuccess, so all sections of one response go through the same DAO
        // factory.
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory();
    }

    /**
     * Method to fire imported meds saving request to the server.
     */
    public void FireSaveImportedMedsRequest(ImportedMedsRequestDTO argImportedMedsRequestDTO) {

        // Each call builds a fresh request object, so two saves queued back to back are separate
        // entries and do not share state.
        NetRequestDTO aNetRequestDTO = new NetRequestDTO();

        // A new random UUID per call gives each queued request its own identity even when the
        // payload is identical.
        aNetRequestDTO.UniqueId = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().GetUUIDGenerator()
                .GetRandomUUID();

        // Creation time is taken from the platform date-time in milliseconds at the moment the
        // request is built, not when it is sent.
        aNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().CreateDateTime()
                .GetTimeInMilliseconds();
        aNetRequestDTO.DelegateClassName = this.getClass().getName();
        // 'U' is the value OnSuccess switches on to route this request's response to
        // OnSaveImportedMedsSuccess; changing it here without changing the switch would leave the
        // response unprocessed by this class.
        aNetRequestDTO.CRUDType = 'U';
        aNetRequestDTO.ClearCacheFlag = 0;
        aNetRequestDTO.HttpOperationType = 1;
        // The argument is serialized now, so changes made to the DTO after this call are not
        // included in the request body.
        aNetRequestDTO.RequestString = JSONHelper
                .GetJSONString(argImportedMedsRequestDTO);
        aNetRequestDTO.IsPersistable = false;
        aNetRequestDTO.IsSynchronousRequest = 0;
        aNetRequestDTO.PollingIntervalInMillies = 0;
        aNetRequestDTO.RetryLimitOnFailure = 0;
        // RequestType and ContainedObjectUniqueId are both the simple class name
        // "ImportedMedsRequestDTO"; OnSaveImportedMedsSuccess copies them into the completion
        // event, so subscribers match on this name and renaming the DTO class changes what they
        // receive.
        aNetRequestDTO.RequestType = ImportedMedsRequestDTO.class.getSimpleName();
        aNetRequestDTO.ContainedObjectUniqueId = ImportedMedsRequestDTO.class.getSimpleName();
        // Names the same type that OnSaveImportedMedsSuccess parses the response body into.
        aNetRequestDTO.ResponseType = SyncUpdatesResponseDTO.class.getSimpleName();
        // Same protocol version, failure list, success flag and priority as the status request
        // below, so the two requests differ only in CRUDType, payload, response type and URL.
        aNetRequestDTO.ProtocolVersion = "V4.2";
        aNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        aNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        aNetRequestDTO.Priority = 0;
        aNetRequestDTO.Url = NetRequestTypes.IMPORTED_MEDS_SAVE_URL;
        this.mNetRequestQueueHandler.AddNetRequest(aNetRequestDTO);
    }

    /**
     * Method to fire updation request to the server
     */
    public void FireUpdateImportedMedSyncStatusRequest(ImportedMedicationSyncStatusRequestDTO argImportedMedicationSyncStatusRequestDTO) {

        // Built the same way as the save request, but with CRUDType 'R', an empty response type
        // and the status-update URL.
        NetRequestDTO aNetRequestDTO = new NetRequestDTO();
        aNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        aNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        aNetRequestDTO.DelegateClassName = this.getClass().getName();
        // 'R' routes the response to OnUpdateImportedMedSyncStatusSuccess in OnSuccess.
        aNetRequestDTO.CRUDType = 'R';
        aNetRequestDTO.ClearCacheFlag = 0;
        aNetRequestDTO.HttpOperationType = 1;
        aNetRequestDTO.RequestString = JSONHelper.GetJSONString(argImportedMedicationSyncStatusRequestDTO);

        aNetRequestDTO.IsPersistable = false;
        aNetRequestDTO.IsSynchronousRequest = 0;
        aNetRequestDTO.PollingIntervalInMillies = 0;
        aNetRequestDTO.RetryLimitOnFailure = 0;
        aNetRequestDTO.RequestType = ImportedMedicationSyncStatusRequestDTO.class.getSimpleName();
        aNetRequestDTO.ContainedObjectUniqueId = ImportedMedicationSyncStatusRequestDTO.class.getSimpleName();
        // No response type is named because the success handler never parses the body; it forwards
        // the raw NetResponseDTO instead.
        aNetRequestDTO.ResponseType = "";
        aNetRequestDTO.ProtocolVersion = "V4.2";
        aNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        // Set to 1 here and in the save request, while InAppPurchaseService sets the same flag to
        // 0 for its subscription request.
        aNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        aNetRequestDTO.Priority = 0;
        aNetRequestDTO.Url = NetRequestTypes.IMPORTED_MEDS_UPDATE_STATUS_URL;
        this.mNetRequestQueueHandler.AddNetRequest(aNetRequestDTO);
    }


    /**
     * Base handling runs first, then the CRUDType stored on the original request picks the
     * handler; a response whose request has any other CRUDType gets only the base handling.
     */
    @Override
    public void OnSuccess(NetResponseDTO argNetResponseDTO) {

        super.OnSuccess(argNetResponseDTO);
        switch (argNetResponseDTO.NetRequest.CRUDType) {
            case 'U':
                // On success of update imported meds operation.
                OnSaveImportedMedsSuccess(argNetResponseDTO);
                break;

            case 'R':
                OnUpdateImportedMedSyncStatusSuccess(argNetResponseDTO);
                break;

        }

    }

    /**
     * Each section of the response is handled only when it is non-null, so a null section leaves
     * whatever is already stored for it untouched. Sections are processed in a fixed order, and
     * the completion event is published last, after every write and after the REQ, notification
     * and failed-import publications.
     */
    public void OnSaveImportedMedsSuccess(NetResponseDTO argNetResponseDTO) {

        // Check if upgrade flag is true not process the response
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
            // While an app upgrade is flagged (status 1) nothing is written and no completion
            // event is published, so anything waiting for that event receives nothing for this
            // response.
            return;
        }

        // The response body is parsed into the type named as ResponseType when the save request
        // was built.
        SyncUpdatesResponseDTO aSyncUpdatesResponseDTO = (SyncUpdatesResponseDTO) JSONHelper.GetDTO(argNetResponseDTO.Response, SyncUpdatesResponseDTO.class.getName());


        // Store BGMeterList in lookup table.
        if (aSyncUpdatesResponseDTO.BGMeterList != null)
            mDataAccessObjectFactory.getBGMeterListLookUpDAO().Write(aSyncUpdatesResponseDTO.BGMeterList, null, false);

        // Store BPMeterList in lookup table.
        if (aSyncUpdatesResponseDTO.BPMeterList != null)
            mDataAccessObjectFactory.getBPMeterListLookUpDAO().Write(aSyncUpdatesResponseDTO.BPMeterList, null, false);

        // Store WeightMeterList in lookup table.
        if (aSyncUpdatesResponseDTO.WeightMeterList != null)
            mDataAccessObjectFactory.getWeightMeterListLookUpDAO().Write(aSyncUpdatesResponseDTO.WeightMeterList, null, false);

        // Check if the MedicationPrescriptionList is not null, then insert the records in the corresponding
        // table after deleting all the existing records in the table.
        if (aSyncUpdatesResponseDTO.MedicationPrescriptionList != null) {
            // DeleteAll is called before StartTransaction, and prescriptions are the only list
            // here that is cleared first. A non-null but empty list (Count() of 0) therefore
            // leaves the prescription table empty: delete, start, no updates, commit.
            mDataAccessObjectFactory.getPrescriptionDAO().DeleteAll();
            mDataAccessObjectFactory.getPrescriptionDAO().StartTransaction();
            // Items are read by index through Count and GetItem and cast to PrescriptionDTO, so
            // the list must hold only prescription objects.
            for (int i = 0; i < aSyncUpdatesResponseDTO.MedicationPrescriptionList.Count(); i++) {
                PrescriptionDTO aPrescriptionDTO = (PrescriptionDTO) aSyncUpdatesResponseDTO.MedicationPrescriptionList.GetItem(i);
                mDataAccessObjectFactory.getPrescriptionDAO().UpdateRecord(aPrescriptionDTO);
            }
            // One commit covers every record in the list, so all of them are written in a single
            // transaction.
            mDataAccessObjectFactory.getPrescriptionDAO().CommitTransaction();
        }

        // Check if the MedicationList is not null, Insert/Update the record in the corresponding
        // table.
        if (aSyncUpdatesResponseDTO.MedicationList != null) {
            // Unlike prescriptions, medications are not deleted first, so stored rows whose IDs
            // are missing from this list are left in place.
            mDataAccessObjectFactory.getMedicationDAO().StartTransaction();
            for (int i = 0; i < aSyncUpdatesResponseDTO.MedicationList.Count(); i++) {
                MedicationDTO aMedicationDTO = (MedicationDTO) aSyncUpdatesResponseDTO.MedicationList.GetItem(i);
                mDataAccessObjectFactory.getMedicationDAO().UpdateRecord(aMedicationDTO);
            }
            mDataAccessObjectFactory.getMedicationDAO().CommitTransaction();
        }

        // Check if the ImportedMedicationList is not null, Insert/Update the record in the corresponding
        // table.
        if (aSyncUpdatesResponseDTO.ImportedMedicationList != null) {
            // Same per-list transaction pattern as medications: start, UpdateRecord for each item
            // cast to ImportedMedicationDTO, then a single commit.
            mDataAccessObjectFactory.getImportedMedicationDAO().StartTransaction();
            for (int i = 0; i < aSyncUpdatesResponseDTO.ImportedMedicationList.Count(); i++) {
                ImportedMedicationDTO aImportedMedicationDTO = (ImportedMedicationDTO) aSyncUpdatesResponseDTO.ImportedMedicationList.GetItem(i);
                mDataAccessObjectFactory.getImportedMedicationDAO().UpdateRecord(aImportedMedicationDTO);
            }
            mDataAccessObjectFactory.getImportedMedicationDAO().CommitTransaction();
        }

        // Store MealScheduleList in lookup table.
        if (aSyncUpdatesResponseDTO.MealScheduleList != null)
            mDataAccessObjectFactory.getMealScheduleListLookUpDAO().Write(aSyncUpdatesResponseDTO.MealScheduleList, null, false);

        // Store CarbTargetList in lookup table.
        if (aSyncUpdatesResponseDTO.CarbTargetList != null)
            mDataAccessObjectFactory.getPatientCarbTargetListLookUpDAO().Write(aSyncUpdatesResponseDTO.CarbTargetList, null, false);

        // Store CalorieGoal in lookup table.
        if (aSyncUpdatesResponseDTO.CalorieGoal != null)
            mDataAccessObjectFactory.getCalorieGoalLookUpDAO().Write(aSyncUpdatesResponseDTO.CalorieGoal, null, false);

        // Store Patient's details in lookup table.
        if (aSyncUpdatesResponseDTO.Patient != null) {
            // Patient details are the only lookup here written with a key (the mobile S key read
            // from the security-information lookup) and a true flag; every other lookup write
            // passes null and false.
            String aPatientKey = mDataAccessObjectFactory.getSecurityInformationLookUpDAO()
                    .GetMobileSKey();
            mDataAccessObjectFactory.getPatientLookUpDAO().Write(aSyncUpdatesResponseDTO.Patient, aPatientKey, true);
        }

        // Publish the REQ object on the event bus.
        if (aSyncUpdatesResponseDTO.REQ != null)
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aSyncUpdatesResponseDTO.REQ);


        // Store ProductRefill in lookup table.
        if (aSyncUpdatesResponseDTO.ProductRefill != null)
            mDataAccessObjectFactory
                    .getProductRefillLookUpDAO()
                    .Write(aSyncUpdatesResponseDTO.ProductRefill, null, false);

        // Store SurveyDetails in lookup table.
        if (aSyncUpdatesResponseDTO.SurveyDetails != null)
            mDataAccessObjectFactory
                    .getSurveyLookUpDAO()
                    .Write(aSyncUpdatesResponseDTO.SurveyDetails, null, false);

        // Publish NotificationList on the event bus.
        if (aSyncUpdatesResponseDTO.NotificationList != null)
            MobilePlatformFactoryLocator
                    .GetMobilePlatformFactory()
                    .GetEventBus()
                    .Publish(
                            new ListOfDomainEvent(
                                    aSyncUpdatesResponseDTO.NotificationList));

        // Store SplashImageDetails in lookup table.
        if (aSyncUpdatesResponseDTO.SplashImageDetails != null)
            mDataAccessObjectFactory
                    .getSplashImageLookUpDAO()
                    .Write(aSyncUpdatesResponseDTO.SplashImageDetails, null, false);

        // Store InAppSubscriptionDetails in lookup table.
        if (aSyncUpdatesResponseDTO.InAppSubscriptionDetails != null)
            mDataAccessObjectFactory
                    .getInAppSubscriptionLookUpDAO()
                    .Write(aSyncUpdatesResponseDTO.InAppSubscriptionDetails,
                            null, false);

        // Write WeeklyChallengeList to database.
        if (aSyncUpdatesResponseDTO.WeeklyChallengeList != null)
            mDataAccessObjectFactory
                    .getWeeklyChallengeListLookUpDAO()
                    .Write(aSyncUpdatesResponseDTO.WeeklyChallengeList, null, false);

        // Write WeeklyGoalList to database.
        if (aSyncUpdatesResponseDTO.WeeklyGoalList != null)
            mDataAccessObjectFactory
                    .getWeeklyGoalListLookUpDAO()
                    .Write(aSyncUpdatesResponseDTO.WeeklyGoalList, null, false);

        // Write HumanSourceList to database.
        if (aSyncUpdatesResponseDTO.HumanSourceList != null)
            mDataAccessObjectFactory
                    .getHumanSourcesListLookUpDAO()
                    .Write(aSyncUpdatesResponseDTO.HumanSourceList, null, false);

        // Write SupportedLanguageList to database.
        if (aSyncUpdatesResponseDTO.SupportedLanguageList != null)
            mDataAccessObjectFactory.getLanguageListLookUpDAO().Write(aSyncUpdatesResponseDTO.SupportedLanguageList, null, false);

        // Write WeightGoalEntry to the Database.
        if (aSyncUpdatesResponseDTO.WeightGoal != null)
            mDataAccessObjectFactory.getWeightGoalEntryLookUpDAO().Write(aSyncUpdatesResponseDTO.WeightGoal, null, false);


        // Publish FailedImportedMedList on the event bus.
        if (aSyncUpdatesResponseDTO.FailedImportedMedList != null)
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(new ListOfDomainEvent(aSyncUpdatesResponseDTO.FailedImportedMedList));


        // Write AccountDetails to the Database.
        if (aSyncUpdatesResponseDTO.Account != null)
            mDataAccessObjectFactory.getPatientAccountLookUpDAO().Write(aSyncUpdatesResponseDTO.Account, null, false);


        // Write OnboardingStatus to the Database.
        if (aSyncUpdatesResponseDTO.OnboardingStatus != null)
            mDataAccessObjectFactory.getOnboardingStatusLookUpDAO().Write(aSyncUpdatesResponseDTO.OnboardingStatus, null, false);


        // Write HFWeeklyGoal to the Database.
        if (aSyncUpdatesResponseDTO.HFWeeklyGoal != null)
            mDataAccessObjectFactory.getHFWeeklyGoalLookUpDAO().Write(aSyncUpdatesResponseDTO.HFWeeklyGoal, null, false);


        // Write TestStripSubscriptionAddressList to the Database.
        if (aSyncUpdatesResponseDTO.TestStripSubscriptionAddressList != null)
            mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(aSyncUpdatesResponseDTO.TestStripSubscriptionAddressList, null, false);


        // Write TestStripSubscriptionDetail to the Database.
        if (aSyncUpdatesResponseDTO.TestStripSubscriptionDetail != null)
            mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(aSyncUpdatesResponseDTO.TestStripSubscriptionDetail, null, false);


        // Store BasalTitrationDetail in lookup table.
        if (aSyncUpdatesResponseDTO.PatientBasalTitrationDetail != null)
            mDataAccessObjectFactory.getBasalTitrationDetailLookUpDAO().Write(aSyncUpdatesResponseDTO.PatientBasalTitrationDetail, null, false);


        // Check if the BasalTitrationDoseDetailList is not null, Insert/Update the record in the corresponding
        // table.
        if (aSyncUpdatesResponseDTO.BasalTitrationDoseDetailList != null) {
            // Basal dose details are stored after the basal titration detail lookup and use one
            // transaction for the whole list, with no prior delete.
            mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().StartTransaction();
            for (int i = 0; i < aSyncUpdatesResponseDTO.BasalTitrationDoseDetailList.Count(); i++) {
                BasalTitrationDoseDetailDTO aBasalTitrationDoseDetailDTO = (BasalTitrationDoseDetailDTO) aSyncUpdatesResponseDTO.BasalTitrationDoseDetailList.GetItem(i);
                mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().UpdateRecord(aBasalTitrationDoseDetailDTO);
            }
            mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().CommitTransaction();
        }


        // Store BolusTitrationDetail in lookup table.
        if (aSyncUpdatesResponseDTO.BolusTitrationDetail != null)
            mDataAccessObjectFactory.getBolusTitrationDetailLookUpDAO().Write(aSyncUpdatesResponseDTO.BolusTitrationDetail, null, false);


        // Check if the BolusTitrationDoseDetailList is not null, Insert/Update the record in the corresponding
        // table.
        if (aSyncUpdatesResponseDTO.BolusTitrationDoseDetailList != null) {
            // Same pattern for bolus doses: the bolus detail lookup is written first, then every
            // dose is updated inside one transaction.
            mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().StartTransaction();
            for (int i = 0; i < aSyncUpdatesResponseDTO.BolusTitrationDoseDetailList.Count(); i++) {
                BolusTitrationDoseDetailDTO aBolusTitrationDoseDetailDTO = (BolusTitrationDoseDetailDTO) aSyncUpdatesResponseDTO.BolusTitrationDoseDetailList.GetItem(i);
                mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().UpdateRecord(aBolusTitrationDoseDetailDTO);
            }
            mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().CommitTransaction();
        }


        // Store PremixTitrationDetail in lookup table.
        if (aSyncUpdatesResponseDTO.PremixTitrationDetail != null)
            mDataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Write(aSyncUpdatesResponseDTO.PremixTitrationDetail, null, false);


        // Check if the PremixTitrationDoseDetailList is not null, Insert/Update the record in the corresponding
        // table.
        if (aSyncUpdatesResponseDTO.PremixTitrationDoseDetailList != null) {
            // Same pattern for premix doses: detail lookup first, then one transaction over the
            // whole dose list.
            mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().StartTransaction();
            for (int i = 0; i < aSyncUpdatesResponseDTO.PremixTitrationDoseDetailList.Count(); i++) {
                PremixTitrationDoseDetailDTO aPremixTitrationDoseDetailDTO = (PremixTitrationDoseDetailDTO) aSyncUpdatesResponseDTO.PremixTitrationDoseDetailList.GetItem(i);
                mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().UpdateRecord(aPremixTitrationDoseDetailDTO);
            }
            mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().CommitTransaction();
        }

        // Write LastSyncedDeviceDetail to the Database.
        if (aSyncUpdatesResponseDTO.LastSyncedDeviceDetail != null)
            mDataAccessObjectFactory.getLastSyncedDeviceDetailsLookUpDAO().Write(aSyncUpdatesResponseDTO.LastSyncedDeviceDetail, null, false);


        // Include the object in the envelope and sends notification that response processing is done
        NetResponseProcessingCompletedEvent aNotifier = new NetResponseProcessingCompletedEvent(argNetResponseDTO.NetRequest.RequestType, argNetResponseDTO.NetRequest.ContainedObjectUniqueId);
        // Subscribers receive the parsed SyncUpdatesResponseDTO, not the raw network response.
        aNotifier.setProcessedResultDTO(aSyncUpdatesResponseDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aNotifier);
    }

    /**
     * Handles the sync-status update response without parsing its body or writing anything to the
     * database.
     */
    public void OnUpdateImportedMedSyncStatusSuccess(NetResponseDTO argNetResponseDTO) {

        // Check if upgrade flag is true not process the response
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
            // Same upgrade check as the save handler: while the status is 1, no completion event
            // is sent.
            return;
        }

        // Include the object in the envelope and sends notification that response processing is done
        NetResponseProcessingCompletedEvent aNotifier = new NetResponseProcessingCompletedEvent(argNetResponseDTO.NetRequest.RequestType, argNetResponseDTO.NetRequest.ContainedObjectUniqueId);
        // Here the raw NetResponseDTO is attached rather than a parsed DTO, so a subscriber must
        // handle a different payload type than for the save request's completion event.
        aNotifier.setProcessedResultDTO(argNetResponseDTO);
        // The event carries RequestType and ContainedObjectUniqueId
        // "ImportedMedicationSyncStatusRequestDTO", which is how subscribers tell it apart from
        // the save request's event.
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aNotifier);
    }


}
