/*
 * Robolectric test of an incoming care team video call. After sign-in, granted permissions and a
 * push token, the calls SDK's CallServer dials the patient, the call screen opens and a
 * notification names the caller. The test then accepts, watches a remote mute and hangs up. The
 * call's state is read back from CallServer by the id that dial returns, and stopServer stops the
 * stub server afterwards.
 */
package com.selritra.platform.android.ui.call;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.view.View;
import android.widget.TextView;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.twowaychat.groupchat.CareTeam;
import com.sendbird.android.SendBird;
import com.sendbird.calls.CallServer;
import com.sendbird.calls.SendBirdCall;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoCallActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * The care team's call rings on the patient's device under its caller's name, is accepted, connects, tells when the
     * caller mutes, and ends when the patient hangs up.
     */
    @Test
    public void anIncomingCallRingsAndIsAcceptedAndEnded() throws Exception {
        CareTeam.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CareTeam.tapCareTeamIcon();
        // A new push token is registered between two taps on the care team icon, and the wait that
        // follows needs the calls SDK's current user to be set before anything is dialled.
        CareTeam.newPushToken("device-token-1");
        CareTeam.tapCareTeamIcon();
        CareTeam.waitFor(() -> SendBirdCall.getCurrentUser() != null);

        // The call screen binds the call service, as Android would hand it over.
        CallService service = Robolectric.buildService(CallService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CallService.class), service.onBind(null));
        // Caller 501 is the one whose audio is turned off below; the returned id is used to read
        // the call's state.
        String callId = CallServer.dial("501", SendBird.getCurrentUser().getUserId(), true);
        VideoCallActivity call = Screens.next(VideoCallActivity.class);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        CareTeam.waitFor(() -> shadowOf(notifications).getAllNotifications().size() > 0);
        // The first notification's title carries the caller's name.
        assertEquals("Maria Lopez", shadowOf(notifications).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        call.findViewById(R.id.image_view_accept).performClick();
        // Accepting counts as done once the server reports the call connected and the end button
        // is showing.
        CareTeam.waitFor(() -> CallServer.getState(callId) == CallServer.State.CONNECTED
                && call.findViewById(R.id.image_view_end).getVisibility() == View.VISIBLE);
        CallServer.setAudioEnabled(callId, "501", false);
        TextView muted = call.findViewById(R.id.tvRemoteMute);
        CareTeam.waitFor(() -> muted.getVisibility() == View.VISIBLE);
        assertEquals("Maria Lopez muted this call", muted.getText().toString());

        call.findViewById(R.id.image_view_end).performClick();
        CareTeam.waitFor(() -> call.isFinishing());
        // Hanging up from the patient's side leaves the call ended on the server as well.
        assertEquals(CallServer.State.ENDED, CallServer.getState(callId));
    }
}
