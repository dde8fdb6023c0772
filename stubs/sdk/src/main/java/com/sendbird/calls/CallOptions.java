// Stand-in for the calling SDK's public API (com.sendbird.calls): the media a call starts with.
package com.sendbird.calls;

/**
 * Audio and video start enabled; each setter returns this for chaining.
 */
public class CallOptions {
    boolean audioEnabled = true;
    boolean videoEnabled = true;
    SendBirdVideoView localVideoView;
    SendBirdVideoView remoteVideoView;

    public CallOptions setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
        return this;
    }

    public CallOptions setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
        return this;
    }

    public CallOptions setLocalVideoView(SendBirdVideoView view) {
        localVideoView = view;
        return this;
    }

    public CallOptions setRemoteVideoView(SendBirdVideoView view) {
        remoteVideoView = view;
        return this;
    }
}
