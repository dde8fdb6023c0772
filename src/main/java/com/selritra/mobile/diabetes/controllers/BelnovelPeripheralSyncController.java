/*
 * Runs one sync session with paired measuring devices (blood glucose meters, blood pressure
 * monitors and weight scales) and turns the readings they return into log entries. The constructor
 * sets up the shared lists, and OnViewLoaded either reads one peripheral (settings mode) or
 * collects the ids of all paired peripherals for a background sync. The view reports back through
 * OnReadSuccess or OnReadFailed, and categoryType selects the BG, BP or weight branch. Each branch
 * updates the device's last-sync time, saves and uploads entries, and then either opens the newest
 * entry or shows a status dialog. launchMode then decides which notification is posted, whether
 * another BP sync is started and whether the data pull stops.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.bloodpressure.elog.BloodPressure;
import com.selritra.domain.bloodpressure.elog.service.BPElogEntryService;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.weight.elog.Weight;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.domain.weight.elog.service.WeightElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.bloodpressure.controller.BPEntryController;
import com.selritra.mobile.bloodpressure.sync.BPQueuryEnricherFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.BGMeterListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.BPMeterListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.WeightMeterListLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.OnboardingStatusLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightMeterLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.BGMeterModel;
import com.selritra.mobile.diabetes.viewmodel.OmronBPMeterModel;
import com.selritra.mobile.diabetes.viewmodel.BelnovelPeripheralInfoModel;
import com.selritra.mobile.diabetes.viewmodel.WeightMeterModel;
import com.selritra.mobile.diabetes.views.IBelnovelPeripheralSyncView;
import com.selritra.mobile.weight.controller.WeightEntryController;
import com.selritra.mobile.weight.sync.WeightQueuryEnricherFactoryLocator;

public class BelnovelPeripheralSyncController extends Presenter{
	public static final String TAG = "BelnovelPeripheralSyncController";

	/**
	 * Launch modes record the screen that started the sync. Later methods compare against them to
	 * choose navigation, which notification 177 is posted, and when StopMeterDataPull runs. Modes
	 * 2 (OTHER) and any value not listed fall into the load-everything branch of OnViewLoaded.
	 */
	public static final int LAUNCH_MODE_SETTINGS = 1;
	public static final int LAUNCH_MODE_OTHER =2;
	public static final int LAUNCH_MODE_BG_ELOG = 3;
	public static final int LAUNCH_MODE_BP_ELOG = 4;
	public static final int LAUNCH_MODE_WEIGHT_ELOG = 5;
	public static final int LAUNCH_MODE_SYNC_WITH_METER = 6;
	public static final int LAUNCH_MODE_SYNC_WITH_MONITOR = 7;
	public static final int LAUNCH_MODE_SYNC_WITH_SCALE = 8;

	/**
	 * Reserved peripheral id that IsOtherBgPeripheralPaired looks for in the collected id list.
	 */
	public static final int BELNOVEL_PERIPHERAL_ID_FOR_OTHER_BG_METERS = 1000; 

	private IBelnovelPeripheralSyncView view;
	private ElogBGSyncController elogBGSyncController;
	/**
	 * Set only when the last reading of a read is newer than two hours (BP and weight) or is
	 * chosen by ElogBGSyncController (BG). When set, the sync opens that entry instead of showing
	 * a count dialog.
	 */
	public DiabetesElogEntry mLatestSyncedBGElogEntry;
	public BPElogEntry mLatestSyncedBPElogEntry;
	public WeightElogEntry mLatestSyncedWeightElogEntry;

	/**
	 * Filled by the load*Peripherals methods in OnViewLoaded and handed to the view for the
	 * background sync. It stays empty in settings mode.
	 */
	private IIntList peripheralIds;
	/**
	 * Hold only entries from the last 90 days, added by createBPElogEntry and
	 * createWeightElogEntry. The send methods upload them, and their Count() is the number shown
	 * in the import-success message.
	 */
	private IWDObjectList bpElogEntries;
	private IWDObjectList weightElogEntries;
	private String serialNumber;
	private IDiabetesNetRequestQueuer netRequestQueuer;
	private int launchMode;
	private int categoryType;
	private IStringService stringService;
	private INotificationCenter notificationCenter;
	/**
	 * Readings with an entry time at or before this cutoff are skipped as already stored. It is
	 * reset to 0 only when no BG lookup record is found.
	 */
	private long lastBgEntryTimeInMillis;
	/**
	 * Lookup records of the device being synced, resolved in OnReadSuccess. Their serial number is
	 * stamped on each reading, their name picks the meter type, and their LastSyncDateTime is
	 * refreshed when the sync finishes.
	 */
	private BPMeterLookUpDTO bpMeterLookUpDTO;
	private BGMeterLookUpDTO bgMeterLookUpDTO;
	private WeightMeterLookUpDTO weightMeterLookUpDTO;

	/**
	 * The constructor calls OnCreate itself, so the lists, queuer and services exist before the
	 * view calls OnViewLoaded.
	 */
	public BelnovelPeripheralSyncController(IBelnovelPeripheralSyncView view, int launchMode, int categoryType, String serialNumber) {
		super(view);
		this.view = view;
		this.launchMode = launchMode;
		this.categoryType = categoryType;
		this.serialNumber = serialNumber;
		this.OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		// A new BG sync helper is created per session; its mSaveElogList is what finishBgSync
		// counts.
		elogBGSyncController = new ElogBGSyncController();
		bpElogEntries = mMobilePlatformFactory.CreateWDObjectList();
		weightElogEntries = mMobilePlatformFactory.CreateWDObjectList();
		netRequestQueuer = (IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		peripheralIds = mMobilePlatformFactory.CreateIntList();
		stringService = mMobilePlatformFactory.CreateStringService();
		notificationCenter = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		String importText = "";
		// category types: 1 = BG meter, 2 = BP monitor, 3 = weight scale
		if(categoryType == 1){
			importText = GetString("Meter_Sync_IMPORT_DATA"); 
		}else if(categoryType == 2){
			importText = GetString("BP_Monitor_Sync_IMPORT_DATA");
		}else if(categoryType == 3){
			importText = GetString("Weight_Scale_Sync_IMPORT_DATA");
		}else{
			importText = GetString("syncing_with_paired_devices_text");
		}
		// The view shows the initiate-sync screen before any read starts, whichever launch mode is
		// used.
		view.ShowInitiateSyncView(importText);
		// In settings mode only the peripheral that was just paired is read directly, so no id
		// list is built and the global sync flag stays unchanged.
		if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SETTINGS){
			view.ReadPeripheral();
		}else{
			// Marks a background sync as running; OnDestroy clears it again.
			HomeController.isBelnovelSyncGoingOn = true;
			if((launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_BP_ELOG) || 
					(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_MONITOR)){
				loadBpMeterPeripherals();
			}else if((launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_WEIGHT_ELOG) || 
					(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_SCALE)){
				loadWeightMeterPeripherals();
			}else if((launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_BG_ELOG) || 
					(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_METER)){
				loadBgMeterPeripherals();
			}else{
				// Modes that are not tied to one device type (OTHER, or any unlisted value)
				// collect BG, BP and scale ids together into the same list.
				loadBgMeterPeripherals();
				loadBpMeterPeripherals();
				loadWeightMeterPeripherals();
			}
			// The list may be empty here if nothing is paired or every paired device was filtered
			// out by name.
			view.AddMetersAndStartBackgroundSync(peripheralIds);
		}
	}


	/**
	 * Only meaningful after OnViewLoaded has run in a non-settings mode, because peripheralIds is
	 * filled only there.
	 */
	public boolean IsOtherBgPeripheralPaired(){
		boolean isOtherBgPeripheralPaired = peripheralIds.Contains(BelnovelPeripheralSyncController.BELNOVEL_PERIPHERAL_ID_FOR_OTHER_BG_METERS);
		return isOtherBgPeripheralPaired;
	}

	/**
	 * Reads every paired BG meter from the local lookup table and appends its peripheral id. A
	 * null or empty result adds nothing.
	 */
	private void loadBgMeterPeripherals() {
		BGMeterListLookUpDAO meterListDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBGMeterListLookUpDAO();
		IWDObjectList pairedDevices = meterListDao.Read(null, false); 		
		if(pairedDevices != null && pairedDevices.Count() > 0){

			for(int count = 0; count<pairedDevices.Count(); count++){
				BGMeterLookUpDTO bgMeterLookUpDTO = (BGMeterLookUpDTO)(pairedDevices.GetItem(count));

				// BG meters whose name contains the filter text are left out of the background
				// sync.
				if(!stringService.IsContains(bgMeterLookUpDTO.Name, "OneTouch")){
					peripheralIds.AddItem(bgMeterLookUpDTO.PeriPheralID);
				}
			}
		}
	}

	/**
	 * Same as loadBgMeterPeripherals for BP monitors. Monitors whose name contains the filter text
	 * are excluded here; isEvolvBpMeterPaired checks for that same filter text, and those monitors
	 * are synced through InitiateOmronBPSync instead.
	 */
	private void loadBpMeterPeripherals() {
		BPMeterListLookUpDAO meterListDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPMeterListLookUpDAO();
		IWDObjectList pairedDevices = meterListDao.Read(null, false); 				
		if(pairedDevices != null && pairedDevices.Count() > 0){
			for(int count = 0; count<pairedDevices.Count(); count++){
				BPMeterLookUpDTO meterLookUpDTO = (BPMeterLookUpDTO)(pairedDevices.GetItem(count));
				if(!stringService.IsContains(meterLookUpDTO.Name, "Evolv")){
					peripheralIds.AddItem(meterLookUpDTO.PeriPheralID);
				}
			}
		}

	}

	/**
	 * Scales are not filtered by name: every paired scale id is added.
	 */
	private void loadWeightMeterPeripherals() {
		WeightMeterListLookUpDAO meterListDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightMeterListLookUpDAO();
		IWDObjectList pairedDevices = meterListDao.Read(null, false); 				
		if(pairedDevices != null && pairedDevices.Count() > 0){
			for(int count = 0; count<pairedDevices.Count(); count++){
				WeightMeterLookUpDTO meterLookUpDTO = (WeightMeterLookUpDTO)(pairedDevices.GetItem(count));
				peripheralIds.AddItem(meterLookUpDTO.PeriPheralID);
			}
		}

	}

	/**
	 * Delegates to the query enricher to build the display info for one peripheral id.
	 */
	public BelnovelPeripheralInfoModel GetBelnovelPeripheralInfo(int peripheralId){
		BelnovelPeripheralInfoModel model = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().
				GetDiabetesQueryEnricher().getMeterInfo(peripheralId);

		return model;
	}

	/**
	 * Entry point once the view has read a device. categoryType (1 BG, 2 BP, 3 weight) picks the
	 * branch; each branch resolves the device lookup record, converts the readings, and ends in a
	 * finish method that saves, uploads and navigates.
	 */
	public void OnReadSuccess(IWDObjectList measurementListObject, String manufacturer, String meterSerialNumber) {
		if(categoryType == 1){
			// Sorts the whole list in place by entry time, oldest first, so the readings are
			// passed to the save loop in time order. An empty list gives lastIndex -1 and is left
			// as is.
			IWDObjectList bgMeterModels = sortBgModelsByTime(measurementListObject, 0, measurementListObject.Count() - 1);
			// Lookup order: the serial reported by the meter, then the serial stored for settings
			// mode, then a match on the manufacturer/model string.
			if(meterSerialNumber!=null){
				bgMeterLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().
						GetDiabetesQueryEnricher().getBGMeterLookUpDTO(meterSerialNumber);
			}else if(launchMode==BelnovelPeripheralSyncController.LAUNCH_MODE_SETTINGS){
				bgMeterLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().
						GetDiabetesQueryEnricher().getBGMeterLookUpDTO(serialNumber);
			}else{
				bgMeterLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().
						GetDiabetesQueryEnricher().getBGMeterLookUpDtoBasedOnModel(manufacturer);
			}
			// When a lookup record exists, the newest stored BG entry created by that serial
			// becomes the cutoff. If that record has no entries yet, the cutoff keeps its previous
			// value (0 on a fresh controller).
			if(bgMeterLookUpDTO != null){
				BgEntryDTO dto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBgEntryDAO()
						.GetLatestEntryForCreatedByQueryDTO(bgMeterLookUpDTO.SerialNumber);
				if(dto!=null){
					lastBgEntryTimeInMillis = dto.ObservationDateTime.UnixTimeStampInMillis;
				}
			}else{
				// With no known device every reading is newer than 0, so all readings are offered
				// to the save step.
				lastBgEntryTimeInMillis = 0;
			}

			for(int count = 0; count<bgMeterModels.Count(); count++){
				BGMeterModel bgMeterModel = (BGMeterModel)bgMeterModels.GetItem(count);
				// Strictly newer only. Example: with a cutoff of 1000 and readings at 900, 1000
				// and 1100, only the 1100 reading is saved.
				if((bgMeterModel.mEntryTimeInMillies > lastBgEntryTimeInMillis)){
					elogBGSyncController.SaveBgEntryFromMeter(bgMeterModel, bgMeterLookUpDTO, launchMode);
				}
			}

			finishBgSync();

		}else if (categoryType == 2){		

			// BP and weight do not use the reported serial: settings mode looks up by the stored
			// serial, every other mode by the manufacturer string.
			if(launchMode==BelnovelPeripheralSyncController.LAUNCH_MODE_SETTINGS){
				bpMeterLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().
						GetDiabetesQueryEnricher().getBPMeterLookUpDTO(serialNumber);
			}else{
				bpMeterLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().
						GetDiabetesQueryEnricher().getBPMeterLookUpDTOBasedOnModel(manufacturer);
			}

			// Each reading becomes a log entry. Only those within 90 days are queued in
			// bpElogEntries, but every one is returned so the last one can be checked below.
			for(int count = 0; count<measurementListObject.Count(); count++){
				OmronBPMeterModel omronBPMeterModel = (OmronBPMeterModel)measurementListObject.GetItem(count);
				BPElogEntry bpElogEntry = this.createBPElogEntry(omronBPMeterModel);
				// Only the final reading in the list can become the entry to open, and only if it
				// is newer than two hours (7200000 ms = 2 × 60 × 60 × 1000). An older final
				// reading leaves the field null and leads to the count dialog.
				if(count == measurementListObject.Count()-1){
					long currentTime = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
					long twohoursAgoTime = currentTime - 7200000L;
					if(omronBPMeterModel.mEntryTimeInMillies > twohoursAgoTime){
						mLatestSyncedBPElogEntry = bpElogEntry;
					}
				}
			}
			SaveAndSendLastBPSyncDateTime();

		}else if(categoryType == 3){
			// Same lookup rule as the BP branch, using the weight lookup table.
			if(launchMode==BelnovelPeripheralSyncController.LAUNCH_MODE_SETTINGS){
				weightMeterLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().
						GetDiabetesQueryEnricher().getWeightMeterLookUpDTO(serialNumber);
			}else{
				weightMeterLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().
						GetDiabetesQueryEnricher().getWeightMeterLookUpDTOBasedOnModel(manufacturer);
			}

			for(int count = 0; count<measurementListObject.Count(); count++){
				WeightMeterModel weightMeterModel = (WeightMeterModel)measurementListObject.GetItem(count);
				WeightElogEntry weightElogEntry = this.createWeightElogEntry(weightMeterModel);
				// Same two-hour rule as for BP, using the scale model's entry time field.
				if(count == measurementListObject.Count()-1){
					long currentTime = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
					long twohoursAgoTime = currentTime - 7200000L;
					if(weightMeterModel.mEntryDateTimeInMillies > twohoursAgoTime){
						mLatestSyncedWeightElogEntry = weightElogEntry;
					}
				}
			}
			SaveAndSendLastWeightSyncDateTime();
		}

	}

	/**
	 * Finishes a scale sync. It stamps the device's last-sync time, uploads and stores the queued
	 * weight entries, and then either shows the newest entry or reports the result with a dialog.
	 * Notifications and data-pull stops follow launchMode.
	 */
	public void SaveAndSendLastWeightSyncDateTime(){	
		OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
		OnboardingStatusLookUpDTO onboardingStatusLookUpDTO = onboardingFlowManager.GetOnboardingStatusLookUpDTO();		
		// If no lookup record was found, the last-sync time is not updated, but entries are still
		// sent.
		if(weightMeterLookUpDTO != null){
			weightMeterLookUpDTO.LastSyncDateTime = mMobilePlatformFactory.CreateDateTime()
					.GetTimeInMilliseconds();
			DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().
						GetDiabetesQueryEnricher().updateWeightMeterLookUpDTO(weightMeterLookUpDTO);	
		}


		// Entries are uploaded and written locally before any navigation, so the screen opened
		// below can read them from the database.
		sendWeightEntries();			

		if(mLatestSyncedWeightElogEntry != null){

			// The onboarding shortcut applies only when the application type is 6, onboarding is
			// not complete, the current step id is 16 and completePairMyMeter() returns true. It
			// moves to the next onboarding step and returns early, skipping the log screen and the
			// notification.
			if(mMobilePlatformFactory.GetApplicationType() == 6 
					&& !onboardingFlowManager.IsOnboardingComplete() && 
					onboardingStatusLookUpDTO.CurrentStepId == 16 && onboardingFlowManager != null
					&& onboardingFlowManager.completePairMyMeter()){
				onboardingFlowManager.NavigateToNextStep();
				return;
			}
			// An existing weight entry controller is reused: the new entry is set, the view is
			// refreshed if it is loaded, and the pull is stopped. Otherwise the weight log screen
			// is opened for the entry.
			WeightEntryController latestWeightEntryController = view.GetWeightEntryController();
			if(latestWeightEntryController !=null){
				latestWeightEntryController.SetCurrentWeightEntry(mLatestSyncedWeightElogEntry, true, 
						mLatestSyncedWeightElogEntry.GetObservationDateTime());
				if (latestWeightEntryController.IsViewLoaded()) {			
					latestWeightEntryController.OnViewLoaded();
				}
				view.StopMeterDataPull();
			}else{
				view.ShowWeightElogScreen(mLatestSyncedWeightElogEntry);
			}

			//Notification logic to hide the "Syncing with paired devices" notification after weight is synced
			if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SETTINGS){
				// In settings mode, notification 177 is posted only when HomeController reports no
				// paired meter. In other modes it is posted unless the sync came from the
				// scale-sync or weight-log screen.
				if(!HomeController.isAnyMeterPaired){
					PostNotification();
				}
			}else if(launchMode != BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_SCALE &&
					launchMode != BelnovelPeripheralSyncController.LAUNCH_MODE_WEIGHT_ELOG){
				PostNotification();
			}
		}else{
			// No recent entry to open. The queued count tells "nothing imported" (0) apart from
			// "imported, but the newest reading is older than two hours" (more than 0).
			int count = weightElogEntries.Count();
			if(count == 0){
				// The try-again/close alert replaces the plain no-data dialog only for application
				// type 6 at onboarding step 16.
				if(mMobilePlatformFactory.GetApplicationType() == 6){
					if(onboardingStatusLookUpDTO.CurrentStepId == 16){
						IStringList strList = mMobilePlatformFactory.CreateStringList();
						strList.AddItem(GetString("global_label_TRY_AGAIN"));
						strList.AddItem(GetString("LBL_CLOSE"));
						IDialogAttributes attribs = mMobilePlatformFactory.CreateDialogAttributes(GetString(
								"alert_message_title"), GetString("alert_message_description"), strList);
						attribs.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
						view.ShowAlertPopup(attribs);	
					}else{						
						view.ShowDataSynStatusDialog(GetString("Meter_Sync_NO_DATA_FOUND"));
					}
				}else{
					view.ShowDataSynStatusDialog(GetString("Meter_Sync_NO_DATA_FOUND"));
				}
			}else{
				// Example: 3 queued entries give the success text with "3" in place of $bgcount
				// and "s" in place of $s.
				String message = this.getImportSuccessMessage(count);
				view.ShowDataSynStatusDialog(message);
			}

			// Modes that start from a weight-related or general screen clear the view's passive
			// peripherals. OTHER may then go on to the separate BP sync.
			if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_SCALE
					|| launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_OTHER ||
					launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_WEIGHT_ELOG){
				view.SetPassivePeripheralsToNull();
				
				// Code 1003 is the value this class passes for OTHER mode whenever it starts the
				// separate BP sync.
				if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_OTHER && isEvolvBpMeterPaired()){
					view.InitiateOmronBPSync(1003);
				}else{

					if(launchMode != BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_SCALE && 
							launchMode != BelnovelPeripheralSyncController.LAUNCH_MODE_WEIGHT_ELOG){
						PostNotification();
					}
				}
			}else{
				if(!HomeController.isAnyMeterPaired){
					PostNotification();
				}
			}if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_OTHER || 
					launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_WEIGHT_ELOG){
				//Stop the data pull when no entry was synced
				if(view!=null){
					view.StopMeterDataPull();
				}
			}
		}
	}


	/**
	 * Uploads the weight entries in bulk batches of 50 and then writes each entry to the local
	 * database. Example with 120 entries: batches of 50 (indexes 0–49), 50 (50–99) and 20
	 * (100–119). A batch is smaller when addDeltaWeightEntry gets no delta for some entries.
	 */
	private void sendWeightEntries() {
		int weightEntriesSends = 1;
		IWDObjectList deltaWeightEntryList = mMobilePlatformFactory.CreateWDObjectList();	
		for(int count = 0; count<weightElogEntries.Count(); count++){
			WeightElogEntry weightElogEntry = (WeightElogEntry)weightElogEntries.GetItem(count);

			addDeltaWeightEntry(weightElogEntry, deltaWeightEntryList);

			// The last entry always flushes whatever is pending and resets the counter. This is
			// what keeps the 50-item branch below from running a second time for the same items.
			if(count==weightElogEntries.Count()-1){
				if(deltaWeightEntryList.Count() > 0){
					netRequestQueuer.SendBulkWeightElogEntryToServer(deltaWeightEntryList);
					deltaWeightEntryList.RemoveAll();
				}
				weightEntriesSends = 1;
			}

			// entries are sent to the server in batches of 50
			if(weightEntriesSends < 50)
				weightEntriesSends++;			
			else{
				// The counter reaches 50 on every 50th entry since the last flush. Then the
				// pending deltas are sent and the list is emptied before more are collected.
				weightEntriesSends = 1;
				if(deltaWeightEntryList.Count() > 0){
					netRequestQueuer.SendBulkWeightElogEntryToServer(deltaWeightEntryList);
					deltaWeightEntryList.RemoveAll();
				}				
			}

			// Each entry is stored locally after its delta has been taken, and whether or not it
			// was sent yet in this pass.
			WeightQueuryEnricherFactoryLocator
					.GetWeightQueryEnricherFactory().GetWeightQueryEnricher()
					.AddWeightElogEntryToDB(weightElogEntry, null);
			
		}
	}

	/**
	 * Asks the weight service for the delta form of the entry to upload. A null delta, or a
	 * DomainException, leaves the entry out of the upload list.
	 */
	private void addDeltaWeightEntry(WeightElogEntry weightElogEntry, IWDObjectList deltaWeightEntryList) {
		try{
			WeightElogEntry deltaEntry = WeightElogEntryService.GetDeltaWeightElogEntryWithUpdatedStatusForEntry(
					weightElogEntry);
			if(deltaEntry != null){
				deltaWeightEntryList.AddItem(deltaEntry);
			}
		}catch(DomainException de){
		
		}

	}	

	/**
	 * Stores the serial that settings-mode lookups in OnReadSuccess use, and persists the given
	 * monitor lookup record.
	 */
	public void UpdateSerialNumber(String serialNumber, BPMeterLookUpDTO bpMeterLookUpDTO) {
		this.serialNumber = serialNumber;
		DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().
		GetDiabetesQueryEnricher().updateBPMeterLookUpDTO(bpMeterLookUpDTO);
	}
	
	/**
	 * Scale counterpart of UpdateSerialNumber; the serialNumber field is shared with the BG and BP
	 * lookups.
	 */
	public void UpdateScaleSerialNumber(String serialNumber, WeightMeterLookUpDTO weightMeterLookUpDTO) {
		this.serialNumber = serialNumber;
		DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().
		GetDiabetesQueryEnricher().updateWeightMeterLookUpDTO(weightMeterLookUpDTO);
	}


	/**
	 * Changes which branch the next OnReadSuccess takes, for when the device category becomes
	 * known after construction.
	 */
	public void UpdateCategoryType(int categoryType) {
		this.categoryType = categoryType;
	}

	/**
	 * Builds a BP log entry whose observation time is the reading's time, with timezone details
	 * applied. Readings older than 90 days get no blood pressure value and are not queued, but the
	 * entry is still returned.
	 */
	private BPElogEntry createBPElogEntry(OmronBPMeterModel omronBPMeterModel) {

		BPElogEntry bpElogEntry = BPElogEntryService
				.CreateBPElogEntryForCurrentTimeZoneAndObservationDateTime(
						mMobilePlatformFactory.CreateDateTime(omronBPMeterModel.mEntryTimeInMillies),
						0L, 1);

		BPElogEntryService.updateTimeZoneInfoForElog(bpElogEntry);
		bpElogEntry.SetObservationDateTime(mMobilePlatformFactory
				.CreateDateTime(omronBPMeterModel.mEntryTimeInMillies));
		if(isEntryWithinLast90Days(omronBPMeterModel.mEntryTimeInMillies)){

			PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator
					.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
			// The device serial comes from the lookup record resolved in OnReadSuccess, so that
			// record must be set before this runs.
			String deviceSerialNumber = bpMeterLookUpDTO.SerialNumber;
			IStringService stringService = mMobilePlatformFactory.CreateStringService();

			// The monitor gives its values as strings; they are parsed as double and truncated to
			// int, so "120.7" becomes 120.
			int systolic = (int) stringService.ParseDouble(omronBPMeterModel.systolic);
			int diastolic = (int) stringService.ParseDouble(omronBPMeterModel.diastolic);
			int heartRate = (int) stringService.ParseDouble(omronBPMeterModel.heartRate);

			BloodPressure bloodPressure = null;
			try{

				bloodPressure = new BloodPressure(patientLookUpDTO.PatientId, bpElogEntry.GetObservationDateTime(), deviceSerialNumber,
						1,
						bpElogEntry.GetTimeZoneOffsetInMinutes(), 
						bpElogEntry.GetTimeZoneId(),
						2, systolic, diastolic, heartRate);
				bloodPressure.SetEntryDateTime(mMobilePlatformFactory.CreateDateTime());

				// The meter type is chosen by lookup name: four names are compared, three by exact
				// match and one by containment. A name matching none keeps the reading's default
				// type.
				if(stringService.IsEqual(bpMeterLookUpDTO.Name, "Omron")){
					bloodPressure.SetMeterType(1);
				}else if(stringService.IsEqual(bpMeterLookUpDTO.Name, "Pyle Health")){
					bloodPressure.SetMeterType(3);
				}else if(stringService.IsContains(bpMeterLookUpDTO.Name, "Welch Allyn")){
					bloodPressure.SetMeterType(4);
				}else if(stringService.IsEqual(bpMeterLookUpDTO.Name, "A&D")){
					bloodPressure.SetMeterType(2);
				}


			} catch (InvalidDataException e) {

			}

			bpElogEntry.SetBloodPressure(bloodPressure);
			bpElogEntries.AddItem(bpElogEntry);
		}
		return bpElogEntry;
	}

	/**
	 * Weight counterpart of createBPElogEntry: only readings within the 90-day window carry a
	 * Weight and are queued in weightElogEntries.
	 */
	private WeightElogEntry createWeightElogEntry(WeightMeterModel weightMeterModel) {
		WeightElogEntry weightElogEntry = WeightElogEntryService
				.CreateWeightElogEntryForCurrentTimeZoneAndObservationDateTime(
						mMobilePlatformFactory.CreateDateTime(weightMeterModel.mEntryDateTimeInMillies),
						0L, 1);
		WeightElogEntryService.updateTimeZoneInfoForWeightElog(weightElogEntry);		

		weightElogEntry.SetObservationDateTime(mMobilePlatformFactory
				.CreateDateTime(weightMeterModel.mEntryDateTimeInMillies));
		
		if((isEntryWithinLast90Days(weightMeterModel.mEntryDateTimeInMillies))){

			PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator
					.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
			String deviceSerialNumber = weightMeterLookUpDTO.SerialNumber;

			Weight weight = null;
			try{

				weight = new Weight(patientLookUpDTO.PatientId, weightElogEntry.GetObservationDateTime(), deviceSerialNumber,
						1,
						weightElogEntry.GetTimeZoneOffsetInMinutes(), 
						weightElogEntry.GetTimeZoneId(), 2, 
						weightMeterModel.mWeight);
				weight.SetEntryDateTime(mMobilePlatformFactory.CreateDateTime());

				// Seven exact name matches give meter types 1–7; any other name keeps the default.
				if(stringService.IsEqual(weightMeterLookUpDTO.Name, "A&D")){
					weight.SetMeterType(1);
				}else if(stringService.IsEqual(weightMeterLookUpDTO.Name, "Omron")){
					weight.SetMeterType(2);
				}else if(stringService.IsEqual(weightMeterLookUpDTO.Name, "ChoiceMMed")){
					weight.SetMeterType(3);
				}else if(stringService.IsEqual(weightMeterLookUpDTO.Name, "Pyle Health")){
					weight.SetMeterType(4);
				}else if(stringService.IsEqual(weightMeterLookUpDTO.Name, "Remedy")){
					weight.SetMeterType(5);
				}else if(stringService.IsEqual(weightMeterLookUpDTO.Name, "Welch Allyn")){
					weight.SetMeterType(6);
				}else if(stringService.IsEqual(weightMeterLookUpDTO.Name, "WiTscale")){
					weight.SetMeterType(7);
				}


			} catch (InvalidDataException e) {

			}

			weightElogEntry.SetWeight(weight);


			weightElogEntries.AddItem(weightElogEntry);
		}
		return weightElogEntry;
	}
	
	/**
	 * The cutoff is midnight 90 days back. Example: if it is now the afternoon of day 100, the
	 * cutoff is the start of day 10, and a reading at 00:00 on day 10 is rejected because the test
	 * is strictly greater.
	 */
	private boolean isEntryWithinLast90Days(long entryDateTime) {
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(
				 mMobilePlatformFactory.CreateDateTime(), null,
				0);
		calendarAdapter.AddDaysOfYear(-90);
		long dataInDate = calendarAdapter.GetDateWithOutTime()
				.GetTimeInMilliseconds();
		return entryDateTime > dataInDate;
	}

	/**
	 * Called by the view when a read fails; all handling is in ShowErrorIfDeviceNotFound.
	 */
	public void OnReadFailed() {
		ShowErrorIfDeviceNotFound();
	}

	/**
	 * Posts notification id 177 with no observer list. The launch-mode checks elsewhere decide
	 * whether this runs.
	 */
	public void PostNotification(){
		notificationCenter.PostNotification(177, null);
	}
	
	/**
	 * The first condition lists every launch mode except SETTINGS. The final else therefore
	 * handles settings mode and any unlisted value.
	 */
	public void ShowErrorIfDeviceNotFound() {
		String message = "";
		/*
		 * the device not found handling depends on the screen from where
		 * the sync with paired devices was launched
		 */
		if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_OTHER ||
				launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_BG_ELOG ||
				launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_BP_ELOG ||
				launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_WEIGHT_ELOG || 
				launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_METER ||
				launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_MONITOR ||
				launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_SCALE){
			
			// BP-related modes (OTHER, BP log, monitor sync) first try the separate BP sync when
			// such a monitor is paired, rather than reporting that nothing was found.
			view.SetPassivePeripheralsToNull();	
			if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_OTHER || 
					launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_BP_ELOG ||
					launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_MONITOR){
				// Codes passed to the view by mode: monitor sync 1004 (the pull is also stopped
				// here), BP log 1002, OTHER 1003.
				if(isEvolvBpMeterPaired()){
					
					if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_MONITOR){
						view.InitiateOmronBPSync(1004);	
						view.StopMeterDataPull();
					}else if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_BP_ELOG){
						view.InitiateOmronBPSync(1002);
					}
					
					else{
						view.InitiateOmronBPSync(1003);
					}
					
					
				}
				else{
					
					// With no such monitor, the not-found dialog is shown. Of the three modes that
					// reach this point, only OTHER posts notification 177.
					message = GetString("Meter_Sync_DEVICE_NOT_FOUND");
					view.ShowDeviceDetectionFailureDialog(message);
					if(launchMode != BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_MONITOR && 
							launchMode !=BelnovelPeripheralSyncController.LAUNCH_MODE_BP_ELOG)
					{
						this.PostNotification();
					}	
				}
				
			}
			else{
				// BG log, weight log, meter sync and scale sync show only the not-found dialog.
				message = GetString("Meter_Sync_DEVICE_NOT_FOUND");
					view.ShowDeviceDetectionFailureDialog(message);
					if(launchMode != BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_SCALE &&
							launchMode != BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_METER && 
							launchMode != BelnovelPeripheralSyncController.LAUNCH_MODE_BG_ELOG && 
							launchMode != BelnovelPeripheralSyncController.LAUNCH_MODE_WEIGHT_ELOG){
						this.PostNotification();
					}	
			}
		}
		else{
			// Settings mode shows the dialog and posts 177 only when no meter is paired.
			view.ShowDeviceDetectionFailureDialog(GetString("Meter_Sync_DEVICE_NOT_FOUND"));
			view.SetPassivePeripheralsToNull();	
			if(!HomeController.isAnyMeterPaired){
				this.PostNotification();
			}
		}
		// The data pull stops for these four modes. Monitor-sync mode stops it above only when the
		// separate BP sync starts.
		if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_OTHER || 
				launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_BG_ELOG ||
				launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_BP_ELOG ||
				launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_WEIGHT_ELOG){
			//Stop the data pull when no device was found
			if(view!=null){
				view.StopMeterDataPull();
			}
		}
	}

	/**
	 * Reads the paired BP monitors and reports whether any name contains the same filter text that
	 * loadBpMeterPeripherals excludes. An empty or null table gives false.
	 */
	private boolean isEvolvBpMeterPaired() {
		boolean isEvolvBpMeterPaired = false;
		IWDObjectList bpMeterLookUpDTOList = mMobilePlatformFactory.CreateWDObjectList();
		BPMeterListLookUpDAO meterListDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPMeterListLookUpDAO();
		IWDObjectList pairedDevices = meterListDao.Read(null, false); 		
		if(pairedDevices != null && pairedDevices.Count() > 0){
			for(int count = 0; count<pairedDevices.Count(); count++){
				BPMeterLookUpDTO meterLookUpDTO = (BPMeterLookUpDTO)(pairedDevices.GetItem(count));
				if(stringService.IsContains(meterLookUpDTO.Name, "Evolv")){
					bpMeterLookUpDTOList.AddItem(meterLookUpDTO);
				}	
			}
		}

		if(bpMeterLookUpDTOList.Count() > 0){
			isEvolvBpMeterPaired = true;
		}

		return isEvolvBpMeterPaired;
	}

	/**
	 * Finishes a BG sync. It stamps the device's last-sync time, then either saves the entries
	 * gathered by ElogBGSyncController and opens one, or reports that nothing was found. This
	 * method uses bgMeterLookUpDTO directly, so it relies on OnReadSuccess having resolved it.
	 */
	private void finishBgSync() {
		bgMeterLookUpDTO.LastSyncDateTime = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
		DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().
						GetDiabetesQueryEnricher().updateBGMeterLookUpDTO(bgMeterLookUpDTO);


		// The count is taken before SaveAllElogs, from the entries SaveBgEntryFromMeter accepted
		// during the loop.
		int elogsCount = elogBGSyncController.mSaveElogList.Count();
		if(elogsCount ==0){ //no entry found
			view.ShowDataSynStatusDialog(GetString("Meter_Sync_NO_DATA_FOUND"));
			handleNoEntriesSynced();
		}else{
			// Entries must be saved before the helper is asked for the entry to navigate to.
			elogBGSyncController.SaveAllElogs();			
			mLatestSyncedBGElogEntry = elogBGSyncController.getElogEntryToNavigateToElogEntryView();

			// When the helper picks no entry, the count dialog is shown and the same follow-up as
			// for an empty sync runs.
			if(mLatestSyncedBGElogEntry != null){
				postBgSyncNotification();

				navigateToBgElogEntry();
			}else{
				String message = getImportSuccessMessage(elogsCount);
				view.ShowDataSynStatusDialog(message);
				handleNoEntriesSynced();
			}
		}
	}

	/**
	 * Reuses an open entry controller by setting the entry and refreshing the view if it is
	 * loaded, then stops the pull. Otherwise it opens the log screen for the entry.
	 */
	private void navigateToBgElogEntry(){

		ElogEntryController latestElogEntryController = view.GetElogEntryController();

		if(latestElogEntryController!=null){
			latestElogEntryController.SetCurrentDMElogEntry(mLatestSyncedBGElogEntry, true, mLatestSyncedBGElogEntry.GetObservationDateTime());
			if (latestElogEntryController.IsViewLoaded()) {			
				latestElogEntryController.OnViewLoaded();
			}
			view.StopMeterDataPull();
		}else{
			view.ShowElogScreen(mLatestSyncedBGElogEntry);
		}	
	}

	/**
	 * Fills the shared success template: $bgcount becomes the number, and $s becomes "" for
	 * exactly 1 and "s" otherwise. Example: 1 entry gives "1" with no suffix, 5 entries give "5"
	 * with "s". The BP and weight branches use the same template.
	 */
	private String getImportSuccessMessage(int numOfEntries) {
		String message = GetString("Meter_Sync_DATA_IMPORT_SUCCESS");
		IStringService stringService = mMobilePlatformFactory.CreateStringService();
		String toReplace = stringService.GetStringValueOfInt(numOfEntries);
		message = stringService.ReplaceAll(message, "$bgcount", toReplace);
		if(numOfEntries==1){
			message = stringService.ReplaceAll(message, "$s", "");
		}else{
			message = stringService.ReplaceAll(message, "$s", "s");
		}
		
		return message;
	}

	/**
	 * Same rule as the other success paths: settings mode posts only when no meter is paired, and
	 * any other mode posts except meter sync and BG log.
	 */
	private void postBgSyncNotification() {
		if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SETTINGS){
			if(!HomeController.isAnyMeterPaired){
				notificationCenter.PostNotification(177, null);
			}
		}else 
			if((launchMode != BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_METER) &&
				(launchMode != BelnovelPeripheralSyncController.LAUNCH_MODE_BG_ELOG)){
			notificationCenter.PostNotification(177, null);
		}
	}

	/**
	 * Shared follow-up after a BG sync that ends on a dialog. It clears passive peripherals for
	 * BG-related and OTHER modes and may hand over to the separate BP sync.
	 */
	private void handleNoEntriesSynced(){
		//for the other, meter sync and BG elog launch modes an Evolv BP sync may be started
		if((launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_METER) ||
				(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_OTHER) ||
				launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_BG_ELOG)
		{							
			// For OTHER with such a monitor paired, the BP sync is started with code 1003.
			// Otherwise, among these three modes, only OTHER posts 177.
			view.SetPassivePeripheralsToNull();		
			if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_OTHER && isEvolvBpMeterPaired()){
				view.InitiateOmronBPSync(1003);
				view.StopMeterDataPull();
			}else{				
				if((launchMode != BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_METER) && 
						launchMode != BelnovelPeripheralSyncController.LAUNCH_MODE_BG_ELOG){
					this.PostNotification();
				}
			}
		}
		else{
			if(!HomeController.isAnyMeterPaired){
				this.PostNotification();
			}
		}	
		if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_OTHER ||
				launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_BG_ELOG){
			//Stop the data pull when no entry was synced
			if(view != null){
				view.StopMeterDataPull();
			}
		}
	}


	/**
	 * BP counterpart of SaveAndSendLastWeightSyncDateTime. It stamps the monitor's last-sync time,
	 * uploads and stores the queued entries, then opens the newest recent entry or shows a result
	 * dialog. Unlike the weight path, it uses bpMeterLookUpDTO with no null check.
	 */
	public void SaveAndSendLastBPSyncDateTime() {
		bpMeterLookUpDTO.LastSyncDateTime = mMobilePlatformFactory.CreateDateTime()
				.GetTimeInMilliseconds();
		DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().
					GetDiabetesQueryEnricher().updateBPMeterLookUpDTO(bpMeterLookUpDTO);

		sendBpEntries();	

		// The reuse-or-open logic mirrors navigateToBgElogEntry, using the BP entry controller.
		if(mLatestSyncedBPElogEntry != null){
			BPEntryController latestBPEntryController = view.GetBPElogEntryController();
			if(latestBPEntryController!=null){
				latestBPEntryController.SetCurrentBPEntry(mLatestSyncedBPElogEntry, true, 
						mLatestSyncedBPElogEntry.GetObservationDateTime());
				if (latestBPEntryController.IsViewLoaded()) {			
					latestBPEntryController.OnViewLoaded();
				}
				view.StopMeterDataPull();
			}else{
				view.ShowBPElogScreen(mLatestSyncedBPElogEntry);
			}

			if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SETTINGS){
				if(!HomeController.isAnyMeterPaired){
					this.PostNotification();
				}
			}else if(launchMode != BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_MONITOR &&
					launchMode != BelnovelPeripheralSyncController.LAUNCH_MODE_BP_ELOG){
				this.PostNotification();
			}
		}else{
			// Here there is no onboarding alert: a count of 0 always gives the plain no-data
			// dialog.
			int count = bpElogEntries.Count();
			if(count == 0){
				view.ShowDataSynStatusDialog(GetString("Meter_Sync_NO_DATA_FOUND"));				
			}else{
				String message = this.getImportSuccessMessage(count);
				view.ShowDataSynStatusDialog(message);
			}

			// The separate BP sync codes match ShowErrorIfDeviceNotFound: monitor sync 1004 (with
			// the pull stopped), BP log 1002, OTHER 1003.
			if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_MONITOR
					|| launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_OTHER ||
							launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_BP_ELOG){
				view.SetPassivePeripheralsToNull();	
				// Without such a monitor, only OTHER among these three modes posts 177.
				if(isEvolvBpMeterPaired()){
					if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_MONITOR){
						view.InitiateOmronBPSync(1004);
						view.StopMeterDataPull();
					}else if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_BP_ELOG){
						view.InitiateOmronBPSync(1002);
					}
					else{
					view.InitiateOmronBPSync(1003);
					}
				}else{

					if(launchMode != BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_MONITOR && 
							launchMode != BelnovelPeripheralSyncController.LAUNCH_MODE_BP_ELOG){
						this.PostNotification();
					}
				}
			}else{

				if(!HomeController.isAnyMeterPaired){
					this.PostNotification();
				}
			}if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_OTHER ||
					launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_BP_ELOG){
				//Stop the data pull when no entry was synced
				if(view!=null){
					view.StopMeterDataPull();
				}
			}
		}
	}

	/**
	 * Same batching as sendWeightEntries: deltas go to the server in bulk every 50 entries and
	 * after the last entry, and each entry is then written to the local BP store.
	 */
	private void sendBpEntries() {
		int bpEntriesSends = 1;
		IWDObjectList deltaBPEntryList = mMobilePlatformFactory.CreateWDObjectList();	
		for(int count = 0; count<bpElogEntries.Count(); count++){
			BPElogEntry bpElogEntry = (BPElogEntry)bpElogEntries.GetItem(count);

			addDeltaBPEntry(bpElogEntry, deltaBPEntryList);

			// The final flush resets the counter so the 50-entry branch does not send the same
			// items again.
			if(count==bpElogEntries.Count()-1){
				if(deltaBPEntryList.Count() > 0){
					netRequestQueuer.SendBulkBPElogEntryToServer(deltaBPEntryList);
					deltaBPEntryList.RemoveAll();
				}
				bpEntriesSends = 1;
			}

			// entries are sent to the server in batches of 50
			if(bpEntriesSends < 50)
				bpEntriesSends++;			
			else{
				bpEntriesSends = 1;
				if(deltaBPEntryList.Count() > 0){
					netRequestQueuer.SendBulkBPElogEntryToServer(deltaBPEntryList);
					deltaBPEntryList.RemoveAll();
				}				
			}

			BPQueuryEnricherFactoryLocator
					.GetBPQueryEnricherFactory().GetBPQueryEnricher()
					.AddBPElogEntryToDB(bpElogEntry, null);
			
		}
	}

	/**
	 * A null delta or a DomainException means the entry is stored locally but not included in the
	 * bulk upload.
	 */
	private void addDeltaBPEntry(BPElogEntry bpElogEntry, IWDObjectList deltaBPEntryList) {
		try{
			BPElogEntry deltaEntry = BPElogEntryService.GetDeltaBPElogEntryWithUpdatedStatusForEntry(bpElogEntry);
			if(deltaEntry != null){
				deltaBPEntryList.AddItem(deltaEntry);
			}
		}catch(DomainException de){
		
		}

	}

	/**
	 * Converts a scale value from kilograms to pounds with the Weight helper before the view shows
	 * it.
	 */
	public double OnWeightValueReceived(double value) {
		return Weight.GetConvertedWeightFromKgToLbs(value);
	}

	/**
	 * Converts a raw glucose value to the unit chosen for display through AppSupportResource.
	 */
	public double OnBGValueReceived(double bloodGlucoseValue){
		double glucoseInDisplayUnit;
		glucoseInDisplayUnit = AppSupportResource.GetConvertedBloodGlucose(bloodGlucoseValue);	

		return glucoseInDisplayUnit;
	}

	/**
	 * The application id 1 with application type 6 uses the sync-failed navigation; every other
	 * combination goes back to the previous view.
	 */
	public void OnOkButtonClick() {
		if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationId() == 1 &&
				mMobilePlatformFactory.GetApplicationType() == 6){
			view.SyncFailedNavigateToPreviousView();
		}
		else{
			view.NavigateToPreviousView();
		}

	}

	/**
	 * Posts notification 220 with an observer list that holds the single string form of 88.
	 */
	public void PostMonitorPairedNotification(){
		IStringList observer = mMobilePlatformFactory.CreateStringList();
		IStringService stringService = mMobilePlatformFactory.CreateStringService();
		observer.AddItem(stringService.GetStringValueOfInt(88));
		INotificationCenter notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		notificationCenter.PostNotification(220, observer);
	}
	
	/**
	 * Posts notification 229 with an observer list that holds the single string form of 93.
	 */
	public void PostScalePairedNotification(){
		IStringList observer = mMobilePlatformFactory.CreateStringList();
		IStringService stringService = mMobilePlatformFactory.CreateStringService();
		observer.AddItem(stringService.GetStringValueOfInt(93));
		INotificationCenter notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		notificationCenter.PostNotification(229, observer);
	}

	// quicksort of the BG readings by entry time, oldest first
	private IWDObjectList sortBgModelsByTime(IWDObjectList items, int firstIndex, int lastIndex){
		// Sorts in place and returns the same list. The recursion stops on ranges of fewer than
		// two items, and the pivot index is excluded from both halves.
		if (firstIndex < lastIndex)
		{
			int p = this.partitionBgModels(items, firstIndex, lastIndex);
			sortBgModelsByTime(items, firstIndex, p - 1);
			sortBgModelsByTime(items, p + 1, lastIndex);

		}
		return items;
	}

	/**
	 * Lomuto partition with the last item as pivot; items whose time is less than or equal to the
	 * pivot's move left. Example [5,2,8,3]: the pivot is 3, only 2 moves left giving [2,5,8,3],
	 * and the final swap gives [2,3,8,5] with 1 returned.
	 */
	int partitionBgModels(IWDObjectList items, int first, int last) {
		int pIndex = first - 1;
		BGMeterModel pivot = ((BGMeterModel)(items.GetItem(last)));

		for (int i = first; i < last; i++){
			// A swap is done by two ReplaceItemAtIndex calls, keeping the displaced item in
			// tempItem.
			if ( ((BGMeterModel)(items.GetItem(i))).mEntryTimeInMillies <=  pivot.mEntryTimeInMillies) {

				pIndex++;
				BGMeterModel tempItem = (BGMeterModel)(items.GetItem(pIndex));
				items.ReplaceItemAtIndex(items.GetItem(i), pIndex);
				items.ReplaceItemAtIndex(tempItem, i);
			}
		}
		// The pivot is moved to just after the last smaller-or-equal item, which is its sorted
		// position.
		pIndex++;
		BGMeterModel tempItem = (BGMeterModel)(items.GetItem(pIndex));
		items.ReplaceItemAtIndex(items.GetItem(last), pIndex);
		items.ReplaceItemAtIndex(tempItem, last);
		return pIndex;
	}

	/**
	 * The try-again choice only returns to the previous view; it does not start a new read here.
	 */
	public void OnSyncingFailedDialogTryAgainButtonClick() {
		view.NavigateToPreviousView();
	}

	
	/**
	 * Shows the help message in a dialog with an empty title, no button list and the close cross
	 * visible.
	 */
	public void OnSyncingFailedDialogCloseButtonClick() {
		String msg = this.GetNeedsHelpMessage();
		IDialogAttributes dialogAttribs = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("",
				msg, null);
		dialogAttribs.SetCrossImageToBeVisible(true);
		view.ShowNeedsHelpMessageView(dialogAttribs);
	}
	
	/**
	 * Passes the help text resource to the query enricher, which returns it together with customer
	 * care hours.
	 */
	public String GetNeedsHelpMessage(){
		return DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.GetCustomerCareHoursOfOperation(GetString("ForgotUsernamePasswordView_NEEDS_HELP_MSG"));
	}
	
	
	
	@Override
	public void OnDestroy() {
		// Clears the global flag first, then drops the view and the BG helper. Any later callback
		// then finds view null, which the null-guarded StopMeterDataPull calls allow for.
		HomeController.isBelnovelSyncGoingOn = false;
		view = null;
		elogBGSyncController.OnDestory();
		elogBGSyncController = null;
		super.OnDestroy();
	}
	
	
	/**
	 * Returns TAG as the class name reported to the Presenter base.
	 */
	@Override
	public String GetClassName() {
		return TAG;
	}
}
