/*
 * Declares the food diary day screen. A FoodDiaryModel fills the day and the fruit or vegetable
 * view, strings fill the consumed labels for fruits, vegetables and water, and separate enable and
 * disable calls control the previous-day and next-day buttons. Many methods navigate to related
 * screens, and GetHomeController hands the view's HomeController back to the caller.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodDiaryModel;

public interface IFoodDiaryView extends IView {

	void SetFoodDiaryDay(FoodDiaryModel model);

	void ShowProtienitemView(boolean isVisible);

	/**
	 * The boolean chooses between the fruit view and the vegetable view for the same model.
	 */
	void ShowFruitsAndVegitablesView(boolean isFruitItemView, FoodDiaryModel model);

	void SetDate(String visitDate);

	void ShowInvalidCarbsError(IDialogAttributes attributes);

	/**
	 * The min and max stamps are long values, in milliseconds by their names, bounding the pick.
	 */
	void ShowDateTimePicker(int id, IDateTime dateTime, String okButtonValue, int mode, long dateStampMinTimeInMiliSeconds, long dateStampMaxTimeInMiliSeconds);

	void NavigateToPreviousView();

	void NavigateToFoodDetailView();

	HomeController GetHomeController();

	void NavigateToCalorieGoalView();

	void NavigateToCarbRangeView();

	void NavigateToMealPlanner();

	void ShowDataNotAvailableDialog(IDialogAttributes dialogAttributes);

	void DisableDateNextButton();

	void EnableDateNextButton();

	void DisableDatePreviousButton();

	void EnableDatePreviousButton();

	void UpdateFruitsConsumedLabel(String text);

	void UpdateVegitablesConsumedLabel(String text);

	void NavigateToAddMealView();

	void ShowMealPlanner();

	void UpdateWaterConsumedLabel(String text);

	void ShowFruitsInfoPopup();

	void ShowVegitablesInfoPopup();

	/**
	 * The goal and consumed values arrive as ready text, and progressPercent as a float for the
	 * bar. isOver is passed separately, so the view need not work out an overrun from the strings.
	 */
	void ShowCalorieGoalHeaderView(String calorieGoalText, String calorieConsumedText, float progressPercent, boolean isOver);

	void ShowFooterLinkLabel(String footerText);
}
