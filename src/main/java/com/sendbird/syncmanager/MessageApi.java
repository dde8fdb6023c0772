/*
 * Reads from and writes to the local message store on behalf of the sync layer. Each method first
 * reads the current user id from SendBirdSyncManager. When no user is set, it either returns null
 * or gives the callback an ErrorFactory error, and the database is not touched. Otherwise the work
 * goes to SyncDatabaseHelper with that user id, and write calls pass the caller's handler straight
 * through, so the helper delivers the result. The two list readers load all candidate rows, then
 * trim them in memory by timestamp, inclusiveness, chunk or filter, and a size limit.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.handler.CompletionHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class MessageApi {

    /**
     * Notifies the completion without any data change.
     */
    void notifyCompleted(final CompletionHandler handler) {
        // A null handler makes this a no-op. Otherwise the handler runs at once on the calling
        // thread with no error, so code passed in continues synchronously.
        if (handler != null)
            handler.onCompleted(null);
    }

    /**
     * Gets a list of messages matched with the given message chunk.
     */
    List<BaseMessage> getMessagesInChunk2(MessageChunk chunk, long offset, boolean isNext, int size, boolean isInclusive) {
        SyncLogger.debug("getMessagesInChunk(). chunkId = " + chunk.getChunkId() + ", ts = " + offset + ", inclusive : " + isInclusive + ", isNext = " + isNext);
        String userId = SendBirdSyncManager.getInstance().getUserId();
        // Returns null, not an empty list, when no user is signed in or the database gives no
        // list; callers must tell these cases apart from an empty result.
        if (userId == null) return null;

        List<BaseMessage> stored = SyncDatabaseHelper.getInstance().getMessagesByChunk(userId, chunk);
        if (stored == null) return null;

        List<BaseMessage> messages = new ArrayList<>();
        // next
        if (isNext) {
            // Forward walk from the first stored message, keeping messages after offset, or at it
            // when inclusive, that the chunk contains.
            for (int i = 0; i < stored.size(); i++) {
                BaseMessage message = stored.get(i);
                if ((message.getCreatedAt() > offset || (isInclusive && (message.getCreatedAt() == offset))) && chunk.isMessageInChunk(message)) {
                    messages.add(message);
                    // A message exactly at offset never ends the loop, so the result can go past
                    // size. With size 1, offset 10, inclusive, and stored times 10, 10, 20, both
                    // 10s are added without stopping, then 20 is added before the break, giving
                    // three messages.
                    if (messages.size() >= size && message.getCreatedAt() != offset) break;
                }
            }
        } else {
            // Backward walk from the last stored message for older messages; the reverse
            // afterwards puts the result back into the stored order.
            for (int i = stored.size() - 1; i >= 0; i--) {
                BaseMessage message = stored.get(i);
                if ((message.getCreatedAt() < offset || (isInclusive && (message.getCreatedAt() == offset))) && chunk.isMessageInChunk(message)) {
                    messages.add(message);
                    if (messages.size() >= size && message.getCreatedAt() != offset) break;
                }
            }
            Collections.reverse(messages);
        }
        return messages;
    }

    /**
     * Gets succeeded messages of a channel by timestamp that match the given MessageFilter.
     */
    List<BaseMessage> getSucceededMessagesByTimestamp2(String channelUrl, long offset, MessageFilter params, int limit, boolean isNext, boolean isInclusive) {
        SyncLogger.debug("getSucceededMessagesByTimestamp(). ts = " + offset + ", isNext = " + isNext);
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) return null;

        // Offset and direction already go to the database, but the loops below recheck the
        // timestamp, because inclusiveness, the filter and the limit are applied only here.
        List<BaseMessage> stored = SyncDatabaseHelper.getInstance().getSucceededMessagesByTimestamp(userId, channelUrl, offset, isNext);
        if (stored == null) return null;

        List<BaseMessage> messages = new ArrayList<>();
        // next
        if (isNext) {
            for (int i = 0; i < stored.size(); i++) {
                BaseMessage message = stored.get(i);
                if ((message.getCreatedAt() > offset || (isInclusive && (message.getCreatedAt() == offset))) && params.matches(message)) {
                    // Unlike the chunk reader, the limit is tested before adding, so only messages
                    // exactly at offset can exceed it. With limit 1, offset 10, inclusive, and
                    // stored times 10, 10, 20, both 10s are kept and the loop stops at 20, giving
                    // two.
                    if (messages.size() >= limit && message.getCreatedAt() != offset) break;
                    messages.add(message);
                }
            }
        } else {
            for (int i = stored.size() - 1; i >= 0; i--) {
                BaseMessage message = stored.get(i);
                if ((message.getCreatedAt() < offset || (isInclusive && (message.getCreatedAt() == offset))) && params.matches(message)) {
                    if (messages.size() >= limit && message.getCreatedAt() != offset) break;
                    messages.add(message);
                }
            }
            Collections.reverse(messages);
        }
        return messages;
    }

    /**
     * Loads failed messages of a channel.
     */
    void loadFailedMessages2(final String channelUrl, final FailedMessagesHandler handler) {
        SyncLogger.debug("loadFailedMessages(). channelUrl = " + channelUrl);
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            // With no user, the handler gets the error instead of a query; a null handler makes
            // the call do nothing.
            if (handler != null) handler.onResult(null, ErrorFactory.create(810100));
            return;
        }
        // The handler is passed on unchanged, so SyncDatabaseHelper decides when it is called.
        SyncDatabaseHelper.getInstance().getFailedMessages(userId, channelUrl, handler);
    }


    /**
     * Upserts succeeded messages with the given list to the local database.
     */
    void upsertMessages(final List<BaseMessage> messages, boolean applyDeletedAt, final UpsertResultHandler handler) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            // Both lists are null on this path, so handlers must check the error before reading
            // them.
            if (handler != null)
                handler.onResult(null, null, ErrorFactory.create(810100));
            return;
        }
        // Received and edited channel messages arrive here with applyDeletedAt true, as does the
        // first fetch in MessageSyncer.
        SyncDatabaseHelper.getInstance().upsertSucceededMessages(userId, messages, applyDeletedAt, handler);
    }


    /**
     * Removes succeeded messages by the given message ids; the handler receives the affected messages.
     */
    void getMessagesByIds(final List<Long> messageIds, final MessageListHandler handler) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            if (handler != null) handler.onResult(null, ErrorFactory.create(810100));
            return;
        }
        // SyncCollectionManager.broadcastMessagesDeleted uses the list given to the handler to
        // find the chunks that ended at each removed message.
        SyncDatabaseHelper.getInstance().removeSucceededMessages(userId, messageIds, handler);
    }

    /**
     * Deletes all messages of a channel.
     */
    void deleteChannelMessages(final String channelUrl, final CompletionHandler handler) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            if (handler != null) handler.onCompleted(ErrorFactory.create(810100));
            return;
        }
        SyncDatabaseHelper.getInstance().removeAllMessagesInChannel(userId, channelUrl, handler);
    }

    /**
     * Deletes succeeded messages of a channel by given timestamp.
     */
    void deleteMessagesBeforeOffset(final String channelUrl, final long offset, final CompletionHandler handler) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            if (handler != null) handler.onCompleted(ErrorFactory.create(810100));
            return;
        }
        // Only stored rows go here; SyncCollectionManager.deleteMessagesBefore trims or deletes
        // the covering chunks after this completes.
        SyncDatabaseHelper.getInstance().removeMessagesBeforeMessageOffset(userId, channelUrl, offset, handler);
    }

    /**
     * Upserts failed messages with the given list to the local database.
     */
    void upsertMessagesForChannel(final String channelUrl, final List<BaseMessage> messages, final UpsertResultHandler handler) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            if (handler != null) handler.onResult(null, null, ErrorFactory.create(810100));
            return;
        }
        // The channel url comes before the user id in this helper call, unlike the other calls.
        SyncDatabaseHelper.getInstance().upsertFailedMessages(channelUrl, userId, messages, handler);
    }

    /**
     * Removes failed messages of the given channels from the local database.
     */
    void deleteChannels(final List<String> channelUrls, final CompletionHandler handler) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            if (handler != null) handler.onCompleted(ErrorFactory.create(810100));
            return;
        }
        SyncDatabaseHelper.getInstance().removeFailedMessages(userId, channelUrls, handler);
    }

    /**
     * Removes expired failed messages; the handler receives a map keyed by channel url.
     */
    void getSyncedChannels(final SyncedChannelsHandler handler) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            if (handler != null) handler.onResult(null, null, ErrorFactory.create(810100));
            return;
        }
        SyncDatabaseHelper.getInstance().removeExpiredFailedMessages(userId, handler);
    }

    /**
     * Removes failed messages of a channel exceeding the maximum count.
     */
    void getPendingChannelUrls(final String channelUrl, final ChannelUrlsHandler handler) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            if (handler != null) handler.onResult(null, ErrorFactory.create(810100));
            return;
        }

        SyncDatabaseHelper.getInstance().removeExceedingMaxCountFailedMessages(userId, channelUrl, handler);
    }

    /**
     * Reports one message or an error; SyncCollectionManager reads a null message as none before a
     * chunk's end.
     */
    interface SingleMessageHandler {
        void onResult(BaseMessage message, SendBirdException e);
    }

    interface MessageListHandler {
        void onResult(List<BaseMessage> messages, SendBirdException e);
    }

    /**
     * Separates rows that were new from rows that replaced stored ones; on the no-user path both
     * lists are null.
     */
    interface UpsertResultHandler {
        void onResult(List<BaseMessage> insertedMessages, List<BaseMessage> updatedMessages, SendBirdException e);
    }

    interface FailedMessagesHandler {
        void onResult(List<BaseMessage> messageList, SendBirdException e);
    }

    interface ChannelUrlsHandler {
        void onResult(List<String> channelUrls, SendBirdException e);
    }

    /**
     * Maps a channel url to a list of strings, with a boxed timestamp that may be null.
     */
    interface SyncedChannelsHandler {
        void onResult(Map<String, List<String>> syncedChannels, Long lastMessageTs, SendBirdException e);
    }
}
