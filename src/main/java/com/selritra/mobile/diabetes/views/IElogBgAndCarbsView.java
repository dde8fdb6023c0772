/*
 * Declares the blood glucose and carbs part of an elog entry, reached through
 * GetElogBgAndCarbsView. It sets the unit label and values, toggles the recheck box, its message
 * and the source icon, and returns the typed glucose text.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IElogBgAndCarbsView extends IView {
    void SetBgUomLabel(String bgUomLabel);

    void SetCarbsTaken(String carbsValue);

    void SetBloodGlucose(String bloodGlucoseValue);

    void HideRecheckCheckBox();

    void ShowRecheckCheckBox();

    void ShowRecheckMessageAndInfoIcon(String recheckHintMessage);

    void HideBgSourceIcon();

    void ShowBgSourceIcon(int meterIcon);

    /**
     * One call sets both the keyboard type and the input length limit.
     */
    void SetKeyBoardTypeAndMaxInputLength(int hideKeyBoard, int maxInputChars);

    void ResetBloodGlucoseItem();

    String GetBGData();

    void HideRecheckMessageAndInfoIcon();

    void DisableBloodGlucose();
}
