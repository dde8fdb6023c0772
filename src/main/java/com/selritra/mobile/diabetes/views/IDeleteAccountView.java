/*
 * Declares the delete-account screen. The controller reads the email and password, toggles the
 * delete button, shows a progress overlay and success or incorrect-credentials dialogs, and
 * navigates back with a reason code or on to country selection.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IDeleteAccountView extends IView
{
	String GetPassword();
	String GetEmailId();
	void ShowProgressOverlay(String progressMessage);
	void HideProgressOverlay();
	void EnableDeleteAccountButton();
	void DisableDeleteAccountButton();
	void NavigateToPreviousView(int reason);
	void SetDeleteAccountAndDataCheckboxContent(String checkBoxContent);
	void ShowAccountDeletionSuccessDialog(String dialogTitle, String dialogMessage);
	void ShowUsernameOrPasswordIncorrectDialog(String dialogTitle,String dialogMessage);
	void NavigateToCountrySelectionView();
}
