// Stand-in for the chat SDK (com.sendbird.android): pages through the current user's group channels held by ChatServer.
package com.sendbird.android;

import java.io.Serializable;
import java.util.List;

public class GroupChannelListQuery implements Serializable {
    public enum Order { CHRONOLOGICAL, LATEST_LAST_MESSAGE, CHANNEL_NAME_ALPHABETICAL, METADATA_VALUE_ALPHABETICAL }

    public enum HiddenChannelFilter { UNHIDDEN, HIDDEN, HIDDEN_ALLOW_AUTO_UNHIDE, HIDDEN_PREVENT_AUTO_UNHIDE, ALL }

    public enum MemberStateFilter { ALL, JOINED, INVITED }

    public enum SuperChannelFilter { ALL, SUPER_CHANNEL_ONLY, NONSUPER_CHANNEL_ONLY }

    public enum PublicChannelFilter { ALL, PUBLIC, PRIVATE }

    public enum UnreadChannelFilter { ALL, UNREAD_MESSAGE }

    public interface GroupChannelListQueryResultHandler {
        void onResult(List<GroupChannel> list, SendBirdException e);
    }

    int limit = 20;
    boolean includeEmpty = false;
    List<String> customTypesFilter;
    Order order = Order.LATEST_LAST_MESSAGE;
    List<String> channelUrlsFilter;
    String nicknameContainsFilter;
    String metaDataOrderKeyFilter;
    HiddenChannelFilter hiddenChannelFilter = HiddenChannelFilter.UNHIDDEN;
    MemberStateFilter memberStateFilter = MemberStateFilter.ALL;
    SuperChannelFilter superChannelFilter = SuperChannelFilter.ALL;
    PublicChannelFilter publicChannelFilter = PublicChannelFilter.ALL;
    UnreadChannelFilter unreadChannelFilter = UnreadChannelFilter.ALL;
    int offset;
    boolean hasNext = true;

    GroupChannelListQuery() {
    }

    public void setLimit(int limit) { this.limit = limit; }
    public boolean isIncludeEmpty() { return includeEmpty; }
    public void setIncludeEmpty(boolean includeEmpty) { this.includeEmpty = includeEmpty; }
    public List<String> getCustomTypesFilter() { return customTypesFilter; }
    public void setCustomTypesFilter(List<String> customTypes) { this.customTypesFilter = customTypes; }
    public Order getOrder() { return order; }
    public void setOrder(Order order) { this.order = order; }
    public List<String> getChannelUrlsFilter() { return channelUrlsFilter; }
    public void setChannelUrlsFilter(List<String> channelUrls) { this.channelUrlsFilter = channelUrls; }
    public void setNicknameContainsFilter(String nickname) { this.nicknameContainsFilter = nickname; }
    public void setMetaDataOrderKeyFilter(String key) { this.metaDataOrderKeyFilter = key; }
    public void setHiddenChannelFilter(HiddenChannelFilter filter) { this.hiddenChannelFilter = filter; }
    public void setMemberStateFilter(MemberStateFilter filter) { this.memberStateFilter = filter; }
    public void setSuperChannelFilter(SuperChannelFilter filter) { this.superChannelFilter = filter; }
    public void setPublicChannelFilter(PublicChannelFilter filter) { this.publicChannelFilter = filter; }
    public void setUnreadChannelFilter(UnreadChannelFilter filter) { this.unreadChannelFilter = filter; }

    public boolean hasNext() {
        return hasNext;
    }

    public void next(final GroupChannelListQueryResultHandler handler) {
        SendBird.request(() -> {
            try {
                List<GroupChannel> page = ChatServer.listChannels(SendBird.requireConnection(), this, offset, limit);
                // offset and hasNext are already updated by the time next returns, because
                // SendBird.request runs this work at once. The handler only sees the page later,
                // on the main thread.
                offset += page.size();
                hasNext = page.size() >= limit;
                SendBird.runOnUiThread(() -> handler.onResult(page, null));
            } catch (SendBirdException e) {
                SendBird.runOnUiThread(() -> handler.onResult(null, e));
            }
        });
    }

    public byte[] serialize() {
        return Serialization.toBytes(this);
    }

    public static GroupChannelListQuery buildFromSerializedData(byte[] data) {
        Object object = Serialization.fromBytes(data);
        return object instanceof GroupChannelListQuery ? (GroupChannelListQuery) object : null;
    }
}
