package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * View contract for the strips subscription screen; a presenter drives it and every method is
 * void, so nothing comes back through this interface. Visibility calls work in pairs: the right
 * navigation button has Show and Hide, and the back and cancel buttons are switched together by
 * two opposite calls. The text setters take strings that are already localized or formatted, so
 * SetNextScheduledShipmentDate expects a date string, not a time value. Both alert methods take a
 * title, a message and an IStringList of option labels. ShouldSaveButtonBeEnabled covers both
 * states with one boolean.
 */
public interface IStripsSubscriptionView extends IView {
    /**
     *  Hides the right navigation button
     */
    void HideRightNavigationButton();

    /**
     *  Show the right navigation button
     */
    void ShowRightNavigationButton();

    /**
     *  Show back button and hide cancel button
     */
    void ShowBackButtonAndHideCancelButton();

    /**
     *  Show cancel button and hide back button
     */
    void ShowCancelButtonAndHideBackButton();

    /**
     *  Sets delivery details text
     * @param stripsDeliveryDetailsText strripsDeliveryDetailsText
     */
    void SetStripsDeliveryDetailsText(String stripsDeliveryDetailsText);

    /**
     *  Shows modify subscription and change address options
     */
    void ShowModifySubscriptionAndChangeAddressOptions();

    /**
     *  Show restart subscription link
     */
    void ShowRestartSubscriptionLink();

    /**
     *  Hide cancel or restart subscription button
     */
    void HideCancelOrRestartSubscriptionButton();

    /**
     *  Hide modify subscription, change address and restart/cancel subscription options
     */
    void HideAllExceptRestartOrCancelSubscriptionLink();

    /**
     *  Enables or disables the save button
     * @param shouldEnable a boolean flag indicating whether save button should be enabled
     */
    void ShouldSaveButtonBeEnabled(boolean shouldEnable);

    /**
     *  Sets right navigation button with a give title
     * @param localizedTitle the localized title
     */
    void SetRightButtonText(String localizedTitle);

    /**
     *  sets cancel or restart subscription link text
     * @param buttonText the button tesxt
     */
    void SetRestartOrCancelSubscriptionLinkText(String buttonText);

    /**
     * Sets the strips delivery address text
     * @param stripsDeliveryAddressText strripsDeliveryAddressText
     */
    void SetStripsDeliveryAddressText(String stripsDeliveryAddressText);

    /**
     * Sets next scheduled shipment date
     * @param shipmentDate The formatted shipment date
     */
    void SetNextScheduledShipmentDate(String shipmentDate);

    /**
     *  Sets view title
     * @param title view title
     */
    void SetTitle(String title);

    /**
     *  Shows no network dialog
     * @param dialogAttributes dialog attributes
     */
    void ShowNoNetworkDialog(IDialogAttributes dialogAttributes);

    /**
     *  Shows alert on cancel subscription link click action
     * @param title alert title
     * @param message alert message
     * @param options alert options
     */
    void ShowAlertOnCancelOrRestartLinkClickAction(String title, String message, IStringList options);

    /**
     *  Shows alert when cancel button is clicked
     * @param title alert title
     * @param message alert message
     * @param options alert options
     */
    void ShowAlertOnCancelButtonAction(String title, String message, IStringList options);

    /**
     *  Navigate to previous screen
     */
    void NavigateToPreviousScreen();

    /**
     *  Navigates to shipping address view
     */
    void NavigateToShippingAddressView();

    /**
     *  Navigates to modify subscription
     */
    void NavigateToModifySubscriptionView();

    /**
     *  Show Progress over lay with the given message
     * @param message the message
     */
    void ShowProgressOverLay(String message);

    /**
     *  Hide Progress OverLay
     */
    void HideProgressOverLay();
}
