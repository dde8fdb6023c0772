/*
 * Handles the two answers to the weight reminder popup. Yes fetches NavigationBarController from
 * the application, starts its weight record action and closes the dialog. No only closes it.
 */
package com.selritra.platform.android.reminder;

import com.selritra.mobile.diabetes.controllers.NavigationBarController;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

/**
 * <code>WeightReminderNotificationDialog</code> processes response received from the user in dialog for
 * weight reminder alert notification.
 */


public class WeightReminderNotificationDialog extends PopUpDialog
{

    @Override
    protected void onYesButtonClick()
    {
        // The cast relies on the controller registered under this name being a
        // NavigationBarController.
        NavigationBarController navigationBarController = (NavigationBarController) mDsmApplication
                .getController("NavigationBarController");
        navigationBarController.OnWeightReminderRecordButtonClick();
        finish();

    }

    @Override
    protected void onNoButtonClick()
    {
        finish();
    }

}
