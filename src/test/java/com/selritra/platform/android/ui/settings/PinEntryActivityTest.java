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

    /** The PIN screen closed within moments of the fourth re-entered digit: the delayed submit does not run on the torn-down screen. */
    @Test
    public void screenClosedJustAfterTheLastDigitDoesNotCrash() throws Exception {
        Screens.signIn("Secret123");
        CreatePinActivity create = Screens.next(CreatePinActivity.class);
        type(create, R.id.pininput_edittext_for_enterpin, "1357");
        ((EditText) create.findViewById(R.id.pininput_edittext_for_reenterpin)).setText("1357");
        create.finish();
        Screens.destroyClosed();
        Screens.idle(500);
    }

    /** Signed in, from More, Settings and App PIN: Change PIN takes the current PIN and a new one, which opens the next launch. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pinIsChangedFromSettings() throws Exception {
        HomeActivity home = com.selritra.platform.android.ui.elog.SignedIn.home();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(13);
        Screens.until(() -> home.findViewById(R.id.rvMoreList) != null);
        Screens.row(home.findViewById(R.id.rvMoreList), 4).performClick();
        Screens.row(Screens.next(com.selritra.platform.android.ui.more.MoreNavActivity.class)
                .findViewById(R.id.settings_list_view_recycler_view), "App PIN").performClick();
        SettingsActivity settings = Screens.next(SettingsActivity.class);
        Screens.shot(settings, "settings-app-pin");
        settings.findViewById(R.id.global_relativelayout_for_listitem).performClick();
        PinEntryActivity change = Screens.next(PinEntryActivity.class);
        type(change, R.id.pininput_edittext_for_enterpin, "1357");
        type(change, R.id.pininput_edittext_for_enterpin, "8024");
        type(change, R.id.pininput_edittext_for_reenterpin, "8024");
        Screens.opened(PopUpDialog.class);  // the PIN changed

        Screens.relaunch();
        type(Screens.next(PinEntryActivity.class), R.id.pininput_edittext_for_enterpin, "8024");
        Screens.opened(HomeActivity.class);
    }
}
