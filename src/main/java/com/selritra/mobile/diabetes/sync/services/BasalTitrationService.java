/*
 * Sends a basal titration observation to the server and applies the sync payload that comes back
 * to local storage. FireSaveBasalTitrationObservationRequest turns the request DTO into JSON,
 * wraps it in a NetRequestDTO with CRUD type 'U', and adds it to the inherited request queue. When
 * OnSuccess receives a response to a 'U' request, the body is parsed as a SyncUpdatesResponseDTO.
 * Each non-null section is written through DAOs from the factory cached at construction, and some
 * sections are published on the event bus instead. A completion event carrying the parsed DTO is
 * published last, unless the app upgrade status is 1, in which case nothing from the response is
 * applied.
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
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationDoseDetailRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.ImportedMedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;

/**
 * Extends NetworkService so it can queue requests through the base class's handler and override
 * its success callback.
 */
public class BasalTitrationService extends NetworkService{

	/**
	 * Obtained once from the locator in the constructor; every DAO used while applying a response
	 * comes from this factory.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;

	/**
	 * The queue handler passed here is given to the base class, and
	 * FireSaveBasalTitrationObservationRequest later uses the inherited mNetRequestQueueHandler
	 * field.
	 */
	public BasalTitrationService(NetRequestQueueHandler netRequestQueueHandler,
			PeriodicPollingPool pollingPool) {
		super(netRequestQueueHandler, pollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	/**
	 * Builds and queues the request, then returns without waiting; the server's reply is handled
	 * later through OnSuccess, not by this method.
	 */
	public void FireSaveBasalTitrationObservationRequest(BasalTitrationDoseDetailRequestDTO basalTitrationDoseDetailRequestDTO) {
			
			NetRequestDTO netRequest = new NetRequestDTO();
			// A fresh random UUID and the current time in milliseconds give each queued request
			// its own identity and creation stamp.
			netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
					.GetUUIDGenerator().GetRandomUUID();
			netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
					.CreateDateTime().GetTimeInMilliseconds();

			// getClass() gives the runtime class, so a subclass instance would record its own name
			// here rather than BasalTitrationService.
			netRequest.DelegateClassName = this.getClass().getName();
			// OnSuccess checks for this 'U' value to route the reply to
			// OnSaveBasalTitrationObservationSuccess, so changing it would stop the response from
			// being applied.
			netRequest.CRUDType = 'U';
			netRequest.ClearCacheFlag = 0;
			netRequest.HttpOperationType = 1;

			// The whole request DTO is sent as its JSON form; this class does not check any of its
			// fields.
			netRequest.RequestString = JSONHelper.GetJSONString(basalTitrationDoseDetailRequestDTO);

			netRequest.IsPersistable = false;
			netRequest.IsSynchronousRequest = 0;
			netRequest.PollingIntervalInMillies = 0;
			netRequest.Priority = 0;
			netRequest.ProtocolVersion = "V4.2";
			
			//Type of the DTO which is transmitted over the network
			netRequest.RequestType = "BasalTitrationDoseDetailRequestDTO"; 
			
			// A fixed string equal to the request type is used rather than a per-object id, and
			// OnSaveBasalTitrationObservationSuccess copies it into the completion event.
			netRequest.ContainedObjectUniqueId = "BasalTitrationDoseDetailRequestDTO";
			// Must stay in step with the class that OnSaveBasalTitrationObservationSuccess uses
			// when it parses the response body.
			netRequest.ResponseType = "SyncUpdatesResponseDTO";
			netRequest.RetryLimitOnFailure = 0;
			netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
			netRequest.TreatAnyKindOfResponseAsSuccess = 1;
			
			netRequest.Url = NetRequestTypes.SAVE_BASAL_TITRATION_OBSERVATION_URL; 
			
						
			// Only queues the request; the queue handler decides when it is sent.
			this.mNetRequestQueueHandler.AddNetRequest(netRequest);			
			
		
	}

	@Override
	public void OnSuccess(NetResponseDTO netResponse) {
		// The base class handles the response first; the titration-specific processing runs only
		// after it returns.
		super.OnSuccess(netResponse);
		
		
		// Any response whose request has CRUD type 'U' is handled here, whichever method built
		// that request.
		if(netResponse.NetRequest.CRUDType == 'U') {
			OnSaveBasalTitrationObservationSuccess(netResponse);
		}
				
	}

	public void OnSaveBasalTitrationObservationSuccess(NetResponseDTO netResponse) {

		// Returns before the body is parsed when the upgrade status is 1. No section is stored and
		// no event, including the completion event, is published for this response; any other
		// status continues.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1) {
			return;
		}
		
		//Response is received as SyncUpdatesResponseDTO
		SyncUpdatesResponseDTO syncUpdatesResponseDTO = (SyncUpdatesResponseDTO) JSONHelper
		.GetDTO(netResponse.Response, SyncUpdatesResponseDTO.class.getName());
		
		//Data related to Meter setup will be updated only if not null
		if (syncUpdatesResponseDTO.BGMeterList != null) {
			// Every section below follows the same rule: a null field leaves that section's stored
			// data as it is. Single lookups are written with Write(value, null, false), and lists
			// are written one record at a time with UpdateRecord.
			this.mDataAccessObjectFactory.getBGMeterListLookUpDAO().Write(
					syncUpdatesResponseDTO.BGMeterList, null, false);
		}
		
		if (syncUpdatesResponseDTO.BPMeterList != null) {
			this.mDataAccessObjectFactory.getBPMeterListLookUpDAO().Write(
					syncUpdatesResponseDTO.BPMeterList, null, false);
		}
		
		if (syncUpdatesResponseDTO.WeightMeterList != null) {
			this.mDataAccessObjectFactory.getWeightMeterListLookUpDAO().Write(
					syncUpdatesResponseDTO.WeightMeterList, null, false);
		}
	
		//Data related to Prescription and Medication will be updated only if not null
		if (syncUpdatesResponseDTO.MedicationPrescriptionList != null) {
			// All records in the list are updated between one StartTransaction and one
			// CommitTransaction, not one transaction per record. For example, with three
			// prescriptions there are three UpdateRecord calls and then one commit.
			this.mDataAccessObjectFactory.getPrescriptionDAO().StartTransaction();
			for (int i = 0; i < syncUpdatesResponseDTO.MedicationPrescriptionList.Count(); i++) {

				PrescriptionDTO prescriptionDTO = (PrescriptionDTO) syncUpdatesResponseDTO.MedicationPrescriptionList
						.GetItem(i);
				this.mDataAccessObjectFactory.getPrescriptionDAO().UpdateRecord(prescriptionDTO);
				
			}
			this.mDataAccessObjectFactory.getPrescriptionDAO().CommitTransaction();
		}

		if (syncUpdatesResponseDTO.MedicationList != null) {
			this.mDataAccessObjectFactory.getMedicationDAO().StartTransaction();
			for (int i = 0; i < syncUpdatesResponseDTO.MedicationList.Count(); i++) {

				MedicationDTO medicationDto = (MedicationDTO) syncUpdatesResponseDTO.MedicationList
						.GetItem(i);
				this.mDataAccessObjectFactory.getMedicationDAO().UpdateRecord(medicationDto);
				
			}
			this.mDataAccessObjectFactory.getMedicationDAO().CommitTransaction();
		}
		
		if (syncUpdatesResponseDTO.ImportedMedicationList != null) {
			this.mDataAccessObjectFactory.getImportedMedicationDAO().StartTransaction();
			for (int i = 0; i < syncUpdatesResponseDTO.ImportedMedicationList.Count(); i++) {

				ImportedMedicationDTO importedMedicationDTO = (ImportedMedicationDTO) syncUpdatesResponseDTO.ImportedMedicationList
						.GetItem(i);
				this.mDataAccessObjectFactory.getImportedMedicationDAO().UpdateRecord(importedMedicationDTO);
				
			}
			this.mDataAccessObjectFactory.getImportedMedicationDAO().CommitTransaction();
		}

		if (syncUpdatesResponseDTO.MealScheduleList != null) {
			this.mDataAccessObjectFactory.getMealScheduleListLookUpDAO()
					.Write(syncUpdatesResponseDTO.MealScheduleList, null, false);
		}

		if (syncUpdatesResponseDTO.CarbTargetList != null) {
			this.mDataAccessObjectFactory.getPatientCarbTargetListLookUpDAO()
					.Write(syncUpdatesResponseDTO.CarbTargetList, null, false);
		}

		if (syncUpdatesResponseDTO.CalorieGoal != null) {
			this.mDataAccessObjectFactory.getCalorieGoalLookUpDAO().Write(
					syncUpdatesResponseDTO.CalorieGoal, null, false);
		}

		if (syncUpdatesResponseDTO.Patient != null) {
			// Unlike the other lookup writes, the patient write passes the key read from the
			// security information lookup and true, instead of null and false.
			String mobileSKey = mDataAccessObjectFactory.getSecurityInformationLookUpDAO().GetMobileSKey();
			this.mDataAccessObjectFactory.getPatientLookUpDAO().Write(
					syncUpdatesResponseDTO.Patient, mobileSKey, true);
		}
		
		if (syncUpdatesResponseDTO.REQ != null) {
			// REQ is published on the event bus as it is, with no wrapper and nothing stored.
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(syncUpdatesResponseDTO.REQ);
		}
		
		if (syncUpdatesResponseDTO.ProductRefill != null) {
			this.mDataAccessObjectFactory.getProductRefillLookUpDAO().Write(
					syncUpdatesResponseDTO.ProductRefill, null, false);
		}
		if (syncUpdatesResponseDTO.SurveyDetails != null) {
			this.mDataAccessObjectFactory.getSurveyLookUpDAO().Write(
					syncUpdatesResponseDTO.SurveyDetails, null, false);
		}
		
		if (syncUpdatesResponseDTO.NotificationList != null) {
			// Notifications are not stored here; they are wrapped in a ListOfDomainEvent and
			// handed to bus subscribers.
			ListOfDomainEvent listOfDomainEvent = new ListOfDomainEvent(
					syncUpdatesResponseDTO.NotificationList);
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(listOfDomainEvent);
		}

		if (syncUpdatesResponseDTO.SplashImageDetails != null) {
			this.mDataAccessObjectFactory.getSplashImageLookUpDAO().Write(
					syncUpdatesResponseDTO.SplashImageDetails, null, false);
		}

		if (syncUpdatesResponseDTO.InAppSubscriptionDetails != null) {
			this.mDataAccessObjectFactory.getInAppSubscriptionLookUpDAO()
					.Write(syncUpdatesResponseDTO.InAppSubscriptionDetails, null, false);
		}
		
		// Weekly Goals and Weekly challenges
		if (syncUpdatesResponseDTO.WeeklyChallengeList != null) {
			this.mDataAccessObjectFactory.getWeeklyChallengeListLookUpDAO().Write(syncUpdatesResponseDTO.WeeklyChallengeList, null, false);
		}
		
		if (syncUpdatesResponseDTO.WeeklyGoalList != null) {
			this.mDataAccessObjectFactory.getWeeklyGoalListLookUpDAO().Write(syncUpdatesResponseDTO.WeeklyGoalList, null, false);
		}
		if (syncUpdatesResponseDTO.HumanSourceList != null) {
			this.mDataAccessObjectFactory.getHumanSourcesListLookUpDAO().Write(syncUpdatesResponseDTO.HumanSourceList, null, false);
		}
		if (syncUpdatesResponseDTO.SupportedLanguageList != null) {
			this.mDataAccessObjectFactory.getLanguageListLookUpDAO().Write(syncUpdatesResponseDTO.SupportedLanguageList, null, false);
		}
		
		if (syncUpdatesResponseDTO.WeightGoal != null) {
			this.mDataAccessObjectFactory.getWeightGoalEntryLookUpDAO().Write(
					syncUpdatesResponseDTO.WeightGoal, null, false);
			
		}
		
		if (syncUpdatesResponseDTO.FailedImportedMedList != null) {
			
			// Failed imported medications are wrapped and published the same way as notifications,
			// not written to a DAO.
			ListOfDomainEvent listOfDomainEvent = new ListOfDomainEvent(syncUpdatesResponseDTO.FailedImportedMedList);
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(listOfDomainEvent);
			
		}
		if (syncUpdatesResponseDTO.Account != null) {
			this.mDataAccessObjectFactory.getPatientAccountLookUpDAO().Write(
					syncUpdatesResponseDTO.Account, null, false);
		}
		
		//Loading Onboarding status
		if (syncUpdatesResponseDTO.OnboardingStatus != null) {
			this.mDataAccessObjectFactory.getOnboardingStatusLookUpDAO().Write(
					syncUpdatesResponseDTO.OnboardingStatus, null, false);
		}
		
		if (syncUpdatesResponseDTO.HFWeeklyGoal != null) {
			this.mDataAccessObjectFactory.getHFWeeklyGoalLookUpDAO().Write(
					syncUpdatesResponseDTO.HFWeeklyGoal, null, false);
		}
		
		if (syncUpdatesResponseDTO.TestStripSubscriptionAddressList != null) {
			this.mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(
					syncUpdatesResponseDTO.TestStripSubscriptionAddressList, null, false);
		}
		
		if (syncUpdatesResponseDTO.TestStripSubscriptionDetail != null) {
			this.mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(
					syncUpdatesResponseDTO.TestStripSubscriptionDetail, null, false);
		}
	
		
		/*
		 * Basal Titration Related Details
		 */
		
		if(syncUpdatesResponseDTO.PatientBasalTitrationDetail!=null){
			this.mDataAccessObjectFactory.getBasalTitrationDetailLookUpDAO().Write(syncUpdatesResponseDTO.PatientBasalTitrationDetail, null, false);
		}
		
		if(syncUpdatesResponseDTO.BasalTitrationDoseDetailList!=null){
			
			// Clearing the table before the inserts makes the response replace the stored basal
			// doses completely. If the list is present but Count() is 0, the table is left empty,
			// while a null list keeps the old rows.
			this.mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().DeleteAll();
			
			this.mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().StartTransaction();
			for(int i=0 ; i<syncUpdatesResponseDTO.BasalTitrationDoseDetailList.Count() ; i++){
				BasalTitrationDoseDetailDTO basalTitrationDoseDetailDTO = (BasalTitrationDoseDetailDTO)syncUpdatesResponseDTO.BasalTitrationDoseDetailList.GetItem(i);
				this.mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().UpdateRecord(basalTitrationDoseDetailDTO);
			}
			this.mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().CommitTransaction();
		}
		
		/*
		 * Bolus Titration Related Details
		 */
		
		if(syncUpdatesResponseDTO.BolusTitrationDetail!=null){
			this.mDataAccessObjectFactory.getBolusTitrationDetailLookUpDAO().Write(syncUpdatesResponseDTO.BolusTitrationDetail, null, false);
		}
		
		if(syncUpdatesResponseDTO.BolusTitrationDoseDetailList!=null){
			// Unlike the basal doses, bolus dose records are only updated and existing rows are
			// not deleted first, so rows missing from the response stay stored.
			this.mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().StartTransaction();
			for(int i=0 ; i<syncUpdatesResponseDTO.BolusTitrationDoseDetailList.Count() ; i++){
				BolusTitrationDoseDetailDTO bolusTitrationDoseDetailDTO = (BolusTitrationDoseDetailDTO)syncUpdatesResponseDTO.BolusTitrationDoseDetailList.GetItem(i);
				this.mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().UpdateRecord(bolusTitrationDoseDetailDTO);
			}
			this.mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().CommitTransaction();
		}
		
		
		/*
		 * Premix Titration Related Details
		 */
		
		if(syncUpdatesResponseDTO.PremixTitrationDetail!=null){
			this.mDataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Write(syncUpdatesResponseDTO.PremixTitrationDetail, null, false);
		}
		
		if(syncUpdatesResponseDTO.PremixTitrationDoseDetailList!=null){
			// Premix dose records are handled like bolus doses: updated in one transaction with no
			// prior DeleteAll.
			this.mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().StartTransaction();
			for(int i=0 ; i<syncUpdatesResponseDTO.PremixTitrationDoseDetailList.Count() ; i++){
				PremixTitrationDoseDetailDTO premixTitrationDoseDetailDTO = (PremixTitrationDoseDetailDTO)syncUpdatesResponseDTO.PremixTitrationDoseDetailList.GetItem(i);
				this.mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().UpdateRecord(premixTitrationDoseDetailDTO);
			}
			this.mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().CommitTransaction();
		}
		
		/*
		 * Device detail related 
		 */
		if(syncUpdatesResponseDTO.LastSyncedDeviceDetail!=null){
			this.mDataAccessObjectFactory.getLastSyncedDeviceDetailsLookUpDAO().Write(syncUpdatesResponseDTO.LastSyncedDeviceDetail, null, false);
		}
				
		/*
		 * Prepare the event and publish it on the event bus.
		 */
		NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(
				netResponse.NetRequest.RequestType,
				netResponse.NetRequest.ContainedObjectUniqueId);
		// Published only after every section above has been written, so subscribers receive the
		// parsed DTO once local storage already holds its data.
		event.setProcessedResultDTO(syncUpdatesResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
				
	}

}
