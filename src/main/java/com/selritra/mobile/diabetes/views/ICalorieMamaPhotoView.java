/*
 * Photo-based food screen contract that shows the food name box, save progress and network or
 * invalid name dialogs, fills food and food group lists, and navigates to food details or serving
 * selection.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;

public interface ICalorieMamaPhotoView extends IView
{
	void ShowFoodNameTextBox();

	void ShowLoadingDialogForSave(String loading);

	void HideProgressDialog();

	void ShowNetworkErrorDialog(IDialogAttributes netErrorAttr);

	void NavigateToFoodDetailsView();

	void SetFoodList(IWDObjectList foodList);

	void SetFoodGroupList(IWDObjectList foodGroupList);

	void ShowNavigationButtons(String captureFood);

	/**
	 * This is the one member that returns data: the view maps a food id to a serving model, which
	 * the caller can pair with the serving selection navigation that takes a meal type id and a
	 * food item.
	 */
	FatSecretServingModel GetServingModelFromCalorieMama(String foodId);

	void ShowFoodNameInvalidDialog(IDialogAttributes attrs);

	void NavigateToServingSelectionViewWithCalorieMamaServing(String mealTypeId, ElogFoodItemDTO foodItem);

	void HideTabViewAndLists();

}
