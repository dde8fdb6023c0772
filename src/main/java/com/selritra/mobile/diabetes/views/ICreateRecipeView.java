/*
 * Recipe editor contract: the view fills itself from a RecipeDTO, moves into and back from
 * separate nutrition facts, ingredients and directions entry screens, and reports validation
 * through per-section error icons and a mandatory fields message.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;

public interface ICreateRecipeView extends IView
{

	void ShowProgressOverLay(String message);

	void HideProgressOverLay();

	void SetTitle(String language);

	void SetMealTypeVale(int recipeCategoryValue);

	void CreateRecipeUIData(RecipeDTO selectedRecipe);

	void SetNutritionFactsUIData(RecipeDTO recipe);

	void IngredientsUIData(IWDObjectList ingredientsList);

	void SetDirectionsUIData(IWDObjectList directionsList);

	void NavigateNutritionFactsEntryScreen();

	void NavigateBackBackFromNutritionEntryScreen();

	void NavigateBackFromIngredientEntryScreen();

	void NavigateToIngredientsEntryScreen();

	void NavigateBackFromDirectionEntryScreen();

	void NavigateToDirectionsEntryScreen();

	void EnableOrDisableNutritionFactsSaveButton(boolean valid);

	/**
	 * The ingredients and directions lists are read back from the view by recipe name rather than
	 * pushed in by the caller.
	 */
	IWDObjectList GetIngredientsList(String recipeName);

	IWDObjectList GetDirectionsList(String recipeName);

	/**
	 * Each ShowOrHide member takes true to show the marker for a failed section and false to hide
	 * it.
	 */
	void ShowOrHideNameErrorIcon(boolean isError);

	void ShowOrHideMealTypeErrorIcon(boolean isError);

	void ShowOrHideDescriptionErrorIcon(boolean isError);

	void ShowOrHideNutritionFactsErrorIcon(boolean isError);

	void ShowOrHideIngredientsErrorIcon(boolean isError);

	void ShowOrHideDirectionsErrorIcon(boolean isError);

	void ShowOrHideMandatoryFieldsMessage(boolean isError);

	void ShowConfirmationDialogue(IDialogAttributes dialogAttributes);

	void NavigateToPreviousScreen();

	/**
	 * The share and unshare buttons have separate enable and disable calls, so their states are
	 * set independently.
	 */
	void EnableShareRecipeButton();

	void EnableUnShareRecipeButton();

	void DisableUnShareRecipeButton();

	void DisableShareRecipeButton();

	/**
	 * Network responses go to a dialog, with a flag telling the view whether a refresh is needed.
	 */
	void ShowNetworkResponseMessage(IDialogAttributes networkResponseAttr, boolean isRefreshRequired);
}
