/*
 * Declares the grocery-list screen. It shows the loading state, the ingredient list from
 * MealPlanGroceryViewModel, adding ingredients, sharing, error dialogs, and an overlay shown
 * around opening a browser link.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanGroceryViewModel;

public interface IMealPlanGroceryView extends IView {
    void HideLoadingView();

    void NavigateToAddIngredientView();

    /**
     * The two booleans are passed independently, so an implementation has to handle all four
     * combinations.
     */
    void ShowGroceryIngredientView(MealPlanGroceryViewModel viewModel, boolean isEditable, boolean isEdit);

    void LaunchBrowser(String url);

    void ShowLeavingBlueStarAppOverLay(IDialogAttributes dialogAttributes);

    void HideLeavingBlueStarAppOverLay();

    void ShowLoadingView(String message);

    void ShowErrorDialog(IDialogAttributes iDialogAttributes);

    void NavigateToPreviousView();

    void ShareGroceryIngredients(MealPlanGroceryViewModel viewModel, String groceryList, String shareText);
}
