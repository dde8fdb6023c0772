package com.selritra.platform.android.ui.elog;

import android.widget.EditText;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.ui.settings.CreatePinActivity;

/**
 * Test helper for the logbook's jobs: from the app's start, against the stub server, a registered
 * account signs in and creates its PIN, and the home screen opens.
 */
public final class SignedIn {

    private SignedIn() {
    }

    public static HomeActivity home() throws Exception {
        LoginActivity login = Screens.toSignIn();
        Screens.register("patient1", "Secret123", "patient1@example.com");
        ((EditText) login.findViewById(R.id.login_username_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("patient1");
        ((EditText) login.findViewById(R.id.login_password_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("Secret123");
        login.findViewById(R.id.welcome_and_login_button_for_login).performClick();
        Screens.next(LoadingActivity.class);
        CreatePinActivity pin = Screens.next(CreatePinActivity.class);
        ((EditText) pin.findViewById(R.id.pininput_edittext_for_enterpin)).setText("1357");
        Screens.idle(300);
        ((EditText) pin.findViewById(R.id.pininput_edittext_for_reenterpin)).setText("1357");
        Screens.idle(300);
        return Screens.next(HomeActivity.class);
    }
}
