package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IPremixTitrationInsulinEntryView extends IView {


    void SetTimeLabel(String timeLabel);

    void SetDateLabel(String dateDisplayValue);

    void SetInsulinDose(String insulinDoseValue);

    void SetInsulinDoseEnabled(boolean insulinDoseEnabled);

    void SetDateAndTimeEnabled(boolean dateAndTimeEnabled);

    void NavigateToPreviousView();

    /**
     * One call sets both the error's visibility and its message text.
     */
    void SetInsulinDoseErrorVisibility(boolean dayMavTextViewVisibility, String weightMessage);

    String GetInsulinDose();

    void ShowAlertDialog(IDialogAttributes attributes, int requestCode);

    /**
     * The picker type comes first and the time zone offset fourth, as in the history view. The
     * range then runs start before end.
     */
    void ShowDateTimePicker(int pickerType, IDateTime defaultTime, String timeZone, int timezoneOffsetInMins, long minDateInMillis, long maxDateInMillis);
}
