/*
 * Runs a two-screen bolus titration onboarding. The first screen describes the basal dose and
 * which meals have a bolus dose. The second collects daily blood-glucose reminder times and saves
 * them. OnCreate loads the titration lookup record and the first dose-detail record;
 * populateStepOne reads both to fill the text and set the has*Dose flags, and populateStepTwo
 * turns those flags into reminder rows plus a fasting row. A time pick is OnTimePickerClick, which
 * remembers the row, followed by OnTimeSetButtonClick, which stores the time. saveReminders sends
 * the chosen times, and the reply arrives through OnNotificationEvent, which navigates or shows a
 * retry or no-network dialog.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.core.recurrence.Daily;
import com.selritra.domain.core.recurrence.Frequency;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.MedicationDAO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderEventDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderFrequencyDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderRequestDTO;
import com.selritra.mobile.diabetes.viewmodel.ReminderTypeViewModel;
import com.selritra.mobile.diabetes.views.IBolusTitrationOnBoardingView;

public class BolusTitrationOnBoardingController extends Presenter implements INotificationListener {

    public static final String TAG = "BolusTitrationOnBoardingController";

    /**
     * These values are passed to SetViewVisibilityBasedOnViewType to pick which screen is visible;
     * currentStep holds one of them.
     */
    public static final int TITRATION_ON_BOARDING_VIEW_TYPE_1 = 1;
    public static final int TITRATION_ON_BOARDING_VIEW_TYPE_2 = 2;
    public static final int LAUNCH_MODE_ON_BOARDING = 1;
    public static final int LAUNCH_MODE_HOME_CARD = 2;


    /**
     * Used as the alert dialog request code, so that the positive button on the server-error
     * dialog leads back to saveReminders.
     */
    public static final int BOLUS_TITRATION_ON_BOARDING_ERROR_TYPE_BG_REMINDER = 1;


    private IBolusTitrationOnBoardingView view;
    private IDiabetesNetRequestQueuer netRequestQueuer;
    private INotificationCenter notificationCenter;
    private IStringService stringService;
    private IFormatDataType formatDataType;
    /**
     * 1 while the description screen is shown and 2 on the reminder screen. It decides the action
     * button's label, whether the button is enabled, and what a click does.
     */
    private int currentStep;
    /**
     * The three has*Dose flags are set only in populateStepOne and never cleared. They decide
     * which reminder rows exist and which times must be chosen before the button enables.
     */
    private boolean hasBreakfastDose;
    private boolean hasLunchDose;
    private boolean hasDinnerDose;
    private boolean hasTimeSelected;
    /**
     * A null time means the user has not picked one for that row. Only non-null times become
     * reminders in saveReminders.
     */
    private IDateTime beforeLunchTime;
    private IDateTime beforeDinnerTime;
    private IDateTime bedtimeTime;
    private IDateTime fastingTime;
    private BolusTitrationDetailLookUpDTO bolusTitrationDetail;
    private BolusTitrationDoseDetailDTO doseDetail;
    /**
     * The row opened by the last OnTimePickerClick. OnTimeSetButtonClick writes into it, so a
     * picker click must come before a time is set.
     */
    private ReminderTypeViewModel selectedReminder;
    /**
     * Rows shown on the reminder screen. The list exists only after populateStepTwo, and the
     * positions passed to OnTimePickerClick index into it.
     */
    private IWDObjectList reminderList;
    private int launchMode;



    public BolusTitrationOnBoardingController(IBolusTitrationOnBoardingView view, int launchMode) {
        super(view);
        this.view = view;
        this.launchMode = launchMode;
        // The constructor runs OnCreate itself, so the lookup data and the listener registration
        // are ready before the view reports it has loaded.
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler()
                .GetNetRequestQueuer();
        notificationCenter = mMobilePlatformFactory
                .GetNotificationCenter();
        stringService = mMobilePlatformFactory.CreateStringService();
        formatDataType = mMobilePlatformFactory.CreateFormatDataType();
        // The lookup record's bolusTitrationDetailId selects the dose-detail query, and only its
        // first item (GetItem(0)) is kept as doseDetail.
        bolusTitrationDetail = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getBolusTitrationDetailLookUpDAO().Read(null, false);
        doseDetail = (BolusTitrationDoseDetailDTO) DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getBolusTitrationDoseDetailDAO().GetCompletedActiveAndSuspendedDoseDetailListQueryDTO(bolusTitrationDetail
                .bolusTitrationDetailId).GetItem(0);
        // Registering here lets save results reach this controller until OnDestroy unregisters the
        // same four notification types.
        registerListeners();

    }

    @Override
    public void OnViewLoaded() {
        populateStepOne();
    }

    private void populateStepOne(){
        // Sets the step to 1, the same value as the launch-mode constant used here.
        currentStep = LAUNCH_MODE_ON_BOARDING;
        view.SetViewVisibilityBasedOnViewType(currentStep);
        MedicationDAO medicationDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMedicationDAO();
        MedicationDTO medicationBasal = medicationDAO.GetRecord(bolusTitrationDetail.basalMedicationId);
        view.SetProviderName(bolusTitrationDetail.providerName);
        String stepOneDesc = GetString("BolusTitrationOnBoardingView_Step_1_Label");
        // The basal dose is formatted with the pattern "0" before it replaces $UNIT in the label.
        stepOneDesc = stringService.ReplaceAll(stepOneDesc, "$UNIT", formatDataType.
                FormatDouble(bolusTitrationDetail.basalInsulinDose, "0", true));
        stepOneDesc = stringService.ReplaceAll(stepOneDesc, "$INSULIN_NAME", medicationBasal.MedName);
        // Both marker positions are measured before the markers are removed; the '@' position is
        // moved back one for the '#' that precedes it. $UNIT and $INSULIN_NAME are already replaced by this
        // point, but $MEAL_TYPE is replaced afterwards, so these positions hold only if that
        // placeholder comes after the '@' marker.
        int boldedTextOneFirstIndex = stringService.IndexOf(stepOneDesc, "#");
        int boldedTextOneLastIndex = stringService.IndexOf(stepOneDesc, "@") - 1;
        stepOneDesc = stringService.ReplaceAll(stepOneDesc, "#", "");
        stepOneDesc = stringService.ReplaceAll(stepOneDesc, "@", "");
        stepOneDesc = stringService.ReplaceAll(stepOneDesc, "$MEAL_TYPE", getMealTypeLabel(bolusTitrationDetail
                .basalActivityType));
        view.SetFirstStepDescription(stepOneDesc, boldedTextOneFirstIndex, boldedTextOneLastIndex);

        MedicationDTO medicationBolus = medicationDAO.GetRecord(bolusTitrationDetail.bolusMedicationId);

        String stepTwoTitle = GetString("BolusTitrationOnBoardingView_Step_2_Label");
        stepTwoTitle = stringService.ReplaceAll(stepTwoTitle, "$INSULIN_NAME", medicationBolus.MedName);
        // Same marker scheme as step one. If '#' is at position p and '@' at position q, stripping
        // both leaves the bold run from p to q-2. The value passed, q-1, is the position right
        // after that run. For example, "Take #Abc@ now" has '#' at 5 and '@' at 9, so 8 is passed,
        // and in "Take Abc now" the run is 5 to 7.
        int boldedTextTwoFirstIndex = stringService.IndexOf(stepTwoTitle, "#");
        int boldedTextTwoLastIndex = stringService.IndexOf(stepTwoTitle, "@") - 1;
        stepTwoTitle = stringService.ReplaceAll(stepTwoTitle, "#", "");
        stepTwoTitle = stringService.ReplaceAll(stepTwoTitle, "@", "");
        view.SetSecondStepLabel(stepTwoTitle, boldedTextTwoFirstIndex, boldedTextTwoLastIndex);

        String stepTwoDesc = "";
        // A meal counts as dosed when its fixed dose is above 0 or its ICR id is above 0. The
        // breakfast and lunch lines end with "\n" but dinner does not, so breakfast alone gives
        // "Breakfast\n". With no dosed meal the description is empty.
        if (doseDetail.CurrentBreakFastDose > 0 || (doseDetail.CurrentICRBreakFastID > 0)) {
            stepTwoDesc += GetString("MedPrescriptionInsulinView_BREAKFAST") + "\n";
            hasBreakfastDose = true;
        }

        if (doseDetail.CurrentLunchDose > 0 || (doseDetail.CurrentICRLunchID > 0)) {
            stepTwoDesc += GetString("MedPrescriptionInsulinView_LUNCH");
            stepTwoDesc += "\n";
            hasLunchDose = true;
        }

        if (doseDetail.CurrentDinnerDose > 0 || (doseDetail.CurrentICRDinnerID > 0)) {
            stepTwoDesc += GetString("MedPrescriptionInsulinView_DINNER");
            hasDinnerDose = true;
        }
        view.SetSecondStepDescription(stepTwoDesc);

        String actionButtonLabel = GetString("LBL_CONTINUE");
        view.SetActionButtonLabel(actionButtonLabel);
        // On step 1 the button is always enabled, so the user can move on without any input.
        updateActionButtonState();
    }

    /**
     * Maps the basal activity type 1 to 4 to the breakfast, lunch, dinner or bedtime label. Any
     * other value, including 0, gets the as-needed label.
     */
    private String getMealTypeLabel(int type){
        switch(type) {
            case 1: {
                return GetString("MedPrescriptionInsulinView_BREAKFAST");
            }
            case 2: {
                return GetString("MedPrescriptionInsulinView_LUNCH");
            }
            case 3: {
                return GetString("MedPrescriptionInsulinView_DINNER");
            }
            case 4: {
                return GetString("MedPrescriptionInsulinView_BEDTIME");
            }
            default:
                return GetString("MedPrescriptionInsulinView_AS_NEEDED");
        }
    }

    private void populateStepTwo(){
        // Switches to step 2. A fresh list is built each time, so every row starts at "--:--".
        currentStep = LAUNCH_MODE_HOME_CARD;
        view.SetViewVisibilityBasedOnViewType(currentStep);
        reminderList = mMobilePlatformFactory.CreateWDObjectList();
        ReminderTypeViewModel fastingReminder = new ReminderTypeViewModel();
        // 14 marks the fasting row. The same number selects fastingTime in the picker handlers and
        // becomes the event slot id in saveReminders.
        fastingReminder.activityType = 14;
        fastingReminder.activity = GetString("LBL_RT_FASTING");
        fastingReminder.reminderTime = "--:--";
        reminderList.AddItem(fastingReminder);

        // Adding Lunch Reminder
        if(hasBreakfastDose){
            // A breakfast dose adds the before-lunch row (3), a lunch dose the before-dinner row
            // (5), and a dinner dose the bedtime row (7). Rows follow the fasting row in that
            // order.
            ReminderTypeViewModel beforeLunchReminder = new ReminderTypeViewModel();
            beforeLunchReminder.activityType = 3;
            beforeLunchReminder.activity = GetString("LBL_RT_B4_LUNCH");
            beforeLunchReminder.reminderTime = "--:--";
            reminderList.AddItem(beforeLunchReminder);
        }
        if(hasLunchDose){
            ReminderTypeViewModel beforeDinnerReminder = new ReminderTypeViewModel();
            beforeDinnerReminder.activityType = 5;
            beforeDinnerReminder.activity = GetString("LBL_RT_B4_DINNER");
            beforeDinnerReminder.reminderTime = "--:--";
            reminderList.AddItem(beforeDinnerReminder);
        }
        if(hasDinnerDose){
            ReminderTypeViewModel bedtimeReminder = new ReminderTypeViewModel();
            bedtimeReminder.activityType = 7;
            bedtimeReminder.activity = GetString("LBL_BEDTIME");
            bedtimeReminder.reminderTime = "--:--";
            reminderList.AddItem(bedtimeReminder);
        }
        view.SetBgReminderList(reminderList);
        String actionButtonLabel = GetString("global_label_GET_STARTED");
        view.SetActionButtonLabel(actionButtonLabel);
        updateActionButtonState();
    }

    /**
     * On step 2 the button is enabled only when every flagged meal's follow-up time is set; the
     * fasting time is never required. Each later line overrides the earlier ones whenever its
     * flags apply.
     */
    private void updateActionButtonState(){
        boolean isActionButtonEnabled = currentStep == 1?true:false;
        if(currentStep == 2){
            // Worked case: breakfast and dinner flagged, lunch not. The breakfast-and-dinner line
            // has the final say, giving bedtimeTime and beforeLunchTime both non-null. When no
            // meal is flagged the value stays false, so the button stays disabled.
            isActionButtonEnabled = (hasBreakfastDose && beforeLunchTime != null) ;
            isActionButtonEnabled = hasLunchDose?beforeDinnerTime != null:isActionButtonEnabled;
            isActionButtonEnabled = hasDinnerDose?bedtimeTime != null:isActionButtonEnabled;
            isActionButtonEnabled = (hasDinnerDose && hasLunchDose)?(bedtimeTime != null && beforeDinnerTime != null):isActionButtonEnabled;
            isActionButtonEnabled = (hasDinnerDose && hasBreakfastDose)?(bedtimeTime != null && beforeLunchTime != null):isActionButtonEnabled;
            isActionButtonEnabled = (hasLunchDose && hasBreakfastDose)?(beforeDinnerTime != null && beforeLunchTime != null):isActionButtonEnabled;
            isActionButtonEnabled = (hasBreakfastDose && hasLunchDose && hasDinnerDose)?(beforeLunchTime != null &&
                    beforeDinnerTime != null && bedtimeTime != null):isActionButtonEnabled;
        }
        view.SetActionButtonEnabled(isActionButtonEnabled);
    }
    public void OnActionButtonClick() {
        switch(currentStep){
            case 1:
                populateStepTwo();
                break;
            case 2:
                // Launch modes 1 and 2 save the reminders. Any other mode goes back without
                // saving.
                if(launchMode == LAUNCH_MODE_ON_BOARDING || launchMode == LAUNCH_MODE_HOME_CARD) {
                    // Show reminder saving with notification
                    saveReminders();
                }else{
                    view.NavigateToPreviousView();
                }
                break;
        }
    }

    public void OnTimePickerClick(int position){
        // A row with no stored time opens the picker at a newly created time.
        IDateTime currentTime = mMobilePlatformFactory.CreateDateTime();
        selectedReminder = (ReminderTypeViewModel) reminderList.GetItem(position);
        switch (selectedReminder.activityType) {
            case 14:
                currentTime = fastingTime != null?fastingTime:currentTime;
                break;
            case 3:
                currentTime = beforeLunchTime!=null? beforeLunchTime: currentTime;
                break;
            case 5:
                currentTime = beforeDinnerTime!=null? beforeDinnerTime: currentTime;
                break;
            case 7:
                currentTime = bedtimeTime!=null? bedtimeTime: currentTime;
                break;
        }
        // The chosen value comes back through OnTimeSetButtonClick, which relies on
        // selectedReminder set above.
        view.ShowDateTimePicker(2, currentTime, null, 0,0L, 0L);

    }

    public void OnTimeSetButtonClick(IDateTime chosenTime) {
        // The row's activityType decides which time field is overwritten. A null chosenTime clears
        // that field, and the row shows "--:--".
        switch (selectedReminder.activityType) {
            case 14:
                fastingTime = chosenTime;
                break;
            case 3:
                beforeLunchTime = chosenTime;
                break;
            case 5:
                beforeDinnerTime = chosenTime;
                break;
            case 7:
                bedtimeTime = chosenTime;
                break;
        }
        selectedReminder.reminderTime = formatReminderTime(chosenTime);
        // The list is sent again so the row text refreshes. The button state is then recomputed
        // because a required time may now be set or cleared.
        view.SetBgReminderList(reminderList);
        updateActionButtonState();
    }

    /**
     * Formats with "h:mm a" (for example 7:05 PM), using the zone id and minute offset that the
     * calendar adapter derives from the chosen time. A null time gives "--:--".
     */
    private String formatReminderTime(IDateTime chosenDate){
        String reminderTime = "--:--";
        if(chosenDate != null) {
            hasTimeSelected = true;
            ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(chosenDate, null, 0);
            String timeZone = calendarAdapter.GetOlsonIdOrGmtOffset();
            int offset = calendarAdapter.GetTimeZoneOffsetInMins();
            String TimeFormat = "h:mm a";
            reminderTime = formatDataType.FormatDateTime(chosenDate, TimeFormat, timeZone, offset);
        }
        return reminderTime;
    }

    private void saveReminders(){
        // This local list holds request DTOs and is separate from the field of rows shown on
        // screen.
        IWDObjectList reminderList = mMobilePlatformFactory.CreateWDObjectList();
        ReminderRequestDTO requestDTO = new ReminderRequestDTO();

        // reminder for fasting
        if(fastingTime != null) {
            // Each set time becomes one daily reminder with a fresh random UUID. Every call,
            // including a retry, therefore produces new ids.
            ReminderDTO reminderDTO = createReminderDto();
            reminderDTO.ReminderId = PlatformFactoryLocator.GetPlatformFactory().GetUUIDGenerator().GetRandomUUID();
            ICalendarAdapter calendarAdapter = createCalendarAdapter(fastingTime);
            // The start is the time's date at midnight in milliseconds plus the zone offset
            // converted to milliseconds. For example, an offset of 60 minutes adds 60 × 60 × 1000
            // = 3,600,000.
            long startDate = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds() + (calendarAdapter
                    .GetTimeZoneOffsetInMins()
                    * 60 * 1000);
            reminderDTO.StartDate = startDate;
            // The time of day travels separately from the date, as the adapter's minutes-of-day
            // value.
            reminderDTO.TimeDifferenceInMinutesToShowReminder = calendarAdapter.GetMinsOfTheDay();
            IWDObjectList reminderEventList = mMobilePlatformFactory.CreateWDObjectList();
            ReminderEventDTO reminderEventDTO = new ReminderEventDTO();
            // The event slot id equals the row's activityType, so the server sees which reading
            // the reminder belongs to.
            reminderEventDTO.EventSlotId = 14;
            reminderEventList.AddItem(reminderEventDTO);
            reminderDTO.ReminderEventList = reminderEventList;
            reminderList.AddItem(reminderDTO);
        }
        // reminder for lunch
        if(beforeLunchTime != null) {
            ReminderDTO reminderDTO = createReminderDto();
            reminderDTO.ReminderId = PlatformFactoryLocator.GetPlatformFactory().GetUUIDGenerator().GetRandomUUID();
            ICalendarAdapter calendarAdapter = createCalendarAdapter(beforeLunchTime);
            long startDate = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds() + (calendarAdapter
                    .GetTimeZoneOffsetInMins()
                    * 60 * 1000);
            reminderDTO.StartDate = startDate;
            reminderDTO.TimeDifferenceInMinutesToShowReminder = calendarAdapter.GetMinsOfTheDay();
            IWDObjectList reminderEventList = mMobilePlatformFactory.CreateWDObjectList();
            ReminderEventDTO reminderEventDTO = new ReminderEventDTO();
            reminderEventDTO.EventSlotId = 3;
            reminderEventList.AddItem(reminderEventDTO);
            reminderDTO.ReminderEventList = reminderEventList;
            reminderList.AddItem(reminderDTO);
        }
        // reminder for dinner
        if(beforeDinnerTime != null) {
            ReminderDTO reminderDTO = createReminderDto();
            reminderDTO.ReminderId = PlatformFactoryLocator.GetPlatformFactory().GetUUIDGenerator().GetRandomUUID();
            ICalendarAdapter calendarAdapter = createCalendarAdapter(beforeDinnerTime);
            long startDate = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds() + (calendarAdapter
                    .GetTimeZoneOffsetInMins()
                    * 60 * 1000);
            reminderDTO.StartDate = startDate;
            reminderDTO.TimeDifferenceInMinutesToShowReminder = calendarAdapter.GetMinsOfTheDay();
            IWDObjectList reminderEventList = mMobilePlatformFactory.CreateWDObjectList();
            ReminderEventDTO reminderEventDTO = new ReminderEventDTO();
            reminderEventDTO.EventSlotId = 5;
            reminderEventList.AddItem(reminderEventDTO);
            reminderDTO.ReminderEventList = reminderEventList;
            reminderList.AddItem(reminderDTO);
        }
        // reminder for bedtime
        if(bedtimeTime != null) {
            ReminderDTO reminderDTO = createReminderDto();
            reminderDTO.ReminderId = PlatformFactoryLocator.GetPlatformFactory().GetUUIDGenerator().GetRandomUUID();
            ICalendarAdapter calendarAdapter = createCalendarAdapter(bedtimeTime);
            long startDate = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds() + (calendarAdapter
                    .GetTimeZoneOffsetInMins()
                    * 60 * 1000);
            reminderDTO.StartDate = startDate;
            reminderDTO.TimeDifferenceInMinutesToShowReminder = calendarAdapter.GetMinsOfTheDay();
            IWDObjectList reminderEventList = mMobilePlatformFactory.CreateWDObjectList();
            ReminderEventDTO reminderEventDTO = new ReminderEventDTO();
            reminderEventDTO.EventSlotId = 7;
            reminderEventList.AddItem(reminderEventDTO);
            reminderDTO.ReminderEventList = reminderEventList;
            reminderList.AddItem(reminderDTO);
        }
        requestDTO.ReminderList = reminderList;
        // The loading view stays up until OnNotificationEvent hides it on any of the registered
        // result types.
        view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
        // The request runs asynchronously; success or failure comes back as a notification, not as
        // a return value.
        netRequestQueuer.FireSaveRemindersRequest(requestDTO);
    }

    private void unregisterListeners(){
        notificationCenter.UnRegisterNotificationListener(305, this);
        notificationCenter.UnRegisterNotificationListener(306, this);
        notificationCenter.UnRegisterNotificationListener(307, this);
        notificationCenter.UnRegisterNotificationListener(10, this);
    }

    private void registerListeners(){
        notificationCenter.RegisterNotificationListener(305, this);
        notificationCenter.RegisterNotificationListener(306, this);
        notificationCenter.RegisterNotificationListener(307, this);
        notificationCenter.RegisterNotificationListener(10, this);
    }

    @Override
    public void OnNotificationEvent(int type, IWDObject data) {
        // Hidden first, so every result type removes the loading view set by saveReminders.
        view.HideLoadingView();
        switch(type) {
            case 305: {
                // The flag is stored before navigation, so it is persisted in both launch modes.
                markTitrationReminderAvailable();
                if(launchMode == LAUNCH_MODE_HOME_CARD) {
                    view.NavigateToPreviousView();
                    break;
                }
                // In onboarding mode the shared flow manager decides the next screen. If it is
                // null, or completeInsulinTitration returns false, the user stays here.
                OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
                if (onboardingFlowManager != null &&
                        onboardingFlowManager.completeInsulinTitration()) {
                    onboardingFlowManager.NavigateToNextStep();
                }
                break;
            }

            case 306:
            case 10: {
                // Request code 1 makes the positive button re-run saveReminders with the same
                // chosen times.
                showServerErrorDialog(BOLUS_TITRATION_ON_BOARDING_ERROR_TYPE_BG_REMINDER);
                break;
            }

            case 307: {
                // Request code 0 matches no case in OnAlertDialogPositiveButtonClick, so
                // confirming this dialog sends nothing again.
                showNoNetworkDialog();
                break;
            }
        }
    }

    private void markTitrationReminderAvailable(){
        // Setting the flag to 1 and writing the lookup record back persists that the titration
        // reminders were set.
        bolusTitrationDetail.isTitrationBgReminderAvailable = 1;
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBolusTitrationDetailLookUpDAO().Write(bolusTitrationDetail, null, false);
    }
    private void showNoNetworkDialog() {
        String alertMsg = GetString("global_message_NO_NETWORK");
        IStringList choices = mMobilePlatformFactory.CreateStringList();
        choices.AddItem(GetString("global_label_OK"));
        IDialogAttributes attr = mMobilePlatformFactory.CreateDialogAttributes("",
                alertMsg, choices);
        attr.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowAlertDialog(attr, 0);
    }

    private void showServerErrorDialog(int errorType){
        String alertMsg = GetString(StringResource.MSG_SERVER_ERROR);
        IStringList choices = mMobilePlatformFactory.CreateStringList();
        choices.AddItem(GetString("global_label_RETRY"));
        choices.AddItem(GetString("LBL_CANCEL"));
        IDialogAttributes attr = mMobilePlatformFactory.CreateDialogAttributes("",
                alertMsg, choices);
        attr.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowAlertDialog(attr, errorType);
    }

    private ICalendarAdapter createCalendarAdapter(IDateTime timeToPopulate) {
        return mMobilePlatformFactory.CreateCalendarAdapter(timeToPopulate, null, 0);
    }

    /**
     * Creates a daily reminder dto.
     */

    private ReminderDTO createReminderDto() {
        // Only the fields shared by every titration reminder are filled here. The caller sets the
        // id, start date, minutes of day and event list.
        ReminderDTO reminderDto = new ReminderDTO();
        Frequency frequency = new Daily();
        reminderDto.Type = 6;
        reminderDto.EndDate = 0;
        ReminderFrequencyDTO freqDto = new ReminderFrequencyDTO();
        // The frequency id, expression and RRule all come from the same Daily instance, so they
        // describe one schedule.
        freqDto.FrequencyId = frequency.GetType();
        freqDto.Expression = frequency.GetExpression();
        reminderDto.Frequency = freqDto;
        reminderDto.RRule = frequency.GetRRule();
        return reminderDto;
    }

    public void OnAlertDialogPositiveButtonClick(int requestCode) {
        switch(requestCode){
            case BOLUS_TITRATION_ON_BOARDING_ERROR_TYPE_BG_REMINDER:
                saveReminders();
                break;
        }
    }

    public void OnAlertDialogNegativeButtonClick(int requestCode) {
    }

    @Override
    public void OnDestroy() {
        // Unregistering stops notifications from arriving after the view and other references
        // below are cleared.
        super.OnDestroy();
        unregisterListeners();
        stringService = null;
        formatDataType = null;
        notificationCenter = null;
        netRequestQueuer = null;
        view = null;
        bedtimeTime = null;
        beforeDinnerTime = null;
        beforeLunchTime = null;
        fastingTime = null;
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
