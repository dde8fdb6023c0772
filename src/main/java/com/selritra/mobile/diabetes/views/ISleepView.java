/*
 * Declares a sleep entry screen that shows the duration as separate hours and minutes, and the bed
 * and wake times each split into date, time and AM/PM labels. It also opens a date-time picker,
 * reports an invalid bed time and goes back.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/*****************************************************************************
 * Interface:ISleepView.java
 * Description:
 * Has the declarations which the other views need to implement
 ******************************************************************************/

public interface ISleepView extends IView {

    void SetDurationInHrs(String durationInHrs);

    void SetDurationInMins(String durationInMin);

    void SetBedTimeDateLabel(String bedTime);

    void SetBedTimeLabel(String bedTime);

    void SetBedTimeAMPMLabel(String bedTimeAMPM);

    void SetWakeTimeDateLabel(String wakeUpTime);

    void SetWakeTimeLabel(String wakeUpTime);

    void SetWakeTimeAMPMLabel(String wakeUpTimeAMPM);

    /**
     * The min and max bounds are in seconds, while requestCode and dateTimePickerMode are plain
     * ints with no values defined here.
     */
    void ShowDateTimePicker(int requestCode, IDateTime date, String dateTextLabel, int dateTimePickerMode, long minDateInSeconds, long maxDateInSeconds);

    void ShowInvalidBedTimeErrorDialog(IDialogAttributes attributes);

    void NavigateToPreviousView();
}
