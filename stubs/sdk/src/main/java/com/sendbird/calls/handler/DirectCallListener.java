// Stand-in for the calling SDK's public API (com.sendbird.calls.handler): the events of one call.
package com.sendbird.calls.handler;

import com.sendbird.calls.AudioDevice;
import com.sendbird.calls.DirectCall;

import java.util.Set;

/**
 * Sendbird's listener has more hooks than this stub's, such as onCustomItemsUpdated.
 */
public abstract class DirectCallListener {
    public abstract void onConnected(DirectCall call);

    public abstract void onEnded(DirectCall call);

    public void onEstablished(DirectCall call) { }
    public void onReconnecting(DirectCall call) { }
    public void onReconnected(DirectCall call) { }
    public void onRemoteAudioSettingsChanged(DirectCall call) { }
    public void onRemoteVideoSettingsChanged(DirectCall call) { }
    public void onLocalVideoSettingsChanged(DirectCall call) { }
    public void onAudioDeviceChanged(DirectCall call, AudioDevice currentAudioDevice, Set<AudioDevice> availableAudioDevices) { }
}
