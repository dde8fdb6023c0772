// Stand-in for the chat SDK (com.sendbird.android): the connection of this device's user to ChatServer
// (which keeps everything in this process), the registered channel and connection handlers, and the
// change logs of the user's channels. Answers arrive on the main thread, as the service's do.
package com.sendbird.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class SendBird {
    public enum ConnectionState { CONNECTING, OPEN, CLOSED }

    public enum PushTokenRegistrationStatus { SUCCESS, PENDING, ERROR }

    public interface ConnectHandler {
        void onConnected(User user, SendBirdException e);
    }

    public interface DisconnectHandler {
        void onDisconnected();
    }

    public interface RegisterPushTokenWithStatusHandler {
        void onRegistered(PushTokenRegistrationStatus status, SendBirdException e);
    }

    public interface UserInfoUpdateHandler {
        void onUpdated(SendBirdException e);
    }

    public interface GetMyGroupChannelChangeLogsHandler {
        void onResult(List<GroupChannel> updatedChannels, List<String> deletedChannelUrls, boolean hasMore, String token, SendBirdException e);
    }

    public interface ConnectionHandler {
        void onReconnectStarted();

        void onReconnectSucceeded();

        void onReconnectFailed();
    }

    public abstract static class ChannelHandler {
        public abstract void onMessageReceived(BaseChannel channel, BaseMessage message);

        public void onMessageDeleted(BaseChannel channel, long msgId) { }
        public void onMessageUpdated(BaseChannel channel, BaseMessage message) { }
        public void onReadReceiptUpdated(GroupChannel channel) { }
        public void onTypingStatusUpdated(GroupChannel channel) { }
        public void onUserReceivedInvitation(GroupChannel channel, User inviter, List<User> invitees) { }
        public void onUserDeclinedInvitation(GroupChannel channel, User inviter, User invitee) { }
        public void onUserJoined(GroupChannel channel, User user) { }
        public void onUserLeft(GroupChannel channel, User user) { }
        public void onUserMuted(BaseChannel channel, User user) { }
        public void onUserUnmuted(BaseChannel channel, User user) { }
        public void onUserBanned(BaseChannel channel, User user) { }
        public void onUserUnbanned(BaseChannel channel, User user) { }
        public void onChannelFrozen(BaseChannel channel) { }
        public void onChannelUnfrozen(BaseChannel channel) { }
        public void onChannelChanged(BaseChannel channel) { }
        public void onChannelDeleted(String channelUrl, BaseChannel.ChannelType channelType) { }
        public void onMetaDataCreated(BaseChannel channel, Map<String, String> metaDataMap) { }
        public void onMetaDataUpdated(BaseChannel channel, Map<String, String> metaDataMap) { }
        public void onMetaDataDeleted(BaseChannel channel, List<String> keys) { }
        public void onMetaCountersCreated(BaseChannel channel, Map<String, Integer> metaCounterMap) { }
        public void onMetaCountersUpdated(BaseChannel channel, Map<String, Integer> metaCounterMap) { }
        public void onMetaCountersDeleted(BaseChannel channel, List<String> keys) { }
        public void onChannelHidden(GroupChannel channel) { }
    }

    private static String appId;
    private static volatile User currentUser;
    private static volatile String pendingPushToken;
    private static volatile ConnectionState state = ConnectionState.CLOSED;
    private static volatile boolean reachable = true;
    private static final Map<String, ChannelHandler> channelHandlers = new ConcurrentHashMap<>();
    private static final Map<String, ConnectionHandler> connectionHandlers = new ConcurrentHashMap<>();

    public static boolean init(String applicationId, Context context) {
        appId = applicationId;
        return applicationId != null && !applicationId.isEmpty();
    }

    public static void connect(final String userId, final String accessToken, final ConnectHandler handler) {
        state = ConnectionState.CONNECTING;
        request(() -> {
            try {
                if (appId == null) throw new SendBirdException("The chat SDK is not initialized.", 800100);
                if (!reachable) throw new SendBirdException("The chat service can't be reached.", 800120);
                User user = ChatServer.connect(userId, accessToken);
                currentUser = user;
                state = ConnectionState.OPEN;
                if (pendingPushToken != null) {
                    ChatServer.registerPushToken(user.userId, pendingPushToken);
                    pendingPushToken = null;
                }
                runOnUiThread(() -> { if (handler != null) handler.onConnected(user, null); });
            } catch (SendBirdException e) {
                state = ConnectionState.CLOSED;
                runOnUiThread(() -> { if (handler != null) handler.onConnected(null, e); });
            }
        });
    }

    public static void disconnect(final DisconnectHandler handler) {
        currentUser = null;
        state = ConnectionState.CLOSED;
        runOnUiThread(() -> { if (handler != null) handler.onDisconnected(); });
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static ConnectionState getConnectionState() {
        return state;
    }

    public static void updateCurrentUserInfo(String nickname, String profileUrl, final UserInfoUpdateHandler handler) {
        request(() -> {
            SendBirdException error = null;
            try {
                currentUser = ChatServer.updateUser(requireConnection(), nickname, profileUrl);
            } catch (SendBirdException e) {
                error = e;
            }
            final SendBirdException result = error;
            runOnUiThread(() -> { if (handler != null) handler.onUpdated(result); });
        });
    }

    public static void registerPushTokenForCurrentUser(String token, final RegisterPushTokenWithStatusHandler handler) {
        // Like the service, a token given before the connection is open waits as PENDING, and is registered once the
        // user connects.
        if (currentUser == null) {
            pendingPushToken = token;
            runOnUiThread(() -> { if (handler != null) handler.onRegistered(PushTokenRegistrationStatus.PENDING, null); });
            return;
        }
        ChatServer.registerPushToken(currentUser.userId, token);
        runOnUiThread(() -> { if (handler != null) handler.onRegistered(PushTokenRegistrationStatus.SUCCESS, null); });
    }

    public static void addChannelHandler(String identifier, ChannelHandler handler) {
        if (identifier != null && handler != null) channelHandlers.put(identifier, handler);
    }

    public static ChannelHandler removeChannelHandler(String identifier) {
        return identifier == null ? null : channelHandlers.remove(identifier);
    }

    public static void addConnectionHandler(String identifier, ConnectionHandler handler) {
        if (identifier != null && handler != null) connectionHandlers.put(identifier, handler);
    }

    public static ConnectionHandler removeConnectionHandler(String identifier) {
        return identifier == null ? null : connectionHandlers.remove(identifier);
    }

    public static void getMyGroupChannelChangeLogsByToken(String token, List<String> customTypes, boolean includeEmpty, GetMyGroupChannelChangeLogsHandler handler) {
        channelChangeLogs(token, 0, customTypes, includeEmpty, handler);
    }

    public static void getMyGroupChannelChangeLogsByTimestamp(long ts, List<String> customTypes, boolean includeEmpty, GetMyGroupChannelChangeLogsHandler handler) {
        channelChangeLogs(null, ts, customTypes, includeEmpty, handler);
    }

    private static void channelChangeLogs(String token, long ts, List<String> customTypes, boolean includeEmpty, final GetMyGroupChannelChangeLogsHandler handler) {
        request(() -> {
            try {
                ChatServer.ChannelChangeLogs logs = ChatServer.getChannelChangeLogs(requireConnection(), token, ts, customTypes, includeEmpty);
                runOnUiThread(() -> handler.onResult(logs.updatedChannels, logs.deletedUrls, logs.hasMore, logs.token, null));
            } catch (SendBirdException e) {
                runOnUiThread(() -> handler.onResult(null, null, false, null, e));
            }
        });
    }

    // ---- used by the other classes of this stand-in ----

    /** The network to the service goes or comes back; a connection that was open reconnects, telling the handlers. */
    static void setReachable(boolean canReach) {
        boolean restored = canReach && !reachable;
        reachable = canReach;
        // Unlike the service, which may take several attempts and can end in onReconnectFailed,
        // this stub reports a reconnect as started and then succeeded in the same posted task, and
        // never reports a failure.
        if (restored && currentUser != null && state == ConnectionState.OPEN) {
            final List<ConnectionHandler> handlers = new ArrayList<>(connectionHandlers.values());
            runOnUiThread(() -> {
                for (ConnectionHandler handler : handlers) handler.onReconnectStarted();
                for (ConnectionHandler handler : handlers) handler.onReconnectSucceeded();
            });
        }
    }

    static String requireConnection() throws SendBirdException {
        if (!reachable) {
            throw new SendBirdException("The connection to the chat service was lost.", 800120);
        }
        User user = currentUser;
        if (user == null || state != ConnectionState.OPEN) {
            throw new SendBirdException("Connection must be made before you send a request.", 800101);
        }
        return user.userId;
    }

    static Sender currentSender() {
        User user = currentUser;
        return user == null ? null : new Sender(user);
    }

    /** Serves a request: the work is done at once against ChatServer, and its answer is posted. */
    static void request(Runnable work) {
        // The work runs on the calling thread before request returns, unlike the service's network
        // calls, which return at once and finish later. Only the handler calls that the work posts
        // through runOnUiThread are deferred to the main thread.
        work.run();
    }

    static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Delivers an event of a channel the current user belongs to, when someone else caused it. */
    static void deliver(String actorUserId, List<String> memberIds, Consumer<ChannelHandler> event) {
        User user = currentUser;
        if (user == null || user.userId.equals(actorUserId) || !memberIds.contains(user.userId)) return;
        final List<ChannelHandler> handlers = new ArrayList<>(channelHandlers.values());
        runOnUiThread(() -> {
            for (ChannelHandler handler : handlers) event.accept(handler);
        });
    }
}
