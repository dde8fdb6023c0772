/*
 * Pop-up dialog that closes itself on No and keeps the inherited Yes handling.
 */
package com.selritra.platform.android.reminder;

import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class AppointmentNotificationDialog extends PopUpDialog {

    @Override
    protected void onNoButtonClick() {
        finish();
    }
}
