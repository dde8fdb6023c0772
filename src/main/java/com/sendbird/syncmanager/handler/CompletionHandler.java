package com.sendbird.syncmanager.handler;

import com.sendbird.android.SendBirdException;

/**
 * Told once an operation has finished; e is null on success.
 */
public interface CompletionHandler {
    void onCompleted(SendBirdException e);
}
