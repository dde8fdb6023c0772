// Stand-in for the calling SDK's public API (com.sendbird.calls.handler): told when a request is done.
package com.sendbird.calls.handler;

import com.sendbird.calls.SendBirdException;

public interface CompletionHandler {
    void onResult(SendBirdException e);
}
