/*
 * Callback base that a MessageCollection reports to. Message changes arrive as a general event, as
 * separate succeeded, pending and failed events each with an action, and as single new messages.
 * Every call passes the collection, so one handler can serve several collections.
 */
package com.sendbird.syncmanager.handler;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.syncmanager.FailedMessageEventActionReason;
import com.sendbird.syncmanager.MessageCollection;
import com.sendbird.syncmanager.MessageEventAction;

import java.util.List;

/**
 * Receives the events of a MessageCollection. The channel events do nothing unless overridden.
 */
public abstract class MessageCollectionHandler {
    public abstract void onMessageEvent(MessageCollection collection, List<BaseMessage> messages, MessageEventAction action);

    public abstract void onSucceededMessageEvent(MessageCollection collection, List<BaseMessage> messages, MessageEventAction action);

    public abstract void onPendingMessageEvent(MessageCollection collection, List<BaseMessage> messages, MessageEventAction action);

    /**
     * Only the failed-message callback also carries a reason alongside the action.
     */
    public abstract void onFailedMessageEvent(MessageCollection collection, List<BaseMessage> messages, MessageEventAction action, FailedMessageEventActionReason reason);

    public abstract void onNewMessage(MessageCollection collection, BaseMessage message);

    public void onChannelUpdated(MessageCollection collection, GroupChannel channel) {
    }

    public void onChannelRemoved(MessageCollection collection, GroupChannel channel) {
    }
}
