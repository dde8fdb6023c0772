/*
 * Declares the user-credentials registration step. The controller fills in the email address,
 * shows or hides inline errors for email, password and confirmation, and toggles the continue
 * button. Server outcomes are reported through a progress overlay, a loading view, an email-exists
 * popup or a no-network dialog.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.DPPStarRegistrationAccessCodeController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IDPPRegistrationUserCredentialsView extends IView
{
	void EnableContinueButton();
	DPPStarRegistrationAccessCodeController GetDPPRegistrationAccessCodeController();
	void NavigateToPreviousView();
	void SetLoginLink(String linkString, int startIndex, int endIndex);
	void NavigateToLoginView();
	void SetEmailAddress(String emailAddress);
	void HideProgressOverLay();
	void ShowEmailAlreadyExistPopup(IDialogAttributes dialogAttributes);
	void DisableContinueButton();
	void HidePasswordInlineErrorMessage();
	void HideConfirmPasswordInlineErrorMessage();
	void HideEmailAddressInlineErrorMessage();
	void ShowEmailAddressInlineErrorMessage(String emailAddressErrorResourceId);
	void ShowConfirmPasswordInlineErrorMessage(String confirmPassWordErrorResourceId);
	void ShowPasswordInlineErrorMessage(String passwordErrorMessage);
	void ShowProgressOverLay(String progressMessage);
	void ShowNoNetworkDialog(IDialogAttributes noNetWorkDialog);
	/**
	 * Unlike ShowProgressOverLay, this call takes a title, a request code and a positive button
	 * label as well as the message.
	 */
	void ShowLoadingView(String progressMessage, String title, int requestCode, String buttonPostiveLabel);
}
