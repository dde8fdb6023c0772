/*
 * Test-strip ordering screen over IView: setters for the next shipment date, the strip-count
 * choices, the selected-count text and the shipping address, confirmation and no-network dialogs,
 * a progress overlay, and navigation to the home, subscription or shipping-address screens.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IOrderStripsView extends IView {

    void ShowNoNetworkDialog(IDialogAttributes dialogAttributes);

    void ShowProgressOverLay(String currentlySaving);

    void HideProgressOverLay();

    void NavigateToHomeScreen();

    void NavigateToTestStipSubscripTionView();

    void SetNextShipmentDate(String wdDate);

    void SetNumberOfStripsSelectionList(IStringList selectionList);

    void SetShippingAddress(String shippingAddress);

    void NavigateToShippingAddressView();

    void ShowOrderConfirmationDialog(IDialogAttributes attributes);

    void SetSelectedStripsCountText(String selectedNumberOfStripsText);
}
