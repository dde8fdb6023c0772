/*
 * Declares the food search screen. Besides display calls, the interface gives the caller helpers
 * that live in the view: URL encoding, request signing with a consumer key and secret, and parsing
 * a JSON response into a FatSecretServingModel. Some lookups return results directly, such as
 * GetFoodSearchList and GetAutoCompleteFoodSearchList, while others return void and need setter
 * calls to deliver their results.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.FoodSearchResultFoodDTO;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;

public interface IFoodSearchView extends IView {

	void ShowProgressBar();

	void HideProgressBar();

	String EncodeUrlString(String urlString);

	void SetNoResultFound(String noFoodFoundHeaderTitle);

	IWDObjectList GetFoodSearchList(String searchText);

	IStringList GetAutoCompleteFoodSearchList(String string);

	/**
	 * Group results arrive as an IStringList of names, and single-food results as an IWDObjectList
	 * in SetFoodSearchResultList.
	 */
	void SetGroupFoodSearchResultList(IStringList serachFoodList);

	void SetFoodSearchResultList(IWDObjectList searchFoodList);

	void NavigateToServingSelectionView(FoodSearchResultFoodDTO foodDTO);

	void NavigateToServingSelectionViewWithCalorieMamaServing(String localPath, FoodSearchResultFoodDTO foodDTO);

	void HideJustAddCarbView();

	void SetAutoCompleteSuggestins(IStringList foodGroupList);

	void NavigateAddCustomFoodView();

	void NavigateAddAdditionalCarbView();

	void ShowErrorDialog(IDialogAttributes networkErrorDialogAttributes);

	void getFoodListFromGroupName(String string);

	void getServingModelFromCalorieMama(String string);

	/**
	 * Takes the string to sign plus the key and secret and returns the signature string; the
	 * algorithm lives in the implementation.
	 */
	String Sign(String string, String consumerKey, String consumerSecret);

	FatSecretServingModel GetFatSecretServingModel(String jsonResponse);

	void ClearNoresultHideSuggestionList();

	void ShowClickFoodPhotoButton();
}
