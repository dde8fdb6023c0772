/*
 * Handles the add-ingredient screen. Add writes the entered name into the
 * mUserEnteredIngredientName field of the MealPlanGroceryController given at construction, then
 * returns to the previous view; back returns without writing anything.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.views.IMealPlanAddIngredientsView;

public class MealPlanIngredientController extends Presenter
{
	public static final String TAG = "MealPlanIngredientController";
	private IMealPlanAddIngredientsView addIngredientsView;
	private MealPlanGroceryController groceryController;
	
	  public MealPlanIngredientController(IMealPlanAddIngredientsView addIngredientsView,MealPlanGroceryController groceryController)
	    {
	        super(addIngredientsView);
	        this.addIngredientsView =addIngredientsView;
	        this.groceryController=groceryController;
	    }
	  
		public void OnBackButtonClick()
		{
			addIngredientsView.NavigateToPreviousView();
		}
		
		public void OnAddButtonClick(String mUserEnteredIngredientName)
		{
			saveIngredientName(mUserEnteredIngredientName);
		}
		
		private void saveIngredientName(String userEnteredIngredientName)
		{
			// The name is stored exactly as given, including empty or null, for the grocery
			// controller to read after this view closes.
			groceryController.mUserEnteredIngredientName=userEnteredIngredientName;
			addIngredientsView.NavigateToPreviousView();
		}
	
	@Override
	public String GetClassName() {
		return TAG;
	}

}
