/*
 * Runs a two-step premix titration on-boarding screen and saves the blood glucose reminders chosen
 * in it. Step 1 shows the provider name, a medication label with bold markers and the prescribed
 * doses; the action button then opens step 2. Step 2 lists one reminder row per dose flag and lets
 * the user pick a time for each row through the view's picker. The action button is enabled only
 * when each needed time is set; pressing it builds daily reminder DTOs and queues a save request.
 * The outcome arrives as notification events registered in OnCreate, which hide the loading view
 * and then navigate or show a retry or no-network dialog.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.core.recurrence.Daily;
import com.selritra.domain.core.recurrence.Frequency;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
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
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderEventDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderFrequencyDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderRequestDTO;
import com.selritra.mobile.diabetes.viewmodel.ReminderTypeViewModel;
import com.selritra.mobile.diabetes.views.IPremixTitrationOnBoardingView;

/**
 * PremixTitrationOnBoadringController.java
 */
public class PremixTitrationOnBoadringController extends Presenter implements
        INotificationListener {

    /**
     * Both launch modes save reminders from step 2; any other mode just navigates back. After the
     * save completes, the home-card mode returns to the previous view, and every other mode goes
     * through the onboarding flow manager.
     */
    public final static int LAUNCH_MODE_ON_BOARDING = 1;
    public final static int LAUNCH_MODE_HOME_CARD = 2;
    public static final String TAG = "PremixTitrationOnBoadringController";
    /**
     * Values of currentStep, which the view also receives to switch its visible layout.
     */
    public static final int TITRATION_ON_BOARDING_VIEW_TYPE_2 = 2;
    public static final int TITRATION_ON_BOARDING_VIEW_TYPE_1 = 1;
    /**
     * Request id given to the server-error dialog, so that its positive button runs saveReminders
     * again.
     */
    public static final int PREMIX_TITRATION_ON_BOARDING_ERROR_TYPE_BG_REMINDER = 1;
    private INotificationCenter notificationCenter;
    private IPremixTitrationOnBoardingView view;
    private IDiabetesNetRequestQueuer requestQueuer;
    private int launchMode;
    private PremixTitrationDetailLookUpDTO lookUpDTO;
    private boolean hasBreakfastDose;
    /**
     * Holds TITRATION_ON_BOARDING_VIEW_TYPE_1 or _2 and decides what the action button does and
     * when it is enabled.
     */
    private int currentStep;
    private IStringService stringService;
    private IFormatDataType formatDataType;
    /**
     * The reminder row whose picker was opened last. OnTimeSetButtonClick writes the chosen time
     * to this row, so a picker must be opened before a time is set.
     */
    private ReminderTypeViewModel selectedReminder;
    private DiabetesQueryEnricher diabetesQueryEnricher;
    private boolean reminderTimeSet;
    /**
     * Times picked for the fasting row (activity type 1) and the before-dinner row (activity type
     * 5). A null value means no time is set yet, and saveReminders skips it.
     */
    private IDateTime fastingReminderTime;
    private IDateTime beforeDinnerReminderTime;
    private boolean hasDinnerDose;
    /**
     * Rows shown in step 2. A row's index is the tag that the view passes to OnTimePickerClick.
     */
    private IWDObjectList reminderList;

    /**
     * @param view
     */
    public PremixTitrationOnBoadringController(
            IPremixTitrationOnBoardingView view, int launchMode) {
        super(view);
        this.view = view;
        this.launchMode = launchMode;
        // The constructor runs OnCreate directly, so services, the look-up record and the
        // listeners are ready before OnViewLoaded.
        OnCreate();

    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        requestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
                .GetNetworkTaskHandler().GetNetRequestQueuer();
        this.notificationCenter = mMobilePlatformFactory
                .GetNotificationCenter();
        stringService = mMobilePlatformFactory.CreateStringService();
        formatDataType = mMobilePlatformFactory.CreateFormatDataType();
        diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator
                .GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        // The look-up record is read once here and written back with its reminder flag set after a
        // completed save.
        lookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getPremixTitrationDetailLookUpDAO()
                .Read(null, false);
        // Listeners are registered at creation so that save results reach OnNotificationEvent.
        // OnDestroy removes them again.
        registerNotificationListeners();
    }

    @Override
    public void OnViewLoaded() {
        this.showFirstStep();
    }


    /**
     * Shows the first on-boarding step.
     */
    private void showFirstStep() {
        currentStep = TITRATION_ON_BOARDING_VIEW_TYPE_1;
        view.SetViewVisibilityBasedOnViewType(currentStep);

        String providerName = lookUpDTO.ProviderName;
        view.SetProviderName(providerName);

        // The "$INSULIN_NAME" placeholder is replaced before the marker positions are measured.
        // Both indexes are taken before the markers are removed, so for "AB#CD@" the prefix end is
        // 2 and the bold end is 5, while the text passed on is "ABCD".
        String step1LabelPrifix = GetString("PremixTitrationOnBoardingView_Step_1_Label");

        DiabetesMedication medication = diabetesQueryEnricher
                .RetrieveMedication(lookUpDTO.MedicationID);

        step1LabelPrifix = stringService.ReplaceAll(step1LabelPrifix,
                "$INSULIN_NAME", medication.GetName());
        int prefixEndIndex = stringService.IndexOf(step1LabelPrifix, "#");
        int boldEndIndex = stringService.IndexOf(step1LabelPrifix, "@");

        step1LabelPrifix = stringService.ReplaceAll(step1LabelPrifix, "#", "");
        step1LabelPrifix = stringService.ReplaceAll(step1LabelPrifix, "@", "");
        view.SetFirstStepLabel(step1LabelPrifix,
                prefixEndIndex,
                boldEndIndex);

        String description = "";
        // A positive breakfast dose adds the breakfast line and sets hasDinnerDose. A positive
        // dinner dose adds the dinner line and sets hasBreakfastDose. These flags are only ever
        // set to true, and step 2 builds its rows from them.
        if (lookUpDTO.BreakfastInsulinDose > 0) {

            description += GetString("MedPrescriptionInsulinView_BREAKFAST") + "\n";
            hasDinnerDose = true;
        }

        if (lookUpDTO.DinnerInsulinDose > 0) {
            description += GetString("MedPrescriptionInsulinView_DINNER");
            description += "\n";
            hasBreakfastDose = true;
        }
        view.SetFirstStepDescription(description);
        view.SetActionButtonLabel(GetString("LBL_CONTINUE"));
        updateActionButtonState();
    }

    /**
     * Rebuilds the row list each time step 2 opens. With both flags set, index 0 is the fasting
     * row (type 1) and index 1 the dinner row (type 5). With only hasDinnerDose set, the dinner
     * row is at index 0.
     */
    private void showSecondStep() {
        currentStep = TITRATION_ON_BOARDING_VIEW_TYPE_2;
        view.SetViewVisibilityBasedOnViewType(currentStep);
        reminderList = mMobilePlatformFactory.CreateWDObjectList();
        if (hasBreakfastDose) {
            ReminderTypeViewModel reminderViewModel = new ReminderTypeViewModel();
            reminderViewModel.activityType = 1;
            reminderViewModel.activity = GetString("LBL_RT_FASTING") + "/\n" + GetString("LBL_RT_B4_BREAKFAST");
            // "--:--" marks a row with no time picked, matching what formatReminderTime returns
            // for null.
            reminderViewModel.reminderTime = "--:--";
            reminderList.AddItem(reminderViewModel);
        }
        if (hasDinnerDose) {
            ReminderTypeViewModel dinnerReminderViewModel = new ReminderTypeViewModel();
            dinnerReminderViewModel.activityType = 5;
            dinnerReminderViewModel.activity = GetString("LBL_RT_B4_DINNER");
            dinnerReminderViewModel.reminderTime = "--:--";
            reminderList.AddItem(dinnerReminderViewModel);

        }

        view.SetBgReminderList(reminderList);

        String labelCaption = GetString("global_label_GET_STARTED");
        view.SetActionButtonLabel(labelCaption);
        updateActionButtonState();
    }

    /**
     * Step 1 always enables the button. In step 2, the button requires the fasting time with only
     * hasBreakfastDose, the dinner time with only hasDinnerDose, and both times with both flags.
     * With neither flag set it stays disabled.
     */
    private void updateActionButtonState() {
        boolean isActionButtonEnabled = false;
        switch (currentStep) {
            case TITRATION_ON_BOARDING_VIEW_TYPE_1:
                isActionButtonEnabled = true;
                break;
            case TITRATION_ON_BOARDING_VIEW_TYPE_2:

                isActionButtonEnabled = (hasBreakfastDose && fastingReminderTime != null);
                if (hasDinnerDose) {

                    isActionButtonEnabled = beforeDinnerReminderTime != null;
                }
                if (hasDinnerDose && hasBreakfastDose) {

                    isActionButtonEnabled = beforeDinnerReminderTime != null && fastingReminderTime != null;
                }

                break;

            default:
                break;

        }
        view.SetActionButtonEnabled(isActionButtonEnabled);
    }

    /**
     * In step 1 the button advances to step 2. In step 2 it saves the reminders for the two known
     * launch modes and otherwise navigates back.
     */
    public void OnActionButtonClick() {
        switch (currentStep) {
            case TITRATION_ON_BOARDING_VIEW_TYPE_1:
                showSecondStep();
                break;
            case TITRATION_ON_BOARDING_VIEW_TYPE_2:

                if (launchMode == LAUNCH_MODE_ON_BOARDING
                        || launchMode == LAUNCH_MODE_HOME_CARD) {
                    saveReminders();
                } else {
                    view.NavigateToPreviousView();
                }
                break;

            default:
                break;

        }
    }


    /**
     * The tag indexes reminderList, and the row is kept in selectedReminder for the later time-set
     * callback. The picker opens on the time already picked for that row, or on a new IDateTime
     * from CreateDateTime when no time is set yet.
     */
    public void OnTimePickerClick(int tag) {


        IDateTime reminderTime = mMobilePlatformFactory.CreateDateTime();
        IDateTime date = null;
        selectedReminder = (ReminderTypeViewModel) reminderList
                .GetItem(tag);

        switch (selectedReminder.activityType) {

            case 1:
                date = fastingReminderTime;
                if (date == null) {
                    date = reminderTime;
                }
                break;
            case 5:

                date = beforeDinnerReminderTime;

                if (date == null) {
                    date = reminderTime;
                }

                break;

            default:
                date = reminderTime;
                break;
        }
        view.ShowDateTimePicker(2, date, null, 0, 0L, 0L);

    }

    /**
     * Stores the picked time in the field that matches the selected row's activity type. It then
     * refreshes that row's text, pushes the list to the view again and re-evaluates the button.
     */
    public void OnTimeSetButtonClick(IDateTime dateTime) {

        switch (selectedReminder.activityType) {


            case 1:
                fastingReminderTime = dateTime;
                break;

            case 5:
                beforeDinnerReminderTime = dateTime;
                break;
            default:
                break;
        }
        selectedReminder.reminderTime = formatReminderTime(dateTime);
        view.SetBgReminderList(reminderList);
        updateActionButtonState();
    }


    /**
     * A null time gives "--:--". Otherwise the time zone id and offset come from a calendar
     * adapter for that time, and the result is formatted as "h:mm a", for example "7:30 AM".
     */
    private String formatReminderTime(IDateTime reminderDateTime) {
        String reminderTimeInString = "--:--";
        if (reminderDateTime != null) {
            reminderTimeSet = true;
            ICalendarAdapter calendarAdapter = mMobilePlatformFactory
                    .CreateCalendarAdapter(reminderDateTime, null, 0);
            String timezoneId = calendarAdapter.GetOlsonIdOrGmtOffset();
            int timezoneOfffset = calendarAdapter.GetTimeZoneOffsetInMins();
            reminderTimeInString = formatDataType.FormatDateTime(reminderDateTime, "h:mm a", timezoneId, timezoneOfffset);

        }

        return reminderTimeInString;
    }


    /**
     * Builds one daily reminder per non-null time, each with a fresh UUID, so a retry from the
     * error dialog sends new ids. This local reminderList hides the field of the same name. The
     * fasting reminder uses event slot 1 and the dinner reminder uses slot 5, matching the row
     * activity types.
     */
    private void saveReminders() {
        IWDObjectList reminderList = mMobilePlatformFactory.CreateWDObjectList();
        if (fastingReminderTime != null) {


            ReminderDTO reminderDTO = createReminderDTO();
            reminderDTO.ReminderId = PlatformFactoryLocator
                    .GetPlatformFactory().GetUUIDGenerator()
                    .GetRandomUUID();
            ICalendarAdapter calendarAdapter = createCalendarAdapter(fastingReminderTime);
            // The start date is the picked day's midnight in milliseconds plus the time-zone
            // offset converted to milliseconds. For example, an offset of 330 minutes adds
            // 19,800,000 ms.
            reminderDTO.StartDate = (calendarAdapter.GetDateWithOutTime()
                    .GetTimeInMilliseconds() + calendarAdapter
                    .GetTimeZoneOffsetInMins() * 60 * 1000);
            // Minutes since midnight of the picked time; for 7:30 this is 450.
            reminderDTO.TimeDifferenceInMinutesToShowReminder = calendarAdapter.GetMinsOfTheDay();
            IWDObjectList reminderEventList = mMobilePlatformFactory.CreateWDObjectList();
            ReminderEventDTO reminderEventDTO = new ReminderEventDTO();
            reminderEventDTO.EventSlotId = 1;
            reminderEventList.AddItem(reminderEventDTO);

            reminderDTO.ReminderEventList = reminderEventList;
            reminderList.AddItem(reminderDTO);
        }

        if (beforeDinnerReminderTime != null) {
            ReminderDTO reminderDTO = createReminderDTO();
            reminderDTO.ReminderId = PlatformFactoryLocator
                    .GetPlatformFactory().GetUUIDGenerator()
                    .GetRandomUUID();
            ICalendarAdapter calendarAdapter = createCalendarAdapter(beforeDinnerReminderTime);
            reminderDTO.StartDate = (calendarAdapter.GetDateWithOutTime()
                    .GetTimeInMilliseconds() + calendarAdapter
                    .GetTimeZoneOffsetInMins() * 60 * 1000);
            reminderDTO.TimeDifferenceInMinutesToShowReminder = calendarAdapter.GetMinsOfTheDay();
            IWDObjectList reminderEventList = mMobilePlatformFactory.CreateWDObjectList();
            ReminderEventDTO reminderEventDTO = new ReminderEventDTO();
            reminderEventDTO.EventSlotId = 5;
            reminderEventList.AddItem(reminderEventDTO);
            reminderDTO.ReminderEventList = reminderEventList;
            reminderList.AddItem(reminderDTO);
        }

        ReminderRequestDTO reminderRequestDTO = new ReminderRequestDTO();
        reminderRequestDTO.ReminderList = reminderList;
        // The loading view shown here is hidden at the start of every notification event.
        view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
        requestQueuer.FireSaveRemindersRequest(reminderRequestDTO);

    }

    /**
     * Common reminder template for both slots: Type 6, EndDate 0, and the frequency id, expression
     * and RRule all taken from a Daily recurrence.
     */
    private ReminderDTO createReminderDTO() {

        ReminderDTO reminderDTO = new ReminderDTO();

        Frequency frequency = new Daily();

        reminderDTO.Type = 6;
        reminderDTO.EndDate = 0L;
        ReminderFrequencyDTO frequencyDTO = new ReminderFrequencyDTO();
        frequencyDTO.FrequencyId = frequency.GetType();
        frequencyDTO.Expression = frequency.GetExpression();
        reminderDTO.Frequency = frequencyDTO;
        reminderDTO.RRule = frequency.GetRRule();
        return reminderDTO;
    }

    /**
     * Used for both reminder times despite the parameter name; it passes no time zone id and an
     * offset of 0.
     */
    private ICalendarAdapter createCalendarAdapter(IDateTime fastingReminderTime) {
        return mMobilePlatformFactory.CreateCalendarAdapter(
                fastingReminderTime, null, 0);
    }

    /**
     * register all Notification
     */
    private void registerNotificationListeners() {


        // These four event ids must match those removed in unregisterNotificationListeners. Id 305
        // runs the completion path, ids 306 and 10 show the server error dialog, and id 307 shows
        // the no-network dialog.
        this.notificationCenter.RegisterNotificationListener(305, this);
        this.notificationCenter.RegisterNotificationListener(306, this);
        this.notificationCenter.RegisterNotificationListener(307, this);

        this.notificationCenter.RegisterNotificationListener(10, this);
    }

    /**
     * unregister all Notifications
     */
    private void unregisterNotificationListeners() {

        this.notificationCenter
                .UnRegisterNotificationListener(305, this);
        this.notificationCenter
                .UnRegisterNotificationListener(306, this);
        this.notificationCenter
                .UnRegisterNotificationListener(307, this);
        this.notificationCenter
                .UnRegisterNotificationListener(10, this);

    }


    /*********************************************************
     * Interface Implementation
     *********************************************************/

    @Override
    public void OnNotificationEvent(int notificationEventType, IWDObject event) {

        // The loading view is hidden for every registered event, including ids that the switch
        // ignores.
        view.HideLoadingView();

        switch (notificationEventType) {
            case 305:

                // The look-up record is marked and saved before navigating, so the flag is stored
                // whichever way the screen exits.
                markBgReminderAvailable();
                if (launchMode == LAUNCH_MODE_HOME_CARD) {

                    view.NavigateToPreviousView();
                } else {

                    // In onboarding, the flow moves on only when a flow manager exists and
                    // completeInsulinTitration returns true; otherwise the screen stays open.
                    OnboardingFlowManager onBoardingFlowManager = BaseController.sOnboardingFlowManager;
                    if (onBoardingFlowManager != null) {
                        if (onBoardingFlowManager.completeInsulinTitration()) {

                            onBoardingFlowManager.NavigateToNextStep();
                        }
                    }

                }


                break;
            case 306:
            case 10:
                showServerErrorDialog(PREMIX_TITRATION_ON_BOARDING_ERROR_TYPE_BG_REMINDER);
                break;
            case 307:
                showNoNetworkDialog();
                break;


            default:
                break;
        }
    }

    private void markBgReminderAvailable() {


        // Sets the reminder-available flag on the cached look-up record and writes it back through
        // the DAO.
        lookUpDTO.isTitrationBgReminderAvailable = 1;
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPremixTitrationDetailLookUpDAO().Write(
                lookUpDTO, null, false);

    }

    private void showNoNetworkDialog() {
        String dialogMessage = GetString("global_message_NO_NETWORK");
        IStringList buttonTextList = mMobilePlatformFactory.CreateStringList();
        buttonTextList.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory
                .CreateDialogAttributes("", dialogMessage, buttonTextList);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        // Request id 0 matches no case in OnAlertDialogPositiveButtonClick, so OK triggers no
        // further action here.
        view.ShowAlertDialog(dialogAttributes, 0);
    }

    /**
     * this would be general server error dialog,
     */
    private void showServerErrorDialog(int activeRequestId) {
        String dialogMessage = GetString(StringResource.MSG_SERVER_ERROR);
        IStringList buttonTextList = mMobilePlatformFactory.CreateStringList();
        buttonTextList.AddItem(GetString("global_label_RETRY"));
        buttonTextList.AddItem(GetString("LBL_CANCEL"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory
                .CreateDialogAttributes("", dialogMessage, buttonTextList);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowAlertDialog(dialogAttributes, activeRequestId);
    }


    /**
     * Only the server-error dialog's id leads to a retry, which rebuilds and resends the reminders
     * from the stored times.
     */
    public void OnAlertDialogPositiveButtonClick(int activeRequestId) {
        switch (activeRequestId) {
            case PREMIX_TITRATION_ON_BOARDING_ERROR_TYPE_BG_REMINDER:
                saveReminders();
                break;
            default:
                break;
        }

    }

    public void OnAlertDialogNegativeButtonClick(int activeRequestId) {
    }


    @Override
    public void OnDestroy() {
        // Listeners are unregistered before notificationCenter is cleared, because unregistering
        // needs it. Removing them also keeps late events from reaching the cleared view.
        super.OnDestroy();
        unregisterNotificationListeners();
        view = null;
        requestQueuer = null;
        notificationCenter = null;
        stringService = null;
        formatDataType = null;
        beforeDinnerReminderTime = null;
        fastingReminderTime = null;
    }


    @Override
    public String GetClassName() {
        return TAG;
    }


}
