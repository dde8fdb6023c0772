/*
 * Singleton, created by init(), that keeps the local channel cache and every registered
 * ChannelCollection in step with live channel events. Its constructor loads per-channel message
 * offsets from OffsetStore and registers channelHandler with SendBird. Most group-channel events
 * run fetchAndSyncChannel, which updates the ChannelCache, then trims local messages through
 * syncMessageOffset, then fans the channel out through upsertChannels. Events meaning the current
 * user lost the channel, or the channel was deleted, run removeChannelUrl, which deletes it from
 * the cache and then fans the URL out through removeChannels. resume and pause start or stop the
 * collections, the change-log sync and the list syncers together.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.syncmanager.handler.CompletionHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Manages all {@link ChannelCollection}s and runs channel sync operations for them.
 * Keeps all {@link ChannelCollection}s up to date with channel events. */
class ChannelSyncManager {

    private static ChannelSyncManager instance;

    /**
     * Random key under which channelHandler is registered with SendBird; a new one is made for
     * each instance.
     */
    private String handlerId;
    private List<ChannelCollection> collections;

    private ChannelCache channelSyncer;
    /**
     * Channel URL to the message offset timestamp last acted on; syncMessageOffset compares
     * against it and writes it back to OffsetStore when it grows.
     */
    private Map<String, Long> savedOffsets;

    private ChannelSyncManager() {
        this.handlerId = UUID.randomUUID().toString();
        this.collections = new ArrayList<>();
        this.channelSyncer = new ChannelCache();
        this.savedOffsets = OffsetStore.getInstance().loadOffsets();
        // Registration happens here, so no channel events are handled until init has run.
        SendBird.addChannelHandler(handlerId, channelHandler);
    }

    /**
     * The cache sync is started first; the list and change-log components are reset right after
     * the call returns, not from the handler.
     */
    void syncAll(CompletionHandler handler) {
        channelSyncer.syncAll(handler);
        // Make channelListSyncManager/channelChangeLogSync shutdown;
        // Whether component is in started or stopped, all resources will be properly closed.
        ChannelListSyncManager.getInstance().reset();
        ChannelChangeLogSync.getInstance().reset();
    }

    /**
     * Throws when init has not run, so every static-style call in this class requires init first.
     */
    static ChannelSyncManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(ErrorFactory.create(810100));
        }

        return instance;
    }

    /**
     * Repeated calls keep the first instance and its registered handler.
     */
    static void init() {
        if (instance == null) {
            instance = new ChannelSyncManager();
        }
    }

    /**
     * Adds {@link ChannelCollection} to run sync processes.
     */
    void addCollection(ChannelCollection collection) {
        // Goes through getInstance, which is this same object once init has run.
        ChannelSyncManager.getInstance().collections.add(collection);
    }

    /**
     * Removes {@link ChannelCollection} to stop sync processes.
     */
    void removeCollection(ChannelCollection collection) {
        ChannelSyncManager.getInstance().collections.remove(collection);
    }

    /**
     * Starts all {@link ChannelCollection}s to listen SendBird server event and handle message & channel events.
     */
    void resume() {
        // Collections start before the change-log sync and list syncers; startAll itself returns
        // early if the manager reports paused.
        startCollections();
        ChannelChangeLogSync.getInstance().start(true);
        ChannelListSyncManager.getInstance().startAll();
    }

    /**
     * Stops all {@link ChannelCollection}s to stop listening SendBird server event and handle message & channel events.
     */
    void pause() {
        // Stops in the same order as resume starts, and releases list syncers without discarding
        // them.
        stopCollections();
        ChannelChangeLogSync.getInstance().stop();
        ChannelListSyncManager.getInstance().stopAll();
    }

    ChannelCache getChannelSyncer() {
        return channelSyncer;
    }

    /**
     * Three-step chain for one channel: cache update, offset check, then broadcast to collections.
     */
    private void fetchAndSyncChannel(final GroupChannel channel) {
        final List<GroupChannel> channels = new ArrayList<>();
        channels.add(channel);
        ChannelSyncManager.getInstance().getChannelSyncer().updateChannels(channels, new ChannelCache.ChannelListPairHandler() {
            @Override
            public void onResult(List<GroupChannel> upsertedChannels, List<GroupChannel> failedChannels, SendBirdException e) {
                // A cache failure is printed and ends the chain, so collections never see this
                // event.
                if (e != null) {
                    e.printStackTrace();
                    return;
                }
                ChannelSyncManager.getInstance().syncMessageOffset(channel, new CompletionHandler() {
                    @Override
                    public void onCompleted(SendBirdException e) {
                        // Runs whatever the offset step reports, and broadcasts the event's own
                        // channel rather than the cache's upserted list.
                        ChannelSyncManager.getInstance().upsertChannels(channels);
                    }
                });
            }
        });
    }

    /**
     * Example: saved 1000, channel offset 1500, so local messages before 1500 are deleted and 1500
     * is stored; saved 1500 and offset 1500 skip deletion; an offset of 0 skips everything.
     */
    void syncMessageOffset(GroupChannel channel, CompletionHandler handler) {
        try {
            if (channel.getMessageOffsetTimestamp() == 0) {
                if (handler != null) {
                    handler.onCompleted(null);
                }
                return;
            }

            // A channel with no saved entry counts as needing deletion, so the first offset seen
            // for it always triggers one.
            final Long savedOffset = savedOffsets.get(channel.getUrl());
            SyncLogger.debug("checkMessageOffset: savedOffset : " + savedOffset + ", channelOffset : " + channel.getMessageOffsetTimestamp());
            // Delete local messages before the new offset when needed.
            final boolean needToDelete = savedOffset == null || (channel.getMessageOffsetTimestamp() > savedOffset);
            if (needToDelete) {
                // The handler is passed on here, so in this branch its completion comes from
                // deleteMessagesBefore, not from this method.
                SyncCollectionManager.getInstance().deleteMessagesBefore(channel.getUrl(), channel.getMessageOffsetTimestamp(), handler);
                savedOffsets.put(channel.getUrl(), channel.getMessageOffsetTimestamp());
                // The whole map is written back, recording the new offset as soon as deletion is
                // requested.
                OffsetStore.getInstance().saveOffsets(savedOffsets);
            }
            else {
                if (handler != null) {
                    handler.onCompleted(null);
                }
            }
        } catch (Throwable ignore) {
            // Any failure still completes the handler with null, so fetchAndSyncChannel goes on to
            // upsert the channel.
            if (handler != null) {
                handler.onCompleted(null);
            }
        }
    }

    /**
     * The broadcast runs only after the cache removal succeeds; a failure is printed and
     * collections keep the channel.
     */
    private void removeChannelUrl(final String channelUrl) {
        ChannelSyncManager.getInstance().getChannelSyncer().removeChannel(channelUrl, new CompletionHandler() {
            @Override
            public void onCompleted(SendBirdException e) {
                if (e != null) {
                    e.printStackTrace();
                    return;
                }

                List<String> channelUrls = new ArrayList<>();
                channelUrls.add(channelUrl);
                removeChannels(channelUrls);
            }
        });
    }

    /**
     * Registered once in the constructor; each event either refreshes one channel, removes one, or
     * is only logged.
     */
    private SendBird.ChannelHandler channelHandler = new SendBird.ChannelHandler() {
        @Override
        public void onMessageReceived(BaseChannel channel, BaseMessage message) {
            // Incoming messages are only logged; nothing is synced from this event.
            SyncLogger.debug("onMessageReceived, channel url = " + describeChannel(channel) + ", messageId = " + describeMessage(message));
        }

        @Override
        public void onReadReceiptUpdated(GroupChannel channel) {
            SyncLogger.debug("onReadReceiptUpdated, channel url = " + describeChannel(channel));

            fetchAndSyncChannel(channel);
        }

        @Override
        public void onUserReceivedInvitation(GroupChannel channel, User inviter, List<User> invitees) {
            SyncLogger.debug("onUserReceivedInvitation, channel = " + describeChannel(channel) + ", inviter = " + describeUser(inviter) + ", I am = " + describeUser(SendBird.getCurrentUser()));

            fetchAndSyncChannel(channel);
        }

        @Override
        public void onUserDeclinedInvitation(GroupChannel channel, User inviter, User invitee) {
            SyncLogger.debug("onUserDeclinedInvitation, channel = " + describeChannel(channel) + ", inviter = " + describeUser(inviter) + ", invitee = " +describeUser(invitee));

            // Removal applies only when the current user is the invitee; a decline by anyone else
            // refreshes the channel.
            if (SendBird.getCurrentUser() != null && invitee.getUserId().equals(SendBird.getCurrentUser().getUserId())
                    && channel != null) {
                removeChannelUrl(channel.getUrl());
            } else {
                fetchAndSyncChannel(channel);
            }
        }

        @Override
        public void onUserJoined(GroupChannel channel, User user) {
            SyncLogger.debug("onUserJoined, channel = " + describeChannel(channel) + ", user = " + describeUser(user));

            fetchAndSyncChannel(channel);
        }

        @Override
        public void onUserLeft(GroupChannel channel, User user) {
            SyncLogger.debug("onUserLeft, channel = " + describeChannel(channel) + ", user = " + describeUser(user));

            // The current user leaving removes the channel locally; another member leaving only
            // refreshes it.
            if (SendBird.getCurrentUser() != null && user.getUserId().equals(SendBird.getCurrentUser().getUserId())
                    && channel != null) {
                removeChannelUrl(channel.getUrl());
            } else {
                fetchAndSyncChannel(channel);
            }
        }

        @Override
        public void onUserMuted(BaseChannel channel, User user) {
            SyncLogger.debug("onUserMuted, channel = " + describeChannel(channel) + ", user = " + describeUser(user));

            // Open channels are ignored; only group channels are cached.
            if (channel != null && channel.isGroupChannel()) {
                fetchAndSyncChannel((GroupChannel)channel);
            }
        }

        @Override
        public void onUserUnmuted(BaseChannel channel, User user) {
            SyncLogger.debug("onUserUnmuted, channel = " + describeChannel(channel) + ", user = " + describeUser(user));

            if (channel != null && channel.isGroupChannel()) {
                fetchAndSyncChannel((GroupChannel)channel);
            }
        }

        @Override
        public void onUserBanned(BaseChannel channel, User user) {

            SyncLogger.debug("onUserBanned, channel = " + describeChannel(channel) + ", user = " + describeUser(user));

            if (channel != null && channel.isGroupChannel()) {
                // A ban of the current user removes the channel; a ban of someone else refreshes
                // it.
                if (SendBird.getCurrentUser() != null && user.getUserId().equals(SendBird.getCurrentUser().getUserId())) {
                    removeChannelUrl(channel.getUrl());
                } else {
                    // sync this channel
                    fetchAndSyncChannel((GroupChannel)channel);
                }
            }
        }

        @Override
        public void onUserUnbanned(BaseChannel channel, User user) {
            SyncLogger.debug("onUserUnbanned, channel = " + describeChannel(channel) + ", user = " + describeUser(user));

            if (channel != null && channel.isGroupChannel()) {
                fetchAndSyncChannel((GroupChannel)channel);
            }
        }

        @Override
        public void onChannelFrozen(BaseChannel channel) {
            SyncLogger.debug("onChannelFrozen, channel = " + describeChannel(channel));

            if (channel != null && channel.isGroupChannel()) {
                fetchAndSyncChannel((GroupChannel)channel);
            }
        }

        @Override
        public void onChannelUnfrozen(BaseChannel channel) {
            SyncLogger.debug("onChannelUnfrozen, channel = " + describeChannel(channel));

            if (channel != null && channel.isGroupChannel()) {
                fetchAndSyncChannel((GroupChannel)channel);
            }
        }

        @Override
        public void onChannelChanged(BaseChannel channel) {

            SyncLogger.debug("onChannelChanged, channel = " + describeChannel(channel));

            if (channel != null && channel.isGroupChannel()) {
                fetchAndSyncChannel((GroupChannel)channel);
            }
        }

        @Override
        public void onChannelDeleted(String channelUrl, BaseChannel.ChannelType channelType) {
            SyncLogger.debug("onChannelDeleted, channelUrl = " + channelUrl + ", channelType = " + channelType);
            // Removed by URL alone, with no group-channel check, since only the URL and type are
            // delivered.
            removeChannelUrl(channelUrl);
        }

        @Override
        public void onMetaDataCreated(BaseChannel channel, Map<String, String> metaData) {
            SyncLogger.debug("onMetaDataCreated, channelUrl = " + describeChannel(channel));
            if (channel != null && channel.isGroupChannel()) {
                fetchAndSyncChannel((GroupChannel) channel);
            }
        }

        @Override
        public void onMetaDataUpdated(BaseChannel channel, Map<String, String> metaData) {
            SyncLogger.debug("onMetaDataUpdated, channelUrl = " + describeChannel(channel));
            if (channel != null && channel.isGroupChannel()) {
                fetchAndSyncChannel((GroupChannel) channel);
            }
        }

        @Override
        public void onMetaDataDeleted(BaseChannel channel, List<String> keys) {
            SyncLogger.debug("onMetaDataDeleted, channelUrl = " + describeChannel(channel));
            if (channel != null && channel.isGroupChannel()) {
                fetchAndSyncChannel((GroupChannel)channel);
            }
        }

        @Override
        public void onMetaCountersCreated(BaseChannel channel, Map<String, Integer> metaCounters) {
            SyncLogger.debug("onMetaCountersCreated, channelUrl = " + describeChannel(channel));
            if (channel != null && channel.isGroupChannel()) {
                fetchAndSyncChannel((GroupChannel) channel);
            }
        }

        @Override
        public void onMetaCountersUpdated(BaseChannel channel, Map<String, Integer> metaCounters) {
            SyncLogger.debug("onMetaCountersUpdated, channelUrl = " + describeChannel(channel));
            if (channel != null && channel.isGroupChannel()) {
                fetchAndSyncChannel((GroupChannel) channel);
            }
        }

        @Override
        public void onMetaCountersDeleted(BaseChannel channel, List<String> keys) {
            SyncLogger.debug("onMetaCountersDeleted, channelUrl = " + describeChannel(channel));
            if (channel != null && channel.isGroupChannel()) {
                fetchAndSyncChannel((GroupChannel)channel);
            }
        }

        @Override
        public void onChannelHidden(GroupChannel channel) {
            SyncLogger.debug("onChannelHidden, channelUrl = " + describeChannel(channel));
            if (channel != null && channel.isGroupChannel()) {
                fetchAndSyncChannel(channel);
            }
        }

        @Override
        public void onTypingStatusUpdated(GroupChannel channel) {
            // Typing updates are only logged and change nothing in the cache.
            SyncLogger.debug("onTypingStatusUpdated, channelUrl = " + describeChannel(channel));
        }

        // Null-tolerant formatters used only to build log lines.
        private String describeChannel(BaseChannel channel) {
            return channel == null ? "null" : channel.getUrl();
        }

        private String describeUser(User user) {
            return user == null ? "null" : user.getUserId();
        }

        private String describeMessage(BaseMessage message) {
            return message == null ? "null" : String.valueOf(message.getMessageId());
        }
    };

    /**
     * Copy this collections reference list for thread-safe
     *
     * @return copied list of {@link ChannelCollection} which are created collections.
     */
    private List<ChannelCollection> copyCollections() {
        // Loops over this snapshot, so collections added or removed while a collection is being
        // started, stopped or updated don't disturb the running loop.
        return new ArrayList<>(collections);
    }

    private void stopCollections() {
        for (ChannelCollection collection : copyCollections()) {
            collection.stop();
        }
    }

    private void startCollections() {
        for (ChannelCollection collection : copyCollections()) {
            collection.start();
        }
    }

    /**
     * Null or empty input does nothing; otherwise SyncCollectionManager gets the whole list once,
     * then each channel goes to each collection.
     */
    void upsertChannels(List<GroupChannel> channels) {
        if (channels == null || channels.isEmpty()) return;

        SyncCollectionManager.getInstance().broadcastChannelsUpdated(channels);

        for (GroupChannel channel : channels) {
            for (ChannelCollection collection : copyCollections()) {
                // Null entries in the collection list are skipped.
                if (collection == null) continue;
                collection.upsertChannel(channel);
            }
        }
    }

    /**
     * Null or empty input does nothing; otherwise the URLs are broadcast once and handed to every
     * collection as one list.
     */
    void removeChannels(List<String> channelUrls) {
        if (channelUrls == null || channelUrls.isEmpty()) return;

        SyncCollectionManager.getInstance().broadcastChannelsRemoved(channelUrls);

        for (ChannelCollection collection : copyCollections()) {
            collection.removeChannels(channelUrls);
        }
    }

    /**
     * Drops the whole cache, every collection and the in-memory offsets; OffsetStore is not
     * written here.
     */
    void reset() {
        channelSyncer.clear();
        collections.clear();
        savedOffsets.clear();
    }

    /**
     * Same as reset, but the cache is cleared only for the given user.
     */
    void clearForUser(String resetUserId) {
        channelSyncer.clearForUser(resetUserId);
        collections.clear();
        savedOffsets.clear();
    }
}
