// Stand-in for the chat SDK (com.sendbird.android): a file message whose bytes ChatServer keeps under a file URL.
package com.sendbird.android;

/**
 * The url starts empty and the constructor leaves it so; requestId and requestState come from
 * BaseMessage.
 */
public class FileMessage extends BaseMessage {
    String url = "";
    String name;
    String type;
    int size;

    FileMessage(String channelUrl, String name, String type, int size, Sender sender) {
        this.channelUrl = channelUrl;
        this.name = name;
        this.type = type;
        this.size = size;
        this.sender = sender;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getSize() {
        return size;
    }

    public String getRequestId() {
        return requestId;
    }

    public UserMessage.RequestState getRequestState() {
        return requestState;
    }

    @Override
    BaseChannel.MessageTypeFilter type() {
        return BaseChannel.MessageTypeFilter.FILE;
    }
}
