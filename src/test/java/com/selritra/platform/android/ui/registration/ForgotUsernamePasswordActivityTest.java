/*
 * Checks the forgot-user-name path from sign-in. The e-mail address is submitted, e-mail is picked
 * as the recovery method, and the header must then say the user name was sent there. It uses the
 * same header button twice, once to look up and once to send. It needs no console capture, since
 * nothing is read back from the mail.
 */
package com.selritra.platform.android.ui.registration;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ForgotUsernamePasswordActivityTest {

    /**
     * Runs after every test, passing or failing, so the stub server is stopped before the next
     * test starts.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** From sign-in: the forgotten user name is looked up by e-mail address and sent there, as the screen then says. */
    @Test
    public void forgotUsernameIsSentToTheAccountsEmail() throws Exception {
        LoginActivity login = Screens.toSignIn();
        Screens.register("patient1", "Secret123", "patient1@example.com");
        // The first clickable span (index 0) opens the user-name recovery, unlike index 1 used for
        // the password.
        TextView forgot = login.findViewById(R.id.login_view_textView_for_forgot_username_and_password);
        ((Spanned) forgot.getText()).getSpans(0, forgot.length(), ClickableSpan.class)[0].onClick(forgot);
        ForgotUsernamePasswordActivity screen = Screens.next(ForgotUsernamePasswordActivity.class);
        android.view.View usernameView = screen.findViewById(R.id.forgot_password_username_fragment_for_forgotusernameview);
        ((RegistrationItemView) usernameView.findViewById(R.id.forgot_password_username_registrationitemview_for_email))
                .mRegistrationItemTextTypeEditText.setText("patient1@example.com");
        NavigationBar navigationBar = screen.findViewById(R.id.global_app_header);
        // This first press looks up the address, and the e-mail choice only shows once that lookup
        // has answered.
        navigationBar.mRightButton.performClick();
        Screens.until(() -> screen.findViewById(R.id.recovery_methods_radiobutton_for_email).isShown());
        screen.findViewById(R.id.recovery_methods_radiobutton_for_email).performClick();
        // The second press sends the user name, and the wait ends when the header mentions the
        // address, before its exact wording is checked.
        navigationBar.mRightButton.performClick();
        Screens.until(() -> ((TextView) usernameView.findViewById(R.id.forgot_password_username_textview_for_headerlabel)).getText().toString().contains("patient1@example.com"));
        assertEquals("Your user name was sent to patient1@example.com. Add a mobile number to your profile to get it by text message next time.",
                ((TextView) usernameView.findViewById(R.id.forgot_password_username_textview_for_headerlabel)).getText().toString());
    }
}
