/*
 * Shipping-address entry screen over IView: getters read the typed address parts and the state,
 * and setters push suggestions, the zip code, line two and the states list. It also covers address
 * auto-complete lookups, Next-button toggling, progress and dialogs, and navigation to the
 * confirmation screen, the entry screen or the previous screen.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.AddressAutoCompleteModel;

public interface IOnBoardingShippingAddressView extends IView {


    void SetAutoCompleteSuggestins(IStringList autoCompleteSuggestins);

    void SetZipCode(String strZipCode);

    String GetAddressLineOne();

    String GetAddressLineTwo();

    void SetAddressLineTwo(String addTwo);

    String GetCity();

    String GetZipCode();

    String GetState();

    /**
     * The state is exposed twice, as text through GetState and as an int through GetStateID.
     */
    int GetStateID();

    void ShowNoNetworkDialog(IDialogAttributes dialogAttributes);

    void ShowProgressOverLay(String currentlySaving);

    void HideProgressOverLay();

    void ShowAddressSaveAlertPopup(IDialogAttributes dialogAttributes);

    void ShowAddressSaveError();

    void NavigateToShippingConfirmationScreen();

    void NavigateToPreviousScreen();


    void SetStreetCityAndStateText(String streetText, String cityText, String stateText);

    void EnableNextButton();

    void DisableNextButton();


    AddressAutoCompleteModel GetAddressAutoCompleteModel(String selectedItem);

    IStringList GetAutoCompleteAddressSearchList(String enteredText);

    /**
     * This overloads the no-argument GetZipCode and takes a selected zip string, so the argument
     * count at a call site decides which one runs.
     */
    String GetZipCode(String selectedZipCode);

    void SetStatesList(IStringList statesList);

    void AddressSavedSuccess(boolean isClickedOnNext);

    void NavigateToShippingAddressEntryScreen();

    void HideProgressBar();
}
