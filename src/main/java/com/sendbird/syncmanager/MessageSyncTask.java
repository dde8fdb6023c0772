/*
 * Pulls server messages for one chunk in one direction, forward from endAt when next is set and
 * backward from startAt otherwise, in pages of 100. Each page is upserted locally, merged into the
 * chunk, and persisted through the chunk store. run loops page by page and blocks on a latch until
 * the asynchronous chain for that page finishes. The loop ends when a page holds fewer than 100
 * messages (that edge is marked synced), when a step fails, or when pause is called.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.handler.CompletionHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class MessageSyncTask extends SyncThread {
    /**
     * Reset for each page; a failed fetch is retried up to three times.
     */
    private int retryCount = 0;
    private BaseChannel channel;
    private MessageChunk chunk;
    private boolean next;
    private boolean shouldSync;

    private MessageSyncer.SyncListener listener;

    MessageSyncTask(BaseChannel channel, MessageChunk chunk, boolean next, boolean shouldSync) {
        this.channel = channel;
        this.chunk = chunk;
        this.next = next;
        this.shouldSync = shouldSync;
    }

    void setListener(MessageSyncer.SyncListener listener) {
        this.listener = listener;
    }

    /**
     * Detaching the listener stops further callbacks. The loop exits after the in-flight page
     * releases its latch.
     */
    void pause() {
        this.listener = null;
        state = SyncState.PAUSED;
    }

    @Override
    public void run() {
        SyncLogger.debug("run(). channelUrl = " + channel.getUrl() + ", isNext = " + next);
        state = SyncState.RUNNING;

        // With shouldSync false the loop is skipped and nothing is fetched.
        if (!shouldSync) {
            state = SyncState.FINISHED;
        }

        while (state != SyncState.FINISHED && state != SyncState.PAUSED) {
            retryCount = 0;

            final CountDownLatch latch = new CountDownLatch(1);
            // Taken from the chunk's current edge, which each merged page widens. For example,
            // going forward from [100 - 200] with a page spanning 200 to 900, the next fetch
            // starts at 900.
            final long timestamp = next ? chunk.getEndAt() : chunk.getStartAt();
            fetchMessages(timestamp, new BaseChannel.GetMessagesHandler() {
                @Override
                public void onResult(final List<BaseMessage> list, final SendBirdException e) {
                    SyncLogger.debug("getSucceededMessagesByTimestamp. list size = " + (list == null ? "null" : list.size()) + ", e = " + e);
                    final BaseChannel.GetMessagesHandler handler = this;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (e != null) { // fetching failed
                                // The same handler is reused, so retries flow through this code.
                                // After the initial attempt plus three retries fail, the task
                                // pauses and releases the latch without notifying the listener.
                                if (retryCount < 3) { // retry
                                    retryCount++;
                                    fetchMessages(timestamp, handler);
                                } else { // give up
                                    state = SyncState.PAUSED;
                                    latch.countDown();
                                }
                                return;
                            }

                            List<BaseMessage> messages = new ArrayList<>();
                            if (list != null) {
                                messages.addAll(list);
                            }

                            // A short page means this direction is exhausted, so the edge is
                            // marked synced; its messages are still processed below.
                            if (messages.size() < 100) {
                                state = SyncState.FINISHED;

                                if (next) {
                                    chunk.setEndSynced(true);
                                } else {
                                    chunk.setStartSynced(true);
                                }
                            }

                            // An empty page finishes with a null notification and leaves the chunk
                            // unchanged.
                            if (messages.isEmpty()) {
                                notifyListener(null);
                                latch.countDown();
                                return;
                            }

                            SyncCollectionManager.getInstance().getMessageApi().upsertMessages(messages, true, new MessageApi.UpsertResultHandler() {
                                @Override
                                public void onResult(List<BaseMessage> succeededMessages, List<BaseMessage> failedMessages, SendBirdException e) {
                                    if (e != null) {
                                        state = SyncState.PAUSED;
                                        notifyListener(e);
                                        latch.countDown();
                                        return;
                                    }

                                    // set chunk range
                                    long start = list.get(0).getCreatedAt();
                                    // The first and last elements are taken as the page's bounds.
                                    // mergeChunk widens the chunk only if this range overlaps it,
                                    // edges inclusive.
                                    long end = list.get(list.size() - 1).getCreatedAt();
                                    MessageChunk nextChunk = new MessageChunk(channel.getUrl(), start, end, chunk.getFilter());

                                    chunk.mergeChunk(nextChunk);
                                    // The store then absorbs any other stored chunks that overlap
                                    // the widened one and persists the result. The latch is
                                    // released whatever the save outcome.
                                    SyncCollectionManager.getInstance().getChunkStore().mergeAndSaveChunk(chunk, new CompletionHandler() {
                                        @Override
                                        public void onCompleted(SendBirdException e) {
                                            notifyListener(e);
                                            latch.countDown();
                                        }
                                    });
                                }
                            });
                        }
                    }).start();
                }
            });

            try {
                latch.await();
            } catch (InterruptedException e) {
                // Interruption is only printed; the loop goes on to check state.
                e.printStackTrace();
            }
        }
        SyncLogger.debug("sync finished. channel url = " + channel.getUrl() + ", isNext = " + next);
    }

    private void notifyListener(SendBirdException e) {
        // Copied into a local so that a concurrent pause nulling the field between the check and
        // the call cannot cause a NullPointerException.
        MessageSyncer.SyncListener l = listener;
        if (l != null) {
            l.onSynced(e);
        }
    }

    private void fetchMessages(long timestamp, BaseChannel.GetMessagesHandler handler) {
        if (next) {
            // The page size of 100 matches the short-page check in run. The chunk's filter
            // supplies the type, custom type and sender constraints.
            channel.getNextMessagesByTimestamp(timestamp, true, 100, false, chunk.getFilter().getMessageTypeFilter(), chunk.getFilter().getCustomType(), chunk.getFilter().getSenderUserIds(), true, handler);
        } else {
            channel.getPreviousMessagesByTimestamp(timestamp, true, 100, false, chunk.getFilter().getMessageTypeFilter(), chunk.getFilter().getCustomType(), chunk.getFilter().getSenderUserIds(), true, handler);
        }
    }
}
