/*
 * Drives the forgot-password path end to end under Robolectric against the stub server. A
 * registered user asks from sign-in for a reset by e-mail, and the test reads the reset token from
 * the server's console log. It feeds that token back as a pending dynamic link and relaunches the
 * app, which opens the reset screen and takes a new password. Reaching the loading screen and then
 * PIN creation shows that the app signed in with the new password.
 */
package com.selritra.platform.android.ui.registration;

import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.ui.settings.CreatePinActivity;
import com.selritra.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * Runs after every test, passing or failing, so the stub server is stopped before the next
     * test starts.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * From sign-in: for a forgotten password the account's contacts are looked up by user name and a reset link is
     * sent by e-mail; opening the app from the link sets a new password, and the app signs in with it.
     */
    @Test
    public void passwordIsResetThroughTheMailedLink() throws Exception {
        LoginActivity login = Screens.toSignIn();
        Screens.register("patient1", "Secret123", "patient1@example.com");
        // The sign-in text carries clickable spans, and the second one (index 1) is the one that
        // leads to the forgot-password screen the next step waits for.
        TextView forgot = login.findViewById(R.id.login_view_textView_for_forgot_username_and_password);
        ((Spanned) forgot.getText()).getSpans(0, forgot.length(), ClickableSpan.class)[1].onClick(forgot);
        ForgotUsernamePasswordActivity screen = Screens.next(ForgotUsernamePasswordActivity.class);
        View passwordView = screen.findViewById(R.id.forgot_password_username_fragment_for_forgotpasswordview);
        ((RegistrationItemView) passwordView.findViewById(R.id.forgot_password_username_registrationitemview_for_username))
                .mRegistrationItemTextTypeEditText.setText("patient1");
        NavigationBar navigationBar = screen.findViewById(R.id.global_app_header);
        // The first press of the header's right button submits the user name, and the recovery
        // methods appear only once that lookup has answered, hence the wait.
        navigationBar.mRightButton.performClick();
        Screens.until(() -> screen.findViewById(R.id.recovery_methods_radiobutton_for_email).isShown());
        screen.findViewById(R.id.recovery_methods_radiobutton_for_email).performClick();
        // the e-mail's reset link, as the stub server writes it to its log
        PrintStream out = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        // Console output goes to an auto-flushing buffer so the stub server's log line with the
        // token is caught. Both the press that sends the link and the wait for its reply run
        // inside the capture.
        System.setOut(new PrintStream(mail, true));
        try {
            navigationBar.mRightButton.performClick();
            Screens.until(() -> ((TextView) passwordView.findViewById(R.id.forgot_password_username_textview_for_headerlabel)).getText().toString().contains("patient1@example.com"));
        } finally {
            // Restored in finally so a failed wait still leaves the real console in place for
            // later output.
            System.setOut(out);
        }
        assertEquals("A link to reset your password was sent to patient1@example.com. Add a mobile number to your profile to get it by text message next time.",
                ((TextView) passwordView.findViewById(R.id.forgot_password_username_textview_for_headerlabel)).getText().toString());

        // The link opens the app, a new password is set with it, and the app signs in with it.
        Matcher token = Pattern.compile("password reset token (\\w+)").matcher(mail.toString());
        // The pattern takes the token up to the first non-word character, and find fails the test
        // when no reset token was logged.
        assertTrue(token.find());
        // The pending link is read when the app starts again, so it must be set before the
        // relaunch.
        FirebaseDynamicLinks.getInstance().setPendingLink(Uri.parse("https://link.example/reset?resettoken=" + token.group(1)));
        Screens.relaunch();
        ForgotUsernamePasswordActivity reset = Screens.next(ForgotUsernamePasswordActivity.class);
        // Both password fields get the same value so the match check passes.
        for (int item : new int[] {R.id.forgot_password_reset_password_registrationitemview_for_enter_password,
                R.id.forgot_password_reset_password_registrationitemview_for_reenter_password}) {
            ((RegistrationItemView) reset.findViewById(item)).mRegistrationItemTextTypeEditText.setText("Newpass456");
        }
        reset.findViewById(R.id.forgot_password_username_button_for_needhelp_reset).performClick();
        // Loading followed by PIN creation is the sign-in outcome, showing the new password was
        // accepted.
        Screens.next(LoadingActivity.class);
        Screens.next(CreatePinActivity.class);
    }
}
