// Stand-in for the calling SDK's public API (com.sendbird.calls): how a ringing call is accepted.
package com.sendbird.calls;

public class AcceptParams {
    CallOptions callOptions = new CallOptions();

    public AcceptParams setCallOptions(CallOptions callOptions) {
        this.callOptions = callOptions;
        return this;
    }
}
