package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;

/**
 * Food search for the meal planner. It encodes and signs request URLs and resolves serving models
 * by id.
 */
public abstract interface IMealPlanFoodSearchView extends IView {
    /**
     * Encode url.
     *
     * @param url the url
     * @return the string
     */
    public abstract String EncodeUrlString(String url);

    /**
     * Sign through secret key.
     *
     * @param urlToSign the url to sign
     * @param secretKey the secret key
     * @return the string
     */
    public abstract String Sign(String urlToSign, String encodedUrl, String secretKey);

    /**
     * Show duplicate item message.
     *
     * @param iDialogAttributes the attributes
     */
    public abstract void ShowDuplicateItemMessage(IDialogAttributes iDialogAttributes);

    void ShowRecentViewAndHideOthers(IWDObjectList fdts);

    void showScanView();

    public abstract void ShowDoneButton();

    public abstract void HideDoneButton();

    public abstract void NavigateToPreviousView();

    public abstract void NavigateToSearchView();

    public abstract void ShowInvalidServingSelectionDialog(IDialogAttributes iDialogAttributes);

    /**
     * Resolves the serving model for servingId.
     */
    FatSecretServingModel getFatSecretServingModel(String servingId);

    void NavigateToMealPlanner();

    /**
     * This overload returns to the planner with the chosen food, while the other returns without
     * an item.
     */
    void NavigateToMealPlanner(ElogFoodItemDTO item);
}
