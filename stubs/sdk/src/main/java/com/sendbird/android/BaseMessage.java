// Stand-in for the chat SDK (com.sendbird.android): a message of a channel, as stored by ChatServer.
package com.sendbird.android;

import java.io.Serializable;

/**
 * Fields are package-private so the stub's own classes fill them. serialize and
 * buildFromSerializedData use Java serialization, and buildFromSerializedData gives null unless
 * the bytes hold a BaseMessage.
 */
public abstract class BaseMessage implements Serializable {
    long messageId;
    String channelUrl;
    long createdAt;
    long updatedAt;
    String data = "";
    String customType = "";
    Sender sender;
    String requestId = "";
    UserMessage.RequestState requestState = UserMessage.RequestState.NONE;

    public long getMessageId() {
        return messageId;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getData() {
        return data;
    }

    public String getCustomType() {
        return customType;
    }

    public Sender getSender() {
        return sender;
    }

    public byte[] serialize() {
        return Serialization.toBytes(this);
    }

    public static BaseMessage buildFromSerializedData(byte[] data) {
        Object object = Serialization.fromBytes(data);
        return object instanceof BaseMessage ? (BaseMessage) object : null;
    }

    /** A type name for the message type filter of queries. */
    abstract BaseChannel.MessageTypeFilter type();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + messageId + ", channel=" + channelUrl + ", createdAt=" + createdAt + "}";
    }
}
