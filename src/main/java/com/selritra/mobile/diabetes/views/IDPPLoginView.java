/*
 * Declares the login screen contract. The controller reads the typed user name and password and
 * two touch-ID flags through the getters. It pushes labels, dialogs, loading state and navigation
 * back through the void calls, and it also clears inputs and cookies and enables or disables the
 * login button.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IDPPLoginView extends IView
{
	void ClearPasswordInput();
	void ClearUserNameInput();
	void ShowWelcomeView();
	void ShowInvalidUserNameDialog(IDialogAttributes dialog);
	void ShowInvalidPasswordDialog(IDialogAttributes dialog);
	void ShowNeedsHelpMessageView(IDialogAttributes dialogAttributes);
	String GetPassword();
	boolean IsEnableTouchIdChecked();
	void SetUserNameLabel(String userName);
	void SetPasswordLabel(String password);
	/**
	 * Takes one url with two pairs of int bounds, so a single label can carry two separately
	 * marked parts.
	 */
	void SetForgotUsernamePassword(String url, int forgotFrom, int forgotTo,int forGotUsernameFrom,int forgotUserNameTo);
	void SetForgotPassword(String url, int startIndex, int endIndex);
	void ShowForgotUsernamePasswordView(int buttonId);
	void NavigateToRegistrationView();
	void SetSignUpLabel(String labelFromResourceId, int normalPartIndex, int signupPartIndex);
	void SetLoginButtonLabel(String label);
	boolean IsTouchIdCompatiableWithDevice();
	String GetUserName();
	void ShowTouchIdView();
	void ClearCookies();
	void SetFAQLabel(String faqLabel);
	void ShowNeedHelpView();
	void ShowFAQView(String faqUrl, int buildNumberLabelId, String buildNumber);
	void ShowLoadingView(String message, String title, int buttonPostiveCode, String positiveButtonLabel);
	void EnableLoginButton();
	void DisableLoginButton();
}
