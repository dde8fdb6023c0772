package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * Subscription purchase screen. TriggerRestoration and TriggerPayment only start those flows and
 * return nothing, so their outcome has to reach the presenter another way before ShowSuccessDialog
 * or ShowErrorDialog is called.
 */
public interface ISubscriptionView extends IView {
    /**
     *  Navigates to home view after successful subscription
     */
    void NavigateToHomeView();

    /**
     *  Starts the subscription restauration
     */
    void TriggerRestoration();

    /**
     *  Starts the subscription payment
     */
    void TriggerPayment();

    /**
     *  Shows the error popup dialog when user cancels a subscription
     * @param dialogAttributes alert dialogAttributes
     */
    void ShowErrorDialog(IDialogAttributes dialogAttributes);

    /**
     *  Shows success popup alert when user successfully subscribes.
     * @param dialogAttributes alert dialogAttributes
     */
    void ShowSuccessDialog(IDialogAttributes dialogAttributes);

    /**
     *  Shows a progress view indicating the busy state
     * @param message the text associated with a busy state
     */
    void ShowProgressView(String message);

    /**
     *  Hide a progress view
     */
    void HideProgressView();
}
