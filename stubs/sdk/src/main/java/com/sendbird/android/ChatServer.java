// Stand-in for the chat service's server: users, group channels, members, messages, read state and
// the change logs of channels and messages, all kept in memory in this process. The SDK classes of
// this stand-in call it; another party of a channel (a care team member) posts through postUserMessage.
package com.sendbird.android;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ChatServer {
    static final class ChangeLogs {
        List<BaseMessage> updatedMessages = new ArrayList<>();
        List<Long> deletedIds = new ArrayList<>();
        boolean hasMore;
        String token;
    }

    static final class ChannelChangeLogs {
        List<GroupChannel> updatedChannels = new ArrayList<>();
        List<String> deletedUrls = new ArrayList<>();
        boolean hasMore;
        String token;
    }

    /** One change: what changed (a message id or a channel url), whether it was deleted, and when. */
    private static final class Change {
        final long seq;
        final long time;
        final Object key;
        final boolean deleted;

        Change(long seq, long time, Object key, boolean deleted) {
            this.seq = seq;
            this.time = time;
            this.key = key;
            this.deleted = deleted;
        }
    }

    private static final int CHANGE_LOG_PAGE = 100;

    /**
     * The care team's members as the service knows them (their organisation registers each with a
     * profile, as the portal's care_team.json lists them): user id and the name shown for them. Any
     * other user starts with its id as its name.
     */
    private static final Map<String, String> CARE_TEAM_NAMES = Map.of("501", "Maria Lopez", "502", "James Chen");

    /**
     * Every user, channel, message, token and push lives in these static fields of this process
     * only, so nothing outlives the process and every client in it shares this one server.
     */
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, String> pushTokens = new HashMap<>();
    private static final Map<String, List<Map<String, String>>> pushes = new HashMap<>();
    private static final Map<String, GroupChannel> channels = new LinkedHashMap<>();
    private static final Map<String, List<BaseMessage>> messages = new HashMap<>();
    private static final Map<String, List<Change>> messageChanges = new HashMap<>();
    private static final List<Change> channelChanges = new ArrayList<>();
    private static long seq;
    private static long lastTime;
    private static long lastMessageId;
    private static File fileDir;

    private ChatServer() {
    }

    /** Forgets every user, channel and message. */
    public static synchronized void reset() {
        users.clear();
        pushTokens.clear();
        pushes.clear();
        channels.clear();
        messages.clear();
        messageChanges.clear();
        channelChanges.clear();
    }

    /** Another party of a channel sends a text; members connected here receive it. */
    public static UserMessage postUserMessage(String channelUrl, String senderUserId, String text) throws SendBirdException {
        UserMessage message = new UserMessage(channelUrl, text, new Sender(user(senderUserId)));
        message.requestId = newRequestId();
        return (UserMessage) sendMessage(senderUserId, message);
    }

    /**
     * Cuts this device off from the service, or lets it through again; a device that was connected
     * reconnects by itself when the service can be reached again.
     */
    public static void setReachable(boolean reachable) {
        SendBird.setReachable(reachable);
    }

    /** The push token registered for a user, or null. */
    public static synchronized String getPushToken(String userId) {
        return pushTokens.get(userId);
    }

    /**
     * The pushes sent to a user's device since the last call, as the messaging service's data: the
     * text under "message" and the details as JSON under "sendbird". Taking them empties the list.
     */
    public static synchronized List<Map<String, String>> takePushes(String userId) {
        List<Map<String, String>> sent = pushes.remove(userId);
        return sent == null ? new ArrayList<>() : sent;
    }

    // ---- served to the SDK classes ----

    static synchronized User connect(String userId, String accessToken) throws SendBirdException {
        if (userId == null || userId.isEmpty()) throw new SendBirdException("Invalid user id.", 400100);
        // Any non-empty access token is accepted, unlike the service, which checks it against the
        // token issued for that user.
        if (accessToken == null || accessToken.isEmpty()) throw new SendBirdException("Invalid access token.", 400302);
        return copyUser(user(userId));
    }

    static synchronized User updateUser(String userId, String nickname, String profileUrl) {
        User user = user(userId);
        if (nickname != null) user.nickname = nickname;
        if (profileUrl != null) user.profileUrl = profileUrl;
        return copyUser(user);
    }

    static synchronized Map<String, String> updateUserMetaData(String userId, Map<String, String> data) {
        User user = user(userId);
        user.metaData.putAll(data);
        return new HashMap<>(user.metaData);
    }

    static synchronized void registerPushToken(String userId, String token) {
        pushTokens.put(userId, token);
    }

    static synchronized String newRequestId() {
        return UUID.randomUUID().toString();
    }

    static synchronized GroupChannel createChannel(String userId, List<String> userIds, boolean distinct, String name, String coverUrl, String data, String customType) throws SendBirdException {
        Set<String> ids = new LinkedHashSet<>(userIds == null ? Collections.<String>emptyList() : userIds);
        ids.add(userId);
        if (distinct) {
            for (GroupChannel channel : channels.values()) {
                if (channel.distinct && memberIds(channel).equals(new ArrayList<>(ids))) return view(channel, userId);
            }
        }
        GroupChannel channel = new GroupChannel();
        channel.url = "sendbird_group_channel_" + UUID.randomUUID().toString().replace("-", "");
        channel.name = name == null ? "" : name;
        channel.coverUrl = coverUrl == null ? "" : coverUrl;
        channel.data = data == null ? "" : data;
        channel.customType = customType == null ? "" : customType;
        channel.distinct = distinct;
        channel.createdAt = now();
        for (String id : ids) channel.members.add(new Member(user(id)));
        channels.put(channel.url, channel);
        messages.put(channel.url, new ArrayList<>());
        logChannel(channel.url, false);
        return view(channel, userId);
    }

    static synchronized GroupChannel getChannel(String userId, String channelUrl) throws SendBirdException {
        return view(memberChannel(userId, channelUrl), userId);
    }

    static synchronized GroupChannel updateChannel(String userId, String channelUrl, String name, String coverUrl, String data) throws SendBirdException {
        GroupChannel channel = memberChannel(userId, channelUrl);
        if (name != null) channel.name = name;
        if (coverUrl != null) channel.coverUrl = coverUrl;
        if (data != null) channel.data = data;
        logChannel(channelUrl, false);
        final GroupChannel changed = channel;
        SendBird.deliver(userId, memberIds(channel), h -> h.onChannelChanged(viewForCurrent(changed)));
        return view(channel, userId);
    }

    static synchronized GroupChannel invite(String userId, String channelUrl, List<String> userIds) throws SendBirdException {
        GroupChannel channel = memberChannel(userId, channelUrl);
        List<String> present = memberIds(channel);
        List<User> invitees = new ArrayList<>();
        for (String id : userIds) {
            if (present.contains(id)) continue;
            channel.members.add(new Member(user(id)));
            invitees.add(copyUser(user(id)));
        }
        logChannel(channelUrl, false);
        final User inviter = copyUser(user(userId));
        SendBird.deliver(userId, memberIds(channel), h -> h.onUserReceivedInvitation(viewForCurrent(channel), inviter, invitees));
        return view(channel, userId);
    }

    static synchronized List<GroupChannel> listChannels(String userId, GroupChannelListQuery query, int offset, int limit) {
        List<GroupChannel> mine = new ArrayList<>();
        for (GroupChannel channel : channels.values()) {
            if (!memberIds(channel).contains(userId)) continue;
            if (!query.includeEmpty && messages.get(channel.url).isEmpty()) continue;
            if (query.customTypesFilter != null && !query.customTypesFilter.isEmpty() && !query.customTypesFilter.contains(channel.customType)) continue;
            if (query.channelUrlsFilter != null && !query.channelUrlsFilter.isEmpty() && !query.channelUrlsFilter.contains(channel.url)) continue;
            mine.add(view(channel, userId));
        }
        if (query.order == GroupChannelListQuery.Order.CHANNEL_NAME_ALPHABETICAL) {
            mine.sort(Comparator.comparing(BaseChannel::getName));
        } else if (query.order == GroupChannelListQuery.Order.CHRONOLOGICAL) {
            mine.sort(Comparator.comparingLong(BaseChannel::getCreatedAt).reversed());
        } else {
            mine.sort(Comparator.comparingLong((GroupChannel c) -> c.lastMessage == null ? c.createdAt : c.lastMessage.createdAt).reversed());
        }
        int from = Math.min(offset, mine.size());
        return new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + limit)));
    }

    static synchronized BaseMessage sendMessage(String userId, BaseMessage message) throws SendBirdException {
        GroupChannel channel = memberChannel(userId, message.channelUrl);
        BaseMessage stored = Serialization.copy(message);
        stored.messageId = ++lastMessageId;
        stored.createdAt = now();
        stored.updatedAt = 0;
        stored.sender = new Sender(user(userId));
        stored.requestState = UserMessage.RequestState.SUCCEEDED;
        messages.get(channel.url).add(stored);
        channel.lastMessage = stored;
        channel.readAt.put(userId, stored.createdAt);
        logMessage(channel.url, stored.messageId, false);
        logChannel(channel.url, false);
        final BaseMessage delivered = Serialization.copy(stored);
        SendBird.deliver(userId, memberIds(channel), h -> h.onMessageReceived(viewForCurrent(channel), delivered));
        push(channel, stored);
        return Serialization.copy(stored);
    }

    static synchronized UserMessage updateUserMessage(String userId, String channelUrl, long messageId, String text, String data, String customType) throws SendBirdException {
        memberChannel(userId, channelUrl);
        BaseMessage message = find(channelUrl, messageId);
        if (!(message instanceof UserMessage) || message.sender == null || !userId.equals(message.sender.userId)) {
            throw new SendBirdException("The message can't be updated by this user.", 400108);
        }
        UserMessage userMessage = (UserMessage) message;
        if (text != null) userMessage.message = text;
        if (data != null) userMessage.data = data;
        if (customType != null) userMessage.customType = customType;
        userMessage.updatedAt = now();
        logMessage(channelUrl, messageId, false);
        final GroupChannel channel = channels.get(channelUrl);
        final BaseMessage delivered = Serialization.copy(userMessage);
        SendBird.deliver(userId, memberIds(channel), h -> h.onMessageUpdated(viewForCurrent(channel), delivered));
        return Serialization.copy(userMessage);
    }

    static synchronized void deleteMessage(String userId, String channelUrl, long messageId) throws SendBirdException {
        memberChannel(userId, channelUrl);
        BaseMessage message = find(channelUrl, messageId);
        if (message == null) throw new SendBirdException("Message not found.", 400201);
        messages.get(channelUrl).remove(message);
        logMessage(channelUrl, messageId, true);
        final GroupChannel channel = channels.get(channelUrl);
        SendBird.deliver(userId, memberIds(channel), h -> h.onMessageDeleted(viewForCurrent(channel), messageId));
    }

    static synchronized List<BaseMessage> getMessages(String channelUrl, long ts, int prevLimit, int nextLimit, boolean inclusive, boolean reverse,
                                                     BaseChannel.MessageTypeFilter type, String customType, List<String> senderIds) throws SendBirdException {
        List<BaseMessage> all = messages.get(channelUrl);
        if (all == null) throw new SendBirdException("Channel not found.", 400201);
        List<BaseMessage> before = new ArrayList<>();
        List<BaseMessage> after = new ArrayList<>();
        for (BaseMessage message : all) {
            if (type != null && type != BaseChannel.MessageTypeFilter.ALL && message.type() != type) continue;
            if (customType != null && !customType.isEmpty() && !customType.equals(message.customType)) continue;
            if (senderIds != null && !senderIds.isEmpty() && (message.sender == null || !senderIds.contains(message.sender.userId))) continue;
            if (message.createdAt < ts || (inclusive && message.createdAt == ts)) before.add(message);
            else if (message.createdAt > ts) after.add(message);
        }
        List<BaseMessage> result = new ArrayList<>();
        for (BaseMessage message : before.subList(Math.max(0, before.size() - prevLimit), before.size())) result.add(Serialization.copy(message));
        for (BaseMessage message : after.subList(0, Math.min(nextLimit, after.size()))) result.add(Serialization.copy(message));
        if (reverse) Collections.reverse(result);
        return result;
    }

    static synchronized ChangeLogs getMessageChangeLogs(String channelUrl, String token, long ts) throws SendBirdException {
        List<Change> changes = messageChanges.get(channelUrl);
        if (changes == null) throw new SendBirdException("Channel not found.", 400201);
        ChangeLogs logs = new ChangeLogs();
        long last = token == null ? -1 : parseToken(token);
        List<Change> page = page(changes, last, ts);
        Map<Long, Boolean> latest = new LinkedHashMap<>();
        for (Change change : page) latest.put((Long) change.key, change.deleted);
        for (Map.Entry<Long, Boolean> entry : latest.entrySet()) {
            BaseMessage message = find(channelUrl, entry.getKey());
            if (entry.getValue() || message == null) logs.deletedIds.add(entry.getKey());
            else logs.updatedMessages.add(Serialization.copy(message));
        }
        logs.hasMore = page.size() == CHANGE_LOG_PAGE;
        logs.token = String.valueOf(page.isEmpty() ? Math.max(last, seq) : page.get(page.size() - 1).seq);
        return logs;
    }

    static synchronized ChannelChangeLogs getChannelChangeLogs(String userId, String token, long ts, List<String> customTypes, boolean includeEmpty) {
        ChannelChangeLogs logs = new ChannelChangeLogs();
        long last = token == null ? -1 : parseToken(token);
        List<Change> page = page(channelChanges, last, ts);
        Set<String> seen = new LinkedHashSet<>();
        for (Change change : page) seen.add((String) change.key);
        for (String url : seen) {
            GroupChannel channel = channels.get(url);
            if (channel == null || !memberIds(channel).contains(userId)) {
                logs.deletedUrls.add(url);
                continue;
            }
            if (customTypes != null && !customTypes.isEmpty() && !customTypes.contains(channel.customType)) continue;
            if (!includeEmpty && messages.get(url).isEmpty()) continue;
            logs.updatedChannels.add(view(channel, userId));
        }
        logs.hasMore = page.size() == CHANGE_LOG_PAGE;
        logs.token = String.valueOf(page.isEmpty() ? Math.max(last, seq) : page.get(page.size() - 1).seq);
        return logs;
    }

    static synchronized void markAsRead(String userId, String channelUrl) throws SendBirdException {
        GroupChannel channel = memberChannel(userId, channelUrl);
        channel.readAt.put(userId, now());
        SendBird.deliver(userId, memberIds(channel), h -> h.onReadReceiptUpdated(viewForCurrent(channel)));
    }

    /**
     * A typing status stays until it is set to false, unlike the service, which drops it by itself
     * after a short time.
     */
    static synchronized void setTyping(String userId, String channelUrl, boolean typing) throws SendBirdException {
        GroupChannel channel = memberChannel(userId, channelUrl);
        if (typing) channel.typing.add(userId);
        else channel.typing.remove(userId);
        SendBird.deliver(userId, memberIds(channel), h -> h.onTypingStatusUpdated(viewForCurrent(channel)));
    }

    /** Keeps a copy of the file, as the service's file store does, and returns its URL. */
    static synchronized String storeFile(File file, String name) throws SendBirdException {
        try {
            // Files stay in a temporary folder on this device instead of the service's file store,
            // so the returned file URI works only here.
            if (fileDir == null) fileDir = Files.createTempDirectory("chat-files").toFile();
            File stored = new File(fileDir, UUID.randomUUID() + "_" + (name == null ? file.getName() : name));
            Files.copy(file.toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return stored.toURI().toString();
        } catch (IOException | RuntimeException e) {
            throw new SendBirdException("The file could not be uploaded.", 800240);
        }
    }

    // ---- helpers ----

    /** Every other member with a push token is sent a push of the message; the app decides whether it shows. */
    private static void push(GroupChannel channel, BaseMessage message) {
        // Pushes are only queued in memory for takePushes, not sent through a push service to any
        // device.
        for (Member member : channel.members) {
            if (message.sender != null && member.userId.equals(message.sender.userId)) continue;
            if (!pushTokens.containsKey(member.userId)) continue;
            String text = message instanceof UserMessage ? ((UserMessage) message).message
                    : message instanceof FileMessage ? ((FileMessage) message).name : ((AdminMessage) message).message;
            org.json.JSONObject details = new org.json.JSONObject();
            try {
                details.put("recipient", new org.json.JSONObject().put("id", member.userId).put("name", member.nickname));
                details.put("sender", message.sender == null ? org.json.JSONObject.NULL
                        : new org.json.JSONObject().put("id", message.sender.userId).put("name", message.sender.nickname));
                details.put("channel", new org.json.JSONObject().put("channel_url", channel.url).put("name", channel.name));
                details.put("message", text);
                details.put("message_id", message.messageId);
                details.put("unread_message_count", view(channel, member.userId).unreadMessageCount);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            Map<String, String> data = new HashMap<>();
            data.put("message", text);
            data.put("sendbird", details.toString());
            pushes.computeIfAbsent(member.userId, k -> new ArrayList<>()).add(data);
        }
    }

    private static User user(String userId) {
        User user = users.get(userId);
        if (user == null) {
            user = new User(userId, CARE_TEAM_NAMES.getOrDefault(userId, userId), "");
            users.put(userId, user);
        }
        return user;
    }

    private static User copyUser(User user) {
        return Serialization.copy(user);
    }

    private static GroupChannel memberChannel(String userId, String channelUrl) throws SendBirdException {
        GroupChannel channel = channels.get(channelUrl);
        if (channel == null) throw new SendBirdException("Channel not found.", 400201);
        if (!memberIds(channel).contains(userId)) throw new SendBirdException("Not a member of the channel.", 900020);
        return channel;
    }

    private static List<String> memberIds(GroupChannel channel) {
        List<String> ids = new ArrayList<>();
        for (Member member : channel.members) ids.add(member.userId);
        return ids;
    }

    /** The channel as one member sees it: a copy with that member's unread count. */
    private static GroupChannel view(GroupChannel channel, String userId) {
        GroupChannel copy = Serialization.copy(channel);
        Long read = channel.readAt.get(userId);
        int unread = 0;
        for (BaseMessage message : messages.get(channel.url)) {
            if (message.sender != null && userId.equals(message.sender.userId)) continue;
            if (read == null || message.createdAt > read) unread++;
        }
        copy.unreadMessageCount = unread;
        return copy;
    }

    private static GroupChannel viewForCurrent(GroupChannel channel) {
        User current = SendBird.getCurrentUser();
        return view(channel, current == null ? "" : current.userId);
    }

    private static BaseMessage find(String channelUrl, long messageId) {
        for (BaseMessage message : messages.get(channelUrl)) {
            if (message.messageId == messageId) return message;
        }
        return null;
    }

    private static long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static void logMessage(String channelUrl, long messageId, boolean deleted) {
        messageChanges.computeIfAbsent(channelUrl, k -> new ArrayList<>()).add(new Change(++seq, now(), messageId, deleted));
    }

    private static void logChannel(String channelUrl, boolean deleted) {
        messageChanges.computeIfAbsent(channelUrl, k -> new ArrayList<>());
        channelChanges.add(new Change(++seq, now(), channelUrl, deleted));
    }

    private static long parseToken(String token) {
        try {
            return Long.parseLong(token);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The changes after a token (or, without one, since a time), at most one page. */
    private static List<Change> page(List<Change> changes, long afterSeq, long sinceTime) {
        List<Change> page = new ArrayList<>();
        for (Change change : changes) {
            if (afterSeq >= 0 ? change.seq > afterSeq : change.time >= sinceTime) page.add(change);
            if (page.size() == CHANGE_LOG_PAGE) break;
        }
        return page;
    }
}
