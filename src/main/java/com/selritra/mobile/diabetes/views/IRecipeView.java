package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;

public interface IRecipeView extends IView
{
	/**
	 * Sets the recipe details as title
	 * @param title
	 */
	public void SetTitle(String title);
	
	/**
	 * Sets ingredients content in the view
	 * @param ingredientsStr - Recipe ingredient's info
	 */
	public void SetIngredientsContent(String ingredientsStr);
	
	/**
	 * Sets directions content in the view
	 * @param directionsStr - Recipe directions info
	 */
	public void SetDirectionsContent(String directionsStr);
	
	/**
	 * Sets nutrition facts content in the view
	 * @param nutritionFacts - Recipe nutrition facts info
	 */
	public void SetNutritionFactsContent(IWDObjectList nutritionFacts);
	
	/**
	 * Sets Like count.
	 */
	public void ShowLikeCount(String likeCount);
	
	/**
	 * Sets unselected icon for Like
	 */
	public void ShowLikeUnSelectedIcon();
	
	/**
	 * Sets Selected icon for Like
	 */
	public void ShowLikeSelectedIcon();
	
	/**
	 * The favorite icons follow the same selected and unselected pair as the like icons above.
	 */
	public void ShowFavoriteUnSelectedIcon();
	
	public void ShowFavoriteSelectedIcon();
	
	/**
	 * Populates the view with the recipe data
	 */
	public void PopulateViewWithData(RecipeDTO recipe);
	
	/**
	 * Navigates to food serving selection view for the selected food item
	 */
	public void NavigateToFoodServingSelectionView(ElogFoodItemDTO selectedElogFoodItem);

	/**
	 * Refreshes the view
	 */
	public void RefreshView();
	
	/**
	 * Sets the text in Add To Food Diary Text View
	 * @param isMealPlanner
	 * @param menuTitle
	 */
	public void SetTextForMelaplanner(boolean isMealPlanner, String menuTitle);
	
	public void NavigateToEditRecipeScreen();
	
	/**
	 * Visibility is a boolean here, while the title of that text is set through
	 * SetTextForMelaplanner.
	 */
	public void ShowHideAddToFoodDiaryText(boolean isVisible);
	
	/**
	 * This is the counterpart of HideProgressOverLay, which removes the overlay again.
	 */
	public void ShowProgressOverLay(String message);
	
	public void HideProgressOverLay();
	
	public void SetDisclaimerMessage(String disclaimer);
	
	/**
	 * Show Edit and Delete icon for Submitted Recipe
	 * @param besubmittedRecipe
	 */
	public void ShowHideDeleteAndEditIcon(boolean besubmittedRecipe);

	public void ShowLearningLibraryView();
	
	/**
	 * Shows or hides Submitted Recipe View
	 * @param isSubmittedRecipe
	 */
	public void ShowHideSubmittedRecipeView(boolean isSubmittedRecipe);
	
	/**
	 * Title, message and buttons all come from the presenter through dialogAttributes.
	 */
	public void ShowDialogMessage(IDialogAttributes dialogAttributes);
}
