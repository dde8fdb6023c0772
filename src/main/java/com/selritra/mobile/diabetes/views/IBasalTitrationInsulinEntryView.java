/*
 * View contract for entering a basal insulin dose. The dose travels as a string both ways. The
 * view also handles error visibility, enabling switches, date and time labels, a date-time picker
 * and an alert dialog.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IBasalTitrationInsulinEntryView extends IView
{

    void NavigateToPreviousView();

    /**
     * Returns the raw text, not a number, so any parsing happens outside the view.
     */
    String GetInsulinDose();

    void SetInsulinDose(String pInsulinDose);

    void SetInsulinDoseErrorVisibility(boolean pInsulinDoseErrorVisibility, String pDefaultErrorTextLabel);

    /**
     * The picker id, mode and the two long bounds all come from the caller. This view declares no
     * rule for them.
     */
    void ShowDateTimePicker(int id, IDateTime pDateTime, String pDatePickerTitle, int pDateTimePickerMode, long pMinimumDatePickerDate, long pMaximumDatePickerDate);

    void ShowAlertDialog(IDialogAttributes pDialogAttributes, int elogEntryCalculationEntryRequestCode);

    void SetDateAndTimeEnabled(boolean pIsEnabled);

    void SetDateLabel(String pDate);

    void SetTimeLabel(String pTime);

    void SetInsulinDoseEnabled(boolean pIsEnabled);
}
