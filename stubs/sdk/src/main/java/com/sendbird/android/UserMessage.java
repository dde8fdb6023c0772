// Stand-in for the chat SDK (com.sendbird.android): a text message, pending until ChatServer answers.
package com.sendbird.android;

/**
 * Exposes the request id and state that BaseMessage keeps, NONE by default.
 */
public class UserMessage extends BaseMessage {
    public enum RequestState { NONE, PENDING, FAILED, SUCCEEDED }

    String message;

    UserMessage(String channelUrl, String message, Sender sender) {
        this.channelUrl = channelUrl;
        this.message = message;
        this.sender = sender;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    public RequestState getRequestState() {
        return requestState;
    }

    @Override
    BaseChannel.MessageTypeFilter type() {
        return BaseChannel.MessageTypeFilter.USER;
    }
}
