/*
 * Declares the container screen for the forgot username and password flow. Four getters return the
 * step sub-views (username, password, recovery methods, reset password), which the caller fills. A
 * matching Show method for each step then displays that step with its header and title strings.
 * The container also owns shared pieces: navigation and cancel buttons, the help button, the
 * progress overlay, the dialogs for errors, expired token and recovered username, and a direct
 * login call.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IForgotUsernamePasswordView extends IView {
    void HideDontRememberUserNameLink();

    void HideBackButton();

    void ShowCancelButton(String buttonText);

    void ShowDontRememberUserNameLink(String dontRememberUserNameText);

    void ShowHeader(String title);

    void HideNavigationBar();

    void ShowLoginScreen();

    void ShowNavigationBar();

    /**
     * The boolean tells the view which variant of the help button to show.
     */
    void ShowNeedsHelpButton(String buttonText, boolean isSelritraOnce);

    void ShowProgressOverLay(String progressMessage);

    void HideProgressOverLay();

    void ShowNoNetworkDialog(IDialogAttributes dialogAttributes);

    void ShowErrorDialog(IDialogAttributes dialogAttributes);

    /**
     * rememberMe is an int flag, not a boolean, and a device id travels with the credentials.
     */
    void DoLogin(String username, String password, int rememberMe,
            String deviceUniqueId);

    void ShowNeedsHelpMessageView(IDialogAttributes dialogAttributes);

    /**
     * The step sub-views come from the container, not from separate screens, so each step is
     * filled through the container's getters before its Show method is called.
     */
    IForgotUserNameView GetForgotUsernameView();

    IForgotPasswordView GetForgotPasswordView();

    IForgotUsernamePasswordRecoveryMethodsView GetForgotPasswordUsernameRecoveryMethodsView();

    IForgotPasswordResetPasswordView GetForgotPasswordResetPasswordView();

    void ShowForgotUsernameView(String header, String title);

    void ShowForgotPasswordView(String header, String title);

    void ShowRecoveryMethodsView(String header, String title);

    void ShowResetPasswordView(String header, String title);

    void RefreshResetPasswordScreen();

    void ShowDPPStarLoginView();

    void ShowRecoverBySmsEmailFailedErrorDialog(
            IDialogAttributes dialogAttributes);

    void ShowResetPasswordFailedErrorDialog(IDialogAttributes dialogAttributes);

    void ShowResetTokenExpirationDialog(IDialogAttributes dialogAttributes);

    void ShowUserNameRecoveredSuccessDialog(IDialogAttributes dialogAttributes);
}
