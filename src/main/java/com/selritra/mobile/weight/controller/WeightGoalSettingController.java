/*
 * Drives the screen where a patient sets a weight goal and the weekly weight-tracking reminders,
 * reached either to manage the goal or to edit reminders. OnCreate looks up any active goal and
 * registers for network result notifications. OnViewLoaded then shows the active goal, starts a
 * new-goal setup (limits, unit pickers, then a height/weight read), or reads the saved reminders.
 * A single action button moves the user through the steps by switching actionState: calculate BMI,
 * save height and weight if changed, pick a lose/maintain/gain goal, create it, then save
 * reminders. Each server call is fired through the request queuer and its result arrives later in
 * OnNotificationEvent, which hides the loading view and continues the flow.
 */
package com.selritra.mobile.weight.controller;

import com.selritra.domain.weight.elog.BMIValidationRange;
import com.selritra.domain.weight.elog.Weight;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.domain.weight.elog.WeightValidationRange;
import com.selritra.domain.weight.elog.feedback.WeightGoal;
import com.selritra.domain.weight.elog.service.WeightElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntIntDictionary;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.ELogWeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.HeightDTO;
import com.selritra.mobile.diabetes.sync.dtos.HeightWeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalEntryLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalReminderDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalReminderRequestDTO;
import com.selritra.mobile.weight.sync.WeightQueryEnricher;
import com.selritra.mobile.weight.sync.WeightQueuryEnricherFactoryLocator;
import com.selritra.mobile.weight.view.IWeightGoalSettingView;
import com.selritra.mobile.weight.viewmodel.WeightTrackingModel;

/**
 * Listens for the request-result notifications registered in OnCreate; OnDestroy must run to
 * unregister them, or the notification center keeps calling a controller whose fields are null.
 */
public class WeightGoalSettingController extends Presenter implements
		INotificationListener {

	/**
	 * Chosen once at construction; OnViewLoaded branches on it, and setupReminderView uses it to
	 * choose between pre-checking all seven days and restoring days from the server list.
	 */
	public static final int LAUNCH_MODE_GOAL_WEIGHT = 1;
	public static final int LAUNCH_MODE_TRACKING_REMINDER = 2;
	
	/**
	 * Passed as the dialog id to ShowPopupDialog so each failure dialog can be told apart from the
	 * others.
	 */
	public static final int ERROR_NO_NETWORK = 1;
	public static final int ERROR_READ_HEIGHT_WEIGHT = 2;
	public static final int ERROR_SAVE_HEIGHT_WEIGHT = 3;
	public static final int ERROR_CREATE_WEIGHT_GOAL = 4;
	public static final int ERROR_SAVE_WEIGHT_REMINDER = 5;
	public static final int ERROR_READ_WEIGHT_REMINDER = 6;
	
	/**
	 * Dialog ids for the two success dialogs; their OK buttons lead to
	 * OnCreateGoalWeightSuccessDialogOKButtonClick and
	 * OnSaveWeightReminderSuccessDialogOKButtonClick.
	 */
	public static final int WEIGHT_GOAL_SUCCESS_DIALOG = 7;
	public static final int WEIGHT_REMINDER_SUCCESS_DIALOG = 8;
	
	/**
	 * Dialog ids for the yes/no confirmations that both end in stopGoal.
	 */
	public static final int CREATE_NEW_GOAL_CONFIRMATION_DIALOG = 9;
	public static final int REMOVE_GOAL_CONFIRMATION_DIALOG = 10;
	
	/**
	 * Set to null in OnDestroy, so nothing may call into the view after that.
	 */
	private IWeightGoalSettingView		view;
	
	private int							launchMode;
	
	/**
	 * Set only in OnCreate and read only by OnViewLoaded; stopping a goal later does not clear it.
	 */
	private boolean						hasActiveGoal;
	private WeightGoal					activeWeightGoal;
	
	/**
	 * Entries as last received from the server in notification 181; saveOrContinue and
	 * saveHeightWeightEntries compare the edited copies against these to decide what to send.
	 */
	private ELogWeightEntryDTO			originalWeightEntry;	
	private HeightDTO					originalHeightEntry;
	
	/**
	 * heightFeet is the feet value, which equals its picker position; heightInchesPart is the inch
	 * picker position, one more than the inches, with 0 meaning nothing chosen.
	 */
	private int 						heightFeet;
	private int 						heightInchesPart;
	
	/**
	 * Compared in isWeightValid after kilogram input has been converted to pounds, so both limits
	 * are in the same unit as currentWeight; loaded in showNewGoalSetup.
	 */
	private double						weightUpperLimit;
	private double 						weightLowerLimit;
	
	/**
	 * Lower and upper bound the range that isBmiInRange accepts and that showGoalOptions uses to
	 * suggest a goal; the max limit caps how far a gain goal may go in validateTargetWeightGoal.
	 */
	private double						bmiUpperLimit;
	private double 						bmiLowerLimit;
	private double 						bmiMaxLimit;
	
	// State Managements
	
	private boolean						bmiInfoShown;
	
	/**
	 * Modes of the single action button; each is set together with the matching button label, and
	 * OnActionButtonClick dispatches on it.
	 */
	private static final int			ACTION_BTN_MODE_CALCULATE_BMI	=	1;
	private static final int			ACTION_BTN_MODE_SET_WEIGHT_GOAL	=	2;
	private static final int			ACTION_BTN_MODE_SET_REMINDER	=	3;
	private static final int			ACTION_BTN_MODE_SAVE			=	4;
	private static final int			ACTION_BTN_MODE_CREATE_GOAL		=	5;
	
	/**
	 * Starts at 0, which no case in OnActionButtonClick matches, so a click before any mode has
	 * been set does nothing.
	 */
	private int							actionState;
	
	/**
	 * Each flag is set on the first edit after a calculation, which also switches back to the BMI
	 * info view; validateAndCalculate reads and clears them to rebuild only what changed.
	 */
	private boolean						heightCmEdited;
	private boolean						heightFeetInchEdited;
	private boolean						weightEdited;
	
	/**
	 * Cloned from the originals when loaded and replaced by new DTOs when the user edits; equality
	 * with the originals decides whether anything has to be saved.
	 */
	private ELogWeightEntryDTO			editedWeightEntry;
	private HeightDTO					editedHeightEntry;
	/**
	 * currentWeight is in pounds once isWeightValid has run; heightInInches and bmi hold the last
	 * values used in updateBmi.
	 */
	private double						currentWeight;
	private double						heightInInches;
	private double						bmi;
	
	/**
	 * Written by the validators just before showValidationError reads it for the dialog text.
	 */
	private String						validationMessage;
	
	/**
	 * 1 lose, 2 maintain, 3 gain; for lose and gain the target field holds the amount of change,
	 * and createWeightGoal turns it into an absolute weight.
	 */
	private int							weightGoalOption;
	
	/**
	 * Reminder time as minutes after midnight; setupReminderView defaults it to 480, which is
	 * 8:00.
	 */
	private int							reminderMinutes;
	private IWDObjectList				reminderList;
	
	// Enricher
	private DiabetesQueryEnricher		diabetesQueryEnricher;
	private WeightQueryEnricher			weightQueryEnricher;
				
	private INotificationCenter			notificationCenter;
	private IDiabetesNetRequestQueuer	netRequestQueuer;
	private IStringService				stringService;
	private IFormatDataType				formatDataType;
	/**
	 * Used as a set of chosen weekdays 1 to 7, with each key stored as its own value; GetKeys
	 * hands the days to the view and to buildReminderList.
	 */
	private IIntIntDictionary			reminderWeekDays;
	
	/**
	 * Lets several requests share one loading view; every incoming notification hides it again.
	 */
	private boolean						loadingShown;
	
	/**
	 * Calls OnCreate itself, so services, the active goal and the listeners are ready before the
	 * view reports that it has loaded.
	 */
	public WeightGoalSettingController(IWeightGoalSettingView view, int launchMode) {
		super(view);
		this.view = view;
		this.launchMode = launchMode;
		OnCreate();
	}

	/**
	 * The enrichers must be fetched before GetActiveWeightGoal is called; the listeners are
	 * registered last, once every field they use has been set.
	 */
	@Override
	public void OnCreate() {
		super.OnCreate();
		
		diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		weightQueryEnricher = WeightQueuryEnricherFactoryLocator
				.GetWeightQueryEnricherFactory().GetWeightQueryEnricher();
		netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer();
		stringService = mMobilePlatformFactory.CreateStringService();
		formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		reminderWeekDays = mMobilePlatformFactory.CreateIntIntDictionary();
		
		activeWeightGoal = weightQueryEnricher.GetActiveWeightGoal(diabetesQueryEnricher.GetPatient().PatientId);
		hasActiveGoal = (activeWeightGoal != null);
		
		registerListeners();
	}

	/**
	 * In reminder mode the goal setup is skipped, so the weight and BMI limits and the unit
	 * pickers are never loaded on that path.
	 */
	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		
		if (launchMode == LAUNCH_MODE_GOAL_WEIGHT) {
			if (hasActiveGoal) {
				showActiveGoalView();
			}
			else {
				showNewGoalSetup();
			}
		}
		else if (launchMode == LAUNCH_MODE_TRACKING_REMINDER) {
			requestReadReminder();
		}
		
	}
	
	/**
	 * Loads limits and unit labels before the height/weight read is fired, so the values from
	 * notification 181 can be shown in the right unit and validated later; the view starts in BMI
	 * info mode.
	 */
	private void showNewGoalSetup() {
		loadWeightLimits();
		loadBmiLimits();
		
		setUnitLabels();
		
		hideActiveGoalView();
		showBmiInfoView();
		
		requestReadHeightWeight();
	}
	
	/**
	 * Weight limits for the current patient; the range object is used without a null check.
	 */
	private void loadWeightLimits() {
		WeightValidationRange weightValidationRange = weightQueryEnricher.GetWeightValidationRange(diabetesQueryEnricher.GetPatient().PatientId);
		
		weightUpperLimit = weightValidationRange.GetWeightUpperLimit();
		weightLowerLimit = weightValidationRange.GetWeightLowerLimit();
	}

	/**
	 * BMI limits for the current patient; all three values are read from one range object.
	 */
	private void loadBmiLimits() {
		BMIValidationRange bmiValidationRange = weightQueryEnricher.GetBMIValidationRange(diabetesQueryEnricher.GetPatient().PatientId);
		
		bmiUpperLimit = bmiValidationRange.GetBMIUpperLimit();
		bmiLowerLimit = bmiValidationRange.GetBMILowerLimit();
		bmiMaxLimit = bmiValidationRange.GetBMIMaxLimit();
	}
	
	/**
	 * A height unit list of two entries means feet-and-inches input, and only then are the feet
	 * and inch pickers filled.
	 */
	private void setUnitLabels() {
		String weightUnit = AppSupportResource.GetWeightUnit();
		view.SetWeightUOMLabel(weightUnit);
		
		IStringList heightUnit = AppSupportResource.GetHeightUnit();
		if (heightUnit.Count() == 2) {
			populateHeightPickers();
		}
		view.SetHeightUOMLabel(heightUnit);
	}
	
	/**
	 * Row 0 of each picker is a label. The feet list holds 1 to 9, so a feet position equals its
	 * value; the inch list holds 0 to 11, so a position is the inch value plus one. Example:
	 * choosing 5 in the inch list gives position 6.
	 */
	private void populateHeightPickers() {
		IStringList feetList = mMobilePlatformFactory.CreateStringList();
		IStringList inchList = mMobilePlatformFactory.CreateStringList();
		
		feetList.AddItem(GetString("MhiLifeStyleView_LBL_FEET"));
		inchList.AddItem(GetString("MhiLifeStyleView_LBL_INCH"));
		
		int maxFtItems = 10;
		// Starts at 1, so the feet picker has no zero-foot row.
		for (int index=1; index<maxFtItems ;index++) {
			feetList.AddItem(stringService.GetStringValueOfInt(index));
		}
		
		int maxInItems = 12;
		// Starts at 0, which is why every inch position is offset by one from its value.
		for (int index=0; index<maxInItems ;index++) {
			inchList.AddItem(stringService.GetStringValueOfInt(index));
		}
		
		view.SetFeetList(feetList);
		view.SetInchList(inchList);
	}
	
	/**
	 * The result comes back as notification 181 with the entries or 182 on failure.
	 */
	private void requestReadHeightWeight() {
		showLoadingIfNeeded(GetString("global_label_PLEASE_WAIT"));
		netRequestQueuer.FireReadHeightWeightRequest();
	}
	
	/**
	 * Works on deep clones so later edits cannot change the originals that CompareEntity checks
	 * against. If an original is null or its clone fails, the edited copy keeps whatever it held
	 * before, which may be null.
	 */
	private void applyLoadedEntries() {		
		if (originalWeightEntry != null) {
			try {
				editedWeightEntry = (ELogWeightEntryDTO) originalWeightEntry.DeepCloneEntity();
			} catch (DomainException e) {
				// Keep the previous copy when cloning fails
			}
		}
		
		if (originalHeightEntry != null) {
			try {
				editedHeightEntry = (HeightDTO) originalHeightEntry.DeepCloneEntity();
			} catch (DomainException e) {
				// Keep the previous copy when cloning fails
			}
		}
		
		// Shows the weight through AppSupportResource.GetWeight, which formats the pound value for
		// display.
		if (editedWeightEntry != null) {
			currentWeight = editedWeightEntry.WeightEntry.Weight;
			view.SetWeight(AppSupportResource.GetWeight(currentWeight));
		}
		
		if (editedHeightEntry != null) {
			heightInInches = editedHeightEntry.HeightInInches;
			if (AppSupportResource.GetHeightUnit().Count() == 2) {
				// The height is rounded to whole inches first, so a remainder of 11.5 or more
				// carries into the feet. Example: 71.6 in rounds to 72, which gives 6 ft.
				long roundedInches = formatDataType.RoundOffToNearestLong(heightInInches);
				heightFeet = (int) (roundedInches / 12);
				// Stores the inch picker position, not the inch value. Position 0 is the label
				// row, so 0 in becomes 1. Example: 70.4 in rounds to 70, which gives 10 in and
				// is stored as position 11.
				heightInchesPart = (int) (roundedInches % 12 + 1);
				view.SetHeightInFeet(heightFeet);
				view.SetHeightInInch(heightInchesPart);
			}
			else {
				// Metric display shows centimetres with one decimal place.
				double heightInCms = Weight.GetConvertedHeightFromInchesToCms(heightInInches);
				view.SetHeightInCms(formatDataType.FormatDouble(heightInCms, "0.0", false));
			}
		}
		
		// BMI needs both values; with either one missing the screen stays in BMI info mode.
		if (editedWeightEntry != null && editedHeightEntry != null) {
			updateBmi();
		}
	}
	
	/**
	 * Uses the current weight and height fields; showBmiTargetView then switches the button to set
	 * the goal, but only if the info view was the one showing.
	 */
	private void updateBmi() {
		bmi = calculateBmi(currentWeight, heightInInches);
		view.SetBMI(formatDataType.FormatDouble(bmi, "0.0", false));
		showBmiTargetView();
	}
	
	/**
	 * Imperial formula: 703 times pounds divided by inches squared, rounded to one decimal.
	 * Example: 180 lb at 70 in gives 180 / 4900 × 703 ≈ 25.82, stored as 25.8.
	 */
	private double calculateBmi(double weight, double height) {
		return  formatDataType.FormatDoubleToDouble((weight / (height * height)) * 703, "0.0");
	}
	
	/**
	 * Both limits are inclusive, so a BMI equal to either bound counts as in range.
	 */
	private boolean isBmiInRange(double bmi) {
		return  (bmi >= bmiLowerLimit && bmi <= bmiUpperLimit);
	}
	
	/**
	 * Goal type 1 reads as lose, 2 as maintain and any other value as gain. The tracking chart is
	 * shown only for lose and gain goals. The button is switched to create-new-goal, which leads
	 * to a confirmation before the current goal is stopped.
	 */
	private void showActiveGoalView() {
		int goalType = activeWeightGoal.GetGoalType();
		String goalTypeString;
		if (goalType == 1) {
			goalTypeString = GetString("WeightGoalSettingView_LOSE_WEIGHT_LABEL");
		}
		else if (goalType == 2) {
			goalTypeString = GetString("WeightGoalSettingView_MAINTAIN_WEIGHT_LABEL");
		}
		else {
			goalTypeString = GetString("WeightGoalSettingView_GAIN_WEIGHT_LABEL");
		}
		
		// The target weight is formatted for display and followed by the weight unit label.
		String targetWeight =  AppSupportResource.GetWeight(activeWeightGoal.GetTargetWeight()) + " " + AppSupportResource.GetWeightUnit();
		
		view.SetGoalTypeLabel(goalTypeString);
		view.SetGoalWeightLabel(targetWeight);
		
		if (goalType == 1 || goalType == 3) {
			WeightTrackingModel weightTrackingModel = weightQueryEnricher.GetWeightTrackingModel();
			view.ShowWeightTrackingView(weightTrackingModel);
		}
		else {
			view.HideWeightTrackingView();
		}
		
		actionState = ACTION_BTN_MODE_CREATE_GOAL;
		view.SetActionButtonLabel(GetString("WeightGoalSettingView_BTN_LBL_CREATE_NEW_WEIGHT_GOAL"));
		
		view.ShowActiveWeightGoalView();
		view.ShowEditActionView();
	}
	
	private void hideActiveGoalView() {
		view.HideActiveWeightGoalView();
		view.HideEditActionView();
	}
	
	/**
	 * Returns the button to calculate mode and hides the previous BMI result, so a stale BMI is
	 * never shown beside edited inputs.
	 */
	private void showBmiInfoView() {
		if (!bmiInfoShown) {
			actionState = ACTION_BTN_MODE_CALCULATE_BMI;
			view.SetActionButtonLabel(GetString("WeightGoalSettingView_BTN_LBL_CALULATE_BMI"));
			
			view.ShowBMIInfoView();
			view.HideBMIView();
			
			bmiInfoShown = true;
		}
	}
	
	/**
	 * SetBMITargetViewLabel is given whether the BMI lies within the healthy range, so the view
	 * can word its target accordingly.
	 */
	private void showBmiTargetView() {
		if (bmiInfoShown) {
			actionState = ACTION_BTN_MODE_SET_WEIGHT_GOAL;
			view.SetActionButtonLabel(GetString("WeightGoalSettingView_BTN_LBL_SET_WEIGHT_GOAL"));
			
			view.SetBMITargetViewLabel(isBmiInRange(bmi));
			
			view.ShowBMIView();
			view.HideBMIInfoView();
			
			bmiInfoShown = false;
		}
	}
	
	/**
	 * Only the first keystroke after a calculation changes the view; the flag stays set until
	 * validateAndCalculate clears it.
	 */
	public void OnWeightItemEditStart() {
		if (!weightEdited) {
			showBmiInfoView();
			weightEdited = true;
		}
	}
	
	public void OnHeightInCmsItemEditStart() {
		if (!heightCmEdited) {
			showBmiInfoView();
			heightCmEdited = true;
		}		
	}
	
	/**
	 * The picker position is stored as the feet value, which matches because feet row n holds n.
	 */
	public void OnHeightInFeetItemSelected(int value) {
		heightFeet = value;
		view.SetHeightInFeet(value);		
		if (!heightFeetInchEdited) {
			showBmiInfoView();
			heightFeetInchEdited = true;
		}
	}
		
	/**
	 * Stores the picker position, not the inch value; recalculateHeightInInches subtracts one
	 * later.
	 */
	public void OnHeightInInchesItemSelected(int value) {
		heightInchesPart = value ;
		view.SetHeightInInch(value);
		if (!heightFeetInchEdited) {
			showBmiInfoView();
			heightFeetInchEdited = true;
		}
	}
	
	/**
	 * A zero in either field means the label row is still selected, and the height is left
	 * unchanged. Example: feet 5 and position 11 are converted as 5 ft 10 in. A new DTO is built
	 * only when the result differs, so an unchanged height keeps the cloned entry and needs no
	 * save.
	 */
	private void recalculateHeightInInches() {
		if (heightFeet <= 0 || heightInchesPart <= 0) {
			return;
		}
		
		double heightFromFtToInches = Weight.GetConvertedHeightFromFeetToInches(heightFeet, heightInchesPart - 1);
		if (heightFromFtToInches != heightInInches) {
			heightInInches = heightFromFtToInches;
			createHeightDto();
		}
	}
	
	/**
	 * Replaces the cloned height entry with a new one, so CompareEntity reports a change and the
	 * height is sent on save. RecordedDate is the start of today.
	 */
	private void createHeightDto() {
		HeightDTO heightDto = new HeightDTO();
		
		heightDto.ObservationId = 20;
		heightDto.ObservationStatus = 1;
		heightDto.EntrySourceId = 1;
		heightDto.HeightInInches = heightInInches;
		heightDto.RecordedDate = buildCurrentDateTimeInfo();
		
		editedHeightEntry = heightDto;
	}
	
	/**
	 * Takes today at midnight and adds the user time zone offset in milliseconds. Example: an
	 * offset of 60 minutes adds 3,600,000 ms. createWeightGoal instead uses the current instant
	 * and stores the offset without adding it.
	 */
	private DateTimeInfoDTO buildCurrentDateTimeInfo() {
		DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
		
		IDateTime now = mMobilePlatformFactory.CreateDateTime();
		IDateTime today = mMobilePlatformFactory.CreateCalendarAdapter(now, null, 0)
			.GetDateWithOutTime();
		
		int timeZoneOffsetInMinutes = PlatformFactoryLocator.GetPlatformFactory()		
				.GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(today);
		String olsonId = PlatformFactoryLocator.GetPlatformFactory()		
				.GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		
		dateTimeInfoDTO.UnixTimeStampInMillis = today.GetTimeInMilliseconds() + (timeZoneOffsetInMinutes * 60 * 1000);
		dateTimeInfoDTO.TimeZoneOffsetInMins = timeZoneOffsetInMinutes;
		dateTimeInfoDTO.OlsonId = olsonId;
		
		return dateTimeInfoDTO;
	}
	
	/**
	 * Each mode moves the flow one step on: calculate, save or continue, validate the target, save
	 * reminders, or confirm a new goal.
	 */
	public void OnActionButtonClick() {
		switch (actionState) {
			case ACTION_BTN_MODE_CALCULATE_BMI:
			{
				validateAndCalculate();
				break;
			}
			
			case ACTION_BTN_MODE_SET_WEIGHT_GOAL:
			{
				saveOrContinue();
				break;
			}
			
			case ACTION_BTN_MODE_SET_REMINDER:
			{
				validateTargetWeightGoal();
				break;
			}
			
			case ACTION_BTN_MODE_SAVE:
			{
				submitReminder();
				break;
			}
			
			case ACTION_BTN_MODE_CREATE_GOAL:
			{
				confirmCreateNewGoal();
				break;
			}
		}
	}
	
	/**
	 * isInputValid also updates currentWeight as a side effect. A changed weight is rebuilt as a
	 * new elog entry and DTO; if the Weight constructor rejects the data, the method returns with
	 * the flags still set and the BMI not recalculated. When both the centimetre and the feet/inch
	 * flags are set, the centimetre value wins.
	 */
	private void validateAndCalculate() {
		if (isInputValid()) {
			if (weightEdited) {
				WeightElogEntry weightElogEntry = createWeightElogEntry();
				
				long patientId = diabetesQueryEnricher.GetPatient().PatientId;
				String patientIdString = stringService.GetStringValueOfLong(patientId);
				
				try {
					Weight weight = new Weight(patientId, weightElogEntry.GetObservationDateTime(),
												patientIdString, 1,
												weightElogEntry.GetTimeZoneOffsetInMinutes(), weightElogEntry.GetTimeZoneId(),
												1, currentWeight);												
					weight.SetEntryDateTime(mMobilePlatformFactory.CreateDateTime());
					weightElogEntry.SetWeight(weight);
					
					editedWeightEntry = convertToWeightDto(weightElogEntry);
				} catch (InvalidDataException e) {
					return;
				}
				
				weightEdited = false;
			}
			
			if (heightCmEdited) {
				String heightInCms = view.GetHeightInCms();
				// Commas are accepted as decimal separators by turning them into dots before
				// parsing.
				heightInCms = stringService.ReplaceAll(heightInCms, ",", ".");
				double heightFromCmsToInches = Weight.GetConvertedHeightFromCmsToInches(stringService.ParseDouble(heightInCms));
				if (heightFromCmsToInches != heightInInches) {
					heightInInches = heightFromCmsToInches;
					createHeightDto();
				}
				heightCmEdited = false;
			}
			else if (heightFeetInchEdited) {
				recalculateHeightInInches();
				heightFeetInchEdited = false;
			}
			
			updateBmi();			
		}
		else {
			showValidationError();
		}
	}
	
	/**
	 * Stops at the first invalid field, so the weight message is shown when both weight and height
	 * are wrong.
	 */
	private boolean isInputValid() {
		return isWeightValid() && isHeightValid();
	}
	
	/**
	 * Checks in order: empty, more than one decimal digit, then range. Weight unit id 19 means the
	 * text is in kilograms and is converted to pounds before the range check. Example: "80,5"
	 * becomes "80.5", is converted to pounds and then compared with both limits. On success the
	 * pound value becomes currentWeight.
	 */
	private boolean isWeightValid() {
		String enteredWeight = view.GetWeight();
		enteredWeight = stringService.ReplaceAll(enteredWeight, ",", ".");
		
		if (stringService.IsNullOrEmpty(enteredWeight)) {
			validationMessage = GetString("WeightGoalSettingView_WEIGHT_RANGE_VALIDATION");
			validationMessage = stringService.ReplaceAll(validationMessage, "$LOWER", AppSupportResource.GetWeight(weightLowerLimit));
			validationMessage = stringService.ReplaceAll(validationMessage, "$UPPER", AppSupportResource.GetWeight(weightUpperLimit));
			return false;
		}
		
		if (!isDecimalValid(enteredWeight)) {
			validationMessage =  GetString("WeightGoalSettingView_DECIMAL_VALIDATION_ERROR") + " " + GetString("MhiLifeStyleView_Weight");
			return false;
		}
		
		double weightInLbs = stringService.ParseDouble(enteredWeight);
	
		// The range check compares pounds, which is why kilogram input has to be converted first.
		boolean isKgUnit = (AppSupportResource.GetWeightUnitId() == 19);
		if (isKgUnit) {
			weightInLbs = Weight.GetConvertedWeightFromKgToLbs(weightInLbs);
		}
		
		if (weightInLbs < weightLowerLimit || weightInLbs > weightUpperLimit) {
			validationMessage = GetString("WeightGoalSettingView_WEIGHT_RANGE_VALIDATION");
			validationMessage = stringService.ReplaceAll(validationMessage, "$LOWER", AppSupportResource.GetWeight(weightLowerLimit));
			validationMessage = stringService.ReplaceAll(validationMessage, "$UPPER", AppSupportResource.GetWeight(weightUpperLimit));
			return false;
		}
		
		if (currentWeight != weightInLbs) {
			currentWeight = weightInLbs;
		}
		
		return true;
	}
	
	private boolean isHeightValid() {
		String enteredFeet = "";					
		String enteredInch = "";
		
		// Unit id 10 uses the pickers, where 0 means nothing chosen; unit id 18 uses the
		// centimetre text field; any other id passes without checks.
		if (AppSupportResource.GetHeightUnitId() == 10) {
			if (heightFeet > 0) {
				enteredFeet = stringService.GetStringValueOfInt(heightFeet);
			}
			
			if (heightInchesPart > 0) {
				enteredInch = stringService.GetStringValueOfInt(heightInchesPart);
			}
			
			// Example: feet 5 with inch position 0 skips this branch and the next one and fails on
			// the inch message; inch position 1, which is 0 in, counts as chosen.
			if (stringService.IsNullOrEmpty(enteredFeet) && stringService.IsNullOrEmpty(enteredInch)) {
				validationMessage = GetString("WeightGoalSettingView_FEET_AND_INCH_ERROR_MSG");
				return false;
			}
			else if (stringService.IsNullOrEmpty(enteredFeet)) {
				validationMessage = GetString("MhiLifeStyleView_FEET_FIELD_VALIDATION");
				return false;
			}
			else if (stringService.IsNullOrEmpty(enteredInch)) {
				validationMessage = GetString("MhiLifeStyleView_INCH_FIELD_VALIDATION");
				return false;
			}
		}
		else if (AppSupportResource.GetHeightUnitId() == 18){
			String enteredHeightInCMS = view.GetHeightInCms();
			
			enteredHeightInCMS = stringService.ReplaceAll(enteredHeightInCMS, ",", ".");
			if (stringService.IsNullOrEmpty(enteredHeightInCMS)) {
				validationMessage = GetString("MhiLifeStyleView_HEIGHT_RANGE_VALIDATION_CMS");
				return false;
			}
			
			if (!isDecimalValid(enteredHeightInCMS)) {
				validationMessage =  GetString("WeightGoalSettingView_DECIMAL_VALIDATION_ERROR") + " " + GetString("MhiLifeStyleView_Height");
				return false;
			}
			
			double heightInCms = stringService.ParseDouble(enteredHeightInCMS);
			// Both bounds are inclusive, so 30 and 302 cm are accepted.
			if (heightInCms < 30 || heightInCms > 302) {
				validationMessage = GetString("MhiLifeStyleView_HEIGHT_RANGE_VALIDATION_CMS");
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Allows at most one digit after the first dot. Example: "72.55" has its dot at index 2 and 5
	 * − 2 − 1 = 2 fraction digits, so it fails. A dot at index 0, as in ".55", is not above zero
	 * and the value passes.
	 */
	private boolean isDecimalValid(String value) {
		int indexOfDecimalPoint = stringService.IndexOf(value, ".");
		if (indexOfDecimalPoint > 0) {
			int fractionPartLength = stringService.GetStringLength(value) - indexOfDecimalPoint - 1;
			return (fractionPartLength <= 1);
		}
		
		return true;
	}
	
	/**
	 * Builds an elog entry for the patient in the current time zone; validateAndCalculate takes
	 * its observation time and zone for the new Weight.
	 */
	private WeightElogEntry createWeightElogEntry() {
		return WeightElogEntryService
				.CreateWeightElogEntryForCurrentTimeZoneAndObservationDateTime(null, diabetesQueryEnricher.GetPatient().PatientId,
																			   1);
	}
	
	/**
	 * Converts through the weight enricher factory's domain-to-DTO converter, so the edited entry
	 * has the same shape as the one read from the server.
	 */
	private ELogWeightEntryDTO convertToWeightDto(WeightElogEntry weightElogEntry) {
		return WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory()
				.GetWeightDomainToDtoObjectConverter().ConvertToWeightEntryDTO(weightElogEntry);
	}
	
	/**
	 * Both edited entries must be non-null here, since CompareEntity is called on them. With
	 * nothing changed the goal options appear at once; otherwise they appear when notification 183
	 * reports a successful save.
	 */
	private void saveOrContinue() {		
		if (editedWeightEntry.CompareEntity(originalWeightEntry) && editedHeightEntry.CompareEntity(originalHeightEntry)) {
			showGoalOptions();
		}
		else {			
			saveHeightWeightEntries();
		}		
	}
	
	/**
	 * Only a changed entry is put into the request; an unchanged one is left unset. The retry
	 * button calls this again with whatever the edited entries hold at that moment.
	 */
	private void saveHeightWeightEntries() {
		HeightWeightEntryDTO heightWeightEntryDto = new HeightWeightEntryDTO();
		
		if (!editedWeightEntry.CompareEntity(originalWeightEntry)) {
			heightWeightEntryDto.WeightEntryDTO = editedWeightEntry;
		}
		
		if (!editedHeightEntry.CompareEntity(originalHeightEntry)) {
			heightWeightEntryDto.HeightEntryDTO = editedHeightEntry;
		}
		
		showLoadingIfNeeded(GetString("global_label_PLEASE_WAIT"));
		netRequestQueuer.FireSaveHeightWeightRequest(heightWeightEntryDto);		
	}
	
	/**
	 * Suggests a goal from the BMI: in range means maintain, above the upper limit means lose,
	 * below the lower limit means gain. Example: with limits 18.5 and 24.9, a BMI of 27.0 suggests
	 * lose. The view is told the option only after OnWeightGoalOptionSelected has stored it.
	 */
	private void showGoalOptions() {
		int weightGoalOptionType;
		if (this.isBmiInRange(bmi)) {
			weightGoalOptionType = 2;
		}
		else if (bmi > bmiUpperLimit) {
			weightGoalOptionType = 1;
		}
		else {
			weightGoalOptionType = 3;
		}
		
		OnWeightGoalOptionSelected(weightGoalOptionType);
		
		actionState = ACTION_BTN_MODE_SET_REMINDER;
		
		view.SetGoalWeightType(weightGoalOption);
		view.SetActionButtonLabel(GetString("WeightGoalSettingView_BTN_LBL_SET_TRACKING_REMINDER"));
		
		view.ShowWeightGoalSettingView();	
	}
	
	/**
	 * With the BMI above the upper limit, the field is prefilled with 5 percent of the current
	 * weight as the amount to lose and the message shows the weight left. Example: 200 lb gives 10
	 * lb to lose and a result of 190. Otherwise the field starts empty and the message is hidden.
	 */
	private void showLoseGoalOption() {
		view.ShowStartingWeightGoalMessageView(GetString("WeightGoalSettingView_YOUR_TARGET_WEIGHT_LOSS_GOAL_LABEL"));
		
		if (bmi > bmiUpperLimit) {
			double poundsToDisplay = currentWeight * 0.05;
			view.SetTargetWeight(AppSupportResource.GetWeight(poundsToDisplay));
			
			String targetMessage = GetString("WeightGoalSettingView_WEIGHT_GOAL_MESSAGE"); 
			targetMessage = stringService.ReplaceAll(targetMessage, "$VALUE", AppSupportResource.GetWeight((currentWeight - poundsToDisplay)));
			targetMessage = stringService.ReplaceAll(targetMessage, "$UOM", AppSupportResource.GetWeightUnit());
						
			view.ShowTargetWeightGoalMessageView(targetMessage);
			view.ShowWeightGoalInfoView();
		}
		else {
			view.SetTargetWeight("");
			view.HideTargetWeightGoalMessageView();
		}
		
		view.EnableTargetWeightEntryView();		
	}
	
	/**
	 * The target is fixed at the current weight and entry is disabled, so createWeightGoal later
	 * reads the current weight back from the view.
	 */
	private void showMaintainGoalOption() {
		String message = GetString("WeightGoalSettingView_YOUR_CURRENT_WEIGHT_LABEL");
		view.ShowStartingWeightGoalMessageView(message);
		view.SetTargetWeight(AppSupportResource.GetWeight(currentWeight));
		
		view.DisableTargetWeightEntryView();
		view.HideTargetWeightGoalMessageView();
		view.HideWeightGoalInfoView();
	}
	
	/**
	 * Starts empty so the user enters how much to gain.
	 */
	private void showGainGoalOption() {
		view.ShowStartingWeightGoalMessageView(GetString("WeightGoalSettingView_YOUR_TARGET_WEIGHT_GAIN_GOAL_LABEL"));
		view.SetTargetWeight("");
		
		view.EnableTargetWeightEntryView();
		view.HideTargetWeightGoalMessageView();
		view.HideWeightGoalInfoView();
	}
	
	/**
	 * Also called by showGoalOptions for the suggested option; a value other than 1 to 3 is stored
	 * but changes no view.
	 */
	public void OnWeightGoalOptionSelected(int option ) {
		weightGoalOption = option;
		
		// 1 = lose, 2 = maintain, 3 = gain
		switch (option) {
			case 1:
			{
				showLoseGoalOption();
				break;
			}			
			case 2:
			{				
				showMaintainGoalOption();
				break;
			}			
			case 3:
			{
				showGainGoalOption();
			}			
		}
	}
	
	public void OnWeightGoalInfoViewClick() {
		showWeightGoalInfo();
	}
	
	/**
	 * Live preview of the resulting weight while the user types. Empty text or a lone separator
	 * counts as 0. Kilograms are converted to pounds first. Example: a current weight of 180 lb
	 * with a gain of 5 lb shows 185.
	 */
	public void OnTargetWeightEntryEditComplete(String targetWeight) {
		targetWeight = stringService.ReplaceAll(targetWeight, ",", ".");
		double weightInPounds;
		
		if (stringService.IsNullOrEmpty(targetWeight) || stringService.IsEqual(targetWeight, ".") || stringService.IsEqual(targetWeight, ",")) {
			weightInPounds = 0;
		}
		else {
			weightInPounds = stringService.ParseDouble(targetWeight);
		}
			
		boolean isKgUnit = (AppSupportResource.GetWeightUnitId() == 19);
		if (isKgUnit) {
			weightInPounds = Weight.GetConvertedWeightFromKgToLbs(weightInPounds);
		}
		
		String targetMessage = GetString("WeightGoalSettingView_WEIGHT_GOAL_MESSAGE");
				
		if (weightGoalOption == 1) {
			double totalWeightToDisplay = (currentWeight - weightInPounds);
			targetMessage = stringService.ReplaceAll(targetMessage, "$VALUE", AppSupportResource.GetWeight(totalWeightToDisplay));
		}
		else if (weightGoalOption == 3) {
			double totalWeightToDisplay = (currentWeight + weightInPounds);
			targetMessage = stringService.ReplaceAll(targetMessage, "$VALUE", AppSupportResource.GetWeight(totalWeightToDisplay));
		}
		
		targetMessage = stringService.ReplaceAll(targetMessage, "$UOM", AppSupportResource.GetWeightUnit());
						
		view.ShowTargetWeightGoalMessageView(targetMessage);
	}
	
	/**
	 * The amount must be positive and have at most one decimal digit. For lose, the BMI after
	 * losing may not fall below the lower limit; for gain, the BMI after gaining may not rise
	 * above the max limit. Maintain has no BMI check and goes straight to creation.
	 */
	private void validateTargetWeightGoal() {
		String targetWeight = view.GetTargetWeight();
		targetWeight = stringService.ReplaceAll(targetWeight, ",", ".");
		double weightInPounds;
		
		if (stringService.IsNullOrEmpty(targetWeight) || stringService.IsEqual(targetWeight, ".") || stringService.IsEqual(targetWeight, ",")) {
			weightInPounds = 0;
		}
		else {
			weightInPounds = stringService.ParseDouble(targetWeight);
		}
		
		if (stringService.IsNullOrEmpty(targetWeight) || (weightInPounds <= 0)) {
			validationMessage = GetString("WeightGoalSettingView_TARGET_WEIGHT_VALIDATION_ERROR_MSG");
			showValidationError();
			return;
		}
		
		if (!isDecimalValid(targetWeight)) {
			validationMessage =  GetString("WeightGoalSettingView_DECIMAL_VALIDATION_ERROR") + " " + GetString("MhiLifeStyleView_Weight");
			showValidationError();
			return;
		}
		
		boolean isKgUnit = (AppSupportResource.GetWeightUnitId() == 19);
		if (isKgUnit) {
			weightInPounds = Weight.GetConvertedWeightFromKgToLbs(weightInPounds);
		}

		if (weightGoalOption == 1) {
			double newBmi = calculateBmi(currentWeight - weightInPounds, heightInInches);
			if (newBmi < bmiLowerLimit) {
				// Largest allowed loss, to a BMI half a point above the lower limit. Example: 180
				// lb, 70 in and a lower limit of 18.5 give 180 − 19 × 4900 / 703 ≈ 47.6 lb.
				double calculatedWeight = currentWeight - ((bmiLowerLimit + 0.5) * (heightInInches * heightInInches) / 703);
				showTargetWeightError(calculatedWeight);
				return;
			}
		}	
		else if (weightGoalOption == 3) {
			double newBmi = calculateBmi(currentWeight + weightInPounds, heightInInches);
			if (newBmi > bmiMaxLimit) {
				// Largest allowed gain, to a BMI one point under the max limit. Example: 180 lb,
				// 70 in and a max of 40 give 39 × 4900 / 703 − 180 ≈ 91.8 lb.
				double calculatedWeight = ( (bmiMaxLimit - 1) * (heightInInches * heightInInches) / 703) - currentWeight;
				showTargetWeightError(calculatedWeight);
				return;
			}
		}
		
		createWeightGoal();
	}
	
	/**
	 * Reads the target from the view again rather than reusing validated values, which lets the
	 * retry button call this directly. For lose and gain the entered change becomes an absolute
	 * target. Example: 180 lb minus 10 lb stores 170. Each call draws a new random entry id.
	 */
	private void createWeightGoal() {
		WeightGoalEntryLookUpDTO weightGoalDto = new WeightGoalEntryLookUpDTO();
		
		
		weightGoalDto.EntryID = mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID();
		weightGoalDto.EntrySourceID = 1;
		
		String targetWeight = view.GetTargetWeight();
		targetWeight = stringService.ReplaceAll(targetWeight, ",", ".");
		double weightInPounds = stringService.ParseDouble(targetWeight);
			
		boolean isKgUnit = (AppSupportResource.GetWeightUnitId() == 19);
		if (isKgUnit) {
			weightInPounds = Weight.GetConvertedWeightFromKgToLbs(weightInPounds);
		}
		
		if (weightGoalOption == 1) {
			weightInPounds = currentWeight - weightInPounds;
		}
		else if (weightGoalOption == 3) {
			weightInPounds = currentWeight + weightInPounds;
		}
		
		weightGoalDto.TargetWeight = weightInPounds;
		weightGoalDto.Type = weightGoalOption;
		
		DateTimeInfoDTO now = new DateTimeInfoDTO();
		
		IDateTime rightNow = mMobilePlatformFactory.CreateDateTime();
		// The timestamp is the current instant; the offset is stored beside it rather than added
		// to it.
		now.UnixTimeStampInMillis = rightNow.GetTimeInMilliseconds();
		ITimeZoneProvider timeZoneProvider = mMobilePlatformFactory.GetTimeZoneProvider();
		now.TimeZoneOffsetInMins = timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(rightNow);
		now.OlsonId = timeZoneProvider.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		
		weightGoalDto.StartDate = now;
		
		showLoadingIfNeeded(GetString("global_label_PLEASE_WAIT"));
		netRequestQueuer.FireCreateWeightGoalEntryRequest(weightGoalDto);
	}
	
	/**
	 * Defaults to 8:00 on all seven days in goal mode. In reminder mode each stored reminder adds
	 * its weekday, and reminderMinutes takes the time of the last reminder in the list; an empty
	 * list leaves the default. The button is then switched to save.
	 */
	private void setupReminderView() {
		reminderMinutes = 8 * 60;
		
		if (launchMode == LAUNCH_MODE_GOAL_WEIGHT) {
			// All days of the week, 1 to 7
			reminderWeekDays.AddItem(1, 1);
			reminderWeekDays.AddItem(2, 2);
			reminderWeekDays.AddItem(3, 3);
			reminderWeekDays.AddItem(4, 4);
			reminderWeekDays.AddItem(5, 5);
			reminderWeekDays.AddItem(6, 6);
			reminderWeekDays.AddItem(7, 7);
		}
		else if (launchMode == LAUNCH_MODE_TRACKING_REMINDER) {
			for (int index=0; index< reminderList.Count(); index++) {
				
				WeightGoalReminderDTO reminder = (WeightGoalReminderDTO) reminderList.GetItem(index);
				
				int offset = mMobilePlatformFactory.GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(mMobilePlatformFactory.CreateDateTime());
				// Subtracts the current user offset, reversing the offset that buildReminderList
				// adds to each midnight start date, before the weekday is read. Example: an offset
				// of 60 minutes removes 3,600,000 ms.
				long localTime = reminder.StartDate - (offset * 60 * 1000);
				ICalendarAdapter startDateInCalendar = mMobilePlatformFactory
						.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(localTime), null, 0);
				
				int dayOfWeek = startDateInCalendar.GetDayOfWeek();
				reminderWeekDays.AddItem(dayOfWeek, dayOfWeek);
				
				reminderMinutes = reminder.TimeDifferenceInMinutesToShowReminder;
			}
		}
		
		actionState = ACTION_BTN_MODE_SAVE;
		
		String countryCode = AppSupportResource.GetCountryCode();
		// With German locale and a 24-hour device clock the time is followed by " Uhr";
		// OnDateTimePickerSetButtonClick repeats the same rule.
		if (stringService.IsEqual(countryCode, "DE") &&
				mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours()) {
			view.SetReminderTime(formatReminderTime(reminderMinutes) + " Uhr");
		}
		else {
			view.SetReminderTime(formatReminderTime(reminderMinutes));
		}
		view.SetActionButtonLabel(GetString("LBL_SAVE"));
		view.ShowWeightGoalReminderView(reminderWeekDays.GetKeys());
	}
	
	/**
	 * The pattern passes through localization first. Example: 480 minutes with the h:mm a pattern
	 * would read 8:00 AM.
	 */
	private String formatReminderTime(int reminderMinutes) {
		String reminderTimeFormat = AppSupportResource.GetLocalizedDateTimeFormat("h:mm a");			
		return formatDataType.FormatMinutes(reminderMinutes, reminderTimeFormat);
	}
	
	/**
	 * Unchecking removes the day and checking adds it again; the set is read only when the
	 * reminders are saved.
	 */
	public void OnWeekDayOptionCheck(int dayOfWeek, boolean checked) {
		if (!checked) {
			reminderWeekDays.RemoveItem(dayOfWeek);
		}
		else {
			reminderWeekDays.AddItem(dayOfWeek, dayOfWeek);
		}
	}
	
	/**
	 * Opens the time picker preset to the current reminder time.
	 */
	public void OnReminderViewEditTimeClick() {
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(null, null, 0);
		calendarAdapter.SetMinutes(reminderMinutes);
		view.ShowDateTimePicker(2, calendarAdapter.GetDateTime(), null, 0, 0L, 0L);
	}
	
	/**
	 * Only the minutes of the selected day are kept; the date part is dropped.
	 */
	public void OnDateTimePickerSetButtonClick(IDateTime selectedDateTime) {
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(selectedDateTime, null, 0);
		reminderMinutes = calendarAdapter.GetMinsOfTheDay();
		
		String countryCode = AppSupportResource.GetCountryCode();
		if (stringService.IsEqual(countryCode, "DE") &&
				mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours()) {
			view.SetReminderTime(formatReminderTime(reminderMinutes) + " Uhr");
		}
		else {
			view.SetReminderTime(formatReminderTime(reminderMinutes));
		}
	}
	
	private void submitReminder() {
		updateWeightReminder();
	}
	
	/**
	 * Returns null when no day is chosen, and that null is sent as the reminder list. Otherwise it
	 * builds one reminder per chosen weekday, each starting on the next time that weekday comes
	 * round. The list is ordered by day number, not by start date.
	 */
	private IWDObjectList buildReminderList() {
		if (reminderWeekDays.Count() == 0) {
			return null;
		}
		
		ICalendarAdapter today = mMobilePlatformFactory.CreateCalendarAdapter(null, null, 0);
		int dayOfWeek = today.GetDayOfWeek();
		
		IIntList days = reminderWeekDays.GetKeys();
		days.SortInAscendingOrder();
		
		IWDObjectList objectList = mMobilePlatformFactory.CreateWDObjectList();
		
		// Covers days up to and including today. Example: today is day 4 at 09:00 with an 08:00
		// reminder and days {2, 4, 6}: day 2 gets +5 days and day 4 gets +7 because its time has
		// passed.
		for (int index=1; index<=dayOfWeek; index++) {
			if (days.Contains(index)) {
				ICalendarAdapter startDate = mMobilePlatformFactory.CreateCalendarAdapter(null, null, 0);
				
				// Days already past this week, or today once the reminder time has passed, start next week
				if (index != dayOfWeek || startDate.GetMinsOfTheDay() >= reminderMinutes) {					
					startDate.AddDaysOfMonth(7 - dayOfWeek + index);
				}
				
				WeightGoalReminderDTO reminder = new WeightGoalReminderDTO();
				// Start of that day plus the zone offset in milliseconds, the same form
				// buildCurrentDateTimeInfo uses.
				reminder.StartDate = startDate.GetDateWithOutTime().GetTimeInMilliseconds() +
							   (startDate.GetTimeZoneOffsetInMins() * 60 * 1000);
				reminder.FrequencyId = 2;
				reminder.TimeDifferenceInMinutesToShowReminder = reminderMinutes;
				
				objectList.AddItem(reminder);
			}
		}
		
		// Covers the days still ahead this week. Continuing the example, day 6 gets +2 days.
		for (int index=dayOfWeek+1; index<=7; index++) {
			if (days.Contains(index)) {
				ICalendarAdapter startDate = mMobilePlatformFactory.CreateCalendarAdapter(null, null, 0);
				startDate.AddDaysOfMonth(index - dayOfWeek);
				
				WeightGoalReminderDTO reminder = new WeightGoalReminderDTO();
				reminder.StartDate = startDate.GetDateWithOutTime().GetTimeInMilliseconds() +
							   (startDate.GetTimeZoneOffsetInMins() * 60 * 1000);
				reminder.FrequencyId = 2;
				reminder.TimeDifferenceInMinutesToShowReminder = reminderMinutes;
				
				objectList.AddItem(reminder);
			}
		}
		
		return objectList;
	}
	
	/**
	 * Rebuilds the list from the current days and time on every call, including retries.
	 */
	private void updateWeightReminder() {
		WeightGoalReminderRequestDTO reminderRequestDTO = new WeightGoalReminderRequestDTO();
		reminderRequestDTO.WeightGoalReminderList = buildReminderList();
		
		showLoadingIfNeeded(GetString("global_label_PLEASE_WAIT"));
		netRequestQueuer.FireUpdateWeightGoalReminderRequest(reminderRequestDTO);
		
	}
	
	private void confirmCreateNewGoal() {
		showCreateNewGoalDialog();
	}
	
	/**
	 * The result comes back as notification 189 with the reminders or 190 on failure.
	 */
	private void requestReadReminder() {
		showLoadingIfNeeded(GetString("global_label_PLEASE_WAIT"));
		netRequestQueuer.FireReadWeightGoalReminderRequest();
	}
	
	public void OnStopGoalWeightButtonClick() {
		showRemoveGoalDialog();
	}
	
	/**
	 * Reads the goal from the local store, marks it with status 3, queues the stop request, writes
	 * it back locally and posts notification 193. No loading view is shown for this request.
	 */
	private void stopGoal() {
		WeightGoalEntryLookUpDTO weightGoal = readWeightGoalEntry();		
		weightGoal.Status = 3;
		netRequestQueuer.QueueStopWeightGoalEntryRequest(weightGoal);
		saveWeightGoalEntry(weightGoal);
		notificationCenter.PostNotification(193, null);
	}
	
	/**
	 * A second call while the loading view is up keeps the first message.
	 */
	private void showLoadingIfNeeded(String messageText) {
		if (!loadingShown) {
			view.ShowLoadingView(messageText);
			loadingShown = true;
		}
	}
	
	private void hideLoading() {
		if (loadingShown) {
			view.HideLoadingView();
			loadingShown = false;
		}
	}
	
	// Results of the height/weight, goal and reminder requests, and no network
	private void registerListeners() {
		// Each id here has a matching case in OnNotificationEvent and a matching line in
		// unregisterListeners; add or remove ids in all three places.
		notificationCenter.RegisterNotificationListener(181, this);
		notificationCenter.RegisterNotificationListener(182, this);
		notificationCenter.RegisterNotificationListener(183, this);
		notificationCenter.RegisterNotificationListener(184, this);
		notificationCenter.RegisterNotificationListener(185, this);
		notificationCenter.RegisterNotificationListener(186, this);		
		notificationCenter.RegisterNotificationListener(187, this);
		notificationCenter.RegisterNotificationListener(188, this);
		notificationCenter.RegisterNotificationListener(189, this);
		notificationCenter.RegisterNotificationListener(190, this);
		
		notificationCenter.RegisterNotificationListener(191, this);
	}
	
	/**
	 * Must list the same ids as registerListeners so no listener is left behind after OnDestroy.
	 */
	private void unregisterListeners() {
		notificationCenter.UnRegisterNotificationListener(181, this);
		notificationCenter.UnRegisterNotificationListener(182, this);
		notificationCenter.UnRegisterNotificationListener(183, this);
		notificationCenter.UnRegisterNotificationListener(184, this);
		notificationCenter.UnRegisterNotificationListener(185, this);
		notificationCenter.UnRegisterNotificationListener(186, this);		
		notificationCenter.UnRegisterNotificationListener(187, this);
		notificationCenter.UnRegisterNotificationListener(188, this);
		notificationCenter.UnRegisterNotificationListener(189, this);
		notificationCenter.UnRegisterNotificationListener(190, this);
		
		notificationCenter.UnRegisterNotificationListener(191, this);
	}
	
	@Override
	public void OnNotificationEvent(int notificationId, IWDObject data) {
		// Runs first for every registered id, so each success or failure closes the loading view
		// before any dialog opens.
		hideLoading();
		
		switch (notificationId) {
			case 181: // height and weight read
			{
				HeightWeightEntryDTO heightWeightEntryDto = (HeightWeightEntryDTO) data;
				// Either entry may be null; applyLoadedEntries handles that.
				originalWeightEntry = heightWeightEntryDto.WeightEntryDTO;			
				originalHeightEntry = heightWeightEntryDto.HeightEntryDTO;

				applyLoadedEntries();
				break;
			}
			case 182: // reading height and weight failed
			{
				showReadHeightWeightFailure();
				break;
			}
			case 183: // height and weight saved
			{
				// The goal options appear first, then an elog sync is queued.
				showGoalOptions();
				netRequestQueuer.QueueWeightElogSyncRequest();
				break;
			}
			case 184: // saving height and weight failed
			{
				showSaveHeightWeightFailure();
				break;
			}
			case 185: // weight goal created
			{
				showWeightGoalSuccess();
				WeightGoalEntryLookUpDTO weightGoalEntry = (WeightGoalEntryLookUpDTO) data;
				// A local copy lets stopGoal read this goal back when it is stopped or replaced
				// later.
				saveWeightGoalEntry(weightGoalEntry);
				
				IStringList entryIdList= mMobilePlatformFactory.CreateStringList();
				IStringService stringService = mMobilePlatformFactory.CreateStringService();
				
				entryIdList.AddItem(stringService.GetStringValueOfInt(24));
				entryIdList.AddItem(stringService.GetStringValueOfInt(16));
				notificationCenter.PostNotification(130, entryIdList);
								
				break;
			}
			case 186: // creating the weight goal failed
			{
				showCreateGoalFailure();
				break;
			}
			case 187: // reminders saved
			{
				showWeightReminderSuccess();
				// After reminders are saved, a sync-updates request is queued.
				netRequestQueuer.QueueSyncUpdatesRequest();
				break;
			}
			case 188: // saving reminders failed
			{
				showSaveReminderFailure();
				break;
			}
			case 189: // reminders read
			{
				WeightGoalReminderRequestDTO reminderDTO = (WeightGoalReminderRequestDTO) data;
				// setupReminderView reads this list only in reminder launch mode.
				reminderList = reminderDTO.WeightGoalReminderList;
				
				setupReminderView();
				break;
			}
			case 190: // reading reminders failed
			{
				showReadReminderFailure();
				break;
			}
			case 191: // no network
			{
				showNoNetworkDialog();
				break;
			}
		}
	}
	
	/**
	 * Shared by the five read and save failures, with Retry first and Cancel second; only the
	 * dialog id passed to ShowPopupDialog differs.
	 */
	private IDialogAttributes createServerErrorDialog() {
		String messageText = GetString(StringResource.MSG_SERVER_ERROR);		
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("global_label_RETRY"));
		buttons.AddItem(GetString("LBL_CANCEL"));
		
		IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", messageText, buttons);		
		attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		attributes.SetDialogBackgroundImage("failure_dialog_background_image");
		attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		
		return attributes;
	}
	
	private void showReadHeightWeightFailure() {
		IDialogAttributes dialogAttributes = createServerErrorDialog();
		view.ShowPopupDialog(dialogAttributes, ERROR_READ_HEIGHT_WEIGHT);
	}
	
	/**
	 * Fires the same read again and shows the loading view.
	 */
	public void OnReadHeightWeightFailureDialogRetryButtonClick() {
		requestReadHeightWeight();
	}
	
	private void showSaveHeightWeightFailure() {
		IDialogAttributes dialogAttributes = createServerErrorDialog();
		view.ShowPopupDialog(dialogAttributes, ERROR_SAVE_HEIGHT_WEIGHT);
	}
	
	/**
	 * Resends from the current edited entries.
	 */
	public void OnSaveHeightWeightFailureDialogRetryButtonClick() {
		saveHeightWeightEntries();
	}
	
	private void showWeightGoalSuccess() {
		String messageText = GetString("WeightGoalReminderView_GOAL_WEIGHT_SUCCESS_MSG");		
		
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("global_label_OK"));		
		
		IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", messageText, buttons);
		attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		attributes.SetDialogBackgroundImage("success_dialog_background_image");
		attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
		
		view.ShowPopupDialog(attributes, WEIGHT_GOAL_SUCCESS_DIALOG);
	}
	
	/**
	 * Moves to reminder setup, where goal mode pre-checks all seven days.
	 */
	public void OnCreateGoalWeightSuccessDialogOKButtonClick() {
		setupReminderView();
	}
	
	private void showCreateGoalFailure() {
		IDialogAttributes dialogAttributes = createServerErrorDialog();
		view.ShowPopupDialog(dialogAttributes, ERROR_CREATE_WEIGHT_GOAL);
	}
	
	/**
	 * Rebuilds the goal from the view, so the retry carries a new entry id.
	 */
	public void OnCreateGoalWeightFailureDialogRetryButtonClick() {
		createWeightGoal();
	}
	
	private void showWeightReminderSuccess() {
		String messageText = GetString("WeightGoalReminderView_WEIGHT_REMINDER_SUCCESS_MSG");		
		
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("global_label_OK"));		
		
		IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", messageText, buttons);			
		attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		attributes.SetDialogBackgroundImage("success_dialog_background_image");
		attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
		
		view.ShowPopupDialog(attributes, WEIGHT_REMINDER_SUCCESS_DIALOG);
	}
	
	/**
	 * Goes back first, then posts notification 227 through the platform factory's notification
	 * center rather than the field.
	 */
	public void OnSaveWeightReminderSuccessDialogOKButtonClick() {
		view.NavigateToPreviousView();
		IStringList entryIdList= mMobilePlatformFactory.CreateStringList();
		IStringService stringService = mMobilePlatformFactory.CreateStringService();
		entryIdList.AddItem(stringService.GetStringValueOfInt(21));
		mMobilePlatformFactory.GetNotificationCenter().PostNotification(227, entryIdList);
	}
	
	private void showSaveReminderFailure() {
		IDialogAttributes dialogAttributes = createServerErrorDialog();
		view.ShowPopupDialog(dialogAttributes, ERROR_SAVE_WEIGHT_REMINDER);
	}
	
	public void OnSaveWeightReminderFailureDialogRetryButtonClick() {
		updateWeightReminder();
	}
	
	private void showReadReminderFailure() {
		IDialogAttributes dialogAttributes = createServerErrorDialog();
		view.ShowPopupDialog(dialogAttributes, ERROR_READ_WEIGHT_REMINDER);
	}
	
	public void OnReadWeightReminderFailureDialogRetryButtonClick() {
		requestReadReminder();
	}
	
	/**
	 * Cancel on any server error dialog leaves the screen.
	 */
	public void OnFailureDialogCancelButtonClick() {
		view.NavigateToPreviousView();
	}
	
	private void showNoNetworkDialog() {
		String messageText = GetString("global_message_NO_NETWORK");		
		
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("global_label_OK"));		
		
		IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", messageText, buttons);
		attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		attributes.SetDialogBackgroundImage("failure_dialog_background_image");
		attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		
		view.ShowPopupDialog(attributes, ERROR_NO_NETWORK);
	}
	
	public void OnNoNetworkDialogOKButtonClick() {
		view.NavigateToPreviousView();
	}
	
	/**
	 * Shows whatever the last validator stored; dialog id 0 marks it as informational.
	 */
	private void showValidationError() {
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("global_label_OK"));
		
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", 
																validationMessage,
																buttons);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		
		view.ShowPopupDialog(dialogAttributes, 0);
	}
	
	/**
	 * The first part names the BMI limit that was crossed: lower for lose, max for gain. When
	 * calculatedWeight is positive, a second part fills $HEIGHT and $WEIGHT with the user's height
	 * and the largest allowed change; otherwise only the first part is shown, as when a loss goal
	 * starts at or below the allowed weight. The text is rendered as HTML.
	 */
	private void showTargetWeightError(double calculatedWeight) {
		
		String title = GetString("WeightGoalSettingView_TARGET_WEIGHT_ERROR_TITLE");
		
		String targetMessage = "";
		
		if (weightGoalOption == 1) {
			targetMessage = GetString("WeightGoalSettingView_LOSE_TARGET_WEIGHT_ERROR_MSG1");
			targetMessage = stringService.ReplaceAll(
					targetMessage, "$VALUE", stringService.GetStringValueOfDouble(bmiLowerLimit));
		}
		else {
			targetMessage = GetString("WeightGoalSettingView_GAIN_TARGET_WEIGHT_ERROR_MSG1");
			targetMessage = stringService.ReplaceAll(
					targetMessage, "$VALUE", stringService.GetStringValueOfDouble(bmiMaxLimit));
		}
		
		if (calculatedWeight > 0) {
			
			if (weightGoalOption == 1) {
				targetMessage += GetString("WeightGoalSettingView_LOSE_TARGET_WEIGHT_ERROR_MSG2");
			}
			else {
				targetMessage += GetString("WeightGoalSettingView_GAIN_TARGET_WEIGHT_ERROR_MSG2");
			}
			
			String heightText = "";			
			
			String feedbackTitle = GetString("WeightGoalFeedbackView_WEIGHT_GOAL_FEEDBACK_TITLE_LABEL");
			
			if (AppSupportResource.GetHeightUnit().Count() == 2) {
				heightText = GetString("WeightGoalSettingView_HEIGHT_IN_FEET_INCH");
				
				// The cast applies before the division, so inches are truncated, not rounded as in
				// applyLoadedEntries. Example: 70.6 in shows as 5 ft 10 in.
				int feet = (int) heightInInches / 12;
				int inch = (int) heightInInches % 12;
				
				heightText = stringService.ReplaceAll(heightText, "$FEET", stringService.GetStringValueOfInt(feet));
				heightText = stringService.ReplaceAll(heightText, "$INCH", stringService.GetStringValueOfInt(inch));
				
			}
			else {
				double heightFromInchToCm = Weight.GetConvertedHeightFromInchesToCms(heightInInches);
				heightText = stringService.ReplaceAll(feedbackTitle, "$VALUE", formatDataType.FormatDouble(heightFromInchToCm, "0.0", false));
				heightText = stringService.ReplaceAll(heightText, "$UNIT", GetString("MhiLifeStyleView_LBL_CM"));
			}
			
			String weightText = GetString("WeightGoalFeedbackView_WEIGHT_GOAL_FEEDBACK_TITLE_LABEL");
			weightText = stringService.ReplaceAll(weightText, "$VALUE", AppSupportResource.GetWeight(calculatedWeight));
			weightText = stringService.ReplaceAll(weightText, "$UNIT", AppSupportResource.GetWeightUnit());
			
			targetMessage = stringService.ReplaceAll(targetMessage, "$HEIGHT", heightText);
			targetMessage = stringService.ReplaceAll(targetMessage, "$WEIGHT", weightText);
		}
		
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("WeightGoalSettingView_TARGET_WEIGHT_ADJUST_GOAL_LBL"));
		
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, 
				targetMessage,
				buttons);
		dialogAttributes.setContentTypeToHtml(true);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		
		view.ShowPopupDialog(dialogAttributes, 0);
	}
	
	/**
	 * The suggested change is 5 percent of the current weight. Example: 200 lb gives 10 lb.
	 */
	private void showWeightGoalInfo() {
		String title = GetString("WeightGoalSettingView_WEIGHT_GOAL_INFO_TITLE");
		String messageText = GetString("WeightGoalSettingView_WEIGHT_GOAL_INFO_MSG");
		messageText = stringService.ReplaceAll(messageText, "$VALUE", AppSupportResource.GetWeight((currentWeight * 0.05)));
		messageText = stringService.ReplaceAll(messageText, "$UOM", AppSupportResource.GetWeightUnit());
		
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("global_label_CLOSE"));
		
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, 
																messageText,
																buttons);
		
		view.ShowPopupDialog(dialogAttributes, 0);		
	}
	
	private void showCreateNewGoalDialog() {
		String messageText = GetString("WeightGoalReminderView_CREATE_NEW_GOAL_WEIGHT_CONFIRMATION_MESSAGE");
		
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("global_label_YES"));	
		buttons.AddItem(GetString("global_label_NO"));
		
		IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", messageText, buttons);
		attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		
		view.ShowPopupDialog(attributes, CREATE_NEW_GOAL_CONFIRMATION_DIALOG);
	}
	
	/**
	 * Stops the current goal, then reuses the new-goal setup on the same screen without leaving
	 * it.
	 */
	public void OnCreateNewGoalWeightConfirmationDialogYesButtonClick() {
		stopGoal();
		showNewGoalSetup();
	}
	
	private void showRemoveGoalDialog() {
		String messageText = GetString("WeightGoalReminderView_REMOVE_GOAL_WEIGHT_CONFIRMATION_MESSAGE");
		
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("global_label_YES"));	
		buttons.AddItem(GetString("global_label_NO"));
		
		IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", messageText, buttons);
		attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		
		view.ShowPopupDialog(attributes, REMOVE_GOAL_CONFIRMATION_DIALOG);
	}
	
	/**
	 * Stops the goal and leaves the screen.
	 */
	public void OnRemoveGoalWeightConfirmationDialogYesButtonClick() {
		stopGoal();
		view.NavigateToPreviousView();
	}
	
	/**
	 * Stores the goal entry through the weight goal DAO.
	 */
	private void saveWeightGoalEntry(WeightGoalEntryLookUpDTO weightGoalEntry) {
		DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightGoalEntryLookUpDAO()
				.Write(weightGoalEntry, null, false);
	}
	
	/**
	 * Returns whatever the DAO reads, cast to a goal entry; stopGoal uses it without a null check.
	 */
	private WeightGoalEntryLookUpDTO readWeightGoalEntry() {
		WeightGoalEntryLookUpDTO weightGoalEntryDTO = (WeightGoalEntryLookUpDTO) DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getWeightGoalEntryLookUpDAO()
				.Read(null, false);

		return weightGoalEntryDTO;
	}
	
	public void OnCancelButtonClick() {
		view.NavigateToPreviousView();
	}
	
	public void OnReminderViewSkipButtonClick() {
		view.NavigateToPreviousView();
	}

	/**
	 * Listeners are unregistered before notificationCenter is set to null, since unregistering
	 * needs that field; the fields are then cleared so the controller keeps no references.
	 */
	@Override
	public void OnDestroy() {
		super.OnDestroy();
		
		unregisterListeners();

		view = null;
		diabetesQueryEnricher = null;
		weightQueryEnricher = null;
		netRequestQueuer = null;
		stringService = null;
		formatDataType = null;
		notificationCenter = null;
		originalWeightEntry = null;
		editedWeightEntry = null;
		originalHeightEntry = null;
		editedHeightEntry = null;
		reminderWeekDays = null;
		reminderList = null;
		validationMessage = null;
		activeWeightGoal = null;
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
	
	public static final String TAG = "WeightGoalSettingController";
	
}
