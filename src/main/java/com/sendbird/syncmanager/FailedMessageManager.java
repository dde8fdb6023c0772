/*
 * Tracks stored failed messages per channel and keeps the resend queues, the stored data and
 * collection broadcasts in agreement. Each operation calls MessageApi asynchronously; on success
 * it updates that channel's MessageResendQueue, if one exists, broadcasts through
 * SyncCollectionManager, and then hands the API result to the caller. Queues exist only for
 * channels passed to addChannel and are counted with a pause count, so removeChannel drops one
 * only when that count reaches zero. A java.util.Timer runs the retention check periodically,
 * using the last sync timestamp that removeExpiredMessages records.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.handler.CompletionHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

class FailedMessageManager {
    private static FailedMessageManager instance;

    /**
     * At most one retention timer exists; scheduleRetention cancels the previous one before
     * creating a new one.
     */
    private Timer timer;
    /**
     * Last update time reported by getSyncedChannels; 0 until the first successful report, so the
     * first timer run always triggers removal.
     */
    private long lastSyncTimestamp = 0;
    /**
     * Resend queue per channel URL, created and counted by addChannel and removeChannel.
     */
    private Map<String, MessageResendQueue> messageQueues = new ConcurrentHashMap<>();

    private FailedMessageManager() { }

    static FailedMessageManager getInstance() {
        if (instance == null) {
            instance = new FailedMessageManager();
        }
        return instance;
    }

    /**
     * The retention timer is scheduled after the removal finishes, even when it failed.
     */
    void cleanUpExpired(final CompletionHandler callback) {
        removeExpiredMessages(new CompletionHandler() {
            @Override
            public void onCompleted(SendBirdException e) {
                scheduleRetention();
                if (callback != null) callback.onCompleted(e);
            }
        });
    }

    void loadFailedMessages(
        final String channelUrl,
        final MessageFilter filter,
        final MessageApi.FailedMessagesHandler handler
    ) {
        SyncCollectionManager.getInstance().getMessageApi().loadFailedMessages2(channelUrl, new MessageApi.FailedMessagesHandler() {
            @Override
            public void onResult(List<BaseMessage> messages, SendBirdException e) {
                if (e != null) {
                    SyncLogger.error("loadFailedMessages. " + e.getMessage());
                } else {
                    // Apply resend message queue so that sync sending messages
                    final MessageResendQueue messageQueue = messageQueues.get(channelUrl);
                    // Every loaded message is queued before filtering, so the filter narrows only
                    // what the handler sees.
                    if (messageQueue != null) messageQueue.enqueueMessages(messages);

                    Iterator<BaseMessage> messageIterator = messages.iterator();
                    while (messageIterator.hasNext()) {
                        BaseMessage message = messageIterator.next();
                        // Removes rejected messages from the list the API returned, in place, and
                        // that same list goes to the handler.
                        if (!filter.accept(message)) messageIterator.remove();
                    }
                }

                // On error the handler still runs, with the messages exactly as the API returned
                // them.
                if (handler != null) handler.onResult(messages, e);
            }
        });
    }

    void upsertFailedMessages(
        final String channelUrl,
        final List<BaseMessage> messages,
        final MessageApi.UpsertResultHandler handler
    ) {
        SyncCollectionManager.getInstance().getMessageApi().upsertMessagesForChannel(channelUrl, messages, new MessageApi.UpsertResultHandler() {
            @Override
            public void onResult(List<BaseMessage> upserted, List<BaseMessage> failed, SendBirdException e) {
                if (e != null) {
                    SyncLogger.error("upsertFailedMessages. " + e.getMessage());
                } else {
                    // Apply resend message queue
                    final MessageResendQueue messageQueue = messageQueues.get(channelUrl);
                    // Only messages the API reports as upserted are queued and broadcast as added;
                    // the failed ones are broadcast with reason NONE.
                    if (messageQueue != null) messageQueue.enqueueMessages(upserted);

                    SyncCollectionManager.getInstance().broadcastMessagesAdded(channelUrl, upserted);
                    SyncCollectionManager.getInstance().broadcastFailedMessages(channelUrl, failed, FailedMessageEventActionReason.NONE);
                    // After each successful upsert, the channel is checked for messages over the
                    // limit.
                    removeExceededMessages(channelUrl);
                }

                if (handler != null) handler.onResult(upserted, failed, e);
            }
        });
    }

    void removeFailedMessages(
        final String channelUrl,
        final List<BaseMessage> messages,
        final FailedMessageEventActionReason reason,
        final CompletionHandler callback
    ) {
        // Messages with an empty key are skipped, so they are neither deleted nor removed from the
        // queue.
        final List<String> ids = new ArrayList<>();
        for (BaseMessage message : messages) {
            if (MessageUtils.messageKey(message).isEmpty()) continue;
            String id = MessageUtils.messageKey(message);
            if (id != null && !id.isEmpty()) ids.add(id);
        }
        SyncCollectionManager.getInstance().getMessageApi().deleteChannels(ids, new CompletionHandler() {
            @Override
            public void onCompleted(SendBirdException e) {
                if (e != null) {
                    SyncLogger.error("removeFailedMessages. " + e.getMessage());
                } else {
                    // Remove message for resend queue
                    final MessageResendQueue messageQueue = messageQueues.get(channelUrl);
                    if (messageQueue != null) messageQueue.removeMessages(ids);

                    // Listeners are told the keys that were sent for deletion, with the caller's
                    // reason.
                    SyncCollectionManager.getInstance().broadcastFailedMessageIds(channelUrl, ids, reason);
                }
                if (callback != null) callback.onCompleted(e);
            }
        });
    }

    /**
     * The API returns expired message keys grouped by channel URL together with a last-update
     * time; each channel's keys leave its queue and are broadcast as retention-expired.
     */
    void removeExpiredMessages(final CompletionHandler callback) {
        SyncCollectionManager.getInstance().getMessageApi().getSyncedChannels(new MessageApi.SyncedChannelsHandler() {
            @Override
            public void onResult(Map<String, List<String>> messageKeysMap, Long lastUpdate, SendBirdException e) {
                if (e != null) {
                    // On failure lastSyncTimestamp is left unchanged, so the next timer run asks
                    // again.
                    SyncLogger.debug(e);
                } else {
                    // remember lastUpdate timestamp
                    if (lastUpdate != null) lastSyncTimestamp = lastUpdate;
                    if (messageKeysMap != null) {
                        for (Map.Entry<String, List<String>> entry : messageKeysMap.entrySet()) {
                            String channelUrl = entry.getKey();
                            List<String> keys = entry.getValue();
                            // Remove message for resend queue
                            final MessageResendQueue messageQueue = messageQueues.get(channelUrl);
                            if (messageQueue != null) messageQueue.removeMessages(keys);
                            SyncCollectionManager.getInstance().broadcastFailedMessageIds(channelUrl, keys, FailedMessageEventActionReason.REMOVE_RETENTION_EXPIRED);
                        }
                    }
                }

                if(callback != null) callback.onCompleted(e);
            }
        });
    }

    void removeExceededMessages(final String channelUrl) {
        // Keys returned here are dropped from the queue and broadcast as exceeding the maximum
        // count; on error nothing happens and no one is told.
        SyncCollectionManager.getInstance().getMessageApi().getPendingChannelUrls(channelUrl, new MessageApi.ChannelUrlsHandler() {
            @Override
            public void onResult(List<String> keys, SendBirdException e) {
                if (e == null) {
                    // Remove message for resend queue
                    final MessageResendQueue messageQueue = messageQueues.get(channelUrl);
                    if (messageQueue != null) messageQueue.removeMessages(keys);
                    SyncCollectionManager.getInstance().broadcastFailedMessageIds(channelUrl, keys, FailedMessageEventActionReason.REMOVE_EXCEEDED_MAX_COUNT);
                }
            }
        });
    }


    /**
     * Stops the timer and every queue but keeps the queues, so resumeSyncing can start them again.
     */
    void reset() {
        cancelTimer();
        stopSyncing();
    }


    /**
     * A second call for the same URL increments the existing queue's pause count instead of
     * creating a new queue.
     */
    void addChannel(GroupChannel channel) {
        final MessageResendQueue messageQueue = messageQueues.get(channel.getUrl());
        if (messageQueue != null) {
            messageQueue.incrementPauseCount();
        } else {
            messageQueues.put(channel.getUrl(), new MessageResendQueue(channel));
        }
    }

    void removeChannel(String channelUrl) {
        final MessageResendQueue messageQueue = messageQueues.get(channelUrl);
        if (messageQueue != null) {
            messageQueue.decrementPauseCount();
            // The queue is stopped and removed only when the count reaches zero; until then other
            // holders keep using it.
            if (messageQueue.getPauseCount() == 0) {
                final MessageResendQueue removed = messageQueues.remove(channelUrl);
                if (removed != null) removed.stop();
            }
        }
    }

    /**
     * Stops and drops every queue but leaves the retention timer running.
     */
    void clear() {
        stopSyncing();
        messageQueues.clear();
    }


    void scheduleRetention() {
        // test mode use 5 second to test.
        long period = SendBirdSyncManager.TEST_MODE ? 5 * 1000 : 12 * 60 * 60 * 1000; // every 12 hours
        cancelTimer();

        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                int retentionDays = SendBirdSyncManager.getInstance().getOptions().getFailedMessageRetentionDays();
                // The 24L makes the product a long; with int arithmetic 25 days would already
                // overflow, since 25 × 86,400,000 exceeds 2,147,483,647.
                long calculated = System.currentTimeMillis() - (retentionDays * 24L * 60 * 60 * 1000); // DAY to MILLIS
                // Example: 7 days gives a cutoff 604,800,000 ms before now; removal runs only if
                // the last recorded sync is older than that cutoff.
                if (calculated > lastSyncTimestamp) {
                    FailedMessageManager.getInstance().removeExpiredMessages(null);
                }
            }
        }, 0, period);
    }

    private void cancelTimer() {
        if (timer != null) timer.cancel();
        timer = null;
    }


    void resumeSyncing() {
        // Starts every known queue; queues removed by clear are not restored.
        for (MessageResendQueue messageQueue: messageQueues.values()) {
            if (messageQueue != null) messageQueue.start();
        }
    }

    private void stopSyncing() {
        for (MessageResendQueue messageQueue: messageQueues.values()) {
            if (messageQueue != null) messageQueue.stop();
        }
    }
}
