/*
 * Declares the shipping address form for ordering a meter: it shows address autocomplete
 * suggestions, fills the street, city, state, zip and second address line, reads the entered
 * values back, enables or disables the done button, and shows progress, success and no-network
 * feedback.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.AddressAutoCompleteModel;

public interface IShippingAdressView extends IView {

    void ShowProgressBar();

    void HideProgressBar();

    void SetAutoCompleteSuggestins(IStringList autoCompleteSuggestions);

    void SetStreetCityAndStateText(String streetText, String cityText, String stateText);

    void SetZipCode(String zipcode);

    void SetAddressLineTwo(String addressLineTwoText);



    void DisableDoneButton();

    void EnableDoneButton();

    /**
     * Returns address suggestions for the partial text given as constraint.
     */
    IStringList GetAutoCompleteAddressSearchList(String constraint);

    int GetStateID();

    String GetZipCode();

    /**
     * GetZipCode is overloaded: one form takes no argument, this one takes a state.
     */
    String GetZipCode(String state);

    String GetAddressLineOne();

    String GetAddressLineTwo();

    String GetCity();

    String GetState();

    void SetStatesList(IStringList stateList);

    void NavigateToPreviousScreen();

    void ShowMeterOrderSuccessFullPopup(IDialogAttributes orderSuccessAttrs);

    void ShowNoNetworkDialog(IDialogAttributes orderErrorAttrs);

    void ShowProgressOverLay(String message);

    void HideProgressOverLay();

    AddressAutoCompleteModel GetAddressAutoCompleteModel(String street);

    /**
     * One flag shows or hides both the order-meter header and its button.
     */
    void ShouldOrderMeterHeaderAndButtonViewVisible(boolean shouldShow);

}
