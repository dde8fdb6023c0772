/*
 * Pulls the current user's group channel change logs from the server on a background thread and
 * applies them to local storage. Each loop round fetches one page, by the saved token or from the
 * current time when no token exists, and saves the new token in OffsetStore. It then syncs message
 * offsets for updated channels, upserts them and deletes removed channels through the channel
 * syncer, and finally notifies listeners and the collection manager. The thread blocks on a latch
 * until that callback chain finishes, so pages are handled strictly one at a time. reachedEnd
 * remembers that the server reported no more pages, and start skips later unforced runs.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.handler.CompletionHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class ChannelChangeLogSync {
    interface ChangeLogSyncListener {
        void onSynced(List<GroupChannel> updated, List<String> deleted);
    }

    /**
     * Created lazily by the first getInstance call.
     */
    private static ChannelChangeLogSync instance;

    private ChannelChangeLogSyncThread changeLogThread;
    private final List<ChangeLogSyncListener> listeners = new ArrayList<>();
    /**
     * Set once a page reports hasMore false; only reset clears it.
     */
    private boolean reachedEnd = false;

    private ChannelChangeLogSync() {
    }

    static ChannelChangeLogSync getInstance() {
        if (instance == null) {
            instance = new ChannelChangeLogSync();
        }

        return instance;
    }

    /**
     * Unlike stop, also clears reachedEnd and the listeners, so the next start runs even without
     * forceStart.
     */
    void reset() {
        reachedEnd = false;
        synchronized (listeners) {
            listeners.clear();
        }
        if (changeLogThread != null) {
            changeLogThread.cancel();
            changeLogThread = null;
        }
    }

    /**
     * Listeners equal to one already registered are ignored, so each is notified once per page.
     */
    void addListener(ChangeLogSyncListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }
    }

    void removeListener(ChangeLogSyncListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * forceStart overrides reachedEnd. At most one thread is held; when one is already stored, the
     * call does nothing.
     */
    void start(boolean forceStart) {
        if (!forceStart && reachedEnd) {
            return;
        }

        if (changeLogThread == null) {
            changeLogThread = new ChannelChangeLogSyncThread();
            changeLogThread.start();
        }
    }

    /**
     * cancel only sets a flag, so the thread finishes its current page before it exits.
     */
    void stop() {
        if (changeLogThread != null) {
            changeLogThread.cancel();
            changeLogThread = null;
        }
    }

    class ChannelChangeLogSyncThread extends Thread {
        /**
         * Checked at the top of each round; set by cancel, by a server error, or when the last
         * page arrives.
         */
        boolean stopped = false;

        @Override
        public void run() {
            SyncLogger.debug("ChannelChangeLogSyncThread run()");
            while (!stopped) {
                // A fresh latch each round; the callback chain below must count it down on every
                // path or the loop waits forever.
                final CountDownLatch done = new CountDownLatch(1);

                String token = OffsetStore.getInstance().getChangeLogToken();
                SendBird.GetMyGroupChannelChangeLogsHandler handler = new SendBird.GetMyGroupChannelChangeLogsHandler() {
                    @Override
                    public void onResult(final List<GroupChannel> updatedChannels, final List<String> deletedChannelUrls, boolean hasMore, final String token, SendBirdException e) {
                        SyncLogger.debug("ChannelChangeLogSyncThread onResult(). updatedChannels = " + (updatedChannels == null ? "null" : updatedChannels.size()) + ", deletedChannelUrls = " + (deletedChannelUrls == null ? "null" : deletedChannelUrls.size()) + ", hasMore = " + hasMore + ", token = " + token + ", e = " + e);

                        // On error the token is not saved and the loop ends, so the next start
                        // asks again from the same token.
                        if (e != null) {
                            stopped = true;
                            done.countDown();
                            return;
                        }

                        // Saved before the changes are applied, so a later round resumes after
                        // this page whatever happens below.
                        OffsetStore.getInstance().setChangeLogToken(token);

                        // The final page is still applied; the loop exits after its latch is
                        // released.
                        if (!hasMore) {
                            reachedEnd = true;
                            stopped = true;
                        }

                        if (updatedChannels != null) {
                            // One count per updated channel. An empty list gives a count of zero
                            // and await returns at once. After 60 seconds or an interrupt the
                            // thread goes on regardless.
                            final CountDownLatch latch = new CountDownLatch(updatedChannels.size());
                            for (GroupChannel channel : updatedChannels) {
                                ChannelSyncManager.getInstance().syncMessageOffset(channel, new CompletionHandler() {
                                    @Override
                                    public void onCompleted(SendBirdException e) {
                                        latch.countDown();
                                    }
                                });
                            }

                            try {
                                latch.await(60, TimeUnit.SECONDS);
                            } catch (InterruptedException ie) {
                            }
                        }

                        // Deletions are applied only after the upsert succeeds. An error at either
                        // step is printed and releases the latch, which skips the listeners and
                        // broadcasts for this page.
                        ChannelSyncManager.getInstance().getChannelSyncer().updateChannels(updatedChannels, new ChannelCache.ChannelListPairHandler() {
                            @Override
                            public void onResult(final List<GroupChannel> addedList, final List<GroupChannel> updatedList, SendBirdException e) {
                                if (e != null) {
                                    e.printStackTrace();
                                    done.countDown();
                                    return;
                                }

                                ChannelSyncManager.getInstance().getChannelSyncer().removeChannels(deletedChannelUrls, new CompletionHandler() {
                                    @Override
                                    public void onCompleted(SendBirdException e) {
                                        if (e != null) {
                                            e.printStackTrace();
                                            done.countDown();
                                            return;
                                        }

                                        // Iterated under the list's lock, so addListener and
                                        // removeListener wait until notification ends.
                                        synchronized (listeners) {
                                            for (ChangeLogSyncListener listener : listeners) {
                                                listener.onSynced(updatedChannels, deletedChannelUrls);
                                            }
                                        }

                                        // Update broadcast
                                        SyncCollectionManager.getInstance().broadcastChannelsUpdated(updatedList);
                                        SyncCollectionManager.getInstance().broadcastChannelsRemoved(deletedChannelUrls);

                                        done.countDown();
                                    }
                                });
                            }
                        });
                    }
                };

                // With no token the log is read from the current time, so the first run only sees
                // changes made from now on.
                if (token == null) {
                    long since = Calendar.getInstance().getTimeInMillis();
                    SendBird.getMyGroupChannelChangeLogsByTimestamp(since, null, true, handler);
                } else {
                    SendBird.getMyGroupChannelChangeLogsByToken(token, null, true, handler);
                }

                try {
                    done.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        void cancel() {
            stopped = true;
        }
    }
}
