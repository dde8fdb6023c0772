// Stand-in for the calling SDK's public API (com.sendbird.calls.handler): the answer to a dial.
package com.sendbird.calls.handler;

import com.sendbird.calls.DirectCall;
import com.sendbird.calls.SendBirdException;

public interface DialHandler {
    void onResult(DirectCall call, SendBirdException e);
}
