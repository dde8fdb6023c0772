package com.selritra.mobile.weight.view;

import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.weight.controller.WeightFeedbackVisitorController;

/**
 * Passive view for the weight entry screen. Besides the value and unit, it covers date and time
 * selection, measurement type, the current goal label, and pairing and syncing with a weight
 * scale. The caller drives all of these through the methods below.
 */
public interface IWeightEntryView extends IView {

    /**
     * Set title of the menu item
     * 
     * @param title
     */
    void SetTitle(String title);

    /**
     * Set weight UOM label
     * 
     * @param label
     */
    void SetWeightUomLabel(String label);

    /**
     * Set weight value
     * 
     * @param weight
     */
    void SetWeightValue(String weight);

    /**
     * Navigate to Weight Goal Setting
     */
    void NavigateToWeightGoalSettingView();

    /**
     * Navigate to Weight Reminder View
     */
    void NavigateToWeightReminderView();

    /**
     * Get an object of WeightFeedbackMessageVisitor
     * 
     * @return
     */
    IFeedBackMessageVisitor GetWeightFeedbackMessageVisitor();

    /**
     * Get an object of weightFeedBackVisitorController
     * 
     * @return
     */
    WeightFeedbackVisitorController GetWeightFeedBackVisitorController();

    /**
     * Remove WeightEntryView from stack
     */
    void RemoveWeightEntryView();

    /**
     * Counterpart of SetWeightValue. It returns the field content as a String, so any numeric
     * parsing or range checking happens in the caller. A rejected value can be reported through
     * ShowInvalidWeightValueError.
     */
    String GetWeightValue();

    /**
     * To show Move to Date UI
     *
     * @param requestCode
     * @param dateTime
     * @param title
     * @param mThemeId
     * @param minDate
     * @param maxDate
     */
    void ShowDateTimePicker(int requestCode, IDateTime dateTime, String title, int mThemeId,
                            long minDate, long maxDate);

    /**
     * To set the selected date
     * @param selectedDate
     */
    void SetDateValue(String selectedDate);

    /**
     * To set the selected time
     * @param selectedTime
     */
    void SetTimeValue(String selectedTime);

    /**
     * To disable date & time view
     */
    void DisableDateAndTimeView();

    /**
     * To set maximum length for input field
     *
     * @param inputType
     * @param maxLength
     */
    void SetMaxInputLength(int inputType, int maxLength);

    /**
     * to hide virtual keyboard
     */
    void HideVirtualKeyBoard();

    /**
     * to disable weight field
     */
    void DisableWeightField();

    /**
     * To show measurement type options in a spinner
     */
    void ShowMeasurementTypePicker(IStringList measTypeList, int selectedPos);

    /**
     * to set measurement type selection label
     * @param measurementType
     */
    void SetMeasurementTypeValue(String measurementType);

    /**
     * @param measurementType
     */
    void SetAndDisableMeasurementTypeField(String measurementType);

    /**
     * to set CurrentWeightGoal Label
     *
     * @param currentWeightGoal
     */
    void ShowCurrentWeightGoalLabel(String currentWeightGoal);

    /**
     * to show the weightMeter icon
     *
     * @param iconResourceId
     */
    public void ShowWeightMeterIcon(int iconResourceId);

    /**
     * to navigate to scale selection view
     *
     * @param pairedScaleCount
     */
    public void NavigateToWeightScaleListView(int pairedScaleCount);

    /**
     * to show connect weight scale dialog
     *
     * @param deviceId
     * @param weightUomLabel
     * @param macAddress
     * @param applicationName
     */
    public void ShowConnectWeightScaleDialog(String deviceId, String weightUomLabel, String macAddress, String applicationName);

    /**
     * to hide connect weight scale dialog
     */
    public void HideConnectWeightScaleDialog();

    /**
     * to show Sync from weight scale view
     */
    public void ShowSyncFromWeightScaleView();

    /**
     * to hide sync from weight scale view
     */
    void HideSyncFromWeightScaleView();

    /**
     * to launch VR sync view
     *
     * @param cloudVendorId
     * @param categoryType
     */
    void LaunchBelnovelSyncView(int cloudVendorId, int categoryType);

    /**
     * to start data sync after scale selection
     */
    public void StartDataSyncing();

    /**
     * to show sync going on dialog on user action
     *
     * @param dialogAttributes
     */
    public void ShowSyncGoingOnDialog(IDialogAttributes dialogAttributes);

    /**
     * To Disable Date right arrow
     */
    public void DisableDateRightArrow();

    /**
     * To Enable Date right arrow
     */
    public void EnableDateRightArrow();

    /**
     * To show popup, when a user creates data beyond or before goal
     */
    public void ShowTimeStampSyncPopup(IDialogAttributes dialogAttributes);

    /**
     * To disable save button
     */
    public void DisableSaveButton();

    /**
     * To enable save button
     */
    public void EnableSaveButton();


    /**
     * Reports a weight value that failed validation. The dialog content comes from
     * dialogAttributes, like the other dialogs on this view.
     */
    public void ShowInvalidWeightValueError(IDialogAttributes dialogAttributes);

    /**
     * Clears the weight entered.
     */
    public void ResetWeightItems();
}
