/*
 * Declares the calls a controller makes on the eligibility screen: showing the result view with
 * its title, message and button text, setting labels, opening a browser, and navigating to other
 * views.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IDPPEligibleView extends IView {
	void ShowEligibleView();
	void HideCancelButton();
	void NavigateToRegistrationBasicInfoView();
	void ShowEligibilitySuccessorFailureView(String title,String message,String buttonTitle);
	void NavigateToPreviousView();
	void NavigateToDOBView();
	void ShowLearnMoreView(String label, int startCharacter, int endCharacter);
	void SetButtonTitle(String buttonTitle);
	void LaunchBrowser(String termsOfUSeURl);
	void NavigateToWelcomeView();
}
