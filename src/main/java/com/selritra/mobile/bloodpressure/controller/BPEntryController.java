/*
 * Drives the blood pressure entry screen. The constructor runs OnCreate and then
 * SetCurrentBPEntry, so services exist before an entry is created or cloned. OnViewLoaded then
 * fills the view from mCurrentBPEntry, chooses which intro dialog to show and starts loading the
 * log book for the observation day. The date buttons, the picker and the measurement type picker
 * change mCurrentBPEntry and the measurementType field. OnSaveButtonClick turns the view's text
 * fields into a BloodPressure, closes the screen when nothing changed, and otherwise runs the
 * feedback flow and posts notifications. The presenter listens for notification 219 and for log
 * book collection changes, and OnDestroy unregisters both.
 */
package com.selritra.mobile.bloodpressure.controller;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.bloodpressure.elog.BloodPressure;
import com.selritra.domain.bloodpressure.elog.feedback.BloodPressureFeedback;
import com.selritra.domain.bloodpressure.elog.service.BPElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.bloodpressure.view.IBPEntryView;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.asynctask.IListModelChangeListener;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.controllers.NotesController;
import com.selritra.mobile.diabetes.controllers.OnboardingFlowManager;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.TargetItemDTO;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModelCollection;

/**
 * Presenter for the entry view; it also receives log book list-model callbacks and
 * notification-center events.
 */
public class BPEntryController extends Presenter implements
		IListModelChangeListener, INotificationListener {
	public static final String TAG = "BPEntryController";

	private IBPEntryView view;
	private IStringService stringService;

	private DiabetesQueryEnricher queryEnricher;
	private ITimeZoneProvider timeZoneProvider;
	/**
	 * Filled in OnViewLoaded with two labels in picker order, self-measured at index 0 and
	 * HCP-measured at index 1, which matches the index constants below.
	 */
	private IStringList measurementTypeList;
	private FlagManagerLookUpDTO flagManager;
	private DataAccessObjectFactory dataAccessObjectFactory;
	private IFormatDataType formatDataType;

	/**
	 * measurementTypeIndex is the picker position and measurementType is the stored code, 1 for
	 * self-measured or 2 for HCP. Every setter changes both together, and applyBloodPressureInput
	 * copies measurementType into the new BloodPressure.
	 */
	private int measurementTypeIndex;
	private int measurementType;

	/**
	 * The collection comes from the elog cache. logBookModel is the model for the observation day,
	 * set by loadLogBookModelForDate or, once loading finishes, by OnChangesEnd.
	 */
	private LogBookModelCollection logBookModelCollection;
	private LogBookModel logBookModel;

	private INotificationCenter notificationCenter;
	/**
	 * In edit mode mOriginalBPEntry is the entry passed in and mCurrentBPEntry is its deep clone,
	 * so saving can compare the two. For a new entry mOriginalBPEntry stays null.
	 */
	public BPElogEntry mOriginalBPEntry;
	public BPElogEntry mCurrentBPEntry;

	private NotesController notesController;

	public static final int MEASUREMENT_TYPE_SELF_RECORDED_INDEX = 0;
	public static final int MEASUREMENT_TYPE_DOCTOR_RECORDED_INDEX = 1;

	/**
	 * OnCreate must run first, because createNewBPEntry in SetCurrentBPEntry uses queryEnricher,
	 * which OnCreate sets.
	 */
	public BPEntryController(IBPEntryView view, BPElogEntry currentBPEntry,
			boolean isToBeEdited, IDateTime dateTime) {
		super(view);
		this.view = view;
		OnCreate();
		SetCurrentBPEntry(currentBPEntry, isToBeEdited, dateTime);
	}

	/**
	 * Gets the platform services, registers for notification 219, reads the stored flag manager
	 * and subscribes to the cached log book collection. Every other method depends on these
	 * fields.
	 */
	@Override
	public void OnCreate() {
		super.OnCreate();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		notificationCenter.RegisterNotificationListener(219, this);
		stringService = mMobilePlatformFactory.CreateStringService();
		formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		queryEnricher = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		timeZoneProvider = mMobilePlatformFactory.GetTimeZoneProvider();
		measurementTypeList = mMobilePlatformFactory.CreateStringList();
		dataAccessObjectFactory = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory();
		flagManager = dataAccessObjectFactory.getFlagManagerLookUpDAO().Read(
				null, false);

		logBookModelCollection = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getElogCache()
				.GetLogBookModelCollection();
		logBookModelCollection.AddListModelChangeListener(this);
	}

	/**
	 * Sets the title, shows at most one first-time dialog, loads the notes controller, date, time,
	 * values and measurement type into the view, locks fields for device readings, and starts the
	 * log book load.
	 */
	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		view.SetTitle(GetString("BP_ENTRY_TITLE_LABEL"));

		// Without an entry only the title is set, so none of the fields below are filled.
		if (mCurrentBPEntry == null)
			return;

		IWDObjectList bpMeterList = dataAccessObjectFactory
				.getBPMeterListLookUpDAO().Read(null, false);

		boolean bpTargetFlag = flagManager.GetBoolean(
				"Flag_IS_BP_TARGET_RANGE_SHOWN", false);
		boolean conMonFlag = flagManager.GetBoolean(
				"FLAG_IS_CONNECT_BP_MONITOR_SHOWN_FIRST_TIME",
				false);

		// When any BP meter is stored, both first-time flags are set and no dialog appears.
		// Otherwise the target intro is shown first. The connect-monitor dialog appears on a later
		// load, or right after the intro's Record button.
		if (bpMeterList != null && bpMeterList.Count() > 0) {
			flagManager.PutBoolean("Flag_IS_BP_TARGET_RANGE_SHOWN",
					true);
			flagManager.PutBoolean(
					"FLAG_IS_CONNECT_BP_MONITOR_SHOWN_FIRST_TIME",
					true);
		} else if (!bpTargetFlag) {
			queryEnricher.GetPatient();
			String bpIntroTxt = GetString("BP_INTRODUCTION_SCREEN_LABEL");
			IWDObjectList targetList = queryEnricher
					.GetTargetId(9);
			String targetItem = "";

			// The target list must hold exactly three items. Item 0 is used when the application
			// type is 3 or 1 and the country code is CA, and item 1 otherwise. With any other
			// count "$Target" is replaced by an empty string.
			if (targetList != null && targetList.Count() == 3) {
				if (((mMobilePlatformFactory.GetApplicationType() == 3 || mMobilePlatformFactory
						.GetApplicationType() == 1) && stringService
						.IsEqual(AppSupportResource.GetCountryCode(), "CA"))) {

					targetItem = ((TargetItemDTO) targetList.GetItem(0)).DisplayName;
				} else {
					targetItem = ((TargetItemDTO) targetList.GetItem(1)).DisplayName;
				}
			}
			bpIntroTxt = stringService.ReplaceAll(bpIntroTxt, "$Target",
					targetItem);

			view.ShowBPTargetInfoView(bpIntroTxt);
			flagManager.PutBoolean("Flag_IS_BP_TARGET_RANGE_SHOWN",
					true);
		} else if (!conMonFlag) {

			view.ShowConnectBPMonitorDialog(
					GetString("CONNECT_BP_MONITOR_DIALOG_HEADER_LABEL"),
					GetString("CONNECT_BP_MONITOR_DIALOG_BODY_LABEL"),
					"connect_bp_monitor_prompt_header",
					"connect_bp_monitor_prompt_body");
			flagManager.PutBoolean(
					"FLAG_IS_CONNECT_BP_MONITOR_SHOWN_FIRST_TIME",
					true);
		}

		// Limits each input field to three characters, so the largest value a user can type is
		// 999.
		view.SetMaxInputLength(3);
		// The notes presenter comes from the notes subview and is registered once as a component
		// controller, so repeated loads do not add it twice.
		notesController = (NotesController) view.GetNotesView().GetPresenter();
		if (!IsComponentControllerAlreadyAdded(notesController))
			AddToComponentControllerList(notesController);

		updateDateTimeDisplay();

		measurementTypeList
				.AddItem(GetString("BP_ENTRY_MEASUREMENT_TYPE_SELF_MEASURED"));
		measurementTypeList
				.AddItem(GetString("BP_ENTRY_MEASUREMENT_TYPE_HCP_MEASURED"));

		// New entries default to self-measured. An edit entry with a stored type of 1 or 2
		// overrides this, and any other stored type keeps the default.
		measurementTypeIndex = MEASUREMENT_TYPE_SELF_RECORDED_INDEX;
		measurementType = 1;

		if (mCurrentBPEntry.IsEditEntry()) {
			BloodPressure bp = mCurrentBPEntry.GetBloodPressure();

			if (bp != null) {
				if (bp.GetMeasurementType() == 1) {
					measurementTypeIndex = MEASUREMENT_TYPE_SELF_RECORDED_INDEX;
					measurementType = 1;
					view.SetMeasurementTypeValue(GetString("BP_ENTRY_MEASUREMENT_TYPE_SELF_MEASURED"));
				} else if (bp.GetMeasurementType() == 2) {
					measurementTypeIndex = MEASUREMENT_TYPE_DOCTOR_RECORDED_INDEX;
					measurementType = 2;
					view.SetMeasurementTypeValue(GetString("BP_ENTRY_MEASUREMENT_TYPE_HCP_MEASURED"));
				}

				// Values of zero mean "not entered" and leave the field blank.
				if (mCurrentBPEntry.GetBloodPressure().GetDiastolic() > 0)
					view.SetDiastolicBPValue(stringService
							.GetStringValueOfInt(mCurrentBPEntry
									.GetBloodPressure().GetDiastolic()));
				if (mCurrentBPEntry.GetBloodPressure().GetSystolic() > 0)
					view.SetSystolicBPValue(stringService
							.GetStringValueOfInt(mCurrentBPEntry
									.GetBloodPressure().GetSystolic()));
				if (mCurrentBPEntry.GetBloodPressure().GetHeartRate() > 0)
					view.SetHeartRateValue(stringService
							.GetStringValueOfInt(mCurrentBPEntry
									.GetBloodPressure().GetHeartRate()));
			}
		}

		view.ShowMeasurementTypePicker(measurementTypeList, measurementTypeIndex);

		// A record whose source is not editable, or which has a nonzero meter type, is locked.
		// Date, time and BP fields are disabled and the type is forced to self-measured. The pulse
		// field stays enabled only for meter type 5.
		if (mCurrentBPEntry.GetBloodPressure() != null) {
			int meter_Type = mCurrentBPEntry.GetBloodPressure().GetMeterType();

			if (!AppSupportResource.IsRecordEditable(mCurrentBPEntry
					.GetSourceType())
					|| (0 != meter_Type)) {

				if (5 != meter_Type)
					view.DisablePulseRateTextField();
				view.ShowBPMeterIcon(meter_Type);
				view.DisableDateAndTimeView();
				view.DisableBPTextFields();
				measurementTypeIndex = MEASUREMENT_TYPE_SELF_RECORDED_INDEX;
				measurementType = 1;
				view.ShowMeasurementTypePicker(measurementTypeList, measurementTypeIndex);
				view.SetAndDisableMeasurementTypeField(GetString("BP_ENTRY_MEASUREMENT_TYPE_SELF_MEASURED"));
			}
		}
		// check for Evolv Meter or Omron Meter Paired button
		if (!hasNonEvolvBPMeter()
				&& !view.GetHomeController().IsOmronEvolvMeterPaired())
			view.HideSyncWithMonitorView();
		else
			view.ShowSyncWithMonitorView();

		// Must run after mCurrentBPEntry has its final observation date, because the log book day
		// is derived from it.
		loadLogBookModelForDate();
	}

	/**
	 * While any sync flow runs, this only shows a wait dialog. Otherwise a stored non-Evolv meter
	 * opens the Belnovel sync view with arguments 7 and 2, and if there is none the Omron view
	 * opens with 1004.
	 */
	public void OnSyncWithMonitorButtonClick() {
		if (HomeController.isAnySyncFlowGoingOn()) {
			showSyncGoingOnDialog();
		} else {
			if (hasNonEvolvBPMeter())
				view.LaunchBelnovelSyncView(7, 2);
			else
				view.LaunchOmronBPSyncView(1004);
		}
	}

	/**
	 * In edit mode the given entry becomes the original and its clone becomes the current entry. A
	 * second call (isRefresh) also reloads the notes controller and re-subscribes to a fresh
	 * collection from the cache. In new mode the given entry is used as is, or one is created at
	 * dateTime when it is null. mOriginalBPEntry is not changed in new mode.
	 */
	public void SetCurrentBPEntry(BPElogEntry bpElogEntry, boolean isEdit,
			IDateTime dateTime) {
		if (isEdit) {

			boolean isRefresh = false;
			if (mCurrentBPEntry != null)
				isRefresh = true;

			mOriginalBPEntry = bpElogEntry;
			// Cloning keeps edits off the original, so CompareEntity in OnSaveButtonClick can
			// detect whether anything changed.
			mCurrentBPEntry = (BPElogEntry) mOriginalBPEntry.DeepCloneEntity();
			mCurrentBPEntry.SetEditEntry(true);
			mOriginalBPEntry.SetEditEntry(true);

			if (notesController != null) {
				notesController.OnCreate();
				notesController.OnViewLoaded();
			}

			// The old collection is unsubscribed before the cache's current one is fetched, so
			// this presenter never listens to two collections.
			if (isRefresh) {
				logBookModelCollection.RemoveListModelChangeListener(this);

				logBookModelCollection = DataAccessObjectFactoryLocator
						.getDataAccessObjectFactory().getElogCache()
						.GetLogBookModelCollection();
				logBookModelCollection.AddListModelChangeListener(this);
			}
		} else {
			if (bpElogEntry != null) {
				mCurrentBPEntry = bpElogEntry;
			} else {
				mCurrentBPEntry = createNewBPEntry(dateTime);
			}
		}
	}

	/**
	 * The picker is bounded below by LoadDateTimeLowerBoundInMillies and above by the current
	 * time. The first argument is 1 here and 2 in OnEditTimeClick.
	 */
	public void OnEditDateClick() {
		view.ShowDateTimePicker(1,
				mCurrentBPEntry.GetObservationDateTime(), null, 0,
				LoadDateTimeLowerBoundInMillies(),
				LoadMaxAllowedDateTimeForPicker());
	}

	public void OnEditTimeClick() {
		view.ShowDateTimePicker(2,
				mCurrentBPEntry.GetObservationDateTime(), null, 0,
				LoadDateTimeLowerBoundInMillies(),
				LoadMaxAllowedDateTimeForPicker());
	}

	/**
	 * The day is shifted with a calendar in the entry's own time zone, so day boundaries follow
	 * that zone rather than the device's.
	 */
	public void OnPreviousDateClick() {
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory
				.CreateCalendarAdapter(
						mCurrentBPEntry.GetObservationDateTime(),
						mCurrentBPEntry.GetTimeZoneId(),
						mCurrentBPEntry.GetTimeZoneOffsetInMinutes());

		calendarAdapter.AddDaysOfYear(-1);
		updateObservationDateTime(calendarAdapter.GetDateTime());
	}

	/**
	 * updateObservationDateTime clamps future results. For example, today at 10:00 moved one day
	 * ahead becomes the current time, not tomorrow at 10:00.
	 */
	public void OnNextDateClick() {
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory
				.CreateCalendarAdapter(
						mCurrentBPEntry.GetObservationDateTime(),
						mCurrentBPEntry.GetTimeZoneId(),
						mCurrentBPEntry.GetTimeZoneOffsetInMinutes());

		calendarAdapter.AddDaysOfYear(1);
		updateObservationDateTime(calendarAdapter.GetDateTime());
	}

	/**
	 * The picker result in milliseconds goes through the same clamp and display refresh as the
	 * arrow buttons.
	 */
	public void OnDateTimeSetButtonClick(long selectedDateTimeInMillis) {
		IDateTime dateTime = mMobilePlatformFactory
				.CreateDateTime(selectedDateTimeInMillis);

		updateObservationDateTime(dateTime);
	}

	/**
	 * Indexes other than 0 and 1 leave the state unchanged. A reading from a meter (meter type not
	 * 0) is always forced back to self-measured and the field is disabled, whatever was picked.
	 */
	public void OnMeasurementTypeSelect(int selectedIndex) {
		if (selectedIndex == MEASUREMENT_TYPE_SELF_RECORDED_INDEX) {
			measurementTypeIndex = selectedIndex;
			measurementType = 1;
			view.SetMeasurementTypeValue(GetString("BP_ENTRY_MEASUREMENT_TYPE_SELF_MEASURED"));
		} else if (selectedIndex == MEASUREMENT_TYPE_DOCTOR_RECORDED_INDEX) {
			measurementTypeIndex = selectedIndex;
			measurementType = 2;
			view.SetMeasurementTypeValue(GetString("BP_ENTRY_MEASUREMENT_TYPE_HCP_MEASURED"));
		}
		if ((mCurrentBPEntry.GetBloodPressure() != null)
				&& (mCurrentBPEntry.GetBloodPressure().GetMeterType() != 0)) {

			measurementTypeIndex = MEASUREMENT_TYPE_SELF_RECORDED_INDEX;
			measurementType = 1;
			view.SetAndDisableMeasurementTypeField(GetString("BP_ENTRY_MEASUREMENT_TYPE_SELF_MEASURED"));
		}
	}

	/**
	 * The order of steps matters. Input is parsed first, and a parse error stops the save with an
	 * error already shown. The note is then written to the current entry. An unchanged edit with
	 * no pending feedback, or an empty new entry, just closes the view. Otherwise feedback runs,
	 * new entries post the rules notification, and notification 221 is posted with the string form
	 * of 89.
	 */
	public void OnSaveButtonClick() {
		if (mCurrentBPEntry == null)
			return;
		if (!applyBloodPressureInput())
			return;

		// The notes presenter must point at this entry, or the free-text note would be stored on a
		// different entry.
		if (notesController.mCurrentElogEntry != mCurrentBPEntry)
			notesController.mCurrentElogEntry = mCurrentBPEntry;
		notesController.SetFreeTextNote();

		// For edits, CompareEntity true means no change. The screen still goes on to feedback when
		// shouldShowFeedback says feedback has not been shown yet.
		if (mCurrentBPEntry.IsEditEntry()) {
			if (mOriginalBPEntry.CompareEntity(mCurrentBPEntry)
					&& !shouldShowFeedback(mCurrentBPEntry)) {
				view.RemoveBPEntryView();
				return;
			}
		} else {
			if (BPElogEntryService.IsBPElogEntryEmpty(mCurrentBPEntry)) {
				view.RemoveBPEntryView();
				return;
			}
		}
		CallFeedBack();

		if (!mCurrentBPEntry.IsEditEntry())
			postBPEntryNotification();
		IStringList stringList = mMobilePlatformFactory.CreateStringList();
		stringList.AddItem(mMobilePlatformFactory.CreateStringService()
				.GetStringValueOfInt(89));
		mMobilePlatformFactory.GetNotificationCenter().PostNotification(
				221,
				stringList);
	}

	/**
	 * Posts key 335 with a dictionary holding a Rules_List of one value (22) and the saved entry
	 * under Elog_Data. OnSaveButtonClick calls it only for new entries.
	 */
	private void postBPEntryNotification() {
		IStringWDObjectDictionary stringWDObjectDictionary = mMobilePlatformFactory
				.CreateStringWDObjectDictionary();

		IIntList rulesForBPEntry = mMobilePlatformFactory.CreateIntList();
		rulesForBPEntry.AddItem(22);
		stringWDObjectDictionary.AddItem(
				"Rules_List",
				rulesForBPEntry);
		stringWDObjectDictionary.AddItem(
				"Elog_Data",
				mCurrentBPEntry);
		mMobilePlatformFactory
				.GetNotificationCenter()
				.PostNotification(
						335,
						stringWDObjectDictionary);
	}

	/**
	 * The note text is stored even on cancel. During onboarding, when OnElogEntrySkip returns
	 * true, the flow moves to its next step instead of closing the view.
	 */
	public void OnCancelButtonClick() {
		notesController.SetFreeTextNote();

		OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;

		if (!onboardingFlowManager.IsOnboardingComplete()
				&& onboardingFlowManager.OnElogEntrySkip()) {
			onboardingFlowManager.NavigateToNextStep();
		} else {
			view.RemoveBPEntryView();
		}
	}

	/**
	 * Adds the user's current time zone offset to the stored date of birth. For example, an offset
	 * of -300 minutes gives DateOfBirth minus 18,000,000 ms.
	 */
	public long LoadDateTimeLowerBoundInMillies() {
		PatientLookUpDTO patientDetails = queryEnricher.GetPatient();
		int timezoneOffsetInMinutes = timeZoneProvider
				.GetTimeZoneOffsetInMinutesForUserTimeZone(mMobilePlatformFactory
						.CreateDateTime());
		return patientDetails.DateOfBirth
				+ (timezoneOffsetInMinutes * 60 * 1000);
	}

	public long LoadMaxAllowedDateTimeForPicker() {
		IDateTime dateTime = mMobilePlatformFactory.CreateDateTime();
		return dateTime.GetTimeInMilliseconds();
	}

	/**
	 * Both entries are handed to the view's feedback controller. For a new entry the original is
	 * null.
	 */
	public void CallFeedBack() {
		BPFeedbackVisitorController controller = view
				.GetBPFeedBackVisitorController();
		controller.SetCurrentElogEntry(mCurrentBPEntry);
		controller.SetOriginalElogEntry(mOriginalBPEntry);

		controller.SetFeedbackMessageVisitor(view.GetBPFeedBackMessageVisitor());
		controller.CallFeedbackFlow();
	}

	public void OnConnectBPMonitorDialogConnectButtonClick() {
		view.NavigateToBPMonitorListView(2);
	}

	public void OnConnectBPMonitorDialogSkipButtonClick() {
		view.HideConnectBPMonitorDialog();
	}

	@Override
	public void OnChangesBegin() {
	}

	/**
	 * When the day's model was still missing at load time, it is looked up after the collection
	 * changes. The observation date is formatted as MM/dd/yyyy in the entry's zone and parsed back
	 * as UTC midnight, the same key loadLogBookModelForDate builds. For example, 23:30 on 03/05 at
	 * UTC-5 maps to 03/05 00:00 UTC.
	 */
	@Override
	public void OnChangesEnd() {
		if (logBookModel == null) {
			IDateTime origDate = mCurrentBPEntry.GetObservationDateTime();
			int timezoneOffset = mCurrentBPEntry.GetTimeZoneOffsetInMinutes();
			String timezoneId = mCurrentBPEntry.GetTimeZoneId();
			String dateString = formatDataType.FormatDateTime(origDate,
					"MM/dd/yyyy", timezoneId, timezoneOffset);

			IDateTime localDate = formatDataType.FormatStringToDateTime(
					dateString, "MM/dd/yyyy", "UTC", 0);
			logBookModel = logBookModelCollection.GetLogBookModel(localDate);
		}
	}

	@Override
	public void OnNoItemFound() {

	}

	@Override
	public void OnNoChangeMade() {

	}

	@Override
	public void OnAddListModelObject(IWDObject object) {
	}

	@Override
	public void OnUpdateAddListModelObject(IWDObject object) {
	}

	/**
	 * Both listeners are removed before the fields are nulled, so no callback reaches a cleared
	 * presenter.
	 */
	@Override
	public void OnDestroy() {
		notificationCenter.UnRegisterNotificationListener(219, this);
		logBookModelCollection.RemoveListModelChangeListener(this);
		view = null;
		mCurrentBPEntry = null;
		mOriginalBPEntry = null;
		stringService = null;
		timeZoneProvider = null;
		formatDataType = null;
		super.OnDestroy();
	}

	/**
	 * Always reports the model as not ready.
	 */
	@Override
	public boolean IsModelReady() {
		return false;
	}

	/**
	 * Events are ignored while destroying. Key 219 starts data syncing only when none of the three
	 * HomeController sync flags is set.
	 */
	@Override
	public void OnNotificationEvent(int notificationKey, IWDObject object) {
		if (mIsDestroying)
			return;

		switch (notificationKey) {
		case 219:
			if (!HomeController.isOTRSyncGoingOn
					&& !HomeController.isBelnovelSyncGoingOn
					&& !HomeController.isOmronCuffSyncGoingOn) {
				view.StartDataSyncing();
			}
			break;
		}
	}

	/**
	 * After the intro closes, the connect-monitor dialog is shown once, guarded by the same flag
	 * OnViewLoaded uses.
	 */
	public void OnBPIntroductionViewRecordButtonClicked() {
		view.HideBPIntroductionDialog();
		boolean conMonFlag = flagManager.GetBoolean(
				"FLAG_IS_CONNECT_BP_MONITOR_SHOWN_FIRST_TIME",
				false);
		if (!conMonFlag) {
			view.ShowConnectBPMonitorDialog(
					GetString("CONNECT_BP_MONITOR_DIALOG_HEADER_LABEL"),
					GetString("CONNECT_BP_MONITOR_DIALOG_BODY_LABEL"),
					"connect_bp_monitor_prompt_header",
					"connect_bp_monitor_prompt_body");
			flagManager.PutBoolean(
					"FLAG_IS_CONNECT_BP_MONITOR_SHOWN_FIRST_TIME",
					true);
		}
	}

	/**
	 * Prompts when GetDifferenceInSeconds between system time and the observation time returns 60
	 * or more. The message's $date and $time are filled in the entry's zone, and the dialog has
	 * Yes and No buttons.
	 */
	public void ShowTimeSyncPopIfRequired() {
		IDateTime systemTime = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime();
		IDateTime observationDateTime = mCurrentBPEntry
				.GetObservationDateTime();
		if (systemTime.GetDifferenceInSeconds(observationDateTime) >= 60L) {
			int timeZoneOffset = mCurrentBPEntry.GetTimeZoneOffsetInMinutes();
			String timeZoneId = mCurrentBPEntry.GetTimeZoneId();
			String mmmD = formatDataType.FormatDateTime(observationDateTime,
					GetString("MMM_d_Date"), timeZoneId, timeZoneOffset);
			String timeDisplay = formatDataType.FormatDateTime(
					observationDateTime, GetString("GTIME_h_mm_a"),
					timeZoneId, timeZoneOffset);
			String alertMessage = GetString("ADD_Entry_Tme_Stamp_Message");
			alertMessage = stringService.ReplaceAll(alertMessage, "$date",
					mmmD);
			alertMessage = stringService.ReplaceAll(alertMessage, "$time",
					timeDisplay);

			IStringList buttonTitles = mMobilePlatformFactory
					.CreateStringList();
			buttonTitles.AddItem(GetString("global_label_YES"));
			buttonTitles.AddItem(GetString("global_label_NO"));

			IDialogAttributes timeStampWarning = mMobilePlatformFactory
					.CreateDialogAttributes("", alertMessage, buttonTitles);
			timeStampWarning.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
			view.ShowTimeStampSyncPopup(timeStampWarning);
		}
	}

	/**
	 * Moves the observation to the current time, using the same clamp and display refresh as the
	 * other date changes.
	 */
	public void UpdateLatestObservationDateTime() {
		IDateTime nowUTC = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime();
		updateObservationDateTime(nowUTC);
	}

	/**
	 * Clears the BP fields in the view and then shows a left-aligned failure dialog with a single
	 * OK button.
	 */
	private void showInvalidBloodPressureError(long startTimeInMillis) {

		view.ResetBloodPressureItems();
		String alertMessage = GetString("MSG_ERROR_INVALID_BP");

		IStringList buttonTitles = mMobilePlatformFactory.CreateStringList();
		buttonTitles.AddItem(GetString("global_label_OK"));
		IDialogAttributes errorBox = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDialogAttributes("",
						alertMessage, buttonTitles);
		errorBox.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		errorBox.SetDialogBackgroundImage("failure_dialog_background_image");
		errorBox.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowInvalidBloodPressureError(errorBox);
	}

	/**
	 * Empty fields count as 0, and a non-numeric field makes ParseInt throw InvalidDataException,
	 * which shows the error and returns false with the entry untouched. For example, "120", "" and
	 * "" give systolic 120, diastolic 0 and heart rate 0, and a new BloodPressure is built. If all
	 * three fields are 0 and the clearing case does not apply, the entry keeps its previous
	 * BloodPressure.
	 */
	private boolean applyBloodPressureInput() {
		PatientLookUpDTO patientLookUp = this.queryEnricher.GetPatient();
		int bloodPressureSystolic;
		int bloodPressureDiastolic;
		int heartRate;
		try {
			if (stringService.GetStringLength(view.GetSystolicBPValue()) > 0) {
				bloodPressureSystolic = stringService
						.ParseInt(view.GetSystolicBPValue());
			} else {
				bloodPressureSystolic = 0;
			}
			if (stringService.GetStringLength(view.GetDiastolicBPValue()) > 0) {
				bloodPressureDiastolic = stringService
						.ParseInt(view.GetDiastolicBPValue());
			} else {
				bloodPressureDiastolic = 0;
			}
			if (stringService.GetStringLength(view.GetHeartRateValue()) > 0) {
				heartRate = stringService.ParseInt(view.GetHeartRateValue());
			} else {
				heartRate = 0;
			}
			// checks if values were cleared from the user
			if (mOriginalBPEntry != null
					&& mOriginalBPEntry.GetBloodPressure() != null
					&& mCurrentBPEntry != null
					&& mCurrentBPEntry.GetBloodPressure() != null
					&& mOriginalBPEntry.GetBloodPressure().GetSystolic() != 0
					&& bloodPressureSystolic == 0
					&& mOriginalBPEntry.GetBloodPressure().GetDiastolic() != 0
					&& bloodPressureDiastolic == 0) {
				mCurrentBPEntry.SetBloodPressure(null);
			}
			// checks if any of the three fields has a value
			else if (bloodPressureSystolic != 0 || bloodPressureDiastolic != 0
					|| heartRate != 0) {
				BloodPressure bpDO = new BloodPressure(
					patientLookUp.PatientId,
					mCurrentBPEntry.GetObservationDateTime(),
					mCurrentBPEntry.GetCreatedBy(),
					1,
					mCurrentBPEntry.GetTimeZoneOffsetInMinutes(),
					mCurrentBPEntry.GetTimeZoneId(), measurementType,
					bloodPressureSystolic, bloodPressureDiastolic, heartRate);
				// The new object keeps the entry id and edit flag, and it carries over the meter
				// type and feedback-shown flag from the previous reading. Without this, a device
				// reading would lose its lock and feedback would repeat. The entry time is set to
				// now on each save.
				bpDO.SetEntryId(mCurrentBPEntry.GetEntryId());
				bpDO.SetEntryDateTime(mMobilePlatformFactory.CreateDateTime());
				bpDO.SetEditEntry(mCurrentBPEntry.IsEditEntry());
				if (mCurrentBPEntry.GetBloodPressure() != null) {
					bpDO.SetMeterType(mCurrentBPEntry.GetBloodPressure()
							.GetMeterType());
					bpDO.SetFeedbackShown(mCurrentBPEntry.GetBloodPressure()
							.IsFeedbackShown());
				}
				mCurrentBPEntry.SetBloodPressure(bpDO);
			}
		} catch (InvalidDataException exception) {
			showInvalidBloodPressureError(patientLookUp.PatientId);
			return false;
		}
		return true;
	}

	/**
	 * Returns true only when feedback applies to the reading and has not been shown yet.
	 * DomainObjectNotFoundException counts as no feedback.
	 */
	private boolean shouldShowFeedback(BPElogEntry bpLogEntry) {
		boolean showFeedback = false;

		BloodPressureFeedback bpFeedback = new BloodPressureFeedback(
				bpLogEntry.GetBloodPressure());
		try {
			if (bpFeedback.IsFeedbackApplicable()
					&& !bpLogEntry.GetBloodPressure().IsFeedbackShown()) {
				showFeedback = true;
			}
		} catch (DomainObjectNotFoundException e) {
			showFeedback = false;
		}
		return showFeedback;
	}

	/**
	 * A centered dialog with only an OK button, shown while another sync runs.
	 */
	private void showSyncGoingOnDialog() {
		String alertMess = GetString("background_sync_going_on_wait_text");
		IStringList buttoms = mMobilePlatformFactory.CreateStringList();

		buttoms.AddItem(GetString("global_label_OK"));
		IDialogAttributes att = mMobilePlatformFactory.CreateDialogAttributes(
				null, alertMess, buttoms);

		att.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowSyncGoingOnDialog(att);
	}

	/**
	 * Reads the stored meter list and counts meters whose name does not contain "Evolv" and whose
	 * Status is not 3. It returns true when at least one such meter is found, and false for a null
	 * or empty list.
	 */
	private boolean hasNonEvolvBPMeter() {
		IWDObjectList bpMeters = mMobilePlatformFactory.CreateWDObjectList();
		IStringService stringService = mMobilePlatformFactory
				.CreateStringService();
		IWDObjectList bpMeterList = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getBPMeterListLookUpDAO()
				.Read(null, false);

		if (bpMeterList != null && bpMeterList.Count() > 0) {
			for (int index = 0; index < bpMeterList.Count(); index++) {
				BPMeterLookUpDTO meter = (BPMeterLookUpDTO) bpMeterList
						.GetItem(index);
				if (!stringService.IsContains(meter.Name, "Evolv")
						&& meter.Status != 3)
					bpMeters.AddItem(meter);
			}
		}
		return bpMeters.Count() > 0;
	}

	/**
	 * Copies the year, month and day of the observation, as seen in the entry's zone, into a UTC
	 * calendar and takes midnight. The range end is 86,400,000 ms (24 hours) later. A load starts
	 * only when the model is missing or not ready, and OnChangesEnd picks up the result.
	 */
	private void loadLogBookModelForDate() {
		ICalendarAdapter selectedDateAdapter = mMobilePlatformFactory
				.CreateCalendarAdapter(
						mCurrentBPEntry.GetObservationDateTime(),
						mCurrentBPEntry.GetTimeZoneId(),
						mCurrentBPEntry.GetTimeZoneOffsetInMinutes());

		ICalendarAdapter localAdapter = mMobilePlatformFactory
				.CreateCalendarAdapter(null, "UTC",
						0);
		localAdapter.SetMonth(selectedDateAdapter.GetMonth());
		localAdapter.SetDayOfMonth(selectedDateAdapter.GetDayOfMonth());
		localAdapter.SetYear(selectedDateAdapter.GetYear());

		IDateTime logBookDate = localAdapter.GetDateWithOutTime();
		IDateTime calendarEntryEndDate = mMobilePlatformFactory
				.CreateDateTime(
						logBookDate.GetTimeInMilliseconds()
								+ 86400000L);

		logBookModel = logBookModelCollection.GetLogBookModel(logBookDate);
		if (logBookModel == null || !logBookModel.IsModelReady()) {
			logBookModelCollection.LoadLogBookModel(logBookDate,
					calendarEntryEndDate);
		}
	}

	/**
	 * Creates an entry at dateTime for the current patient in the current time zone, passing 1 as
	 * the last argument.
	 */
	private BPElogEntry createNewBPEntry(IDateTime dateTime) {
		return BPElogEntryService
				.CreateBPElogEntryForCurrentTimeZoneAndObservationDateTime(
						dateTime, queryEnricher.GetPatient().PatientId,
						1);
	}

	/**
	 * Formats date and time in the entry's zone and appends " Uhr" for country DE when the device
	 * uses a 24-hour clock. The right arrow is disabled only when the displayed date text equals
	 * today's date in "MMM d, EEE" format, so both formats must produce identical text.
	 */
	private void updateDateTimeDisplay() {
		String dateDisplay = formatDataType.FormatDateTime(
				mCurrentBPEntry.GetObservationDateTime(),
				GetString("NEW_ENTRY_SCREENS_DATE_FORMAT"),
				mCurrentBPEntry.GetTimeZoneId(),
				mCurrentBPEntry.GetTimeZoneOffsetInMinutes());
		view.SetDateValue(dateDisplay);

		String timeDisplay = formatDataType.FormatDateTime(
				mCurrentBPEntry.GetObservationDateTime(),
				AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"),
				mCurrentBPEntry.GetTimeZoneId(),
				mCurrentBPEntry.GetTimeZoneOffsetInMinutes());

		if (stringService.IsEqual(AppSupportResource.GetCountryCode(),
				"DE")
				&& mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours()) {
			view.SetTimeValue(timeDisplay + " Uhr");
		} else {
			view.SetTimeValue(timeDisplay);
		}

		String presentDay = formatDataType.FormatDateTime(
				mMobilePlatformFactory.CreateDateTime(), "MMM d, EEE",
				mCurrentBPEntry.GetTimeZoneId(),
				mCurrentBPEntry.GetTimeZoneOffsetInMinutes());
		if (stringService.IsEqual(presentDay, dateDisplay)) {
			view.DisableDateRightArrow();
		} else {
			view.EnableDateRightArrow();
		}
	}

	/**
	 * A future time is replaced by the current time, so an observation can never be later than
	 * now.
	 */
	private void updateObservationDateTime(IDateTime dateTime) {
		IDateTime presentDate = mMobilePlatformFactory.CreateDateTime();
		if (dateTime.GetTimeInMilliseconds() > presentDate
				.GetTimeInMilliseconds())
			dateTime = presentDate;
		mCurrentBPEntry.SetObservationDateTime(dateTime);
		updateDateTimeDisplay();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
