/*
 * Declares the eligibility verification screen. The controller creates three item views (code,
 * date of birth and zip code), each with a label, request code, error message and maximum length.
 * It then toggles continue, shows item requirements by request code, and shows a date picker,
 * dialogs, a loading view and navigation.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IESIEligibilityVerificationView extends IView {
	void RefreshScreen();
	void  SetContinueButtonLabel(String label);
	IRegistrationItemView CreateESICodeItemView(String label, int requestCode,
            String errorIndicationIconClickMessage, int maxCharacters);
	IRegistrationItemView CreateDobItemView(String dobLabel, int dobRequestCode,
            String dobErrorIndicationMessage, int dobMaxCharCount);
	IRegistrationItemView CreateZipCodeItemView(String zipCodeLabel, int zipCodeRequestCode,
            String zipCodeErrorIndicationMessage, int zipCodeMaxLength);
	void EnableContinueButton();
	void DisableContinueButton();
	/**
	 * requestCode picks which item's requirements are shown or hidden, using the codes passed at
	 * creation.
	 */
	void ShowRegistrationItemRequirementsView(int requestCode);
	void HideRegistrationItemRequirementsView(int requestCode);
	void ShowDateTimePicker(int datetimeDateAndTime, IDateTime objectAsDateTime, String dob, int dobRequestCode, long systemTime, long systemTime2);
	void ShowErrorDialog(IDialogAttributes voBloodGlucoseLimitsDialog);
	void ShowExitApplicationDialog(IDialogAttributes exitApplicationDialog);
	void CloseApplication();
	/**
	 * Argument order differs from the other ShowLoadingView declarations, because the int comes
	 * first here.
	 */
	void ShowLoadingView(int success, String message, String title, String cancelLabel);
	void ShowHomeView();
	void ShowEligibilityCheckMoreInfoPopup(IDialogAttributes eligibilityCheckMoreInfoDialog);
	void ShowProgressOverlay(String message);
	void HideProgressOverlay();
	void ShowDOBNotMetDialog(IDialogAttributes dobInEligibleDialog);
	void NavigateToLoginView();
}
