package com.selritra.platform.android.ui.profile;

import android.widget.EditText;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.settings.CreatePinActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** From the app's start: a registered account signs in with the given password. */
    static LoadingActivity signIn(String password) throws Exception {
        LoginActivity login = Screens.toSignIn();
        Screens.register("patient1", "Secret123", "patient1@example.com");
        ((EditText) login.findViewById(R.id.login_username_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("patient1");
        ((EditText) login.findViewById(R.id.login_password_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText(password);
        login.findViewById(R.id.welcome_and_login_button_for_login).performClick();
        return Screens.next(LoadingActivity.class);
    }

    /** A new device: signing in leads on to choosing a PIN, as the code routes a user without one. */
    @Test
    public void signInWithRegisteredAccountReachesPinCreation() throws Exception {
        signIn("Secret123");
        Screens.next(CreatePinActivity.class);
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        signIn("Wrong123");
        PopUpDialog dialog = Screens.next(PopUpDialog.class);
        // The server's refusal, as the failure dialog shows it.
        assertEquals("The user name or password is incorrect.",
                ((DialogAttributes) dialog.getIntent().getParcelableExtra("DialogAttributes")).getMessage());
    }
}
