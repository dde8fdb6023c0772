package com.selritra.platform.android.ui.twowaychat.groupchat;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.selritra.platform.android.firebase.messaging.FcmMessagingService;
import com.sendbird.android.ChatServer;
import com.sendbird.calls.CallServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Test helper for the care team jobs: a patient signs in through the app's screens against the stub
 * server, and the care team chat is opened from the home screen's care team icon.
 */
public final class CareTeam {
    /** The home screen the patient reached. */
    public static HomeActivity home;
    /** The chat screen's intent, as the icon asked for it. */
    private static Intent opened;

    private CareTeam() {
    }

    /** Starts the app, registers and signs in a patient, and opens home as the PIN screen asks. */
    public static void signIn() throws Exception {
        ChatServer.reset();
        ChatServer.setReachable(true);
        CallServer.reset();
        Screens.signInWithNewPin();
        home = (HomeActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /** Taps the home screen's care team icon and gives the chat screen the app opens: "intro" or "chat". */
    public static String tapCareTeamIcon() throws Exception {
        home.findViewById(R.id.chat_imageview).performClick();
        opened = Screens.opened(ChatActivity.class);
        return opened.getBooleanExtra(ChatActivity.SHOULD_SHOW_INTRO_SCREEN, false) ? "intro" : "chat";
    }

    /** Opens the conversation from the care team icon. */
    public static ChatActivity openChat() throws Exception {
        assertTrue(tapCareTeamIcon().equals("chat"));
        return start();
    }

    /** Starts the chat screen the last tap asked for. */
    public static ChatActivity start() throws Exception {
        return (ChatActivity) Screens.start(opened);
    }

    /** Hands the app's messaging service a new push token, as the messaging service does. */
    public static void newPushToken(String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FcmMessagingService.class)
                .setAction(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", token);
        Robolectric.buildService(FcmMessagingService.class, intent).create().startCommand(0, 1);
    }

    /** Hands the app's messaging service a push, as the messaging service does. */
    public static void push(java.util.Map<String, String> data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FcmMessagingService.class);
        data.forEach(intent::putExtra);
        Robolectric.buildService(FcmMessagingService.class, intent).create().startCommand(0, 1);
    }

    /** The channel's url, once the patient has been connected to it. */
    public static String channelUrl() {
        return SendBirdConnectionManager.getInstance().GetGroupChannel().getUrl();
    }

    public static void waitFor(BooleanSupplier condition) throws Exception {
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            Screens.idle(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Whether a text is on screen under the view. */
    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The shown view with the text under the view, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
