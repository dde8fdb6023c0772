package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.viewmodel.learningLibrary.RecipeItemModel;

public interface IRecipeListView extends IView 
{
	/**
	 * Shows recipes under group with specified filter
	 * @param filters
	 * @param isSearch 
	 */
	public void ShowRecipeGroupList(IWDObjectList filters, boolean isSearch);
	
	/**
	 * Updates the model of the recipe list view with the group details
	 * @param groupList
	 * @param isSearch
	 */
	public void UpdateRecipeGroupList(IWDObjectList groupList, boolean isSearch);
	
	/**
	 * Updates the model of the recipe list view with the recipe details
	 * @param recipeList
	 */
	public void UpdateRecipeModel(IWDObjectList recipeList);
	
	/**
	 * Shows or hides add custom recipe icon
	 */
	public void ShowHideAddCustomRecipeIcon(boolean show);
	
	/**
	 * Shows the filter list based on the selected recipe list group name
	 * @param filterList
	 */
	public void ShowFilterList(IWDObjectList filterList);
	
	/**
	 * Shows the filter list based on the selected recipe list group name when coming from MealPlanner view
	 * @param filterList
	 */
	public void ShowMealPlannerFilterList(IWDObjectList filterList);
	
	/**
	 * Shows Loading Overlay with the specified message
	 */
	public void ShowLoadingOverlay(String message);
	
	/**
	 * Hides loading overlay message displayed earlier
	 */
	public void HideLoadingOverlay();

	/**
	 * Navigates to the previous view
	 */
	public void NavigateToPreviousView();
	
	/**
	 * Populates filter list using the StringList provided
	 */
	public void SetFilterList(IStringList filterList);
	
	/**
	 * recipeIndexInGroup is a position in the group and selectedRecipeObjectId is an object id.
	 * They are adjacent ints, so swapping them still compiles.
	 */
	public void NavigateToRecipeView(String groupName, boolean isSearch, int recipeIndexInGroup, int selectedRecipeObjectId, boolean isFavoriteRecipes);

	/**
	 * Shows result message
	 * @param message
	 */
	public void ShowResultMessage(String message);
	
	/**
	 * Unlike the other members here, this name starts in lower case, so calls must use it exactly.
	 */
	public void showRecipeSelectionView();
	
	/**
	 * Shows favorite recipe selection introduction dialog
	 * @param recipe
	 */
	public void ShowFavoriteRecipeSelectionIntroductionDialog(
			RecipeItemModel recipe);
}
