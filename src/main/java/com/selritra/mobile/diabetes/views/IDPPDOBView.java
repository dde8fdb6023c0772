/*
 * DOB step contract: the view shows a date picker, holds and returns the chosen value, toggles
 * Next, warns in a dialog when the DOB is not met, and exposes its registration controller.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.DPPStarRegistrationAccessCodeController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IDPPDOBView extends IView {

	void NavigateToPreviousView();

	void EnableNextButton();

	void DisableNextButton();

	/**
	 * The picker receives its style, a start date, a title, a type, and a valid range given as two
	 * long bounds.
	 */
	void ShowDateTimePicker(int pickerStyle, IDateTime dateTime, String datePickerTitle, int datePickerType,
			long validStartDate, long validEndDate);

	void SetValue(String value);

	void ShowDOBNotMetDialog(IDialogAttributes dob);

	DPPStarRegistrationAccessCodeController GetDPPRegistrationAccessCodeController();

	String GetDOBValue();

	void NavigateToGenderSelectionView();

}
