/*
 * Keeps the open MessageCollection objects and the local store in step with SendBird channel
 * events and with pausing and resuming sync. One channel handler, registered when the singleton is
 * built, turns received, updated and deleted messages into broadcasts. Each broadcast first writes
 * through MessageApi and then calls the collections whose channel url matches. Deletions also move
 * stored chunk bounds in the ChunkStore, waiting on a CountDownLatch until those writes finish.
 * init must run before getInstance, and every loop over collections works on a copy of the list.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.handler.CompletionHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class SyncCollectionManager {
    private static SyncCollectionManager instance;
    private List<MessageCollection> collections = new ArrayList<>();

    /**
     * Registered once from the constructor under handlerId; all collections share these callbacks.
     */
    private SendBird.ChannelHandler channelHandler = new SendBird.ChannelHandler() {
        @Override
        public void onMessageReceived(BaseChannel baseChannel, BaseMessage baseMessage) {
            SyncLogger.debug("onMessageReceived, channelUrl = " + describeChannel(baseChannel)
                    + ", messageId = " + describeMessage(baseMessage));
            // A null channel becomes the text "null" here, and that text is then used as the
            // channel url for the broadcast.
            broadcastMessagesUpserted(describeChannel(baseChannel), Collections.singletonList(baseMessage));
        }

        @Override
        public void onMessageDeleted(BaseChannel baseChannel, long messageId) {
            SyncLogger.debug("onMessageDeleted, channelUrl = " + describeChannel(baseChannel)
                    + ", messageId = " + messageId);
            // A deletion without a channel is dropped, since the url is needed to remove the
            // message from collections.
            if (baseChannel != null) {
                broadcastMessagesDeleted(baseChannel.getUrl(), Collections.singletonList(messageId));
            }
        }

        @Override
        public void onMessageUpdated(BaseChannel baseChannel, BaseMessage baseMessage) {
            SyncLogger.debug("onMessageUpdated, channelUrl = " + describeChannel(baseChannel)
                    + ", messageId = " + describeMessage(baseMessage));
            broadcastMessagesUpdated(describeChannel(baseChannel), true, Collections.singletonList(baseMessage));
        }

        private String describeChannel(BaseChannel baseChannel) {
            return baseChannel == null ? "null" : baseChannel.getUrl();
        }

        private String describeMessage(BaseMessage baseMessage) {
            return baseMessage == null ? "null" : String.valueOf(baseMessage.getMessageId());
        }
    };

    /**
     * Random key under which the channel handler is registered with SendBird.
     */
    private String handlerId = UUID.randomUUID().toString();

    private MessageApi messageApi = new MessageApi();
    private ChunkStore chunkStore = new ChunkStore();

    /**
     * Throws a RuntimeException wrapping an ErrorFactory error until init has been called.
     */
    public static SyncCollectionManager getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new RuntimeException(ErrorFactory.create(810100));
    }

    /**
     * Creates the singleton only once; later calls keep the existing instance and its handler
     * registration.
     */
    static void init() {
        if (instance == null) {
            instance = new SyncCollectionManager();
        }
    }

    private SyncCollectionManager() {
        SendBird.addChannelHandler(handlerId, channelHandler);
    }

    void clearSyncData(final CompletionHandler callback) {
        // notifyCompleted calls its handler at once with no error, so the chunk store reset runs
        // right away and the callback gets the reset's result.
        messageApi.notifyCompleted(new CompletionHandler() {
            @Override
            public void onCompleted(SendBirdException e) {
                chunkStore.reset(new CompletionHandler() {
                    @Override
                    public void onCompleted(SendBirdException e) {
                        if (callback != null) callback.onCompleted(e);
                    }
                });
            }
        });
    }

    void addCollection(MessageCollection collection) {
        SyncCollectionManager.getInstance().collections.add(collection);
    }

    void removeCollection(MessageCollection collection) {
        SyncCollectionManager.getInstance().collections.remove(collection);
    }

    void broadcastMessagesAdded(String channelUrl, List<BaseMessage> messages) {
        // An empty list returns at once; matching collections receive the messages through
        // insertFailedMessages.
        if (messages.size() == 0) return;
        final List<MessageCollection> collections = SyncCollectionManager.getInstance().copyCollections();
        for (MessageCollection collection : collections) {
            if (!collection.getChannelUrl().equals(channelUrl)) continue;
            collection.insertFailedMessages(messages);
        }
    }

    void broadcastFailedMessages(String channelUrl, List<BaseMessage> messages, FailedMessageEventActionReason reason) {
        if (messages.size() == 0) return;
        final List<MessageCollection> collections = SyncCollectionManager.getInstance().copyCollections();
        for (MessageCollection collection : collections) {
            if (!collection.getChannelUrl().equals(channelUrl)) continue;
            collection.updateFailedMessages(messages, reason);
        }
    }

    void broadcastFailedMessageIds(String channelUrl, List<String> requestIds, FailedMessageEventActionReason reason) {
        if (requestIds == null || requestIds.size() == 0) return;
        final List<MessageCollection> collections = SyncCollectionManager.getInstance().copyCollections();
        for (MessageCollection collection : collections) {
            // Calling equals on channelUrl tolerates a collection with a null url; channelUrl
            // itself must not be null here.
            if (!channelUrl.equals(collection.getChannelUrl())) continue;
            collection.removeFailedMessages(requestIds, reason);
        }
    }

    void broadcastMessagesUpserted(final String channelUrl, final List<BaseMessage> messages) {
        SyncCollectionManager.getInstance().getMessageApi().upsertMessages(messages, true, new MessageApi.UpsertResultHandler() {
            @Override
            public void onResult(List<BaseMessage> insertedMessages, List<BaseMessage> updatedMessages, SendBirdException e) {
                // Collections are told only after the database write succeeds, and they get the
                // original messages rather than the inserted and updated split.
                if (e == null) {
                    final List<MessageCollection> collections = SyncCollectionManager.getInstance().copyCollections();
                    for (MessageCollection collection : collections) {
                        if (!collection.getChannelUrl().equals(channelUrl)) continue;
                        collection.insertMessages(messages);
                    }
                }
            }
        });
    }

    void broadcastMessagesUpdated(final String channelUrl, boolean applyDeletedAt, final List<BaseMessage> messages) {
        SyncCollectionManager.getInstance().getMessageApi().upsertMessages(messages, applyDeletedAt, new MessageApi.UpsertResultHandler() {
            @Override
            public void onResult(List<BaseMessage> insertedMessages, List<BaseMessage> updatedMessages, SendBirdException e) {
                if (e == null) {
                    final List<MessageCollection> collections = SyncCollectionManager.getInstance().copyCollections();
                    for (MessageCollection collection : collections) {
                        if (!collection.getChannelUrl().equals(channelUrl)) continue;
                        collection.updateMessages(messages);
                    }
                }
            }
        });
    }

    void broadcastMessagesDeleted(final String channelUrl, final List<Long> messageIds) {
        // This call removes the stored messages and returns the ones removed. Each of those may
        // have ended one or more chunks, which are shrunk below before the collections are told.
        SyncCollectionManager.getInstance().getMessageApi().getMessagesByIds(messageIds, new MessageApi.MessageListHandler() {
            @Override
            public void onResult(List<BaseMessage> messages, SendBirdException e) {
                if (e != null || messages == null) return;

                for (final BaseMessage message : messages) {
                    List<MessageChunk> chunks = chunkStore.getChunksEndingAt(message);
                    if (chunks != null && chunks.size() != 0) {
                        // One count per chunk; every path counts down once, through the save or
                        // delete completion or on a load error.
                        final CountDownLatch latch = new CountDownLatch(chunks.size());
                        final CompletionHandler completion = new CompletionHandler() {
                            @Override
                            public void onCompleted(SendBirdException e) {
                                latch.countDown();
                            }
                        };
                        for (final MessageChunk chunk : chunks) {
                            chunkStore.loadPreviousMessages(chunk, new MessageApi.SingleMessageHandler() {
                                @Override
                                public void onResult(BaseMessage nextMessage, SendBirdException e) {
                                    if (e != null) {
                                        latch.countDown();
                                        return;
                                    }

                                    // For example, a chunk ending at a removed message made at
                                    // 500, whose previous message was made at 480, now ends at
                                    // 480; with no previous message, the chunk is deleted.
                                    if (nextMessage != null) {
                                        chunk.setEndAt(nextMessage.getCreatedAt());
                                        chunkStore.saveChunk(chunk, completion);
                                    } else {
                                        chunkStore.deleteChunks(Arrays.asList(chunk), completion);
                                    }
                                }
                            });
                        }
                        try {
                            // Waits with no timeout, so chunks are handled one removed message at
                            // a time, and this callback blocks until they are saved or deleted.
                            latch.await();
                        } catch (InterruptedException e1) {
                            SyncLogger.error(e1);
                        }
                    }
                }

                final List<MessageCollection> collections = SyncCollectionManager.getInstance().copyCollections();
                for (MessageCollection collection : collections) {
                    if (!channelUrl.equals(collection.getChannelUrl())) continue;
                    // Collections are given the requested ids, not only the ids of messages that
                    // were found and removed.
                    collection.removeMessagesById(messageIds);
                }
            }
        });
    }

    void deleteMessagesBefore(final String channelUrl, final long timestamp, final CompletionHandler callback) {
        SyncLogger.debug("deleteMessagesBeforeOffset: channelUrl : " + channelUrl + ", offset : " + timestamp);
        SyncCollectionManager.getInstance().getMessageApi().deleteMessagesBeforeOffset(channelUrl, timestamp, new CompletionHandler() {
            @Override
            public void onCompleted(SendBirdException e) {
                // Runs whether or not the database delete reported an error.
                final List<MessageChunk> chunks = chunkStore.getChunksBefore(channelUrl, timestamp);
                final CountDownLatch latch = new CountDownLatch(chunks.size());
                final CompletionHandler completion = new CompletionHandler() {
                    @Override
                    public void onCompleted(SendBirdException e) {
                        latch.countDown();
                    }
                };
                for (MessageChunk chunk : chunks) {
                    // Chunks reaching past the cutoff keep their newer part. With timestamp 1000,
                    // a chunk from 800 to 1200 becomes 1000 to 1200 and is saved, while one from
                    // 700 to 900 is deleted.
                    if (chunk.getEndAt() > timestamp) {
                        chunk.setStartAt(timestamp);
                        chunkStore.saveChunk(chunk, completion);
                    } else {
                        chunkStore.deleteChunks(Collections.singletonList(chunk), completion);
                    }
                }

                try {
                    // Waits at most ten seconds, then goes on even if some chunk writes are
                    // unfinished.
                    latch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e1) {
                    SyncLogger.error(e1);
                }

                final List<MessageCollection> collections = copyCollections();
                for (MessageCollection collection : collections) {
                    if (!collection.getChannelUrl().equals(channelUrl)) continue;
                    collection.removeMessagesUpTo(timestamp);
                }

                // The callback gets null even when the database delete reported an error.
                if (callback != null) callback.onCompleted(null);
            }
        });
    }

    void broadcastChannelsUpdated(List<GroupChannel> modifiedChannels) {
        SyncLogger.debug("broadcastChannelUpdated.");
        if (modifiedChannels == null || modifiedChannels.isEmpty()) return;

        for (final GroupChannel channel : modifiedChannels) {
            for (MessageCollection collection : copyCollections()) {
                if (!collection.getChannelUrl().equals(channel.getUrl())) continue;
                collection.updateChannel(channel);
            }
        }
    }

    void broadcastChannelsRemoved(List<String> removedChannelUrls) {
        SyncLogger.debug("broadcastChannelRemoved.");
        if (removedChannelUrls == null || removedChannelUrls.isEmpty()) return;

        for (final String channelUrl : removedChannelUrls) {
            SyncCollectionManager.getInstance().getMessageApi().deleteChannelMessages(channelUrl, new CompletionHandler() {
                @Override
                public void onCompleted(SendBirdException e) {
                    // Collections are told the channel is gone whether or not the local delete
                    // succeeded.
                    for (MessageCollection collection : copyCollections()) {
                        if (!collection.getChannelUrl().equals(channelUrl)) continue;
                        collection.handleChannelDeleted();
                    }
                }
            });
        }
    }

    void resumeSync() {
        // Failed-message retention is scheduled before the collections resume.
        FailedMessageManager.getInstance().scheduleRetention();
        final List<MessageCollection> collections = copyCollections();
        SyncLogger.error("resumeSync. count : " + collections.size());
        // One count per collection; failed-message syncing resumes only after every collection has
        // reported its sync, with or without an error.
        final CountDownLatch latch = new CountDownLatch(collections.size());
        for (MessageCollection collection : collections) {
            collection.resumeSync(true, new MessageSyncer.SyncListener() {
                @Override
                public void onSynced(SendBirdException e) {
                    latch.countDown();
                    SyncLogger.error("resumeSync onSynced. count : " + latch.getCount());
                    if (latch.getCount() <= 0) {
                        FailedMessageManager.getInstance().resumeSyncing();
                    }
                }
            });
        }
    }

    void pauseSync() {
        // Failed-message work is reset before each collection pauses.
        FailedMessageManager.getInstance().reset();
        final List<MessageCollection> collections = copyCollections();
        for (MessageCollection collection : collections) {
            collection.pauseSync();
        }
    }

    MessageApi getMessageApi() {
        return messageApi;
    }

    ChunkStore getChunkStore() {
        return chunkStore;
    }

    /**
     * A snapshot, so collections added or removed during a broadcast do not disturb the loop.
     */
    private List<MessageCollection> copyCollections() {
        return new ArrayList<>(collections);
    }

    public void clearCache() {
        Iterator<MessageCollection> iterator = collections.iterator();
        while (iterator.hasNext()) {
            MessageCollection collection = iterator.next();
            // Each collection leaves the list through the iterator before remove() is called on
            // it; after the loop, all chunks are cleared.
            iterator.remove();
            collection.remove();
        }
        chunkStore.clear();
    }
}
