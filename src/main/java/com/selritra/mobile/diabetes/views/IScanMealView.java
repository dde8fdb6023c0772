package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;

/***********************************************************************
 * File:  IScanMealView.java
 * <p/>
 * Description:
 * This is the scan meal view which scans the barcode of the food and shows
 * the food nutritional information and assistance in including it to the diary
 ************************************************************************/
public interface IScanMealView extends IView {

    /*Initialise the camera for scanning*/
    void InitCamera();

    /*Show the done button*/
    void ShowDoneButton();

    void ShowFoodInfoViewHideOther();

    void ShowNoResultViewHideOther();

    /**
     * Despite its name, this returns a FatSecretServingModel looked up by serving id, not an
     * ElogFoodItemDTO.
     */
    FatSecretServingModel GetElogFoodItemDTO(String serving_id);

    /*Navigation Operations*/

    /*Navigate to Food Item Serving Selection View*/
    void NavigateToServingSelectionView(String foodId, ElogFoodItemDTO elogFoodItem);

    /*Navigate to Meal Plan Entry View*/
    void NavigateMealPlanEntryView(ElogFoodItemDTO elogFoodItem);

    void NavigateToAddCustomFoodView();

    void ShowProgressBar();

    void HideProgressBar();

    void SetFoodDetails(FatSecretServingModel fatSecretServingModel);

    /**
     * Takes the URL, the HTTP method and a secret key, and returns the signature as a String.
     */
    String Sign(String apiUrl, String method, String secretKey);

    /**
     * Maps scanned barcode text to a food id String.
     */
    String GetFoodId(String barCodeData);

    /**
     * URL encoding is done by the view and returned as text.
     */
    String EncodeUrlString(String code);

    void ShowErrorDialog(IDialogAttributes attributes);
}
