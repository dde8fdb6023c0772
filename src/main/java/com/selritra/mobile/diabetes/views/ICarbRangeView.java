/*
 * Carb range editing contract in which the members that set, read back and flag the limits all
 * take an int meal index, so each meal's lower and upper limit text and its error are handled
 * separately.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface ICarbRangeView extends IView
{

	void SetCarbRangeLowerLimit(String lowerLimit, int meal);

	void ShowErrorMessage(String errorMessage, int meal);

	void SetCarbRangeUpperLimit(String upperLimit, int meal);

	void HideErrorMessage(int meal);

	String GetCarbRangeUpperLimit(int meal);

	String GetCarbRangeLowerLimit(int meal);

	void ShowCarbRangeInfoView(String string);

	void ShowCancelConfirmationDialog(IDialogAttributes navigateToHomeAttr);

	void ShowMaxCarbsExceededDialog(IDialogAttributes dialogAttributes);

	void NavigateToFoodDiaryView();

}
