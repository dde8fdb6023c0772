package com.selritra.platform.android.ui.profile;

import android.widget.EditText;
import android.widget.TextView;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.settings.NotificationSettingActivityTest;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeleteAccountActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** A signed-in user deletes the account through the profile's delete link; the server then refuses its sign-in. */
    @Test
    public void deletingTheAccountRemovesItFromTheServer() throws Exception {
        NotificationSettingActivityTest.tap(NotificationSettingActivityTest.settingsList(), 2);  // profile
        TextView link = Screens.next(ProfileDetailsEditActivity.class).findViewById(R.id.delete_account_link_text);
        assertTrue(link.isShown() && link.getText().length() > 0);
        link.performClick();
        DeleteAccountActivity screen = Screens.next(DeleteAccountActivity.class);
        ((EditText) screen.findViewById(R.id.content_delete_account_email_view).findViewById(R.id.login_item_edittext_for_textfield)).setText("patient1");
        ((EditText) screen.findViewById(R.id.content_delete_account_password_view).findViewById(R.id.login_item_edittext_for_textfield)).setText("Secret123");
        screen.findViewById(R.id.content_delete_account_terms_of_uses_checkbox).performClick();
        screen.findViewById(R.id.content_delete_account_terms_of_uses_checkbox_1).performClick();
        screen.findViewById(R.id.content_delete_account_ok_button).performClick();
        Screens.idle(3000);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        HttpURLConnection signIn = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.port()
                + "/AuthService/api/Login/IsUserValid").openConnection();
        signIn.setRequestMethod("POST");
        signIn.setDoOutput(true);
        signIn.getOutputStream().write("{\"UserName\":\"patient1\",\"Password\":\"Secret123\"}".getBytes());
        assertEquals("FAILURE", signIn.getHeaderField("Status"));
    }
}
