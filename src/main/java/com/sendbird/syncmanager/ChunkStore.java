/*
 * Keeps an in-memory map from chunk id to MessageChunk that mirrors the chunks stored in
 * SyncDatabaseHelper for the current user. Writes go to the database first, and the map changes
 * only when the database call reports no error. Lookups scan the map under a lock to find a chunk
 * that covers a timestamp, the nearest one, one that overlaps another, or ones ending at a
 * message. mergeAndSaveChunk ties these together: it absorbs every stored chunk that overlaps the
 * given one, deletes those, then saves the widened chunk. Each database-facing method needs a user
 * id from SendBirdSyncManager and otherwise reports the error built from code 810100.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.handler.CompletionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChunkStore {
    /**
     * Guards every read and write of chunks; database calls are made outside it, so the lock is
     * never held while waiting on storage.
     */
    private final Object lock = new Object();
    private Map<String, MessageChunk> chunks;

    ChunkStore() {
        chunks = new HashMap<>();
    }

    /**
     * The map is emptied before the reload starts, so lookups see no chunks until the database
     * answers. The loaded list is dropped and completion receives only the error; if the reload
     * fails, the map stays empty.
     */
    void reset(final CompletionHandler completion) {
        synchronized (lock) {
            chunks.clear();
        }
        fetchChunks(new ChunkListCallback() {
            @Override
            public void onResult(List<MessageChunk> list, SendBirdException e) {
                if (completion != null) {
                    completion.onCompleted(e);
                }
            }
        });
    }

    /**
     * On success the map's content is replaced wholesale by the database list, and a later entry
     * with a duplicate id overwrites an earlier one. On error the map is left as it was and the
     * callback gets a null list.
     */
    void fetchChunks(final ChunkListCallback callback) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            if (callback != null) {
                callback.onResult(null, ErrorFactory.createException(810100));
            }
            return;
        }

        SyncDatabaseHelper.getInstance().getAllMessageChunks(userId, new ChunkListCallback() {
            @Override
            public void onResult(List<MessageChunk> list, SendBirdException e) {
                if (e != null) {
                    if (callback != null) {
                        callback.onResult(null, e);
                    }

                    return;
                }

                synchronized (lock) {
                    chunks.clear();
                    for (MessageChunk chunk : list) {
                        chunks.put(chunk.getChunkId(), chunk);
                    }
                }

                if (callback != null) {
                    callback.onResult(list, e);
                }
            }

        });
    }

    /**
     * Each pass merges one overlapping chunk into chunk and removes it from the map, so the next
     * search cannot find it again. Widening can create new overlaps: with chunk [100 - 200] and
     * stored [150 - 250] and [240 - 300], only the first overlaps at the start; after merging to
     * [100 - 250] the second overlaps too, giving [100 - 300]. The lock is taken per step, not
     * across the loop.
     */
    void mergeAndSaveChunk(final MessageChunk chunk, final CompletionHandler completion) {
        final List<MessageChunk> intersectedChunks = new ArrayList<>();
        MessageChunk intersectedChunk = getIntersectedChunk2(chunk);
        while (intersectedChunk != null) {
            chunk.mergeChunk(intersectedChunk);
            intersectedChunks.add(intersectedChunk);
            synchronized (lock) {
                chunks.remove(intersectedChunk.getChunkId());
            }
            intersectedChunk = getIntersectedChunk2(chunk);
        }

        // The delete result is not checked: saveChunk runs either way, and completion sees only
        // the save error.
        deleteChunks(intersectedChunks, new CompletionHandler() {
            @Override
            public void onCompleted(SendBirdException e) {
                saveChunk(chunk, new CompletionHandler() {
                    @Override
                    public void onCompleted(SendBirdException e) {
                        if (e == null) {
                            synchronized (lock) {
                                chunks.put(chunk.getChunkId(), chunk);
                            }
                        }

                        if (completion != null) {
                            completion.onCompleted(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Upserts the chunk for the current user and adds it to the map only after the database
     * reports no error.
     */
    void saveChunk(final MessageChunk chunk, final CompletionHandler completion) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            if (completion != null) {
                completion.onCompleted(ErrorFactory.createException(810100));
            }
            return;
        }

        SyncDatabaseHelper.getInstance().upsertChunk(userId, chunk, new CompletionHandler() {
            @Override
            public void onCompleted(SendBirdException e) {
                if (e == null) {
                    synchronized (lock) {
                        chunks.put(chunk.getChunkId(), chunk);
                    }
                }

                if (completion != null) {
                    completion.onCompleted(e);
                }
            }
        });
    }

    /**
     * Ids leave the map only once the database delete succeeds; on failure the map still holds
     * them.
     */
    void deleteChunks(final List<MessageChunk> chunkList, final CompletionHandler completion) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            if (completion != null) {
                completion.onCompleted(ErrorFactory.createException(810100));
            }
            return;
        }

        SyncDatabaseHelper.getInstance().deleteChunks(userId, chunkList, new CompletionHandler() {
            @Override
            public void onCompleted(SendBirdException e) {
                if (e == null) {
                    synchronized (lock) {
                        for (MessageChunk chunk : chunkList) {
                            chunks.remove(chunk.getChunkId());
                        }
                    }
                }

                if (completion != null) {
                    completion.onCompleted(e);
                }
            }
        });
    }

    /**
     * Looks for a chunk covering ts first and falls back to the nearest chunk only when
     * allowNearest is set. That fallback searches parent chunks even if allowParentChunk is false.
     */
    MessageChunk getCurrentChunk2(String channelUrl, MessageFilter filter, long ts, boolean allowNearest, boolean allowParentChunk) {
        SyncLogger.debug("getCurrentChunk(). channelUrl = " + channelUrl + ", filter = " + filter + ", viewpointTimestamp = " + ts + ", syncedOnce : " + allowNearest);
        MessageChunk chunk = getChunkByTimestamp2(channelUrl, filter, ts, allowParentChunk);
        if (chunk == null && allowNearest) {
            chunk = getNearestChunk2(channelUrl, filter, ts);
        }

        return chunk;
    }

    /**
     * Distance is measured to the closer edge of each chunk. For example, with ts = 500, [100 -
     * 200] is 300 away and [600 - 900] is 100 away, so the second wins. Because the comparison is
     * strict, ties go to whichever chunk the HashMap yields first, and that order is unspecified.
     */
    MessageChunk getNearestChunk2(String channelUrl, MessageFilter filter, long ts) {
        SyncLogger.debug("getNearestChunk(). channelUrl = " + channelUrl + ", filter = " + filter + ", ts = " + ts);
        MessageChunk chunk = getChunkByTimestamp2(channelUrl, filter, ts, true);
        if (chunk != null) return chunk;

        synchronized (lock) {
            long minDiff = Long.MAX_VALUE, minParentDiff = Long.MAX_VALUE;
            MessageChunk nearChunk = null, nearParentChunk = null;
            for (MessageChunk messageChunk : chunks.values()) {
                long diffToStart = Math.abs(messageChunk.getStartAt() - ts);
                long diffToEnd = Math.abs(messageChunk.getEndAt() - ts);
                long diff = diffToStart > diffToEnd ? diffToEnd : diffToStart;
                if (channelUrl.equals(messageChunk.getChannelUrl()) &&
                        filter.matchesFilter(messageChunk.getFilter()) &&
                        minDiff > diff) {
                    nearChunk = messageChunk;
                    minDiff = diff;
                }
            }

            // Parent chunks are considered only when the channel has no chunk with a matching
            // filter at all; the parent pass ignores the filter.
            if (nearChunk != null) return nearChunk;

            for (MessageChunk messageChunk : chunks.values()) {
                long diffToStart = Math.abs(messageChunk.getStartAt() - ts);
                long diffToEnd = Math.abs(messageChunk.getEndAt() - ts);
                long diff = diffToStart > diffToEnd ? diffToEnd : diffToStart;
                if (channelUrl.equals(messageChunk.getChannelUrl()) &&
                        messageChunk.isParent() &&
                        minParentDiff > diff) {
                    nearParentChunk = messageChunk;
                    minParentDiff = diff;
                }
            }

            return nearParentChunk;

        }
    }

    /**
     * Both bounds are inclusive. When several chunks cover ts, the first in HashMap iteration
     * order is returned. The parent pass matches by channel and range only.
     */
    MessageChunk getChunkByTimestamp2(String channelUrl, MessageFilter filter, long ts, boolean allowParentChunk) {
        SyncLogger.debug("getChunkByTimestamp(). channelUrl = " + channelUrl + ", filter = " + filter + ", ts = " + ts);
        synchronized (lock) {
            for (MessageChunk messageChunk : chunks.values()) {
                if (channelUrl.equals(messageChunk.getChannelUrl()) &&
                        ts >= messageChunk.getStartAt() &&
                        ts <= messageChunk.getEndAt() &&
                        filter.matchesFilter(messageChunk.getFilter())) {
                    return messageChunk;
                }
            }

            if (allowParentChunk) {
                for (MessageChunk messageChunk : chunks.values()) {
                    if (channelUrl.equals(messageChunk.getChannelUrl()) &&
                            ts >= messageChunk.getStartAt() &&
                            ts <= messageChunk.getEndAt() &&
                            messageChunk.isParent()) {
                        return messageChunk;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Skipping equal ids keeps a chunk that is already stored from matching itself. overlaps also
     * requires the same channel.
     */
    MessageChunk getIntersectedChunk2(MessageChunk messageChunk) {
        SyncLogger.debug("getIntersectedChunk(). chunk range = " + messageChunk.describeRange());
        synchronized (lock) {
            for (MessageChunk chunk : chunks.values()) {
                if (!chunk.getChunkId().equals(messageChunk.getChunkId()) &&
                        chunk.getFilter().matchesFilter(messageChunk.getFilter()) && messageChunk.overlaps(chunk)) {
                    SyncLogger.debug("getIntersectedChunk(). Find! intersected chunk range = " + chunk.describeRange());
                    return chunk;
                }
            }
        }

        return null;
    }

    /**
     * Matches on an exact createdAt == endAt within the message's channel; the filter is not
     * checked.
     */
    List<MessageChunk> getChunksEndingAt(BaseMessage message) {
        List<MessageChunk> chunkList = new ArrayList<>();
        synchronized (lock) {
            for (MessageChunk chunk : chunks.values()) {
                if (message.getChannelUrl().equals(chunk.getChannelUrl()) && message.getCreatedAt() == chunk.getEndAt()) {
                    chunkList.add(chunk);
                }
            }
        }

        return chunkList;
    }

    /**
     * Asks the database for the previous succeeded message before the chunk's end timestamp.
     * Without a user, the handler receives the 810100 error.
     */
    void loadPreviousMessages(MessageChunk chunk, final MessageApi.SingleMessageHandler handler) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            if (handler != null) {
                handler.onResult(null, ErrorFactory.createException(810100));
            }
            return;
        }

        SyncDatabaseHelper.getInstance().getPreviousSucceededMessage(userId, chunk.getChannelUrl(), chunk.getEndAt(), handler);
    }

    /**
     * Only the start is compared, so chunks that span ts are included. With ts = 150, [100 - 200]
     * is returned but [160 - 300] is not.
     */
    List<MessageChunk> getChunksBefore(String channelUrl, long ts) {
        List<MessageChunk> chunkList = new ArrayList<>();
        synchronized (lock) {
            for (MessageChunk chunk : chunks.values()) {
                if (channelUrl.equals(chunk.getChannelUrl()) && chunk.getStartAt() <= ts) {
                    chunkList.add(chunk);
                }
            }
        }

        return chunkList;
    }

    interface ChunkListCallback {
        void onResult(List<MessageChunk> list, SendBirdException e);
    }

    /**
     * Clears only the in-memory map; stored chunks stay in the database.
     */
    public void clear() {
        synchronized (lock) {
            chunks.clear();
        }
    }
}
