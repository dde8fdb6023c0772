// Stand-in for the calling SDK's public API (com.sendbird.calls): the record of a finished call.
package com.sendbird.calls;

/**
 * Reads every value from the wrapped DirectCall when asked, so later changes to that call show
 * here.
 */
public class DirectCallLog {
    private final DirectCall call;

    DirectCallLog(DirectCall call) {
        this.call = call;
    }

    public String getCallId() {
        return call.getCallId();
    }

    public DirectCallUser getCaller() {
        return call.getCaller();
    }

    public DirectCallUser getCallee() {
        return call.getCallee();
    }

    public boolean isVideoCall() {
        return call.isVideoCall();
    }

    public long getStartedAt() {
        return call.startedAt;
    }

    public long getEndedAt() {
        return call.endedAt;
    }

    public long getDuration() {
        return call.getDuration();
    }

    public DirectCallEndResult getEndResult() {
        return call.getEndResult();
    }
}
