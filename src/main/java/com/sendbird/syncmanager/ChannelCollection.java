package com.sendbird.syncmanager;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of one channel list query, kept up to date while started: the query's channels are
 * paged into the cache in the background, and channel events upsert or remove them here.
 */
public class ChannelCollection {
    private final GroupChannelListQuery query;
    private final List<GroupChannel> channels = new ArrayList<>();
    private boolean started;

    public ChannelCollection(GroupChannelListQuery query) {
        this.query = query;
        ChannelSyncManager.getInstance().addCollection(this);
        start();
    }

    GroupChannelListQuery getQuery() {
        return query;
    }

    /**
     * The channels held now, in the order they came.
     */
    public List<GroupChannel> getChannelList() {
        synchronized (channels) {
            return new ArrayList<>(channels);
        }
    }

    void start() {
        if (started) return;
        started = true;
        ChannelListSyncManager.getInstance().subscribe(this, new ChannelListSyncManager.SyncCallback() {
            @Override
            public void onSynced(SendBirdException e) {
                if (e == null) {
                    for (GroupChannel channel : ChannelSyncManager.getInstance().getChannelSyncer().getChannels()) {
                        upsertChannel(channel);
                    }
                }
            }
        });
        ChannelListSyncManager.getInstance().syncQuery(query);
    }

    void stop() {
        if (!started) return;
        started = false;
        ChannelListSyncManager.getInstance().stopQuery(query);
    }

    public void remove() {
        stop();
        ChannelSyncManager.getInstance().removeCollection(this);
    }

    /**
     * Takes a channel the query would list, replacing the one with the same url.
     */
    void upsertChannel(GroupChannel channel) {
        if (channel == null) return;
        List<String> customTypes = query.getCustomTypesFilter();
        if (customTypes != null && !customTypes.isEmpty() && !customTypes.contains(channel.getCustomType())) return;
        synchronized (channels) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i).getUrl().equals(channel.getUrl())) {
                    channels.set(i, channel);
                    return;
                }
            }
            channels.add(channel);
        }
    }

    void removeChannels(List<String> channelUrls) {
        synchronized (channels) {
            for (int i = channels.size() - 1; i >= 0; i--) {
                if (channelUrls.contains(channels.get(i).getUrl())) channels.remove(i);
            }
        }
    }
}
