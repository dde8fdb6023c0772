/*
 * View contract for adding a meal. The implementer switches between scan, search, recent,
 * saved-meal and photo panels, toggles a done button, shows dialogs built from given attributes,
 * and navigates on to serving selection or meal details.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;

public interface IAddMealView extends IView
{
    void showBarCodeScanView();

    void NavigateToPreviousView();

    /**
     * Returns a nested scan view, so a caller can drive the scan panel through that view's own
     * IScanMealView contract.
     */
    IScanMealView GetScanMealView();

    void ShowScanViewAndHideOthers();

    void ShowFoodEntryOptionsView();

    void ShowDoneButton();

    void HideDoneButton();

    void ShowSearchViewAndHideOthers();

    /**
     * The recent and saved-meal panels receive their entries as a list from the caller, unlike the
     * search and scan panels, which take no data here.
     */
    void ShowRecentViewAndHideOthers(IWDObjectList pList);

    void ShowMyMealsViewAndHideOthers(IWDObjectList pList);

    void SetTitle(String pTitle);

    void NavigateToServingSelectionView(String pFoodName, ElogFoodItemDTO pFoodItem);

    void ShowDeleteConfirmationDialog(IDialogAttributes pDialogAttributes);

    void NavigateToMealDetailsView();

    void ShowNoNetWorkDialog(IDialogAttributes pDialogAttributes);

    void ShowImagesLimitExceededDialog(IDialogAttributes pDialogAttributes);

    void ShowPhotoView();

}
