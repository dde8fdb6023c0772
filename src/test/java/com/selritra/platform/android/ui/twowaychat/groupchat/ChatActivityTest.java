package com.selritra.platform.android.ui.twowaychat.groupchat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.SplashActivity;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.twowaychat.CareManagerDescriptionActivity;
import com.selritra.platform.android.ui.settings.PinEntryActivity;
import com.sendbird.android.ChatServer;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * The first tap makes the group with the care team and shows the intro, whose chat button opens the chat with its
     * history: each message under its writer's name, and the care team named in the subtitle.
     */
    @Test
    public void openTheCareTeamChatAndSeeItsHistory() throws Exception {
        CareTeam.signIn();
        assertEquals("intro", CareTeam.tapCareTeamIcon());
        ChatServer.postUserMessage(CareTeam.channelUrl(), "501", "Welcome to your care team");
        ChatActivity chat = CareTeam.start();
        View chatNow = chat.findViewById(R.id.chat_now_button);
        CareTeam.waitFor(() -> chatNow.isShown());
        Screens.seen((android.widget.ImageView) chat.findViewById(R.id.group_icon_image), 24);
        chatNow.performClick();
        View screen = chat.getWindow().getDecorView();
        CareTeam.waitFor(() -> CareTeam.shows(screen, "Welcome to your care team"));
        assertTrue(CareTeam.shows(screen, "Maria Lopez"));
        assertTrue(CareTeam.shows(screen, "You, Maria + More"));
    }

    /** Once the group is made, a care manager's description screen shows that care manager. */
    @Test
    public void aCareManagersDescriptionShowsTheCareManager() throws Exception {
        CareTeam.signIn();
        CareTeam.tapCareTeamIcon();
        ChatActivity chat = CareTeam.start();
        CareTeam.waitFor(() -> chat.findViewById(R.id.chat_now_button).isShown());
        Activity description = Screens.start(new Intent(chat, CareManagerDescriptionActivity.class).putExtra("CARE_MANAGER_USER_KEY", "501"));
        assertFalse(description.isFinishing());
        assertEquals("Maria Lopez", ((TextView) description.findViewById(R.id.askanexpert_textview_for_username_in_description)).getText().toString());
    }

    /** A sent message shows in the list once the service has it. */
    @Test
    public void sendAMessageAndSeeItInTheList() throws Exception {
        CareTeam.signIn();
        CareTeam.tapCareTeamIcon();
        View screen = CareTeam.openChat().getWindow().getDecorView();
        ((EditText) screen.findViewById(R.id.group_chat_message_edit)).setText("My sugar was high this morning");
        screen.findViewById(R.id.group_chat_send_button).performClick();
        CareTeam.waitFor(() -> CareTeam.shows(screen, "My sugar was high this morning")
                && !CareTeam.shows(screen, "Sending…"));
    }

    /**
     * The care team's message shows in the open chat; pushed while the app is in the background, it posts a notification
     * that opens the app from the splash, through the PIN, at the chat.
     */
    @Test
    public void aMessageFromTheCareTeamArrivesAndItsPushOpensTheChat() throws Exception {
        CareTeam.signIn();
        CareTeam.tapCareTeamIcon();
        CareTeam.newPushToken("device-token-1");
        ChatActivity chat = CareTeam.openChat();
        View screen = chat.getWindow().getDecorView();
        String patient = com.sendbird.android.SendBird.getCurrentUser().getUserId();
        ChatServer.postUserMessage(CareTeam.channelUrl(), "501", "How are you feeling today?");
        CareTeam.waitFor(() -> CareTeam.shows(screen, "How are you feeling today?"));

        // Once the patient's onboarding is done (as the app reports it to the server; a pull to refresh on home syncs it),
        // the tapped notification (the push closed the app's screens) starts the app from the splash, asks for the PIN, and
        // home opens the chat.
        SignedIn.server("/MeshService/api/PatientProfile/UpdateOnboardingStatus", "{\"CurrentStepId\":5}");
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(CareTeam.home.findViewById(R.id.app_bar_home_swipe_refresh_layout))).onRefresh();
        CareTeam.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getOnboardingStatusLookUpDAO()
                .Read(null, false).CurrentStepId == 5);
        ((DsmApplication) chat.getApplication()).setApplicationRunningInForeground(false);
        ChatServer.takePushes(patient);
        ChatServer.postUserMessage(CareTeam.channelUrl(), "501", "Please check your sugar before lunch");
        CareTeam.push(ChatServer.takePushes(patient).get(0));
        Notification notification = shadowOf((NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        org.junit.Assert.assertTrue(chat.isFinishing() && CareTeam.home.isFinishing());

        Screens.start(opened);
        ((EditText) Screens.next(PinEntryActivity.class).findViewById(R.id.pininput_edittext_for_enterpin)).setText("1357");
        Screens.next(HomeActivity.class);
        View again = ((ChatActivity) Screens.next(ChatActivity.class)).getWindow().getDecorView();
        CareTeam.waitFor(() -> CareTeam.shows(again, "Please check your sugar before lunch"));
    }

    /** A message that could not be sent stays in the list as failed, and a tap sends it again. */
    @Test
    public void aFailedMessageIsKeptAndResent() throws Exception {
        CareTeam.signIn();
        CareTeam.tapCareTeamIcon();
        View screen = CareTeam.openChat().getWindow().getDecorView();
        ChatServer.setReachable(false);
        ((EditText) screen.findViewById(R.id.group_chat_message_edit)).setText("Can I skip my evening dose?");
        screen.findViewById(R.id.group_chat_send_button).performClick();
        CareTeam.waitFor(() -> CareTeam.shows(screen, "Not sent. Tap to resend."));

        ChatServer.setReachable(true);
        CareTeam.waitFor(() -> CareTeam.shows(screen, "Not sent. Tap to resend."));
        ((View) CareTeam.find(screen, "Not sent. Tap to resend.").getParent()).performClick();
        CareTeam.waitFor(() -> CareTeam.shows(screen, "Can I skip my evening dose?") && !CareTeam.shows(screen, "Not sent. Tap to resend."));
    }
}
