/*
 * The video form of CallActivity: it supplies the layout, finds the two SendBirdVideoView surfaces
 * and the camera buttons, and starts the call. The state it works on lives in the base class
 * fields directCall, calleeIdToDial, isCallStarted, mDoLocalVideoStart and controller. The buttons
 * report to the controller, while the OnVideoOnOffClick and OnCameraSwitchClick overrides act on
 * the live call and do nothing while there is none.
 */
package com.selritra.platform.android.ui.call;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.selritra.platform.android.R;
import com.sendbird.calls.AcceptParams;
import com.sendbird.calls.CallOptions;
import com.sendbird.calls.DialParams;
import com.sendbird.calls.DirectCall;
import com.sendbird.calls.SendBirdCall;
import com.sendbird.calls.SendBirdVideoView;

/**
 * The video call screen: the remote video fills it and the local video sits in a corner. It
 * accepts a ringing call, or dials the callee it was started with, and lets the camera be turned
 * off and switched.
 */
public class VideoCallActivity extends CallActivity {
    private SendBirdVideoView localVideoView;
    private SendBirdVideoView remoteVideoView;
    private ImageView videoOffButton;
    private ImageView cameraSwitchButton;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_video_call;
    }

    @Override
    protected void initViews() {
        super.initViews();
        localVideoView = findViewById(R.id.video_view_fullscreen_local);
        remoteVideoView = findViewById(R.id.video_view_fullscreen_remote);
        videoOffButton = findViewById(R.id.image_view_video_off);
        cameraSwitchButton = findViewById(R.id.image_view_camera_switch);
    }

    @Override
    protected void setViews() {
        super.setViews();
        videoOffButton.setOnClickListener(view -> controller.OnVideoOnOffClick());
        cameraSwitchButton.setOnClickListener(view -> controller.OnCameraSwitchClick());
        // When the screen opens to accept, the ringing call already exists, so its video views are
        // attached now and the video button follows its current local video state. When dialing,
        // directCall is still null here, and the views reach the call through the CallOptions in
        // startCall instead.
        if (directCall != null) {
            controller.SetIsVideoEnabled(directCall.isLocalVideoEnabled());
            directCall.setLocalVideoView(localVideoView);
            directCall.setRemoteVideoView(remoteVideoView);
        }
    }

    /**
     * Accepts the ringing call, or dials when the screen was opened to call someone.
     */
    @Override
    protected void startCall() {
        // Accepting and dialing share these options: local video starts only if mDoLocalVideoStart
        // is set, and audio follows the controller's current setting.
        CallOptions callOptions = new CallOptions()
                .setVideoEnabled(mDoLocalVideoStart)
                .setAudioEnabled(controller.IsAudioEnabled())
                .setLocalVideoView(localVideoView)
                .setRemoteVideoView(remoteVideoView);
        // An existing directCall means an incoming call to accept, and a callee id means an
        // outgoing call; with neither, nothing is started.
        if (directCall != null) {
            Log.i("DiabetesApplication", "[VideoCallActivity] accept()");
            directCall.accept(new AcceptParams().setCallOptions(callOptions));
            isCallStarted = true;
        } else if (calleeIdToDial != null) {
            Log.i("DiabetesApplication", "[VideoCallActivity] dial()");
            // The dial completes asynchronously. On error the screen closes with the error
            // message; on success the call is stored, marked started and given the base class
            // listener, which can only be attached once the call object exists.
            SendBirdCall.dial(new DialParams(calleeIdToDial).setVideoCall(true).setCallOptions(callOptions), (call, e) -> {
                if (e != null) {
                    finishWithEnding(e.getMessage());
                    return;
                }
                directCall = call;
                isCallStarted = true;
                setListener(call);
            });
        }
    }

    /**
     * The button shows as selected while video is off; INVISIBLE hides the local view but keeps
     * its layout space.
     */
    public void setLocalVideoSettings(DirectCall call) {
        boolean enabled = call.isLocalVideoEnabled();
        videoOffButton.setSelected(!enabled);
        localVideoView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void OnVideoOnOffClick(boolean isVideoOn) {
        // Ignored until a call exists, for example while a dial is still pending.
        if (directCall == null) return;
        if (isVideoOn) {
            directCall.startVideo();
        } else {
            directCall.stopVideo();
        }
    }

    @Override
    public void OnCameraSwitchClick() {
        if (directCall != null) {
            // A failed switch is only logged; the call goes on with the current camera.
            directCall.switchCamera(e -> {
                if (e != null) Log.e("VideoCallActivity", "switchCamera: " + e.getMessage());
            });
        }
    }

    @Override
    public String GetClassName() {
        return "VideoCallActivity";
    }
}
