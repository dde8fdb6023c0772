package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * Smart prompt screen. SetTimeValue takes a requestCode, as ShowDateTimePicker does, to say which
 * time it fills. The BG entry enable and disable calls take an int that selects the field.
 */
public interface ITitrationSmartPromptView extends IView {
    /**
     *  Navigate to previous view
     */
    void NavigateToPreviousView();

    /**
     *  Show date time picker
     */
    void ShowDateTimePicker(int requestCode, IDateTime localizedDefaultDateTime, String title, int mode, long minTime, long maxTime);

    /**
     *  Set time value
     */
    void SetTimeValue(String localizedTime, int requestCode);

    /**
     *  Set BG UOM value
     */
    void SetBgUOMId(String Uom);

    /**
     *  Disable time button and text field
     */
    void DisableBGEntryTextFieldAndTimeButton(int bgEntryTxtField);

    /**
     *  Enable time button and text field
     */
    void EnableBGEntryTextFieldAndTimeButton(int bgEntryTxtField);

    /**
     *  Enable Save button
     */
    void EnableSaveButton();

    /**
     *  Disable Save button
     */
    void DisableSaveButton();

    /**
     *  Show the error for a blood glucose outside the validation range
     */
    void ShowInvalidBloodGlucoseError(IDialogAttributes outOfBloodGlucoseRange);
}
