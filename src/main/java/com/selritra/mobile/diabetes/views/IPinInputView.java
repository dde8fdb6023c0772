/*
 * PIN entry and re-entry screen over IView: labels for entering, re-entering and forgetting the
 * PIN, bad-PIN and mismatch errors, and enabling or clearing the re-entry field. It also toggles
 * fingerprint and touch ID visibility, shows the mismatch, error, maximum-wrong-attempts and
 * settings-change dialogs, and navigates to login, home, settings, activation success or an
 * eligibility check.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IPinInputView extends IView {

    void HideBadPinLabel();

    void ShowBadPinLabel(String errorMessage);

    void ShowForgotPinLabel();

    void HideForgotPinLabel();

    void ShowReEntryLabel_Field_And_Dividers();

    void HideReEntryLabel_Field_And_Dividers();

    void HidePinMismatchErrorMessage();

    void SetPinMismatchErrorMessage(String pinMismatchLabelMessage);

    void ShowPinMismatchErrorDialog(IDialogAttributes dialogAttibutes);

    void ShowLoginView();

    void NavigateToLoginView();

    void ShowHomeView();

    void SetEnterPinLabel(String enterPinlabel);

    void SetReEnterPinLabel(String reEnterPinLabel);

    void SetForgotPinLabel(String forgotPinLabel);

    /**
     * Passes an int patient ID, a long end time, and the patient's first and last names to the
     * eligibility view.
     */
    void ShowESIEligibilityCheckDemographicView(int patientId, long endDateTime, String strPatientFirstName, String strPatientLastName);

    void callFingerPrintFlow(boolean shouldNavigateToHome);

    void ClearPinReEntryEditTextFieldAndSetFocus();

    void ShowSettingsChangePinDoneDialog(IDialogAttributes dialogAttibutes);

    void ShowVirutalKeyboard();

    void ShowActivationSuccessfulView(int enterPinWithoutLogin);

    void NavigateToDppLoginView();

    void EnableReEntryField();

    void DisableReEntryField();

    /**
     * Unlike ShowProgressOverLay, this loading call also takes an int launch source ahead of its
     * message.
     */
    void ShowLoadingView(int appLaunchFrom, String message);

    void ClearEnterAndReEnterFieldsAndSetFocusToEnterField();

    void ChangeVisibilityOfFingerPrintImage(boolean fingerPrintImageVisibility);

    void ChangeVisibilityOfEnableTouchId(boolean enableTvTouchVisibility);

    void ShowIneligibleAlertDialog(String strTitle, String strMsg);

    void ShowSettingsView();

    void ShowErrorDialog(IDialogAttributes dialogAttributes);

    void ShowMaximumWrongPinAttemptsDialog(IDialogAttributes dialogAttributes);

    void HideProgressOverLay();

    void ShowProgressOverLay(String currentlySaving);

    /**
     * The only query here, returning the touch ID checkbox state as a boolean.
     */
    boolean IsEnableTouchIdChecked();
}
