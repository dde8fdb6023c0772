package com.sendbird.syncmanager.handler;

import com.sendbird.android.SendBirdException;

/**
 * Told once a fetch has finished, with whether more messages lie in its direction.
 */
public interface FetchCompletionHandler {
    void onCompleted(boolean hasMore, SendBirdException e);
}
