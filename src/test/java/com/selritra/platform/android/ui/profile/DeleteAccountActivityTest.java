/*
 * Drives account deletion end to end in Robolectric against the stub server. The profile screen is
 * reached through the navigation helpers in ProfileDetailsEditActivityTest, and the delete form is
 * filled in. Each attempt goes through `delete`, which waits for the dialog carrying the server's
 * answer. The test then asks the server directly whether the old credentials still sign in. The
 * stub server is started and stopped through static calls, so the `@After` method stops it after
 * every test.
 */
package com.selritra.platform.android.ui.profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeleteAccountActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static void delete(DeleteAccountActivity screen, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.content_delete_account_password_view).findViewById(R.id.login_item_edittext_for_textfield)).setText(password);
        // Records the dialog showing before the click, so the wait below can tell a new answer
        // apart from it; on the second attempt this is the earlier refusal.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.content_delete_account_ok_button).performClick();
        // A ProgressDialog shown while the request runs would also differ from `before`, so it is
        // excluded; the wait ends only on a non-progress alert.
        Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));  // the server's answer
    }

    /**
     * A signed-in user deletes the account through the profile's delete link, giving the e-mail address that the screen
     * asks for, with a wrong password first (refused,
     * and told so), then the right one; the server then refuses its sign-in, and the success dialog's OK goes on to
     * the country selection.
     */
    @Test
    public void deletingTheAccountRemovesItFromTheServer() throws Exception {
        TextView link = ProfileDetailsEditActivityTest.profile(ProfileDetailsEditActivityTest.settings(SignedIn.home()))
                .findViewById(R.id.delete_account_link_text);
        assertEquals(link.getContext().getString(R.string.delete_account_button), link.getText().toString());
        link.performClick();
        DeleteAccountActivity screen = Screens.next(DeleteAccountActivity.class);
        ((EditText) screen.findViewById(R.id.content_delete_account_email_view).findViewById(R.id.login_item_edittext_for_textfield)).setText("patient1@example.com");
        screen.findViewById(R.id.content_delete_account_terms_of_uses_checkbox).performClick();
        screen.findViewById(R.id.content_delete_account_terms_of_uses_checkbox_1).performClick();
        delete(screen, "Wrong123");
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider()
                .GetString("DELETE_ACCOUNT_REQUEST_EMAIL_OR_PASSWORD_INCORRECT_DIALOG_MESSAGE"), shadowOf(refused).getMessage().toString());
        // The refusal is dismissed with its neutral button so the same screen can submit again.
        refused.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        delete(screen, "Secret123");
        AlertDialog deleted = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms that the second attempt produced a new dialog, rather than leaving the refusal
        // as the latest one.
        assertNotSame(refused, deleted);

        // Calls the stub's sign-in endpoint directly over HTTP, outside the app, so the check
        // rests on the server's state alone.
        HttpURLConnection signIn = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.port()
                + "/AuthService/api/Login/IsUserValid").openConnection();
        signIn.setRequestMethod("POST");
        signIn.setDoOutput(true);
        signIn.getOutputStream().write("{\"UserName\":\"patient1\",\"Password\":\"Secret123\"}".getBytes());
        // `getHeaderField` sends the request. The stub reports the outcome in a "Status" header,
        // and "FAILURE" shows that the deleted account's credentials are refused.
        assertEquals("FAILURE", signIn.getHeaderField("Status"));
        deleted.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Screens.opened(DeviceValidationActivity.class);
    }
}
