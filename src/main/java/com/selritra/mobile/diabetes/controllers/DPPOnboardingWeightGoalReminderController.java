/*
 * Lets the user pick weekdays and a time for weight-goal reminders during onboarding. It turns the
 * choice into one reminder entry per chosen day and sends them all in a single update request. The
 * chosen days are kept as the keys of weekDayOptions, and the time as reminderMinutes, counted in
 * minutes after midnight. The view's check and time-picker callbacks change these two, and
 * submitReminderRequest reads them. From OnCreate until OnDestroy the controller listens for
 * notifications 187 and 188: 187 shows a success dialog and queues a sync, and 188 offers retry or
 * cancel. Saving or skipping then hands control to the shared onboarding flow manager, if one
 * exists.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntIntDictionary;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalReminderDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalReminderRequestDTO;
import com.selritra.mobile.diabetes.views.IDPPOnboardingWeightGoalReminderView;

public class DPPOnboardingWeightGoalReminderController extends Presenter implements INotificationListener
{
    public static final String TAG = "DPPOnboardingWeightGoalReminderController";

    private IDPPOnboardingWeightGoalReminderView view;

    private IDiabetesNetRequestQueuer requestQueuer;

    /**
     * The chosen weekdays, each stored with key equal to value; only the keys are ever read.
     */
    private IIntIntDictionary weekDayOptions;

    private int reminderMinutes;

    private IFormatDataType formatDataType;

    private INotificationCenter notificationCenter;

    /**
     * Guards the loading view so it is shown and hidden only once per request, even if showLoading
     * or hideLoading is called twice.
     */
    private boolean loadingShown;

    public DPPOnboardingWeightGoalReminderController(IDPPOnboardingWeightGoalReminderView view)
    {
        super(view);
        this.view = view;
        OnCreate();
    }

    @Override
    public void OnCreate()
    {
        super.OnCreate();
        weekDayOptions = mMobilePlatformFactory.CreateIntIntDictionary();
        formatDataType = mMobilePlatformFactory.CreateFormatDataType();
        requestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        registerListeners();
    }

    @Override
    public void OnViewLoaded()
    {
        super.OnViewLoaded();
        // Defaults are 8 * 60 = 480 minutes, which is 8:00 in the morning, with all seven days 1
        // to 7 selected.
        reminderMinutes = 8 * 60;
        weekDayOptions.AddItem(2, 2);
        weekDayOptions.AddItem(3, 3);
        weekDayOptions.AddItem(4, 4);
        weekDayOptions.AddItem(5, 5);
        weekDayOptions.AddItem(6, 6);
        weekDayOptions.AddItem(7, 7);
        // Day 1 is added last, so the keys are sorted before the view gets them.
        weekDayOptions.AddItem(1, 1);

        IIntList weekDayList = weekDayOptions.GetKeys();
        weekDayList.SortInAscendingOrder();
        view.SetReminderTime(formatReminderTime(reminderMinutes));
        view.ShowWeightGoalReminderView(weekDayList);
    }

    private String formatReminderTime(int reminderMinutes)
    {
        // 'h:mm a' is used as a string key here, so the display pattern comes from whatever the
        // resources hold for it.
        return formatDataType.FormatMinutes(reminderMinutes, GetString("h:mm a"));
    }

    /**
     * A check adds the day and an uncheck removes it. Nothing is sent until the user saves.
     */
    public void OnWeekDayOptionCheck(int weekDayIndex, boolean isChecked)
    {
        if (!isChecked)
        {
            weekDayOptions.RemoveItem(weekDayIndex);
        }
        else
        {
            weekDayOptions.AddItem(weekDayIndex, weekDayIndex);
        }
    }

    /**
     * Returns null when no day is selected, and the request then carries no list. Otherwise each
     * selected day from 1 to 7 gives one entry dated at its next occurrence. Entries follow
     * weekday-number order, not date order.
     */
    private IWDObjectList buildWeightGoalReminderList()
    {
        if (weekDayOptions.Count() == 0)
        {
            return null;
        }

        // The loops treat currentDay as a value from 1 to 7, the same range as the stored day
        // keys.
        int currentDay = mMobilePlatformFactory.CreateCalendarAdapter(null, null, 0).GetDayOfWeek();
        IIntList selectedDays = weekDayOptions.GetKeys();
        selectedDays.SortInAscendingOrder();
        WeightGoalReminderDTO weightGoalReminderItem = null;

        ICalendarAdapter calendarAdapter = null;
        IWDObjectList reminderList = mMobilePlatformFactory.CreateWDObjectList();
        int count = 1;
        // Days up to today start next week, unless today's reminder time has not passed yet.
        for (int i = 1; i <= currentDay; i++)
        {
            if (selectedDays.Contains(i))
            {
                // Each day gets a new adapter, so the day offsets never add up across loop passes.
                calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(null, null, 0);
                // Example with today as day 4 and a reminder at 480. Day 2 moves 7 - 4 + 2 = 5
                // days ahead, to next week's day 2. Day 4 stays on today if the time is 7:30 (450
                // < 480), but moves 7 days ahead at 9:00 (540 >= 480).
                if (i != currentDay || calendarAdapter.GetMinsOfTheDay() >= reminderMinutes)
                {
                    calendarAdapter.AddDaysOfMonth(7 - currentDay + i);
                }

                weightGoalReminderItem = new WeightGoalReminderDTO();
                // StartDate is the date without its time, in milliseconds, plus the time-zone
                // offset at 60,000 ms per minute. The time of day goes separately in
                // TimeDifferenceInMinutesToShowReminder.
                weightGoalReminderItem.StartDate =
                        calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds()
                                + calendarAdapter.GetTimeZoneOffsetInMins() * 60 * 1000;
                weightGoalReminderItem.FrequencyId = 2;
                weightGoalReminderItem.TimeDifferenceInMinutesToShowReminder = reminderMinutes;

                reminderList.AddItem(weightGoalReminderItem);
            }
        }

        // Days after today are offset by their distance from today.
        for (int i = currentDay + 1; i <= 7; i++)
        {
            if (selectedDays.Contains(i))
            {
                calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(null, null, 0);
                // Example: with today as day 4, day 6 is 6 - 4 = 2 days ahead. This loop's offsets
                // always fall between 1 and 6 days.
                calendarAdapter.AddDaysOfMonth(i - currentDay);

                weightGoalReminderItem = new WeightGoalReminderDTO();
                weightGoalReminderItem.StartDate =
                        calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds()
                                + calendarAdapter.GetTimeZoneOffsetInMins() * 60 * 1000;
                weightGoalReminderItem.FrequencyId = 2;
                weightGoalReminderItem.TimeDifferenceInMinutesToShowReminder = reminderMinutes;

                reminderList.AddItem(weightGoalReminderItem);
                count++;
            }
        }
        return reminderList;
    }

    private void submitReminderRequest()
    {
        WeightGoalReminderRequestDTO requestDTO = new WeightGoalReminderRequestDTO();

        requestDTO.WeightGoalReminderList = buildWeightGoalReminderList();

        // The loading view goes up before the request is fired, and OnNotificationEvent takes it
        // down when either result arrives.
        showLoading(GetString("global_label_PLEASE_WAIT"));
        requestQueuer.FireUpdateWeightGoalReminderRequest(requestDTO);
    }

    private void showLoading(String loadingText)
    {
        if (!loadingShown)
        {
            view.ShowLoadingView(loadingText);
            loadingShown = true;
        }
    }

    private void hideLoading()
    {
        if (loadingShown)
        {
            view.HideLoadingView();
            loadingShown = false;
        }
    }

    public void OnReminderViewEditTimeClick()
    {
        ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(null, null, 0);
        calendarAdapter.SetMinutes(reminderMinutes);
        // The picker opens at the stored reminder time, not at the clock time.
        view.ShowDateTimePicker(2, calendarAdapter.GetDateTime(), null, 0, 0L, 0L);
    }

    public void OnDateTimePickerSetButtonClick(IDateTime pickedDateTime)
    {
        // Only the time of day is kept; for example, a pick of 18:30 stores 1110 minutes.
        reminderMinutes = mMobilePlatformFactory.CreateCalendarAdapter(pickedDateTime, null, 0).GetMinsOfTheDay();
        view.SetReminderTime(formatReminderTime(reminderMinutes));
    }

    public void OnSaveReminderButtonClick()
    {
        submitReminderRequest();
    }

    @Override
    public void OnNotificationEvent(int notificationId, IWDObject data)
    {
        // Loading is hidden for both outcomes before the matching dialog is chosen.
        hideLoading();
        switch (notificationId)
        {
            case 187:
                showSuccessDialog();
                requestQueuer.QueueSyncUpdatesRequest();
                break;

            case 188:
                showFailureDialog();
                break;
        }
    }

    private void showSuccessDialog()
    {
        String dialogMsg = GetString("WeightGoalReminderView_WEIGHT_REMINDER_SUCCESS_MSG");
        IStringList buttonsTextList = mMobilePlatformFactory.CreateStringList();
        buttonsTextList.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes =
                mMobilePlatformFactory.CreateDialogAttributes("", dialogMsg,
                        buttonsTextList);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        dialogAttributes.SetDialogBackgroundImage("success_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
        view.ShowSuccessPopupDialog(dialogAttributes);
    }

    public void OnSaveWeightReminderSuccessDialogOKButtonClick()
    {
        // Posts notification 227 with the text of 21 as its only item. It then asks the flow
        // manager to mark the weight goal complete and moves on only if completeWeightGoal returns
        // true. With no manager set, only the notification is posted.
        IStringList vars = mMobilePlatformFactory.CreateStringList();
        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        vars.AddItem(stringService.GetStringValueOfInt(21));
        mMobilePlatformFactory.GetNotificationCenter().PostNotification(227,
                vars);

        OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
        if (onboardingFlowManager != null)
        {
            if (onboardingFlowManager.completeWeightGoal())
            {
                onboardingFlowManager.NavigateToNextStep();
            }
        }
    }

    private void showFailureDialog()
    {
        IDialogAttributes dialogAttributes = buildFailureDialog();
        view.ShowFailurePopupDialog(dialogAttributes);
    }

    public void OnSaveWeightReminderFailureDialogRetryButtonClick()
    {
        // A retry rebuilds the request from the current days and time instead of reusing the one
        // that failed.
        submitReminderRequest();
    }

    public void OnFailureDialogCancelButtonClick()
    {
        view.NavigateToHomeView();
    }

    public void OnReminderViewSkipButtonClick()
    {
        // Follows the same path as the success handler but marks the goal as skipped, and no
        // reminder request is sent.
        OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
        if (onboardingFlowManager != null)
        {
            if (onboardingFlowManager.skipWeightGoal())
            {
                onboardingFlowManager.NavigateToNextStep();
            }
        }
    }

    private IDialogAttributes buildFailureDialog()
    {
        String dialogMsg = GetString(StringResource.MSG_SERVER_ERROR);
        IStringList buttonsTextList = mMobilePlatformFactory.CreateStringList();
        buttonsTextList.AddItem(GetString("global_label_RETRY"));
        // The buttons are ordered Retry first, then Cancel.
        buttonsTextList.AddItem(GetString("LBL_CANCEL"));
        IDialogAttributes dialogAttributes =
                mMobilePlatformFactory.CreateDialogAttributes("", dialogMsg,
                        buttonsTextList);

        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);

        return dialogAttributes;
    }

    private void registerListeners()
    {
        // Registered in OnCreate and removed in OnDestroy, so a destroyed controller no longer
        // receives results.
        notificationCenter.RegisterNotificationListener(187, this);
        notificationCenter.RegisterNotificationListener(188, this);
    }

    private void unregisterListeners()
    {
        notificationCenter.UnRegisterNotificationListener(187, this);
        notificationCenter.UnRegisterNotificationListener(188, this);
    }

    @Override
    public void OnDestroy()
    {
        unregisterListeners();
        super.OnDestroy();
    }

    @Override
    public String GetClassName()
    {
        return TAG;
    }
}
