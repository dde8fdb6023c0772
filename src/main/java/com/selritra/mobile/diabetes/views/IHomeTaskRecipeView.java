/*
 * Extends INavigatableView for the recipe home task: a recipe list, title, name, and carbs and
 * calories as ready strings.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;

public interface IHomeTaskRecipeView extends INavigatableView {
	/**
	 * Random numbers come from the view, given a lower and upper bound; whether the bounds are
	 * inclusive is not defined here.
	 */
	int GenerateRandomNumber(int lowerBound, int upperBound);

	void SetRecipeList(IWDObjectList recipeList);

	void SetCarbs(String s);

	void SetCalories(String s);

	void SetTitle(String title);

	void SetRecipeName(String string);
}
