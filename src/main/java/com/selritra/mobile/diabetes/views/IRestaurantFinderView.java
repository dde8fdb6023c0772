package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.RestaurantModel;

/***********************************************************************
 * File:  IRestaurantFinderView.java
 * <p/>
 * Description:
 * This is the restaurant finder view.
 * It gets the input from the user and searches for restaurants.
 * It shows the list of restaurants that were found.
 ************************************************************************/
public interface IRestaurantFinderView extends IView {

    /*Header View Operations*/

    void SetTitle(String restaurantFinderTitle);

    /**
     * Takes a country code, not a zip value, so the zip entry shown can vary by country.
     */
    void ShowZipCodeAccordingCountry(String countryCode);

    /*Footer View Operations*/

    void ShowZipCodeInputDialog();

    void HideZipCodeInputDialog();

    void ShowZipCodeInputError(String errorMsg);

    void HideZipCodeInputError();

    /*Location Related methods*/

    boolean IsLocationOn();

    void RequestUserToTurnOnLocation();

    /**
     * Declared separately from IsLocationOn and RequestUserToTurnOnLocation, so the view has its
     * own entry point for the turned-on state.
     */
    void OnLocationTurnedOn();

    void DetectCurrentLocation();

    /*Loading view operations*/

    void ShowLoadingView(String message);

    void DismissLoadingView();

    /*Universal base controller*/

    BaseController GetBaseController();

    /*Methods for restaurant finder view manipulation*/

    void HideInfoMessage();

    void ShowInfoMessage(String infoMsg);

    /*Restaurant buttons view*/

    void HideRestaurantWithAndWithoutMenuButtons();

    /*Restaurant list operations*/

    void SetRestaurantItemList(IWDObjectList restaurantItems);

    void ShowRestaurantList();

    void HideRestaurantList();

    /*Show and hide load more restaurant menu footer*/

    void ShowLoadMoreButton();

    void HideLoadMoreButton();

    /*Navigation*/

    void NavigateToMenuListView(RestaurantModel restaurant);

    void NavigateToPreviousView();

    /*WebView*/

    void LoadWebView(String baseUrl);

    /**
     * Returns the script result as a String, so the caller gets a value back from this call and
     * not through a callback.
     */
    String EvaluateJavascript(String js);

    void ShowGPSErrorDialog(IDialogAttributes iDialogAttributes);

    void ShowNetworkErrorDialog(IDialogAttributes iDialogAttributes);

    /**
     * Query encoding is done by the view, which hands the encoded text back to the caller.
     */
    String URLEncodeQuery(String query);


}
