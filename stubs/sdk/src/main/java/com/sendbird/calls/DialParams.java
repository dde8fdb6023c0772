// Stand-in for the calling SDK's public API (com.sendbird.calls): whom to call, and how.
package com.sendbird.calls;

public class DialParams {
    final String calleeId;
    boolean videoCall;
    CallOptions callOptions = new CallOptions();

    public DialParams(String calleeId) {
        this.calleeId = calleeId;
    }

    public DialParams setVideoCall(boolean videoCall) {
        this.videoCall = videoCall;
        return this;
    }

    public DialParams setCallOptions(CallOptions callOptions) {
        this.callOptions = callOptions;
        return this;
    }
}
