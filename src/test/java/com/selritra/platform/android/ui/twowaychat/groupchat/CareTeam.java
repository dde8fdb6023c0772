package com.selritra.platform.android.ui.twowaychat.groupchat;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.views.listeners.SendBirdNavigationListener;
import com.selritra.platform.android.ui.Screens;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.selritra.platform.android.firebase.messaging.FcmMessagingService;
import com.sendbird.android.ChatServer;
import com.sendbird.calls.CallServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Test helper for the care team jobs: a patient signs in through the app's screens against the stub
 * server, and the care team chat is opened as the care team icon opens it.
 */
public final class CareTeam {
    /** The screens the connection manager asked for, as the home screen would open them. */
    public static final List<String> navigations = new ArrayList<>();

    private CareTeam() {
    }

    /** Starts the app, registers and signs in a patient. */
    public static void signIn() throws Exception {
        ChatServer.reset();
        ChatServer.setReachable(true);
        CallServer.reset();
        navigations.clear();
        Screens.signIn("Secret123");
        // Signed in once the portal's access token is kept.
        waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO()
                .ReadAccessToken() != null);
        SendBirdConnectionManager.getInstance().setListener(new SendBirdNavigationListener() {
            public void ShowProgressOverLay(String message) { }
            public void HideProgressOverLay() { }
            public void ShowNetworkErrorDialog(IDialogAttributes attributes) { }
            public void NavigateToCareIntroView(int chatType) { navigations.add("intro"); }
            public void NavigateToSendBirdConversationView() { navigations.add("chat"); }
        }, false);
    }

    /** Taps the care team icon and waits for the screen the app asks for. */
    public static String tapCareTeamIcon() throws Exception {
        int before = navigations.size();
        SendBirdConnectionManager.getInstance().CareTeamIconClicked();
        waitFor(() -> navigations.size() > before);
        return navigations.get(navigations.size() - 1);
    }

    /** Opens the conversation, as BaseActivity does when told to. */
    public static ChatActivity openChat() throws Exception {
        assertTrue(tapCareTeamIcon().equals("chat"));
        return (ChatActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class));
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
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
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
