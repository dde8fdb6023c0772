/*
 * Custom food entry contract: a finished item goes to serving selection either plainly or, for
 * meal planner use, with a meal plan id, and errors show in a dialog.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;

public interface ICustomFoodEntryView extends IView
{

	void SetTitle(String customAddEdit);

	void NavigateToServingSelectionView(ElogFoodItemDTO selectedFoodItem);

	void NavigateToServingSelectionViewFromMealPlanner(ElogFoodItemDTO selectedFoodItem, long mealPlanId);

	void ShowErrorDialog(IDialogAttributes dialogAttributes);

	void GotoToPreviousView();

}
