/*
 * Drives a two-step basal-titration onboarding screen: step one shows the provider and insulin,
 * and step two asks for a fasting BG reminder time and an insulin reminder time before starting a
 * chain of network requests. The current step is held in viewType, and the action button's enabled
 * state is recomputed from it and the two reminder times after every change. Requests are queued
 * through the net request queuer, and their results come back as notification ids to
 * OnNotificationEvent. That handler either issues the next request, shows an error dialog whose id
 * is an error-type constant, or leaves the screen. In on-boarding mode the chain starts with the
 * BG reminder save; in home-card mode it starts with the HCP-edited status update and saves
 * reminders again only if a time changed.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.core.recurrence.Daily;
import com.selritra.domain.core.recurrence.Frequency;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.domain.diabetes.titration.BasalTitration;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.HCPEditedStatusUpdateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedOccurrencesSaveDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedScheduleDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderEventDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderFrequencyDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderRequestDTO;
import com.selritra.mobile.diabetes.views.IBasalTitrationOnBoardingView;

public class BasalTitrationOnBoardingController extends Presenter implements INotificationListener {

	/**
	 * Set in OnCreate and nulled in OnDestroy, like the other collaborators below, so any method
	 * called after OnDestroy would find them null.
	 */
	private IDiabetesNetRequestQueuer netRequestQueuer;
	private INotificationCenter notificationCenter;
	
	private IStringService stringService;
	private IFormatDataType formatDataType;
	
	private IBasalTitrationOnBoardingView view;
	private BaseController baseController;	
	private BasalTitration basalTitration;	
	private DiabetesQueryEnricher diabetesQueryEnricher;
	/**
	 * One of the LAUNCH_MODE constants, fixed at construction; it picks which request the step-two
	 * action starts and where notification 44 leads.
	 */
	private int launchMode;
	/**
	 * Current step, one of the TITRATION_ON_BOARDING_VIEW_TYPE constants. It is 0 until
	 * OnViewLoaded binds step one, and while it is 0 the action button handler does nothing.
	 */
	private int viewType;
	/**
	 * Records which picker OnTimePickerClick last opened, so OnTimeSetButtonClick knows which
	 * reminder field the confirmed time belongs to.
	 */
	private int timePickerType;	
	/**
	 * Null until loaded from a stored reminder in home-card mode or confirmed in the picker; step
	 * two keeps its button disabled while either time is null.
	 */
	private IDateTime bgReminderTime;
	private IDateTime insulinReminderTime;
	/**
	 * Set to true whenever a non-null time is shown, except during step-two binding, which
	 * restores it. Notification 309 reads it to decide whether the BG reminder must be saved
	 * again.
	 */
	private boolean reminderTimeChanged;
	
	public static final String TAG = "BasalTitrationOnBoardingController";
	
	/**
	 * The error-type values are also passed as the alert dialog id, so the dialog button handlers
	 * receive them back and use them to pick a retry or cancel action.
	 */
	public static final int BASAL_TITRATION_ON_BOARDING_ERROR_TYPE_BG_REMINDER = 1;
	public static final int BASAL_TITRATION_ON_BOARDING_ERROR_TYPE_INSULIN_REMINDER = 2;
	public static final int BASAL_TITRATION_ON_BOARDING_ERROR_TYPE_UPDATE_HCP_EDITED_STATUS = 3;
	public static final int LAUNCH_MODE_ON_BOARDING = 1;
	public static final int LAUNCH_MODE_HOME_CARD = 2;
	public static final int TITRATION_ON_BOARDING_VIEW_TYPE_1 = 1;
	public static final int TITRATION_ON_BOARDING_VIEW_TYPE_2 = 2;
	public static final int TIME_PICKER_TYPE_BG_REMINDER = 1;
	public static final int TIME_PICKER_TYPE_INSULIN_REMINDER = 2;
	
	/**
	 * Assigns baseController before calling OnCreate because OnCreate reads the titration from it;
	 * creation therefore finishes inside the constructor.
	 */
	public BasalTitrationOnBoardingController(IBasalTitrationOnBoardingView view, BaseController baseController, int launchMode) {
		super(view); 
		this.view = view; 
		this.baseController = baseController; 
		this.launchMode  = launchMode; 
		OnCreate();
	}
	
	@Override
	public void OnCreate() {
		super.OnCreate();
		diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		netRequestQueuer = (IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		basalTitration = baseController.GetBasalTitration();
		stringService = mMobilePlatformFactory.CreateStringService();
		formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		// Listeners are registered here and removed only in OnDestroy, so notifications reach this
		// controller for its whole life, including before the view is loaded.
		registerNotificationListeners();
	}
	
	@Override
	public void OnViewLoaded(){
		super.OnViewLoaded();
		bindStepOneView();
		// Only home-card mode preloads existing reminder times; in on-boarding mode both fields
		// stay null until the user picks them.
		if(launchMode == LAUNCH_MODE_HOME_CARD){
			long bgReminderFireTimeInMillis = diabetesQueryEnricher.GetBgReminderFireTimeInMillis();
			// A fire time of 0 or less counts as no stored reminder and leaves the field null,
			// which keeps step two's button disabled until a time is picked.
			if(bgReminderFireTimeInMillis > 0){
				bgReminderTime = mMobilePlatformFactory.CreateDateTime(bgReminderFireTimeInMillis);
			}			
			BasalTitration.Params basalTitrationParams = basalTitration.GetBasalTitrationParams();
			long insulinReminderFireTimeInMillis = diabetesQueryEnricher.GetInsulinReminderFireTimeInMillis(basalTitrationParams.GetMedAdminSlotId());
			if(insulinReminderFireTimeInMillis > 0){
				insulinReminderTime = mMobilePlatformFactory.CreateDateTime(insulinReminderFireTimeInMillis);
			}
		}
	}
	
	private void bindStepOneView(){
		// viewType must be set first because updateActionButtonState at the end reads it; for step
		// one it always enables the button.
		viewType = TITRATION_ON_BOARDING_VIEW_TYPE_1;
		view.SetViewVisibilityBasedOnViewType(viewType);
		
		BasalTitration.Params basalTitrationParams = basalTitration.GetBasalTitrationParams();
		DiabetesMedication diabetesMedication = basalTitrationParams.GetMedication();
		String providerName = basalTitrationParams.GetProviderName();
	
		view.SetProviderName(providerName);
		view.SetInsulinName(diabetesMedication.GetName());
		view.SetActionButtonLabel(GetString("LBL_CONTINUE"));
		updateActionButtonState();
	}
	
	private void bindStepTwoView(){
		viewType = TITRATION_ON_BOARDING_VIEW_TYPE_2;
		view.SetViewVisibilityBasedOnViewType(viewType);
		
		BasalTitration.Params basalTitrationParams = basalTitration.GetBasalTitrationParams();
		DiabetesMedication diabetesMedication = basalTitrationParams.GetMedication();
		
		String firstStepStringId = "BasalTitrationOnBoardingView_Step_1_Label";
		String firstStepDescription = GetString(firstStepStringId);
		// Fills the label's placeholders. For example, an initial dose of 10 formatted with
		// pattern "0" replaces $UNIT with "10", and admin slot 1 puts the breakfast label into
		// $MEAL_TYPE.
		firstStepDescription = stringService.ReplaceAll(firstStepDescription, "$UNIT",formatDataType.FormatDouble(basalTitrationParams.GetInitialDose(), "0", true));
		firstStepDescription = stringService.ReplaceAll(firstStepDescription,"$INSULIN_NAME" , diabetesMedication.GetName());
		firstStepDescription = stringService.ReplaceAll(firstStepDescription, "$MEAL_TYPE", getMealTypeLabel(basalTitrationParams.GetMedAdminSlotId()));
		view.SetFirstStepDescription(firstStepDescription);
		
		// These calls also write the fields back; reminderTimeChanged is restored afterwards so the
		// times loaded in OnViewLoaded do not count as changed.
		boolean timeChangedBeforeBinding = reminderTimeChanged;
		showBgReminderTime(bgReminderTime);
		showInsulinReminderTime(insulinReminderTime);
		reminderTimeChanged = timeChangedBeforeBinding;
		
		IDateTime titrationDate = basalTitration.GetBasalTitrationViewModel().GetTitrationDate();
		// The titration date is formatted in UTC with a zero offset, unlike the reminder times,
		// which use the zone the calendar adapter reports for each time.
		String titrationDateString = formatDataType.FormatDateTime(titrationDate, "E MMM d, yyyy", "UTC", 0);
		view.SetTitrationDate(titrationDateString);
		view.SetActionButtonLabel(GetString("global_label_GET_STARTED"));
		updateActionButtonState();
	}
	
	/**
	 * Maps admin slots 1 to 4 to the breakfast, lunch, dinner and bedtime labels; any other id,
	 * such as 0 or 5, falls back to the as-needed label.
	 */
	private String getMealTypeLabel(int medAdminSlotId){
		
		String mealTypeLabel;
		
		switch(medAdminSlotId){
			case 1:
			mealTypeLabel = GetString("MedPrescriptionInsulinView_BREAKFAST");
			break;
			case 2:
			mealTypeLabel = GetString("MedPrescriptionInsulinView_LUNCH");
			break;
			case 3:
			mealTypeLabel = GetString("MedPrescriptionInsulinView_DINNER");
			break;
			case 4:
			mealTypeLabel = GetString("MedPrescriptionInsulinView_BEDTIME");
			break;
			default:
			mealTypeLabel = GetString("MedPrescriptionInsulinView_AS_NEEDED");
			break;
		}	
		return mealTypeLabel;		
	}
	
	/**
	 * Step one always enables the button, step two enables it only when both reminder times are
	 * set, and any other viewType disables it.
	 */
	private void updateActionButtonState(){		
		boolean isActionButtonEnabled = false;		
		if(viewType == TITRATION_ON_BOARDING_VIEW_TYPE_1){
			isActionButtonEnabled = true;
		}
		else if(viewType == TITRATION_ON_BOARDING_VIEW_TYPE_2){
			isActionButtonEnabled = (bgReminderTime != null && insulinReminderTime != null);
		}		
		view.SetActionButtonEnabled(isActionButtonEnabled);
	}	
	
	/**
	 * On step one the button only advances to step two. On step two it starts the save chain
	 * chosen by launchMode, and an unrecognised launchMode just leaves the screen.
	 */
	public void OnActionButtonClick(){
		if(viewType == TITRATION_ON_BOARDING_VIEW_TYPE_1){
			bindStepTwoView();
		}
		else if(viewType == TITRATION_ON_BOARDING_VIEW_TYPE_2){		
			switch (launchMode) {
			case LAUNCH_MODE_ON_BOARDING:
				requestBgReminderSave();
				break;
			case LAUNCH_MODE_HOME_CARD:
				requestHcpEditedStatusUpdate();
				break;			
			default:
				view.NavigateToPreviousView();
				break;
			}
		}		
	}

	/**
	 * Builds a one-item reminder request from bgReminderTime, so that time must be set; when the
	 * step-two button triggers this, the enabled-state rule guarantees it. An already stored BG
	 * reminder DTO is reused, with only its timing and event list overwritten; otherwise a new
	 * daily reminder is built.
	 */
	private void requestBgReminderSave(){		
		ReminderDTO reminderDTO;
		
		reminderDTO = diabetesQueryEnricher.GetBgReminderDTO();

		if (reminderDTO == null) {
			reminderDTO = new ReminderDTO();
			Frequency dailyFrequency = new Daily();

			reminderDTO.Type = 5;
			ReminderFrequencyDTO frequencyDTO = new ReminderFrequencyDTO();
			frequencyDTO.FrequencyId = dailyFrequency.GetType();
			frequencyDTO.Expression = dailyFrequency.GetExpression();
			reminderDTO.Frequency = frequencyDTO;
			reminderDTO.RRule = dailyFrequency.GetRRule();
		}
		
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(bgReminderTime, null, 0);
		// StartDate is the adapter's date-only value plus the zone offset in milliseconds; an
		// offset of 330 minutes adds 330*60*1000 = 19,800,000 ms.
		reminderDTO.StartDate = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds() + (calendarAdapter.GetTimeZoneOffsetInMins()*60*1000);
		reminderDTO.EndDate = 0;
		// The time of day is sent separately from StartDate, as the adapter's minutes-of-day value
		// for bgReminderTime.
		reminderDTO.TimeDifferenceInMinutesToShowReminder = calendarAdapter.GetMinsOfTheDay();
		ReminderEventDTO reminderEventDTO = new ReminderEventDTO();
		reminderEventDTO.EventSlotId = 14;
		// A fresh event list replaces any list already on a reused DTO, so exactly one event is
		// sent.
		reminderDTO.ReminderEventList = mMobilePlatformFactory.CreateWDObjectList();
		reminderDTO.ReminderEventList.AddItem(reminderEventDTO);
		
		IWDObjectList reminderList = mMobilePlatformFactory.CreateWDObjectList();
		reminderList.AddItem(reminderDTO);
		ReminderRequestDTO reminderRequestDTO = new ReminderRequestDTO();
		reminderRequestDTO.ReminderList = reminderList;		
		// The loading view stays up until OnNotificationEvent hides it on the next notification
		// with any registered id.
		view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
		netRequestQueuer.FireSaveRemindersRequest(reminderRequestDTO);		
	}
	
	/**
	 * Expects an active prescription for the titrated medication. The first dose whose schedule
	 * slot equals the titration's admin slot supplies the slot fields. If no dose matches, those
	 * fields keep their defaults, while the admin time and reminder flag are still sent.
	 */
	private void requestMedScheduleSave(){
		
		BasalTitration.Params titrationParams = basalTitration.GetBasalTitrationParams();
		DiabetesMedication diabetesMedication = titrationParams.GetMedication();
		MedPrescription activeMedPrescription = diabetesQueryEnricher.GetActiveMedPrescriptionForMedId(diabetesMedication.GetMedId());
		DiabetesDose medDose = null;
		
		for(int i = 0; i < activeMedPrescription.GetDoseList().Count(); i++){
			DiabetesDose currentMedDose = (DiabetesDose) activeMedPrescription.GetDoseItem(i);
			if(currentMedDose.GetScheduleSlotId() == titrationParams.GetMedAdminSlotId()){
				medDose = currentMedDose;
				break;
			}
		}
		
		MedOccurrencesSaveDTO medOccuranceSaveDTO = new MedOccurrencesSaveDTO();
		medOccuranceSaveDTO.PrescriptionGUID = activeMedPrescription.GetPrescriptionGuid();
		if(medDose != null){
			medOccuranceSaveDTO.FromSlotID = medDose.GetScheduleSlotId();
			medOccuranceSaveDTO.ToSlotID = medDose.GetScheduleSlotId();
			medOccuranceSaveDTO.ScheduleSlot = medDose.GetPrescribedSlotId();
		}
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(insulinReminderTime, null, 0);
		// Only the time of day of insulinReminderTime is sent, as the adapter's minutes-of-day
		// count.
		medOccuranceSaveDTO.PrescriptionAdminTimeInMins = calendarAdapter.GetMinsOfTheDay();
		medOccuranceSaveDTO.IsReminderOn = 1;
		
		IWDObjectList medOccuranceList = mMobilePlatformFactory.CreateWDObjectList();
		medOccuranceList.AddItem(medOccuranceSaveDTO);
		
		PatientLookUpDTO patientLookUp = diabetesQueryEnricher.GetPatient();
		
		MedScheduleDTO medScheduleDTO = new MedScheduleDTO();
		medScheduleDTO.MedicationViewMode = patientLookUp.MedicationAdministrationViewMode;
		medScheduleDTO.MedOccurrenceList = medOccuranceList;	
		
		view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
		netRequestQueuer.SendAllMedScheduleDetailsToServer(medScheduleDTO);
	}
	
	/**
	 * Sends the current titration observation's id. A failure reported as notification 310 shows a
	 * dialog whose retry button calls this method again.
	 */
	private void requestHcpEditedStatusUpdate(){
		
		HCPEditedStatusUpdateRequestDTO hcpEditedStatusUpdateRequestDTO = new HCPEditedStatusUpdateRequestDTO();
		hcpEditedStatusUpdateRequestDTO.PatientTitrationDoseDetailID = basalTitration.GetCurrentObservation().GetId();			
		view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
		netRequestQueuer.FireHCPEditedStatusUpdateRequest(hcpEditedStatusUpdateRequestDTO);
	}
	
	/**
	 * Seeds the picker with the current reminder time of the chosen kind and records that kind for
	 * OnTimeSetButtonClick. An unrecognised type still opens the picker but leaves timePickerType
	 * unchanged.
	 */
	public void OnTimePickerClick(int timePickerType){
		
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(null, null, 0);
		
		switch (timePickerType) {
		case TIME_PICKER_TYPE_BG_REMINDER:
			this.timePickerType = TIME_PICKER_TYPE_BG_REMINDER;
			IDateTime bgPickerTime = bgReminderTime;
			if(bgPickerTime == null){
				// The picker opens on the current time; the field stays unset until the user
				// confirms a time.
				bgPickerTime = mMobilePlatformFactory.CreateDateTime();
			}
			calendarAdapter.SetDateTime(bgPickerTime);
			break;
		case TIME_PICKER_TYPE_INSULIN_REMINDER:
			this.timePickerType = TIME_PICKER_TYPE_INSULIN_REMINDER;
			IDateTime insulinPickerTime = insulinReminderTime;
			if(insulinPickerTime == null){
				insulinPickerTime = mMobilePlatformFactory.CreateDateTime();
			}
			calendarAdapter.SetDateTime(insulinPickerTime);	
			break;
		default:
			break;
		}		
		view.ShowDateTimePicker(2, calendarAdapter.GetDateTime(), null, 0, 0L, 0L);		
	}
	
	/**
	 * Routes the confirmed time by the last picker kind; showing the time also stores it and sets
	 * reminderTimeChanged, then the button state is refreshed.
	 */
	public void OnTimeSetButtonClick(IDateTime dateTime){
		switch (timePickerType) {
		case TIME_PICKER_TYPE_BG_REMINDER:
			showBgReminderTime(dateTime);
			break;
		case TIME_PICKER_TYPE_INSULIN_REMINDER:
			showInsulinReminderTime(dateTime);
			break;			
		default:
			break;
		}
		updateActionButtonState();
	}
	
	/**
	 * The parameter shadows the field, so the this. prefix is what stores the time. A null time
	 * leaves the field as it was and shows "--:--". A non-null time is stored, flagged as changed
	 * and formatted as h:mm a in the zone the adapter reports, so 07:05 shows as 7:05 AM.
	 */
	private void showBgReminderTime(IDateTime bgReminderTime){
		String fastingBgReminderTime;		
		if (bgReminderTime != null) {
			this.bgReminderTime = bgReminderTime;
			reminderTimeChanged = true;
			ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(bgReminderTime,null, 0);
			String olsSonIdOrGmtOffset = calendarAdapter.GetOlsonIdOrGmtOffset();
			int timeZoneOffsetInMins = calendarAdapter.GetTimeZoneOffsetInMins();
			fastingBgReminderTime = formatDataType.FormatDateTime(bgReminderTime, "h:mm a", olsSonIdOrGmtOffset, timeZoneOffsetInMins);
		} else {
			fastingBgReminderTime = "--:--";
		}
		view.SetFastingBgReminderTime(fastingBgReminderTime);
	}
	
	/**
	 * Follows the same rules as showBgReminderTime, applied to the insulin time and its view
	 * label.
	 */
	private void showInsulinReminderTime(IDateTime insulinReminderTime){
		String medAdministrationTime;		
		if (insulinReminderTime != null) {
			this.insulinReminderTime = insulinReminderTime;
			reminderTimeChanged = true;
			ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(insulinReminderTime,null, 0);
			String olsSonIdOrGmtOffset = calendarAdapter.GetOlsonIdOrGmtOffset();
			int timeZoneOffsetInMins = calendarAdapter.GetTimeZoneOffsetInMins();
			medAdministrationTime = formatDataType.FormatDateTime(insulinReminderTime, "h:mm a", olsSonIdOrGmtOffset, timeZoneOffsetInMins);
		} else {
			medAdministrationTime = "--:--";
		}
		view.SetInsulinReminderTime(medAdministrationTime);		
	}
	
	// Notification ids this controller listens to.
	private void registerNotificationListeners(){
		
		notificationCenter.RegisterNotificationListener(305, this);
		notificationCenter.RegisterNotificationListener(306, this);
		notificationCenter.RegisterNotificationListener(307, this);
		notificationCenter.RegisterNotificationListener(44, this);
		notificationCenter.RegisterNotificationListener(43, this);
		notificationCenter.RegisterNotificationListener(10, this);
		notificationCenter.RegisterNotificationListener(309, this);
		notificationCenter.RegisterNotificationListener(310, this);
		notificationCenter.RegisterNotificationListener(311, this);
	}
	
	/**
	 * Must list the same ids as registerNotificationListeners, so that no registration outlives
	 * the controller.
	 */
	private void unregisterNotificationListeners(){
		
		notificationCenter.UnRegisterNotificationListener(305, this);
		notificationCenter.UnRegisterNotificationListener(306, this);
		notificationCenter.UnRegisterNotificationListener(307, this);
		notificationCenter.UnRegisterNotificationListener(44, this);
		notificationCenter.UnRegisterNotificationListener(43, this);
		notificationCenter.UnRegisterNotificationListener(10, this);
		notificationCenter.UnRegisterNotificationListener(309, this);
		notificationCenter.UnRegisterNotificationListener(310, this);
		notificationCenter.UnRegisterNotificationListener(311, this);
	}

	@Override
	public void OnNotificationEvent(int notificationId, IWDObject object) {
		
		view.HideLoadingView();
		
		switch (notificationId) {
		case 10:
			showServerErrorDialog(BASAL_TITRATION_ON_BOARDING_ERROR_TYPE_INSULIN_REMINDER);
			break;
		case 43:
		case 307:
		case 311:
			showNoNetworkDialog();
			break;
		case 44:
			if(launchMode == LAUNCH_MODE_HOME_CARD){
				view.NavigateToPreviousView();
			}
			else{
				// In on-boarding mode the shared flow manager advances only if it exists and
				// accepts completing insulin titration; otherwise the screen stays as it is.
				OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
				if(onboardingFlowManager != null && onboardingFlowManager.completeInsulinTitration()){
					onboardingFlowManager.NavigateToNextStep();
				}
			}
			break;
		case 305:
			requestMedScheduleSave();
			break;
		case 306:
			showServerErrorDialog(BASAL_TITRATION_ON_BOARDING_ERROR_TYPE_BG_REMINDER);
			break;
		case 309:
			if(reminderTimeChanged){
				requestBgReminderSave();
			}
			else{
				view.NavigateToPreviousView();
			}
			break;
		case 310:
			showServerErrorDialog(BASAL_TITRATION_ON_BOARDING_ERROR_TYPE_UPDATE_HCP_EDITED_STATUS);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uses dialog id 0, which matches no error type, so both dialog button handlers ignore this
	 * dialog's button.
	 */
	private void showNoNetworkDialog(){
		String message = GetString("global_message_NO_NETWORK");
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(GetString("global_label_OK"));		
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttonList);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowAlertDialog(dialogAttributes, 0);		
		
	}
	
	/**
	 * Offers Retry and Cancel buttons. The error type passed as the dialog id comes back to the
	 * dialog button handlers, which use it to choose what to retry or to leave.
	 */
	private void showServerErrorDialog(int serverErrorId){
		String message =  GetString(StringResource.MSG_SERVER_ERROR);
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(GetString("global_label_RETRY"));		
		buttonList.AddItem(GetString("LBL_CANCEL"));		
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttonList);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowAlertDialog(dialogAttributes, serverErrorId);		
	}
	
	/**
	 * Retries the request that failed: insulin-reminder errors resend the med schedule,
	 * BG-reminder errors resend the reminder save, and HCP errors resend the status update.
	 */
	public void OnAlertDialogPositiveButtonClick(int errorType){
		switch (errorType) {		
		case BASAL_TITRATION_ON_BOARDING_ERROR_TYPE_INSULIN_REMINDER:
			requestMedScheduleSave();
			break;
		case BASAL_TITRATION_ON_BOARDING_ERROR_TYPE_BG_REMINDER:
			requestBgReminderSave();
			break;	
		case BASAL_TITRATION_ON_BOARDING_ERROR_TYPE_UPDATE_HCP_EDITED_STATUS:
			requestHcpEditedStatusUpdate();
			break;
		default:
			break;
		}		
	}
	
	/**
	 * Cancelling any of the three server errors leaves the screen; other ids, such as the
	 * no-network dialog's 0, are ignored.
	 */
	public void OnAlertDialogNegativeButtonClick(int errorType) {		
		switch (errorType) {
		case BASAL_TITRATION_ON_BOARDING_ERROR_TYPE_BG_REMINDER:		
		case BASAL_TITRATION_ON_BOARDING_ERROR_TYPE_INSULIN_REMINDER:
		case BASAL_TITRATION_ON_BOARDING_ERROR_TYPE_UPDATE_HCP_EDITED_STATUS:
			view.NavigateToPreviousView();
			break;
		default:
			break;
		}		
	}
	
	/**
	 * Listeners are removed before notificationCenter is nulled, because unregistering needs it;
	 * the remaining fields are then cleared, dropping the references the controller held.
	 */
	@Override
	public void OnDestroy() {
		super.OnDestroy();
		unregisterNotificationListeners();
		view = null;
		baseController = null;
		basalTitration = null;	
		diabetesQueryEnricher = null;
		netRequestQueuer = null;
		notificationCenter = null;	
		stringService = null;
		formatDataType = null;
		bgReminderTime = null;
		insulinReminderTime = null;
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
