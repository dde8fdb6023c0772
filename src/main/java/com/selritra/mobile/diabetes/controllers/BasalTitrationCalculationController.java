/*
 * Presenter for the basal titration screen, driven by the titration view model that BaseController
 * supplies. OnViewLoaded reads that model once. In home launch mode it may post a status
 * notification and builds one date-and-reading card per qualified fasting day. In every mode it
 * picks a warning message and shows either the recommended dose or the starting dose.
 * OnAddBGButtonClick reads the sorted date keys and the fasting dictionary that a home-mode view
 * load stores, so it must only run after that load.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.domain.diabetes.titration.model.BasalTitrationViewModel;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.viewmodel.NonMedEntryReadingTypeList;
import com.selritra.mobile.diabetes.viewmodel.TitrationHomeCardDateAndBGModel;
import com.selritra.mobile.diabetes.views.IBasalTitrationCalculationView;

public class BasalTitrationCalculationController extends Presenter {
	public static final String TAG = "BasalTitrationCalculationController";

	private IBasalTitrationCalculationView view;
	private INotificationCenter notificationCenter;

	private BaseController baseController;
	/**
	 * Only LAUNCH_MODE_HOME is checked here. Any other value skips the notifications and the
	 * cards, so cardModels reaches the view empty.
	 */
	private int launchMode;

	public static final int LAUNCH_MODE_HOME = 1;
	public static final int LAUNCH_MODE_INSULIN_ENTRY = 2;
	public static final int LAUNCH_MODE_BASAL_TITRATION = 2012;

	private IStringService stringService;
	private DiabetesQueryEnricher queryEnricher;
	private IFormatDataType formatDataType;
	/**
	 * Cards are added in dateKeys order, so card i and dateKeys item i describe the same day.
	 */
	private IWDObjectList cardModels;
	private NonMedEntryReadingTypeList readingTypeList;
	private IStringWDObjectDictionary fastingBgDictionary;
	/**
	 * Keys are millisecond timestamps held as text. The sort is textual, so it follows time order
	 * only while every key has the same number of digits; for example, "999" sorts after "1000".
	 */
	private IStringList dateKeys;

	private DiabetesElogEntry elogEntry;

	public BasalTitrationCalculationController(IBasalTitrationCalculationView v, BaseController baseController, int launchMode) {
		super(v);
		this.view = v;
		this.baseController = baseController;
		this.launchMode = launchMode;
		// OnCreate is called here so that the services and lists exist as soon as the controller
		// is constructed.
		this.OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		this.stringService = mMobilePlatformFactory.CreateStringService();
		this.queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		this.cardModels = mMobilePlatformFactory.CreateWDObjectList();
		this.readingTypeList = new NonMedEntryReadingTypeList();
		this.formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		this.notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		BasalTitrationViewModel basalTitrationViewModel = baseController.GetBasalTitrationViewModel();
		if (basalTitrationViewModel != null) {
			int titrationStatus = basalTitrationViewModel.GetTargetStatus();
			if (launchMode == LAUNCH_MODE_HOME) {
				// Status 4 posts notification 303 and status 5 posts 304. Any other status posts
				// nothing.
				switch (titrationStatus) {
				case 4:
					notificationCenter.PostNotification(303, null);
					break;
				case 5:
					notificationCenter.PostNotification(304, null);
					break;
				}
				fastingBgDictionary = basalTitrationViewModel.GetQualifiedFastingBgDict();
				dateKeys = fastingBgDictionary.GetKeys();
				dateKeys.SortAphabetically();
				// bgUnit is declared outside the loop, so a reading whose unit id is neither 1 nor
				// 17 keeps the previous card's unit label. If no earlier card set one, the label
				// is empty.
				String bgUnit = "";
				for (int index = 0; index<dateKeys.Count(); index++) {
					String dateKey = dateKeys.GetItem(index);
					long time = stringService.ParseLong(dateKey);
					IDateTime date = mMobilePlatformFactory.CreateDateTime(time);
					// The time is cut off with a UTC calendar, so the card label shows the UTC
					// calendar day of the key.
					ICalendarAdapter calendarAdaptor = mMobilePlatformFactory.CreateCalendarAdapter(date, "UTC", 0);
					date = calendarAdaptor.GetDateWithOutTime();
					String dateText = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType()
							.FormatDateTime(date, mResourceProvider.GetString("MMM_d"), "UTC", 0);
					BloodGlucose bg = (BloodGlucose) fastingBgDictionary.GetItem(dateKey);
					TitrationHomeCardDateAndBGModel cm = new TitrationHomeCardDateAndBGModel();
					cm.mDate = dateText;
					if (bg != null) {
						cm.mBGValue = formatDataType.FormatDouble(bg.GetBloodGlucose(), "0", true);
						if (bg.GetBGUnitId() == 1) {
							bgUnit = GetString("BG_UNIT_MG_PER_DL");
						}else if (bg.GetBGUnitId() == 17) {
							bgUnit = GetString("BG_UNIT_MMOL_PER_L");
						}
						cm.mBGUOMId = bgUnit;
					} else {
						cm.mBGValue = "";
					}
					cardModels.AddItem(cm);
				}
			}
			DiabetesMedication diabetesMedication = basalTitrationViewModel.GetMedication();
			String medName = "";
			String doseUnit = "";
			if (diabetesMedication != null) {
				medName = diabetesMedication.GetName();
				doseUnit = diabetesMedication.GetDosageUOM();
			}
			String hypoMessage = null;
			String unsafeDoseMessage = null;
			if (basalTitrationViewModel.IsHypoBg()) {
				hypoMessage = GetString("BASAL_TITRATION_HYPO_BG");
				// The unit placeholder always gets the mg/dL label, whatever unit the hypo reading
				// carries.
				hypoMessage = stringService.ReplaceAll(hypoMessage, "$unit", GetString("BG_UNIT_MG_PER_DL"));
				hypoMessage = stringService.ReplaceAll(hypoMessage, "$BG", formatDataType.FormatDouble(basalTitrationViewModel.GetHypoBloodGlucose().GetBloodGlucose(), "0", true));
				hypoMessage = stringService.ReplaceAll(hypoMessage, "$date", formatDataType.FormatDateTime(basalTitrationViewModel.GetHypoBloodGlucose().GetObservationDateTime(), "MMM d, yyyy", null, 0));
			}
			if (basalTitrationViewModel.IsUnsafeDose()) {
				unsafeDoseMessage = GetString("BASAL_TITRATION_UNSAFE_DOSE");
			}
			// The unsafe dose warning takes precedence over the hypo warning
			String message = unsafeDoseMessage != null ? unsafeDoseMessage : hypoMessage;
			if (message != null) {
				view.ShowWarningMessage(message, basalTitrationViewModel.GetProviderName(), basalTitrationViewModel.GetProviderPhoneNumber());
			} else {
				view.HideWarningMessage();
			}

			// A dose update message is shown when a resume date exists, the status reason is 0,
			// and the resume day equals today. Both days are cut to midnight by the same UTC
			// calendar adapter.
			long pauseResumedDateMilliSeconds = baseController.GetBasalTitration().GetBasalTitrationParams().GetRecentResumedDateInMillis();
			int statusReasonId = basalTitrationViewModel.GetStatusReasonId();
			if (pauseResumedDateMilliSeconds > 0 && statusReasonId == 0) {
				IDateTime pauseResumedDateTime = mMobilePlatformFactory.CreateDateTime(pauseResumedDateMilliSeconds);
				ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(pauseResumedDateTime, "UTC", 0);
				IDateTime localPauseResumedDateTime = calendarAdapter.GetDateWithOutTime();
				IDateTime localCurrentDateTime = mMobilePlatformFactory.CreateDateTime();
				// The adapter is reused, so today is truncated with the same zone settings as the
				// resume date.
				calendarAdapter.SetDateTime(localCurrentDateTime);
				localCurrentDateTime = calendarAdapter.GetDateWithOutTime();
				// The result of Compare is used as the same-day test.
				boolean sameDateOfResumeAndCurrentTime = localPauseResumedDateTime.Compare(localCurrentDateTime);
				if (sameDateOfResumeAndCurrentTime) {
					String hcpUpdatedDoseMessage = GetString("BASAL_TITRATION_HCP_UPDATED_DOSE");
					view.ShowWarningMessage(hcpUpdatedDoseMessage);
				}
			}

			double currentDose = basalTitrationViewModel.GetCurrentDose();
			double recommendedDose = basalTitrationViewModel.GetRecommendedDose();
			// A positive recommended dose shows the recommended cell with the detail button. Zero
			// or a negative value falls back to the current dose, labelled as the starting dose.
			if (recommendedDose > 0) {
				view.ShowTitrationCellView(GetString("BASAL_TITRATION_DOSE_TYPE_RECOMENDED"), medName, doseUnit,
						formatDataType.FormatDouble(recommendedDose, "0", true), cardModels, true);
				view.ShowMoreDetailButton();
			} else {
				// The detail button is hidden on a hypo reading, or on an unsafe dose that has a
				// previous observation. Otherwise it is shown only when a previous observation
				// exists. For example, with a previous observation, no unsafe dose and no hypo,
				// the button is shown.
				if ((basalTitrationViewModel.GetPreviousObservation() != null && basalTitrationViewModel.IsUnsafeDose())
						|| basalTitrationViewModel.IsHypoBg()) {
                    view.HideMoreDetailButton();
                } else if (basalTitrationViewModel.GetPreviousObservation() != null) {
                    view.ShowMoreDetailButton();
                } else {
                    view.HideMoreDetailButton();
                }
                view.ShowTitrationCellView(GetString("BASAL_TITRATION_DOSE_TYPE_STARTING"), medName, doseUnit,
						formatDataType.FormatDouble(currentDose, "0", true), cardModels, false);
			}

		}
	}

	public void OnInfoIconButtonClicked() {
		view.ShowTitrationHistoryView();
	}

	public void OnMoreDetailsButtonClicked() {
		baseController.ShowMoreDetailView();
	}

	/**
	 * The index selects a day from dateKeys as sorted in OnViewLoaded. A day later than now opens
	 * nothing in either branch.
	 */
	public void OnAddBGButtonClick(int index) {
		String dateKey = dateKeys.GetItem(index);
		BloodGlucose bg = (BloodGlucose) fastingBgDictionary.GetItem(dateKey);
		long time = stringService.ParseLong(dateKey);
		IDateTime date = mMobilePlatformFactory.CreateDateTime(time);
		// Formatting the date in UTC and parsing it back with "dd MMM yyyy" drops the time of day.
		// This gives the start of that calendar day, used below as the base for a new entry's
		// default time.
		String clickedDateString = formatDataType.FormatDateTime(date, "dd MMM yyyy", "UTC", 0);
		IDateTime clickedDate = mMobilePlatformFactory.CreateDateTime(clickedDateString, "dd MMM yyyy", null, 0);
		IDateTime currentDate = mMobilePlatformFactory.CreateDateTime();
		if (bg != null) {
			if (date.GetTimeInMilliseconds() > currentDate.GetTimeInMilliseconds()) {
				return;
			}
			try {
				// The entry found is kept in elogEntry. If no entry has the reading's id, the
				// handler returns without showing anything.
				elogEntry = queryEnricher.GetEntryForId(bg.GetEntryId());
			} catch (DomainObjectNotFoundException e) {
				return;
			}
			view.ShowElogEntryView(elogEntry, true, false, null);
		} else {
			if (date.GetTimeInMilliseconds() > currentDate.GetTimeInMilliseconds()) {
				return;
			}
			// The default time for a new entry is the clicked day's start plus the average
			// schedule time, in minutes, for activity type 14. For example, 420 minutes adds
			// 420*60*1000 = 25,200,000 ms to the day's start.
			int averageBGTime = readingTypeList.GetAverageMealScheduleTimeForActivityType(14);
			long time1 = clickedDate.GetTimeInMilliseconds() + (1*averageBGTime*60*1000);
			IDateTime defaultTime = mMobilePlatformFactory.CreateDateTime(time1);
			view.ShowElogEntryView(null, false, true, defaultTime);
		}

	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
