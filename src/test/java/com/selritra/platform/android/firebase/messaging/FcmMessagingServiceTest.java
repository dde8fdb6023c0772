package com.selritra.platform.android.firebase.messaging;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.SplashActivity;
import com.selritra.platform.android.ui.elog.ElogEntryActivity;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.settings.PinEntryActivity;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.ui.twowaychat.groupchat.CareTeam;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FcmMessagingServiceTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Signed in, with the app in the background: a portal push shows its notification, which opens its screen. */
    @Test
    public void pushMessageShowsItsNotification() throws Exception {
        LoginActivity login = Screens.toSignIn();
        Screens.register("patient1", "Secret123", "patient1@example.com");
        ((EditText) login.findViewById(R.id.login_username_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("patient1");
        ((EditText) login.findViewById(R.id.login_password_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("Secret123");
        login.findViewById(R.id.welcome_and_login_button_for_login).performClick();
        LoadingActivity loading = Screens.next(LoadingActivity.class);
        Screens.until(() -> com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getSecurityInformationLookUpDAO().IsSecurtiyTokenAvailable());  // signed in
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(loading);

        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("WDMESSAGE",
                "{\"Message\":\"Your care team replied\",\"Title\":\"New message\",\"ConversationId\":\"c1\",\"Type\":3}");
        Robolectric.buildService(FcmMessagingService.class, push).create().startCommand(0, 1);

        List<Notification> shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New message", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("Your care team replied", shadowOf(shown.get(0)).getContentText().toString());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("c1", open.getStringExtra("INT_EXTRA_APP_LAUNCH_PUSH_CONVERSATION_ID"));
        assertEquals(3, open.getIntExtra("INT_EXTRA_APP_LAUNCH_PUSH_SCREEN_ID", 0));
    }

    /**
     * Signed in, with a glucose entry open over home, the app goes to the background, and a care team chat message comes:
     * its push closes the app's screens, which end once as they are destroyed, and its notification opens the app again
     * at its PIN, then home.
     */
    @Test
    public void chatMessageWithAGlucoseEntryOpenInTheBackground() throws Exception {
        org.robolectric.android.controller.ActivityController<HomeActivity> home = SignedIn.homeController();
        SignedIn.menu(home.get(), "BG");
        home.pause().stop();
        org.robolectric.android.controller.ActivityController<ElogEntryActivity> entry =
                Robolectric.buildActivity(ElogEntryActivity.class, Screens.opened(ElogEntryActivity.class)).setup();
        entry.get().findViewById(R.id.import_meds_button_skip).performClick();
        entry.pause().stop();
        Robolectric.buildService(FcmMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("sendbird", "{}").putExtra("message", "c1")).create().startCommand(0, 1);
        Screens.until(() -> entry.get().isFinishing() && home.get().isFinishing());
        org.junit.Assert.assertTrue(entry.get().isFinishing() && home.get().isFinishing());
        entry.destroy();
        home.destroy();
        Screens.destroyClosed();
        Notification shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Screens.start(shadowOf(shown.contentIntent).getSavedIntent());
        ((EditText) Screens.next(PinEntryActivity.class).findViewById(R.id.pininput_edittext_for_enterpin)).setText("1357");
        Screens.opened(HomeActivity.class);
    }

    /**
     * A new device token before the chat connects: the chat keeps it pending, and the app asks Firebase (set up at the
     * app's start from its configuration) for the token again rather than crashing; the token is kept, and once the
     * signed-in user opens the care team chat (which connects it) the chat holds it for the user's pushes.
     */
    @Test
    public void newTokenBeforeTheChatConnectsIsKept() throws Exception {
        CareTeam.signIn();
        CareTeam.newPushToken("device-token-2");
        Screens.idle(1000);  // the chat's answer, PENDING
        assertEquals("device-token-2", android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(FcmPreferences.REGISTRATION_ID, null));
        CareTeam.tapCareTeamIcon();
        assertEquals("device-token-2", com.sendbird.android.ChatServer.getPushToken(com.sendbird.android.SendBird.getCurrentUser().getUserId()));
    }

    /**
     * The device token Firebase gave the app is registered with the portal once the signed-in user finishes onboarding
     * (here its step of logging a first reading): the portal keeps the device for the account's pushes (RegisterDevice),
     * and the app marks the token sent. On a device the push registry reports the token it finds where
     * FcmMessagingService.onNewToken keeps it when Google Play services are there; under Robolectric they aren't, so the
     * test reports it to the registry's controller as that check would.
     */
    @Test
    public void deviceTokenIsRegisteredWithThePortal() throws Exception {
        org.robolectric.android.controller.ActivityController<com.selritra.platform.android.ui.home.HomeActivity> home =
                com.selritra.platform.android.ui.elog.SignedIn.homeController(",\"OnboardingStepId\":2");
        com.selritra.platform.android.ui.elog.SignedIn.logReading(home, "120");
        com.selritra.android.core.DsmApplication app = (com.selritra.android.core.DsmApplication) RuntimeEnvironment.getApplication();
        com.selritra.platform.android.AppStart.waitFor(() -> app.getController("PushNotificationController") != null);
        ((com.selritra.mobile.diabetes.controllers.PushNotificationController) app.getController("PushNotificationController"))
                .OnDeviceRegistrationDone("device-token-1");
        com.google.gson.JsonArray devices = com.selritra.platform.android.ui.elog.SignedIn.serverOnce("/StubSupport/PushDevice/Get",
                kept -> kept.getAsJsonArray("PushDeviceList").size() > 0).getAsJsonArray("PushDeviceList");
        assertEquals("device-token-1", devices.get(0).getAsJsonObject().get("DeviceRegistrationID").getAsString());
        com.selritra.platform.android.AppStart.waitFor(() -> android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean("sentTokenToServer", false));
    }
}
