/*
 * Declares the loading screen used during login and activation. It supplies the entered user name,
 * password and Google token, and shows a loading message. Each failure or status has its own
 * dialog call, and the view can move to login, registration, eligibility, activation success, PIN
 * creation, reset password or home, or close the application.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface ILoadingView extends IView {

    void ShowLoginView();

    /**
     * Both ParseData… calls hand raw ids and tokens to the view.
     */
    void ParseDataAndLauchRegistrationView(String activationCode, String appUserId);

    void ParseDataAndShowESIEligibilityCheckDemographicView(int usersApplicationRegistrationID, String token, String appUserId);

    void ShowActivationSuccessfulView(int appUserKId);

    /**
     * GetUserName, GetPassword and getGoogleToken are the only calls here that return a value, so
     * the caller reads credentials from the screen.
     */
    String GetUserName();

    String GetPassword();

    void ShowLoginViewWithRedirectUrl(String finalRedirectUrl);

    void ShowHomeView();

    String getGoogleToken();

    void ShowLoginAuthenitcateSuccessDialogOnStatusPrescriptionReceived(IDialogAttributes dialogAttribute);

    void ShowLoginAuthenticateFailureDialogOnNoNetwork(IDialogAttributes dialogAttribute);

    void ShowUAFailureDialogOnNoNetwork(IDialogAttributes dialogAttribute);

    void ShowAuthenitcateFailureDialog(IDialogAttributes dialogAttribute);

    void ShowLoginAuthenitcateFailureDialogOnLAFailure(IDialogAttributes dialogAttribute);

    void ShowLoginAuthenitcateFailureDialogOnStatusProcessing(IDialogAttributes dialogAttribute);

    void ShowInactiveUserErrorDialog(IDialogAttributes dialogAttribute);

    void ShowUgradeAppDialog(IDialogAttributes dialogAttribute);

    void ShowUAFailureDialogOnServerError(IDialogAttributes dialogAttribute);

    void ShowLAFailureDialogOnServerError(IDialogAttributes dialogAttribute);

    /**
     * ShowCreatePinView and ShowResetPasswordView take an int nextPage. Reset password also gets a
     * physician name and phone number.
     */
    void ShowCreatePinView(int nextPage);

    void SetLoadingMessage(String aLoadingMessage);

    void NavigateToPreviousView();

    void ShowResetPasswordView(int nextPage,  String aPhysicianName, String aPhysicianPhoneNumber);

    void ShowNoNetworkDialog(IDialogAttributes dialogAttribute);

    /**
     * Takes a team name and account phone number as plain strings, while the other dialog calls
     * here take IDialogAttributes.
     */
    void ShowIneligibleAlertDialog(String teamName, String accountPhoneNo);

    void CloseApplication();
}
