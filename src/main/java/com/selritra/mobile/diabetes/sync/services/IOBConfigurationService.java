/*
 * Sends a prescription value update to the server and stores what the server returns.
 * FireUpdateIOBConfigurationRequest turns the request DTO into JSON, wraps it in a NetRequestDTO
 * marked with CRUD type 'U', and puts it on the shared request queue. When a response arrives,
 * OnSuccess sends 'U' responses to OnUpdateIOBConfigurationSuccess. That method reads the body as
 * a SyncUpdatesResponseDTO, writes each non-null section through the DAO factory, and publishes
 * some sections on the event bus. It ends by publishing a completion event that carries the parsed
 * DTO.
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
import com.selritra.mobile.diabetes.sync.dtos.MobileMedPrescriptionIOBValuesUpdateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;

public class IOBConfigurationService extends NetworkService {

    /**
     * Looked up once per instance, when the field is initialised. Every DAO write in the success
     * handler goes through this factory.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

    /**
     * The queue handler passed here is stored by the base class as mNetRequestQueueHandler, which
     * FireUpdateIOBConfigurationRequest uses to send requests.
     */
    public IOBConfigurationService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool)
    {
        super(netRequestQueueHandler, periodicPollingPool);
    }

    /**
     * Only builds the request and queues it, so it returns before any network traffic happens. The
     * server's reply comes back later through OnSuccess.
     */
    public void FireUpdateIOBConfigurationRequest(MobileMedPrescriptionIOBValuesUpdateRequestDTO requestDTO) {
        NetRequestDTO netRequest = new NetRequestDTO();
        // A new random UUID is made on every call, so two calls with the same DTO still make two
        // separate requests.
        netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        // getClass() gives the runtime class, so a subclass instance would record the subclass's
        // name here instead of this class's.
        netRequest.DelegateClassName = this.getClass().getName();
        // OnSuccess checks this 'U' value before it processes a response. With any other value,
        // the response would get only the base-class handling and nothing would be stored.
        netRequest.CRUDType = 'U';
        netRequest.ClearCacheFlag = 0;
        netRequest.HttpOperationType = 1;
        // The whole DTO is serialised at the moment of the call. Changes made to requestDTO
        // afterwards are not sent.
        netRequest.RequestString = JSONHelper.GetJSONString(requestDTO);
        netRequest.IsPersistable = false;
        netRequest.IsSynchronousRequest = 0;
        netRequest.PollingIntervalInMillies = 0L;
        // The request may be retried up to five times after it fails.
        netRequest.RetryLimitOnFailure = 5;
        // RequestType and ContainedObjectUniqueId are set to the same literal. Both are copied
        // into the completion event at the end of the success handler, so subscribers that match
        // on either field see this string.
        netRequest.RequestType = "MobileMedPrescriptionIOBValuesUpdateRequestDTO";
        netRequest.ContainedObjectUniqueId = "MobileMedPrescriptionIOBValuesUpdateRequestDTO";
        // Names the same type that OnUpdateIOBConfigurationSuccess parses the response body into.
        // Keep the two in step.
        netRequest.ResponseType = "SyncUpdatesResponseDTO";
        netRequest.ProtocolVersion = "V4.2";
        // A comma-separated list that is split on the "," delimiter given as the second argument.
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
        netRequest.TreatAnyKindOfResponseAsSuccess = 0;
        netRequest.Priority = 1;
        netRequest.Url =  NetRequestTypes.UPDATE_I_O_B_CONFIGURATION_URL   ;
        // Hands the request to the shared queue. From here on, sending and retrying are done by
        // the queue handler, not by this method.
        mNetRequestQueueHandler.AddNetRequest(netRequest);
    }



    /**
     * The base handler runs first. After that, only responses whose original request had CRUD type
     * 'U' are processed here.
     */
    @Override
    public void OnSuccess(NetResponseDTO netResponse)

    {
        super.OnSuccess(netResponse);

        if (netResponse.NetRequest.CRUDType == 'U')
        {
            OnUpdateIOBConfigurationSuccess(netResponse);
        }
    }
    /**
     * Public, so it can also be called directly. It needs netResponse.NetRequest to be non-null
     * and netResponse.Response to hold JSON that parses into a SyncUpdatesResponseDTO.
     */
    public void OnUpdateIOBConfigurationSuccess(NetResponseDTO netResponse) {

        // When the upgrade status is 1, the method returns before parsing. Nothing is written and
        // no completion event is published, so anything waiting for that event gets nothing.
        if (UpgradeAppService.GetAppUpgradeStatus() == 1)
        {
            return ;
        }

        //Write the result back to database
        SyncUpdatesResponseDTO syncUpdatesResponse =  (SyncUpdatesResponseDTO)JSONHelper.GetDTO(netResponse.Response,SyncUpdatesResponseDTO.class.getName());



        //Write to BGMeterListLookUpDAO
        if(syncUpdatesResponse.BGMeterList != null){
            // Each section has the same null check. A section the server leaves out keeps its
            // stored data as it was. Most lookup writes pass a null key and false, unlike the
            // Patient write further down.
            mDataAccessObjectFactory.getBGMeterListLookUpDAO().Write(syncUpdatesResponse.BGMeterList, null, false);
        }

        //Write to BPMeterListLookUpDAO
        if(syncUpdatesResponse.BPMeterList != null){
            mDataAccessObjectFactory.getBPMeterListLookUpDAO().Write(syncUpdatesResponse.BPMeterList, null, false);
        }

        //Write to WeightMeterListLookUpDAO
        if(syncUpdatesResponse.WeightMeterList != null){
            mDataAccessObjectFactory.getWeightMeterListLookUpDAO().Write(syncUpdatesResponse.WeightMeterList, null, false);
        }


        //Write to PrescriptionDAO
        if(syncUpdatesResponse.MedicationPrescriptionList != null){
            // Prescriptions are written record by record inside one transaction on the
            // prescription DAO. An empty list opens and commits the transaction without writing
            // anything.
            mDataAccessObjectFactory.getPrescriptionDAO().StartTransaction();
            // Items are visited from index 0 to Count() - 1, so records are updated in the order
            // the server sent them.
            for (int i = 0; i < syncUpdatesResponse.MedicationPrescriptionList.Count(); i++) {
                // Every item must really be a PrescriptionDTO. Any other element type causes a
                // ClassCastException here, before the commit on the later line is reached.
                PrescriptionDTO  medicationPrescription = (PrescriptionDTO)syncUpdatesResponse.MedicationPrescriptionList.GetItem(i);
                mDataAccessObjectFactory.getPrescriptionDAO().UpdateRecord(medicationPrescription);
            }
            mDataAccessObjectFactory.getPrescriptionDAO().CommitTransaction();
        }

        //Write to MedicationDAO
        if(syncUpdatesResponse.MedicationList != null){
            // Uses the same start, update each record, commit pattern as the prescription block,
            // this time on the medication DAO.
            mDataAccessObjectFactory.getMedicationDAO().StartTransaction();
            for (int i = 0; i < syncUpdatesResponse.MedicationList.Count(); i++) {
                MedicationDTO medicationModel = (MedicationDTO)syncUpdatesResponse.MedicationList.GetItem(i);
                mDataAccessObjectFactory.getMedicationDAO().UpdateRecord(medicationModel);
            }
            mDataAccessObjectFactory.getMedicationDAO().CommitTransaction();
        }

        //Write to ImportedMedicationDAO
        if(syncUpdatesResponse.ImportedMedicationList != null){
            // The imported medications are written here, before FailedImportedMedList is published
            // further down. So by the time that event goes out, these records are already stored.
            mDataAccessObjectFactory.getImportedMedicationDAO().StartTransaction();
            for (int i = 0; i < syncUpdatesResponse.ImportedMedicationList.Count(); i++) {
                ImportedMedicationDTO importedMedication = (ImportedMedicationDTO)syncUpdatesResponse.ImportedMedicationList.GetItem(i);
                mDataAccessObjectFactory.getImportedMedicationDAO().UpdateRecord(importedMedication);
            }
            mDataAccessObjectFactory.getImportedMedicationDAO().CommitTransaction();
        }

        //Write  to MealScheduleListLookUpDAO
        if(syncUpdatesResponse.MealScheduleList != null){
            mDataAccessObjectFactory.getMealScheduleListLookUpDAO().Write(syncUpdatesResponse.MealScheduleList, null, false);
        }


        //Write to PatientCarbTargetListLookUpDAO
        if(syncUpdatesResponse.CarbTargetList != null){
            mDataAccessObjectFactory.getPatientCarbTargetListLookUpDAO().Write(syncUpdatesResponse.CarbTargetList, null, false);
        }


        //Write to CalorieGoalLookUpDAO
        if(syncUpdatesResponse.CalorieGoal != null){
            mDataAccessObjectFactory.getCalorieGoalLookUpDAO().Write(syncUpdatesResponse.CalorieGoal, null, false);
        }


        //Write to PatientLookUpDAO
        if(syncUpdatesResponse.Patient != null){

            //SecurityInfo
            String securityKey = mDataAccessObjectFactory.getSecurityInformationLookUpDAO().GetMobileSKey();
            // The patient write is the only one that gets a key, read from the security
            // information DAO, and passes true as the third argument. Every other lookup write
            // passes null and false.
            mDataAccessObjectFactory.getPatientLookUpDAO().Write(syncUpdatesResponse.Patient,securityKey,true);

        }

        //Send REQ to event bus
        if(syncUpdatesResponse.REQ != null){
            // REQ is published as the object itself. The list sections further down are each
            // wrapped in a ListOfDomainEvent before they are published.
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(syncUpdatesResponse.REQ);
        }

        // Like the other sections, the product refill section is written only when the server
        // includes it.
        if(syncUpdatesResponse.ProductRefill != null){
            mDataAccessObjectFactory.getProductRefillLookUpDAO().Write(syncUpdatesResponse.ProductRefill, null, false);
        }

        //Write to SurveyLookUpDAO
        if(syncUpdatesResponse.SurveyDetails != null){
            mDataAccessObjectFactory.getSurveyLookUpDAO().Write(syncUpdatesResponse.SurveyDetails, null, false);
        }

        //Send notifications to event bus
        if(syncUpdatesResponse.NotificationList != null){
            // The whole notification list is wrapped in a single ListOfDomainEvent, so subscribers
            // get one event for the list rather than one event per notification.
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(new ListOfDomainEvent(syncUpdatesResponse.NotificationList));
        }

        //Write to SplashImageLookUpDAO
        if(syncUpdatesResponse.SplashImageDetails != null){
            mDataAccessObjectFactory.getSplashImageLookUpDAO().Write(syncUpdatesResponse.SplashImageDetails, null, false);
        }

        //Write to InAppSubscriptionLookUpDAO
        if(syncUpdatesResponse.InAppSubscriptionDetails != null){
            mDataAccessObjectFactory.getInAppSubscriptionLookUpDAO().Write(syncUpdatesResponse.InAppSubscriptionDetails, null, false);
        }

        //Write to WeeklyChallengeListLookUpDAO
        if(syncUpdatesResponse.WeeklyChallengeList != null){
            mDataAccessObjectFactory.getWeeklyChallengeListLookUpDAO().Write(syncUpdatesResponse.WeeklyChallengeList, null, false);
        }

        //Write to WeeklyGoalListLookUpDAO
        if(syncUpdatesResponse.WeeklyGoalList != null){
            mDataAccessObjectFactory.getWeeklyGoalListLookUpDAO().Write(syncUpdatesResponse.WeeklyGoalList, null, false);
        }

        //Write to HumanSourcesListLookUpDAO
        if(syncUpdatesResponse.HumanSourceList != null){
            mDataAccessObjectFactory.getHumanSourcesListLookUpDAO().Write(syncUpdatesResponse.HumanSourceList, null, false);
        }

        //Write to LanguageListLookUpDAO
        if(syncUpdatesResponse.SupportedLanguageList != null){
            mDataAccessObjectFactory.getLanguageListLookUpDAO().Write(syncUpdatesResponse.SupportedLanguageList, null, false);
        }

        //Write to WeightGoalEntryLookUpDAO
        if(syncUpdatesResponse.WeightGoal != null){
            mDataAccessObjectFactory.getWeightGoalEntryLookUpDAO().Write(syncUpdatesResponse.WeightGoal, null, false);
        }

        //Send failed imported medications to event bus
        if(syncUpdatesResponse.FailedImportedMedList != null){
            // This event goes out after the imported medication records above have been written,
            // but before the later sections in this method are stored.
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(new ListOfDomainEvent(syncUpdatesResponse.FailedImportedMedList));
        }



        //Write to PatientAccountLookUpDAO
        if(syncUpdatesResponse.Account != null){
            // Account data goes to its own lookup DAO with no key. Its storage is separate from
            // the patient record written earlier with a key.
            mDataAccessObjectFactory.getPatientAccountLookUpDAO().Write(syncUpdatesResponse.Account, null, false);
        }

        //Write to OnboardingStatusLookUpDAO
        if (syncUpdatesResponse.OnboardingStatus != null) {
            mDataAccessObjectFactory.getOnboardingStatusLookUpDAO().Write(syncUpdatesResponse.OnboardingStatus, null, false);
        }

        //Write to HFWeeklyGoalLookUpDAO
        if(syncUpdatesResponse.HFWeeklyGoal != null){
            mDataAccessObjectFactory.getHFWeeklyGoalLookUpDAO().Write(syncUpdatesResponse.HFWeeklyGoal, null, false);
        }


        //Write to PatientShippingAddressListLookUpDAO
        if(syncUpdatesResponse.TestStripSubscriptionAddressList != null){
            mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(syncUpdatesResponse.TestStripSubscriptionAddressList, null, false);
        }

        //Write to TestStripSubscriptionLookUpDAO
        if(syncUpdatesResponse.TestStripSubscriptionDetail != null){
            mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(syncUpdatesResponse.TestStripSubscriptionDetail, null, false);
        }

        //Write to BasalTitrationDetailLookUpDAO
        if(syncUpdatesResponse.PatientBasalTitrationDetail != null){
            mDataAccessObjectFactory.getBasalTitrationDetailLookUpDAO().Write(syncUpdatesResponse.PatientBasalTitrationDetail, null, false);
        }

        //Write to BasalTitrationDoseDetailDAO
        if(syncUpdatesResponse.BasalTitrationDoseDetailList != null){
            // Basal, bolus and premix dose details each use the transaction-and-loop pattern, and
            // each runs in its own transaction. A failure in one block leaves any block that
            // already committed in place.
            mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().StartTransaction();
            for (int i = 0; i < syncUpdatesResponse.BasalTitrationDoseDetailList.Count(); i++) {
                BasalTitrationDoseDetailDTO  basalTitrationDoseDetailDTO = (BasalTitrationDoseDetailDTO)syncUpdatesResponse.BasalTitrationDoseDetailList.GetItem(i);
                mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().UpdateRecord(basalTitrationDoseDetailDTO);
            }
            mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().CommitTransaction();
        }

        //Write to BolusTitrationDetailLookUpDAO
        if(syncUpdatesResponse.BolusTitrationDetail != null){
            // The bolus titration detail is written as a single lookup. The per-dose bolus records
            // are updated in the next block.
            mDataAccessObjectFactory.getBolusTitrationDetailLookUpDAO().Write(syncUpdatesResponse.BolusTitrationDetail, null, false);
        }

        //Write to BolusTitrationDoseDetailDAO
        if(syncUpdatesResponse.BolusTitrationDoseDetailList != null){
            mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().StartTransaction();
            for (int i = 0; i < syncUpdatesResponse.BolusTitrationDoseDetailList.Count(); i++) {
                BolusTitrationDoseDetailDTO  bolusTitrationDoseDetailDTO = (BolusTitrationDoseDetailDTO)syncUpdatesResponse.BolusTitrationDoseDetailList.GetItem(i);
                mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().UpdateRecord(bolusTitrationDoseDetailDTO);
            }
            mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().CommitTransaction();
        }

        //Write to PremixTitrationDetailLookUpDAO
        if(syncUpdatesResponse.PremixTitrationDetail != null){
            // The premix titration detail is written as a single lookup. The per-dose premix
            // records are updated in the next block.
            mDataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Write(syncUpdatesResponse.PremixTitrationDetail, null, false);
        }

        //Write to PremixTitrationDoseDetailDAO
        if(syncUpdatesResponse.PremixTitrationDoseDetailList != null){
            mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().StartTransaction();
            for (int i = 0; i < syncUpdatesResponse.PremixTitrationDoseDetailList.Count(); i++) {
                PremixTitrationDoseDetailDTO  premixTitrationDoseDetailDTO = (PremixTitrationDoseDetailDTO)syncUpdatesResponse.PremixTitrationDoseDetailList.GetItem(i);
                mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().UpdateRecord(premixTitrationDoseDetailDTO);
            }
            mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().CommitTransaction();
        }

        //Write  to LastSyncedDeviceDetailsLookUpDAO
        if(syncUpdatesResponse.LastSyncedDeviceDetail != null){
            // The last section written. Everything above has been written by the time the
            // completion event below is built.
            mDataAccessObjectFactory.getLastSyncedDeviceDetailsLookUpDAO().Write(syncUpdatesResponse.LastSyncedDeviceDetail, null, false);
        }

        //Send a response event to EventBus
        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(
                netResponse.NetRequest.RequestType,
                netResponse.NetRequest.ContainedObjectUniqueId);
        // Attaches the parsed response, so subscribers can read its sections without parsing
        // netResponse.Response again.
        netResponseProcessingCompletedEvent.setProcessedResultDTO(syncUpdatesResponse);
        // Published last, after all writes and the earlier event-bus publishes have returned. A
        // subscriber that reacts to it can read the updated local data.
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);

    }

}
