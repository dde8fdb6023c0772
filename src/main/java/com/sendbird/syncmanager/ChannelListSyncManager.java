/*
 * Groups channel-list sync work by a key built from a query's custom-type filter, include-empty
 * flag and order, so queries that agree on those three share one GroupChannelSync. syncQuery
 * creates the syncer for a key on first use and calls acquire on it; stopQuery, stopAll and reset
 * call release. Collections register a one-shot listener per key through subscribe. When a syncer
 * reports a result, publish takes the whole subscriber list for that key out of the map and
 * notifies each listener, so a collection must subscribe again to hear the next result.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ChannelListSyncManager {

    private static ChannelListSyncManager instance;

    /**
     * Delivered once per published result, carrying the exception the syncer handed to its own
     * callback.
     */
    interface SyncCallback {
        void onSynced(SendBirdException e);
    }

    /**
     * Pairs a collection with its listener; subscribe matches entries by collection identity and
     * replaces only the listener.
     */
    class Subscriber {
        ChannelCollection collection;
        SyncCallback listener;

        Subscriber(ChannelCollection collection, SyncCallback listener) {
            this.collection = collection;
            this.listener = listener;
        }
    }

    /**
     * Syncer per query key; entries survive stopAll and stopQuery and are dropped only by reset.
     */
    private final Map<String, GroupChannelSync> syncers = new ConcurrentHashMap<>();
    /**
     * Pending one-shot listeners per query key; publish removes a key's list as a whole before
     * notifying it.
     */
    private final Map<String, List<Subscriber>> subscribers = new ConcurrentHashMap<>();

    static ChannelListSyncManager getInstance() {
        if (instance == null) {
            instance = new ChannelListSyncManager();
        }
        return instance;
    }


    private ChannelListSyncManager() { }


    /**
     * Releases every syncer before forgetting it, then drops all pending listeners, who are never
     * notified.
     */
    void reset() {
        for (GroupChannelSync syncer : syncers.values()) {
            syncer.release();
        }
        syncers.clear();
        subscribers.clear();
    }

    /**
     * Releases every syncer but keeps them, so startAll can acquire the same ones again.
     */
    void stopAll() {
        for (GroupChannelSync syncer : syncers.values()) {
            syncer.release();
        }
    }

    /**
     * Does nothing while SendBirdSyncManager reports paused, so resuming from a paused state
     * leaves syncers released.
     */
    void startAll() {
        if (SendBirdSyncManager.getInstance().isPaused()) {
            return;
        }

        for (GroupChannelSync syncer : syncers.values()) {
            syncer.acquire();
        }
    }

    /**
     * Each call acquires the key's syncer once, including calls that reuse an existing syncer;
     * stopQuery is the matching release.
     */
    void syncQuery(GroupChannelListQuery query) {
        final String identifier = identifierOf(query);
        // The callback is bound to this key, so every result from this syncer goes to whoever is
        // subscribed under the same key.
        if (!syncers.containsKey(identifier)) {
            syncers.put(
                identifier,
                new GroupChannelSync(query, new SyncCallback() {
                    @Override
                    public void onSynced(SendBirdException e) {
                        publish(identifier, e);
                    }
                })
            );
        }
        GroupChannelSync syncer = syncers.get(identifier);
        if (syncer != null) {
            syncer.acquire();
        }
    }

    /**
     * The syncer is released once and kept for other collections, and subscribers waiting on this
     * identifier stay registered.
     */
    void stopQuery(GroupChannelListQuery query) {
        final String identifier = identifierOf(query);
        GroupChannelSync syncer = syncers.get(identifier);
        if (syncer != null) {
            syncer.release();
        }
    }

    /**
     * Synchronized with the removal in publish, so a listener added concurrently either lands in
     * the list being published or starts a fresh list for the next result.
     */
    synchronized void subscribe(ChannelCollection collection, SyncCallback listener) {
        final String identifier = identifierOf(collection.getQuery());
        SyncLogger.debug("subscribe. identifier = " + identifier);

        // A second subscribe by the same collection before a publish overwrites its listener
        // rather than adding a duplicate entry.
        List<Subscriber> colletionList = subscribers.get(identifier);
        if (colletionList != null) {
            boolean exist = false;
            for (Subscriber subscriber : colletionList) {
                if (subscriber.collection == collection) {
                    subscriber.listener = listener;
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                colletionList.add(new Subscriber(collection, listener));
            }

        } else {
            List<Subscriber> newList = new ArrayList<>();
            newList.add(new Subscriber(collection, listener));
            subscribers.put(identifier, newList);
        }
    }

    /**
     * Removal happens under the lock, but listeners run outside it, so a listener may call
     * subscribe again without blocking.
     */
    private void publish(String identifier, SendBirdException e) {
        SyncLogger.debug("publish. identifier = " + identifier);
        List<Subscriber> subscriberList;
        synchronized (this) {
            subscriberList = subscribers.remove(identifier);
        }
        if (subscriberList != null && subscriberList.size() > 0) {
            // Iterates a copy of the removed list, and entries whose listener is null are skipped.
            List<Subscriber> copied = new ArrayList<>(subscriberList);
            for (Subscriber subscriber : copied) {
                if (subscriber.listener != null) subscriber.listener.onSynced(e);
            }
        }
    }

    /**
     * Only these three query settings form the key; queries that differ in anything else map to
     * the same syncer and subscribers.
     */
    private String identifierOf(GroupChannelListQuery query) {
        return MessageUtils.toText(query.getCustomTypesFilter()) + "_" + query.isIncludeEmpty() + "_" + MessageUtils.toText(query.getOrder());
    }
}
