/*
 * Declares the weight-goal reminder screen. It receives goal values as an int list, opens a
 * date-time picker, shows the chosen time as text, and reports the outcome through success or
 * failure dialogs and a loading view.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IDPPOnboardingWeightGoalReminderView extends IView {

	void ShowWeightGoalReminderView(IIntList weightGoals);

	void SetReminderTime(String dateTimeAsString);

	/**
	 * The first int selects one of the picker modes declared in IDateTimePickerView, and
	 * setReminderCode is the request code sent with the picker.
	 */
	void ShowDateTimePicker(int datePickerDateTimeDateAndTime,
			IDateTime objectAsDateTime, String objectAsString,
			int setReminderCode, long systemTime, long systemTime2);

	void ShowSuccessPopupDialog(IDialogAttributes dialogAttributes);

	void ShowFailurePopupDialog(IDialogAttributes dialogAttributes);

	void HideLoadingView();

	void ShowLoadingView(String loadingText);

	void NavigateToHomeView();

}
