package com.selritra.platform.android.ui.twowaychat.groupchat;

import android.view.View;
import android.widget.EditText;

import com.selritra.platform.android.R;
import com.sendbird.android.ChatServer;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The first tap makes the group with the care team and shows the intro; the next opens the chat with its history. */
    @Test
    public void openTheCareTeamChatAndSeeItsHistory() throws Exception {
        CareTeam.signIn();
        assertEquals("intro", CareTeam.tapCareTeamIcon());
        ChatServer.postUserMessage(CareTeam.channelUrl(), "501", "Welcome to your care team");
        View screen = CareTeam.openChat().getWindow().getDecorView();
        CareTeam.waitFor(() -> CareTeam.shows(screen, "Welcome to your care team"));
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
}
