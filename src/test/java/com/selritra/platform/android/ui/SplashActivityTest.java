package com.selritra.platform.android.ui;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.profile.DeviceValidationActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** First launch: the splash, the device check against the server, the welcome carousel, then sign-in. */
    @Test
    public void firstLaunchGoesFromSplashToWelcomeAndSignIn() throws Exception {
        assertTrue(Screens.toSignIn().findViewById(com.selritra.platform.android.R.id.welcome_and_login_button_for_login) != null);
    }

    /** A link that named its screen by a word, not a number, still lets the app start, at the device check. */
    @Test
    public void appStartsAfterALinkWhoseScreenIsNoNumber() throws Exception {
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString("screen", "home").commit();
        Screens.launch();
        Screens.next(DeviceValidationActivity.class);
    }

    /** Back on the welcome screen leaves the app; opened again, it starts over at the welcome screen, and on to sign-in. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void appOpensAgainAfterBackOnWelcome() throws Exception {
        Screens.launch();
        Screens.next(DeviceValidationActivity.class);
        WelcomeActivity welcome = Screens.next(WelcomeActivity.class);
        welcome.onBackPressed();
        assertTrue(welcome.isFinishing());
        Screens.relaunch();
        welcome = Screens.next(WelcomeActivity.class);
        Screens.shot(welcome, "welcome-reopened");
        welcome.findViewById(R.id.login_button).performClick();
        Screens.next(com.selritra.platform.android.ui.profile.LoginActivity.class);
    }

    /**
     * An exception that nothing catches is kept on the device by the app's crash handler and sent to the portal when the
     * app next starts and opens its database after the PIN (Crashlog/Save): the portal holds it with its stack trace,
     * and the device's copy is gone.
     */
    @Test
    public void crashLogReachesThePortalAtTheNextStart() throws Exception {
        com.selritra.platform.android.ui.elog.SignedIn.home();
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("logbook list");
        });
        crash.start();
        crash.join();
        com.selritra.mobile.core.sync.daos.CrashLogListLookUpDAO kept = com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory().getCrashLogListLookUpDAO();
        Screens.relaunch();
        ((android.widget.EditText) Screens.next(com.selritra.platform.android.ui.settings.PinEntryActivity.class)
                .findViewById(com.selritra.platform.android.R.id.pininput_edittext_for_enterpin)).setText("1357");
        com.google.gson.JsonArray logged = com.selritra.platform.android.ui.elog.SignedIn.serverOnce("/StubSupport/CrashLog/Get",
                held -> held.getAsJsonArray("CrashLogList").size() > 0).getAsJsonArray("CrashLogList");
        org.junit.Assert.assertEquals("java.lang.IllegalStateException: logbook list", logged.get(0).getAsJsonObject().get("Message").getAsString());
        assertTrue(logged.get(0).getAsJsonObject().get("StackTrace").getAsString().contains("SplashActivityTest"));
        assertTrue(!kept.IsAvailable());
    }

    /**
     * The welcome page that the app's other types show in their carousel (WelcomeActivity.CreateWelcomeMessageItem):
     * its picture, its title and text drawn on a phone, and its background takes the colour it is given.
     */
    @Test
    public void welcomePageShowsItsPictureAndTexts() throws Exception {
        Screens.launch();
        Screens.next(DeviceValidationActivity.class);
        WelcomeActivity welcome = Screens.next(WelcomeActivity.class);
        WelcomeCarouselItemView page = (WelcomeCarouselItemView) welcome.CreateWelcomeMessageItem("phone_icon_v30",
                welcome.getString(R.string.welcome_TOUR_TITLE_ITEM1), welcome.getString(R.string.welcome_TOUR_DESCRIPTION_ITEM1));
        page.SetBackgroundColor("#FF8800");
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 1280);
        ImageView picture = page.findViewById(R.id.welcome_carouselitem_imageview_as_placeholder);
        assertTrue(picture.getDrawable() != null && picture.getHeight() > 0);
        for (int text : new int[] {R.id.welcome_carouselitem_header_text, R.id.welcome_carouselitem_content_text}) {
            TextView view = page.findViewById(text);
            assertTrue(view.getText().length() > 0 && view.getHeight() > 0 && view.getBottom() <= 1280);
        }
        View background = page.findViewById(R.id.welcome_carouselitem_linear_layout_for_itself);
        GradientDrawable colour = (GradientDrawable) ((LayerDrawable) background.getBackground()).findDrawableByLayerId(R.id.welcome_background_color);
        assertEquals(0xFFFF8800, colour.getColor().getDefaultColor());
    }
}
