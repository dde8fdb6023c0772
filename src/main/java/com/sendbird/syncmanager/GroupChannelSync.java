package com.sendbird.syncmanager;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.handler.CompletionHandler;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Reference-counted background load of the whole channel list for one query. The first acquire
 * asks the channel syncer for a stored query matching the filters, builds a fresh query when none
 * is stored, and normalizes its settings. It then starts a thread that pages through the query,
 * saving each page's next token and upserting the page's channels, and reports each step to the
 * SyncCallback. release cancels the thread when the count falls back to zero. The counters and the
 * thread field are guarded by this object's monitor, because query callbacks arrive on other
 * threads.
 */
class GroupChannelSync {
    /**
     * Number of acquire calls not yet matched by release.
     */
    private int refCount = 0;
    private ChannelBackgroundSyncThread syncThread;
    /**
     * True while the stored-query lookup is pending, so a release followed by an acquire during it
     * does not start a second lookup.
     */
    private boolean queryLoading = false;
    private GroupChannelListQuery query;
    private ChannelListSyncManager.SyncCallback listener;
    /**
     * Retries for the current page, shared with the worker threads and reset at the start of each
     * round.
     */
    private int retryCount = 0;

    GroupChannelSync(GroupChannelListQuery query, ChannelListSyncManager.SyncCallback listener) {
        this.query = query;
        this.listener = listener;
    }

    /**
     * Only the step from zero to one, with no thread and no pending lookup, starts work. Example:
     * acquire then acquire again leaves the count at 2 and the second call does nothing more.
     */
    synchronized void acquire() {
        refCount++;
        if (refCount == 1 && syncThread == null && !queryLoading) {
            queryLoading = true;
            // sync channel list
            ChannelSyncManager.getInstance().getChannelSyncer().queryChannels(query.getCustomTypesFilter(), query.isIncludeEmpty(), query.getOrder(), new ChannelCache.ChannelQueryResultHandler() {
                @Override
                public void onResult(GroupChannelListQuery query, String nextToken, SendBirdException e) {
                    // After a failed lookup no thread exists, and the count stays raised; a new
                    // lookup only happens once releases bring it to zero and an acquire raises it
                    // again.
                    if (e != null) {
                        e.printStackTrace();
                        synchronized (GroupChannelSync.this) {
                            queryLoading = false;
                        }
                        return;
                    }

                    // No stored query exists, so a new one copies include-empty, custom types and
                    // order from the caller's query.
                    if (query == null) {
                        query = GroupChannel.createMyGroupChannelListQuery();
                        query.setIncludeEmpty(GroupChannelSync.this.query.isIncludeEmpty());
                        query.setCustomTypesFilter(GroupChannelSync.this.query.getCustomTypesFilter());
                        query.setOrder(GroupChannelSync.this.query.getOrder());
                    }

                    // The stored query replaces the caller's one, so paging continues from its
                    // saved position.
                    GroupChannelSync.this.query = query;

                    configureQuery(GroupChannelSync.this.query);

                    // Checked and started under the lock, so a release or acquire in between can't
                    // leave the thread running uncancelled or start a second one.
                    synchronized (GroupChannelSync.this) {
                        queryLoading = false;
                        if (refCount <= 0) {
                            return;
                        }

                        syncThread = new ChannelBackgroundSyncThread();
                        syncThread.start();
                    }
                }
            });
        }
    }

    /**
     * At zero the thread is cancelled. A lookup still pending sees refCount <= 0 in its callback
     * and starts nothing.
     */
    synchronized void release() {
        refCount--;
        if (refCount == 0) {
            if (syncThread != null) {
                syncThread.cancel();
                syncThread = null;
            }
        }
    }

    /**
     * Sets the page size to 100 and resets every other filter to its widest setting except hidden
     * channels, which stay excluded. Stored pages therefore depend only on custom types,
     * include-empty and order.
     */
    private void configureQuery(GroupChannelListQuery query) {
        query.setLimit(100);
        if (query.getChannelUrlsFilter() != null) {
            query.getChannelUrlsFilter().clear();
        }
        query.setNicknameContainsFilter(null);
        query.setMetaDataOrderKeyFilter(null);
        query.setHiddenChannelFilter(GroupChannelListQuery.HiddenChannelFilter.UNHIDDEN);
        query.setMemberStateFilter(GroupChannelListQuery.MemberStateFilter.ALL);
        query.setSuperChannelFilter(GroupChannelListQuery.SuperChannelFilter.ALL);
        query.setPublicChannelFilter(GroupChannelListQuery.PublicChannelFilter.ALL);
        query.setUnreadChannelFilter(GroupChannelListQuery.UnreadChannelFilter.ALL);
    }

    class ChannelBackgroundSyncThread extends SyncThread {
        boolean finished = false;

        @Override
        public void run() {
            SyncLogger.debug("ChannelBackgroundSyncThread run()");
            // When the query has no next page, the listener is told once with a null error and the
            // loop is skipped; state still moves from RUNNING to FINISHED.
            finished = !query.hasNext();

            if (finished) {
                if (listener != null) {
                    listener.onSynced(null);
                }
            }

            this.state = SyncState.RUNNING;

            while (!finished) {
                retryCount = 0;
                final CountDownLatch done = new CountDownLatch(1);
                query.next(new GroupChannelListQuery.GroupChannelListQueryResultHandler() {
                    @Override
                    public void onResult(final List<GroupChannel> queryResult, final SendBirdException e) {
                        SyncLogger.debug("ChannelBackgroundSyncThread onResult(). queryResult = " + (queryResult == null ? "null" : queryResult.size()) + ", e = " + e + ", hasNext = " + query.hasNext());

                        // Kept so a retry can reissue next with this same handler.
                        final GroupChannelListQuery.GroupChannelListQueryResultHandler handler = this;
                        // The result is handled on a new thread, off the thread that delivered it,
                        // while the loop thread waits on the latch.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (e != null) {
                                    e.printStackTrace();
                                    // Up to three retries after the first failure, four calls in
                                    // all. After that the loop ends with state PAUSED and the
                                    // listener is not called.
                                    if (retryCount < 3) {
                                        retryCount++;
                                        query.next(handler);
                                    } else {
                                        finished = true;
                                        state = SyncState.PAUSED;
                                        done.countDown();
                                    }
                                    return;
                                } else {
                                    // An empty page stores an empty token with no handler and ends
                                    // the loop, reporting success to the listener.
                                    if (queryResult == null || queryResult.size() == 0) {
                                        ChannelSyncManager.getInstance().getChannelSyncer().loadNextPage(query, "", null);

                                        finished = true;
                                        if (listener != null) {
                                            listener.onSynced(null);
                                        }
                                        done.countDown();
                                        return;
                                    }

                                    // The token is derived from the page's last channel together
                                    // with the query's settings.
                                    String nextToken = MessageUtils.getChannelListToken(queryResult.get(queryResult.size() - 1), query);
                                    // The token is saved before the channels are upserted; a save
                                    // error is printed but the upsert still runs.
                                    ChannelSyncManager.getInstance().getChannelSyncer().loadNextPage(query, nextToken, new CompletionHandler() {
                                        @Override
                                        public void onCompleted(SendBirdException e) {
                                            if (e != null) {
                                                e.printStackTrace();
                                            }

                                            ChannelSyncManager.getInstance().getChannelSyncer().updateChannels(queryResult, new ChannelCache.ChannelListPairHandler() {
                                                @Override
                                                public void onResult(List<GroupChannel> addedList, List<GroupChannel> updatedList, SendBirdException e) {
                                                    // The listener gets the upsert's error, or null,
                                                    // once per page.
                                                    if (listener != null) {
                                                        listener.onSynced(e);
                                                    }

                                                    if (!query.hasNext()) {
                                                        finished = true;
                                                    }
                                                    done.countDown();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                        thread.start();
                    }
                });
                try {
                    done.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.state = SyncState.FINISHED;
        }

        /**
         * Only sets the flag, which is read between rounds, so a page already in progress is
         * finished first.
         */
        void cancel() {
            finished = true;
        }
    }
}
