/*
 * Holds one group channel's failed user messages for resending, split into an automatic queue that
 * a Timer drains one head message at a time and a manual queue that is only held. pendingKeys
 * records the key of each queued message, so a message is queued only once. Each ResendTask run
 * resends the head. Success or error 800110 removes it, any other error lengthens the delay, and
 * once the retry limit is passed the whole automatic queue moves to the manual one and is
 * broadcast as failed. When pauseCount reaches zero, both queues are emptied.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

class MessageResendQueue {

    private final Object lock = new Object();

    private final List<BaseMessage> autoResendQueue;
    private final List<BaseMessage> manualResendQueue;
    /**
     * A concurrent set, so lookups do not need the lock. dequeueKey checks it before scanning
     * either list.
     */
    private Set<String> pendingKeys;

    private GroupChannel channel;

    private Timer resendTimer;
    /**
     * Milliseconds before the next ResendTask; it grows by 2000 per failure up to 10000.
     */
    private long resendDelay;
    private int retryCount;
    private boolean running;
    /**
     * True while a resend cycle is in progress, so enqueueMessages does not start a second timer.
     */
    private boolean resending;
    private int pauseCount;

    MessageResendQueue(GroupChannel channel) {
        this.channel = channel;
        autoResendQueue = new ArrayList<>();
        manualResendQueue = new ArrayList<>();
        pendingKeys = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

        resendDelay = 0L;
        running = true;
        resending = false;
        // Starting at 1 means a single decrementPauseCount, without any increment, empties the
        // queues.
        pauseCount = 1;
        retryCount = 0;
    }

    /**
     * Messages that are not UserMessage, have no key, or are already pending are skipped. A new
     * cycle is scheduled only when none is in progress; a running cycle reads the head on each
     * run, so it picks up new messages anyway.
     */
    void enqueueMessages(List<BaseMessage> list) {
        if (list == null) {
            return;
        }

        SendBirdSyncManager.MessageResendPolicy policy = SendBirdSyncManager.getInstance().getOptions().getMessageResendPolicy();

        synchronized (lock) {
            for (BaseMessage message : list) {
                enqueueMessage(message, policy);
            }

            MessageUtils.sortMessages(autoResendQueue);
            MessageUtils.sortMessages(manualResendQueue);

            if (running && !resending) {
                scheduleResend();
            }
        }
    }

    void removeMessages(List<String> keys) {
        if (keys == null) {
            return;
        }

        synchronized (lock) {
            for (String key : keys) {
                dequeueKey(key);
            }
        }
    }

    /**
     * Resets the delay to 0 so the first resend fires at once.
     */
    void start() {
        running = true;
        resendDelay = 0L;
        if (!resending) {
            scheduleResend();
        }
    }

    /**
     * Cancels any pending task. A resend whose callback has not yet run will still finish, but it
     * will not reschedule because running is false.
     */
    void stop() {
        running = false;
        resending = false;
        cancelResend();
    }

    void incrementPauseCount() {
        pauseCount++;
    }

    /**
     * Only an exact zero clears the queues and cancels the timer.
     */
    void decrementPauseCount() {
        pauseCount--;
        if (pauseCount == 0) {
            clearQueues();
        }
    }

    int getPauseCount() {
        return pauseCount;
    }

    /**
     * Called with lock held. The policy decides which queue receives the message.
     */
    private void enqueueMessage(BaseMessage message, SendBirdSyncManager.MessageResendPolicy policy) {
        String key = MessageUtils.getMessageKey(message);
        if (key == null || key.isEmpty()) {
            return;
        }
        if (!(message instanceof UserMessage)) {
            return;
        }
        if (pendingKeys.contains(key)) {
            return;
        }

        if (policy == SendBirdSyncManager.MessageResendPolicy.MANUAL) {
            manualResendQueue.add(message);
        } else if (policy == SendBirdSyncManager.MessageResendPolicy.AUTOMATIC) {
            autoResendQueue.add(message);
        }
        pendingKeys.add(key);
    }

    /**
     * Called with lock held. Removes the first message with this key, searching the automatic
     * queue before the manual one.
     */
    private void dequeueKey(String key) {
        if (key == null || key.isEmpty()) {
            return;
        }
        if (!pendingKeys.contains(key)) {
            return;
        }

        for (int i = 0; i < autoResendQueue.size(); i++) {
            String messageKey = MessageUtils.getMessageKey(autoResendQueue.get(i));
            if (key.equals(messageKey)) {
                autoResendQueue.remove(i);
                pendingKeys.remove(key);
                return;
            }
        }

        for (int i = 0; i < manualResendQueue.size(); i++) {
            String messageKey = MessageUtils.getMessageKey(manualResendQueue.get(i));
            if (key.equals(messageKey)) {
                manualResendQueue.remove(i);
                pendingKeys.remove(key);
                return;
            }
        }
    }

    private void clearQueues() {
        synchronized (lock) {
            autoResendQueue.clear();
            manualResendQueue.clear();
            pendingKeys.clear();
        }
        cancelResend();
    }


    private void resetRetry() {
        resendDelay = 0L;
        retryCount = 0;
        resending = false;
    }

    /**
     * From 0 the delay goes 2000, 4000, 6000, 8000, 10000, then stays at 10000.
     */
    private void increaseDelay() {
        if (resendDelay < 10000L) {
            resendDelay = resendDelay + 2000L;
        } else {
            resendDelay = 10000L;
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so a new Timer is built each time;
     * cancelling the old one first leaves at most one pending task.
     */
    private void scheduleResend() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }

        resendTimer = new Timer();
        resendTimer.schedule(new ResendTask(), resendDelay);
    }

    private void cancelResend() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }

        resendTimer = null;
    }

    /**
     * Runs on the Timer's thread.
     */
    private class ResendTask extends TimerTask {
        @Override
        public void run() {
            if (autoResendQueue.size() == 0) {
                resetRetry();
                return;
            }

            SyncLogger.info("[resendingMessageRunnable] run()");
            // retryCount counts runs since the last success. With a limit of 3, runs one to three
            // resend, and run four gives up.
            retryCount++;

            if (retryCount > SendBirdSyncManager.getInstance().getOptions().getAutomaticMessageResendRetryCount()) {
                List<BaseMessage> messages = new ArrayList<>();
                synchronized (lock) {
                    messages.addAll(autoResendQueue);
                    // The moved messages keep their keys in pendingKeys, so enqueueMessages will
                    // not queue them again.
                    manualResendQueue.addAll(autoResendQueue);
                    autoResendQueue.clear();
                }
                SyncCollectionManager.getInstance().broadcastFailedMessages(channel.getUrl(), messages, FailedMessageEventActionReason.UPDATE_RESEND_FAILED);

                resetRetry();
                return;
            }

            // Set before the asynchronous call, so enqueueMessages sees a cycle in progress and
            // does not reschedule.
            resending = true;
            final UserMessage userMessage;
            synchronized (lock) {
                // Checked again under the lock, because clearQueues or removeMessages may have
                // emptied the queue since the check at the top.
                if (autoResendQueue.size() == 0) {
                    resetRetry();
                    return;
                }
                // The head stays in the queue until the callback removes it, so a failed message
                // is tried again on the next run.
                userMessage = (UserMessage) autoResendQueue.get(0);
            }
            if (userMessage != null) {
                channel.resendUserMessage(userMessage, new BaseChannel.ResendUserMessageHandler() {
                    @Override
                    public void onSent(final UserMessage message, SendBirdException e) {
                        if (e != null) {
                            SyncLogger.debug(e.getMessage());
                            // For this error code the message is dropped from the queue and from
                            // the failed-message store instead of being retried.
                            if (e.getCode() == 800110) {
                                synchronized (lock) {
                                    dequeueKey(MessageUtils.getMessageKey(userMessage));
                                }
                                FailedMessageManager.getInstance().removeFailedMessages(userMessage.getChannelUrl(), Collections.<BaseMessage>singletonList(userMessage), FailedMessageEventActionReason.REMOVE_UNKNOWN, null);
                            } else {
                                // Resending failed; back off before the next attempt.
                                increaseDelay();
                            }
                        } else {
                            synchronized (lock) {
                                dequeueKey(MessageUtils.getMessageKey(userMessage));
                            }

                            // A success resets the backoff, so the next message is sent without
                            // delay.
                            resendDelay = 0L;
                            retryCount = 0;
                            FailedMessageManager.getInstance().removeFailedMessages(userMessage.getChannelUrl(), Collections.<BaseMessage>singletonList(userMessage), FailedMessageEventActionReason.REMOVE_RESEND_SUCCEEDED, null);
                            SyncCollectionManager.getInstance().broadcastMessagesUpserted(message.getChannelUrl(), Collections.<BaseMessage>singletonList(message));
                        }

                        // Unless stopped, every outcome either continues with the new head or, on an
                        // empty queue, ends the cycle and clears resending.
                        synchronized (lock) {
                            if (autoResendQueue.size() == 0) {
                                resetRetry();
                            } else if (running) {
                                scheduleResend();
                            }
                        }
                    }
                });
            } else {
                // Reached only when the head is null; it is dropped and the next one is scheduled.
                autoResendQueue.remove(0);
                scheduleResend();
            }
        }
    }
}
