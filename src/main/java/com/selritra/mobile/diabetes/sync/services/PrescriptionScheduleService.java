/*
 * Sends a medication schedule update to the server and, when a success response is handled, copies
 * the returned sync data into local storage. FireUpdatePrescriptionScheduleRequest builds a
 * request tagged with CRUD type 'U' and hands it to the inherited queue handler. OnSuccess routes
 * 'U' responses to OnUpdatePrescriptionScheduleSuccess. That method parses the body as a
 * SyncUpdatesResponseDTO and handles each non-null section in turn: most go to a DAO from the
 * shared factory, and a few are published on the event bus. It does nothing when the app upgrade
 * status is 1; otherwise it ends by publishing a completion event that carries the parsed result.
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
import com.selritra.mobile.diabetes.sync.dtos.MedScheduleDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;

/**
 * Extends NetworkService and uses the inherited mNetRequestQueueHandler for sending, since this
 * class declares no queue field of its own.
 */
public class PrescriptionScheduleService extends NetworkService {

	/**
	 * Fetched once per instance when it is constructed, so every section written by the success
	 * handler goes through this same factory.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator
			.getDataAccessObjectFactory();

	/**
	 * Only forwards both collaborators to the superclass; this class does no other setup.
	 */
	public PrescriptionScheduleService(NetRequestQueueHandler netRequestQueueHandler,
			PeriodicPollingPool periodicPollService) {
		super(netRequestQueueHandler, periodicPollService);
	}

	/**
	 * Builds one request object and enqueues it, then returns; nothing is stored locally here, and
	 * any response data is written later by OnUpdatePrescriptionScheduleSuccess.
	 */
	public void FireUpdatePrescriptionScheduleRequest(
			MedScheduleDTO schedule) {

		NetRequestDTO netRequest = new NetRequestDTO();
		// A fresh random UUID is drawn on every call, so two calls with the same schedule still
		// produce two separate requests.
		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		// The creation time is taken from the platform clock in milliseconds at the moment the
		// request is built.
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		// Uses getClass() rather than a literal, so a subclass instance would record its own class
		// name here.
		netRequest.DelegateClassName = getClass()
				.getName();
		// OnSuccess checks for this same 'U', so changing it here without changing that check
		// means the response sections are never written.
		netRequest.CRUDType = 'U';
		netRequest.ClearCacheFlag = 0;
		netRequest.HttpOperationType = 1;
		// The request body is the schedule serialized to JSON at call time, so later changes to
		// schedule are not sent.
		netRequest.RequestString = JSONHelper.GetJSONString(schedule);

		netRequest.IsPersistable = false;
		netRequest.IsSynchronousRequest = 0;
		netRequest.PollingIntervalInMillies = 0;
		netRequest.RetryLimitOnFailure = 0;
		// RequestType and ContainedObjectUniqueId are copied into the completion event at the end
		// of the success handler, so listeners matching that event depend on these exact strings.
		netRequest.RequestType = "MedScheduleDTO";
		netRequest.ContainedObjectUniqueId = "MedScheduleDTO";
		// Names the DTO type that the success handler parses the response body into.
		netRequest.ResponseType = "SyncUpdatesResponseDTO";
		netRequest.ProtocolVersion = "V4.2";
		// The failure type codes are given as one comma-separated string, and the second argument
		// is the separator used to split it.
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
				"4,5,1,2,3",
				",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 1;
		netRequest.Priority = 0;
		// The endpoint comes from the shared NetRequestTypes constants rather than being built
		// here.
		netRequest.Url = NetRequestTypes.UPDATE_PRESCRIPTION_SCHEDULE_URL;
		// The request is handed to the queue and no reference is kept, so this service cannot
		// later change or cancel it.
		mNetRequestQueueHandler.AddNetRequest(netRequest);
	}

	/**
	 * The superclass handler runs first, then the response is dispatched on the originating
	 * request's CRUD type; any type other than 'U' gets only the superclass handling.
	 */
	@Override 		
	public void OnSuccess(NetResponseDTO netResponse) {
		super.OnSuccess(netResponse);

		if (netResponse.NetRequest.CRUDType == 'U') {
			OnUpdatePrescriptionScheduleSuccess(netResponse);
		}
	}

	/**
	 * This method is public, so it can also be called directly with a response whose Response
	 * field holds the JSON body to parse.
	 */
	public void OnUpdatePrescriptionScheduleSuccess(
			NetResponseDTO netResponse) {
		// Returning here skips the parsing and every write, and also the completion event at the
		// end, so listeners waiting for that event receive nothing while the status is 1.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
			return;
		}
		// Every field of the parsed DTO is checked against null below; a null field means that
		// section is left untouched in local storage.
		SyncUpdatesResponseDTO syncUpdatesResponseDTO = (SyncUpdatesResponseDTO) JSONHelper
				.GetDTO(netResponse.Response, SyncUpdatesResponseDTO.class.getName());

		// One loop index is shared by every list loop below, and each loop resets it to 0.
		int i;

		/*******************************************************************************************
		 * Meter Detail
		 ******************************************************************************************/

		if (syncUpdatesResponseDTO.BGMeterList != null) {
			// Lookup DAOs are written as Write(data, key, flag). Every section except Patient
			// passes a null key and false.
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

		/*******************************************************************************************
		 * Prescription Schedule,Medication,Imported Medication Detail
		 ******************************************************************************************/

		if (syncUpdatesResponseDTO.MedicationPrescriptionList != null) {
			// Prescriptions are the only section cleared before rewriting, so the table ends up
			// holding just the returned list. For example, with 5 stored and 2 returned, all 5 are
			// deleted and 2 are written. A non-null empty list clears the table. The delete runs
			// before StartTransaction, so it is outside that transaction.
			mDataAccessObjectFactory.getPrescriptionDAO().DeleteAll();
			mDataAccessObjectFactory.getPrescriptionDAO()
					.StartTransaction();
			// Items are read by index with Count and GetItem and cast to PrescriptionDTO, then
			// written one by one; a single commit follows the loop.
			for (i = 0; i < syncUpdatesResponseDTO.MedicationPrescriptionList
					.Count(); i++) {
				PrescriptionDTO prescriptionDTO = (PrescriptionDTO) syncUpdatesResponseDTO.MedicationPrescriptionList
						.GetItem(i);
				mDataAccessObjectFactory.getPrescriptionDAO()
						.UpdateRecord(prescriptionDTO);
			}
			mDataAccessObjectFactory.getPrescriptionDAO()
					.CommitTransaction();
		}

		if (syncUpdatesResponseDTO.MedicationList != null) {
			// Unlike prescriptions, nothing in this method removes local medications that are
			// missing from the returned list; each returned item is only passed to UpdateRecord
			// inside one transaction.
			mDataAccessObjectFactory.getMedicationDAO().StartTransaction();
			for (i = 0; i < syncUpdatesResponseDTO.MedicationList.Count(); i++) {
				MedicationDTO medicationDTO = (MedicationDTO) syncUpdatesResponseDTO.MedicationList
						.GetItem(i);
				mDataAccessObjectFactory.getMedicationDAO().UpdateRecord(
						medicationDTO);
			}
			mDataAccessObjectFactory.getMedicationDAO().CommitTransaction();
		}
		if (syncUpdatesResponseDTO.ImportedMedicationList != null) {
			// Follows the same no-delete pattern as medications, with one transaction around all
			// imported medication records.
			mDataAccessObjectFactory.getImportedMedicationDAO()
					.StartTransaction();
			for (i = 0; i < syncUpdatesResponseDTO.ImportedMedicationList.Count(); i++) {
				ImportedMedicationDTO importedMedicationDTO = (ImportedMedicationDTO) syncUpdatesResponseDTO.ImportedMedicationList
						.GetItem(i);
				mDataAccessObjectFactory.getImportedMedicationDAO()
						.UpdateRecord(importedMedicationDTO);
			}
			mDataAccessObjectFactory.getImportedMedicationDAO()
					.CommitTransaction();
		}
		/*******************************************************************************************
		 * Meal Schedule, CarbTarget and Calorie Goal
		 ******************************************************************************************/
		if (syncUpdatesResponseDTO.MealScheduleList != null) {
			// Meal schedule, carb targets and calorie goal are each written as a whole object
			// through their lookup DAOs, each guarded by its own null check.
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
		/*******************************************************************************************
		 * Patient Details
		 ******************************************************************************************/
		if (syncUpdatesResponseDTO.Patient != null) {
			// The mobile key is read from the security information DAO just before the write, and
			// Patient is the only section written with a key and a true flag.
			String mobileSKey = mDataAccessObjectFactory
					.getSecurityInformationLookUpDAO().GetMobileSKey();
			mDataAccessObjectFactory.getPatientLookUpDAO().Write(
					syncUpdatesResponseDTO.Patient, mobileSKey, true);
		}

		if (syncUpdatesResponseDTO.REQ != null) {
			// The REQ section is published on the event bus as-is rather than stored through a
			// DAO.
			MobilePlatformFactoryLocator.GetMobilePlatformFactory()
					.GetEventBus().Publish(syncUpdatesResponseDTO.REQ);
		}

		/*******************************************************************************************
		 * Products Detail
		 ******************************************************************************************/

		if (syncUpdatesResponseDTO.ProductRefill != null) {
			mDataAccessObjectFactory.getProductRefillLookUpDAO().Write(
					syncUpdatesResponseDTO.ProductRefill, null, false);
		}

		/*******************************************************************************************
		 * Survey Detail
		 ******************************************************************************************/
		if (syncUpdatesResponseDTO.SurveyDetails != null) {
			mDataAccessObjectFactory.getSurveyLookUpDAO().Write(
					syncUpdatesResponseDTO.SurveyDetails, null, false);
		}
		/*******************************************************************************************
		 * Notification Details
		 ******************************************************************************************/
		if (syncUpdatesResponseDTO.NotificationList != null) {
			// Notifications are wrapped in a ListOfDomainEvent and published instead of being
			// written to storage.
			MobilePlatformFactoryLocator.GetMobilePlatformFactory()
					.GetEventBus()
					.Publish(
							new ListOfDomainEvent(
									syncUpdatesResponseDTO.NotificationList));
		}

		/*******************************************************************************************
		 * Splash Image Details
		 ******************************************************************************************/

		if (syncUpdatesResponseDTO.SplashImageDetails != null) {
			// Splash image, in-app subscription, weekly challenge, weekly goal, human source,
			// language and weight goal sections all follow the same guarded Write with a null key
			// and false.
			mDataAccessObjectFactory.getSplashImageLookUpDAO().Write(
					syncUpdatesResponseDTO.SplashImageDetails, null, false);
		}

		/**
		 * In App Subscription Details
		 */

		if (syncUpdatesResponseDTO.InAppSubscriptionDetails != null) {
			mDataAccessObjectFactory.getInAppSubscriptionLookUpDAO().Write(syncUpdatesResponseDTO.InAppSubscriptionDetails, null, false);
		}


		/*******************************************************************************************
		 * Weekly Challenge, Weekly Goal and Human Source Details
		 ******************************************************************************************/

		// Weekly Challenge Detail
		if (syncUpdatesResponseDTO.WeeklyChallengeList != null) {
			mDataAccessObjectFactory.getWeeklyChallengeListLookUpDAO().Write(
					syncUpdatesResponseDTO.WeeklyChallengeList, null, false);
		}

		// Weekly Goal Detail
		if (syncUpdatesResponseDTO.WeeklyGoalList != null) {
			mDataAccessObjectFactory.getWeeklyGoalListLookUpDAO().Write(
					syncUpdatesResponseDTO.WeeklyGoalList, null, false);
		}

		// Human Source Detail
		if (syncUpdatesResponseDTO.HumanSourceList != null) {
			mDataAccessObjectFactory.getHumanSourcesListLookUpDAO().Write(
					syncUpdatesResponseDTO.HumanSourceList, null, false);
		}

		//Language List

		if (syncUpdatesResponseDTO.SupportedLanguageList != null) {
			mDataAccessObjectFactory.getLanguageListLookUpDAO().Write(syncUpdatesResponseDTO.SupportedLanguageList, null, false);
		}

		/*Weight goal entry*/
		if (syncUpdatesResponseDTO.WeightGoal != null) {
			mDataAccessObjectFactory.getWeightGoalEntryLookUpDAO().Write(
					syncUpdatesResponseDTO.WeightGoal, null, false);
		}

		// Failed imported medication list
		if (syncUpdatesResponseDTO.FailedImportedMedList != null) {
			// Failed imported medications are only published as an event, while the successful
			// ImportedMedicationList above is written to storage.
			MobilePlatformFactoryLocator.GetMobilePlatformFactory()
					.GetEventBus()
					.Publish(
							new ListOfDomainEvent(
									syncUpdatesResponseDTO.FailedImportedMedList));
		}

		if (syncUpdatesResponseDTO.Account != null) {
			// The account section is stored through its own lookup DAO, separate from the Patient
			// record written earlier with the mobile key.
			mDataAccessObjectFactory.getPatientAccountLookUpDAO().Write(
					syncUpdatesResponseDTO.Account, null, false);
		}

		//	Onboarding status
		if (syncUpdatesResponseDTO.OnboardingStatus != null) {
			// Onboarding status and the heart failure weekly goal are plain single-object writes
			// with no transaction.
			mDataAccessObjectFactory.getOnboardingStatusLookUpDAO().Write(syncUpdatesResponseDTO.OnboardingStatus, null, false);
		}

		// Heartfailure weekly goal.
		if(syncUpdatesResponseDTO.HFWeeklyGoal != null) {
			mDataAccessObjectFactory.getHFWeeklyGoalLookUpDAO().Write(syncUpdatesResponseDTO.HFWeeklyGoal, null, false);
		}

		/*******************************************************************************************
		 * Test Strip Supply Details
		 ******************************************************************************************/

		if(syncUpdatesResponseDTO.TestStripSubscriptionAddressList != null){
			// The shipping address list and the test strip subscription detail are independent
			// writes, so either can arrive without the other.
			mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(syncUpdatesResponseDTO.TestStripSubscriptionAddressList,null,false);
		}
		if(syncUpdatesResponseDTO.TestStripSubscriptionDetail != null){
			mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(syncUpdatesResponseDTO.TestStripSubscriptionDetail,null,false);
		}

		/*******************************************************************************************
		 * Basal Titration  Details
		 ******************************************************************************************/

		//  Basal titration detail
		if(syncUpdatesResponseDTO.PatientBasalTitrationDetail != null) {
			// In each titration block the summary detail is written first through a lookup DAO,
			// and then its dose list is written record by record.
			mDataAccessObjectFactory.getBasalTitrationDetailLookUpDAO().Write(syncUpdatesResponseDTO.PatientBasalTitrationDetail, null, false);
		}
		//  Basal titration dose detail
		if (syncUpdatesResponseDTO.BasalTitrationDoseDetailList != null) {
			// Basal doses are updated inside one transaction with no prior delete, unlike
			// prescriptions, so existing dose records not in the list are not removed here.
			mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().StartTransaction();
			for (i = 0; i < syncUpdatesResponseDTO.BasalTitrationDoseDetailList.Count(); i++) {
				BasalTitrationDoseDetailDTO basalTitrationDoseDetailDTO = (BasalTitrationDoseDetailDTO) syncUpdatesResponseDTO.BasalTitrationDoseDetailList.GetItem(i);
				mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().UpdateRecord(basalTitrationDoseDetailDTO);
			}
			mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().CommitTransaction();
		}
		/*******************************************************************************************
		 * Bolus Titration Details
		 ******************************************************************************************/
		//  Bolus titration detail
		if(syncUpdatesResponseDTO.BolusTitrationDetail != null) {
			mDataAccessObjectFactory.getBolusTitrationDetailLookUpDAO().Write(syncUpdatesResponseDTO.BolusTitrationDetail, null, false);
		}
		//  Bolus titration dose detail
		if (syncUpdatesResponseDTO.BolusTitrationDoseDetailList != null) {
			// Bolus dose records use the same single-transaction, no-delete loop as basal doses.
			mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().StartTransaction();
			for (i = 0; i < syncUpdatesResponseDTO.BolusTitrationDoseDetailList.Count(); i++) {
				BolusTitrationDoseDetailDTO bolusTitrationDoseDetailDTO = (BolusTitrationDoseDetailDTO) syncUpdatesResponseDTO.BolusTitrationDoseDetailList.GetItem(i);
				mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().UpdateRecord(bolusTitrationDoseDetailDTO);
			}
			mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().CommitTransaction();
		}
		/*******************************************************************************************
		 * Premix Titration Details
		 ******************************************************************************************/

		// premix titration detail
		if(syncUpdatesResponseDTO.PremixTitrationDetail != null) {
			mDataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Write(syncUpdatesResponseDTO.PremixTitrationDetail,null,false);
		}
		// premix titration dose detail
		if(syncUpdatesResponseDTO.PremixTitrationDoseDetailList != null){
			// Premix dose records use the same pattern again, with one commit after all items are
			// written.
			mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().StartTransaction();
			for (i = 0; i < syncUpdatesResponseDTO.PremixTitrationDoseDetailList.Count(); i++) {
				PremixTitrationDoseDetailDTO premixTitrationDoseDetailDTO = (PremixTitrationDoseDetailDTO) syncUpdatesResponseDTO.PremixTitrationDoseDetailList.GetItem(i);
				mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().UpdateRecord(premixTitrationDoseDetailDTO);
			}
			mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().CommitTransaction();
		}

		/*******************************************************************************************
		 * Last Synced Device  Details
		 ******************************************************************************************/

		//  last synced device detail
		if(syncUpdatesResponseDTO.LastSyncedDeviceDetail != null) {
			// This is the last storage write before the completion event is built.
			mDataAccessObjectFactory.getLastSyncedDeviceDetailsLookUpDAO().Write(syncUpdatesResponseDTO.LastSyncedDeviceDetail, null, false);
		}


		// The event carries the originating request's RequestType and ContainedObjectUniqueId,
		// both "MedScheduleDTO" for requests built by FireUpdatePrescriptionScheduleRequest. It is
		// published only after every section above has been handed to its DAO or to the bus.
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent=new NetResponseProcessingCompletedEvent(netResponse.NetRequest.RequestType,netResponse.NetRequest.ContainedObjectUniqueId);
		// The parsed DTO is attached so that listeners can read the returned sections without
		// parsing the body again.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(syncUpdatesResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
		.Publish(
				netResponseProcessingCompletedEvent);
		
	}

}
