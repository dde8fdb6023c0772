/*
 * Declares the weekly meal-plan screen. It shows a plan to create, update or copy from a
 * MealPlanWeekViewModel, picks and copies a previous plan, and deletes a plan after confirmation.
 * From there it leaves for the entry or grocery screen or an external browser link. Most option
 * views and dialogs come as Show/Hide pairs.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanWeekViewModel;

public interface IMealPlanWeeklyView extends IView {
    void NavigateToPreviousView();
    void ShowUpdateMealPlanView(MealPlanWeekViewModel viewModel,boolean appStart);
    void ShowCreateMealPlanView(MealPlanWeekViewModel viewModel);
    /**
     * The selected date is passed as a long rather than an IDateTime.
     */
    void NavigateToMealPlanEntryView(long selectedDateTime);
    void HideCreateNewMealPlanSection();
    void ShowIntroductionAnimationView();

    void ShowPreviousMealPlanSelectionView(IWDObjectList lstMealPlanWeekFilterViewModel);

    void HidePreviousMealPlanSelectionView();

    /**
     * The copy and delete confirmations take an id or name string instead of the view model.
     */
    void ShowCopyPreviousMealPlanOptionView(String currentMealPlanId);

    void HideCopyPreviousMealPlanOptionView();

    void HideDeleteMealPlanConfirmationOptionView();

    void ShowDeleteMealPlanConfirmationOptionView(String selectedMealPlanName);

    void NavigateToGroceryView(String entryId);

    void ShowErrorDialog(IDialogAttributes iDialogAttributes);

    void HideErrorDialog();

    void ShowAppLeavingDialog(IDialogAttributes iDialogAttributes);

    void HideAppLeavingDialog();

    void LaunchBrowser(String url);

    void ShowCopyMealPlanView(MealPlanWeekViewModel viewModel);
}
