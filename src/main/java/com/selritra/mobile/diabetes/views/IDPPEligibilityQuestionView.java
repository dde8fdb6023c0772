/*
 * Eligibility question contract that toggles Continue, reports a missing network in a dialog,
 * exposes the registration access code controller, and navigates onward with an eligibility flag
 * or back.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.DPPStarRegistrationAccessCodeController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IDPPEligibilityQuestionView extends IView {

	void EnableContinueButton();

	void DisableContinueButton();

	void ShowNetworkNotAvailable(IDialogAttributes dialogAttributes);

	DPPStarRegistrationAccessCodeController GetDPPRegistrationAccessCodeController();

	void NavigateToUserEligibleView(boolean isEligible);

	void NavigateToPreviousView();

}
