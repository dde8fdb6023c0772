package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * Test strips subscription screen. The usage view and the back button each have Show and Hide, but
 * the order-now button has only Hide, so once hidden it cannot be shown again through this
 * interface. All label setters take localized text. There are two cancel-order calls:
 * ShowCancelOrderDialog takes a plain message, and ShowCancelOrderPopUp takes full
 * IDialogAttributes.
 */
public interface ITestStripsSubscriptionView extends IView {
    /**
     *  Hide stripsAndLancetUsageView
     */
    void HideStripsAndLancetUsageView();

    /**
     *  Show stripsandlancetUsageView
     */
    void ShowStripsAndLancetUsageView();

    /**
     *  Hide OrderStripsNowButton
     */
    void HideOrderStripsAndLancetsNowButton();

    /**
     *  Hide back button
     */
    void HideTeststripSubscriptionViewBackButton();

    /**
     *  Show back button
     */
    void ShowTeststripSubscriptionViewBackButton();

    /**
     *  Sets the localized test strip subscription tota label
     * @param localizedText The localized text
     */
    void SetTestStripsAndLancetsSubscriptionInfoText(String localizedText);

    /**
     *  Sets localized strips and lancets usage text
     * @param localizedText The localized text
     */
    void SetStripsAndLancetUsageInfoText(String localizedText);

    /**
     *  Sets the localized info text
     * @param localizedText localizedText
     */
    void SetNextShipmentScheduledInfoText(String localizedText);

    /**
     *  Sets localized order strips and lancets button text
     * @param localizedText The localized text
     */
    void SetOrderStripsAndLancetsNowButtonText(String localizedText);

    /**
     * Sets localized postpone shipment button text
     * @param localizedText localizedText 
     */
    void SetPostPoneShipmentButtonText(String localizedText);

    /**
     *  Show No Network Dialog
     * @param dialogAttributes The dialog attributes
     */
    void ShowNoNetworkDialog(IDialogAttributes dialogAttributes);

    /**
     * Show Progress over lay with the given message
     * @param message The message
     */
    void ShowProgressOverLay(String message);

    /**
     * Hide Progress OverLay
     */
    void HideProgressOverLay();

    /**
     *  Navigates to previous view
     */
    void NavigateToPreviousView();

    /**
     * Navigates to Order Strips screen
     */
    void NavigateToOrderStripsView();

    /**
     * Navigates to modify subscription screen
     */
    void NavigateToModifySubscriptionView();

    /**
     *  Navigates to postpone shipment screen
     */
    void NavigateToPostPoneShipmentView();

    /**
     * Shows Cancel Order Dialog
     * @param message The localized message
     */
    void ShowCancelOrderDialog(String message);

    /**
     *  Shows cancel order pop up
     * @param dialogAttributes dialog attributes
     */
    void ShowCancelOrderPopUp(IDialogAttributes dialogAttributes);
}
