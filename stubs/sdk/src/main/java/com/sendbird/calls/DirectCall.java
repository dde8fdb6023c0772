// Stand-in for the calling SDK's public API (com.sendbird.calls): one call as this device sees it.
// Its state lives in CallServer; media (microphone, camera, video) is a device's work and is only
// recorded as switched on or off.
package com.sendbird.calls;

import com.sendbird.calls.handler.CompletionHandler;
import com.sendbird.calls.handler.DirectCallListener;

import java.util.HashSet;
import java.util.Set;

public class DirectCall {
    final CallServer.Call record;
    final String myUserId;
    long startedAt;
    long endedAt;
    private DirectCallListener listener;
    private SendBirdVideoView localVideoView;
    private SendBirdVideoView remoteVideoView;

    DirectCall(CallServer.Call record, String myUserId) {
        this.record = record;
        this.myUserId = myUserId;
        this.startedAt = record.startedAt;
    }

    public void setListener(DirectCallListener listener) {
        this.listener = listener;
    }

    DirectCallListener getListener() {
        return listener;
    }

    public String getCallId() {
        return record.callId;
    }

    public boolean isVideoCall() {
        return record.video;
    }

    public DirectCallUserRole getMyRole() {
        return record.caller.userId.equals(myUserId) ? DirectCallUserRole.CALLER : DirectCallUserRole.CALLEE;
    }

    public DirectCallUser getCaller() {
        return new DirectCallUser(record.caller, DirectCallUserRole.CALLER);
    }

    public DirectCallUser getCallee() {
        return new DirectCallUser(record.callee, DirectCallUserRole.CALLEE);
    }

    public DirectCallUser getRemoteUser() {
        return getMyRole() == DirectCallUserRole.CALLER ? getCallee() : getCaller();
    }

    public DirectCallUser getLocalUser() {
        return getMyRole() == DirectCallUserRole.CALLER ? getCaller() : getCallee();
    }

    private String remoteUserId() {
        return getRemoteUser().getUserId();
    }

    public boolean isLocalAudioEnabled() {
        return !Boolean.FALSE.equals(record.audio.get(myUserId));
    }

    public boolean isRemoteAudioEnabled() {
        return !Boolean.FALSE.equals(record.audio.get(remoteUserId()));
    }

    public boolean isLocalVideoEnabled() {
        return record.video && !Boolean.FALSE.equals(record.videoOn.get(myUserId));
    }

    public boolean isRemoteVideoEnabled() {
        return record.video && !Boolean.FALSE.equals(record.videoOn.get(remoteUserId()));
    }

    public void muteMicrophone() {
        CallServer.setAudio(record.callId, myUserId, false);
    }

    public void unmuteMicrophone() {
        CallServer.setAudio(record.callId, myUserId, true);
    }

    public void startVideo() {
        CallServer.setVideo(record.callId, myUserId, true);
        SendBirdCall.onChanged(record.callId, l -> l.onLocalVideoSettingsChanged(this));
    }

    public void stopVideo() {
        CallServer.setVideo(record.callId, myUserId, false);
        SendBirdCall.onChanged(record.callId, l -> l.onLocalVideoSettingsChanged(this));
    }

    /**
     * This stub reports success without touching any camera, unlike the calling SDK, which
     * switches between the device's front and back cameras.
     */
    public void switchCamera(CompletionHandler handler) {
        SendBirdCall.runOnUIThread(() -> { if (handler != null) handler.onResult(null); });
    }

    /**
     * Both view setters only keep the view in this stub, and nothing is drawn into it; the calling
     * SDK renders the local camera and the remote party's video into these views.
     */
    public void setLocalVideoView(SendBirdVideoView view) {
        localVideoView = view;
    }

    public void setRemoteVideoView(SendBirdVideoView view) {
        remoteVideoView = view;
    }

    /**
     * This stub fixes the device by call type, speakerphone for video and earpiece otherwise; the
     * calling SDK reports the device that is actually playing call audio.
     */
    public AudioDevice getCurrentAudioDevice() {
        return record.video ? AudioDevice.SPEAKERPHONE : AudioDevice.EARPIECE;
    }

    /**
     * This stub always returns these two, even when a wired headset or Bluetooth device is
     * connected.
     */
    public Set<AudioDevice> getAvailableAudioDevices() {
        return new HashSet<>(java.util.Arrays.asList(AudioDevice.EARPIECE, AudioDevice.SPEAKERPHONE));
    }

    /** Answers a ringing call; both sides are connected once the service has it. */
    public void accept(AcceptParams params) {
        CallOptions options = params == null ? new CallOptions() : params.callOptions;
        CallServer.setAudio(record.callId, myUserId, options.audioEnabled);
        CallServer.setVideo(record.callId, myUserId, options.videoEnabled);
        if (options.localVideoView != null) localVideoView = options.localVideoView;
        if (options.remoteVideoView != null) remoteVideoView = options.remoteVideoView;
        try {
            CallServer.acceptOnDevice(record.callId, myUserId);
            SendBirdCall.onChanged(record.callId, l -> l.onConnected(this));
        } catch (SendBirdException e) {
            if (CallServer.finish(record, myUserId)) {
                record.endResult = DirectCallEndResult.ACCEPT_FAILED;
                SendBirdCall.onChanged(record.callId, l -> l.onEnded(this));
            }
        }
    }

    /** Hangs up, declines or cancels, whichever the call's state makes it. */
    public void end() {
        if (CallServer.finish(record, myUserId)) {
            SendBirdCall.onChanged(record.callId, l -> l.onEnded(this));
        }
    }

    public boolean isEnded() {
        return record.state == CallServer.State.ENDED;
    }

    public DirectCallEndResult getEndResult() {
        return record.endResult;
    }

    public long getDuration() {
        if (record.connectedAt == 0) return 0;
        long end = record.endedAt == 0 ? System.currentTimeMillis() : record.endedAt;
        return end - record.connectedAt;
    }

    public DirectCallLog getCallLog() {
        endedAt = record.endedAt;
        return new DirectCallLog(this);
    }

}
