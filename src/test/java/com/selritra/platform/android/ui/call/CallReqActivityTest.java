/*
 * Robolectric tests of the chat's video call button for a signed-in patient. With camera and
 * microphone granted, the button opens a notice for result; its result is fed back to the chat by
 * hand, and then the call request screen is filled in and submitted. Without those permissions,
 * the chat asks for both, and the test answers the request as refused. Both tests wait for the
 * latest dialog to show the chat's text, and stopServer stops the stub server after each test.
 */
package com.selritra.platform.android.ui.call;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.twowaychat.groupchat.CareTeam;
import com.selritra.platform.android.ui.twowaychat.groupchat.ChatActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


@RunWith(RobolectricTestRunner.class)
public class CallReqActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * From the chat's video call button, past the camera and microphone notice, a call request with a day and a
     * description is sent to the portal, which confirms it.
     */
    @Test
    public void requestACall() throws Exception {
        CareTeam.signIn();
        // Both permissions are granted up front, so the button skips the runtime request that the
        // second test answers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CareTeam.tapCareTeamIcon();
        ChatActivity chat = CareTeam.openChat();
        View videoCall = chat.findViewById(R.id.group_chat_video_call_button);
        // The button is tapped only once it is shown and enabled.
        CareTeam.waitFor(() -> videoCall.getVisibility() == View.VISIBLE && videoCall.isEnabled());
        videoCall.performClick();
        // The button starts the notice for a result. Robolectric records that start instead of
        // launching the activity, so the notice is started here from the recorded intent.
        ShadowActivity.IntentForResult notice = shadowOf(chat).getNextStartedActivityForResult();
        Activity permission = Screens.start(notice.intent);
        // the notice goes on past its heading to what the care team helps with
        assertTrue(((TextView) permission.findViewById(R.id.subtvTitle)).getText().toString().contains("with:\n"));
        permission.findViewById(R.id.btnContinue).performClick();
        // Robolectric does not pass results between activities on its own, so the notice's result
        // code and intent are delivered to the chat here.
        shadowOf(chat).receiveResult(notice.intent, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        CallReqActivity request = Screens.next(CallReqActivity.class);
        ((CheckBox) ((LinearLayout) request.findViewById(R.id.llDays)).getChildAt(0).findViewById(R.id.label)).setChecked(true);
        ((EditText) request.findViewById(R.id.etDescription)).setText("My readings are high after dinner");
        ((NavigationBar) request.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // The confirmation text is read from the app's string resource rather than written as a
        // literal.
        String confirmation = request.getString(R.string.video_call_request_submitted);
        CareTeam.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && CareTeam.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), confirmation));
    }

    /**
     * The chat's video call button asks for the camera and microphone; refused, the chat says that a video call needs
     * them and where to allow them.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void refusedCameraAndMicrophoneAreAskedForTheCall() throws Exception {
        CareTeam.signIn();
        CareTeam.tapCareTeamIcon();
        ChatActivity chat = CareTeam.openChat();
        View videoCall = chat.findViewById(R.id.group_chat_video_call_button);
        CareTeam.waitFor(() -> videoCall.getVisibility() == View.VISIBLE && videoCall.isEnabled());
        videoCall.performClick();
        // No system dialog appears under Robolectric; the shadow records the request so that its
        // code and permissions can be answered.
        ShadowActivity.PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        // Microphone first, then camera, in one request.
        assertEquals("[android.permission.RECORD_AUDIO, android.permission.CAMERA]", java.util.Arrays.toString(asked.requestedPermissions));
        // One PERMISSION_DENIED for each requested permission, so the array matches the request's
        // length.
        int[] refused = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(refused, android.content.pm.PackageManager.PERMISSION_DENIED);
        // Delivered straight to the chat's callback, as the system would do after the user refuses
        // both.
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        String message = "To make a video call with your care team, allow access to your camera and microphone in Settings.";
        CareTeam.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && CareTeam.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message));
        // This test runs in native graphics mode, in which the refusal dialog is saved as a
        // screenshot.
        Screens.shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "video-call-permission-refused");
    }
}
