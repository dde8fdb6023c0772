// Stand-in for the chat SDK (com.sendbird.android): a message from the service itself, with no sender.
package com.sendbird.android;

public class AdminMessage extends BaseMessage {
    String message;

    AdminMessage(String channelUrl, String message) {
        this.channelUrl = channelUrl;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    BaseChannel.MessageTypeFilter type() {
        return BaseChannel.MessageTypeFilter.ADMIN;
    }
}
