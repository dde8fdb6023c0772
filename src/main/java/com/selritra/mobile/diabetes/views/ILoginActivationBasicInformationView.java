/*
 * Declares the basic-information step of login activation. It enables or disables the continue
 * button, moves back or on to login screens, and shows progress, error and date-of-birth dialogs.
 * Form fields come in pairs of calls: a Create method builds an IRegistrationItemView from its
 * caption, keyboard type and hint arguments, and a matching Get method returns the field of the
 * same kind.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface ILoginActivationBasicInformationView extends IView {

    void DisableContinueButton();

    void EnableContinueButton();

    void NavigateToPreviousView();

    String GetTempResetPasswordToken();

    void SetMemberIdViewVisibility(boolean visibility);

    void SetContinueButtonLabel(String label);

    void RequestFocusOnPhoneNumberField();
    /**
     * The visibility flag and the message shown while loading travel together in one call.
     */
    void SetProgressBarVisibility(boolean visibility,String loadingMessage);

    void RefreshScreen();

    void NavigateToLoginView();

    void NavigateToLoginActivationView();

    /**
     * The gender field takes its choices as a string list plus a default index into that list. Its
     * hint is an int, while the name, member-id and phone fields take a string hint.
     */
    IRegistrationItemView CreateGenderItemView(String caption, int keyboardType, IStringList values,
                                               int defaultValueIndex, int hint);

    IRegistrationItemView CreateFirstNameItemView(String caption, int keyboardType, String hint,
                                                  int shouldPredict);

    IRegistrationItemView CreateLastNameItemView(String caption, int keyboardType, String hint, int shouldPredict);

    /**
     * The date-of-birth field takes its lower limit as a string and its range as a month count.
     * ShowDateTimePicker below takes the minimum as an IDateTime and adds long min and max bounds.
     */
    IRegistrationItemView CreateDobItemView(String caption, int dateFormat, String minimumDate,
                                            int numberOfMonths);

    IRegistrationItemView CreateMemberIdItemView(String caption, int keyboardType, String hint, int shouldPredict);

    IRegistrationItemView CreatePhoneNumberItemView(String caption, int keyboardType, String hint, int shouldPredict);

    void ShowServerOrNetworkErrorPopup(IDialogAttributes dialogAttributes);

    IRegistrationItemView GetGenderView();

    IRegistrationItemView GetFirstNameView();

    IRegistrationItemView GetLastNameView();

    IRegistrationItemView GetDOBView();

    IRegistrationItemView GetMemberIdView();

    IRegistrationItemView GetPhoneNumberView();

    void ShowDateTimePicker(int requestCode, IDateTime minimumDate, String hint, int numberOfMonths, long min, long max);
    // Shows the dialog for a date of birth that does not meet the criteria
    void ShowDOBNotMetDialog(IDialogAttributes dialogAttributes);

    void ShowEligibilityCheckMoreInfoPopup(IDialogAttributes dialogAttributes);
}
