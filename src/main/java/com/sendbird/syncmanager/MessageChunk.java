/*
 * Describes one channel's message range [startAt, endAt] under a MessageFilter, with flags saying
 * whether each edge has been synced. overlaps and mergeChunk let the chunk store and sync tasks
 * grow a chunk by absorbing ones that overlap it. Ranges are inclusive at both ends.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.BaseMessage;

import java.util.UUID;

class MessageChunk {

    private String chunkId;
    private String channelUrl;
    private long startAt;
    private long endAt;
    private MessageFilter filter;
    private boolean startSynced;
    private boolean endSynced;

    /**
     * Takes the id and both synced flags exactly as given, unlike the other constructor.
     */
    public MessageChunk(String chunkId, String channelUrl, long startAt, long endAt, MessageFilter filter, boolean startSynced, boolean endSynced) {
        this.chunkId = chunkId;
        this.channelUrl = channelUrl;
        this.startAt = startAt;
        this.endAt = endAt;
        this.filter = filter;
        this.startSynced = startSynced;
        this.endSynced = endSynced;
    }

    public MessageChunk(String channelUrl, long startAt, long endAt, MessageFilter filter) {
        // The random UUID keeps ids of chunks for the same channel distinct; both edges start out
        // unsynced.
        this.chunkId = channelUrl + "_" + UUID.randomUUID().toString();
        this.channelUrl = channelUrl;
        this.startAt = startAt;
        this.endAt = endAt;
        this.filter = filter;
        this.startSynced = false;
        this.endSynced = false;
    }

    public String getChunkId() {
        return chunkId;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public long getStartAt() {
        return this.startAt;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public long getEndAt() {
        return this.endAt;
    }

    public MessageFilter getFilter() {
        return this.filter;
    }

    public boolean isStartSynced() {
        return startSynced;
    }

    public boolean isEndSynced() {
        return endSynced;
    }

    public void setStartSynced(boolean startSynced) {
        this.startSynced = startSynced;
    }

    public void setEndSynced(boolean endSynced) {
        this.endSynced = endSynced;
    }

    /**
     * Whether a chunk is a parent depends entirely on its filter.
     */
    public boolean isParent() {
        return this.filter.isParent();
    }

    public boolean isMessageInChunk(BaseMessage message) {
        // Both bounds are inclusive, and the message must also match the filter.
        return message.getCreatedAt() >= startAt && message.getCreatedAt() <= endAt && filter.matchesMessage(message);
    }

    /**
     * Calculate the overlapping period between two chunks and merge them down.
     *
     * @param chunk the chunk to merge
     */
    void mergeChunk(MessageChunk chunk) {
        SyncLogger.debug("merge(). acquirer range = " + describeRange() + ", merged = " + chunk.describeRange());
        // Only overlapping ranges with matching filters are widened. A synced edge of the merged
        // chunk is carried over when the merged range keeps that edge, and a flag already set here
        // is kept. For example, [100 - 200] with [150 - 300] gives [100 - 300], while [100 -
        // 200] with [250 - 300] stays as is.
        if (overlaps(chunk)) { // two chunks have the intersection
            if (filter.matchesFilter(chunk.getFilter())) {
                // The flags are computed before the bounds change below, because they compare
                // against the old startAt and endAt. For example, ours starts unsynced at 100 and
                // the other starts synced at 50, so startSynced becomes true and start becomes 50.
                startSynced = startSynced || (chunk.getStartAt() <= startAt && chunk.isStartSynced());
                endSynced = endSynced || (chunk.getEndAt() >= endAt && chunk.isEndSynced());
                startAt = startAt <= chunk.getStartAt() ? startAt : chunk.getStartAt();
                endAt = endAt >= chunk.getEndAt() ? endAt : chunk.getEndAt();
            }
        }
    }

    /**
     * Returns false for null, for the same instance, or for another channel; filters are not
     * compared here. Touching ranges count: [100 - 200] and [200 - 300] overlap.
     */
    boolean overlaps(MessageChunk chunk) {
        if (chunk == null) {
            return false;
        }
        if (this == chunk) {
            return false;
        }
        if (!chunk.getChannelUrl().equals(channelUrl)) {
            return false;
        }

        return getStartAt() <= chunk.getEndAt() && getEndAt() >= chunk.getStartAt();
    }

    /**
     * Produces text such as "[100 - 300]" for log lines.
     */
    String describeRange() {
        return "[" + getStartAt() + " - " + getEndAt() + "]";
    }
}
