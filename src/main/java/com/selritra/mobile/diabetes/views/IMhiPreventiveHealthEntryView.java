package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * This is a MHI Preventive Health Entry view interface. Also contains contract
 * between presenter and view object.
 */
public interface IMhiPreventiveHealthEntryView extends IView
{
    /**
     * Sets the selected date.
     *
     * @param date Date to set.
     */
    public void SetSelectedDate(String date);

    /**
     * Navigates to preventive health history view.
     */
    public void NavigateToPreventiveHealthHistoryView();
    /**
     * Shows error dialog.
     *
     * @param iDialogAttributes Dialog attributes.
     */
    public void ShowErrorDialog(IDialogAttributes iDialogAttributes);
    /**
     * Shows the progress view.
     *
     * @param message Message to display on view.
     */
    public void ShowProgressView(String message);

    /**
     * Hides the progress view.
     */
    public void HideProgressView();

    /**
     * Shows new date time picker using specified data.
     *
     * @param dialogId          Id of the dialog.
     * @param dateTime          Current date time.
     * @param dialogTitle       Dialog title.
     * @param pickerViewMode    Picker view mode.
     * @param firstLimitInMSec  First date limit in millisecond.
     * @param secondLimitInMSec Second date limit in millisecond.
     */
    public void ShowDateTimePicker(int dialogId, IDateTime dateTime,
                                   String dialogTitle, int pickerViewMode, long firstLimitInMSec,
                                   long secondLimitInMSec);

    /**
     * Shows back confirmation dialog.
     *
     * @param iDialogAttributes dialog attributes.
     */
    public void ShowBackConfirmationDialog(IDialogAttributes iDialogAttributes);

    /**
     * Shows save confirmation dialog.
     *
     * @param iDialogAttributes dialog attributes.
     */
    public void ShowSaveConfirmationDialog(IDialogAttributes iDialogAttributes);
}
