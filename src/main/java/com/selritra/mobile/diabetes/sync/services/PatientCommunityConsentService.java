/*
 * Queues a community consent request and, when the server answers successfully, parses the reply
 * into a SyncUpdatesResponseDTO and writes its sections to the local stores.
 * FireCommunityConsentAcceptedRequest builds a NetRequestDTO with CRUDType 'C' and adds it to the
 * shared request queue. On success, OnSuccess runs the base handling and then forwards 'C'
 * responses to OnCommunityConsentAcceptedSuccess. That method stops at once when the app upgrade
 * status is 1. Otherwise it writes each non-null section through the DAO factory taken in the
 * constructor, publishes some sections on the event bus, and ends by publishing a
 * NetResponseProcessingCompletedEvent that carries the parsed DTO.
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
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;

/* This NetworkService builds the community consent Net Request
and stores the sync updates returned from the server on success
*/
public class PatientCommunityConsentService extends NetworkService
{
	/**
	 * Looked up once in the constructor and used by every write in
	 * OnCommunityConsentAcceptedSuccess; nothing in this class reassigns it.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;
	
    public PatientCommunityConsentService(NetRequestQueueHandler netRequestQueueHandler,PeriodicPollingPool periodicPollingPool)
    {
    	super(netRequestQueueHandler, periodicPollingPool);
    	// The factory comes from the static locator rather than from the caller, so whatever the
    	// locator returns at construction time is what every later write uses.
    	mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    /**
     * Each call builds and queues a new request with its own random UUID, so calling it twice
     * queues two separate requests.
     */
    public void FireCommunityConsentAcceptedRequest()
    {
    	NetRequestDTO netRequest = new NetRequestDTO();

        netRequest.UniqueId = (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()).GetRandomUUID();
        netRequest.CreatedDateTime = (MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()).GetTimeInMilliseconds();
        // getClass() gives the runtime class, so a subclass would record its own name here instead
        // of this class's name.
        netRequest.DelegateClassName = this.getClass().getName();

        // OnSuccess checks for 'C' before running the consent handling, so a different value here
        // would make successful replies get only the base handling.
        netRequest.CRUDType = 'C';
        netRequest.ClearCacheFlag = 0;
        netRequest.HttpOperationType = 1;

        // No request string
        netRequest.IsPersistable = false;
        // Not persisted, asynchronous and with a zero polling interval; the retry limit of 2 sits
        // between the 5 used by PatientConsentService and the 0 used by
        // PatientDeleteAccountService.
        netRequest.IsSynchronousRequest = 0;
        netRequest.PollingIntervalInMillies = 0;
        netRequest.RetryLimitOnFailure = 2;
        // Names the same DTO type that OnCommunityConsentAcceptedSuccess casts the parsed reply
        // to, so the two should be changed together.
        netRequest.ResponseType = "SyncUpdatesResponseDTO";
        netRequest.RequestType = "PatientConsentRequestDTO";
        // Both strings are copied into the completion event at the end of
        // OnCommunityConsentAcceptedSuccess, so listeners matching on them depend on these exact
        // values.
        netRequest.ContainedObjectUniqueId = "PatientConsentRequestDTO";
        netRequest.ProtocolVersion = "V4.2";
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,2,3,4,5", ",");
        netRequest.TreatAnyKindOfResponseAsSuccess = 0;
        // Priority 1 here, while the other two services in this package queue their requests at 0.
        netRequest.Priority = 1;
        netRequest.Url = NetRequestTypes.UPDATE_COMMUNITY_CONSENT_URL;
        // Only queues the request and returns; the reply comes back later through OnSuccess.
        mNetRequestQueueHandler.AddNetRequest(netRequest);
    }

    // This is special event of the super class, this function will be called from the super class on success
    @Override
    public void OnSuccess(NetResponseDTO netResponse)
    {
        // The base handling runs first, before any local write below.
        super.OnSuccess(netResponse);

        // Only 'C' requests reach the consent handler; a response with any other CRUDType gets
        // just the base handling.
        if (netResponse.NetRequest.CRUDType == 'C')
        {
        	OnCommunityConsentAcceptedSuccess(netResponse);
        }
    }

    /**
     * Public, so it can also be called directly; it reads netResponse.Response as the JSON body
     * and netResponse.NetRequest for the completion event, so both must be set.
     */
    public void OnCommunityConsentAcceptedSuccess(NetResponseDTO netResponse)
    {
        // When the upgrade status is 1, nothing is stored and no completion event is published, so
        // listeners waiting for that event receive nothing for this response.
        if (UpgradeAppService.GetAppUpgradeStatus() == 1){
        	return;
        }

        // Parses the raw response text by class name and casts the result; every step below reads
        // from this one object.
        SyncUpdatesResponseDTO responseDTO = (SyncUpdatesResponseDTO) JSONHelper.GetDTO(netResponse.Response, SyncUpdatesResponseDTO.class.getName());

         // Each section is optional: a null field is skipped and leaves the stored data as it was,
         // while a present one is passed whole to its DAO with a null second argument and false.
         if(responseDTO.BGMeterList != null){
         		mDataAccessObjectFactory.getBGMeterListLookUpDAO().Write(responseDTO.BGMeterList, null, false);
         }
         
         if(responseDTO.BPMeterList != null){
         	mDataAccessObjectFactory.getBPMeterListLookUpDAO().Write(responseDTO.BPMeterList, null, false);
         }
         
         
         if(responseDTO.WeightMeterList != null){
         	mDataAccessObjectFactory.getWeightMeterListLookUpDAO().Write(responseDTO.WeightMeterList, null, false);
         }          
        
         
        // List sections are stored item by item inside one DAO transaction: a list of 3
        // prescriptions gives one StartTransaction, 3 CreateRecord calls and one
        // CommitTransaction. An empty list still opens and commits a transaction with no records.
        if(responseDTO.MedicationPrescriptionList != null){
        	mDataAccessObjectFactory.getPrescriptionDAO().StartTransaction();
        	     
            for(int i=0;i<responseDTO.MedicationPrescriptionList.Count();i++)
            {
                final PrescriptionDTO prescriptionObj = (PrescriptionDTO)responseDTO.MedicationPrescriptionList.GetItem(i);
                mDataAccessObjectFactory.getPrescriptionDAO().CreateRecord(prescriptionObj);
            }
            
            // Commit is reached only after every CreateRecord call in the loop has returned.
            mDataAccessObjectFactory.getPrescriptionDAO().CommitTransaction();
        }
        
        // Medications follow the same start, create-per-item, commit pattern on the medication
        // DAO.
        if(responseDTO.MedicationList != null){
        	mDataAccessObjectFactory.getMedicationDAO().StartTransaction();
        	        	   
            for(int i=0;i<responseDTO.MedicationList.Count();i++)
            {
                final MedicationDTO medicationObj = (MedicationDTO)responseDTO.MedicationList.GetItem(i);
                mDataAccessObjectFactory.getMedicationDAO().CreateRecord(medicationObj);
            }
            	
            mDataAccessObjectFactory.getMedicationDAO().CommitTransaction();
   
        }
        
        // Imported medications are stored the same way, in their own transaction on a separate
        // DAO.
        if(responseDTO.ImportedMedicationList != null){
        	mDataAccessObjectFactory.getImportedMedicationDAO().StartTransaction();
           	for(int i=0;i<responseDTO.ImportedMedicationList.Count();i++)
            {
                final ImportedMedicationDTO importedMedObj = (ImportedMedicationDTO)responseDTO.ImportedMedicationList.GetItem(i);
                mDataAccessObjectFactory.getImportedMedicationDAO().CreateRecord(importedMedObj);
            }
           	mDataAccessObjectFactory.getImportedMedicationDAO().CommitTransaction();
           	
           
        }
       
        // From here on, single-object and lookup sections are each written with one Write call
        // rather than a transaction loop.
        if(responseDTO.MealScheduleList != null){
        	mDataAccessObjectFactory.getMealScheduleListLookUpDAO().Write(responseDTO.MealScheduleList, null, false);
        }      
        
         
        if (responseDTO.CarbTargetList != null){
        	mDataAccessObjectFactory.getPatientCarbTargetListLookUpDAO().Write(responseDTO.CarbTargetList, null, false);
        }    
        
        if (responseDTO.CalorieGoal != null){
        	mDataAccessObjectFactory.getCalorieGoalLookUpDAO().Write(responseDTO.CalorieGoal, null, false);
        }    
        
        
        if (responseDTO.Patient != null){
        	
        	// Unlike the other sections, the patient record is written with the mobile key read
        	// from the security information store and true as the last argument, so the key lookup
        	// happens only when a patient is present.
        	String mobileSKey = mDataAccessObjectFactory.getSecurityInformationLookUpDAO().GetMobileSKey();
            
            mDataAccessObjectFactory.getPatientLookUpDAO().Write(responseDTO.Patient, mobileSKey, true);
               
        }    
         
        if (responseDTO.REQ != null){
            // REQ goes onto the event bus as it is and is not stored; NotificationList and
            // FailedImportedMedList further down are wrapped in ListOfDomainEvent before
            // publishing.
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(responseDTO.REQ);

        }    
        
        if (responseDTO.ProductRefill != null)
        {
        	mDataAccessObjectFactory.getProductRefillLookUpDAO().Write(responseDTO.ProductRefill, null, false);
        }    

        if (responseDTO.SurveyDetails != null)
        {
        	mDataAccessObjectFactory.getSurveyLookUpDAO().Write(responseDTO.SurveyDetails, null, false);
        }    
        
        if (responseDTO.NotificationList != null)
        {
        	// The notification list is published rather than written to a DAO.
        	MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(new ListOfDomainEvent(responseDTO.NotificationList));
        }    

        if (responseDTO.SplashImageDetails != null)
        {
        	mDataAccessObjectFactory.getSplashImageLookUpDAO().Write(responseDTO.SplashImageDetails, null, false);
        } 
        
        if (responseDTO.InAppSubscriptionDetails != null)
        {
        	mDataAccessObjectFactory.getInAppSubscriptionLookUpDAO().Write(responseDTO.InAppSubscriptionDetails, null, false);
        }   
        
        if (responseDTO.WeeklyChallengeList != null)
        {
        	mDataAccessObjectFactory.getWeeklyChallengeListLookUpDAO().Write(responseDTO.WeeklyChallengeList, null, false);
        }
                
        if (responseDTO.WeeklyGoalList != null)
        {
        	mDataAccessObjectFactory.getWeeklyGoalListLookUpDAO().Write(responseDTO.WeeklyGoalList, null, false);
        }
        
        if (responseDTO.HumanSourceList != null)
        {
        	mDataAccessObjectFactory.getHumanSourcesListLookUpDAO().Write(responseDTO.HumanSourceList, null, false);
        }   
        
        if (responseDTO.SupportedLanguageList != null)
        {
        	mDataAccessObjectFactory.getLanguageListLookUpDAO().Write(responseDTO.SupportedLanguageList, null, false);
        }   
        if (responseDTO.WeightGoal != null)
        {
        	mDataAccessObjectFactory.getWeightGoalEntryLookUpDAO().Write(responseDTO.WeightGoal, null, false);
        }
        
        if (responseDTO.FailedImportedMedList != null)
        {
        	// Failed imported medications are reported on the event bus only; nothing is written
        	// for them here.
        	MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(new ListOfDomainEvent(responseDTO.FailedImportedMedList));
        }   
        
        if (responseDTO.Account != null)
        {
        	mDataAccessObjectFactory.getPatientAccountLookUpDAO().Write(responseDTO.Account, null, false);
        }   
        
        if(responseDTO.OnboardingStatus != null)
		{
        	mDataAccessObjectFactory.getOnboardingStatusLookUpDAO().Write(responseDTO.OnboardingStatus, null, false);
		} 
        
		if(responseDTO.HFWeeklyGoal != null)
		{
	        	mDataAccessObjectFactory.getHFWeeklyGoalLookUpDAO().Write(responseDTO.HFWeeklyGoal, null, false);
		}
		
		if(responseDTO.TestStripSubscriptionAddressList != null)
		{
			mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(responseDTO.TestStripSubscriptionAddressList, null, false);
		}
		
		if(responseDTO.TestStripSubscriptionDetail != null)
		{
			mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(responseDTO.TestStripSubscriptionDetail, null, false);
		}
		if(responseDTO.PatientBasalTitrationDetail != null)
		{
			mDataAccessObjectFactory.getBasalTitrationDetailLookUpDAO().Write(responseDTO.PatientBasalTitrationDetail, null, false);
		}
		// Titration dose lists use the per-item transaction pattern: basal here, with bolus and
		// premix below, while each matching detail section is stored with a single Write.
		if(responseDTO.BasalTitrationDoseDetailList != null)
		{
			mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().StartTransaction();
			for(int i=0;i<responseDTO.BasalTitrationDoseDetailList.Count();i++)
			{
				final BasalTitrationDoseDetailDTO basalTitrationDoseDetailList = (BasalTitrationDoseDetailDTO)responseDTO.BasalTitrationDoseDetailList.GetItem(i);
				mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().CreateRecord(basalTitrationDoseDetailList);
			}
		mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().CommitTransaction();
		}		
		if(responseDTO.BolusTitrationDetail != null)
		{
			mDataAccessObjectFactory.getBolusTitrationDetailLookUpDAO().Write(responseDTO.BolusTitrationDetail, null, false);
		}
		
		
		// Same pattern for bolus doses, each item cast to BolusTitrationDoseDetailDTO before
		// CreateRecord.
		if(responseDTO.BolusTitrationDoseDetailList != null)
		{
		
			mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().StartTransaction();
			for(int i=0;i<responseDTO.BolusTitrationDoseDetailList.Count();i++)
			{
				final BolusTitrationDoseDetailDTO basalTitrationDoseDetailList = (BolusTitrationDoseDetailDTO)responseDTO.BolusTitrationDoseDetailList.GetItem(i);
				mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().CreateRecord(basalTitrationDoseDetailList);
			}
		mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().CommitTransaction();
		
		}
		
		
		if(responseDTO.PremixTitrationDetail != null)
		
		{
			mDataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Write(responseDTO.PremixTitrationDetail, null, false);
		}

		// Premix doses complete the three titration dose lists, again in one transaction.
		if(responseDTO.PremixTitrationDoseDetailList != null)
		
		{
			mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().StartTransaction();
		 for(int i=0;i<responseDTO.PremixTitrationDoseDetailList.Count();i++)
		 {
		final PremixTitrationDoseDetailDTO premixTitrationDoseDetailList = (PremixTitrationDoseDetailDTO)responseDTO.PremixTitrationDoseDetailList.GetItem(i);
		mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().CreateRecord(premixTitrationDoseDetailList);
		}
		
		mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().CommitTransaction();
		
		}
		
		if (responseDTO.LastSyncedDeviceDetail != null)
		{
			mDataAccessObjectFactory.getLastSyncedDeviceDetailsLookUpDAO().Write(responseDTO.LastSyncedDeviceDetail, null, false);
		}
		// Published only after every write above has run, and it carries the parsed DTO rather
		// than the raw NetResponseDTO.
		final NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(netResponse.NetRequest.RequestType, netResponse.NetRequest.ContainedObjectUniqueId);
		event.setProcessedResultDTO(responseDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
    }

}
