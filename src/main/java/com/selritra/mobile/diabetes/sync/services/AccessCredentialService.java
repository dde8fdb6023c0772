/*
 * Sends three kinds of account requests through the shared request queue: creating a login for an
 * external user, updating the patient profile, and linking an external account. Each Fire method
 * builds a one-off, non-persisted NetRequestDTO with five retries and its own CRUD type, and
 * OnSuccess uses that type to pick the matching handler after the base class has seen the
 * response. The create and link handlers publish the raw response in a completion event. The
 * update handler parses a SyncUpdatesResponseDTO, stores or publishes each section the server
 * sent, then publishes the completion event. All three handlers stop early when the app upgrade
 * status is 1.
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
import com.selritra.mobile.diabetes.sync.dtos.CreateLoginForExternalUserDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExternalLoginRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ImportedMedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.MobilePatientProfileRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;

public class AccessCredentialService extends NetworkService {

	/**
	 * DAO factory through which OnUpdateCredentialSuccess writes every synced section; it is taken
	 * once from the locator in the constructor.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;
	
	
	public AccessCredentialService(NetRequestQueueHandler iNetRequestQueueHandler,
			PeriodicPollingPool iPerodicPollingPool) {
		super(iNetRequestQueueHandler, iPerodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	
	/**
	 * Serializes the DTO to JSON as the request body and queues the request; each call gets a
	 * fresh random UniqueId and its creation time in milliseconds.
	 */
	public void FireCreateCredentialRequest(CreateLoginForExternalUserDTO iCreateLoginForExternalUserDTO)
	{
		NetRequestDTO netRequest= new NetRequestDTO();
 		netRequest.UniqueId = MobilePlatformFactoryLocator.
 				                       GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
 		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.
 				                          GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();

 		netRequest.DelegateClassName = this.getClass().getName();
        // 'C' is the tag OnSuccess uses to route the response to OnCreateCredentialSuccess.
        netRequest.CRUDType = 'C';
        netRequest.ClearCacheFlag = 0;
        netRequest.HttpOperationType = 1;
        netRequest.RequestString = JSONHelper.GetJSONString(iCreateLoginForExternalUserDTO);
        netRequest.IsPersistable = false;
        netRequest.IsSynchronousRequest = 0;
        netRequest.PollingIntervalInMillies = 0l;
        netRequest.RetryLimitOnFailure = 5; //Retry 5 times.
        netRequest.RequestType = "CreateLoginForExternalUserDTO";
        // All three credential requests share this ContainedObjectUniqueId, so only the
        // RequestType in the completion event tells them apart.
        netRequest.ContainedObjectUniqueId = "AccessCredential";
        // Empty response type: OnCreateCredentialSuccess publishes the raw response without
        // parsing it.
        netRequest.ResponseType = "";
        netRequest.ProtocolVersion = "V4.2";
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
        		"4,5,1,2,3", ",");
        netRequest.TreatAnyKindOfResponseAsSuccess = 1;
        netRequest.Priority = 0;
        netRequest.Url = NetRequestTypes.USER_CREDENTIAL_SAVE_URL; //Saving UserCredentials
        mNetRequestQueueHandler.AddNetRequest(netRequest);
	}
	
	
	/**
	 * Built the same way as the create request, but tagged 'U' and sent to the credential update
	 * URL with the profile DTO as JSON.
	 */
	public void FireUpdateCredentialRequest(MobilePatientProfileRequestDTO iMobilePatientProfileRequestDTO)
	{
		NetRequestDTO netRequest= new NetRequestDTO();
		netRequest.UniqueId = MobilePlatformFactoryLocator.
				                       GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.
				                          GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();

		netRequest.DelegateClassName = this.getClass().getName();
		netRequest.CRUDType = 'U';

		netRequest.ClearCacheFlag = 0;

		netRequest.HttpOperationType = 1;
		netRequest.RequestString = JSONHelper.GetJSONString(iMobilePatientProfileRequestDTO);
		netRequest.IsPersistable = false;

		netRequest.IsSynchronousRequest = 0;
		netRequest.PollingIntervalInMillies = 0l;
		netRequest.RetryLimitOnFailure = 5; //Retry 5 times.

		netRequest.RequestType = "MobilePatientProfileRequestDTO";
		netRequest.ContainedObjectUniqueId = "AccessCredential";
		// The update is the only credential request that expects a SyncUpdatesResponseDTO, which
		// OnUpdateCredentialSuccess parses and stores.
		netRequest.ResponseType = "SyncUpdatesResponseDTO";

		netRequest.ProtocolVersion = "V4.2";
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
				"4,5,1,2,3", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 1;

		netRequest.Priority = 0;
		netRequest.Url = NetRequestTypes.ACCESS_CREDENTIAL_UPDATE_URL; //Updating access credential
		mNetRequestQueueHandler.AddNetRequest(netRequest);
	}
	
	/**
	 * Built like the other two requests; the 'R' tag is what sends its response to
	 * OnLinkExternalAccountSuccess.
	 */
	public void FireLinkExternalAccountRequest(ExternalLoginRequestDTO iExternalLoginRequestDTO)
	{
		NetRequestDTO netRequest= new NetRequestDTO();
		netRequest.UniqueId = MobilePlatformFactoryLocator.
				                       GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.
				                          GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();

		netRequest.DelegateClassName = this.getClass().getName();
		netRequest.CRUDType = 'R';
		netRequest.ClearCacheFlag = 0;
		netRequest.HttpOperationType = 1;
		netRequest.RequestString = JSONHelper.GetJSONString(iExternalLoginRequestDTO);
		netRequest.IsPersistable = false;
		netRequest.IsSynchronousRequest = 0;
		netRequest.PollingIntervalInMillies = 0l;
		netRequest.RetryLimitOnFailure = 5; //Retry 5 times.
		netRequest.RequestType = "ExternalLoginRequestDTO";
		netRequest.ContainedObjectUniqueId = "AccessCredential";
		// Empty response type, as with create: the link handler passes on the raw response.
		netRequest.ResponseType = "";
		netRequest.ProtocolVersion = "V4.2";
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
				"4,5,1,2,3", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 1;
		netRequest.Priority = 0;
		netRequest.Url = NetRequestTypes.LINK_EXTERNAL_ACCOUNT_URL;//Link Account
		mNetRequestQueueHandler.AddNetRequest(netRequest);
	}

	@Override
	public void OnSuccess(NetResponseDTO iNetResponse)
	{
		// The base class handles the response before dispatch, for every CRUD type.
		super.OnSuccess(iNetResponse);

		// Dispatch rests on the CRUD type each Fire method set; a type other than 'C', 'R' or 'U'
		// gets only the base class handling.
		switch (iNetResponse.NetRequest.CRUDType)
		{
		case 'C':
			this.OnCreateCredentialSuccess(iNetResponse);
			break;
		case 'R':
			this.OnLinkExternalAccountSuccess(iNetResponse);//Call LinkExternalAccount!
			break;
		case 'U':
			this.OnUpdateCredentialSuccess(iNetResponse);
			break;
		default:
			break;
		}

	}

	/**
	 * Publishes the whole NetResponseDTO as the event result, so subscribers read the server's
	 * answer from it themselves.
	 */
	public void OnCreateCredentialSuccess(NetResponseDTO iNetResponse)
	{
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			//Ignore event processing in this case.
			return;
		}
		NetResponseProcessingCompletedEvent responseProcessingCompletedEvent = new 
				NetResponseProcessingCompletedEvent(iNetResponse.NetRequest.RequestType, iNetResponse.NetRequest.ContainedObjectUniqueId);
		responseProcessingCompletedEvent.setProcessedResultDTO(iNetResponse);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(responseProcessingCompletedEvent);

	}
	public void OnUpdateCredentialSuccess(NetResponseDTO iNetResponse)
	{
		// Checked before parsing, so with status 1 no DAO is written and no event is published.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			//Ignore event processing in this case.
			return;
		}
		//parse Diff Res object sent by the server in the response.
		SyncUpdatesResponseDTO syncDTO = (SyncUpdatesResponseDTO) 
				JSONHelper.GetDTO(iNetResponse.Response, SyncUpdatesResponseDTO.class.getName());

		//BGMeterList
		if(syncDTO.BGMeterList != null)
		{
			// Each section is handled only when the server included it; a null section makes no
			// DAO call here. Lookup sections go through Write with a null key and a false flag,
			// unlike the Patient section below.
			this.mDataAccessObjectFactory.getBGMeterListLookUpDAO().Write(syncDTO.BGMeterList, null, false);
		}
		//BPMeterList
		if(syncDTO.BPMeterList != null)
		{
			this.mDataAccessObjectFactory.getBPMeterListLookUpDAO().Write(syncDTO.BPMeterList, null, false);
		}
		//WeightMeterList
		if(syncDTO.WeightMeterList != null)
		{
			this.mDataAccessObjectFactory.getWeightMeterListLookUpDAO().Write(syncDTO.WeightMeterList, null, false);
		}
		//MedicationPrescriptionList
		if(syncDTO.MedicationPrescriptionList != null)
		{
			// Record lists use the DAO's transaction calls instead of one Write: one
			// StartTransaction, one UpdateRecord per item, one CommitTransaction. For three
			// prescriptions i runs 0, 1, 2 and the commit follows the third update; an empty list
			// still opens and commits.
			mDataAccessObjectFactory.getPrescriptionDAO().StartTransaction();

			for(int i=0;i<syncDTO.MedicationPrescriptionList.Count();i++)
			{
				// The cast means the list must hold only PrescriptionDTO items, or a
				// ClassCastException is thrown.
				PrescriptionDTO prescriptionDTO = (PrescriptionDTO) syncDTO.MedicationPrescriptionList.GetItem(i);
				mDataAccessObjectFactory.getPrescriptionDAO().UpdateRecord(prescriptionDTO);
			}
			mDataAccessObjectFactory.getPrescriptionDAO().CommitTransaction();
		}
		//MedicationList 
		if(syncDTO.MedicationList != null)
		{
			// Same transaction pattern as the prescriptions, applied to medications.
			mDataAccessObjectFactory.getMedicationDAO().StartTransaction();

			for(int i=0;i<syncDTO.MedicationList.Count();i++)
			{
				MedicationDTO medicationDTO = (MedicationDTO) syncDTO.MedicationList.GetItem(i);
				mDataAccessObjectFactory.getMedicationDAO().UpdateRecord(medicationDTO);
			}
			mDataAccessObjectFactory.getMedicationDAO().CommitTransaction();
		}
		//ImportedMedicationList 
		if(syncDTO.ImportedMedicationList != null)
		{
			// Same transaction pattern again, for imported medications.
			mDataAccessObjectFactory.getImportedMedicationDAO().StartTransaction();

			for(int i=0;i<syncDTO.ImportedMedicationList.Count();i++)
			{
				ImportedMedicationDTO importedMedicationDTO = (ImportedMedicationDTO) syncDTO.ImportedMedicationList.GetItem(i);
				mDataAccessObjectFactory.getImportedMedicationDAO().UpdateRecord(importedMedicationDTO);
			}
			mDataAccessObjectFactory.getImportedMedicationDAO().CommitTransaction();
		}
		// MealScheduleList 
		if(syncDTO.MealScheduleList != null)
		{
			mDataAccessObjectFactory.getMealScheduleListLookUpDAO().Write(syncDTO.MealScheduleList, null, false);
		}
		//Carb Target
		if(syncDTO.CarbTargetList != null)
		{
			mDataAccessObjectFactory.getPatientCarbTargetListLookUpDAO().Write(syncDTO.CarbTargetList, null, false);
		}
		//Calorie Goal
		if(syncDTO.CalorieGoal != null)
		{
			mDataAccessObjectFactory.getCalorieGoalLookUpDAO().Write(syncDTO.CalorieGoal, null, false);
		}
		//Patient 
		if(syncDTO.Patient != null)
		{
			// Patient is the only section written with a key and a true flag; the key is read from
			// the security-information DAO right before the write.
			String sKey = this.mDataAccessObjectFactory.getSecurityInformationLookUpDAO().GetMobileSKey();
			this.mDataAccessObjectFactory.getPatientLookUpDAO().Write(syncDTO.Patient, sKey,true);
		}
		//REQ
		if(syncDTO.REQ != null)
		{
			// REQ is not stored; the object itself is published on the event bus.
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(syncDTO.REQ);
		}
		//ProductRefill
		if(syncDTO.ProductRefill != null)
		{
			this.mDataAccessObjectFactory.getProductRefillLookUpDAO().Write(syncDTO.ProductRefill, null, false);
		}
		//Survey
		if(syncDTO.SurveyDetails != null)
		{
			this.mDataAccessObjectFactory.getSurveyLookUpDAO().Write(syncDTO.SurveyDetails, null, false);
		}
		//NotificationList
		if(syncDTO.NotificationList != null)
		{
			// Notifications are wrapped in a ListOfDomainEvent and published rather than stored;
			// FailedImportedMedList further down is handled the same way.
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(new ListOfDomainEvent(syncDTO.NotificationList));
		}
		
		// The splash image, subscription, challenge, goal, source, language and weight sections
		// that follow are plain lookup writes with a null key and a false flag.
		if(syncDTO.SplashImageDetails != null)
		{
			this.mDataAccessObjectFactory.getSplashImageLookUpDAO().Write(syncDTO.SplashImageDetails 
					, null, false);
		}
		if(syncDTO.InAppSubscriptionDetails != null)
		{
			this.mDataAccessObjectFactory.getInAppSubscriptionLookUpDAO().Write(syncDTO.InAppSubscriptionDetails 
					, null, false);
		}
		
		if(syncDTO.WeeklyChallengeList != null)
		{
			this.mDataAccessObjectFactory.getWeeklyChallengeListLookUpDAO().Write(syncDTO.WeeklyChallengeList 
					, null, false);
		}

		  /**********************************************************************
		   * Handling data for weekly goals!
		   **********************************************************************/
		if(syncDTO.WeeklyGoalList != null)
		{
			this.mDataAccessObjectFactory.getWeeklyGoalListLookUpDAO().Write(syncDTO.WeeklyGoalList 
					, null, false);
		}
		
		if(syncDTO.HumanSourceList != null)
		{
			this.mDataAccessObjectFactory.getHumanSourcesListLookUpDAO().Write(syncDTO.HumanSourceList
			                                                                   ,null,false);
		}
		
		// Supported Languages
		if(syncDTO.SupportedLanguageList != null)
		{
			this.mDataAccessObjectFactory.getLanguageListLookUpDAO().Write(syncDTO.SupportedLanguageList, null, false);
		}
		if(syncDTO.WeightGoal != null)
		{
			this.mDataAccessObjectFactory.getWeightGoalEntryLookUpDAO().Write(syncDTO.WeightGoal  
					, null, false);
		}
		 
		if(syncDTO.FailedImportedMedList != null)
		{
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(new ListOfDomainEvent(syncDTO.FailedImportedMedList));
		}
		
		// Account and onboarding status are lookup writes like the sections above.
		if(syncDTO.Account != null)
		{
			this.mDataAccessObjectFactory.getPatientAccountLookUpDAO().Write(syncDTO.Account, null,false);
		}
		
		if(syncDTO.OnboardingStatus != null)
		{
			this.mDataAccessObjectFactory.getOnboardingStatusLookUpDAO().Write(syncDTO.OnboardingStatus, null,false);
		}
		
		  /**********************************************************************
		   * HF weekly goal
		   **********************************************************************/

		if(syncDTO.HFWeeklyGoal != null)
		{
			this.mDataAccessObjectFactory.getHFWeeklyGoalLookUpDAO().Write(syncDTO.HFWeeklyGoal  
					, null, false);
		}
		  /**********************************************************************
		   * Test strip subscription data
		   **********************************************************************/
				if(syncDTO.TestStripSubscriptionAddressList != null)
				{
					// The test strip addresses are stored through the shipping-address DAO, not a
					// test-strip DAO.
					this.mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(syncDTO.TestStripSubscriptionAddressList, null, false);
				}

				if(syncDTO.TestStripSubscriptionDetail != null)
				{
					this.mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(syncDTO.TestStripSubscriptionDetail, null, false);
				}
		  /**********************************************************************
		   * Basal Titration Related Data
		   **********************************************************************/
		if(syncDTO.PatientBasalTitrationDetail!=null)
		{
			// Each titration kind (basal, bolus, premix) has a detail object stored through Write
			// and a dose list stored record by record in its own transaction.
			this.mDataAccessObjectFactory.getBasalTitrationDetailLookUpDAO().Write(syncDTO.PatientBasalTitrationDetail, null, false);
		}

		if(syncDTO.BasalTitrationDoseDetailList != null)
		{
			// Same transaction pattern as the medication lists; items must be
			// BasalTitrationDoseDetailDTO.
			mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().StartTransaction();

			for(int i=0;i<syncDTO.BasalTitrationDoseDetailList.Count();i++)
			{
				BasalTitrationDoseDetailDTO basalTitrationDoseDetailDTO = (BasalTitrationDoseDetailDTO) syncDTO.BasalTitrationDoseDetailList.GetItem(i);
				mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().UpdateRecord(basalTitrationDoseDetailDTO);
			}
			mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().CommitTransaction();
		}

		if(syncDTO.BolusTitrationDetail!=null)
		{
			this.mDataAccessObjectFactory.getBolusTitrationDetailLookUpDAO().Write(syncDTO.BolusTitrationDetail, null, false);
		}

		if(syncDTO.BolusTitrationDoseDetailList != null)
		{
			// Bolus dose details, same pattern; items must be BolusTitrationDoseDetailDTO.
			mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().StartTransaction();

			for(int i=0;i<syncDTO.BolusTitrationDoseDetailList.Count();i++)
			{
				BolusTitrationDoseDetailDTO bolusTitrationDoseDetailDTO = (BolusTitrationDoseDetailDTO) syncDTO.BolusTitrationDoseDetailList.GetItem(i);
				mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().UpdateRecord(bolusTitrationDoseDetailDTO);
			}
			mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().CommitTransaction();
		}

		if(syncDTO.PremixTitrationDetail!=null)
		{
			this.mDataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Write(syncDTO.PremixTitrationDetail, null, false);
		}

		if(syncDTO.PremixTitrationDoseDetailList != null)
		{
			// Premix dose details, same pattern; items must be PremixTitrationDoseDetailDTO.
			mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().StartTransaction();

			for(int i=0;i<syncDTO.PremixTitrationDoseDetailList.Count();i++)
			{
				PremixTitrationDoseDetailDTO premixTitrationDoseDetailDTO = (PremixTitrationDoseDetailDTO) syncDTO.PremixTitrationDoseDetailList.GetItem(i);
				mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().UpdateRecord(premixTitrationDoseDetailDTO);
			}
			mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().CommitTransaction();
		}
		/**********************************************************************
		 * Last Synced Device
		 **********************************************************************/

		if(syncDTO.LastSyncedDeviceDetail!=null)
		{
			// Last section written before the completion event.
			this.mDataAccessObjectFactory.getLastSyncedDeviceDetailsLookUpDAO().Write(syncDTO.LastSyncedDeviceDetail, null, false);
		}

		//Publish that response processing has been completed.
		NetResponseProcessingCompletedEvent responseProcessingCompletedEvent = new 
				NetResponseProcessingCompletedEvent(iNetResponse.NetRequest.RequestType, iNetResponse.NetRequest.ContainedObjectUniqueId);
		//set the parsed data on the event
		responseProcessingCompletedEvent.setProcessedResultDTO(syncDTO);
		// Published only after every write and publish above, so subscribers that react to it can
		// read the newly stored sections; unlike create and link, the event carries the parsed
		// DTO.
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(responseProcessingCompletedEvent);

	}


	/**
	 * Reached for 'R' responses, which only the link request produces here; the raw response is
	 * published just as in OnCreateCredentialSuccess.
	 */
	public void OnLinkExternalAccountSuccess(NetResponseDTO iNetResponse)
	{
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			//Ignore event processing in this case.
			return;
		}
		NetResponseProcessingCompletedEvent responseProcessingCompletedEvent = new 
				NetResponseProcessingCompletedEvent(iNetResponse.NetRequest.RequestType, iNetResponse.NetRequest.ContainedObjectUniqueId);
		// Subscribers tell this event from the create event by RequestType, since both use the
		// same ContainedObjectUniqueId.
		responseProcessingCompletedEvent.setProcessedResultDTO(iNetResponse);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(responseProcessingCompletedEvent);

	}
}
