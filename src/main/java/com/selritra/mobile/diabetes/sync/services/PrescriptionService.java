/*
 * Sends add, update and discontinue prescription requests to the back end through the shared
 * request queue, then applies the sync payload that comes back to the local cache. Each Fire
 * method fills a NetRequestDTO with the same queue settings, serialises its DTO to JSON and
 * enqueues it. All three requests are tagged with CRUD type 'U', so OnSuccess sends the reply to
 * any of them to OnAddPrescriptionSuccess. That handler parses a SyncUpdatesResponseDTO, writes
 * each non-null section through its DAO, publishes some sections on the event bus, and ends by
 * publishing a completion event.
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
import com.selritra.mobile.diabetes.sync.dtos.MedPrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedPrescriptionDiscontinueDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;

/**
 * Intended for making calls to the back end to add, update and discontinue the prescription for the patient.
 * 
 * This will encapsulate the logic that is to be executed on a successful response returned from the back-end.
 * 
 * @see NetworkService
 */
public class PrescriptionService extends NetworkService
{
	
	/**
	 * Resolved once in the constructor, so every reply handled by this instance writes through the
	 * same factory.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;
	

	public PrescriptionService(NetRequestQueueHandler pNetRequestHandler, PeriodicPollingPool pPeriodicPollingPool) 
	{
		super(pNetRequestHandler, pPeriodicPollingPool);
		
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	/**
	 * Queues an add request and does no response work itself; the reply is handled later by
	 * OnSuccess in this class, which dispatches on the CRUD type set below.
	 */
	public void FireAddPrescriptionRequest(MedPrescriptionDTO pSavePrescriptionRequestDTO) 
	{
		NetRequestDTO lNetRequest = new NetRequestDTO();
		// A fresh random id is made on each call, so queuing the same DTO twice gives two distinct
		// requests.
		lNetRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		lNetRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		// getClass().getName() gives the runtime class, so a subclass would record its own name
		// here rather than PrescriptionService.
		lNetRequest.DelegateClassName = this.getClass().getName();
		
		// OnSuccess tests for 'U'. The add, update and discontinue requests all use it, so they
		// share one response handler.
		lNetRequest.CRUDType = 'U';
		lNetRequest.ClearCacheFlag = 0;
		lNetRequest.HttpOperationType = 1;
		// The DTO is serialised at this point, so changes made to it after this call are not part
		// of the request.
		lNetRequest.RequestString = JSONHelper.GetJSONString(pSavePrescriptionRequestDTO);
		
		// Unlike the refill and feedback requests in this package, this request is not persistable
		// and has a retry limit of 0.
		lNetRequest.IsPersistable = false;
		lNetRequest.IsSynchronousRequest = 0;
		lNetRequest.PollingIntervalInMillies = 0;
		lNetRequest.RetryLimitOnFailure = 0;
		
		lNetRequest.RequestType = "MedPrescriptionDTO"; 
		// This tag is copied into the completion event, so listeners can tell an add
		// ("SaveMedPrescription") from an update ("SaveReminders") or a discontinue
		// ("MedPrescriptionDiscontinueDTO").
		lNetRequest.ContainedObjectUniqueId = "SaveMedPrescription"; 
		lNetRequest.ResponseType = "SyncUpdatesResponseDTO";
		lNetRequest.ProtocolVersion = "V4.2";
		
		lNetRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		lNetRequest.TreatAnyKindOfResponseAsSuccess = 1;
		lNetRequest.Priority = 0;

		lNetRequest.Url = NetRequestTypes.ADD_PRESCRIPTION_URL;

		mNetRequestQueueHandler.AddNetRequest(lNetRequest);
	}	
	
	/**
	 * Builds the same request as FireAddPrescriptionRequest. Only ContainedObjectUniqueId and the
	 * URL differ, and the reply goes through the same handler.
	 */
	public void FireUpdatePrescriptionRequest(MedPrescriptionDTO pSavePrescriptionRequestDTO)
	{
		NetRequestDTO lNetRequest = new NetRequestDTO();
		lNetRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		lNetRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		lNetRequest.DelegateClassName = this.getClass().getName();
		
		lNetRequest.CRUDType = 'U';
		lNetRequest.ClearCacheFlag = 0;
		lNetRequest.HttpOperationType = 1;
		lNetRequest.RequestString = JSONHelper.GetJSONString(pSavePrescriptionRequestDTO);
		
		lNetRequest.IsPersistable = false;
		lNetRequest.IsSynchronousRequest = 0;
		lNetRequest.PollingIntervalInMillies = 0;
		lNetRequest.RetryLimitOnFailure = 0;
		
		lNetRequest.RequestType = "MedPrescriptionDTO"; 
		// The completion event reports this tag, not the URL, so a listener waiting for an update
		// must match on "SaveReminders".
		lNetRequest.ContainedObjectUniqueId = "SaveReminders"; 
		lNetRequest.ResponseType = "SyncUpdatesResponseDTO";
		lNetRequest.ProtocolVersion = "V4.2";
		
		lNetRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		lNetRequest.TreatAnyKindOfResponseAsSuccess = 1;
		lNetRequest.Priority = 0;

		lNetRequest.Url = NetRequestTypes.UPDATE_PRESCRIPTION_URL;

		mNetRequestQueueHandler.AddNetRequest(lNetRequest);
		
	} 
	
	/**
	 * Discontinues a prescription using a MedPrescriptionDiscontinueDTO, whose name is used for
	 * both RequestType and ContainedObjectUniqueId. Because its CRUD type is also 'U', its reply
	 * is processed as a full sync update like the other two.
	 */
	public void FireDeletePrescriptionRequest(MedPrescriptionDiscontinueDTO pSavePrescriptionRequestDTO)
	{
		NetRequestDTO lNetRequest = new NetRequestDTO();
		lNetRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		lNetRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		lNetRequest.DelegateClassName = this.getClass().getName();
		
		lNetRequest.CRUDType = 'U';
		lNetRequest.ClearCacheFlag = 0;
		lNetRequest.HttpOperationType = 1;
		lNetRequest.RequestString = JSONHelper.GetJSONString(pSavePrescriptionRequestDTO);
		
		lNetRequest.IsPersistable = false;
		lNetRequest.IsSynchronousRequest = 0;
		lNetRequest.PollingIntervalInMillies = 0;
		lNetRequest.RetryLimitOnFailure = 0;
		
		lNetRequest.RequestType = "MedPrescriptionDiscontinueDTO"; 
		lNetRequest.ContainedObjectUniqueId = "MedPrescriptionDiscontinueDTO"; 
		lNetRequest.ResponseType = "SyncUpdatesResponseDTO";
		lNetRequest.ProtocolVersion = "V4.2";
		
		lNetRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		lNetRequest.TreatAnyKindOfResponseAsSuccess = 1;
		lNetRequest.Priority = 0;

		lNetRequest.Url = NetRequestTypes.DISCONTINUE_PRESCRIPTION_URL;

		mNetRequestQueueHandler.AddNetRequest(lNetRequest);
	} 
	
	@Override
	public void OnSuccess(NetResponseDTO pNetResponse)
	{
		// Base handling runs first. A 'U' reply is then applied to the cache; a reply with any
		// other CRUD type gets only the base handling.
		super.OnSuccess(pNetResponse);
		
		if (pNetResponse.NetRequest.CRUDType == 'U')
		{
			OnAddPrescriptionSuccess(pNetResponse);
		}
	}
	
	/**
	 * Applies a SyncUpdatesResponseDTO to the cache. Each section is optional: a null section
	 * leaves that cached data as it was, and a present one is written. The completion event is
	 * published only after every write, so a listener that reads the cache when the event arrives
	 * sees the new data.
	 */
	public void OnAddPrescriptionSuccess(NetResponseDTO pNetResponse)
	{
	    //Checking the app upgrade status.
	    int lVersionCheckStatus = UpgradeAppService.GetAppUpgradeStatus();
	    
	    //If the status is 1, return here without processing the response.
	    if (lVersionCheckStatus == 1)
	    {
	        // Returning here skips both the cache writes and the completion event, so nothing is
	        // published for this reply.
	        return;
	    }
	    
		byte[] lJsonResponse = pNetResponse.Response;
		
		SyncUpdatesResponseDTO lSyncUpdatesResponseDTO;
		// If GetDTO yields null, the first field check below throws a NullPointerException.
		lSyncUpdatesResponseDTO = (SyncUpdatesResponseDTO) JSONHelper.GetDTO(lJsonResponse, SyncUpdatesResponseDTO.class.getName());
		
		/**
		 * Caching all the lookup data sent by the back-end as part of this response
		 */
		
		// BGMeterListData
		if(lSyncUpdatesResponseDTO.BGMeterList != null)
		{
			// Lookup sections are written with a null key and a false flag. Only the Patient write
			// below passes a key and true.
			mDataAccessObjectFactory.getBGMeterListLookUpDAO().Write(lSyncUpdatesResponseDTO.BGMeterList,null, false);
		}
		
		//BPMeterListData
		if(lSyncUpdatesResponseDTO.BPMeterList != null)
		{
			mDataAccessObjectFactory.getBPMeterListLookUpDAO().Write(lSyncUpdatesResponseDTO.BPMeterList,null, false);
		}
		
		// WeightMeterListData
		if(lSyncUpdatesResponseDTO.WeightMeterList != null)
		{
			mDataAccessObjectFactory.getWeightMeterListLookUpDAO().Write(lSyncUpdatesResponseDTO.WeightMeterList,null, false);
		}
		
		// PrescriptionList
		if(lSyncUpdatesResponseDTO.MedicationPrescriptionList != null)
		{
			/**
			 * Replacing all stored prescriptions with the returned list.
			 * */
			mDataAccessObjectFactory.getPrescriptionDAO().DeleteAll();
			
			// DeleteAll has already run, outside this transaction. A non-null but empty list
			// (Count 0) therefore leaves no prescriptions stored, while a null list leaves them
			// untouched.
			mDataAccessObjectFactory.getPrescriptionDAO().StartTransaction();
			for(int i=0; i < lSyncUpdatesResponseDTO.MedicationPrescriptionList.Count(); ++i)
			{
				// The cast assumes each item is a PrescriptionDTO; any other element type throws
				// ClassCastException.
				PrescriptionDTO lPrescriptionDTO = (PrescriptionDTO) lSyncUpdatesResponseDTO.MedicationPrescriptionList.GetItem(i);
				
				mDataAccessObjectFactory.getPrescriptionDAO().UpdateRecord(lPrescriptionDTO);
			}
			mDataAccessObjectFactory.getPrescriptionDAO().CommitTransaction();
		}
		
		//MedicationList
		if(lSyncUpdatesResponseDTO.MedicationList != null)
		{
			// Medications are not cleared first, unlike prescriptions. Records missing from the
			// response stay in the cache, and returned ones are passed to UpdateRecord one by one
			// inside a single transaction.
			mDataAccessObjectFactory.getMedicationDAO().StartTransaction();
			for(int i=0; i < lSyncUpdatesResponseDTO.MedicationList.Count(); ++i)
			{
				MedicationDTO lMedicationDTO = (MedicationDTO) lSyncUpdatesResponseDTO.MedicationList.GetItem(i);
				
				mDataAccessObjectFactory.getMedicationDAO().UpdateRecord(lMedicationDTO);
			}
			mDataAccessObjectFactory.getMedicationDAO().CommitTransaction();
		}
		
		//ImportedMedicationList
		if(lSyncUpdatesResponseDTO.ImportedMedicationList != null)
		{
			// Imported medications use the same pattern: each returned record is passed to
			// UpdateRecord in one transaction, and nothing is deleted beforehand.
			mDataAccessObjectFactory.getImportedMedicationDAO().StartTransaction();
			for(int i=0; i < lSyncUpdatesResponseDTO.ImportedMedicationList.Count(); ++i)
			{
				ImportedMedicationDTO lImportedMedicationDTO = (ImportedMedicationDTO) lSyncUpdatesResponseDTO.ImportedMedicationList.GetItem(i);
				
				mDataAccessObjectFactory.getImportedMedicationDAO().UpdateRecord(lImportedMedicationDTO);
			}
			mDataAccessObjectFactory.getImportedMedicationDAO().CommitTransaction();
		}
		
		// MealScheduleList
		if(lSyncUpdatesResponseDTO.MealScheduleList != null)
		{
			mDataAccessObjectFactory.getMealScheduleListLookUpDAO().Write(lSyncUpdatesResponseDTO.MealScheduleList, null, false);
		}
		
		// PatientCarbTargetList
		if(lSyncUpdatesResponseDTO.CarbTargetList != null)
		{
			mDataAccessObjectFactory.getPatientCarbTargetListLookUpDAO().Write(lSyncUpdatesResponseDTO.CarbTargetList, null, false);
		}
		
		// CalorieGoal
		if(lSyncUpdatesResponseDTO.CalorieGoal != null)
		{
			mDataAccessObjectFactory.getCalorieGoalLookUpDAO().Write(lSyncUpdatesResponseDTO.CalorieGoal, null, false);
		}
		
		// Patient 
		if(lSyncUpdatesResponseDTO.Patient != null)
		{
			//Writing the patient data in to the cache
			
			//Getting the mobile SKey from local DB
			String lmobileSKey = mDataAccessObjectFactory.getSecurityInformationLookUpDAO().GetMobileSKey();
			
			
			// This is the only section written with a key, the mobile SKey read from the security
			// lookup DAO, and with the flag set to true.
			mDataAccessObjectFactory.getPatientLookUpDAO().Write(lSyncUpdatesResponseDTO.Patient, lmobileSKey, true);
		}
		
		// REQ is published on the event bus
		if(lSyncUpdatesResponseDTO.REQ != null){
			// REQ is published as it is. The notification and failed-import lists further down are
			// first wrapped in a ListOfDomainEvent.
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(lSyncUpdatesResponseDTO.REQ);
		}
		
		// ProductRefill
		if(lSyncUpdatesResponseDTO.ProductRefill != null){
			mDataAccessObjectFactory.getProductRefillLookUpDAO().Write(lSyncUpdatesResponseDTO.ProductRefill, null, false);
		}
		
		//Survey details
		if(lSyncUpdatesResponseDTO.SurveyDetails != null){
			mDataAccessObjectFactory.getSurveyLookUpDAO().Write(lSyncUpdatesResponseDTO.SurveyDetails, null, false);
		}
		
		//Notification List Data
		if(lSyncUpdatesResponseDTO.NotificationList != null){
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(new ListOfDomainEvent(lSyncUpdatesResponseDTO.NotificationList));
		}
		
		//Splash Image details
		if(lSyncUpdatesResponseDTO.SplashImageDetails != null){
			mDataAccessObjectFactory.getSplashImageLookUpDAO().Write(lSyncUpdatesResponseDTO.SplashImageDetails, null, false);
		}
		
		//In App Subscription details
		if(lSyncUpdatesResponseDTO.InAppSubscriptionDetails != null){
			mDataAccessObjectFactory.getInAppSubscriptionLookUpDAO().Write(lSyncUpdatesResponseDTO.InAppSubscriptionDetails, null, false);
		}
		
		//Weekly Challenge list data
		if(lSyncUpdatesResponseDTO.WeeklyChallengeList != null){
			mDataAccessObjectFactory.getWeeklyChallengeListLookUpDAO().Write(lSyncUpdatesResponseDTO.WeeklyChallengeList, null, false);
		}
		
		// Weekly Goal list data
		if(lSyncUpdatesResponseDTO.WeeklyGoalList != null){
			mDataAccessObjectFactory.getWeeklyGoalListLookUpDAO().Write(lSyncUpdatesResponseDTO.WeeklyGoalList, null, false);
		}
				
		// Human source Data
		if(lSyncUpdatesResponseDTO.HumanSourceList != null){
			mDataAccessObjectFactory.getHumanSourcesListLookUpDAO().Write(lSyncUpdatesResponseDTO.HumanSourceList, null, false);
		}
		
		// Supported languages
		if(lSyncUpdatesResponseDTO.SupportedLanguageList != null){
			mDataAccessObjectFactory.getLanguageListLookUpDAO().Write(lSyncUpdatesResponseDTO.SupportedLanguageList, null, false);
		}
		
		// Weight goal Data 
		if(lSyncUpdatesResponseDTO.WeightGoal != null){
			mDataAccessObjectFactory.getWeightGoalEntryLookUpDAO().Write(lSyncUpdatesResponseDTO.WeightGoal, null, false);
		}
		
		// FailedImportedMedList
		if(lSyncUpdatesResponseDTO.FailedImportedMedList != null){
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(new ListOfDomainEvent(lSyncUpdatesResponseDTO.FailedImportedMedList));
		}
		
		// Account 
		if(lSyncUpdatesResponseDTO.Account != null){
			mDataAccessObjectFactory.getPatientAccountLookUpDAO().Write(lSyncUpdatesResponseDTO.Account, null, false);
		}
		
		// OnboardingStatus
		if(lSyncUpdatesResponseDTO.OnboardingStatus != null)
		{
			mDataAccessObjectFactory.getOnboardingStatusLookUpDAO().Write(lSyncUpdatesResponseDTO.OnboardingStatus, null, false);
		}
		
		// HF Weekly Goal Data
		if(lSyncUpdatesResponseDTO.HFWeeklyGoal != null){
			mDataAccessObjectFactory.getHFWeeklyGoalLookUpDAO().Write(lSyncUpdatesResponseDTO.HFWeeklyGoal, null, false);
		}
		
		if (lSyncUpdatesResponseDTO.TestStripSubscriptionAddressList != null) 
		{
			mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(lSyncUpdatesResponseDTO.TestStripSubscriptionAddressList, null, false);
		}
		
		if (lSyncUpdatesResponseDTO.TestStripSubscriptionDetail != null) 
		{
			mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(lSyncUpdatesResponseDTO.TestStripSubscriptionDetail, null, false);
		}
		
		//BasalTitrationDetail
		if(lSyncUpdatesResponseDTO.PatientBasalTitrationDetail != null){
			mDataAccessObjectFactory.getBasalTitrationDetailLookUpDAO().Write(lSyncUpdatesResponseDTO.PatientBasalTitrationDetail, null, false);
		}
		
		//BasalTitrationDoseDetail
		if(lSyncUpdatesResponseDTO.BasalTitrationDoseDetailList != null)
		{
			mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().StartTransaction();
			// The basal, bolus and premix dose detail lists follow the same pattern. Each record
			// goes to UpdateRecord inside one transaction, and old rows are not cleared first.
			for(int i=0; i < lSyncUpdatesResponseDTO.BasalTitrationDoseDetailList.Count(); ++i)
			{
				BasalTitrationDoseDetailDTO lBasalTitrationDoseDetailDTO = (BasalTitrationDoseDetailDTO) lSyncUpdatesResponseDTO.BasalTitrationDoseDetailList.GetItem(i);
				
				mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().UpdateRecord(lBasalTitrationDoseDetailDTO);
			}
			mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().CommitTransaction();
		}
		
		// Patient Bolus Titration Detail
		if(lSyncUpdatesResponseDTO.BolusTitrationDetail != null)
		{
			mDataAccessObjectFactory.getBolusTitrationDetailLookUpDAO().Write(lSyncUpdatesResponseDTO.BolusTitrationDetail, null, false);
		}
		
		// Patient Bolus Titration Dose Detail List
		if(lSyncUpdatesResponseDTO.BolusTitrationDoseDetailList != null)
		{
			mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().StartTransaction();
			for(int i=0; i < lSyncUpdatesResponseDTO.BolusTitrationDoseDetailList.Count(); ++i)
			{
				BolusTitrationDoseDetailDTO lBolusTitrationDoseDetailDTO = (BolusTitrationDoseDetailDTO) lSyncUpdatesResponseDTO.BolusTitrationDoseDetailList.GetItem(i);
				
				mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().UpdateRecord(lBolusTitrationDoseDetailDTO);
			}
			mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().CommitTransaction();
		}
		
		// Patient Premix Titration Detail
		if(lSyncUpdatesResponseDTO.PremixTitrationDetail != null)
		{
			mDataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Write(lSyncUpdatesResponseDTO.PremixTitrationDetail, null, false);
		}
		
		// Patient Premix Titration Dose Detail List
		if(lSyncUpdatesResponseDTO.PremixTitrationDoseDetailList != null)
		{
			mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().StartTransaction();
			for(int i=0; i < lSyncUpdatesResponseDTO.PremixTitrationDoseDetailList.Count(); ++i)
			{
				PremixTitrationDoseDetailDTO lPremixTitrationDoseDetailDTO = (PremixTitrationDoseDetailDTO) lSyncUpdatesResponseDTO.PremixTitrationDoseDetailList.GetItem(i);
				
				mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().UpdateRecord(lPremixTitrationDoseDetailDTO);
			}
			mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().CommitTransaction();
		}
		
		if(lSyncUpdatesResponseDTO.LastSyncedDeviceDetail != null)
			
		{
			mDataAccessObjectFactory.getLastSyncedDeviceDetailsLookUpDAO().Write(lSyncUpdatesResponseDTO.LastSyncedDeviceDetail, null, false);
		}
		
		// Publish an event once processing of the response has completed.
		NetResponseProcessingCompletedEvent lNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(
				pNetResponse.NetRequest.RequestType,
				pNetResponse.NetRequest.ContainedObjectUniqueId);
		
		// The parsed DTO is attached, not the raw NetResponseDTO, so subscribers can read the
		// returned sections without parsing the body again.
		lNetResponseProcessingCompletedEvent.setProcessedResultDTO(lSyncUpdatesResponseDTO);
		
		// Published last, after all the writes and event bus publishes above.
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(lNetResponseProcessingCompletedEvent);
	}
}
