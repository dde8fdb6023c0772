/*
 * Declares the test strip subscription enrollment form. Like the shipping address form, it offers
 * address autocomplete, fills and reads back the street, city, state and zip, and shows progress,
 * success and no-network feedback. It adds a test frequency picker, a delivery details line, a
 * subscribe-now button, a title and an exit dialog.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.AddressAutoCompleteModel;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;

public interface IStripsSubscriptionEnrollmentView extends IView {

    void ShowProgressBar();

    void HideProgressBar();

    void SetAutoCompleteSuggestins(IStringList autoCompleteSuggestions);

    void SetStreetCityAndStateText(String streetText, String cityText, String stateText);

    void SetZipCode(String zipcode);

    void SetAddressLineTwo(String addressLineTwoText);

    void DisableSubscribeNowButton();

    void EnableSubscribeNowButton();

    IStringList GetAutoCompleteAddressSearchList(String constraint);

    int GetStateID();

    String GetZipCode();

    /**
     * GetZipCode is overloaded here too: one form takes no argument, this one takes a state.
     */
    String GetZipCode(String state);

    String GetAddressLineOne();

    String GetAddressLineTwo();

    String GetCity();

    String GetState();

    /**
     * Sets the list of test frequency choices, and SetTestFrequencyValue shows the chosen one.
     */
    void SetTextFrequencyItemsList(IStringList frequencyList);

    void SetTestFrequencyValue(String testFrequencyValue);

    void SetStatesList(IStringList stateList);

    /**
     * Besides the text, this takes an int color and an int string id for the button.
     */
    void SetStripsDeliveryDetailsText(String text, int buttonTextColor, int buttonTextStringId);

    void ShowSubscriptionEnrollmentSuccessPopup(IDialogAttributes orderSuccessAttrs);

    void ShowNoNetworkDialog(IDialogAttributes orderErrorAttrs);

    void ShowProgressOverLay(String message);

    void HideProgressOverLay();

    AddressAutoCompleteModel GetAddressAutoCompleteModel(String street);

    /**
     * Opens a picker described by PickerAttributes; HidePickerView dismisses it.
     */
    void ShowPickerView(PickerAttributes pickerAttrs);

    void HidePickerView();

    void NavigateToHomeScreen();

    void NavigateToStripsSubscriptionEnrollmentDataView();

    void HideStripsSubscriptionEnrollmentDataView();

    void CloseApplication();

    void SetTitle(String title);
    
    void ShowExitApplicationDialog(IDialogAttributes exitApplication);




}
