package com.selritra.platform.android.ui.profile;

import android.widget.TextView;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.help.HelpTest;
import com.selritra.platform.android.ui.hybrid.DsmHybridActivity;
import com.selritra.platform.android.ui.settings.CreatePinActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** A new device: signing in leads on to choosing a PIN, as the code routes a user without one; the screen reads words, not keys. */
    @Test
    public void signInWithRegisteredAccountReachesPinCreation() throws Exception {
        Screens.signIn("Secret123");
        CreatePinActivity createPin = Screens.next(CreatePinActivity.class);
        assertEquals("Create your PIN",
                ((NavigationBar) createPin.findViewById(R.id.global_app_header)).mGnbTitle.getText().toString());
        assertEquals("Choose a 4-digit PIN that is hard to guess. Avoid PINs like 1234 or 1111.",
                ((TextView) createPin.findViewById(R.id.createpin_textview_for_pinmessage)).getText().toString());
    }

    /** "Questions? Read the FAQ" on the sign-in screen opens the sign-in FAQ in the document viewer, as the portal serves it. */
    @Test
    public void faqOpensItsDocument() throws Exception {
        Screens.toSignIn().findViewById(R.id.login_textview_for_FAQ).performClick();
        String viewer = Screens.opened(DsmHybridActivity.class).getStringExtra("INTENT_EXTRA_URL");
        assertTrue(HelpTest.document(URLDecoder.decode(viewer.substring(viewer.indexOf("url=") + 4), "UTF-8")).contains("(Sign-in questions)"));
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        Screens.signIn("Wrong123");
        PopUpDialog dialog = Screens.next(PopUpDialog.class);
        // The server's refusal, as the failure dialog shows it.
        assertEquals("The user name or password is incorrect.",
                ((DialogAttributes) dialog.getIntent().getParcelableExtra("DialogAttributes")).getMessage());
    }
}
