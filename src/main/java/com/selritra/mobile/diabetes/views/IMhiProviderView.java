package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * Interface for MHI Provider view.
 *
 */
public interface IMhiProviderView extends IView
{
    /**
     * Shows the provider view.
     */
    public void ShowProviderView();

    /**
     * Sets the provider.
     *
     * @param provider Provider to set.
     */
    public void SetProvider(String provider);

    /**
     * Sets practice details.
     *
     * @param practiceDetails Practice details to set.
     */
    public void SetPracticeDetails(String practiceDetails);

    /**
     * Sets customer care info.
     *
     * @param customerCareName   Customer care name.
     * @param customerCareNumber Customer care number
     */
    public void SetCustomerCareInfo(String customerCareName, String customerCareNumber);

    /**
     * Hide the customer care info.
     */
    public void HideCustomerInfo();

    /**
     * Shows the appointment list.
     *
     * @param objectList Model dependent list to set.
     */
    public void ShowAppointmentList(IWDObjectList objectList);

    /**
     * Shows the progress view.
     */
    public void ShowProgressView();

    /**
     * Hide the progress view.
     */
    public void HideProgressView();

    /**
     * Navigates to entry view.
     */
    public void NavigateToEntryView();

    /**
     * Navigates to MHI list view.
     */
    public void NavigateToMhiListView();

    /**
     * Shows the message.
     *
     * @param message Message to display on message view.
     */
    public void ShowMessageView(String message);

    /**
     * Shows error dialog.
     *
     * @param iDialogAttributes Dialog attributes.
     */
    public void ShowErrorDialog(IDialogAttributes iDialogAttributes);

    /**
     * Shows dialog.
     *
     * @param iDialogAttributes Dialog attributes.
     */
    public void ShowNoNetworkDialogForAppointment(IDialogAttributes iDialogAttributes);

    /**
     * Shows delete dialog.
     *
     * @param iDialogAttributes Dialog attributes.
     */
    public void ShowDeleteConfirmationDialog(IDialogAttributes iDialogAttributes);

    /**
     * Enables the add button in the view.
     */
    public void EnabledAddButton();

    /**
     * Disables the add button in the view.
     */
    public void DisabledAddButton();
}
