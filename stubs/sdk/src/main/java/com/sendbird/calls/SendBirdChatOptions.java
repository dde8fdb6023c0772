// Stand-in for the calling SDK's public API (com.sendbird.calls): the chat channel a call belongs to.
package com.sendbird.calls;

public class SendBirdChatOptions {
    private String channelUrl;

    public SendBirdChatOptions setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
        return this;
    }

    public String getChannelUrl() {
        return channelUrl;
    }
}
