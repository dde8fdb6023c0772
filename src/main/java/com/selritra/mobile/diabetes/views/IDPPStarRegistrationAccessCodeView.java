/*
 * Declares the access-code entry screen, where the controller shows or hides a single inline
 * error, toggles continue, shows a tick image, overlays progress, and opens a browser or the
 * eligibility view.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IDPPStarRegistrationAccessCodeView extends IView
{
	void ShowTickImage();
	void NavigateToWelcomeScreen();
	void NavigateToAmIEligibleView(int amIEligibleRequestCode);
	void ShowInlineErrorMessage(String localizedDescription);
	void EnableContinueButton();
	void DisableContinueButton();
	void HideInlineErrorMessage();
	/**
	 * Two index pairs mark the terms part and the privacy part of one disclaimer label.
	 */
	void SetTermsAndServicesLabel(String termandservicesdisclaim, int termsStartIndex,int termsEndIndex, int privacyStartIndex, int privacyEndIndex);
	void LaunchBrowser(String termsOfUSeURl);
	void ShowAccessCodeInfoView(String Message);
	void ShowProgressOverLay(String error);
	void HideProgressOverLay();
	void ShowNoNetworkDialog(IDialogAttributes noNetWorkDialog);
}
