// Stand-in for the chat SDK (com.sendbird.android): a channel's sending and message queries, served by ChatServer in this process.
package com.sendbird.android;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public abstract class BaseChannel implements Serializable {
    public enum ChannelType { OPEN, GROUP }

    public enum MessageTypeFilter { ALL, USER, FILE, ADMIN }

    public interface SendUserMessageHandler {
        void onSent(UserMessage userMessage, SendBirdException e);
    }

    public interface ResendUserMessageHandler {
        void onSent(UserMessage userMessage, SendBirdException e);
    }

    public interface SendFileMessageHandler {
        void onSent(FileMessage fileMessage, SendBirdException e);
    }

    public interface UpdateUserMessageHandler {
        void onUpdated(UserMessage userMessage, SendBirdException e);
    }

    public interface DeleteMessageHandler {
        void onResult(SendBirdException e);
    }

    public interface GetMessagesHandler {
        void onResult(List<BaseMessage> messages, SendBirdException e);
    }

    public interface GetMessageChangeLogsByTokenHandler {
        void onResult(List<BaseMessage> updatedMessages, List<Long> deletedMessageIds, boolean hasMore, String token, SendBirdException e);
    }

    String url;
    String name = "";
    String coverUrl = "";
    String data = "";
    String customType = "";
    long createdAt;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getData() {
        return data;
    }

    public String getCustomType() {
        return customType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public boolean isGroupChannel() {
        return this instanceof GroupChannel;
    }

    public boolean isOpenChannel() {
        return !isGroupChannel();
    }

    public byte[] serialize() {
        return Serialization.toBytes(this);
    }

    public static BaseChannel buildFromSerializedData(byte[] data) {
        Object object = Serialization.fromBytes(data);
        return object instanceof BaseChannel ? (BaseChannel) object : null;
    }

    /** Returns the pending message at once; the handler gets the stored message, or the failed one. */
    public UserMessage sendUserMessage(String message, final SendUserMessageHandler handler) {
        final UserMessage pending = new UserMessage(url, message, SendBird.currentSender());
        pending.requestId = ChatServer.newRequestId();
        pending.requestState = UserMessage.RequestState.PENDING;
        final UserMessage sending = Serialization.copy(pending);
        // Sending goes to ChatServer in this same process through SendBird.request, not over the
        // network; the handler still hears back on the UI thread.
        SendBird.request(() -> {
            try {
                UserMessage sent = (UserMessage) ChatServer.sendMessage(SendBird.requireConnection(), sending);
                SendBird.runOnUiThread(() -> { if (handler != null) handler.onSent(sent, null); });
            } catch (SendBirdException e) {
                sending.requestState = UserMessage.RequestState.FAILED;
                SendBird.runOnUiThread(() -> { if (handler != null) handler.onSent(sending, e); });
            }
        });
        return pending;
    }

    public UserMessage resendUserMessage(UserMessage message, final ResendUserMessageHandler handler) {
        final UserMessage sending = Serialization.copy(message);
        sending.requestState = UserMessage.RequestState.PENDING;
        SendBird.request(() -> {
            try {
                UserMessage sent = (UserMessage) ChatServer.sendMessage(SendBird.requireConnection(), sending);
                SendBird.runOnUiThread(() -> { if (handler != null) handler.onSent(sent, null); });
            } catch (SendBirdException e) {
                sending.requestState = UserMessage.RequestState.FAILED;
                SendBird.runOnUiThread(() -> { if (handler != null) handler.onSent(sending, e); });
            }
        });
        return sending;
    }

    /** The file's bytes are read now and kept by ChatServer, which gives the message a URL to them. */
    public FileMessage sendFileMessage(final File file, String name, String type, int size, String data, final SendFileMessageHandler handler) {
        final FileMessage pending = new FileMessage(url, name, type, size, SendBird.currentSender());
        pending.requestId = ChatServer.newRequestId();
        pending.requestState = UserMessage.RequestState.PENDING;
        pending.data = data == null ? "" : data;
        final FileMessage sending = Serialization.copy(pending);
        SendBird.request(() -> {
            try {
                // The file is copied into a local temporary folder and the message's url is that
                // copy's file URI, where the service would host the upload at a web address other
                // members' devices can reach.
                sending.url = ChatServer.storeFile(file, name);
                FileMessage sent = (FileMessage) ChatServer.sendMessage(SendBird.requireConnection(), sending);
                SendBird.runOnUiThread(() -> { if (handler != null) handler.onSent(sent, null); });
            } catch (SendBirdException e) {
                sending.requestState = UserMessage.RequestState.FAILED;
                SendBird.runOnUiThread(() -> { if (handler != null) handler.onSent(sending, e); });
            }
        });
        return pending;
    }

    public void updateUserMessage(long messageId, String message, String data, String customType, final UpdateUserMessageHandler handler) {
        SendBird.request(() -> {
            try {
                UserMessage updated = ChatServer.updateUserMessage(SendBird.requireConnection(), url, messageId, message, data, customType);
                SendBird.runOnUiThread(() -> { if (handler != null) handler.onUpdated(updated, null); });
            } catch (SendBirdException e) {
                SendBird.runOnUiThread(() -> { if (handler != null) handler.onUpdated(null, e); });
            }
        });
    }

    public void deleteMessage(BaseMessage message, final DeleteMessageHandler handler) {
        SendBird.request(() -> {
            SendBirdException error = null;
            try {
                ChatServer.deleteMessage(SendBird.requireConnection(), url, message.getMessageId());
            } catch (SendBirdException e) {
                error = e;
            }
            final SendBirdException result = error;
            SendBird.runOnUiThread(() -> { if (handler != null) handler.onResult(result); });
        });
    }

    /**
     * includeMetaArray is ignored in this stub, so the returned messages carry no meta arrays even
     * when it is true, unlike the SDK.
     */
    public void getPreviousAndNextMessagesByTimestamp(long ts, int prevLimit, int nextLimit, boolean reverse, MessageTypeFilter typeFilter, String customType, List<String> senderUserIds, boolean includeMetaArray, GetMessagesHandler handler) {
        query(handler, () -> ChatServer.getMessages(url, ts, prevLimit, nextLimit, true, reverse, typeFilter, customType, senderUserIds));
    }

    public void getNextMessagesByTimestamp(long ts, boolean isInclusive, int limit, boolean reverse, MessageTypeFilter typeFilter, String customType, List<String> senderUserIds, boolean includeMetaArray, GetMessagesHandler handler) {
        query(handler, () -> ChatServer.getMessages(url, ts, 0, limit, isInclusive, reverse, typeFilter, customType, senderUserIds));
    }

    public void getPreviousMessagesByTimestamp(long ts, boolean isInclusive, int limit, boolean reverse, MessageTypeFilter typeFilter, String customType, List<String> senderUserIds, boolean includeMetaArray, GetMessagesHandler handler) {
        query(handler, () -> ChatServer.getMessages(url, ts, limit, 0, isInclusive, reverse, typeFilter, customType, senderUserIds));
    }

    public void getMessageChangeLogsByToken(String token, GetMessageChangeLogsByTokenHandler handler) {
        changeLogs(handler, token, 0);
    }

    public void getMessageChangeLogsByTimestamp(long ts, GetMessageChangeLogsByTokenHandler handler) {
        changeLogs(handler, null, ts);
    }

    private void changeLogs(final GetMessageChangeLogsByTokenHandler handler, String token, long ts) {
        SendBird.request(() -> {
            try {
                SendBird.requireConnection();
                ChatServer.ChangeLogs logs = ChatServer.getMessageChangeLogs(url, token, ts);
                SendBird.runOnUiThread(() -> handler.onResult(logs.updatedMessages, logs.deletedIds, logs.hasMore, logs.token, null));
            } catch (SendBirdException e) {
                SendBird.runOnUiThread(() -> handler.onResult(null, null, false, null, e));
            }
        });
    }

    interface MessageQuery {
        List<BaseMessage> run() throws SendBirdException;
    }

    private static void query(final GetMessagesHandler handler, final MessageQuery query) {
        SendBird.request(() -> {
            try {
                SendBird.requireConnection();
                List<BaseMessage> messages = query.run();
                SendBird.runOnUiThread(() -> handler.onResult(messages, null));
            } catch (SendBirdException e) {
                SendBird.runOnUiThread(() -> handler.onResult(null, e));
            }
        });
    }
}
