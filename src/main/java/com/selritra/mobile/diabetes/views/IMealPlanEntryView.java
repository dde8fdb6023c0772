/*
 * Declares the meal-plan entry screen. It shows a week-range label, recipe and date selection
 * lists, the plan itself, nutrition info, sharing, and overlays for introductions and add-item
 * choices. The caller hands in view models or object lists. Most navigation calls carry the meal
 * type as an int, and the food-search, custom-food and add-food-diary calls also carry a date as a
 * long.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.collections.ILongWDObjectListDictionary;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanDateViewModel;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanEntryViewModel;

public interface IMealPlanEntryView extends IView
{
    //region Implement Screen Methods

    void SetWeekRangeDisplayText(String displayText);

    //endregion

    void HideRecipeSelectionView();

    /**
     * Takes a generic object list, unlike the date and plan lists below, which take typed view
     * models.
     */
    void ShowReipeSelectionList(IWDObjectList mealPlanModelList);

    void ShowDateSelectionList(
        MealPlanDateViewModel viewModelList);

    void ShowMealPlanList(MealPlanEntryViewModel viewModelList, boolean isRefresh);
    void ShowDuplicateItemMessage(IDialogAttributes dialogAttributes);

    void ShowLongPressConfirmDailog(IDialogAttributes attributes);

    void SetTitle(String mealPlanTitle);

    void NavigateToAddCustomFoodView(int mealType, long selectedDate);

    void NavigateToFoodSearchView(int mealType, long selectedDate);
    void NavigateToCustomFoodEntry(String modeItemId, int mealType, long selectedDate);

    void ShowAddMealItemOptionView();

    /**
     * The nutrition rows and their titles arrive as two separate lists, together with the title of
     * the current item.
     */
    void ShowNutritionInfoDialog(
        IWDObjectList lstNutritionInfo,
        IStringList mealPlanNutritionInfoTitleList, String currentItemTitle);

    void NavigateToGroceryListView(String mealPlanId);

    void ShowIntroductionOverlay(MealPlanDateViewModel viewModel);

    void ShowSelectFoodOptionDialog(IWDObjectList options, int mealType);

    void NavigateToRecipeView(String recipeId, int mealType);

    void NavigateToRecipeFilterView(boolean isNewRecipe, int mealType);

    /**
     * The entry id, the food item DTO and the entry date as a long travel together.
     */
    void NavigateToServingSelectionViewWithCalorieMamaServing(String entryId, ElogFoodItemDTO foodItemDTO,
                                                              long entryDate);

    void NavigateToAddToFoodDairy(ElogFoodItemDTO foodItem, long date, boolean timeToGoFoodEntryActivity);

    /**
     * The shared data is a dictionary keyed by long, each value an object list, followed by two
     * strings.
     */
    void ShareMealPlanner(
        ILongWDObjectListDictionary data,
        String string,
        String headerText);

    void ShowAddRecipeIntroductionScreen();
}
