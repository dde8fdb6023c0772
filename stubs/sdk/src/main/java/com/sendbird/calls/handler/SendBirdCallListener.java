// Stand-in for the calling SDK's public API (com.sendbird.calls.handler): told when a call rings here.
package com.sendbird.calls.handler;

import com.sendbird.calls.DirectCall;

public abstract class SendBirdCallListener {
    public abstract void onRinging(DirectCall call);
}
