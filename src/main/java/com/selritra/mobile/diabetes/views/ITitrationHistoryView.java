package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * Titration history screen. Whether a reminder button is enabled and whether its switch is on are
 * set by separate calls, so they have to be kept in step one by one. ShowAlertDialog and
 * ShowDateTimePicker take a caller-chosen requestCode to tell results apart. Active and completed
 * medication data arrive as strings, and discarded data as an IWDObjectList.
 */
public interface ITitrationHistoryView extends IView {
    /**
     *  Enable insulin reminder button
     */
    void EnableInsulinReminderButton();

    /**
     *  Show view Loading state
     */
    void ShowLoadingView(String message);

    /**
     *  Hide view Loading state
     */
    void HideLoadingView();

    /**
     *  Disable insulin reminder button
     */
    void DisableInsulinReminderButton();

    /**
     *  Enable BG reminder button
     */
    void EnableBGReminderButton();

    /**
     *  Disable BG reminder button
     */
    void DisableBGReminderButton();

    /**
     *  Set BG reminder on
     */
    void BGReminderSwitchOn();

    /**
     *  Set BG reminder off
     */
    void BGReminderSwitchOff();

    /**
     *  Set insulin reminder on
     */
    void InsulinReminderSwitchOn();

    /**
     *  Set insulin reminder off
     */
    void InsulinReminderSwitchOff();

    /**
     *  Show BG reminder time
     */
    void ShowBGReminderTime(String bgReminderTime);

    /**
     *  Show insulin reminder time
     */
    void ShowInsulinReminderTime(String insulinReminderTime);

    /**
     *  Show dialog on navigation
     */
    void ShowAlertDialog(IDialogAttributes dialogAttributes, int requestCode);

    /**
     * Shows insulin prescriptions along with heading for each section
     */
    void ShowTitrationHistoryView(String activeMedHeading, String completedMedHeading, String discardedMedHeading, String activeMedsData, String completedMedsData, IWDObjectList discardedMedsData);

    /**
     *  Shows DateTimePicker
     */
    void ShowDateTimePicker(int requestCode, IDateTime localizedDefaultDateTime, String title, int mode, long minTime, long maxTime);

    /**
     *  Navigates to previous view
     */
    void NavigateToPreviousView();
}
