/*
 * Declares a screen for adding extra carbs: a carbs value and name, an invalid-carb dialog and
 * three navigation targets.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IFoodDiaryAddAdditionalCarbsView extends IView {
	void NavigateToFoodPreviousView();

	void NavigateToAddNewFoodView();

	void NavigateToFoodDetailsView();

	void ShowInvalidCarbErrorDialog();
	void SetCarbsValue(String txt);


	void SetJustAddCarbName(String string);
}
