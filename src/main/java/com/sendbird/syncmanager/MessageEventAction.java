package com.sendbird.syncmanager;

/**
 * What happened to the messages of a collection event.
 */
public enum MessageEventAction {
    INSERT,
    UPDATE,
    REMOVE,
    CLEAR
}
