package com.selritra.platform.android.ui.profile;

import android.content.DialogInterface;
import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
public class DeleteAccountActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * A signed-in user deletes the account through the profile's delete link; the server then refuses its sign-in, and
     * the success dialog's OK goes on to the country selection.
     */
    @Test
    public void deletingTheAccountRemovesItFromTheServer() throws Exception {
        ProfileDetailsEditActivityTest.profile(ProfileDetailsEditActivityTest.settings(SignedIn.home()))
                .findViewById(R.id.delete_account_link_text).performClick();
        DeleteAccountActivity screen = Screens.next(DeleteAccountActivity.class);
        ((EditText) screen.findViewById(R.id.content_delete_account_email_view).findViewById(R.id.login_item_edittext_for_textfield)).setText("patient1");
        ((EditText) screen.findViewById(R.id.content_delete_account_password_view).findViewById(R.id.login_item_edittext_for_textfield)).setText("Secret123");
        screen.findViewById(R.id.content_delete_account_terms_of_uses_checkbox).performClick();
        screen.findViewById(R.id.content_delete_account_terms_of_uses_checkbox_1).performClick();
        screen.findViewById(R.id.content_delete_account_ok_button).performClick();
        Screens.idle(3000);
        android.app.AlertDialog deleted = ShadowAlertDialog.getLatestAlertDialog();

        HttpURLConnection signIn = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.port()
                + "/AuthService/api/Login/IsUserValid").openConnection();
        signIn.setRequestMethod("POST");
        signIn.setDoOutput(true);
        signIn.getOutputStream().write("{\"UserName\":\"patient1\",\"Password\":\"Secret123\"}".getBytes());
        assertEquals("FAILURE", signIn.getHeaderField("Status"));
        deleted.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.opened(DeviceValidationActivity.class);
    }
}
