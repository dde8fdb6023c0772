// Stand-in for the calling SDK's public API (com.sendbird.calls): how a call ended.
package com.sendbird.calls;

public enum DirectCallEndResult {
    NONE, NO_ANSWER, CANCELED, DECLINED, COMPLETED, TIMED_OUT, CONNECTION_LOST, UNKNOWN, DIAL_FAILED, ACCEPT_FAILED, OTHER_DEVICE_ACCEPTED
}
