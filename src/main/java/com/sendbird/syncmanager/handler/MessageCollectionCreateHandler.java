package com.sendbird.syncmanager.handler;

import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.MessageCollection;

/**
 * Receives the collection made by MessageCollection.create, or the error.
 */
public interface MessageCollectionCreateHandler {
    void onResult(MessageCollection collection, SendBirdException e);
}
