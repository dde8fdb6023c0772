/*
 * Pop-up dialog for a medication reminder. Yes forwards the record-button click to the registered
 * NavigationBarController and closes. No only closes.
 */
package com.selritra.platform.android.reminder;

import com.selritra.mobile.diabetes.controllers.NavigationBarController;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class MedReminderNotificationDialog extends PopUpDialog {

    @Override
    protected void onNoButtonClick() {
        finish();
    }

    @Override
    protected void onYesButtonClick() {

        // The controller is fetched by name when the button is pressed, so it must be registered
        // on the application by then.
        NavigationBarController navController = (NavigationBarController) mDsmApplication
                .getController("NavigationBarController");
        navController.OnMedicationReminderRecordButtonClick();
        finish();
    }
}
