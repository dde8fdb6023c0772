// Stand-in for the calling SDK's public API (com.sendbird.calls): where call audio plays.
package com.sendbird.calls;

public enum AudioDevice { EARPIECE, SPEAKERPHONE, WIRED_HEADSET, BLUETOOTH }
