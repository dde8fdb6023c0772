/*
 * Keeps an in-memory map of group channels keyed by URL, mirrored from a per-user local database
 * reached through SyncDatabaseHelper. Each method that touches storage first reads the current
 * user id from SendBirdSyncManager. When that id is null, the method reports an ErrorFactory error
 * to its handler and never calls the database. Otherwise it calls the database asynchronously,
 * changes the map only inside the callback and only after success, then forwards the database's
 * result. All map access goes through one lock object, so callbacks arriving on other threads and
 * the clearing calls do not interleave.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.handler.CompletionHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChannelCache {
    /**
     * Guards channelMap in the database callbacks. syncAll, clear and clearForUser change the map
     * under it too.
     */
    private final Object lock = new Object();
    /**
     * Maps channel URL to channel. LinkedHashMap keeps insertion order, and putting a URL that is
     * already present replaces the value but keeps its original position, so snapshots list
     * channels in first-seen order.
     */
    private Map<String, GroupChannel> channelMap = new LinkedHashMap<>();

    interface ChannelHandler {
        void onResult(GroupChannel channel, SendBirdException e);
    }

    interface ChannelListHandler {
        void onResult(List<GroupChannel> list, SendBirdException e);
    }

    interface ChannelListPairHandler {
        /**
         * Receives an upsert result split by the database into updated and added lists, in that
         * parameter order.
         */
        void onResult(List<GroupChannel> updated, List<GroupChannel> added, SendBirdException e);
    }

    interface ChannelQueryResultHandler {
        /**
         * Receives the stored list query matching a filter set and the next-page token saved with
         * it.
         */
        void onResult(GroupChannelListQuery query, String nextToken, SendBirdException e);
    }

    /**
     * Empties the map first, then reloads it wholly from the database through fetchChannels. A
     * failure is printed and passed to the completion handler with the map left empty; with no
     * user id the map also stays empty.
     */
    void syncAll(final CompletionHandler completionHandler) {
        synchronized (lock) {
            channelMap.clear();
        }
        fetchChannels(new ChannelListHandler() {
            @Override
            public void onResult(List<GroupChannel> channels, SendBirdException e) {
                if (e != null) {
                    e.printStackTrace();
                }

                if (completionHandler != null) {
                    completionHandler.onCompleted(e);
                }
            }
        });
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate it while database callbacks
     * change the map.
     */
    List<GroupChannel> getChannels() {
        return snapshotChannels();
    }

    /**
     * Loads one channel from the database and caches it if the URL is new; the handler always gets
     * the database's channel and error, even when the cached copy was kept instead.
     */
    void getChannel(final String channelUrl, final ChannelHandler handler) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            if (handler != null) {
                handler.onResult(null, ErrorFactory.create(810100));
            }
            return;
        }

        SyncDatabaseHelper.getInstance().getChannel(userId, channelUrl, new ChannelHandler() {
            @Override
            public void onResult(GroupChannel channel, SendBirdException e) {
                synchronized (lock) {
                    // A channel already cached is kept over the database copy. A URL with no
                    // cached entry is stored only when the loaded channel is not null.
                    if (channel != null && !channelMap.containsKey(channelUrl)) {
                        channelMap.put(channelUrl, channel);
                    }
                }
                if (handler != null) {
                    handler.onResult(channel, e);
                }
            }
        });
    }

    /**
     * On success the map is replaced by the database list, so a channel gone from the database
     * also leaves the cache. Example: map {a, b} and database [b, c] give map {b, c}. On error the
     * map is untouched and the handler gets a null list.
     */
    void fetchChannels(final ChannelListHandler handler) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            if (handler != null) {
                handler.onResult(null, ErrorFactory.create(810100));
            }
            return;
        }

        SyncDatabaseHelper.getInstance().getAllChannels(userId, new ChannelListHandler() {
            @Override
            public void onResult(List<GroupChannel> list, SendBirdException e) {
                if (e != null) {
                    if (handler != null) {
                        handler.onResult(null, e);
                    }
                    return;
                }

                synchronized (lock) {
                    channelMap.clear();
                    for (GroupChannel channel : list) {
                        channelMap.put(channel.getUrl(), channel);
                    }
                }

                if (handler != null) {
                    handler.onResult(list, e);
                }
            }
        });
    }

    /**
     * Upserts into the database and, on success, puts every input channel into the map whichever
     * list the database placed it in; known URLs are overwritten in place. The updated and added
     * lists are forwarded as the database returned them.
     */
    void updateChannels(final List<GroupChannel> channels, final ChannelListPairHandler handler) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            if (handler != null) {
                handler.onResult(null, null, ErrorFactory.create(810100));
            }
            return;
        }

        SyncDatabaseHelper.getInstance().upsertChannels(userId, channels, new ChannelListPairHandler() {
            @Override
            public void onResult(List<GroupChannel> updated, List<GroupChannel> added, SendBirdException e) {
                if (e != null) {
                    if (handler != null) {
                        handler.onResult(null, null, e);
                    }
                    return;
                }

                synchronized (lock) {
                    for (GroupChannel channel : channels) {
                        channelMap.put(channel.getUrl(), channel);
                    }
                }

                if (handler != null) {
                    handler.onResult(updated, added, e);
                }
            }
        });
    }

    /**
     * The map entry is removed only after the database delete succeeds, so a failed delete leaves
     * cache and database holding the same channel.
     */
    void removeChannel(final String channelUrl, final CompletionHandler handler) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            if (handler != null) {
                handler.onCompleted(ErrorFactory.create(810100));
            }
            return;
        }

        SyncDatabaseHelper.getInstance().deleteChannel(userId, channelUrl, new CompletionHandler() {
            @Override
            public void onCompleted(SendBirdException e) {
                if (e == null) {
                    synchronized (lock) {
                        channelMap.remove(channelUrl);
                    }
                }
                if (handler != null) {
                    handler.onCompleted(e);
                }
            }
        });
    }

    /**
     * Same as removeChannel for a list; each URL is removed from the map after one successful
     * database call, and a URL that is absent or repeated is simply skipped.
     */
    void removeChannels(final List<String> channelUrls, final CompletionHandler handler) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            if (handler != null) {
                handler.onCompleted(ErrorFactory.create(810100));
            }
            return;
        }

        SyncDatabaseHelper.getInstance().deleteChannels(userId, channelUrls, new CompletionHandler() {
            @Override
            public void onCompleted(SendBirdException e) {
                if (e == null) {
                    synchronized (lock) {
                        for (String channelUrl : channelUrls) {
                            channelMap.remove(channelUrl);
                        }
                    }
                }
                if (handler != null) {
                    handler.onCompleted(e);
                }
            }
        });
    }

    /**
     * Only looks up the stored query in the database; the map is not read or changed, and the
     * handler is passed straight through.
     */
    void queryChannels(final List<String> customTypesFilter, final boolean includeEmpty, final GroupChannelListQuery.Order order, final ChannelQueryResultHandler handler) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            if (handler != null) {
                handler.onResult(null, null, ErrorFactory.create(810100));
            }
            return;
        }

        SyncDatabaseHelper.getInstance().getGroupChannelListQuery(userId, customTypesFilter, includeEmpty, order, handler);
    }

    /**
     * Saves the query with its next-page token in the database; the map is not touched.
     */
    void loadNextPage(final GroupChannelListQuery query, String nextToken, final CompletionHandler handler) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        if (userId == null) {
            if (handler != null) {
                handler.onCompleted(ErrorFactory.create(810100));
            }
            return;
        }

        SyncDatabaseHelper.getInstance().upsertGroupChannelListQuery(userId, query, nextToken, handler);
    }

    private List<GroupChannel> snapshotChannels() {
        List<GroupChannel> snapshot = new ArrayList<>();
        synchronized (lock) {
            if (channelMap != null) {
                snapshot.addAll(channelMap.values());
            }
        }
        return snapshot;
    }

    /**
     * Clears memory only; database rows and offsets stay.
     */
    void clear() {
        synchronized (lock) {
            channelMap.clear();
        }
    }

    /**
     * Before emptying the map, removes each cached channel's entry from OffsetStore, all while
     * holding the lock so no callback adds a channel in between.
     */
    void clearForUser(String userId) {
        synchronized (lock) {
            for (GroupChannel channel : channelMap.values()) {
                OffsetStore.getInstance().remove(channel.getUrl());
            }

            channelMap.clear();
        }
    }
}
