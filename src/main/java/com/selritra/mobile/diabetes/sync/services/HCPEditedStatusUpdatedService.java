/*
 * Sends the patient's "edited by HCP" status to the server and stores the sync updates that come
 * back. FireSaveEditedByHcpStatusRequest serializes the request DTO to JSON, tags it with CRUD
 * type 'C' and hands it to the inherited request queue. OnSuccess later routes responses with that
 * CRUD type to OnSaveEditedByHcpStatusSuccess. That handler parses the body into a
 * SyncUpdatesResponseDTO. It writes each non-null section through the DAO factory captured in the
 * constructor, publishes a few sections on the event bus instead of storing them, and ends by
 * publishing a completion event that carries the parsed DTO.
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
import com.selritra.mobile.diabetes.sync.dtos.HCPEditedStatusUpdateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ImportedMedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;

/**
 * @Name         HCPEditedStatusUpdatedService
 * @Description  Network service that performs the HTTP request saving the "edited by HCP" status.
 *               FireSaveEditedByHcpStatusRequest() creates and queues the NetRequestDTO;
 *               OnSaveEditedByHcpStatusSuccess() stores the sync updates returned by the server.
**/

@SuppressWarnings("unused")
public class HCPEditedStatusUpdatedService extends NetworkService
{
    /**
     * Set once in the constructor. Every DAO read, write and transaction in the success handler
     * goes through this factory, so the handler depends on it being non-null.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory = null;

    /**
     * mNetRequestQueueHandler, which the Fire method uses to queue requests, is inherited from
     * NetworkService rather than declared in this class.
     */
    public HCPEditedStatusUpdatedService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool netPollingPool)
    {
        super(netRequestQueueHandler, netPollingPool);

        // The factory is resolved at construction time, so the locator must already supply it when
        // the service is built. A null result would only surface once a success response is
        // handled.
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }
    
    /**
     * Builds a single request that is not polled and not retried, and queues it. The CRUD type set
     * below is what later ties the response back to OnSaveEditedByHcpStatusSuccess.
     */
    public void FireSaveEditedByHcpStatusRequest(HCPEditedStatusUpdateRequestDTO hcpEditedStatusUpdateRequestDTO)
    {
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        
        // Each call gets its own UniqueId and creation time, even when the same DTO is sent twice.
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = this.getClass().getName();
        // 'C' is the only case OnSuccess handles. Changing it here without changing the switch
        // leaves the response with no handler in this class.
        netRequestDTO.CRUDType = 'C';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        // The request body is the JSON form of the whole DTO as produced by JSONHelper.
        netRequestDTO.RequestString = JSONHelper.GetJSONString(hcpEditedStatusUpdateRequestDTO);
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.Priority = 0;
        netRequestDTO.ProtocolVersion = "V4.2";
        // RequestType and ContainedObjectUniqueId are copied into the completion event at the end
        // of the success handler. Listeners therefore match on "HCPEditedStatusUpdateRequestDTO"
        // for both values.
        netRequestDTO.RequestType = "HCPEditedStatusUpdateRequestDTO";
        netRequestDTO.ContainedObjectUniqueId = "HCPEditedStatusUpdateRequestDTO";
        // Names the DTO type that the success handler parses the response body into.
        netRequestDTO.ResponseType = "SyncUpdatesResponseDTO";
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Url = NetRequestTypes.SAVE_HCP_EDITED_STATUS_URL;
        
		// Nothing in this method waits for the server. Results arrive later through OnSuccess.
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }
    
    /**
     * Called when a request of this service succeeds; dispatches the response
     * to the handler that matches the request's CRUD type.
     * 
     * @Param: NetResponseDTO netResponseDTO
     * @return: void
     */
    @Override
    public void OnSuccess(NetResponseDTO netResponseDTO)
    {
    	// The base class handling runs first; only then is the response dispatched to this class's
    	// handler.
    	super.OnSuccess(netResponseDTO);
    	
        // Any CRUD type other than 'C' matches no case, and this class does nothing further with
        // the response.
        switch(netResponseDTO.NetRequest.CRUDType)
        {
        case 'C':
            OnSaveEditedByHcpStatusSuccess(netResponseDTO);
            break;
        }
    }
    
    public void OnSaveEditedByHcpStatusSuccess(NetResponseDTO netResponseDTO)
    {
        // When the upgrade status is 1, the method returns before parsing. Nothing is written, and
        // no completion event is published, so a listener waiting for that event receives nothing.
        if(UpgradeAppService.GetAppUpgradeStatus() == 1)
        {
            return;
        }
        
        SyncUpdatesResponseDTO observedSyncUpdates = null;
        
        // Every section below is read from this one parsed object. Its sections are then handled
        // strictly in the order written here.
        observedSyncUpdates = (SyncUpdatesResponseDTO)JSONHelper.GetDTO(netResponseDTO.Response, SyncUpdatesResponseDTO.class.getName());
        
        // Each section is optional. A null field is skipped and the locally stored data for it is
        // left unchanged. For example, a response with only Patient set updates just the patient
        // record and then publishes the completion event.
        if(observedSyncUpdates.BGMeterList != null)
        {
            mDataAccessObjectFactory.getBGMeterListLookUpDAO().Write(observedSyncUpdates.BGMeterList, null, false);
        }
        if(observedSyncUpdates.BPMeterList != null)
        {
            mDataAccessObjectFactory.getBPMeterListLookUpDAO().Write(observedSyncUpdates.BPMeterList, null, false);
        }
        if(observedSyncUpdates.WeightMeterList != null)
        {
            mDataAccessObjectFactory.getWeightMeterListLookUpDAO().Write(observedSyncUpdates.WeightMeterList, null, false);
        }
        if(observedSyncUpdates.MedicationPrescriptionList != null)
        {
            PrescriptionDTO prescriptionListItem = null;
            // Prescriptions are inserted one at a time inside a single transaction on the
            // prescription DAO. An empty list still starts and commits a transaction that creates
            // no records.
            mDataAccessObjectFactory.getPrescriptionDAO().StartTransaction();
            // The loop is bounded by Count(), and each GetItem(i) is cast to PrescriptionDTO
            // before it is created as a record. The medication and imported medication lists below
            // follow the same pattern with their own DAOs.
            for(int i = 0; i < observedSyncUpdates.MedicationPrescriptionList.Count(); i++)
            {
                prescriptionListItem = (PrescriptionDTO)observedSyncUpdates.MedicationPrescriptionList.GetItem(i);
                mDataAccessObjectFactory.getPrescriptionDAO().CreateRecord(prescriptionListItem);
            }
            mDataAccessObjectFactory.getPrescriptionDAO().CommitTransaction();
        }
        if(observedSyncUpdates.MedicationList != null)
        {
            MedicationDTO medicationListItem = null;
            mDataAccessObjectFactory.getMedicationDAO().StartTransaction();
            for(int i = 0; i < observedSyncUpdates.MedicationList.Count(); i++)
            {
                medicationListItem = (MedicationDTO)observedSyncUpdates.MedicationList.GetItem(i);
                mDataAccessObjectFactory.getMedicationDAO().CreateRecord(medicationListItem);
            }
            mDataAccessObjectFactory.getMedicationDAO().CommitTransaction();
        }
        if(observedSyncUpdates.ImportedMedicationList != null)
        {
            ImportedMedicationDTO importedMedicationListItem = null;
            mDataAccessObjectFactory.getImportedMedicationDAO().StartTransaction();
            for(int i = 0; i < observedSyncUpdates.ImportedMedicationList.Count(); i++)
            {
                importedMedicationListItem = (ImportedMedicationDTO)observedSyncUpdates.ImportedMedicationList.GetItem(i);
                mDataAccessObjectFactory.getImportedMedicationDAO().CreateRecord(importedMedicationListItem);
            }
            mDataAccessObjectFactory.getImportedMedicationDAO().CommitTransaction();
        }
        if(observedSyncUpdates.MealScheduleList != null)
        {
            mDataAccessObjectFactory.getMealScheduleListLookUpDAO().Write(observedSyncUpdates.MealScheduleList, null, false);
        }
        if(observedSyncUpdates.CarbTargetList != null)
        {
            mDataAccessObjectFactory.getPatientCarbTargetListLookUpDAO().Write(observedSyncUpdates.CarbTargetList, null, false);
        }
        if(observedSyncUpdates.CalorieGoal != null)
        {
            mDataAccessObjectFactory.getCalorieGoalLookUpDAO().Write(observedSyncUpdates.CalorieGoal, null, false);
        }
        if(observedSyncUpdates.Patient != null)
        {
            // Patient is the only section written with a key, read from the security information
            // DAO, and true. Every other Write call in this method passes null and false.
            String mobileSKey = mDataAccessObjectFactory.getSecurityInformationLookUpDAO().GetMobileSKey();
            mDataAccessObjectFactory.getPatientLookUpDAO().Write(observedSyncUpdates.Patient, mobileSKey, true);
        }
        if(observedSyncUpdates.REQ != null)
        {
            // REQ is not stored; the object itself is published on the event bus.
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(observedSyncUpdates.REQ);
        }
        if(observedSyncUpdates.ProductRefill != null)
        {
            mDataAccessObjectFactory.getProductRefillLookUpDAO().Write(observedSyncUpdates.ProductRefill, null, false);
        }
        if(observedSyncUpdates.SurveyDetails != null)
        {
            mDataAccessObjectFactory.getSurveyLookUpDAO().Write(observedSyncUpdates.SurveyDetails, null, false);
        }
        if(observedSyncUpdates.NotificationList != null)
        {
            // Notifications are wrapped in a ListOfDomainEvent and published rather than written
            // to a DAO.
            ListOfDomainEvent listOfNotificationEvents = new ListOfDomainEvent(observedSyncUpdates.NotificationList);
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(listOfNotificationEvents);
        }
        if(observedSyncUpdates.SplashImageDetails != null)
        {
            mDataAccessObjectFactory.getSplashImageLookUpDAO().Write(observedSyncUpdates.SplashImageDetails, null, false);
        }
        if(observedSyncUpdates.InAppSubscriptionDetails != null)
        {
            mDataAccessObjectFactory.getInAppSubscriptionLookUpDAO().Write(observedSyncUpdates.InAppSubscriptionDetails, null, false);
        }
        if(observedSyncUpdates.WeeklyChallengeList != null)
        {
            mDataAccessObjectFactory.getWeeklyChallengeListLookUpDAO().Write(observedSyncUpdates.WeeklyChallengeList, null, false);
        }
        if(observedSyncUpdates.WeeklyGoalList != null)
        {
            mDataAccessObjectFactory.getWeeklyGoalListLookUpDAO().Write(observedSyncUpdates.WeeklyGoalList, null, false);
        }
        if(observedSyncUpdates.HumanSourceList != null)
        {
            mDataAccessObjectFactory.getHumanSourcesListLookUpDAO().Write(observedSyncUpdates.HumanSourceList, null, false);
        }
        if(observedSyncUpdates.SupportedLanguageList != null)
        {
            mDataAccessObjectFactory.getLanguageListLookUpDAO().Write(observedSyncUpdates.SupportedLanguageList, null, false);
        }
        if(observedSyncUpdates.WeightGoal != null)
        {
            mDataAccessObjectFactory.getWeightGoalEntryLookUpDAO().Write(observedSyncUpdates.WeightGoal, null, false);
        }
	    if(observedSyncUpdates.FailedImportedMedList != null)
        {
            // Failed imported medications are likewise wrapped and published, not stored.
            ListOfDomainEvent listOfFailedImportedMedicationDTO = new ListOfDomainEvent(observedSyncUpdates.FailedImportedMedList);
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(listOfFailedImportedMedicationDTO);
        }
        if(observedSyncUpdates.Account != null)
        {
            mDataAccessObjectFactory.getPatientAccountLookUpDAO().Write(observedSyncUpdates.Account, null, false);
        }
        if(observedSyncUpdates.OnboardingStatus != null)
        {
            mDataAccessObjectFactory.getOnboardingStatusLookUpDAO().Write(observedSyncUpdates.OnboardingStatus, null, false);
        }
        if(observedSyncUpdates.HFWeeklyGoal != null)
        {
            mDataAccessObjectFactory.getHFWeeklyGoalLookUpDAO().Write(observedSyncUpdates.HFWeeklyGoal, null, false);
        }
        if(observedSyncUpdates.TestStripSubscriptionAddressList != null)
        {
            mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(observedSyncUpdates.TestStripSubscriptionAddressList, null, false);
        }
        if(observedSyncUpdates.TestStripSubscriptionDetail != null)
        {
            mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(observedSyncUpdates.TestStripSubscriptionDetail, null, false);
        }
		if(observedSyncUpdates.PatientBasalTitrationDetail != null) 
        {
            mDataAccessObjectFactory.getBasalTitrationDetailLookUpDAO().Write(observedSyncUpdates.PatientBasalTitrationDetail, null, false);
        }
        if (observedSyncUpdates.BasalTitrationDoseDetailList != null)
        {
            // Basal dose details are replaced: all stored rows are deleted before the new ones are
            // inserted. An empty list therefore leaves no basal dose rows. The delete runs before
            // the transaction is started.
            mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().DeleteAll();
            
            mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().StartTransaction();
            BasalTitrationDoseDetailDTO basalTitrationDoseDetailDTO = null;
            for(int i = 0; i < observedSyncUpdates.BasalTitrationDoseDetailList.Count(); i++)
            {
                basalTitrationDoseDetailDTO = (BasalTitrationDoseDetailDTO)observedSyncUpdates.BasalTitrationDoseDetailList.GetItem(i);
                mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().CreateRecord(basalTitrationDoseDetailDTO);
            }
            mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().CommitTransaction();
        }
        if (observedSyncUpdates.BolusTitrationDetail != null)
        {
	    mDataAccessObjectFactory.getBolusTitrationDetailLookUpDAO().Write(observedSyncUpdates.BolusTitrationDetail, null, false);
        }
        if (observedSyncUpdates.BolusTitrationDoseDetailList != null)
        {
            // No DeleteAll runs before these inserts, unlike the basal list above. New bolus rows
            // are created alongside whatever is already stored.
            mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().StartTransaction();
            BolusTitrationDoseDetailDTO bolusTitrationDoseDetailDTO = null;
            for(int i = 0; i < observedSyncUpdates.BolusTitrationDoseDetailList.Count(); i++)
	       {
                bolusTitrationDoseDetailDTO = (BolusTitrationDoseDetailDTO)observedSyncUpdates.BolusTitrationDoseDetailList.GetItem(i);
                mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().CreateRecord(bolusTitrationDoseDetailDTO);
            }
            mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().CommitTransaction();
        }
        if (observedSyncUpdates.PremixTitrationDetail != null)
        {
             mDataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Write(observedSyncUpdates.PremixTitrationDetail, null, false);
        }
        if (observedSyncUpdates.PremixTitrationDoseDetailList != null)
        {
            // As with bolus, premix dose rows are inserted in one transaction without clearing
            // existing rows first.
            mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().StartTransaction();
            PremixTitrationDoseDetailDTO premixTitrationDoseDetailDTO = null;
            for(int i = 0; i < observedSyncUpdates.PremixTitrationDoseDetailList.Count(); i++)
            {
                premixTitrationDoseDetailDTO = (PremixTitrationDoseDetailDTO)observedSyncUpdates.PremixTitrationDoseDetailList.GetItem(i);
                mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().CreateRecord(premixTitrationDoseDetailDTO);
            }
            mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().CommitTransaction();
        }
	    if(observedSyncUpdates.LastSyncedDeviceDetail != null)
        {
		    mDataAccessObjectFactory.getLastSyncedDeviceDetailsLookUpDAO().Write(observedSyncUpdates.LastSyncedDeviceDetail, null, false);
		   }
        
        // Published only after every section above has been written or published. The event is
        // keyed by the original request's RequestType and ContainedObjectUniqueId.
        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        // The event carries the parsed SyncUpdatesResponseDTO rather than the raw NetResponseDTO,
        // so subscribers get the same object whose sections were just stored.
        netResponseProcessingCompletedEvent.setProcessedResultDTO(observedSyncUpdates);
        
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }
}
