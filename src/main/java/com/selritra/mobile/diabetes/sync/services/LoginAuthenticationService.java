/*
 * Queues login, access-token, sync and upgrade-activation requests, then stores or publishes what
 * their successful responses carry. Each Fire method wraps the given DTO as JSON in a new
 * NetRequestDTO with a fresh UUID and timestamp, then hands it to the inherited queue handler. The
 * sync request also goes into the polling pool. OnSuccess routes a response by the CRUD type of
 * its request: 'C' replies are parsed as LASuccessResponseDTO and update security information, and
 * 'U' replies are parsed as SyncUpdatesResponseDTO and written section by section through one
 * shared DAO factory. Each handler can finish by publishing a NetResponseProcessingCompletedEvent
 * keyed by request type and contained-object id; the login handler skips this while an app upgrade
 * is pending.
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
import com.selritra.mobile.diabetes.sync.ProfileMismatchHandler;
import com.selritra.mobile.diabetes.sync.dtos.AccessTokenRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExternalLoginRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ImportedMedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.LARequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.LASuccessResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;

public class LoginAuthenticationService extends NetworkService{

	// For Injecting DataAccessObjectFactory
	private DataAccessObjectFactory mDataAccessObjectFactory =  DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	
	/**
	 * The base class keeps the queue handler and polling pool; the Fire methods reach them as
	 * mNetRequestQueueHandler and mPollingPool.
	 */
	public LoginAuthenticationService(NetRequestQueueHandler qhandler,PeriodicPollingPool pool) {
		
		//Invoking the base class constructor .
		super(qhandler,pool);
		
		
	}
	
	
	/**
	 * Queues an external login activation that is not persisted, not polled and never retried. Its
	 * 'C' type sends the reply to OnExternalLoginActivationSuccess, which parses it as
	 * LASuccessResponseDTO. The JSON body is taken from the DTO at call time, so later changes to
	 * that DTO do not reach the request.
	 */
	public void FireExternalLoginActivationRequest(ExternalLoginRequestDTO request){
		
		NetRequestDTO newRequest = new NetRequestDTO();
		newRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		newRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		
		newRequest.DelegateClassName = this.getClass().getName();
		// OnSuccess switches on this value to pick a handler; 'C' selects the login handler, so
		// changing it moves the reply to another path.
		newRequest.CRUDType = 'C';
		newRequest.ClearCacheFlag = 0;
		newRequest.HttpOperationType = 1;
		
		String RequestString =  JSONHelper.GetJSONString(request);
		newRequest.RequestString = RequestString;
		
		newRequest.IsPersistable = false;;
		
		newRequest.IsSynchronousRequest = 0;
		
		newRequest.PollingIntervalInMillies =  0;
		newRequest.RetryLimitOnFailure = 0;
		
		// These two strings are copied into the completion event, so renaming them changes the key
		// that subscribers receive.
		newRequest.RequestType = "ExternalLoginRequestDTO";
		newRequest.ContainedObjectUniqueId = "ExternalLoginRequestDTO";
		newRequest.ResponseType = "LASuccessResponseDTO";
		
		newRequest.ProtocolVersion = "V4.2";
		
		// The failure types are given as a comma-separated string and split on ","; all three
		// login-style requests and upgrade activation subscribe to the same five, while the
		// polling sync subscribes to fewer.
		String mSubscribedFailureTypeNotifyingCSV = "4,5,1,2,3";
		newRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(mSubscribedFailureTypeNotifyingCSV, ",");
		newRequest.TreatAnyKindOfResponseAsSuccess = 0;
		newRequest.Priority = 0;
		
		
		newRequest.Url = NetRequestTypes.AUTH_EXTERNAL_LA_URL;
		
		// The method returns right after queueing; the reply is not awaited here and is handled in
		// OnSuccess.
		mNetRequestQueueHandler.AddNetRequest(newRequest);
	
	}

	/**
	 * Builds the same request as the external login, differing only in request type,
	 * contained-object id and URL. Because it is also 'C', its reply goes through
	 * OnExternalLoginActivationSuccess too.
	 */
	public void FireNewLoginActivationRequest(LARequestDTO request){
		
		NetRequestDTO newRequest = new NetRequestDTO();
		newRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		newRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		
		newRequest.DelegateClassName = this.getClass().getName();
		newRequest.CRUDType = 'C';
		newRequest.ClearCacheFlag = 0;
		newRequest.HttpOperationType = 1;
		
		String RequestString =  JSONHelper.GetJSONString(request);
		newRequest.RequestString = RequestString;
		
		newRequest.IsPersistable = false;;
		
		newRequest.IsSynchronousRequest = 0;
		
		newRequest.PollingIntervalInMillies =  0;
		newRequest.RetryLimitOnFailure = 0;
		
		newRequest.RequestType = "LARequestDTO";
		newRequest.ContainedObjectUniqueId = "LARequestDTO";
		newRequest.ResponseType = "LASuccessResponseDTO";
		
		newRequest.ProtocolVersion = "V4.2";
		
		String mSubscribedFailureTypeNotifyingCSV = "4,5,1,2,3";
		newRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(mSubscribedFailureTypeNotifyingCSV, ",");
		newRequest.TreatAnyKindOfResponseAsSuccess = 0;
		newRequest.Priority = 0;
		
		
		newRequest.Url = NetRequestTypes.AUTH_LA_URL;
		
		mNetRequestQueueHandler.AddNetRequest(newRequest);
	
	}
	
	/**
	 * Requests a new access token with the same 'C' shape, so its reply is parsed as
	 * LASuccessResponseDTO. It then takes the full login path, including the profile mismatch
	 * check and the security information write.
	 */
	public void FireGetNewAccessTokenRequest(AccessTokenRequestDTO request){
		
		NetRequestDTO newRequest = new NetRequestDTO();
		newRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		newRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		
		newRequest.DelegateClassName = this.getClass().getName();
		newRequest.CRUDType = 'C';
		newRequest.ClearCacheFlag = 0;
		newRequest.HttpOperationType = 1;
		
		String RequestString =  JSONHelper.GetJSONString(request);
		newRequest.RequestString = RequestString;
		
		newRequest.IsPersistable = false;;
		
		newRequest.IsSynchronousRequest = 0;
		
		newRequest.PollingIntervalInMillies =  0;
		newRequest.RetryLimitOnFailure = 0;
		
		newRequest.RequestType = "AccessTokenRequestDTO";
		newRequest.ContainedObjectUniqueId = "AccessTokenRequestDTO";
		newRequest.ResponseType = "LASuccessResponseDTO";
		
		newRequest.ProtocolVersion = "V4.2";
		
		String mSubscribedFailureTypeNotifyingCSV = "4,5,1,2,3";
		newRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(mSubscribedFailureTypeNotifyingCSV, ",");
		// Unlike the two login requests, this request sets TreatAnyKindOfResponseAsSuccess to 1.
		newRequest.TreatAnyKindOfResponseAsSuccess = 1;
		newRequest.Priority = 0;
		
		
		newRequest.Url = NetRequestTypes.ACCESS_TOKEN_URL;
		
		mNetRequestQueueHandler.AddNetRequest(newRequest);
	
	}

	

	/**
	 * Starts the repeating sync. The request is queued once now and also added to the polling pool
	 * with an interval of 900000 ms, which is 900000 / 1000 / 60 = 15 minutes.
	 */
	public void FireSyncUpdatesRequest(SyncUpdatesRequestDTO request){
		
		NetRequestDTO newRequest = new NetRequestDTO();
		newRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		newRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		
		newRequest.DelegateClassName = this.getClass().getName();
		// 'U' routes the reply to OnSyncUpdatesSuccess instead of the login handler.
		newRequest.CRUDType = 'U';
		newRequest.ClearCacheFlag = 0;
		newRequest.HttpOperationType = 1;
		
		String RequestString =  JSONHelper.GetJSONString(request);
		newRequest.RequestString = RequestString;
		
		newRequest.IsPersistable = false;;
		
		newRequest.IsSynchronousRequest = 0;
		
		newRequest.PollingIntervalInMillies =  900000;
		newRequest.RetryLimitOnFailure = 0;
		
		newRequest.RequestType = "SyncUpdatesRequestDTO";
		// The polling sync and upgrade activation share RequestType "SyncUpdatesRequestDTO"; this
		// id, "ARequest" here and "UARequest" there, is what tells their completion events apart.
		newRequest.ContainedObjectUniqueId = "ARequest";
		newRequest.ResponseType = "SyncUpdatesResponseDTO";
		
		newRequest.ProtocolVersion = "V4.2";
		
		// Only two failure types are subscribed for the repeating sync, against five for the other
		// requests.
		String mSubscribedFailureTypeNotifyingCSV = "1,3";
		newRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(mSubscribedFailureTypeNotifyingCSV, ",");
		newRequest.TreatAnyKindOfResponseAsSuccess = 1;
		newRequest.Priority = 0;
		
		
		newRequest.Url = NetRequestTypes.SYNC_UPDATES_URL;
		
		mNetRequestQueueHandler.AddNetRequest(newRequest);
		// The same NetRequestDTO object, with the same UniqueId, is given to both the queue and
		// the pool.
		mPollingPool.AddToPool(newRequest);
	}
	
	
	/**
	 * Posts a SyncUpdatesRequestDTO to the upgrade activation URL. Its 'U' type means the reply is
	 * processed by OnSyncUpdatesSuccess exactly like a sync. It is queued once and not added to
	 * the polling pool.
	 */
	public void FireUpgradeActivationRequest(SyncUpdatesRequestDTO request){
		
		NetRequestDTO newRequest = new NetRequestDTO();
		newRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		newRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		
		newRequest.DelegateClassName = this.getClass().getName();
		newRequest.CRUDType = 'U';
		newRequest.ClearCacheFlag = 0;
		newRequest.HttpOperationType = 1;
		
		String RequestString =  JSONHelper.GetJSONString(request);
		newRequest.RequestString = RequestString;
		
		newRequest.IsPersistable = false;;
		
		newRequest.IsSynchronousRequest = 0;
		
		newRequest.PollingIntervalInMillies =  0;
		newRequest.RetryLimitOnFailure = 0;
		
		newRequest.RequestType = "SyncUpdatesRequestDTO";
		newRequest.ContainedObjectUniqueId = "UARequest";
		newRequest.ResponseType = "SyncUpdatesResponseDTO";
		
		newRequest.ProtocolVersion = "V4.2";
		
		String mSubscribedFailureTypeNotifyingCSV = "4,5,1,2,3";
		newRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(mSubscribedFailureTypeNotifyingCSV, ",");
		newRequest.TreatAnyKindOfResponseAsSuccess = 0;
		newRequest.Priority = 0;
		
		
		newRequest.Url = NetRequestTypes.UPGRADE_ACTIVATION_URL;
		
		mNetRequestQueueHandler.AddNetRequest(newRequest);
	
	}
	
	/**
	 * Base handling runs first, then the reply is dispatched on the CRUD type of the request that
	 * produced it. Any type other than 'C' or 'U' gets only the base handling.
	 */
	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		
		super.OnSuccess(netResponseDTO);
		
		// Reading NetRequest here requires the response to carry its request; a null NetRequest
		// would throw NullPointerException.
		char CRUDType = netResponseDTO.NetRequest.CRUDType;
		
		switch (CRUDType) {
			case 'C':
				OnExternalLoginActivationSuccess(netResponseDTO);
				break;
				
			case 'U':
				OnSyncUpdatesSuccess (netResponseDTO);
				break;
	
			default:
				
				break;
				
		}
		
	    
	}
	
	/**
	 * Handles every 'C' reply, which includes the new login and access-token replies as well as
	 * the external login. It parses the body, checks the security information for a profile
	 * mismatch, stores that information, and may queue an export of user data. Unless an upgrade
	 * is pending, it then publishes a completion event that carries the parsed DTO.
	 */
	public void OnExternalLoginActivationSuccess(NetResponseDTO netResponseDTO){
		
		
		LASuccessResponseDTO mResponseDTO = (LASuccessResponseDTO)JSONHelper.GetDTO(netResponseDTO.Response,LASuccessResponseDTO.class.getName());
		
		boolean profileMismatchFound = false;

		// The mismatch check is made on the reply's security information before that information
		// is written below, and it is called even when SecurityInformation is null.
		profileMismatchFound = ProfileMismatchHandler.HandleProfileMismatchIfFound(mResponseDTO.SecurityInformation);

		// A null SecurityInformation leaves the stored lookup as it was.
		if(mResponseDTO.SecurityInformation != null) {

			mDataAccessObjectFactory.getSecurityInformationLookUpDAO()
					.Write(mResponseDTO.SecurityInformation, null, false);

		}

		// The export request is queued only after the new security information has been stored.
		if (profileMismatchFound){
			
			//Fire Export User Data request , If a Security Information has patient profile different
			//from the profile that was cleared.
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer().QueueExportUserDataRequest();
			
			
		}
		
		//If App needs to upgrade, don't process published results, dont notify their controllers
		// of their availability.
		if(UpgradeAppService.GetAppUpgradeStatus() ==  1)
			return;
		
	   //Generate the Result Object and post in a message for the subscribed service to process the final result.
	   //before firing the user interface update.
	   NetResponseProcessingCompletedEvent mResultEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType,netResponseDTO.NetRequest.ContainedObjectUniqueId);
		
	   // Subscribers get the parsed DTO itself. When the upgrade status is 1, the early return
	   // above means the security information is still written and the export may still be queued,
	   // but no event is published.
	   mResultEvent.setProcessedResultDTO(mResponseDTO);
		
	   MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(mResultEvent);
	}
	
	/**
	 * Handles every 'U' reply, from both the polling sync and upgrade activation. Each section of
	 * the response is acted on only when it is non-null, so a null section leaves stored data
	 * untouched. Sections are handled in the order written, and the completion event is always
	 * published at the end, with no upgrade check.
	 */
	public void OnSyncUpdatesSuccess(NetResponseDTO netResponse) {
		
		SyncUpdatesResponseDTO mResponseDTO = (SyncUpdatesResponseDTO)JSONHelper.GetDTO(netResponse.Response,SyncUpdatesResponseDTO.class.getName());
		
		if(mResponseDTO.BGMeterList != null) {
			
			mDataAccessObjectFactory.getBGMeterListLookUpDAO().Write(mResponseDTO.BGMeterList, null, false);
			
		}
			
		if(mResponseDTO.BPMeterList != null) {			
			mDataAccessObjectFactory.getBPMeterListLookUpDAO().Write(mResponseDTO.BPMeterList, null, false);	
		}
		
		if(mResponseDTO.WeightMeterList != null) {			
			mDataAccessObjectFactory.getWeightMeterListLookUpDAO().Write(mResponseDTO.WeightMeterList, null, false);	
		}
		
		if(mResponseDTO.MedicationPrescriptionList != null) {		
			
			// Prescriptions are replaced rather than merged. All rows are deleted before the
			// transaction starts, outside it, and then each received prescription is written. An
			// empty list (Count() of 0) therefore clears every stored prescription, while a null
			// list keeps them.
			mDataAccessObjectFactory.getPrescriptionDAO().DeleteAll();
			mDataAccessObjectFactory.getPrescriptionDAO().StartTransaction();
			
			for(int i = 0 ; i < mResponseDTO.MedicationPrescriptionList.Count(); i++) {
				
				// Each item is cast to PrescriptionDTO; an item of another type throws
				// ClassCastException partway through the transaction.
				PrescriptionDTO dto = (PrescriptionDTO) mResponseDTO.MedicationPrescriptionList.GetItem(i);  			  
				mDataAccessObjectFactory.getPrescriptionDAO().UpdateRecord(dto);
			}
			
			mDataAccessObjectFactory.getPrescriptionDAO().CommitTransaction();
		}
		
		// Medications are not cleared first. Each received record goes through UpdateRecord inside
		// one transaction, so records absent from the list stay stored.
		if(mResponseDTO.MedicationList != null) {			
			mDataAccessObjectFactory.getMedicationDAO().StartTransaction();	
			for(int i = 0 ; i < mResponseDTO.MedicationList.Count(); i++) {	
				MedicationDTO dto = (MedicationDTO) mResponseDTO.MedicationList.GetItem(i);  			  
				mDataAccessObjectFactory.getMedicationDAO().UpdateRecord(dto);					
			}
					
			mDataAccessObjectFactory.getMedicationDAO().CommitTransaction();
						
		}
		
		
		// Imported medications follow the same pattern as medications: updated in one transaction
		// with no prior delete.
		if(mResponseDTO.ImportedMedicationList != null) {		
			
			mDataAccessObjectFactory.getImportedMedicationDAO().StartTransaction();
			for(int i = 0 ; i < mResponseDTO.ImportedMedicationList.Count(); i++) {	
				ImportedMedicationDTO dto = (ImportedMedicationDTO) mResponseDTO.ImportedMedicationList.GetItem(i);  			  
				mDataAccessObjectFactory.getImportedMedicationDAO().UpdateRecord(dto);					
			}
			
			mDataAccessObjectFactory.getImportedMedicationDAO().CommitTransaction();
		}
		
		
		if(mResponseDTO.MealScheduleList != null) {				
			mDataAccessObjectFactory.getMealScheduleListLookUpDAO().Write(mResponseDTO.MealScheduleList, null, false);	
		}
		
		if(mResponseDTO.CarbTargetList != null) {					
			mDataAccessObjectFactory.getPatientCarbTargetListLookUpDAO().Write(mResponseDTO.CarbTargetList, null, false);
		}
		

		
		if(mResponseDTO.CalorieGoal != null) {					
			mDataAccessObjectFactory.getCalorieGoalLookUpDAO().Write(mResponseDTO.CalorieGoal, null, false);
		}
		
		if(mResponseDTO.Patient != null) {
			
			// Only the Patient write passes a key and true. The key is read from the security
			// information lookup at this moment, so it reflects whatever that lookup holds now.
			String mobileKey = mDataAccessObjectFactory.getSecurityInformationLookUpDAO().GetMobileSKey();
			mDataAccessObjectFactory.getPatientLookUpDAO().Write(mResponseDTO.Patient, mobileKey,true);
			
		}
		
		if(mResponseDTO.REQ != null) {
			
			// REQ is published on the event bus as it is, not stored through a DAO.
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(mResponseDTO.REQ);
			
			
		}
		

		if(mResponseDTO.ProductRefill != null) {				
			mDataAccessObjectFactory.getProductRefillLookUpDAO().Write(mResponseDTO.ProductRefill, null, false);	
		}
		
		if(mResponseDTO.SurveyDetails != null) {				
			mDataAccessObjectFactory.getSurveyLookUpDAO().Write(mResponseDTO.SurveyDetails, null, false);	
		}
		
		if(mResponseDTO.NotificationList != null) {				
			// Notifications are not stored here; the list is wrapped in a ListOfDomainEvent and
			// published for subscribers.
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(new ListOfDomainEvent(mResponseDTO.NotificationList));		
		}
		
		if(mResponseDTO.SplashImageDetails != null) {				
			mDataAccessObjectFactory.getSplashImageLookUpDAO().Write(mResponseDTO.SplashImageDetails, null, false);	
		}
		
		if(mResponseDTO.InAppSubscriptionDetails != null) {				
			mDataAccessObjectFactory.getInAppSubscriptionLookUpDAO().Write(mResponseDTO.InAppSubscriptionDetails, null, false);	
		}
		
		if(mResponseDTO.WeeklyChallengeList != null) {				
			mDataAccessObjectFactory.getWeeklyChallengeListLookUpDAO().Write(mResponseDTO.WeeklyChallengeList, null, false);	
		}
		
		if(mResponseDTO.WeeklyGoalList != null) {				
			mDataAccessObjectFactory.getWeeklyGoalListLookUpDAO().Write(mResponseDTO.WeeklyGoalList, null, false);	
		}
		
		if(mResponseDTO.HumanSourceList != null) {				
			mDataAccessObjectFactory.getHumanSourcesListLookUpDAO().Write(mResponseDTO.HumanSourceList, null, false);	
		}
		
		if(mResponseDTO.SupportedLanguageList != null) {				
			mDataAccessObjectFactory.getLanguageListLookUpDAO().Write(mResponseDTO.SupportedLanguageList, null, false);	
		}
		if(mResponseDTO.WeightGoal != null) {				
			mDataAccessObjectFactory.getWeightGoalEntryLookUpDAO().Write(mResponseDTO.WeightGoal, null, false);	
		}
		
		
		if(mResponseDTO.FailedImportedMedList != null) {				
			// Failed imported medications are also only published, wrapped in a ListOfDomainEvent,
			// not stored.
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(new ListOfDomainEvent(mResponseDTO.FailedImportedMedList));		
		}
		

		if(mResponseDTO.Account != null) {				
			mDataAccessObjectFactory.getPatientAccountLookUpDAO().Write(mResponseDTO.Account, null, false);	
		}
		
		if(mResponseDTO.OnboardingStatus != null) {				
			mDataAccessObjectFactory.getOnboardingStatusLookUpDAO().Write(mResponseDTO.OnboardingStatus, null, false);	
		}
		
		if(mResponseDTO.HFWeeklyGoal != null) {				
			mDataAccessObjectFactory.getHFWeeklyGoalLookUpDAO().Write(mResponseDTO.HFWeeklyGoal, null, false);	
		}

		 if(mResponseDTO.TestStripSubscriptionAddressList != null) {				
			 mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(mResponseDTO.TestStripSubscriptionAddressList, null, false);	
		}
		 
		 if(mResponseDTO.TestStripSubscriptionDetail != null) {				
		 	 mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(mResponseDTO.TestStripSubscriptionDetail, null, false);	
		}
		 
		if (mResponseDTO.PatientBasalTitrationDetail != null) {
			 mDataAccessObjectFactory.getBasalTitrationDetailLookUpDAO().Write(mResponseDTO.PatientBasalTitrationDetail, null, false);	
		} 
		 
		if (mResponseDTO.BasalTitrationDoseDetailList != null) {
			
			// The basal, bolus and premix dose detail lists follow the medication pattern: one
			// transaction per list, UpdateRecord per item and no delete first. Their matching
			// titration detail sections are each a single lookup Write.
			mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().StartTransaction();
			for(int i = 0 ; i < mResponseDTO.BasalTitrationDoseDetailList.Count(); i++) {	
				BasalTitrationDoseDetailDTO dto = (BasalTitrationDoseDetailDTO) mResponseDTO.BasalTitrationDoseDetailList.GetItem(i);				
				mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().UpdateRecord(dto);
			}
			mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().CommitTransaction();			
		}
		
		if (mResponseDTO.BolusTitrationDetail != null) {
			 mDataAccessObjectFactory.getBolusTitrationDetailLookUpDAO().Write(mResponseDTO.BolusTitrationDetail, null, false);	
		} 
		 
		if (mResponseDTO.BolusTitrationDoseDetailList != null) {
			
			mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().StartTransaction();
			for(int i = 0 ; i < mResponseDTO.BolusTitrationDoseDetailList.Count(); i++) {	
				BolusTitrationDoseDetailDTO dto = (BolusTitrationDoseDetailDTO) mResponseDTO.BolusTitrationDoseDetailList.GetItem(i);				
				mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().UpdateRecord(dto);
			}
			mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().CommitTransaction();			
		}
		
		
		if (mResponseDTO.PremixTitrationDetail != null) {
			 mDataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Write(mResponseDTO.PremixTitrationDetail, null, false);	
		} 
		 
		if (mResponseDTO.PremixTitrationDoseDetailList != null) {
			
			mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().StartTransaction();
			for(int i = 0 ; i < mResponseDTO.PremixTitrationDoseDetailList.Count(); i++) {	
				PremixTitrationDoseDetailDTO dto = (PremixTitrationDoseDetailDTO) mResponseDTO.PremixTitrationDoseDetailList.GetItem(i);				
				mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().UpdateRecord(dto);
			}
			mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().CommitTransaction();			
		}
		
		
		if (mResponseDTO.LastSyncedDeviceDetail != null) {
			mDataAccessObjectFactory.getLastSyncedDeviceDetailsLookUpDAO().Write(mResponseDTO.LastSyncedDeviceDetail, null, false);
			
		}
		
		// Published only after every section above has been handled. The ContainedObjectUniqueId
		// from the request ("ARequest" or "UARequest") lets subscribers tell a polling sync from
		// an upgrade activation.
		NetResponseProcessingCompletedEvent mResultEvent = new NetResponseProcessingCompletedEvent(netResponse.NetRequest.RequestType,netResponse.NetRequest.ContainedObjectUniqueId);
		mResultEvent.setProcessedResultDTO(mResponseDTO);
			
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(mResultEvent);
	}
}
