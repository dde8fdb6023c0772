/*
 * Runs the first sync of one channel and filter around an anchor timestamp, then hands off to two
 * MessageSyncTask workers, one for older and one for newer messages. start2 looks for a stored
 * chunk covering the anchor. If none is found, it fetches up to 30 messages on each side from the
 * server, retrying failures, upserts them, and merges a new chunk into the ChunkStore before
 * starting the workers. The status field covers this first phase, and each worker's own state
 * takes over once that worker exists. Listeners subscribed per direction are called once: each
 * notification empties the list, and pause drops them uncalled.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.handler.CompletionHandler;

import java.util.ArrayList;
import java.util.List;

class MessageSyncer {
    interface SyncListener {
        void onSynced(SendBirdException e);
    }

    private BaseChannel channel;
    private MessageFilter filter;
    /**
     * Anchor creation time used for the chunk lookup and the first fetch.
     */
    private long timestamp;

    /**
     * Null until the first phase creates a worker, or after a stop; the start and stop methods use
     * that null to decide whether to build a new task.
     */
    private MessageSyncTask prevSync;
    private MessageSyncTask nextSync;

    /**
     * Becomes true once a chunk is found or the server answers; later starts pass it to the chunk
     * lookup.
     */
    private boolean synced = false;
    /**
     * Counts retries of the first fetch; it is reset before the first request and capped at three,
     * so at most four requests go out.
     */
    private int retryCount = 0;
    private final List<SyncListener> prevListeners = new ArrayList<>();
    private final List<SyncListener> nextListeners = new ArrayList<>();
    /**
     * INIT before any start, RUNNING while start2's thread works, then FINISHED or PAUSED.
     */
    private SyncThread.SyncState status = SyncThread.SyncState.INIT;

    MessageSyncer(BaseChannel channel, MessageFilter filter, long timestamp) {
        this.channel = channel;
        this.filter = filter;
        this.timestamp = timestamp;
    }

    /**
     * Before a worker exists, this reports the first-phase status, so callers see start2's RUNNING
     * or PAUSED.
     */
    SyncThread.SyncState getSyncStatus(boolean isNext) {
        MessageSyncTask syncTask = isNext ? nextSync : prevSync;
        if (syncTask == null) {
            return status;
        }
        return syncTask.getSyncState();
    }

    /**
     * False until that direction's worker exists, even when status is FINISHED.
     */
    boolean isSyncFinished(boolean isNext) {
        if (isNext) {
            if (nextSync == null) return false;
            return (nextSync.getSyncState() == SyncThread.SyncState.FINISHED);
        } else {
            if (prevSync == null) return false;
            return (prevSync.getSyncState() == SyncThread.SyncState.FINISHED);
        }
    }

    void start2() {
        SyncLogger.info("start()");
        // Refuses a second start while the first phase or either worker is running; a paused or
        // finished syncer can start again.
        if (status == SyncThread.SyncState.RUNNING
                || getSyncStatus(true) == SyncThread.SyncState.RUNNING
                || getSyncStatus(false) == SyncThread.SyncState.RUNNING) {
            SyncLogger.error("RUNNING ALREADY");
            return;
        }

        // Old workers are stopped and cleared so the start methods build fresh tasks rather than
        // reusing paused ones.
        stopNextSync();
        stopPrevSync();

        status = SyncThread.SyncState.RUNNING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MessageChunk chunk = SyncCollectionManager.getInstance().getChunkStore().getCurrentChunk2(channel.getUrl(), filter, timestamp, synced, false);
                if (chunk == null) {
                    // Reset here so each start gets its full set of retries.
                    retryCount = 0;
                    channel.getPreviousAndNextMessagesByTimestamp(
                            timestamp,
                            30,
                            30,
                            false,
                            filter.getMessageTypeFilter(),
                            filter.getCustomType(),
                            filter.getSenderUserIds(),
                            true,
                            new BaseChannel.GetMessagesHandler() {
                                @Override
                                public void onResult(final List<BaseMessage> messages, final SendBirdException e) {
                                    SyncLogger.debug("getPreviousAndNextMessagesByTimestamp. list size = " + (messages == null ? "null" : messages.size()) + ", e = " + e);
                                    // kept so that a retry reuses this handler
                                    final BaseChannel.GetMessagesHandler retryHandler = this;
                                    // The response is handled on its own new thread, outside the
                                    // SDK callback.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (e != null) {
                                                // The first three failures each resend the same
                                                // request through retryHandler; the fourth pauses
                                                // the syncer and reports the error to both
                                                // directions.
                                                if (retryCount < 3) {
                                                    retryCount++;
                                                    channel.getPreviousAndNextMessagesByTimestamp(
                                                            timestamp,
                                                            30,
                                                            30,
                                                            false,
                                                            filter.getMessageTypeFilter(),
                                                            filter.getCustomType(),
                                                            filter.getSenderUserIds(),
                                                            true,
                                                            retryHandler);
                                                } else {
                                                    status = SyncThread.SyncState.PAUSED;
                                                    notifySynced(true, e);
                                                    notifySynced(false, e);
                                                }
                                                // Reached on every failure, retried or final; the
                                                // return keeps the failed response from being used.
                                                e.printStackTrace();
                                                return;
                                            }

                                            // An empty answer means nothing exists around the
                                            // anchor: listeners get success, and both workers are
                                            // created without a chunk and marked finished instead
                                            // of run.
                                            if (messages == null || messages.size() == 0) {
                                                synced = true;
                                                notifySynced(true, null);
                                                notifySynced(false, null);
                                                startPrevSync(null, false);
                                                startNextSync(null, false);
                                                status = SyncThread.SyncState.FINISHED;
                                                return;
                                            }

                                            // An upsert error ends the fetch like a failed fetch;
                                            // no chunk is built or saved.
                                            SyncCollectionManager.getInstance().getMessageApi().upsertMessages(messages, true, new MessageApi.UpsertResultHandler() {
                                                @Override
                                                public void onResult(List<BaseMessage> insertedMessages, List<BaseMessage> updatedMessages, SendBirdException e) {
                                                    SyncLogger.debug("upsertSucceededMessages. insertedMessage list size = " + insertedMessages.size() + " updatedMessage list size = "
                                                            + updatedMessages.size() + ", e = " + e);
                                                    if (e != null) {
                                                        status = SyncThread.SyncState.PAUSED;
                                                        notifySynced(true, e);
                                                        notifySynced(false, e);
                                                        return;
                                                    }
                                                    synced = true;
                                                    // Fewer than 30 messages is treated as the whole
                                                    // history near the anchor, so the chunk is synced at
                                                    // both ends and the workers are only marked
                                                    // finished. For example, 12 messages leave
                                                    // isFullCopy false, while 45 set it true and both
                                                    // workers start.
                                                    boolean isFullCopy = messages.size() >= 30;
                                                    long startAt = messages.get(0).getCreatedAt();
                                                    long endAt = messages.get(messages.size() - 1).getCreatedAt();
                                                    final MessageChunk chunk = new MessageChunk(
                                                            channel.getUrl(), startAt, endAt, filter);
                                                    chunk.setStartSynced(!isFullCopy);
                                                    chunk.setEndSynced(!isFullCopy);

                                                    SyncCollectionManager.getInstance().getChunkStore()
                                                            .mergeAndSaveChunk(chunk, new CompletionHandler() {
                                                                @Override
                                                                public void onCompleted(SendBirdException e) {
                                                                    SyncLogger.debug("mergeIntersectedChunks. e = " + e);
                                                                    // Listeners hear the merge result before the workers
                                                                    // start, even when the merge reported an error.
                                                                    notifySynced(true, e);
                                                                    notifySynced(false, e);
                                                                    // pause() locks this object too. A pause that lands
                                                                    // first is seen here as PAUSED, and the workers do
                                                                    // not start; a pause that comes after this block
                                                                    // stops the workers just started.
                                                                    synchronized (MessageSyncer.this) {
                                                                        if (status == SyncThread.SyncState.PAUSED) {
                                                                            return;
                                                                        }
                                                                        startPrevSync(chunk, isFullCopy);
                                                                        startNextSync(chunk, isFullCopy);
                                                                        status = SyncThread.SyncState.FINISHED;
                                                                    }
                                                                }
                                                            });
                                                }
                                            });
                                        }
                                    }).start();
                                }
                            });
                } else {
                    // With a stored chunk, the workers own it and start at once; listeners are
                    // notified later through each worker's listener.
                    synced = true;
                    startPrevSync(chunk, true);
                    startNextSync(chunk, true);
                    status = SyncThread.SyncState.FINISHED;
                }
            }
        }).start();
    }

    /**
     * Pending listeners are dropped first, so nobody waiting on this syncer is called back because
     * of the pause.
     */
    synchronized void pause() {
        synchronized (nextListeners) {
            nextListeners.clear();
        }
        synchronized (prevListeners) {
            prevListeners.clear();
        }
        stopNextSync();
        stopPrevSync();
        status = SyncThread.SyncState.PAUSED;
    }

    private synchronized void startNextSync(MessageChunk chunk, boolean isChunkOwner) {
        SyncLogger.error("startNext");
        // An existing worker is reused; a new task with this chunk is built only when the field is
        // null, as after stopNextSync.
        if (nextSync == null) {
            nextSync = new MessageSyncTask(channel, chunk, true, isChunkOwner);
            nextSync.setListener(new SyncListener() {
                @Override
                public void onSynced(SendBirdException e) {
                    notifySynced(true, e);
                }
            });
        }

        // A worker that owns the chunk is run; otherwise it is only marked FINISHED, so
        // isSyncFinished reports true without any fetch.
        if (isChunkOwner) {
            try {
                nextSync.start();
            } catch (IllegalThreadStateException e) {
                SyncLogger.debug(e);
            }
        } else {
            nextSync.setSyncState(SyncThread.SyncState.FINISHED);
        }
    }

    private synchronized void startPrevSync(MessageChunk chunk, boolean isChunkOwner) {
        SyncLogger.error("startPrev");
        // Same rules as startNextSync, for older messages.
        if (prevSync == null) {
            prevSync = new MessageSyncTask(channel, chunk, false, isChunkOwner);
            prevSync.setListener(new SyncListener() {
                @Override
                public void onSynced(SendBirdException e) {
                    notifySynced(false, e);
                }
            });
        }

        if (isChunkOwner) {
            try {
                prevSync.start();
            } catch (IllegalThreadStateException e) {
                SyncLogger.debug(e);
            }
        } else {
            prevSync.setSyncState(SyncThread.SyncState.FINISHED);
        }
    }

    private synchronized void stopNextSync() {
        if (nextSync != null) {
            // Pausing and then clearing the field lets the next start build a new task.
            nextSync.pause();
            nextSync = null;
        }
    }

    private synchronized void stopPrevSync() {
        if (prevSync != null) {
            prevSync.pause();
            prevSync = null;
        }
    }

    void subscribe(boolean isNext, SyncListener listener) {
        SyncLogger.error("subscribe. isNext : " + isNext);
        if (isNext) {
            synchronized (nextListeners) {
                // The same listener subscribed twice for one direction is kept once, so it is
                // called once.
                if (!nextListeners.contains(listener)) {
                    nextListeners.add(listener);
                }
            }
        } else {
            synchronized (prevListeners) {
                if (!prevListeners.contains(listener)) {
                    prevListeners.add(listener);
                }
            }
        }
    }

    boolean isSynced() {
        return synced;
    }

    private void notifySynced(boolean isNext, final SendBirdException e) {
        SyncLogger.error("onSynced. isNext : " + isNext);
        List<SyncListener> listeners = null;
        if (isNext) {
            synchronized (nextListeners) {
                if (!nextListeners.isEmpty()) {
                    // The list is copied and cleared under its lock, so each listener fires at
                    // most once per subscription. A listener that subscribes again from its
                    // callback is kept for the next notification and does not change this loop.
                    listeners = new ArrayList<>(nextListeners);
                    nextListeners.clear();
                }
            }
        } else {
            synchronized (prevListeners) {
                if (!prevListeners.isEmpty()) {
                    listeners = new ArrayList<>(prevListeners);
                    prevListeners.clear();
                }
            }
        }

        if (listeners != null) {
            for (SyncListener listener : listeners) {
                listener.onSynced(e);
            }
        }
    }
}
