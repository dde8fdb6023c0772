package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionxFoodMenuRequestDTO;

/***********************************************************************
 * File:  IRestaurantMenuListView.java
 * <p/>
 * Description:
 * This is the restaurant menu list view.
 * It gets the restaurant name from the restaurantModel instance,
 * gets the restaurant menu list from the Nutritionix API,
 * filters them on the basis of their carbs,
 * displays the filtered list and
 * provides the elog FoodItem on the basis of item selection
 ************************************************************************/
public interface IRestaurantMenuListView extends IView {
    /*Header View Operations*/

    /*Set restaurant header values*/
    void RefreshHeaderView();

    void SetRestaurantName(String restaurantName);

    void SetAddress(String address);

    /**
     * The carb range arrives as display text, not as numeric bounds.
     */
    void SetCarbsRange(String carbsRange);

    /*Call Option Enable and Disable*/
    void EnableCallOption();

    void DisableCallOption();

    /*Website option enable and disable*/
    void EnableWebsiteOption();

    void DisableWebsiteOption();

    /*Show menu list header*/
    void ShowMenuHeader();

    /*Footer View Operations*/
    /*Show and hide info message*/
    void ShowInfoMessage();

    void HideInfoMessage();

    /*Navigation*/

    /*Navigate to restaurant finder view*/
    void NavigateToRestaurantFinderView();

    void NavigateToCarbsFilterView();

    /*Loading View Operations*/

    /*Show and hide loading view*/
    void ShowLoadingView(String loadingMsg);

    void DismissLoadingView();

    /*Network error operations*/

    void ShowGoogleServerErrorDialog(IDialogAttributes networkErrDialogAttri);

    /**
     * Nutritionix server failures get their own dialog, apart from the Google server one, so each
     * failure can be worded on its own.
     */
    void ShowNutritionixServerErrorDialog(IDialogAttributes networkErrDialogAttri);

    /*List operation*/
    void RefreshMenuList();

    void ShowMenuList();

    void HideMenuList();

    /**
     * Names and carbs come as two separate lists, so any pairing between them depends on matching
     * order and length.
     */
    void SetMenuItemList(IStringList itemNames, IStringList itemCarbs);

    /*WebView functionalities*/
    void LaunchBrowserView(String websiteUrl);

    void MakePhoneCall(String phoneNumber);

    /**
     * Destination coordinates are passed as Strings, not numbers, so any parsing is left to the
     * implementation.
     */
    void LaunchMapNavigationView(String name, String add, String dest_latitude, String dest_longitude);

    /**
     * The request DTO goes in and a String comes out; callers get text back, not a parsed object.
     */
    String GetJsonData(NutritionxFoodMenuRequestDTO nutritionxFoodMenuRequestDTO);

    /**
     * Returns only a String and declares no checked failure, so a lookup problem must show up in
     * the returned value or as an unchecked exception.
     */
    String GetHostName(String hostAddress);

    void ShowMenuNotAvailableForCarbRangeMessage();

    void NavigateToFoodServingSelectionView(ElogFoodItemDTO elogFoodItem);

}
