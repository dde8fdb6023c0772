/*
 * Runs a glucose-meter pairing flow over Bluetooth as a presenter for its view. The meter type
 * comes either from a model string passed in at construction or from a feature-gated selection
 * list. The controller then steps the view through turn-on, settings and Bluetooth screens,
 * tracking the current step in mScreenNumber so the left and right buttons know where to go. Scan
 * results are kept in foundDevices, deduplicated by serial number and filtered by the chosen type.
 * On pairing success the meter is held in pendingMeter, the glucose unit may be changed, and
 * SaveDevices stores the meter at most once per instance, posts notifications and starts a sync.
 * The constructor registers notification listeners through OnCreate, and OnDestroy unregisters
 * them.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.BgMeterDataItem;
import com.selritra.mobile.diabetes.views.IConnectToOneTouchView;

/**
 * Presenter that also receives notification-center events, so it must stay registered only between
 * OnCreate and OnDestroy.
 */
public class ConnectToOneTouchController extends Presenter implements com.selritra.mobile.core.notification.INotificationListener {
    public static final String TAG = "ConnectToOneTouchController";
    /**
     * Model names matched against the launch model string and against each discovered meter's
     * ModelId.
     */
    public static final java.lang.String METER_MODEL_NAME_VERIO_FLEX_METER = "Verio Flex";
    public static final java.lang.String METER_MODEL_NAME_VERIO_REFLECT_METER = "Verio Reflect";

    /**
     * Step values stored in mScreenNumber; OnLeftBtnClick and OnRightBtnClick switch on them, and
     * steps they do not list are ignored.
     */
    public static final int SCREEN_SELECT_METER = 1;
    public static final int SCREEN_TURN_ON_METER = 2;
    public static final int SCREEN_VERIO_REFLECT_GO_TO_SETTINGS = 3;
    public static final int SCREEN_VERIO_REFLECT_GO_TO_BLUETOOTH = 4;
    public static final int SCREEN_TURN_ON_METER_BLUETOOTH = 5;
    public static final int SCREEN_DISCOVERING_METER = 6;
    public static final int SCREEN_FOUND_METER = 7;
    public static final int SCREEN_METER_NOT_FOUND = 8;
	public static final int SCREEN_CONNECTING_METER = 9;
	public static final int SCREEN_REFLECT_METER_SELECT_THE_SCREEN_LANGUAGE_OR_MAIN_MENU = 10;
	public static final int SCREEN_REFLECT_METER_CHOOSE_YOUR_LANGUAGE = 11;
	public static final int SCREEN_REFLECT_METER_SELECT_THE_SCREEN_NO_BLUETOOTH_OR_BLUETOOTH = 12;
    /**
     * Meter-type values compared with mCurrentMeterType; they are a separate set from the screen
     * numbers even where the numbers coincide, such as 6.
     */
    public static final int SELECT_PLUS_FLEX = 6;
    public static final int ULTRA_PLUS_FLEX_METER = 4;
    public static final int ULTRA_PLUS_REFLECT_METER = 5;

    public static final int VERIO_FLEX_METER = 1;
    public static final int VERIO_REFLECT_METER_MGDL = 2;
    public static final int VERIO_REFLECT_METER_MMOL  = 3;

    public static final int INTRO_NO_STEPS_COMPLETED = 1;
    public static final int INTRO_METER_STEP_COMPLETED = 2;
    public static final int INTRO_OTR_STEP_COMPLETED = 3;
    public static final int INTRO_ALL_STEPS_COMPLETED = 4;

    /**
     * Of these, only LAUNCH_MODE_ONBOARDING is tested in this controller; it shows the skip
     * button, hides the back button and changes cancel and skip handling.
     */
    public static final int LAUNCH_MODE_CAROUSEL = 1;
    public static final int LAUNCH_MODE_NOTIFICATION = 2;
    public static final int LAUNCH_MODE_SETTINGS = 3;
    public static final int LAUNCH_MODE_ONBOARDING = 4;
	
	private IConnectToOneTouchView view;
    private com.selritra.mobile.core.notification.INotificationCenter notificationCenter;

    private IStringService stringService;
    /**
     * Holds the BGMeterLookUpDTO results of the current scan, with no two sharing a serial number;
     * it is emptied when backing out of the discovering or found screens, so a rescan starts with
     * an empty list.
     */
    private com.selritra.framework.IWDObjectList foundDevices;

    /**
     * Set by OnMeterSelected and showTurnOnMeterScreen; it picks the screen texts, the filter in
     * OnDeviceFound and the fallback image in SaveDevices.
     */
    public int mCurrentMeterType;
    public int mScreenNumber;
    public int mSearchingForDeviceViewPreviousScreenNumber;
    public int mLaunchMode;
    
    /**
     * Rebuilt by each call to showMeterSelectionScreen; the index passed to OnMeterSelected refers
     * to positions in this list.
     */
    private IWDObjectList meterItems;
    /**
     * These four fields are filled by OnPairingSuccess and read later by SaveDevices and
     * applyBgUnitChange, because saving can be deferred behind the unit dialog or notification 67.
     */
    private com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO pendingMeter;
    private String meterImage;
    private int bgUnitId;
    private String meterModel;
    private boolean meterPaired;
    private boolean isOtrConnected;
    /**
     * Set on the first SaveDevices call that has a pending meter; after that, SaveDevices returns
     * at once.
     */
    private boolean devicesSaved;
    /**
     * Read only when notification 67 arrives: 6 completes the meter-pairing onboarding step, 12
     * completes the unit-of-measure step, and other values mark neither.
     */
    private int targetScreen;


    /**
     * A null model means the user picks the meter from a list; a non-null model goes straight to
     * the turn-on step for the matching type. OnCreate is invoked here, so listeners are
     * registered as soon as the controller exists.
     */
    public ConnectToOneTouchController(IConnectToOneTouchView view, final int launchMode, final String model, int targetScreen) {
        super(view);
        this.view = view;
        this.mLaunchMode = launchMode;
        this.meterModel = model;
        this.targetScreen = targetScreen;
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        // The notification center must be set before registerListeners runs at the end of this
        // method.
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        stringService = mMobilePlatformFactory.CreateStringService();
        foundDevices = mMobilePlatformFactory.CreateWDObjectList();

        meterItems = mMobilePlatformFactory.CreateWDObjectList();
        DiabetesQueryEnricher diabetesDataAccessor = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        PatientLookUpDTO patient = diabetesDataAccessor.GetPatient();

        // Only a stored value of exactly 1 counts as connected.
        this.isOtrConnected = (patient.ConnectedToOTR == 1);

        HomeController controller = view.GetHomeController();
        // If any one of the three pairing checks is true, the shared
        // HomeController.isAnyMeterPaired flag is set; this method never clears it.
        if (this.view.IsOTRMeterPaired() || controller.GetBaseController().IsBelnovelMeterPaired() || controller.GetBaseController().IsOmronEvolvMeterPaired()) {
            HomeController.isAnyMeterPaired = true;
            this.meterPaired = true;
        }
        this.registerListeners();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        // Without a model the user must choose a meter; with one, the type is derived from the
        // model text.
        if (meterModel == null) {
            //Render meter selection screen
            if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BG_METER_ORDER)) {
                if ((mLaunchMode == LAUNCH_MODE_ONBOARDING)) {
                    // The stored flag defaults to false when absent. Onboarding advances past this
                    // step only when the flag and completeMeterPairing() are both true; otherwise the selection
                    // screen is shown.
                    if(DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false).GetBoolean("Flag_ONETOUCH_METER_ORDER_SUCCESS", false) && BaseController.sOnboardingFlowManager.completeMeterPairing())
                    {
                        BaseController.sOnboardingFlowManager.NavigateToNextStep();
                    }else {
                        showMeterSelectionScreen();
                    }
                } else {
                    showMeterSelectionScreen();
                }
            } else {
                showMeterSelectionScreen();
            }
        } else {
            // Models that match none of the known names map to 0
            int meterType = 0;
            // Checks run in order and the first match wins; most are substring tests, but "Ultra
            // Plus Flex Meter" must match exactly. Example: "Verio Reflect Meter" contains "Verio
            // Reflect", so the type is 2, or 3 when the patient's CountryId is 2.
            if (this.stringService.IsContains(meterModel, METER_MODEL_NAME_VERIO_FLEX_METER)) {
                meterType = VERIO_FLEX_METER;
            } else if (stringService.IsContains(meterModel, METER_MODEL_NAME_VERIO_REFLECT_METER)) {
                meterType = VERIO_REFLECT_METER_MGDL;
                DiabetesQueryEnricher diabetesDataAccessor = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
                PatientLookUpDTO patient = diabetesDataAccessor.GetPatient();
                if (null != patient) {
                    // CountryId 2 selects the mmol/L variant; any other country, or a missing
                    // patient, keeps mg/dL.
                    meterType = (patient.CountryId == 2 ? VERIO_REFLECT_METER_MMOL: VERIO_REFLECT_METER_MGDL );
                }
            }
            else if(meterModel.equals("Ultra Plus Flex Meter")){
                meterType = ULTRA_PLUS_FLEX_METER;
            }else if(stringService.IsContains(meterModel, "Select Plus Flex")){
                meterType = SELECT_PLUS_FLEX;
            }else if(stringService.IsContains(meterModel, "Ultra Plus Reflect")){
                meterType = ULTRA_PLUS_REFLECT_METER;
            }
            // A type of 0 reaches the final else branch of getTurnOnMeterText, so it shows the
            // Verio Reflect turn-on text.
            showTurnOnMeterScreen(meterType);
        }
    }

    public void OnMeterSelected(final int index) {
        // The item's type is stored before the screen is shown; showTurnOnMeterScreen then assigns
        // the same value again.
        this.mCurrentMeterType = ((BgMeterDataItem)meterItems.GetItem(index)).mMeterType;
        showTurnOnMeterScreen(mCurrentMeterType);
    }

    /**
     * Off prompts the user to enable phone Bluetooth; on shows a loading state and enters
     * discovery, which starts the scan.
     */
    public void OnBluetoothStatusUpdate(final boolean isBtOn) {
        if (!isBtOn) {
            view.ShowPhoneBluetoothTurnOnOption();
        } else {
            view.ShowLoadingScreen();
            this.enterScreen(SCREEN_DISCOVERING_METER);
        }
    }
	
	public void OnRightBtnClick()
	{
		// Forward navigation. Verio Flex goes from turn-on straight to the meter-Bluetooth step,
		// while every other type first passes through the settings and Bluetooth guide steps. On
		// the Bluetooth step, the phone's Bluetooth state is checked next.
		switch (this.mScreenNumber)
		{
			case SCREEN_TURN_ON_METER:
				if (this.mCurrentMeterType == VERIO_FLEX_METER) {
                    this.showBluetoothTurnOnScreen(mCurrentMeterType);
				} else {
					this.showGoToSettingsStep();
				}
			    break;
            case SCREEN_VERIO_REFLECT_GO_TO_SETTINGS:
                this.showGoToBluetoothStep();
                break;
            case SCREEN_VERIO_REFLECT_GO_TO_BLUETOOTH:
                this.showBluetoothTurnOnScreen(mCurrentMeterType);
                break;
            case SCREEN_TURN_ON_METER_BLUETOOTH:
                this.view.CheckForPhoneBluetoothStatus();
                break;
		}
	}
	
	public void OnLeftBtnClick()
	{
		// Back navigation mirrors the forward order; a step not listed here does nothing.
		switch (this.mScreenNumber)
		{
			case SCREEN_SELECT_METER:
				this.view.ShowPreviousAcitivty();
				
			break;
			case SCREEN_TURN_ON_METER:
				
				// When launched with a model, or when the list had only one meter so selection was
				// skipped, back leaves the activity instead of reopening a one-item list.
				if(null!= this.meterModel)
				{
					this.view.ShowPreviousAcitivty();
				}
				else if(this.meterItems.Count()>1)
				{
					showMeterSelectionScreen();
				}
				else
				{
					this.view.ShowPreviousAcitivty();
				}
			break;
			
            case SCREEN_VERIO_REFLECT_GO_TO_SETTINGS:
                this.showTurnOnMeterScreen(mCurrentMeterType);
                break;
			case SCREEN_VERIO_REFLECT_GO_TO_BLUETOOTH:
                this.showGoToSettingsStep();
                break;
			case SCREEN_TURN_ON_METER_BLUETOOTH:
				if (this.mCurrentMeterType == VERIO_FLEX_METER) {
					this.showTurnOnMeterScreen(mCurrentMeterType);
				} else{
	                this.showGoToBluetoothStep();
	            }
				break;
			// Discovery and found-meter share the same reset: the results are cleared and the scan
			// stopped before returning to the Bluetooth step.
			case SCREEN_FOUND_METER:
			case SCREEN_DISCOVERING_METER:
				this.foundDevices.RemoveAll();
				view.StopScan();
				this.showBluetoothTurnOnScreen(mCurrentMeterType);
				
				break;
            // Back is ignored while connecting.
            case SCREEN_CONNECTING_METER:
                return;
		}
	}

    /**
     * The scan stops before connecting, and the connecting step is recorded so back presses are
     * ignored from now on.
     */
    public void OnPairMeterButtonClick(int type) {
        view.StopScan();
        this.mScreenNumber = SCREEN_CONNECTING_METER;
        view.ShowConnectingMeterScreen(this.GetString("bluetooth_CONNECT_METER_TEXT"), type);
    }

    /**
     * A serial number already in the list returns early with no view update. Otherwise the meter
     * is added only if its ModelId fits mCurrentMeterType, and the view is refreshed with the
     * whole list either way. Example: type 4 with ModelId "Verio Flex" is added, because the Ultra
     * Plus Flex case also matches that exact name.
     */
    public void OnDeviceFound(final com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO meter) {
        if (this.isDeviceFound(meter.SerialNumber) == false) {
            // Verio Flex, Ultra Plus Flex or Select Plus Flex
            if (
                (mCurrentMeterType == VERIO_FLEX_METER && this.stringService.IsEqual(meter.ModelId, METER_MODEL_NAME_VERIO_FLEX_METER)) ||
                        (mCurrentMeterType == ULTRA_PLUS_FLEX_METER && this.stringService.IsEqual(meter.ModelId, METER_MODEL_NAME_VERIO_FLEX_METER)) ||
                        (mCurrentMeterType == SELECT_PLUS_FLEX && this.stringService.IsContains(meter.ModelId, "Select Plus Flex"))
                ) {
                foundDevices.AddItem(meter);

            // Verio Reflect or Ultra Plus Reflect
            } else if (((mCurrentMeterType == VERIO_REFLECT_METER_MGDL || mCurrentMeterType == VERIO_REFLECT_METER_MMOL) && this.stringService.IsEqual(meter.ModelId, METER_MODEL_NAME_VERIO_REFLECT_METER)) ||
                    mCurrentMeterType == ULTRA_PLUS_REFLECT_METER && this.stringService.IsContains(meter.ModelId, "Ultra Plus Reflect")) {
                foundDevices.AddItem(meter);
            }

        } else {
            return;
        }

        view.ShowScannedDeviceScreen(foundDevices);
    }

    /**
     * Any result moves to the found-meter step; an empty list opens the not-found dialog.
     */
    public void OnScanCompleted() {
        view.StopScan();
        if (foundDevices.Count() > 0) {
            this.enterScreen(SCREEN_FOUND_METER);
        } else {
            this.showNoMeterFoundDialog();
        }
    }

    private void showNoMeterFoundDialog() {
        String title = this.GetString("NO_METER_FOUND_LBL");
        String message = this.GetString("LBL_UNABLE_TO_DISCOVER_METER");

        // The buttons are added in order: try-again first, cancel second.
        IStringList buttons = this.mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(this.GetString("global_label_TRY_AGAIN"));
        buttons.AddItem(this.GetString("LBL_CANCEL"));

        IDialogAttributes dialog = this.mMobilePlatformFactory.CreateDialogAttributes(title, message, buttons);
        dialog.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

        view.ShowNoMeterFoundDialog(dialog);
    }

    /**
     * With a launch model, retry returns to that model's turn-on step; otherwise it rebuilds the
     * selection list, which may itself jump to turn-on if only Verio Flex is offered.
     */
    public void OnNoMeterFoundRetryButtonClick() {
        if (this.meterModel != null) {
            this.showTurnOnMeterScreen(this.mCurrentMeterType);
        } else {
            this.showMeterSelectionScreen();
        }
    }

    /**
     * During onboarding, cancel returns to meter selection instead of leaving the screen.
     */
    public void OnNoMeterFoundCancelButtonClick() {

        if (this.mLaunchMode == LAUNCH_MODE_ONBOARDING) {
            this.showMeterSelectionScreen();
        } else {
            this.view.ShowPreviousAcitivty();
        }
    }

    /**
     * OnScanCompleted runs first, so the scan is stopped and the found-meter step or the not-found
     * dialog is shown beneath the error dialog, which has a single OK button.
     */
    public void OnPairingFailed(String message) {
        this.OnScanCompleted();
        String title = this.GetString("global_label_ERROR");
        IStringList buttons = this.mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(this.GetString("global_label_OK"));
        IDialogAttributes dialog = this.mMobilePlatformFactory.CreateDialogAttributes(title, message, buttons);
        dialog.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowErrorDialog(dialog);
    }

    /**
     * The meter, image and unit are stored before branching because both paths may need them
     * later. Only patients with CountryId 38 get the unit check; all others save at once and keep
     * their unit.
     */
    public void OnPairingSuccess(final com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO meter, final String meterImage, int meterUom) {
        this.pendingMeter = meter;
        this.meterImage = meterImage;
        this.bgUnitId = meterUom;
        DiabetesQueryEnricher diabetesDataAccessor = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        PatientLookUpDTO patient = diabetesDataAccessor.GetPatient();

        if (patient.CountryId == 38) {
            this.checkBgUnitChange(meterUom);
        } else {
            this.SaveDevices();
        }
    }

    private void checkBgUnitChange(final int meterUom) {
        // The meter's unit is compared with the app's current unit id; the dialog appears only
        // when they differ.
        if (AppSupportResource.GetBgUnitId() != meterUom) {

            String meterUomStr = GetString("ElogEntryView_BLOOD_GLUCOSE_UNIT");
            // Unit id 17 gets the mmol/L label; any other value keeps the default label read just
            // above.
            if (meterUom == 17) {
                meterUomStr = GetString("BG_UNIT_MMOL_PER_L");
            }

            String content = GetString("LBL_METER_UOM_CHANGE_INFO_DIALOG");
            content = stringService.ReplaceAll(content, "$currentmeteruom", meterUomStr);

            IStringList buttons = this.mMobilePlatformFactory.CreateStringList();
            buttons.AddItem(this.GetString("global_label_OK"));
            buttons.AddItem(this.GetString("LBL_CANCEL"));
            // The dialog has an empty title, with OK first and Cancel second.
            IDialogAttributes dialog = this.mMobilePlatformFactory.CreateDialogAttributes("", content, buttons);
            dialog.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
            this.view.ShowUomUpdateConfirmationDialog(dialog);
        } else {
            // The current unit already is the meter's, so nothing is applied before SaveDevices
            // reads it to pick the image and the MeterType.
            this.SaveDevices();
        }
    }

    /**
     * This applies the new unit but does not call SaveDevices; the pending meter stays held until
     * SaveDevices runs, for example on notification 67.
     */
    public void OnBGUomChangeConfirmationDialogOKButtonClick() {
        this.applyBgUnitChange();
    }

    /**
     * Goes home; this handler does not save the pending meter.
     */
    public void OnBGUomChangeConfirmationDialogCancelButtonClick() {
        this.view.NavigateToHomeScreen();
    }

    /**
     * The patient's unit and the app-wide unit are both set before the repositories are cleaned.
     * The update time is stamped after cleaning and before the patient is saved, so the local
     * record and the queued server update carry the same patient.
     */
    private void applyBgUnitChange() {
        DiabetesQueryEnricher diabetesDataAccessor = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        PatientLookUpDTO patient = diabetesDataAccessor.GetPatient();
        IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();

        patient.BgUomID = bgUnitId;
        AppSupportResource.SetBgUnitId(patient.BgUomID);
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRepositoriesCleaner().CleanRepositoriesOnBgUnitChange();
        patient.UpdatedDateTime = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
        diabetesDataAccessor.SavePatient(patient);
        queuer.QueuePatientProfileUpdateRequest(patient);
    }

    public void SaveDevices() {

        // The saved flag is set only after a pending meter is confirmed, so a call made before
        // pairing success does not block the later real save.
        if (this.devicesSaved) return;
        if (null == this.pendingMeter) return;
        this.devicesSaved = true;

        DiabetesQueryEnricher enricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

        // An existing record with the same serial number supplies its BgIndex, so re-pairing a
        // known meter keeps that index.
        BGMeterLookUpDTO meterLookUp = enricher.getBGMeterLookUpDTO(pendingMeter.SerialNumber);
        // This local string service shadows the field for the image check; the MeterType checks
        // below use the field.
        IStringService stringService = this.mMobilePlatformFactory.CreateStringService();

        if (meterLookUp != null) {
            pendingMeter.BgIndex = meterLookUp.BgIndex;
        }

        // An image supplied at pairing wins. Otherwise Verio Flex uses the first file when the
        // unit id is 1 and the "-ca" file for any other unit, and every other type falls back to
        // the reflect image.
        if (false == stringService.IsNullOrEmpty(meterImage)) {
            pendingMeter.Image =  meterImage;
        } else {

            if(mCurrentMeterType == VERIO_FLEX_METER) {
                if(AppSupportResource.GetBgUnitId() == 1) {
                    pendingMeter.Image = "verio_flex.png";
                } else {
                    pendingMeter.Image = "verio_flex-ca.png";
                }
            } else {
                pendingMeter.Image = "verio_reflect.png";
            }
        }
        // MeterType comes from an exact ModelId match, and for Verio Reflect also from the app's
        // current unit text, so a unit change applied earlier decides between 6 and 7. A ModelId
        // matching none of these keeps its existing MeterType.
        if (this.stringService.IsEqual(pendingMeter.ModelId, METER_MODEL_NAME_VERIO_FLEX_METER)) {
            pendingMeter.MeterType = 4;
        } else if (this.stringService.IsEqual(pendingMeter.ModelId, METER_MODEL_NAME_VERIO_REFLECT_METER) && this.stringService.IsEqual(AppSupportResource.GetBgUnit(), this.mMobilePlatformFactory.GetResourceProvider().GetString("BG_UNIT_MG_PER_DL"))) {
            pendingMeter.MeterType = 6;
        } else if (this.stringService.IsEqual(pendingMeter.ModelId, METER_MODEL_NAME_VERIO_REFLECT_METER) && this.stringService.IsEqual(AppSupportResource.GetBgUnit(), this.mMobilePlatformFactory.GetResourceProvider().GetString("BG_UNIT_MMOL_PER_L"))) {
            pendingMeter.MeterType = 7;
        } else if (this.stringService.IsEqual(pendingMeter.ModelId, "Ultra Plus Flex Meter")) {
          pendingMeter.MeterType = 10;
        } else if (this.stringService.IsEqual(pendingMeter.ModelId, "Ultra Plus Reflect Meter")) {
            pendingMeter.MeterType = 12;
        } else if(this.stringService.IsEqual(pendingMeter.ModelId, "Select Plus Flex Meter")) {
            pendingMeter.MeterType = 11;
        }
        // The record is persisted before the notifications and the sync request, so anything they
        // trigger reads the updated meter.
        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().updateBGMeterLookUpDTO(pendingMeter);

        IStringList array = mMobilePlatformFactory.CreateStringList();
        array.AddItem(stringService.GetStringValueOfInt(51));
        this.mMobilePlatformFactory.GetNotificationCenter().PostNotification(230, array);

        IStringList bgParringArray = mMobilePlatformFactory.CreateStringList();
        bgParringArray.AddItem(stringService.GetStringValueOfInt(92));
        this.mMobilePlatformFactory.GetNotificationCenter().PostNotification(228, bgParringArray);
        postRulesNotification();
        view.InitiateMeterDataSync(2, 102);
    }

    private void postRulesNotification() {
        // Posts notification 335 with a dictionary whose "Rules_List" key holds a one-item int
        // list containing 11.
        IStringWDObjectDictionary ruleListParam = mMobilePlatformFactory.CreateStringWDObjectDictionary();
        com.selritra.framework.IIntList meterTypeList = mMobilePlatformFactory.CreateIntList();
        meterTypeList.AddItem(11);
        ruleListParam.AddItem("Rules_List", meterTypeList);
        mMobilePlatformFactory.GetNotificationCenter().PostNotification(335, ruleListParam);
    }

    @Override
    public void OnDestroy() {
        // Listeners must be unregistered while notificationCenter is still set. After view is
        // cleared, any later call into this presenter that uses the view would throw a
        // NullPointerException.
        this.unregisterListeners();
        this.notificationCenter = null;
        this.view = null;
        this.stringService = null;
        super.OnDestroy();
    }

    public void OnSkipButtonClick() {
        if (mLaunchMode == LAUNCH_MODE_ONBOARDING) {
            // During onboarding the flow advances when skipMeterPairing() is true and otherwise goes home. Every
            // other launch mode goes home.
            if(BaseController.sOnboardingFlowManager.skipMeterPairing()) {
                BaseController.sOnboardingFlowManager.NavigateToNextStep();
            }else{
                this.view.NavigateToHomeScreen();
            }
        } else {
            this.view.NavigateToHomeScreen();
        }
    }

    public void OnINeedMeterButtonClick() {
        this.view.NavigateToSelectMeterToOrderView();
    }


    /**
     * For Verio Flex the returned text is the template with its placeholder replaced by the
     * translated unit label, not a lookup result; every other type is looked up through GetString.
     * Example: unit id 1 substitutes the mg/dL label, any other id the mmol/L label. Types not
     * listed, such as 0, 2 or 3, get the Verio Reflect text.
     */
    private String getTurnOnMeterText(int meterType) {
        String meterText = null;
        if (meterType == VERIO_FLEX_METER) { // VERIO FLEX METER
            if (AppSupportResource.GetBgUnitId() == 1) {
                meterText = "verio_flex_meter_image_to_turn_on_meter_$UNIT_OF_MEASUREMENT";
                String uom = GetString("UnitOfMeasurement_MG_PER_DL");
                meterText = stringService.ReplaceAll(meterText, "$UNIT_OF_MEASUREMENT", uom);
            } else {
                meterText = "verio_flex_meter_image_to_turn_on_meter_$UNIT_OF_MEASUREMENT";
                String uom = GetString("UnitOfMeasurement_MMOL_PER_L");
                meterText = stringService.ReplaceAll(meterText, "$UNIT_OF_MEASUREMENT", uom);
            }
        } else if (meterType == ULTRA_PLUS_FLEX_METER) {
            meterText = GetString("meter_ultra_plus_flex_bton_mg");

        } else if (meterType == SELECT_PLUS_FLEX) {
            meterText = GetString("meter_selectplus_flex_bton_mg_history");

        } else if (meterType == ULTRA_PLUS_REFLECT_METER) {
            meterText = GetString("meter_ultraplus_reflect_screen_on");

        } else { // VERIO REFLECT METER
            meterText = GetString("verio_reflect_meter_turn_on_meter");
        }
        return meterText;
    }

    /**
     * Linear scan comparing serial numbers through the string service; an empty list returns
     * false.
     */
    private boolean isDeviceFound(final String serialNumber)
    {
        int i=0;
        int itemCount = foundDevices.Count();
        for(i=0;i<itemCount;i++)
        {
            BGMeterLookUpDTO device = (BGMeterLookUpDTO)this.foundDevices.GetItem(i);
            if(this.stringService.IsEqual(device.SerialNumber, serialNumber))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The type is stored here as well, so every path into the turn-on step keeps mCurrentMeterType
     * in sync.
     */
    private void showTurnOnMeterScreen(int meterType) {
        this.mScreenNumber = SCREEN_TURN_ON_METER;
        mCurrentMeterType = meterType;
        String body = getTurnOnMeterText(this.mCurrentMeterType);

        view.ShowMeterBluetoothSettingScreen(GetString("JNJ_METER_PAIRING_TURN_ON_METER_TITLE"), GetString("JNJ_METER_PAIRING_TURN_ON_METER_DESCRIPTION"), body);
        if (this.mLaunchMode == LAUNCH_MODE_ONBOARDING) {
            this.view.ShowMeterPairingSkipButton();
            this.view.HideMeterPairingBackButton();
        }
        // Application type 3 or 1 shows the logout warning again each time this step is displayed.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3 || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1)
            this.showLogoutWarning();

    }
	
	/**
	 * Title and description depend on the type; a type matching no branch, such as 0, leaves both
	 * null when they are passed to the view.
	 */
	private void showBluetoothTurnOnScreen(int meterType)
    {
        this.mScreenNumber = SCREEN_TURN_ON_METER_BLUETOOTH;
        String description = null;
        String title = null;
        if (meterType == VERIO_FLEX_METER) {
            if(AppSupportResource.GetBgUnitId() == 1) {
                description = stringService.ReplaceAll("verio_flex_meter_image_to_turn_on_bluetooth_$UNIT_OF_MEASUREMENT", "$UNIT_OF_MEASUREMENT", GetString("UnitOfMeasurement_MG_PER_DL"));
            } else {
                description = stringService.ReplaceAll("verio_flex_meter_image_to_turn_on_bluetooth_$UNIT_OF_MEASUREMENT", "$UNIT_OF_MEASUREMENT", GetString("UnitOfMeasurement_MMOL_PER_L"));
            }
            title = GetString("JNJ_METER_PAIRING_TURN_ON_METER_BLUETOOTH_DESCRIPTION");

        } else if (meterType == ULTRA_PLUS_FLEX_METER) {
            description = GetString("meter_ultra_plus_flex_bthighlighted_mg_24hr");
            title = GetString("JNJ_METER_PAIRING_TURN_ON_METER_BLUETOOTH_DESCRIPTION");

        } else if (meterType == SELECT_PLUS_FLEX) {
            description = GetString("meter_selectplus_flex_bthighlighted_mg_24hr");
            title = GetString("JNJ_METER_PAIRING_TURN_ON_METER_BLUETOOTH_DESCRIPTION");

        } else if (meterType == ULTRA_PLUS_REFLECT_METER) {
            description = GetString("meter_ultraplus_reflect_screen_bluetooth_on");
            title = GetString("JNJ_VERIO_REFLECT_TURN_ON_BLUETOOTH_DESCRIPTION");

        } else if (meterType == VERIO_REFLECT_METER_MGDL || meterType == VERIO_REFLECT_METER_MMOL) {
            description = GetString("verio_reflect_meter_turn_on_bluetooth");
            title = GetString("JNJ_VERIO_REFLECT_TURN_ON_BLUETOOTH_DESCRIPTION");
        }


        this.view.ShowMeterBluetoothSettingScreen(GetString("JNJ_METER_PAIRING_TURN_ON_METER_BLUETOOTH_TITLE"), title, description);
        if (this.mLaunchMode == LAUNCH_MODE_ONBOARDING) {
            this.view.ShowMeterPairingSkipButton();
            this.view.HideMeterPairingBackButton();
        }
    }

	
	/**
	 * Only discovery and found-meter have display work here; any other value just records the
	 * step. Discovery also starts the scan, and found-meter reuses the same view method with the
	 * detected-meters text.
	 */
	private void enterScreen(int screen)
	{
		this.mScreenNumber = screen;
		
		switch (this.mScreenNumber) {
		case SCREEN_DISCOVERING_METER:
			view.ShowDiscoveringMeterScreen(GetString("bluetooth_DISCOVER_METER_TEXT"));
			view.InitiateScan();
			break;
		case SCREEN_FOUND_METER:
			view.ShowDiscoveringMeterScreen(GetString("bluetooth_DETECTED_METERS"));
			break;
		}
	}

    private void showGoToBluetoothStep() {
        mScreenNumber = SCREEN_VERIO_REFLECT_GO_TO_BLUETOOTH;
		view.ShowGoToBluetoothScreen();
        if (this.mLaunchMode == LAUNCH_MODE_ONBOARDING) {
            this.view.HideMeterPairingBackButton();
            this.view.ShowMeterPairingSkipButton();
        }
	}
	
	private void showGoToSettingsStep()
	{
		this.mScreenNumber = SCREEN_VERIO_REFLECT_GO_TO_SETTINGS;
		view.ShowGoToSettingsScreen();
        if (this.mLaunchMode == LAUNCH_MODE_ONBOARDING) {
            this.view.HideMeterPairingBackButton();
            this.view.ShowMeterPairingSkipButton();
        }
	}
	
	/**
	 * The list is rebuilt on each call. Verio Flex is always first and the others follow in a
	 * fixed feature-gated order, which fixes the indexes OnMeterSelected receives. Example: with
	 * the mg/dL Reflect and Ultra Plus Flex flags on, the list is Flex, Reflect, Ultra Plus Flex,
	 * so index 2 selects type 4.
	 */
	private void showMeterSelectionScreen() {
        if (null != this.meterItems && this.meterItems.Count() > 0) {
            this.meterItems.RemoveAll();
        }
		this.mScreenNumber = SCREEN_SELECT_METER;
        // Add Verio Flex meter
		BgMeterDataItem item = new BgMeterDataItem(this.getTurnOnMeterText(VERIO_FLEX_METER), VERIO_FLEX_METER);
		this.meterItems.AddItem(item);
        // Add Verio Reflect meter MGDL
        if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.ONE_TOUCH_VERIO_REFLECT_MGDL)) {
            item = new BgMeterDataItem(GetString("verio_reflect_meter"), VERIO_REFLECT_METER_MGDL);
            this.meterItems.AddItem(item);
        }
        // Add Verio Reflect meter MMOL
        if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.ONE_TOUCH_VERIO_REFLECT_MMOL)) {
            item = new BgMeterDataItem(GetString("verio_reflect_meter"), VERIO_REFLECT_METER_MMOL);
            this.meterItems.AddItem(item);
        }

        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.ONE_TOUCH_SELECT_PLUS_FLEX)) {
            item = new BgMeterDataItem(GetString("meter_selectplus_flex_bton_mg_history"), SELECT_PLUS_FLEX);
            this.meterItems.AddItem(item);
        }
        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.ONE_TOUCH_ULTRA_PLUS_FLEX)) {
            item = new BgMeterDataItem(GetString("meter_ultra_plus_flex_bton_mg"), ULTRA_PLUS_FLEX_METER);
            this.meterItems.AddItem(item);
        }
        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.ONE_TOUCH_ULTRA_PLUS_REFLECT)){

            item = new BgMeterDataItem(GetString("meter_ultraplus_reflect_screen_choose"), ULTRA_PLUS_REFLECT_METER);
            this.meterItems.AddItem(item);
        }

        // With only Verio Flex in the list there is nothing to choose, so the turn-on step for
        // Verio Flex is shown directly.
        if (this.meterItems.Count()>1) {
            // The second argument is true only when meter ordering is enabled and the flow is
            // onboarding.
            if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BG_METER_ORDER) && mLaunchMode == LAUNCH_MODE_ONBOARDING) {
                view.ShowSelectMeterScreen(meterItems, true);
            }else{
                view.ShowSelectMeterScreen(meterItems, false);
            }
            if (this.mLaunchMode == LAUNCH_MODE_ONBOARDING) {
                this.view.HideMeterPairingBackButton();
                this.view.ShowMeterPairingSkipButton();
            }
        }else{
            showTurnOnMeterScreen(VERIO_FLEX_METER);
        }
	}

    /**
     * The two image options change meaning by step: on step 12 left means no Bluetooth and right
     * means Bluetooth; on any other step left means language and right means main menu.
     */
    public void OnSelectTheScreenWhatYouSeeViewLeftImageOptionClick() {
        if(mScreenNumber == SCREEN_REFLECT_METER_SELECT_THE_SCREEN_NO_BLUETOOTH_OR_BLUETOOTH){
            OnNoBlutoothOptionSelect();
        }else{
            OnLanguageOptionSelect();
        }
    }

    public void OnSelectTheScreenWhatYouSeeViewRightImageOptionClick() {
        if(mScreenNumber == SCREEN_REFLECT_METER_SELECT_THE_SCREEN_NO_BLUETOOTH_OR_BLUETOOTH){
            OnBluetoothOptionsSelect();
        }else{
            OnMainMenuOptionSelect();
        }
    }
    /**
     * The same string is passed as both of the first two arguments, along with a fixed image name.
     */
    public void OnLanguageOptionSelect() {
        this.mScreenNumber = SCREEN_REFLECT_METER_CHOOSE_YOUR_LANGUAGE;
        view.ShowGoToChooseYourLanguageScreen(GetString("JNJ_REFLECT_METER_CHOOSE_LANGUAGE_SCREEN_TEXT"), GetString("JNJ_REFLECT_METER_CHOOSE_LANGUAGE_SCREEN_TEXT"), GetString("JNJ_REFLECT_METER_CHOOSE_YOUR_LANGUAGE_SCREEN_DESCRIPTION"), "reflect_skeleton_language");
    }

    /**
     * Goes to the settings step without the onboarding skip and back-button changes that
     * showGoToSettingsStep makes.
     */
    public void OnMainMenuOptionSelect() {
        this.mScreenNumber = SCREEN_VERIO_REFLECT_GO_TO_SETTINGS;
        view.ShowGoToSettingsScreen();
    }

    public void OnNoBlutoothOptionSelect() {
        showGoToBluetoothStep();
    }

    /**
     * Records step 12 as the step before searching, then asks the view to check phone Bluetooth.
     */
    public void OnBluetoothOptionsSelect() {
        mSearchingForDeviceViewPreviousScreenNumber = SCREEN_REFLECT_METER_SELECT_THE_SCREEN_NO_BLUETOOTH_OR_BLUETOOTH;
        view.CheckForPhoneBluetoothStatus();
    }

    public void OnBackButtonPressed() {
    	if(!BaseController.sOnboardingFlowManager.IsOnboardingComplete()){
    		
    	}
    }

    private void showLogoutWarning()
    {
        String title = this.GetString("logout_attention_title");
        String message = this.GetString("logout_attention_message");
        // The $PRODUCT placeholder in the message is replaced with the application-name string;
        // the dialog has only an OK button.
        message = stringService.ReplaceAll(message, "$PRODUCT", this.GetString("global_label_APPLICATION_NAME"));
        IStringList buttons = this.mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(this.GetString("global_label_OK"));
        IDialogAttributes dialog = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(title, message, buttons);
        dialog.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        this.view.showInformationalLogoutMessage(dialog);
    }



    /**
     * Every id registered here must also be unregistered in unregisterListeners, which OnDestroy
     * calls.
     */
    private void registerListeners() {
        this.notificationCenter.RegisterNotificationListener(67, this);
        this.notificationCenter.RegisterNotificationListener(68, this);
    }

    private void unregisterListeners() {
        this.notificationCenter.UnRegisterNotificationListener(67, this);
        this.notificationCenter.UnRegisterNotificationListener(68, this);
    }

    @Override
    public void OnNotificationEvent(int notificationId, IWDObject notificationParams) {
        // Only id 67 is handled. SaveDevices does nothing if no meter is pending or it already
        // saved, and the onboarding navigation flag is then set from targetScreen.
        if (notificationId == 67) {
            OnboardingFlowManager host = BaseController.sOnboardingFlowManager;
            SaveDevices();
            if (targetScreen == 6)
                OnboardingFlowManager.sIsNavigationPending = host.completeMeterPairing();
            else if (targetScreen == 12)
                OnboardingFlowManager.sIsNavigationPending = host.completeBgUnitOfMeasure();
        }
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
