package com.selritra.mobile.weight.view;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.weight.viewmodel.WeightTrackingModel;

/**
 * Weight goal setting view
 */
public interface IWeightGoalSettingView extends IView {
	/**
	 * Navigate to Previous View
	 */
	void NavigateToPreviousView();

	/**
	 * Sets Type of the View.
	 */
	void SetGoalTypeLabel(String label);

	/**
	 * Shows loading view
	 */
	void ShowLoadingView(String loadingMessage);

	/**
	 * Hides loading view
	 */
	void HideLoadingView();

	/**
	 * Edit menu actions
	 */
	void DisableTargetWeightEntryView();

	/**
	 * Used together with DisableTargetWeightEntryView to switch the target weight field between
	 * editable and read-only.
	 */
	void EnableTargetWeightEntryView();

	/**
	 * Returns the target weight as text. It is separate from GetWeight, which reads the current
	 * weight field.
	 */
	String GetTargetWeight();

	void ShowEditActionView();

	void HideEditActionView();

	void SetActionButtonLabel(String actionLabel);

	/**
	 * Goal type
	 */
	void SetGoalWeightType(int selectedPosition);

	/**
	 * Active weight goal
	 */
	void ShowActiveWeightGoalView();

	void HideActiveWeightGoalView();

	/**
	 * Target weight goal history
	 */
	void ShowWeightGoalInfoView();

	void HideWeightGoalInfoView();

	/**
	 * Target weight goal messages
	 */
	void ShowTargetWeightGoalMessageView(String targetWeightGoalMessage);

	void HideTargetWeightGoalMessageView();

	/**
	 * Starting weight goal
	 */
	void ShowStartingWeightGoalMessageView(String startingWeightGoalMessage);

	/**
	 * Weight tracking information
	 */
	void ShowWeightTrackingView(WeightTrackingModel weightTrackingModel);

	void HideWeightTrackingView();

	/**
	 * Set goal weight label
	 */
	void SetGoalWeightLabel(String goalWeightLabel);

	/**
	 * Show popup dialog
	 */
	void ShowPopupDialog(IDialogAttributes dialogAttributes, int actionId);

	/**
	 * Reminder to set a weight goal
	 */
	public void ShowWeightGoalReminderView(IIntList selectedReminderTimeList);

	/**
	 * Weight Goal Setting View
	 */
	public void ShowWeightGoalSettingView();

	/**
	 * Target weight text field
	 */
	void SetTargetWeight(String targetBP);

	/**
	 * To set and get the weight value
	 */
	void SetWeight(String weight);

	/**
	 * Current weight field as text, counterpart of SetWeight.
	 */
	String GetWeight();

	/**
	 * To show the BMI information.
	 */
	void ShowBMIInfoView();

	/**
	 * To Hide the BMI information.
	 */
	void HideBMIInfoView();

	/**
	 * To Show the BMI View.
	 */
	void ShowBMIView();

	/**
	 * To Hide the BMI View.
	 */
	void HideBMIView();

	/**
	 * For Set and get Height values
	 */
	void SetFeetList(IStringList feet);

	void SetInchList(IStringList inches);

	/**
	 * Imperial height is set as separate feet and inch ints. Metric height goes through
	 * SetHeightInCms as text.
	 */
	public void SetHeightInFeet(int selectedFeet);

	public void SetHeightInInch(int selectedInch);

	public void SetHeightInCms(String height);

	/**
	 * Takes a list of height unit labels, unlike SetWeightUOMLabel, which takes a single string.
	 */
	public void SetHeightUOMLabel(IStringList list);

	public void SetWeightUOMLabel(String string);

	/**
	 * The only height getter; it returns the centimetre value as text.
	 */
	public String GetHeightInCms();

	/**
	 * To show date time picker View
	 */
	public void ShowDateTimePicker(int requestCode, IDateTime dateTime, String title, int mThemeId, long minDate, long maxDate);

	/**
	 * BMI is passed in as ready-formatted text.
	 */
	public void SetBMI(String string);

	/**
	 * To set the BMI weight view label.
	 */
	public void SetBMITargetViewLabel(boolean setForEdit);

	public void SetReminderTime(String string);
}
