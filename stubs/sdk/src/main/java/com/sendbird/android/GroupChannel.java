// Stand-in for the chat SDK (com.sendbird.android): a group channel with members, read state and typing, kept by ChatServer.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupChannel extends BaseChannel {
    public interface GroupChannelGetHandler {
        void onResult(GroupChannel groupChannel, SendBirdException e);
    }

    public interface GroupChannelCreateHandler {
        void onResult(GroupChannel groupChannel, SendBirdException e);
    }

    public interface GroupChannelUpdateHandler {
        void onResult(GroupChannel groupChannel, SendBirdException e);
    }

    public interface GroupChannelInviteHandler {
        void onResult(SendBirdException e);
    }

    public interface GroupChannelRefreshHandler {
        void onResult(SendBirdException e);
    }

    final List<Member> members = new ArrayList<>();
    final Map<String, Long> readAt = new HashMap<>();
    final Set<String> typing = new LinkedHashSet<>();
    boolean distinct;
    long messageOffsetTimestamp;
    int unreadMessageCount;
    BaseMessage lastMessage;

    public List<Member> getMembers() {
        return new ArrayList<>(members);
    }

    public int getMemberCount() {
        return members.size();
    }

    public boolean isDistinct() {
        return distinct;
    }

    public long getMessageOffsetTimestamp() {
        return messageOffsetTimestamp;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public BaseMessage getLastMessage() {
        return lastMessage;
    }

    public boolean isTyping() {
        return !getTypingMembers().isEmpty();
    }

    /** The members other than the current user who are typing. */
    public List<Member> getTypingMembers() {
        List<Member> result = new ArrayList<>();
        User me = SendBird.getCurrentUser();
        for (Member member : members) {
            if (typing.contains(member.userId) && (me == null || !me.userId.equals(member.userId))) result.add(member);
        }
        return result;
    }

    /** How many members other than the sender have not read up to the message. */
    public int getReadReceipt(BaseMessage message) {
        int unread = 0;
        for (Member member : members) {
            if (message.sender != null && member.userId.equals(message.sender.userId)) continue;
            Long read = readAt.get(member.userId);
            if (read == null || read < message.createdAt) unread++;
        }
        return unread;
    }

    public void markAsRead() {
        try {
            ChatServer.markAsRead(SendBird.requireConnection(), url);
        } catch (SendBirdException ignored) {
        }
    }

    public void startTyping() {
        setTyping(true);
    }

    public void endTyping() {
        setTyping(false);
    }

    private void setTyping(boolean on) {
        try {
            ChatServer.setTyping(SendBird.requireConnection(), url, on);
        } catch (SendBirdException ignored) {
        }
    }

    public void refresh(final GroupChannelRefreshHandler handler) {
        SendBird.request(() -> {
            SendBirdException error = null;
            try {
                GroupChannel fresh = ChatServer.getChannel(SendBird.requireConnection(), url);
                // The fields are already replaced by the time refresh returns, because
                // SendBird.request runs this work at once. The handler still runs later, on the
                // main thread. With the service, the channel changes only after the network answer
                // arrives.
                copyFrom(fresh);
            } catch (SendBirdException e) {
                error = e;
            }
            final SendBirdException result = error;
            SendBird.runOnUiThread(() -> { if (handler != null) handler.onResult(result); });
        });
    }

    public void updateChannel(String name, String coverUrl, String data, final GroupChannelUpdateHandler handler) {
        SendBird.request(() -> {
            try {
                GroupChannel channel = ChatServer.updateChannel(SendBird.requireConnection(), url, name, coverUrl, data);
                SendBird.runOnUiThread(() -> { if (handler != null) handler.onResult(channel, null); });
            } catch (SendBirdException e) {
                SendBird.runOnUiThread(() -> { if (handler != null) handler.onResult(null, e); });
            }
        });
    }

    public void inviteWithUserIds(List<String> userIds, final GroupChannelInviteHandler handler) {
        SendBird.request(() -> {
            SendBirdException error = null;
            try {
                copyFrom(ChatServer.invite(SendBird.requireConnection(), url, userIds));
            } catch (SendBirdException e) {
                error = e;
            }
            final SendBirdException result = error;
            SendBird.runOnUiThread(() -> { if (handler != null) handler.onResult(result); });
        });
    }

    private void copyFrom(GroupChannel fresh) {
        name = fresh.name;
        coverUrl = fresh.coverUrl;
        data = fresh.data;
        members.clear();
        members.addAll(fresh.members);
        readAt.clear();
        readAt.putAll(fresh.readAt);
        typing.clear();
        typing.addAll(fresh.typing);
        messageOffsetTimestamp = fresh.messageOffsetTimestamp;
        unreadMessageCount = fresh.unreadMessageCount;
        lastMessage = fresh.lastMessage;
    }

    public static void getChannel(final String channelUrl, final GroupChannelGetHandler handler) {
        SendBird.request(() -> {
            try {
                GroupChannel channel = ChatServer.getChannel(SendBird.requireConnection(), channelUrl);
                SendBird.runOnUiThread(() -> handler.onResult(channel, null));
            } catch (SendBirdException e) {
                SendBird.runOnUiThread(() -> handler.onResult(null, e));
            }
        });
    }

    public static void createChannelWithUserIds(List<String> userIds, boolean isDistinct, String name, String coverUrl, String data, String customType, final GroupChannelCreateHandler handler) {
        SendBird.request(() -> {
            try {
                GroupChannel channel = ChatServer.createChannel(SendBird.requireConnection(), userIds, isDistinct, name, coverUrl, data, customType);
                SendBird.runOnUiThread(() -> { if (handler != null) handler.onResult(channel, null); });
            } catch (SendBirdException e) {
                SendBird.runOnUiThread(() -> { if (handler != null) handler.onResult(null, e); });
            }
        });
    }

    public static GroupChannelListQuery createMyGroupChannelListQuery() {
        return new GroupChannelListQuery();
    }
}
