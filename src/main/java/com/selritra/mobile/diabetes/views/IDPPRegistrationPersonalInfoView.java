/*
 * Declares the personal-info registration step, where gender, height and weight pickers are
 * opened, the female or male view is enabled, the next button is toggled, and the flow moves back
 * or on to the eligibility questions.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.DPPStarRegistrationAccessCodeController;

public interface IDPPRegistrationPersonalInfoView extends IView {

	void EnableNextButton();
	void DisableNextButton();
	void ShowGenderSelectionView();
	void ShowWeightSelectionView();
	void NavigateToDPPEligibilityQuestionView();
	void NavigateToPreviousView();
	DPPStarRegistrationAccessCodeController GetDPPRegistrationAccessCodeController();
	void ShowHeightSelectionView();
	void EnableFemaleView();
	void EnableMaleView();
	
	
}
