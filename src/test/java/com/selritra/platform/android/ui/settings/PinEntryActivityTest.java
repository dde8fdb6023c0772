package com.selritra.platform.android.ui.settings;

import android.app.Activity;
import android.widget.EditText;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinEntryActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static void type(Activity screen, int field, String text) throws Exception {
        ((EditText) screen.findViewById(field)).setText(text);
        Screens.idle(300);
    }

    /** After sign-in the user creates a PIN; the next launch asks for it, refuses a wrong one and opens with the right one. */
    @Test
    public void pinCreatedAtSignInUnlocksTheNextLaunch() throws Exception {
        Screens.signIn("Secret123");
        CreatePinActivity create = Screens.next(CreatePinActivity.class);
        type(create, R.id.pininput_edittext_for_enterpin, "1357");
        type(create, R.id.pininput_edittext_for_reenterpin, "1357");
        Screens.opened(HomeActivity.class);

        Screens.relaunch();
        PinEntryActivity entry = Screens.next(PinEntryActivity.class);
        type(entry, R.id.pininput_edittext_for_enterpin, "2468");
        Screens.opened(PopUpDialog.class); // the wrong PIN is refused with the code's dialog, and home is not opened
        type(entry, R.id.pininput_edittext_for_enterpin, "1357");
        Screens.opened(HomeActivity.class);
    }
}
