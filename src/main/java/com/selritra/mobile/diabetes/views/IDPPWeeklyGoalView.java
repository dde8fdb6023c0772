/*
 * Declares the weekly goal screen as a navigatable view. It gets weight, food and exercise values
 * as int lists, a DPPWeeklyGoalModel for progress views and refreshes, and per-area completion
 * labels. It can also be asked to open the entry screens for a chosen date.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.mobile.diabetes.viewmodel.DPPWeeklyGoalModel;

public interface IDPPWeeklyGoalView extends INavigatableView {
	void setWeightData(IIntList weightIntList);
	void setFoodData(IIntList foodIntList);
	void setExerciseData(IIntList exerciseIntList);
	void showExerciseProgressView(DPPWeeklyGoalModel dppWeeklyGoalModel);
	void showFoodProgressView(DPPWeeklyGoalModel dppWeeklyGoalModel);
	void showWeightProgressView(DPPWeeklyGoalModel dppWeeklyGoalModel);
	void setWeeklyCompletionProgress(int completionProgress);
	void setWeeklyGoalViewData(DPPWeeklyGoalModel dppWeeklyGoalModel);
	void setWeightCompletionProgressLabel(int completionProgress);
	/**
	 * Food completion takes a long, while the weight, exercise and course labels take an int.
	 */
	void setFoodCompletionProgressLabel(long completionProgress);
	void setExerciseCompletionProgressLabel(int completionProgress);
	void setCourseCompletionProgressLabel(int completionProgress);
	void UpdateWeeklyGoalView(DPPWeeklyGoalModel dppWeeklyGoalModel);
	void NavigateToWeightEntry(IDateTime selectedDate);
	void NavigateToFoodDiaryEntry(IDateTime selectedDate);
	void NavigateToActivityEntry(IDateTime selectedDate);

}
