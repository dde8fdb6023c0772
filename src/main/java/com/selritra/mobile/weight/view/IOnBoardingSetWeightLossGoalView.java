package com.selritra.mobile.weight.view;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.weight.controller.OnBoardingWeightGoalSettingController;

/**
 * Onboarding screen offering five, six and seven percent weight-loss options. The view also hands
 * out its controller through GetOnBoardingWeightGoalSettingController.
 */
public interface IOnBoardingSetWeightLossGoalView extends IView {
	
	/**
	 * Labels for Weight loss option
	 */
	void SetSixPercentWeightLossOptionLabel(String label);
	/**
	 * Each of the three label setters fills exactly one fixed percentage option.
	 */
	void SetSevenPercentWeightLossOptionLabel(String label);
	void SetFivePercentWeightLossOptionLabel(String label);
	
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
	 * Select the default weight target goal option.
	 */
	void SetDefaultWeightTargetGoalOptionClicked();
	
	/**
	 * Set Target Weight Label.
	 */
	void SetTargetWeightValue(double targetWeight);
	
	/**
	 * Navigate to Next view.
	 */
	void NavigateToWeightGoalReminderView();
	
	/**
	 * Create weight goal failure dialog
	 */
	void ShowCreateGoalWeightFailureDialog(IDialogAttributes dialogAttributes);
	
	/**
	 * Get Controller object. 
	 */
	OnBoardingWeightGoalSettingController GetOnBoardingWeightGoalSettingController();
}
