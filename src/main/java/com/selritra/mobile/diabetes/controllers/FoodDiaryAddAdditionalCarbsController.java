/*
 * Lets the user log a bare carbohydrate amount as a food item in the diary controller's current
 * entry, or edit one already there. The constructor sets up the string service and settles the
 * item id. OnViewLoaded fills the form from any item with that id. OnDoneButtonClick checks the
 * input, builds a one-serving FoodItem and adds it to the entry. A parse failure is passed to the
 * diary controller.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.elog.FoodItem;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.views.IFoodDiaryAddAdditionalCarbsView;

public class FoodDiaryAddAdditionalCarbsController extends Presenter{
	public static final String TAG = "FoodDiaryAddAdditionalCarbsController"; 
	
	private FoodDiaryController diaryController;
	private IFoodDiaryAddAdditionalCarbsView view;
	private IStringService stringService;
	private String foodId;
	
	private String justCarbsText;
	
	/**
	 * OnCreate runs first so stringService exists for later callbacks. A null foodId marks a new
	 * entry and gets "-1001" plus a random UUID, the same prefix isJustCarbsItem tests for.
	 */
	public FoodDiaryAddAdditionalCarbsController(IFoodDiaryAddAdditionalCarbsView view, FoodDiaryController diaryController, String foodId) {
		super(view);
		
		this.view = view;
		this.diaryController = diaryController;
		
		
		this.OnCreate();
		if(foodId == null){
			this.foodId = "-1001" + mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID();
		} else{
			this.foodId = foodId;
		}
		
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		this.stringService = mMobilePlatformFactory.CreateStringService();
	}
	
	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		// Cached as the fallback name for OnDoneButtonClick, so that method relies on the view
		// having loaded first.
		justCarbsText = GetString("JUST_CARBS_TEXT");
		
		
		FoodItem foodItem = diaryController.mCurrentDMElogEntry.GetFoodItemById(foodId);
		
		if(foodItem != null && stringService.IsEqual(foodItem.GetFoodId(), foodId)){
			// The int cast drops any fraction, so 12.7 carbs shows as "12".
			int carbs = (int)foodItem.GetCarbs();
			view.SetCarbsValue(stringService.GetStringValueOfInt(carbs));
			String foodName = foodItem.GetFoodName();
			if(isJustCarbsItem(foodItem)){
				foodName = GetString("JUST_CARBS_TEXT");
			}
			view.SetJustAddCarbName(foodName);
		}
	}
	
	/**
	 * Both tests must pass. For example, an id starting "-1001" with the name "Nur KH" is shown
	 * with the localized text, but a "-1001" item with any other name keeps its own name.
	 */
	private boolean isJustCarbsItem(FoodItem foodItem){
		IStringList listOfStringsForSearch = mMobilePlatformFactory.CreateStringList();
		listOfStringsForSearch.AddItem("Just Carbs");
		listOfStringsForSearch.AddItem("Nur KH");
		listOfStringsForSearch.AddItem("Solo carb.");
		listOfStringsForSearch.AddItem("solo carbohidratos");
		listOfStringsForSearch.AddItem("Juste les glucides");
		
		return (stringService.IsStringStartsWith(foodItem.GetFoodId(), "-1001") && listOfStringsForSearch.IsHavingItem(foodItem.GetFoodName()));
	}
	
	
	public void OnDoneButtonClick(String additionalCarbsText, String textFromJustAddCarbTv){
		// Whitespace-only input counts as empty, so "  " shows the invalid-carb dialog.
		if(!hasText(additionalCarbsText)){
			view.ShowInvalidCarbErrorDialog();
			return;
		}
		
		if(stringService.IsNullOrEmpty(textFromJustAddCarbTv)){
			textFromJustAddCarbTv = justCarbsText;
		}
		
		FoodItem foodItem = diaryController.mCurrentDMElogEntry.GetFoodItemById(foodId);
		// A new item gets source 15, and an edited item keeps the source it already has.
		int foodExtSrc = 15;
		if(foodItem != null) foodExtSrc = foodItem.GetExternalSourceID();
		
		FoodItem newFoodItem;
		try {
			newFoodItem = new FoodItem(foodId, textFromJustAddCarbTv, stringService.ParseDouble(additionalCarbsText), foodExtSrc);
			newFoodItem.SetDefaultServingSize(1);
			newFoodItem.SetServingsConsumed(1);
			
			diaryController.mCurrentDMElogEntry.AddFoodItemToCarbs(newFoodItem);
			view.NavigateToFoodDetailsView();
			
		} catch (InvalidDataException e) {
			diaryController.OnInvalidCarbsInput();
		}
		
	}
	
	public void OnAddNewFoodItemButtonClick(){
		view.NavigateToAddNewFoodView();
	}
	

	
	private boolean hasText(String value) {
        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        return !stringService.IsNullOrEmpty(stringService.TrimString(value));
    }
	
	@Override
	public String GetClassName() {
		return TAG;
	}
}
