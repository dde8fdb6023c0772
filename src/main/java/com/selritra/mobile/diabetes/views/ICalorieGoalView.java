/*
 * Calorie goal screen contract: the slider position and the goal text are set separately, and the
 * view can return to the food diary.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface ICalorieGoalView extends IView
{

	void SetCalorieGoalSlider(float progress);

	void NavigateToFoodDiaryView();

	void SetCalorieGoal(String calories);

	void SetCalorieGoalInfo(String string);

}
