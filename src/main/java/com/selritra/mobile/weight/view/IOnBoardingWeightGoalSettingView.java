package com.selritra.mobile.weight.view;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * Onboarding step that shows the current weight and then moves on to the weight-loss goal screen,
 * passing the chosen goal entry as a string.
 */
public interface IOnBoardingWeightGoalSettingView extends IView {
	
	/**
	 * Loading view operations
	 */
	void ShowLoadingView(String loadingMessage);
	void HideLoadingView();
	
	/**
	 * Enable/Disable continue button
	 */
	void EnableContinueButton();
	void DisableContinueButton();
		
	/**
	 * Update UI 
	 */
	void PopulateWeightValue(double weightValue);
	
	/**
	 * Save height weight failure dialog
	 */
	void ShowSaveHeightWeightFailureDialog(IDialogAttributes dialogAttributes);
	
	/**
	 * Read Weight Failure Dialog
	 */
	void ShowReadWeightFailureDialog(IDialogAttributes dialogAttributes);
	
	/**
	 * Navigate to On BoardingSet Weight Loss Goal View
	 */
	void NavigateToOnBoardingSetWeightLossGoalView(String selectedGoalEntry);
}
