package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * View Interface for MySubscription.
 *
 */
public interface IMySubscriptionView extends IView
{
    /**
     * Set the billing date.
     *
     * @param billingDate Date to set.
     */
    public void SetBillingDate(String billingDate);

    /**
     * Shows error dialog.
     *
     * @param iDialogAttributes Dialog attribute.
     */
    public void ShowErrorDialog(IDialogAttributes iDialogAttributes);

    /**
     * Fetch subscription details.
     */
    public void FetchSubscriptionDetails();

    /**
     * Launch Manage Subscription Screen.
     */
    public void LaunchManageSubscriptionScreen();

    /**
     * Shows progress view.
     */
    public void ShowProgressView();

    /**
     * Hides progress view.
     */
    public void HideProgressView();

    /**
     * Move to Settings List Page.
     */
    public void NavigateToSettingsListView();
}
