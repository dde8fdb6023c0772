package com.selritra.platform.android.ui.registration;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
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
public class ForgotPasswordTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** From sign-in: for a forgotten password the account's contacts are looked up by user name, and a reset link is sent by e-mail. */
    @Test
    public void resetLinkIsSentToTheAccountsEmail() throws Exception {
        LoginActivity login = Screens.toSignIn();
        Screens.register("patient1", "Secret123", "patient1@example.com");
        TextView forgot = login.findViewById(R.id.login_view_textView_for_forgot_username_and_password);
        ((Spanned) forgot.getText()).getSpans(0, forgot.length(), ClickableSpan.class)[1].onClick(forgot);
        ForgotUsernamePasswordActivity screen = Screens.next(ForgotUsernamePasswordActivity.class);
        View passwordView = screen.findViewById(R.id.forgot_password_username_fragment_for_forgotpasswordview);
        ((RegistrationItemView) passwordView.findViewById(R.id.forgot_password_username_registrationitemview_for_username))
                .mRegistrationItemTextTypeEditText.setText("patient1");
        NavigationBar navigationBar = screen.findViewById(R.id.global_app_header);
        navigationBar.mRightButton.performClick();
        Screens.idle(3000);
        screen.findViewById(R.id.recovery_methods_radiobutton_for_email).performClick();
        navigationBar.mRightButton.performClick();
        Screens.idle(3000);
        assertEquals("A link to reset your password was sent to patient1@example.com. Add a mobile number to your profile to get it by text message next time.",
                ((TextView) passwordView.findViewById(R.id.forgot_password_username_textview_for_headerlabel)).getText().toString());
    }
}
