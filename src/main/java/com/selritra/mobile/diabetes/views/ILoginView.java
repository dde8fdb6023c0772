/*
 * Declares the sign-in screen. It sets labels and link text, shows validation ticks, enables or
 * disables the login button, shows loading overlays, and hands off to registration, FAQ,
 * forgot-credentials, touch-ID and third-party sign-in flows. Typed input comes back through
 * GetUserName and GetPassword, and touch-ID state through two boolean queries. The remaining calls
 * push state into the screen.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface ILoginView extends IView {

    //region Methods

    void HideLoadingView();

    void NavigateToRegistrationView();

    void SetHeaderLogo();

    /**
     * The three overloads add, in turn, an action code with a data-type string, and then a
     * separate header text placed before the message.
     */
    void ShowLoadingView(String loadingMessage);

    void ShowLoadingView(String loadingMessage, int currentAction, String loadingMessageDataType);

    void ShowLoadingView(String headerText, String loadingMessage, int currentAction, String loadingMessageDataType);

    void ClearCookies();

    String GetUserName();

    String GetPassword();

    void SetUserNameLabel(String UserName);

    void SetPasswordLabel(String Password);

    void ShowInvalidUserNameDialog(IDialogAttributes attributes);

    void ShowInvalidPasswordDialog(IDialogAttributes attributes);

    void SetCopyrightContentLabel(String Description);

    void SetFAQLabel(String FaqLabel);

    /**
     * Marks one clickable range in the text by its start and end positions.
     */
    void SetForgotPassword(String SignUpContent, int linkClickableStart, int linkClickableEnd);

    /**
     * Marks two start-end ranges in one string, one for the password link and one for the
     * user-name link. Both ranges have to fall within signUpContent.
     */
    void SetForgotUsernamePassword(String signUpContent, int passwordClickableStart, int passwordClickableEnd,
                                   int usernameClickableStart, int usernameClickableEnd);

    void SetSignUpLabel(String Description, int clickableStart, int clickableEnd);

    void HideSignInWithAppleView();

    void AuthenticateWithAppleAccount();

    void SetLoginButtonLabel(String LoginButtonLabel);

    void ClearPasswordInput();

    void ClearUserNameInput();

    void HideLoginWithGoogleButton();

    void ShowFAQView(String FAQUrl, int CurrentAction, String WebViewTitle);

    void ShowForgotUsernamePasswordView(int SelectedView);

    void ShowOTRForgotPasswordView();

    void ShowWelcomeView();

    void DisableLoginButton();

    void EnableLoginButton();

    void ShowUserNameTick();

    void HideUserNameTick();

    void ShowPasswordTick();

    void HidePasswordTick();

    void HideFAQ();

    void ShowRegisterDialog(IDialogAttributes attributes);

    void ShowTouchIdView();

    boolean IsEnableTouchIdChecked();

    boolean IsTouchIdCompatiableWithDevice();

    void ShowGoogleLoginInBrowser(String GoogleLoginTargetUrl);

    void ShowAppleLoginErrorDialog(IDialogAttributes attributes);

    /**
     * Takes the user info as a string together with a fallback string, a boolean and an int, and
     * moves on to registration from there.
     */
    void ParseJsonStringNavigateToRegistration(String UserInfoPropertyValue, String emptyValue, boolean DOTInfoPropertyValue, int SSOInfoPropertyValue);

    //endregion
}
