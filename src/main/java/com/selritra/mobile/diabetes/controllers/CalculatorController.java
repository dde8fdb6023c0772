/*
 * Drives the insulin calculator screen. It reads the latest blood glucose and carbs values and the
 * dose settings from an InsulinDoseCalculatorService taken from the callback. The user can confirm
 * those recent values through pop-ups or enter new ones in other screens. It then computes a
 * recommended dose with its breakup, subtracts insulin on board when the medication qualifies, and
 * hands the result back through the callback. OnCreate must run before OnViewLoaded, because it
 * fetches the services and the calculator that OnViewLoaded initialises. Returning from another
 * screen calls OnViewUpdated, which reloads everything and uses static save flags on
 * ElogEntryController and MealDetailsController to decide which values to show.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.Carbs;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.titration.model.BolusTitration;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.diabetes.medication.InsulinDoseCalculatorService;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.NonMedEntryReadingTypeList;
import com.selritra.mobile.diabetes.viewmodel.medication.CalculatorDoseModel;
import com.selritra.mobile.diabetes.views.ICalculatorView;
import com.selritra.mobile.diabetes.views.listeners.ICalculatorCallback;

public class CalculatorController extends Presenter implements
		INotificationListener {

	public static final String TAG = "CalculatorController";

	/**
	 * Pop-up type ids are passed to view.ShowPopUp and come back in OnPopUpOkButtonClick. The
	 * option ids tell whether the user kept the recent value or chose to enter a new one.
	 */
	public static final int POPUP_TYPE_BG = 101;
	public static final int POPUP_TYPE_CARBS = 102;
	public static final int POPUP_OPTION_ID_FOR_RECENT_VALUE = 1;
	public static final int POPUP_OPTION_ID_FOR_NEW_VALUE = 2;

	private ICalculatorView view = null;
	private ICalculatorCallback callback = null;

	private IFormatDataType dataFormatter = null;
	private IStringService stringService = null;
	private INotificationCenter notificationCenter = null;
	private IIntStringDictionary doseBreakupDict = null;

	private DiabetesDose diabetesDose = null;
	private InsulinDoseCalculatorService insulinDoseCalculator = null;
	private DiabetesQueryEnricher queryEnricher = null;

	private String bgDisplayText = null;
	private String carbsDisplayText = null;

	/**
	 * Text actually placed in the entry fields. updateCalculateVisibility treats a null or empty
	 * value as not yet entered, so the calculate button stays hidden until the needed values are
	 * set.
	 */
	private String shownBgValue = null;
	private String shownCarbsValue = null;

	private double bgValue = 0;
	private int carbsValue = 0;

	/**
	 * Both are -1 until a calculation runs. recommendedDose is later reduced by insulin on board
	 * and rounded in showDoseDetails, while initialDose keeps the raw calculated value.
	 */
	private double initialDose = -1;
	private double recommendedDose = -1;
	/**
	 * 1 when both BG dosing and a carb ratio exist, 3 for BG only, 2 for carbs only; set in
	 * updateCalculateVisibility.
	 */
	private int calculationMode = 0;

	private boolean hasBgDosing = false;
	private boolean hasCarbRatio = false;
	private boolean returnToHome = false;
	private int activityTypeId = -1;

	/**
	 * Set while a BG or carbs pop-up is up, so the back button hides the pop-up instead of closing
	 * the screen.
	 */
	private boolean popUpShowing = false;

	private NonMedEntryReadingTypeList readingTypeList = null;
	private DiabetesElogEntry elogEntry = null;
	private BloodGlucose bloodGlucose = null;
	private Carbs carbs = null;

	private boolean bgValueError = false;
	private boolean carbsValueError = false;

	// ----- Titration changes start ---------

	private BolusTitrationDoseDetailDTO latestDoseDetail = null;
	/**
	 * The last two dose entries compared by checkDosingRegimenChanged. previousDoseDetail is only
	 * assigned when at least two entries remain after a future-dated last entry is dropped.
	 */
	private BolusTitrationDoseDetailDTO previousDoseDetail = null;

	private IWDObjectList bolusTitrationDoses;
	private boolean dosingRegimenChanged = false;
	// ----- Titration changes end ---------

	public CalculatorController(ICalculatorView view,
			ICalculatorCallback callback) {
		super(view);
		this.view = view;
		this.callback = callback;
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		UsageTracker.TrackUsageFor(45, 1);
		dataFormatter = mMobilePlatformFactory.CreateFormatDataType();
		stringService = mMobilePlatformFactory.CreateStringService();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		doseBreakupDict = mMobilePlatformFactory.CreateIntStringDictionary();

		queryEnricher = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

		// Must come before GetActivityTypeId below. The constructor assigns the callback before
		// calling OnCreate, so it is available here.
		insulinDoseCalculator = callback.GetInsulinDoseCalculatorService();
		readingTypeList = new NonMedEntryReadingTypeList();
		activityTypeId = insulinDoseCalculator.GetActivityTypeId();
		// Clear the static save flags so that OnViewUpdated only shows values saved after this
		// screen opened.
		ElogEntryController.mIsSaveButtonClicked = false;
		MealDetailsController.mIsMealSaved = false;
		returnToHome = false;
		registerNotificationListener();
	}

	@Override
	public void OnViewLoaded() {
		// Re-run on every OnViewUpdated, so dose settings and the latest BG and carbs values are
		// re-read after the user returns from entering them.
		insulinDoseCalculator.Init();
		diabetesDose = insulinDoseCalculator.GetDiabetesDose();

		view.SetInsulinNameAndDoseDescription(callback
				.GetInsulinMedDisplayModel());

		hasBgDosing = diabetesDose.GetBgDosingType() != null;
		hasCarbRatio = diabetesDose.GetInsulinToCarbRatio() != null;

		view.SetBgEntryViewVisibility(hasBgDosing);
		view.SetCarbsEntryViewVisibility(hasCarbRatio);

		bgValue = insulinDoseCalculator.GetBgValue();
		// Formatted through AppSupportResource and suffixed with the unit; this exact text is what
		// the pop-up message and the BG field show.
		bgDisplayText = AppSupportResource.GetBloodGlucose(bgValue,
				(short) (0))
				+ " " + AppSupportResource.GetBgUnit();
		carbsValue = insulinDoseCalculator.GetCarbsValue();
		carbsDisplayText = stringService.GetStringValueOfInt(carbsValue) + " "
				+ GetString("global_label_CARB_UNIT");

		PatientLookUpDTO dto = queryEnricher.GetPatient();
		// The banner is only evaluated for titration type 3 in modes 2 or 3; otherwise its
		// visibility is left untouched.
		if (dto.TitrationType == 3) {
			if (dto.TitrationMode == 2
					|| dto.TitrationMode == 3) {
				dosingRegimenChanged = checkDosingRegimenChanged();
				view.SetDosingRegimenChangedBannerVisibility(dosingRegimenChanged);
			}
		}

	}

	public void OnViewUpdated() {
		OnViewLoaded();
		popUpShowing = false;

		// Set by the notification listener; going home replaces the usual refresh of the entry
		// fields.
		if (returnToHome) {
			view.GetNavigationBar().ShowHomeView();
			return;
		}

		// Fields are filled only when the other screens report a save. Carbs uses >= 0, so a saved
		// meal with 0 carbs still shows "0" plus the unit.
		if (bgValue > 0 && ElogEntryController.mIsSaveButtonClicked) {
			shownBgValue = bgDisplayText;
			view.ShowBgValue(shownBgValue);
		}
		if (carbsValue >= 0 && MealDetailsController.mIsMealSaved) {
			shownCarbsValue = carbsDisplayText;
			view.ShowCarbsValue(shownCarbsValue);
		}

		updateCalculateVisibility();
	}

	private boolean checkDosingRegimenChanged() {
		DataAccessObjectFactory daof = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory();
		// Read(null, false) fetches the titration detail record whose id selects the dose history
		// list.
		BolusTitrationDetailLookUpDTO bolusTitrationDetail = daof
				.getBolusTitrationDetailLookUpDAO().Read(null, false);
		bolusTitrationDoses = daof.getBolusTitrationDoseDetailDAO()
				.GetDoseDetailListQueryDTO(
						bolusTitrationDetail.bolusTitrationDetailId);
		loadLatestDoseDetails();
		return hasDoseChanged();
	}

	/**
	 * Takes the last entry as latest and the one before it as previous. If the last entry starts
	 * after the time from GetDate12AMInUTC, it is first removed from the list. Example: with
	 * entries A, B, C and C in the future, latest is B and previous is A. With only A and C,
	 * latest becomes A and previous is not set. With one or zero entries nothing is assigned.
	 */
	private void loadLatestDoseDetails() {
		int doseEventsCount = bolusTitrationDoses.Count();
		if (doseEventsCount > 1) {
			int lastIndex = doseEventsCount - 1;
			latestDoseDetail = (BolusTitrationDoseDetailDTO) bolusTitrationDoses
					.GetItem(lastIndex);
			IDateTime dateTime = BolusTitration.GetDate12AMInUTC(
					mMobilePlatformFactory.CreateDateTime(), null, 0);

			// Remove changes the list held in bolusTitrationDoses itself, so the dropped entry is
			// gone for the rest of this load.
			if (latestDoseDetail.StartDate > dateTime.GetTimeInMilliseconds()) {
				bolusTitrationDoses.Remove(lastIndex);
				lastIndex = bolusTitrationDoses.Count() - 1;
				latestDoseDetail = (BolusTitrationDoseDetailDTO) bolusTitrationDoses
						.GetItem(lastIndex);

			}

			if (bolusTitrationDoses.Count() > 1) {
				previousDoseDetail = (BolusTitrationDoseDetailDTO) bolusTitrationDoses
						.GetItem(lastIndex - 1);
			}
		}
	}

	/**
	 * Compares the latest and previous entries only on the fields of the current activity. Ids 1,
	 * 3 and 5 check both the dose and the ratio id for the matching meal, 12 checks only the
	 * breakfast ratio id, and any other id reports no change. With no previous entry the result is
	 * false.
	 */
	private boolean hasDoseChanged() {
		boolean doseChanged = false;
		if (previousDoseDetail != null) {
			switch (activityTypeId) {
			case 1:
				if (latestDoseDetail.CurrentBreakFastDose != previousDoseDetail.CurrentBreakFastDose) {
					doseChanged = true;
				}
				if (latestDoseDetail.CurrentICRBreakFastID != previousDoseDetail.CurrentICRBreakFastID) {
					doseChanged = true;
				}
				break;

			case 3:
				if (latestDoseDetail.CurrentLunchDose != previousDoseDetail.CurrentLunchDose) {
					doseChanged = true;
				}
				if (latestDoseDetail.CurrentICRLunchID != previousDoseDetail.CurrentICRLunchID) {
					doseChanged = true;
				}
				break;

			case 5:
				if (latestDoseDetail.CurrentDinnerDose != previousDoseDetail.CurrentDinnerDose) {
					doseChanged = true;
				}
				if (latestDoseDetail.CurrentICRDinnerID != previousDoseDetail.CurrentICRDinnerID) {
					doseChanged = true;
				}
				break;

			case 12:
				if (latestDoseDetail.CurrentICRBreakFastID != previousDoseDetail.CurrentICRBreakFastID) {
					doseChanged = true;
				}
				break;

			default:
				break;
			}
		}
		return doseChanged;
	}

	/**
	 * If neither BG dosing nor a carb ratio is set, calculationMode keeps its old value (0 at
	 * first), no case matches and nothing is shown. This method only ever shows the button; it
	 * never hides it.
	 */
	private void updateCalculateVisibility() {
		if (hasBgDosing && hasCarbRatio) {
			calculationMode = 1;
		} else if (hasBgDosing) {
			calculationMode = 3;
		} else if (hasCarbRatio) {
			calculationMode = 2;
		}

		switch (calculationMode) {
		case 1:
			if (stringService.IsNullOrEmpty(shownBgValue) == false
					&& stringService.IsNullOrEmpty(shownCarbsValue) == false) {
				showCalculateButtonOnly();
			}
			break;

		case 2:
			if (stringService.IsNullOrEmpty(shownCarbsValue) == false) {
				showCalculateButtonOnly();
			}
			break;

		case 3:
			if (stringService.IsNullOrEmpty(shownBgValue) == false) {
				showCalculateButtonOnly();
			}
			break;
		}
	}

	/**
	 * Chooses the calculation by which dose settings exist and passes 0 for the unused BG or carbs
	 * input. Each validate method returns true on invalid input, which stops the method before any
	 * dose is computed. If neither setting exists, no branch runs and showDoseDetails displays
	 * whatever recommendedDose already held.
	 */
	public void OnCalculateButtonClick() {

		if (diabetesDose.GetBgDosingType() == null
				&& diabetesDose.GetInsulinToCarbRatio() != null) {
			String carbsInput = getCarbsInput();
			if (validateCarbsValue(carbsInput)) {
				return;
			}

			int carbs = stringService.ParseInt(carbsInput);
			recommendedDose = insulinDoseCalculator
					.GetBgDosingTypeAndIRCCalculatedDose(0, carbs);
			initialDose = recommendedDose;
			doseBreakupDict = insulinDoseCalculator
					.GetCalculatedDoseBreakupDict(0, carbs);

		} else if (diabetesDose.GetBgDosingType() != null
				&& diabetesDose.GetInsulinToCarbRatio() == null) {
			String bg = getBgInput();
			if (validateBgValue(bg)) {
				return;
			}

			double bgValue = parseBgValue(bg);

			recommendedDose = insulinDoseCalculator
					.GetBgDosingTypeAndIRCCalculatedDose(bgValue, 0);
			initialDose = recommendedDose;
			doseBreakupDict = insulinDoseCalculator
					.GetCalculatedDoseBreakupDict(bgValue, 0);

		} else if (diabetesDose.GetBgDosingType() != null
				&& diabetesDose.GetInsulinToCarbRatio() != null) {
			String bg = getBgInput();
			String carbsInput = getCarbsInput();

			// Both validations run before the check, so both error labels can appear together.
			boolean hasBgError = validateBgValue(bg);
			boolean hasCarbsError = validateCarbsValue(carbsInput);
			if (hasBgError || hasCarbsError) {
				return;
			}

			double bgValue = parseBgValue(bg);
			int carbs = stringService.ParseInt(carbsInput);

			recommendedDose = insulinDoseCalculator
					.GetBgDosingTypeAndIRCCalculatedDose(bgValue, carbs);
			initialDose = recommendedDose;
			doseBreakupDict = insulinDoseCalculator
					.GetCalculatedDoseBreakupDict(bgValue, carbs);
		}

		showDoseDetails();
		UsageTracker.TrackUsageFor(46, 1);
	}

	/**
	 * Breakup keys 1 to 4 fill FixedDose, ICRDose, SlidingScaleDose and CFDose; a missing key
	 * leaves that model field at its default.
	 */
	private CalculatorDoseModel buildDoseModel() {
		CalculatorDoseModel model = new CalculatorDoseModel();

		if (doseBreakupDict.ContainsKey(1)) {
			model.FixedDose = doseBreakupDict.GetItem(1);
		}

		if (doseBreakupDict.ContainsKey(2)) {
			model.ICRDose = doseBreakupDict
					.GetItem(2);
		}

		if (doseBreakupDict.ContainsKey(3)) {
			model.SlidingScaleDose = doseBreakupDict
					.GetItem(3);
		}

		if (doseBreakupDict
				.ContainsKey(4)) {
			model.CFDose = doseBreakupDict
					.GetItem(4);
		}

		return model;
	}

	private double parseBgValue(String bg) {
		double bgValue = stringService.ParseDouble(bg);
		return bgValue;
	}

	private String getCarbsInput() {
		// No carbs (0 or less) is sent as "-1" rather than "0". showDoseDetails and
		// OnContinueButtonClick parse this same string, so the -1 reaches the callback.
		String value = carbsValue <= 0 ? "-1" : stringService
				.GetStringValueOfInt(carbsValue);
		return value;
	}

	private String getBgInput() {
		// A zero BG is passed as "0", so the string is never empty and validateBgValue always
		// tries to parse it.
		String value = bgValue == 0 ? "0" : stringService
				.GetStringValueOfDouble(bgValue);
		return value;
	}

	public void OnBgButtonClick() {
		// With a recent BG, the message template has $BG, #ACTIVITY, #AT and #TIME filled in and
		// offers reuse. Without one, the user goes straight to the log entry screen.
		if (bgValue > 0) {
			popUpShowing = true;
			String activity = getActivityLabel(insulinDoseCalculator
					.GetLatestBgActivityType());
			String title = GetString("CALCULATOR_Pop_Up_Header_BG");
			String message = GetString("CALCULATOR_Pop_Bg_Title");
			message = stringService.ReplaceAll(message, "$BG", bgDisplayText);
			message = stringService.ReplaceAll(message, "#ACTIVITY", activity);
			message = stringService.ReplaceAll(message, "#AT", GetString("LBL_AT"));
			message = stringService.ReplaceAll(message, "#TIME",
					insulinDoseCalculator.GetLatestBgEntryTime());

			String buttonText = GetString("CALCULATOR_Pop_Up_Enter_Bg_Title");

			view.ShowPopUp(title, message, buttonText, POPUP_TYPE_BG);
		} else {
			navigateToElogEntry();
		}
	}

	private void navigateToElogEntry() {
		view.NavigateToElogEntry(null, false, true);
	}

	public void OnFoodDiaryButtonClick() {
		// A fresh log entry is created on each tap and passed to the food diary;
		// validateCarbsValue reads patient, time and time zone from this entry.
		createElogEntry();
		elogEntry.SetActivityTypeId(activityTypeId);

		if (carbsValue > 0) {
			popUpShowing = true;

			String activity = getActivityLabel(activityTypeId);
			String title = GetString("CALCULATOR_Pop_Up_Header_Carbs");
			String message = GetString("CALCULATOR_Pop_Carbs_Title");
			message = stringService.ReplaceAll(message, "$CARBS",
					carbsDisplayText);
			message = stringService.ReplaceAll(message, "$MEAL", activity);

			String buttonText = GetString("CALCULATOR_Pop_Up_Edit_Carbs_Title");
			buttonText = stringService.ReplaceAll(buttonText, "$Activity",
					activity);

			view.ShowPopUp(title, message, buttonText, POPUP_TYPE_CARBS);
		} else {
			view.NavigateToFoodDiary(elogEntry);
		}

	}

	/**
	 * Recent-value choices copy the display text into the field and recheck the calculate button.
	 * New-value choices navigate away, and OnViewUpdated reloads on return. Unknown types or
	 * options do nothing.
	 */
	public void OnPopUpOkButtonClick(int type, int optionId) {

		switch (type) {
		case POPUP_TYPE_BG:
			if (optionId == POPUP_OPTION_ID_FOR_RECENT_VALUE) {
				shownBgValue = bgDisplayText;
				view.ShowBgValue(shownBgValue);
				updateCalculateVisibility();
			} else if (optionId == POPUP_OPTION_ID_FOR_NEW_VALUE) {
				navigateToElogEntry();
			}
			break;

		case POPUP_TYPE_CARBS:
			if (optionId == POPUP_OPTION_ID_FOR_RECENT_VALUE) {
				shownCarbsValue = carbsDisplayText;
				view.ShowCarbsValue(shownCarbsValue);
				updateCalculateVisibility();
			} else if (optionId == POPUP_OPTION_ID_FOR_NEW_VALUE) {
				view.NavigateToFoodDiary(elogEntry);
			}
			break;
		}
	}

	private void createElogEntry() {
		elogEntry = DiabetesElogEntryService
				.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(null,
						queryEnricher.GetPatient().PatientId, 1);
	}

	/**
	 * Returns an empty string for ids without a label.
	 */
	private String getActivityLabel(int activityId) {
		String activityName = "";
		switch (activityId) {
		case 1:
			activityName += GetString("LBL_BREAKFAST");
			break;

		case 2:
			activityName += GetString("LBL_RT_AFTER_BREAKFAST");
			break;

		case 3:
			activityName += GetString("LBL_LUNCH");
			break;

		case 4:
			activityName += GetString("LBL_RT_AFTER_LUNCH");
			break;

		case 5:
			activityName += GetString("LBL_DINNER");
			break;

		case 6:
			activityName += GetString("LBL_RT_AFTER_DINNER");
			break;

		case 7:
			activityName += GetString("LBL_BEDTIME");
			break;

		case 12:
			activityName += GetString("LBL_RT_SNACK");
			break;

		case 8:
			activityName += GetString("LBL_RT_B4_EXERCISE");
			break;

		case 9:
			activityName += GetString("LBL_RT_AFTER_EXERCISE");
			break;

		case 31:
			activityName += GetString("LBL_RT_JUST_CHECKING");
			break;

		default:
			break;
		}
		return activityName;
	}

	/**
	 * Resets the result area so a new calculation starts clean: the button is shown, while dose
	 * details, warnings and continue are hidden and continue is disabled.
	 */
	private void showCalculateButtonOnly() {
		view.SetCalculateButtonVisibility(true);
		view.SetDoseDetailsViewVisibility(false);
		view.SetFoodWithImageWarningMessageVisibility(false);
		view.SetRecommendedDoseErrorLabel(false, null);
		view.SetContinueButtonVisibility(false);
		view.SetContinueButtonEnabled(false);
	}

	private void showDoseDetails() {
		view.SetCalculateButtonVisibility(false);
		view.SetDoseDetailsViewVisibility(true);
		view.SetInvalidCarbsValueErrorVisibility(false, "");
		view.SetInvalidBgValueErrorVisibility(false, "");
		view.SetCalculatorDoseBreakupModel(buildDoseModel());
		view.SetContinueButtonVisibility(true);
		view.SetIOBViewVisibility(insulinDoseCalculator
				.IsMedQualifyingForIOB());

		// Example: a calculated 3.0 units with 4.5 on board gives -1.5, which is clamped to 0; 6.0
		// with 2.0 on board gives 4.0.
		if (insulinDoseCalculator.IsMedQualifyingForIOB()) {
			double iob = callback.GetTotalInsulinOnBoard();
			view.SetIOBValue(dataFormatter.FormatDouble(iob, "0.0", true));
			recommendedDose = recommendedDose - iob;

			if (recommendedDose < 0) {
				recommendedDose = 0;
			}
		}

		// Rounding happens after the IOB subtraction, and the rounded value is what
		// OnContinueButtonClick sends.
		recommendedDose = dataFormatter.RoundOffToNearestLong(recommendedDose);
		view.SetRecommendedDoseValue(dataFormatter.FormatDouble(recommendedDose,
				"0.0", true));

		// Warn when more than 150 carbs were entered. The placeholder to replace is itself read
		// from the string resources.
		boolean hasError = stringService.ParseInt(getCarbsInput()) > 150 ? true
				: false;
		String errorText = null;
		if (hasError) {
			errorText = stringService.ReplaceAll(
					GetString("insulin_calculator_carbs_warning_label"),
					GetString("$carb"), getCarbsInput());
		}
		view.SetCarbsEntryWarningMessageVisibility(hasError, errorText);
		view.SetContinueButtonEnabled(true);
	}

	public void OnContinueButtonClick() {
		// Above 300 the error is shown, and the screen stays open with continue disabled. From 0
		// to 300 the dose, BG and carbs go to the callback. A negative dose, such as the initial
		// -1, closes the screen without calling it.
		if (recommendedDose > 300) {
			showRecommendedDoseError();
			return;
		} else if (recommendedDose >= 0) {
			callback.OnInsulinCalculatorContinueButtonClick(recommendedDose,
					stringService.ParseDouble(getBgInput()),
					stringService.ParseInt(getCarbsInput()));
		}

		view.CloseCalculatorView();
	}

	private void showRecommendedDoseError() {
		String errorText = stringService.ReplaceAll(
				GetString("insulin_calculator_recommended_dose_error_label"),
				"$maxDose", stringService.GetStringValueOfInt(301));
		view.SetRecommendedDoseErrorLabel(true, errorText);
		view.SetContinueButtonEnabled(false);
	}

	/**
	 * Returns true only when parsing or the BloodGlucose constructor throws InvalidDataException,
	 * which also shows the BG error. The BloodGlucose object is built only when a log entry exists
	 * from the food diary button. With no entry, or with empty input, the value passes.
	 */
	private boolean validateBgValue(String bgInput) {
		PatientLookUpDTO patient = queryEnricher.GetPatient();
		String patientId = stringService.GetStringValueOfLong(patient
				.PatientId);

		if (stringService.GetStringLength(bgInput) > 0) {
			bloodGlucose = null;
			try {
				double bg = parseBgValue(bgInput);
				int bgUnitId = AppSupportResource.GetBgUnitId();

				if (elogEntry != null) {
					bloodGlucose = new BloodGlucose(patient.PatientId,
							elogEntry.GetObservationDateTime(), patientId,
							1,
							elogEntry.GetTimeZoneOffsetInMinutes(),
							elogEntry.GetTimeZoneId(),
							insulinDoseCalculator.GetActivityTypeId(), bg,
							bgUnitId);
				}
			} catch (InvalidDataException linex) {
				showBgValueError();
				return true;
			}
		}
		return false;
	}

	private void showBgValueError() {
		String error = DiabetesElogEntryService
				.GetBgValidationErrorMessage(
						GetString("MSG_ERROR_VALID_BG"),
						AppSupportResource.GetBgUnitId());
		view.SetInvalidBgValueErrorVisibility(true, error);
		bgValueError = true;
	}

	/**
	 * The Carbs constructor throwing InvalidDataException marks the value invalid, and the method
	 * returns true. elogEntry must already exist, and it is only created by
	 * OnFoodDiaryButtonClick.
	 */
	private boolean validateCarbsValue(String carbsInput) {

		try {
			carbs = new Carbs(elogEntry.GetPatientId(),
					elogEntry.GetObservationDateTime(),
					elogEntry.GetCreatedBy(), 1,
					elogEntry.GetTimeZoneOffsetInMinutes(),
					elogEntry.GetTimeZoneId(),
					insulinDoseCalculator.GetActivityTypeId(),
					stringService.ParseInt(carbsInput), null);
		} catch (InvalidDataException cvdex) {
			showCarbsValueError();
			return true;
		}
		return false;
	}

	private void showCarbsValueError() {
		// Clears any carbs held on the log entry so the invalid value is not kept with it.
		elogEntry.SetCarbs(null);
		view.SetInvalidCarbsValueErrorVisibility(true,
				GetString("MSG_ERROR_VALID_CARBS"));
		carbsValueError = true;
	}

	public void OnBackButtonClick() {
		if (popUpShowing) {
			view.HidePopUp();
			popUpShowing = false;
		} else {
			view.CloseCalculatorView();
		}
	}

	/**
	 * Paired with unregisterNotificationListener in OnDestroy, using the same event id.
	 */
	private void registerNotificationListener() {
		notificationCenter.RegisterNotificationListener(
				318, this);
	}

	private void unregisterNotificationListener() {
		notificationCenter.UnRegisterNotificationListener(
				318, this);
	}

	@Override
	public void OnNotificationEvent(int eventId, IWDObject obj) {
		if (eventId == 318) {
			// Only sets a flag; the navigation happens in the next OnViewUpdated.
			returnToHome = true;
		}
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
		view = null;
		callback = null;
		diabetesDose = null;
		stringService = null;
		readingTypeList = null;
		elogEntry = null;
		bloodGlucose = null;
		carbs = null;

		// Unregistering still works after the fields above are cleared, because notificationCenter
		// is not among them.
		unregisterNotificationListener();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
