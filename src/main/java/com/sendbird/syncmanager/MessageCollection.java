/*
 * Keeps an in-memory, time-ordered view of one group channel's messages and reports each change to
 * a MessageCollectionHandler through SendBirdSyncManager.dispatch. Sent messages are split between
 * chunkMessages, which lie inside the current synced chunk, and two temp lists for messages
 * outside it, separated at the chunk's first message or at the viewpoint. Pending and failed
 * messages sit in their own lists, each guarded by its own lock. Changes to the sent-message lists
 * run as tasks on a single-thread executor, so they apply in submission order. The constructor
 * registers the collection with SyncCollectionManager and FailedMessageManager, replays change
 * logs and then starts a MessageSyncer. A fetch reads the local cache and, when it finds fewer
 * chunk messages than the limit, waits on the syncer through a SyncFetchListener.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.Sender;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;
import com.sendbird.syncmanager.handler.CompletionHandler;
import com.sendbird.syncmanager.handler.FetchCompletionHandler;
import com.sendbird.syncmanager.handler.MessageCollectionCreateHandler;
import com.sendbird.syncmanager.handler.MessageCollectionHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One instance serves one channel view. Every public mutation either broadcasts through
 * SyncCollectionManager or queues a task on the executor, and callers see results only through
 * handler callbacks.
 */
public class MessageCollection {

    /**
     * PREVIOUS maps to loadMessages with isNext false and reads older than the oldest held
     * message; NEXT maps to isNext true and reads newer than the newest held message.
     */
    public enum Direction {
        PREVIOUS,
        NEXT
    }

    /**
     * Read when a fetch task runs, not when fetch is called. fetchAllNextMessages passes
     * Integer.MAX_VALUE instead.
     */
    private int limit = 20;
    private GroupChannel channel;
    private MessageFilter filter;
    /**
     * Anchor for an empty collection. The first load reads from this timestamp inclusively, and it
     * splits the temp lists whenever chunkMessages is empty.
     */
    private long viewpointTimestamp;
    /**
     * Set on the executor before loadMessages runs and cleared inside loadMessages once the cache
     * read is done, before any wait on the syncer. While set, a second fetch in the same direction
     * fails at once.
     */
    private boolean nextFetching;
    private boolean previousFetching;

    /**
     * Set while applyChangeLogs is still paging. resumeSync will not start another replay while it
     * is true, and pauseSync resets it.
     */
    private boolean changeLogInProgress;
    /**
     * Set by remove(). execute checks it so that no task is queued after removal.
     */
    private boolean removed;

    private MessageCollectionHandler collectionHandler;
    /**
     * Messages inside the current chunk. addToChunkMessages re-sorts the list on every add, and
     * the edge lookups depend on that order.
     */
    private List<BaseMessage> chunkMessages;
    /**
     * Messages outside the chunk, split by addToTempMessages. Older ones fall before the base
     * timestamp and newer ones at or after it.
     */
    private List<BaseMessage> olderTempMessages;
    private List<BaseMessage> newerTempMessages;
    /**
     * Unsent messages with id 0, matched by request id. Public methods touch them from the
     * caller's thread, so every access except one size check takes pendingLock.
     */
    private List<BaseMessage> pendingMessages;
    private List<BaseMessage> failedMessages;
    /**
     * Separate locks let pending and failed updates proceed independently of each other and of the
     * executor.
     */
    private final Object pendingLock = new Object();
    private final Object failedLock = new Object();

    /**
     * Replaced by resetViewpointTimestamp. Other code always reads the field, never a cached
     * reference.
     */
    private MessageSyncer syncController;
    /**
     * A single thread, so inserts, updates, removals and fetch loads on the sent-message lists
     * never interleave.
     */
    private ExecutorService executor;

    /**
     * Creates a new {@code MessageCollection} instance to be used to get channel's messages.
     *
     * @param channelUrl        The channel url.
     * @param filter            The parameter for class {@link MessageFilter}.
     * @param viewPointTimestamp The timestamp of the point in time when the {@code MessageCollection}
     *                          instance starts to handle local caching of messages.
     * @param handler           The result handler of how the {@code MessageCollection} instance's
     *                          starts local caching has finished.
     */
    public static void create(final String channelUrl, final MessageFilter filter, final long viewPointTimestamp, final MessageCollectionCreateHandler handler) {
        SyncLogger.debug("create(). channelUrl = " + channelUrl + ", filter = " + filter + ", viewpointTimestamp = " + viewPointTimestamp);

        // The channel is looked up in the local cache first. On a miss it is requested from the
        // server with GroupChannel.getChannel. Every path ends with exactly one handler call on
        // the dispatch thread, and error paths pass a null collection.
        ChannelSyncManager.getInstance().getChannelSyncer().getChannel(channelUrl, new ChannelCache.ChannelHandler() {
            @Override
            public void onResult(final GroupChannel channel, final SendBirdException e) {
                // A null channel counts as a cache miss. The cache error e is not forwarded; only
                // the server error below reaches the handler.
                if (channel == null) {
                    SyncLogger.debug("create(). failed to get local channel");

                    GroupChannel.getChannel(channelUrl, new GroupChannel.GroupChannelGetHandler() {
                        @Override
                        public void onResult(final GroupChannel outChannel, final SendBirdException e) {
                            if (e != null) {
                                SendBirdSyncManager.dispatch(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (handler != null) {
                                            handler.onResult(null, e);
                                        }
                                    }
                                });
                                return;
                            }

                            SendBirdSyncManager.dispatch(new Runnable() {
                                @Override
                                public void run() {
                                    if (handler != null) {
                                        // The collection is built inside the dispatched task. Its
                                        // registration and sync start therefore happen just before
                                        // the handler receives it.
                                        handler.onResult(new MessageCollection(outChannel, filter, viewPointTimestamp), null);
                                    }
                                }
                            });
                        }
                    });

                    return;
                }

                SendBirdSyncManager.dispatch(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.onResult(new MessageCollection(channel, filter, viewPointTimestamp), null);
                        }
                    }
                });
            }
        });
    }

    public MessageCollection(GroupChannel channel, MessageFilter filter, long viewpointTimestamp) {
        this.channel = channel;
        this.filter = filter;
        this.viewpointTimestamp = viewpointTimestamp;
        // All lists, the syncer and the executor exist before the instance registers itself and
        // starts sync. Anything that reaches it after registration finds it fully set up.
        this.chunkMessages = new ArrayList<>();
        this.olderTempMessages = new ArrayList<>();
        this.newerTempMessages = new ArrayList<>();
        this.pendingMessages = new ArrayList<>();
        this.failedMessages = new ArrayList<>();
        this.syncController = new MessageSyncer(channel, filter, viewpointTimestamp);
        this.executor = Executors.newSingleThreadExecutor();

        // Registers with the same managers whose broadcast and failed-message methods this class
        // calls. remove() undoes both registrations.
        SyncCollectionManager.getInstance().addCollection(this);
        FailedMessageManager.getInstance().addChannel(this.channel);

        // Starts a change-log replay, then the syncer, with no fetch listener attached.
        startSync();
    }

    /**
     * Removes the {@code MessageCollection} instance and stop synchronizing messages to the local cache.
     */
    public void remove() {
        SyncLogger.debug("remove(), channel url = " + channel.getUrl());

        // Set before the executor shuts down, so execute rejects any task submitted from here on.
        removed = true;
        SyncCollectionManager.getInstance().removeCollection(this);
        FailedMessageManager.getInstance().removeChannel(channel.getUrl());

        syncController.pause();
        // shutdownNow interrupts the running task and drops queued ones. Completion handlers
        // waiting in those tasks are never called.
        executor.shutdownNow();
    }

    /**
     * Sets the maximum limit of messages fetched by {@link #fetch(Direction, CompletionHandler)}.
     * The default value is 20.
     *
     * @param limit The maximum limit of messages to get per call.
     */
    public void setLimit(int limit) {
        // Not validated. A value of zero or less reaches loadMessages and the cache read
        // unchanged.
        this.limit = limit;
    }

    /**
     * Sets a {@code MessageCollectionHandler} instance, which acts as the event listener
     * that can handle various updates related to messages and channels.
     *
     * @param handler Message collection handler.
     */
    public void setCollectionHandler(MessageCollectionHandler handler) {
        // Each dispatched event reads this field when it runs. A null handler makes events vanish
        // silently rather than queue.
        this.collectionHandler = handler;
    }

    /**
     * Loads previous or next messages from cache or server,
     * and notifies those messages to the collection handler.
     *
     * @param direction Direction of fetch.
     * @param handler   CompletionHandler.
     */
    public void fetch(final Direction direction, final CompletionHandler handler) {
        SyncLogger.debug("fetch(). direction = " + direction);

        // Thin wrapper that drops hasMore and forwards only the error.
        fetchSucceededMessages(direction, new FetchCompletionHandler() {
            @Override
            public void onCompleted(boolean hasMore, SendBirdException e) {
                SyncLogger.debug("fetch onCompleted(). direction = " + direction + ", hasMore : " + hasMore);

                if (handler != null) {
                    handler.onCompleted(e);
                }
            }
        });
    }

    /**
     * Loads previous or next messages from cache or server,
     * and notifies those messages to the collection handler.
     *
     * @param direction Direction of fetch.
     * @param handler   FetchCompletionHandler.
     */
    public void fetchSucceededMessages(final Direction direction, final FetchCompletionHandler handler) {
        // The flag check and set run on the executor thread. Two concurrent fetch calls in one
        // direction therefore cannot both pass the check.
        execute(new Runnable() {
            @Override
            public void run() {
                if (direction == Direction.PREVIOUS) {
                    // A second PREVIOUS fetch while one is running loads nothing and completes
                    // with hasMore false and ErrorFactory code 810200.
                    if (previousFetching) {
                        SendBirdSyncManager.dispatch(new Runnable() {
                            @Override
                            public void run() {
                                if (handler != null) {
                                    handler.onCompleted(false, ErrorFactory.create(810200));
                                }
                            }
                        });
                        return;
                    }
                    previousFetching = true;

                    // isNext false reads messages older than the collection's oldest held message.
                    loadMessages(false, limit, handler);
                } else if (direction == Direction.NEXT) {
                    if (nextFetching) {
                        SendBirdSyncManager.dispatch(new Runnable() {
                            @Override
                            public void run() {
                                if (handler != null) {
                                    handler.onCompleted(false, ErrorFactory.create(810200));
                                }
                            }
                        });
                        return;
                    }
                    nextFetching = true;

                    loadMessages(true, limit, handler);
                }
            }
        });
    }

    /**
     * Fetches all next messages from viewpointTimestamp at once.
     */
    public void fetchAllNextMessages(final FetchCompletionHandler handler) {
        SyncLogger.debug("fetchAllNextMessages()");

        execute(new Runnable() {
            @Override
            public void run() {
                // Sets nextFetching without checking it, so it runs even while a NEXT fetch is in
                // progress. With Integer.MAX_VALUE as the limit, the chunk part of any read falls
                // short, so completion usually waits on the syncer.
                nextFetching = true;
                loadMessages(true, Integer.MAX_VALUE, handler);
            }
        });
    }

    /**
     * Loads the failed messages of the channel and notifies them to the collection handler.
     */
    public void fetchFailedMessages(final CompletionHandler handler) {
        SyncLogger.debug("fetchFailedMessages().");

        // The callback runs on whatever thread FailedMessageManager uses, not the executor;
        // failedLock alone protects the list. Held failed messages are reconciled with the loaded
        // set by request id. For example, held {A, B} and loaded {B, C} gives a REMOVE event for A
        // and an INSERT for C, and B stays untouched.
        FailedMessageManager.getInstance().loadFailedMessages(channel.getUrl(), filter, new MessageApi.FailedMessagesHandler() {
            @Override
            public void onResult(List<BaseMessage> messages, SendBirdException e) {
                if (e != null) {
                    SendBirdSyncManager.dispatch(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.onCompleted(e);
                            }
                        }
                    });

                    return;
                }

                // A null or empty result leaves held failed messages in place. Only the completion
                // is reported.
                if (messages != null && messages.size() > 0) {
                    List<BaseMessage> insertedFailedMessages = new ArrayList<>(messages);
                    List<BaseMessage> removedFailedMessages = new ArrayList<>();
                    synchronized (failedLock) {
                        Iterator<BaseMessage> it = failedMessages.iterator();
                        while (it.hasNext()) {
                            BaseMessage message = it.next();
                            String requestId = MessageUtils.getRequestId(message);

                            boolean exist = false;
                            Iterator<BaseMessage> insertIter = insertedFailedMessages.iterator();
                            while (insertIter.hasNext()) {
                                BaseMessage insertedMessage = insertIter.next();
                                // Empty request ids never match. A held failed message without a
                                // request id is removed, and a loaded one without an id is
                                // inserted again.
                                if (requestId.length() > 0 && requestId.equals(MessageUtils.getRequestId(insertedMessage))) {
                                    exist = true;
                                    insertIter.remove();
                                    break;
                                }
                            }
                            // A held message absent from the loaded set is dropped with reason
                            // REMOVE_UNKNOWN.
                            if (!exist) {
                                removedFailedMessages.add(message);
                                it.remove();
                            }
                        }

                        failedMessages.addAll(insertedFailedMessages);
                    }

                    dispatchFailedEvent(removedFailedMessages, MessageEventAction.REMOVE, FailedMessageEventActionReason.REMOVE_UNKNOWN);
                    dispatchFailedEvent(insertedFailedMessages, MessageEventAction.INSERT, null);
                }

                // e is null on this path, so the handler receives a successful completion.
                SendBirdSyncManager.dispatch(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.onCompleted(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Resets the timestamp that is used as the reference point when the collection starts
     * to load messages.
     *
     * @param timestamp The timestamp as the reference point.
     */
    public void resetViewpointTimestamp(long timestamp) {
        SyncLogger.debug("resetViewpointTimestamp(). viewpointTimestamp = " + timestamp);

        // The field changes on the caller's thread right away. Loads still queued on the executor
        // read the new value.
        viewpointTimestamp = timestamp;

        // The old syncer is paused and a new one started for the new timestamp before the queued
        // clear runs. Sync for the new point begins while the lists still hold the old view.
        syncController.pause();
        syncController = new MessageSyncer(channel, filter, viewpointTimestamp);
        syncController.start2();

        // The lists are cleared on the executor, after any queued load has run. The CLEAR events
        // are dispatched from the same task, after the lists are cleared.
        execute(new Runnable() {
            @Override
            public void run() {
                olderTempMessages.clear();
                newerTempMessages.clear();
                chunkMessages.clear();

                dispatchMessageEvent(new ArrayList<BaseMessage>(), MessageEventAction.CLEAR);
                dispatchSucceededEvent(new ArrayList<BaseMessage>(), MessageEventAction.CLEAR);
            }
        });
    }

    /**
     * Appends a new sending message through calling the {@code onPendingMessageEvent} method for pending messages.
     *
     * @param message Pending message to append.
     */
    public void appendMessage(BaseMessage message) {
        // A message id of 0 means not yet sent, either pending or failed. A nonzero id means the
        // server accepted the message.
        if (message == null) {
            SyncLogger.debug("appendMessage(). given message is null");
            return;
        }

        // Messages from other senders are ignored here; they arrive through insertMessages
        // instead.
        if (!isMyMessage(message)) {
            SyncLogger.debug("appendMessage(). given message is not my message");
            return;
        }

        SyncLogger.debug("appendMessage(). message id = " + message.getMessageId());

        if (message.getMessageId() == 0) {
            if (message instanceof UserMessage) {
                UserMessage tempMess = (UserMessage) message;
                // A pending user message is added once per request id and announced to the message
                // and pending handlers.
                if (tempMess.getRequestState() == UserMessage.RequestState.PENDING) {
                    addPendingMessage(message);
                } else if (tempMess.getRequestState() == UserMessage.RequestState.FAILED) {
                    if (!hasFailedMessage(message)) {
                        removePendingMessage(message);
                        FailedMessageManager.getInstance().upsertFailedMessages(message.getChannelUrl(), Collections.singletonList(message), null);
                    }
                }
            } else {
                // Non-user messages with id 0 are treated as pending whatever their state.
                addPendingMessage(message);
            }
        } else {
            // A sent message leaves pending, any failed copy is cleared with reason
            // REMOVE_RESEND_SUCCEEDED, and the message is broadcast as upserted instead of being
            // inserted here directly.
            removePendingMessage(message);
            FailedMessageManager.getInstance().removeFailedMessages(channel.getUrl(), Arrays.asList(message), FailedMessageEventActionReason.REMOVE_RESEND_SUCCEEDED, null);

            SyncCollectionManager.getInstance().broadcastMessagesUpserted(message.getChannelUrl(), Collections.singletonList(message));
        }
    }

    /**
     * Updates a message through calling the {@code onMessageEvent} method for succeeded messages.
     *
     * @param message Message to update.
     */
    public void updateMessage(BaseMessage message) {
        if (message == null) {
            SyncLogger.debug("updateMessage(). given message is null");
            return;
        }

        if (!isMyMessage(message)) {
            SyncLogger.debug("deleteMessage(). given message is not my message");
            return;
        }

        SyncLogger.debug("updateMessage. message id = " + message.getMessageId());

        // Unsent messages have no server copy to update and are skipped. The broadcast passes true
        // where applyChangeLogs passes false.
        if (message.getMessageId() == 0) {
            return;
        }

        SyncCollectionManager.getInstance().broadcastMessagesUpdated(message.getChannelUrl(), true, Collections.singletonList(message));
    }

    /**
     * Deletes a message through calling the {@code onMessageEvent} method for succeeded messages.
     *
     * @param message Message to delete.
     */
    public void deleteMessage(BaseMessage message) {
        if (message == null) {
            SyncLogger.debug("deleteMessage(). given message is null");
            return;
        }

        if (!isMyMessage(message)) {
            SyncLogger.debug("deleteMessage(). given message is not my message");
            return;
        }

        SyncLogger.debug("deleteMessage. message id = " + message.getMessageId());

        // A pending message is simply dropped. A failed one leaves pending and is removed from
        // FailedMessageManager with reason REMOVE_MANUAL_ACTION. Other unsent states do nothing,
        // and a sent message is broadcast as deleted by id.
        if (message.getMessageId() == 0) {
            if (MessageUtils.getRequestState(message) == UserMessage.RequestState.PENDING) {
                removePendingMessage(message);
            } else if (MessageUtils.getRequestState(message) == UserMessage.RequestState.FAILED) {
                removePendingMessage(message);
                FailedMessageManager.getInstance().removeFailedMessages(channel.getUrl(), Collections.singletonList(message), FailedMessageEventActionReason.REMOVE_MANUAL_ACTION, null);
            }
        } else {
            SyncCollectionManager.getInstance().broadcastMessagesDeleted(channel.getUrl(), Collections.singletonList(message.getMessageId()));
        }
    }

    /**
     * Adds a pending message.
     *
     * @param message Pending message to add.
     */
    private void addPendingMessage(BaseMessage message) {
        // Duplicates by request id are skipped. hasPendingMessage never matches an empty request
        // id, so such messages are always added.
        if (hasPendingMessage(message)) {
            return;
        }

        synchronized (pendingLock) {
            pendingMessages.add(message);
        }

        // The message is announced through both the general message event and the pending event.
        dispatchMessageEvent(Arrays.asList(message), MessageEventAction.INSERT);
        dispatchPendingEvent(Arrays.asList(message), MessageEventAction.INSERT);
    }

    /**
     * Returns the channel instance.
     *
     * @return Channel instance.
     */
    public GroupChannel getChannel() {
        return channel;
    }

    /**
     * Returns the number of messages in current message collection.
     * Only succeeded messages are counted.
     *
     * @return The number of messages.
     */
    public int getMessageCount() {
        // Counts only sent messages, which trimToCapacity compares against the configured
        // capacity. Pending and failed messages are excluded.
        return chunkMessages.size() + newerTempMessages.size() + olderTempMessages.size();
    }

    /**
     * Checks whether a {@link BaseMessage} instance is already in the message collection object.
     *
     * @param message {@code BaseMessage} instance to check.
     * @return True if the inputted message is in the message collection, else false.
     */
    public boolean contains(BaseMessage message) {
        // Unsent messages have id 0 and never sit in the sent lists, so they return false without
        // a search.
        if (message == null || message.getMessageId() == 0) {
            return false;
        }

        List<BaseMessage> messages = getAllMessages();
        for (BaseMessage m : messages) {
            if (m.getMessageId() == message.getMessageId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Handles the response of sending a message.
     *
     * @param message The sent message after {@code GroupChannel.sendUserMessage(params, handler)}
     * @param e       The error after sending the message.
     */
    public void handleSendMessageResponse(BaseMessage message, SendBirdException e) {
        if (message == null) {
            SyncLogger.debug("handleSendMessageResponse(). given message is null");
            return;
        }

        if (e != null) {
            // On failure the configured resend policy decides what happens. NONE drops the
            // message. MANUAL and AUTOMATIC keep a user message, which appendMessage moves to the
            // failed store when its request state is FAILED. Other message types are deleted.
            switch (SendBirdSyncManager.getInstance().getOptions().getMessageResendPolicy()) {
                case NONE:
                    deleteMessage(message);
                    break;
                case MANUAL:
                case AUTOMATIC:
                    if (message instanceof UserMessage) {
                        appendMessage(message);
                    } else {
                        deleteMessage(message);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // On success the message normally has a nonzero id, so appendMessage takes its sent
            // path.
            appendMessage(message);
        }
    }

    //
    // Operation Methods
    //

    /**
     * Returns the channel url.
     *
     * @return Channel url.
     */
    String getChannelUrl() {
        return channel.getUrl();
    }

    /**
     * Returns all messages as one list.
     *
     * @return All messages.
     */
    List<BaseMessage> getAllMessages() {
        // Returns a fresh list in chunk, newer-temp, older-temp order, not sorted by time.
        // removeMessagesUpTo sorts it before use.
        List<BaseMessage> messages = new ArrayList<>();

        messages.addAll(chunkMessages);
        messages.addAll(newerTempMessages);
        messages.addAll(olderTempMessages);

        return messages;
    }

    /**
     * Inserts messages to the message collection object.
     *
     * @param messages The messages to insert.
     */
    void insertMessages(final List<BaseMessage> messages) {
        // Messages arriving from outside. Unsent ones and ids already in chunkMessages are
        // skipped. Duplicates already in the temp lists are removed later by addToTempMessages,
        // which edits insertedMessages in place, so the events carry only new messages.
        execute(new Runnable() {
            @Override
            public void run() {
                List<BaseMessage> insertedMessages = new ArrayList<>();
                for (BaseMessage message : messages) {
                    if (message.getMessageId() == 0) {
                        continue;
                    }

                    if (!containsMessageId(message.getMessageId())) {
                        insertedMessages.add(message);
                    }
                }

                // An empty collection accepts everything as temp messages, with no chunk or sync
                // checks.
                boolean isFirstInserted = chunkMessages.isEmpty() && olderTempMessages.isEmpty() && newerTempMessages.isEmpty();
                if (isFirstInserted) {
                    addToTempMessages(insertedMessages);

                    dispatchMessageEvent(insertedMessages, MessageEventAction.INSERT);
                    dispatchSucceededEvent(insertedMessages, MessageEventAction.INSERT);
                } else {
                    // insert messages
                    MessageChunk currentChunk = SyncCollectionManager.getInstance()
                            .getChunkStore().getCurrentChunk2(channel.getUrl(), filter, viewpointTimestamp, syncController.isSynced(), true);
                    boolean backSyncFinished = syncController.isSyncFinished(true);

                    SyncLogger.debug("currentChunk : " + (currentChunk == null ? null : currentChunk.describeRange()) + ", isBack : " + backSyncFinished);

                    // Without a chunk, new messages join the view only after backward sync has
                    // finished; otherwise they are left out of the lists.
                    if (currentChunk == null) {
                        if (backSyncFinished) {
                            addToTempMessages(insertedMessages);
                            dispatchMessageEvent(insertedMessages, MessageEventAction.INSERT);
                            dispatchSucceededEvent(insertedMessages, MessageEventAction.INSERT);
                        }
                    } else {
                        long chunkTx = currentChunk.getEndAt();
                        BaseMessage latestChunk = getEdgeMessage(true);

                        SyncLogger.debug("backSyncFinished : " + backSyncFinished + ", latestChunk : " + (latestChunk == null ? -1 : latestChunk.getCreatedAt()) + ", chunk : " + currentChunk.describeRange() + ", chunkTx : " + chunkTx);

                        // Messages are appended only when the view already reaches the chunk's
                        // end, that is, when the newest message it holds (chunk or temp) is at or
                        // past getEndAt(). A view scrolled back in history gets no new rows.
                        if (backSyncFinished && latestChunk != null && latestChunk.getCreatedAt() >= chunkTx) {
                            addToTempMessages(insertedMessages);
                            dispatchMessageEvent(insertedMessages, MessageEventAction.INSERT);
                            dispatchSucceededEvent(insertedMessages, MessageEventAction.INSERT);
                        }
                    }
                }
                // With true, the excess is taken from the oldest end, so new messages stay. For
                // example, capacity 100 and 103 held removes the 3 oldest.
                trimToCapacity(true);

                // onNewMessage fires for every new id, including messages the branches above kept
                // out of the lists.
                for (BaseMessage message : insertedMessages) {
                    notifyNewMessage(message);
                }
            }
        });
    }

    /**
     * Updates messages to the message collection object.
     *
     * @param messages The messages to update.
     */
    void updateMessages(final List<BaseMessage> messages) {
        // Each message replaces the held one with the same id, searching chunk, then older temp,
        // then newer temp. Ids not held are ignored. Events carry only replaced messages, and the
        // lists are not re-sorted.
        execute(new Runnable() {
            @Override
            public void run() {
                List<BaseMessage> updateSuccessMessages = new ArrayList<>();
                for (BaseMessage message : messages) {
                    boolean exist = false;

                    for (int i = 0; i < chunkMessages.size(); i++) {
                        if (chunkMessages.get(i).getMessageId() == message.getMessageId()) {
                            updateSuccessMessages.add(message);

                            chunkMessages.set(i, message);
                            exist = true;
                            break;
                        }
                    }

                    if (!exist) {
                        for (int i = 0; i < olderTempMessages.size(); i++) {
                            if (olderTempMessages.get(i).getMessageId() == message.getMessageId()) {
                                updateSuccessMessages.add(message);

                                olderTempMessages.set(i, message);
                                exist = true;
                                break;
                            }
                        }
                    }

                    if (!exist) {
                        for (int i = 0; i < newerTempMessages.size(); i++) {
                            if (newerTempMessages.get(i).getMessageId() == message.getMessageId()) {
                                updateSuccessMessages.add(message);

                                newerTempMessages.set(i, message);
                                break;
                            }
                        }
                    }
                }

                dispatchMessageEvent(updateSuccessMessages, MessageEventAction.UPDATE);
                dispatchSucceededEvent(updateSuccessMessages, MessageEventAction.UPDATE);
            }
        });
    }

    /**
     * Removes messages of which the message creation timestamps are smaller than or equal to criterion.
     *
     * @param criterion The criterion.
     */
    void removeMessagesUpTo(final long criterion) {
        // Removal is inclusive: with criterion 1000, a message created at 1000 goes and one at
        // 1001 stays. If anything was removed, a CLEAR is sent followed by the full sorted list as
        // INSERT, instead of per-message REMOVE events.
        execute(new Runnable() {
            @Override
            public void run() {
                Iterator<BaseMessage> it = chunkMessages.iterator();
                boolean isRemoved = false;

                while (it.hasNext()) {
                    BaseMessage message = it.next();
                    if (message.getCreatedAt() <= criterion) {
                        it.remove();
                        isRemoved = true;
                    }
                }

                it = olderTempMessages.iterator();
                while (it.hasNext()) {
                    BaseMessage message = it.next();
                    if (message.getCreatedAt() <= criterion) {
                        it.remove();
                        isRemoved = true;
                    }
                }

                it = newerTempMessages.iterator();
                while (it.hasNext()) {
                    BaseMessage message = it.next();
                    if (message.getCreatedAt() <= criterion) {
                        it.remove();
                        isRemoved = true;
                    }
                }

                if (isRemoved) {
                    dispatchMessageEvent(new ArrayList<BaseMessage>(), MessageEventAction.CLEAR);
                    dispatchSucceededEvent(new ArrayList<BaseMessage>(), MessageEventAction.CLEAR);

                    List<BaseMessage> messages = getAllMessages();
                    MessageUtils.sortMessages(messages);

                    dispatchMessageEvent(messages, MessageEventAction.INSERT);
                    dispatchSucceededEvent(messages, MessageEventAction.INSERT);
                }
            }
        });
    }

    /**
     * Removes messages of which the message IDs equal to the message IDs given as the method's parameter.
     *
     * @param messageIds The given list of message IDs.
     */
    void removeMessagesById(final List<Long> messageIds) {
        // Each id removes at most one message, the first found in chunk, then older temp, then
        // newer temp order. Unknown ids are skipped, and one REMOVE event covers all removed
        // messages.
        execute(new Runnable() {
            @Override
            public void run() {
                List<BaseMessage> removedMessages = new ArrayList<>();

                for (Long messageId : messageIds) {
                    boolean removed = false;
                    Iterator<BaseMessage> msgIt = chunkMessages.iterator();
                    while (msgIt.hasNext()) {
                        BaseMessage message = msgIt.next();
                        if (message.getMessageId() == messageId) {
                            removedMessages.add(message);
                            msgIt.remove();
                            removed = true;
                            break;
                        }
                    }

                    if (!removed) {
                        msgIt = olderTempMessages.iterator();
                        while (msgIt.hasNext()) {
                            BaseMessage message = msgIt.next();
                            if (message.getMessageId() == messageId) {
                                removedMessages.add(message);
                                msgIt.remove();
                                removed = true;
                                break;
                            }
                        }
                    }

                    if (!removed) {
                        msgIt = newerTempMessages.iterator();
                        while (msgIt.hasNext()) {
                            BaseMessage message = msgIt.next();
                            if (message.getMessageId() == messageId) {
                                removedMessages.add(message);
                                msgIt.remove();
                                break;
                            }
                        }
                    }
                }

                dispatchMessageEvent(removedMessages, MessageEventAction.REMOVE);
                dispatchSucceededEvent(removedMessages, MessageEventAction.REMOVE);
            }
        });
    }

    /**
     * Update the message collection object with the latest information of the channel instance.
     *
     * @param channel The lastest information of the channel instance.
     */
    void updateChannel(final GroupChannel channel) {
        // The field is replaced on the caller's thread, not the executor. Tasks already queued may
        // run with either channel.
        this.channel = channel;

        SendBirdSyncManager.dispatch(new Runnable() {
            @Override
            public void run() {
                if (collectionHandler != null) {
                    collectionHandler.onChannelUpdated(MessageCollection.this, channel);
                }
            }
        });
    }

    /**
     * Handles event when channel is deleted.
     */
    void handleChannelDeleted() {
        // All five lists are emptied with no per-message events. The handler learns of it only
        // through onChannelRemoved.
        execute(new Runnable() {
            @Override
            public void run() {
                chunkMessages.clear();
                olderTempMessages.clear();
                newerTempMessages.clear();
                synchronized (pendingLock) {
                    pendingMessages.clear();
                }
                synchronized (failedLock) {
                    failedMessages.clear();
                }

                SendBirdSyncManager.dispatch(new Runnable() {
                    @Override
                    public void run() {
                        if (collectionHandler != null) {
                            collectionHandler.onChannelRemoved(MessageCollection.this, channel);
                        }
                    }
                });
            }
        });
    }

    /**
     * Inserts failed messages to the message collection object.
     *
     * @param messages The messages to insert.
     */
    void insertFailedMessages(final List<BaseMessage> messages) {
        // Only unsent messages not already held by request id are added. An empty request id never
        // matches, so such messages are always added. Reason NONE is sent here, while
        // fetchFailedMessages sends null.
        execute(new Runnable() {
            @Override
            public void run() {
                List<BaseMessage> insertedMessages = new ArrayList<>();
                for (BaseMessage message : messages) {
                    if (message.getMessageId() == 0 && !hasFailedMessage(message)) {

                        insertedMessages.add(message);
                    }
                }

                synchronized (failedLock) {
                    failedMessages.addAll(insertedMessages);
                }

                dispatchFailedEvent(insertedMessages, MessageEventAction.INSERT, FailedMessageEventActionReason.NONE);
            }
        });
    }

    /**
     * Updates failed messages to the message collection object.
     *
     * @param messages The messages to update.
     * @param reason   The information of why the messages are updated.
     */
    void updateFailedMessages(final List<BaseMessage> messages, final FailedMessageEventActionReason reason) {
        // The index lookup and the replacement happen under one failedLock hold, so the index
        // cannot go stale. Java monitors are reentrant, so the nested lock in
        // getFailedMessageIndex does not block. Sent messages and unknown request ids are ignored.
        execute(new Runnable() {
            @Override
            public void run() {
                List<BaseMessage> updateSuccessMessages = new ArrayList<>();
                for (BaseMessage message : messages) {
                    synchronized (failedLock) {
                        Integer index = getFailedMessageIndex(message);
                        if (index != null) {
                            updateSuccessMessages.add(message);

                            failedMessages.set(index, message);
                        }
                    }
                }

                dispatchFailedEvent(updateSuccessMessages, MessageEventAction.UPDATE, reason);
            }
        });
    }

    /**
     * Removes failed messages of which the request IDs equal to the request IDs given as the method's parameter.
     *
     * @param requestIds The given list of request IDs.
     * @param reason     The information of why the messages are removed.
     */
    void removeFailedMessages(final List<String> requestIds, final FailedMessageEventActionReason reason) {
        // Each request id removes at most one failed message, the first match. Null or empty ids
        // remove nothing.
        execute(new Runnable() {
            @Override
            public void run() {
                List<BaseMessage> removedMessages = new ArrayList<>();
                synchronized (failedLock) {
                    for (String requestId : requestIds) {
                        Iterator<BaseMessage> it = failedMessages.iterator();
                        while (it.hasNext()) {
                            BaseMessage failedMessage = it.next();

                            if (requestId != null && requestId.length() > 0 && requestId.equals(MessageUtils.getRequestId(failedMessage))) {
                                removedMessages.add(failedMessage);
                                it.remove();
                                break;
                            }
                        }
                    }
                }

                dispatchFailedEvent(removedMessages, MessageEventAction.REMOVE, reason);
            }
        });
    }

    //
    // Private Methods
    //

    void startSync() {
        // Starts sync in the NEXT direction with no listener.
        resumeSync(true, null);
    }

    void resumeSync(final boolean isNext, final MessageSyncer.SyncListener listener) {
        SyncLogger.debug("resumeSync(). isNext : " + isNext + ", eventListener : " + listener);

        // With no channel, the listener completes at once with a null error, and nothing is
        // replayed or started.
        if (channel == null) {
            if (listener != null) {
                listener.onSynced(null);
            }
            return;
        }

        // A replay is already running. The listener joins the current syncer and an ErrorFactory
        // code 810210 trace is printed. The syncer start is left to the running replay's
        // completion callback.
        if (changeLogInProgress) {
            if (listener != null) {
                syncController.subscribe(isNext, listener);
            }

            ErrorFactory.create(810210).printStackTrace();
            return;
        }

        applyChangeLogs(new CompletionHandler() {
            @Override
            public void onCompleted(SendBirdException e) {
                SyncLogger.debug("applyChangeLog onCompleted(). e : " + e);

                // Runs after the replay whether it succeeded or failed. If the manager is paused,
                // neither the listener is subscribed nor the syncer started, so the listener is
                // not called.
                if (!SendBirdSyncManager.getInstance().isPaused()) {
                    if (listener != null) {
                        syncController.subscribe(isNext, listener);
                    }

                    syncController.start2();
                }
            }
        });
    }

    /**
     * Clearing the flag lets the next resumeSync replay again even if an earlier replay callback
     * is still outstanding.
     */
    void pauseSync() {
        SyncLogger.debug("pauseSync()");

        changeLogInProgress = false;
        syncController.pause();
    }

    /**
     * With no stored token, the replay starts at timestamp 0, covering the whole history;
     * otherwise it continues from the token. Each page saves its token and broadcasts updates and
     * deletes to every collection of the channel. While hasMore holds, the same handler object
     * requests the next page.
     */
    private void applyChangeLogs(final CompletionHandler handler) {
        SyncLogger.debug("applyChangeLog()");

        changeLogInProgress = true;

        String token = OffsetStore.getInstance().getToken(channel.getUrl());
        BaseChannel.GetMessageChangeLogsByTokenHandler messageChangeLogsByTokenHandler = new BaseChannel.GetMessageChangeLogsByTokenHandler() {
            @Override
            public void onResult(List<BaseMessage> updatedMessages, List<Long> deletedMessageIds, boolean hasMore, String token, SendBirdException e) {
                SyncLogger.debug("updatedMessages = [" + updatedMessages + "], deletedMessageIds = [" + deletedMessageIds + "], hasMore = [" + hasMore + "], token = [" + token + "], e = [" + e + "]");

                // On error the token is not advanced, so the next replay repeats this page. The
                // flag is cleared before the handler runs.
                if (e != null) {
                    e.printStackTrace();
                    changeLogInProgress = false;

                    if (handler != null) {
                        handler.onCompleted(e);
                    }
                    return;
                }

                // Saved per page, so a replay interrupted later resumes after the last page
                // received.
                OffsetStore.getInstance().setToken(channel.getUrl(), token);

                SyncCollectionManager.getInstance().broadcastMessagesUpdated(channel.getUrl(), false, updatedMessages);
                SyncCollectionManager.getInstance().broadcastMessagesDeleted(channel.getUrl(), deletedMessageIds);

                if (hasMore) {
                    channel.getMessageChangeLogsByToken(token, this);
                } else {
                    changeLogInProgress = false;

                    if (handler != null) {
                        handler.onCompleted(null);
                    }
                }
            }
        };

        if (token == null) {
            channel.getMessageChangeLogsByTimestamp(0, messageChangeLogsByTokenHandler);
        } else {
            channel.getMessageChangeLogsByToken(token, messageChangeLogsByTokenHandler);
        }
    }

    /**
     * Loads messages from the local cache and notifies them to the collection handler.
     * Waits for the syncer when fewer messages than the limit were found.
     *
     * @param isNext       if the invoked callDirection is Direction.NEXT, isNext is true.
     * @param limit        Loading limit
     * @param fetchHandler CompletionHandler
     */
    private synchronized void loadMessages(final boolean isNext, final int limit, final FetchCompletionHandler fetchHandler) {
        // Synchronized on the collection and called from executor tasks. Fetch tasks and
        // SyncFetchListener reloads therefore never overlap.
        SyncLogger.debug("load(). channel url = " + channel.getUrl() + ", isNext = " + isNext + ", limit = " + limit + ", handler : " + fetchHandler);

        // Restarts this direction's syncer if it was paused, so the wait below can be satisfied.
        if (syncController.getSyncStatus(isNext) == SyncThread.SyncState.PAUSED) {
            syncController.start2();
        }

        // This first chunk lookup feeds only the log line. The split below uses a second lookup
        // made after the read.
        MessageChunk curre = SyncCollectionManager.getInstance()
                .getChunkStore().getCurrentChunk2(channel.getUrl(), filter, viewpointTimestamp, syncController.isSynced(), true);
        // The read starts at the newest held message for next or the oldest for previous. With
        // nothing held, it starts at viewpointTimestamp with include true, so that boundary
        // message is read on the first load only. A later load from a message at 5300 excludes
        // 5300 itself.
        BaseMessage offset = getEdgeMessage(isNext);
        long ts = offset == null ? viewpointTimestamp : offset.getCreatedAt();

        SyncLogger.debug("load(), curre : " + curre + ", isNext : " + isNext + ", currentChunk : " + (curre == null ? null : curre.describeRange()) + ", offset : " + offset + ", ts ; " + ts);

        boolean include = (offset == null);
        final List<BaseMessage> messages = SyncCollectionManager.getInstance()
                .getMessageApi().getSucceededMessagesByTimestamp2(channel.getUrl(), ts, filter, limit, isNext, include);

        // A null result means the cache read failed. The direction flag is cleared, nothing
        // changes, and the handler gets ErrorFactory code 810001.
        if (messages == null) {
            if (isNext) {
                nextFetching = false;
            } else {
                previousFetching = false;
            }
            SendBirdSyncManager.dispatch(new Runnable() {
                @Override
                public void run() {
                    if (fetchHandler != null) {
                        fetchHandler.onCompleted(false, ErrorFactory.create(810001));
                    }
                }
            });
            return;
        }

        List<BaseMessage> insertChunk = new ArrayList<>();
        List<BaseMessage> insertTemp = new ArrayList<>();

        MessageChunk currentChunk = SyncCollectionManager.getInstance()
                .getChunkStore().getCurrentChunk2(channel.getUrl(), filter, viewpointTimestamp, syncController.isSynced(), true);
        SyncLogger.debug("load(), on getSucceededMessagesByTimestamp currentChunk : " + (currentChunk != null ? currentChunk.describeRange() : null));

        // With no chunk, every message goes to the temp lists. Otherwise each message is placed by
        // isMessageInChunk.
        if (currentChunk == null) {
            insertTemp.addAll(messages);
        } else {
            for (BaseMessage message : messages) {
                if (currentChunk.isMessageInChunk(message)) {
                    insertChunk.add(message);
                } else {
                    insertTemp.add(message);
                }
            }
        }

        // Both add methods remove already-held ids from the lists passed in, so dispatchMessages
        // carries only new messages, merged and sorted.
        addToChunkMessages(insertChunk);
        addToTempMessages(insertTemp);

        List<BaseMessage> dispatchMessages = new ArrayList<>();
        dispatchMessages.addAll(insertTemp);
        dispatchMessages.addAll(insertChunk);
        MessageUtils.sortMessages(dispatchMessages);

        // Cleared before the events and before any syncer wait, so a new fetch in this direction
        // can start while a listener is still pending.
        if (isNext) {
            nextFetching = false;
        } else {
            previousFetching = false;
        }

        dispatchMessageEvent(dispatchMessages, MessageEventAction.INSERT);
        dispatchSucceededEvent(dispatchMessages, MessageEventAction.INSERT);
        // Trims the side opposite the load. After a previous load with capacity 200 and 230 held,
        // the 30 newest are removed.
        trimToCapacity(isNext);

        SyncLogger.debug("load, isNext : " + isNext + ", chunkSize : " + insertChunk.size() + ", limit : " + limit);

        // Only chunk messages count toward the limit, because temp messages lie outside the synced
        // range. For example, with limit 20, 12 chunk and 8 temp messages leaves 8 owed, so the
        // fetch waits on the syncer unless it is paused or finished.
        if (insertChunk.size() < limit) {
            SyncLogger.debug("isPaused : " + SendBirdSyncManager.getInstance().isPaused() + ", syncState : " + syncController.getSyncStatus(isNext));
            // When paused or finished, no more can arrive, and the fetch completes with hasMore
            // false.
            if (SendBirdSyncManager.getInstance().isPaused() || syncController.isSyncFinished(isNext)) {
                SendBirdSyncManager.dispatch(new Runnable() {
                    @Override
                    public void run() {
                        if (fetchHandler != null) {
                            fetchHandler.onCompleted(false, null);
                        }
                    }
                });
            } else {
                // The listener carries the owed count, limit minus chunk messages read, across
                // sync rounds.
                syncController.subscribe(isNext, new SyncFetchListener(isNext, limit, limit - insertChunk.size(), fetchHandler));
            }
        } else {
            // A full page of chunk messages completes at once with hasMore true.
            SendBirdSyncManager.dispatch(new Runnable() {
                @Override
                public void run() {
                    if (fetchHandler != null) {
                        fetchHandler.onCompleted(true, null);
                    }
                }
            });
        }
    }

    /**
     * Picks the newer of the chunk and temp edges for next, or the older for previous. Equal
     * timestamps pick the temp message: for next, chunk 300 and temp 300 gives temp.
     */
    private BaseMessage getEdgeMessage(boolean isNext) {
        BaseMessage messageInChunk = getChunkEdgeMessage(isNext);
        BaseMessage messageInTemp = getTempEdgeMessage(isNext);

        BaseMessage result = null;

        // Both empty gives null, and callers fall back to viewpointTimestamp.
        if (messageInChunk == null && messageInTemp == null) {

        } else if (messageInChunk != null && messageInTemp == null) {
            result = messageInChunk;
        } else if (messageInChunk == null && messageInTemp != null) {
            result = messageInTemp;
        } else {
            if (isNext) {
                result = messageInChunk.getCreatedAt() <= messageInTemp.getCreatedAt() ? messageInTemp : messageInChunk;
            } else {
                result = messageInChunk.getCreatedAt() >= messageInTemp.getCreatedAt() ? messageInTemp : messageInChunk;
            }
        }

        return result;
    }

    /**
     * Returns the last chunk message for next and the first for previous. getEdgeMessage and
     * removeEdgeMessage compare it by createdAt against the temp edge.
     */
    private BaseMessage getChunkEdgeMessage(boolean isNext) {
        if (chunkMessages.size() == 0) {
            return null;
        }

        return isNext ? chunkMessages.get(chunkMessages.size() - 1) : chunkMessages.get(0);
    }

    /**
     * When newerTempMessages is empty, the next edge falls back to the last older temp message.
     * When olderTempMessages is empty, the previous edge falls back to the first newer temp
     * message.
     */
    private BaseMessage getTempEdgeMessage(boolean isNext) {
        if (newerTempMessages.isEmpty() && olderTempMessages.isEmpty()) {
            return null;
        }

        if (isNext) {
            if (newerTempMessages.isEmpty()) {
                return olderTempMessages.get(olderTempMessages.size() - 1);
            } else {
                return newerTempMessages.get(newerTempMessages.size() - 1);
            }
        } else {
            if (olderTempMessages.isEmpty()) {
                return newerTempMessages.get(0);
            } else {
                return olderTempMessages.get(0);
            }
        }
    }

    /**
     * Edits the caller's list, removing messages whose id is already in chunkMessages. Callers
     * then dispatch that same list as new messages. The rest are appended and the whole list is
     * re-sorted.
     */
    private void addToChunkMessages(List<BaseMessage> messages) {
        SyncLogger.debug("addToChunkMessages : " + (messages == null ? -1 : messages.size()));

        if (messages == null) {
            return;
        }

        Iterator<BaseMessage> it = messages.iterator();
        boolean exist;
        while (it.hasNext()) {
            BaseMessage message = it.next();
            exist = false;

            for (BaseMessage chunkMessage : chunkMessages) {
                if (chunkMessage.getMessageId() == message.getMessageId()) {
                    exist = true;
                    break;
                }
            }

            if (exist) {
                it.remove();
                continue;
            }
        }

        chunkMessages.addAll(messages);
        MessageUtils.sortMessages(chunkMessages);
    }

    /**
     * Edits the caller's list. For each held temp message, at most one incoming message with the
     * same id is removed, so callers dispatch only new messages.
     */
    private void addToTempMessages(List<BaseMessage> messages) {
        SyncLogger.debug("addToTempMessages : " + (messages == null ? -1 : messages.size()));

        if (messages == null) {
            return;
        }

        boolean exist;
        for (BaseMessage old : olderTempMessages) {
            exist = false;

            Iterator<BaseMessage> it = messages.iterator();
            while (it.hasNext()) {
                BaseMessage message = it.next();

                if (message.getMessageId() == old.getMessageId()) {
                    exist = true;
                    break;
                }
            }

            if (exist) {
                // Removes the incoming element just matched, which is the last one returned by it.
                it.remove();
                continue;
            }
        }

        for (BaseMessage old : newerTempMessages) {
            exist = false;

            Iterator<BaseMessage> it = messages.iterator();
            while (it.hasNext()) {
                BaseMessage message = it.next();

                if (message.getMessageId() == old.getMessageId()) {
                    exist = true;
                    break;
                }
            }

            if (exist) {
                it.remove();
                continue;
            }
        }

        // The split point is the first chunk message, or viewpointTimestamp when the chunk list is
        // empty. With the chunk starting at 1000, a message at 999 goes to older and one at 1000
        // to newer.
        long baseTs;

        if (chunkMessages.isEmpty()) {
            baseTs = viewpointTimestamp;
        } else {
            baseTs = chunkMessages.get(0).getCreatedAt();
        }

        SyncLogger.debug("chuckMessage isEmpty : " + chunkMessages.isEmpty() + ", baseTs : " + baseTs);

        for (BaseMessage message : messages) {
            if (message.getCreatedAt() < baseTs) {
                olderTempMessages.add(message);
            } else {
                newerTempMessages.add(message);
            }
        }

        MessageUtils.sortMessages(olderTempMessages);
        MessageUtils.sortMessages(newerTempMessages);
    }

    /**
     * Removes the first pending message with the same request id. Events are sent only if one was
     * found.
     */
    private void removePendingMessage(BaseMessage tempMessage) {
        BaseMessage pendingMessage = null;

        synchronized (pendingLock) {
            for (int i = 0; i < pendingMessages.size(); i++) {
                if (MessageUtils.getRequestId(pendingMessages.get(i)).equals(MessageUtils.getRequestId(tempMessage))) {
                    pendingMessage = pendingMessages.remove(i);
                    break;
                }
            }
        }

        if (pendingMessage != null) {
            dispatchMessageEvent(Arrays.asList(pendingMessage), MessageEventAction.REMOVE);
            dispatchPendingEvent(Arrays.asList(pendingMessage), MessageEventAction.REMOVE);
        }
    }

    /**
     * Only unsent messages can be pending. An empty request id never counts as a match.
     */
    private boolean hasPendingMessage(BaseMessage message) {
        if (message == null || message.getMessageId() != 0) {
            return false;
        }

        boolean result = false;

        synchronized (pendingLock) {
            for (int i = 0; i < pendingMessages.size(); i++) {
                String requestId = MessageUtils.getRequestId(pendingMessages.get(i));
                if (requestId.length() > 0 && requestId.equals(MessageUtils.getRequestId(message))) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Same matching rule as hasPendingMessage, applied to failedMessages under failedLock.
     */
    private boolean hasFailedMessage(BaseMessage message) {
        if (message == null || message.getMessageId() != 0) {
            return false;
        }

        boolean result = false;

        synchronized (failedLock) {
            for (int i = 0; i < failedMessages.size(); i++) {
                String requestId = MessageUtils.getRequestId(failedMessages.get(i));
                if (requestId.length() > 0 && requestId.equals(MessageUtils.getRequestId(message))) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns null for sent messages or no match. updateFailedMessages holds failedLock around
     * both the lookup and its use, so the index stays valid.
     */
    private Integer getFailedMessageIndex(BaseMessage message) {
        if (message == null || message.getMessageId() != 0) {
            return null;
        }

        Integer result = null;

        synchronized (failedLock) {
            for (int i = 0; i < failedMessages.size(); i++) {
                String requestId = MessageUtils.getRequestId(failedMessages.get(i));
                if (requestId.length() > 0 && requestId.equals(MessageUtils.getRequestId(message))) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * excess is the held count minus the configured capacity. forNext true trims the oldest end,
     * false the newest.
     */
    private void trimToCapacity(boolean forNext) {
        final int excess = getMessageCount() - SendBirdSyncManager.getInstance().getOptions().getMessageCollectionCapacity();
        if (excess > 0) {
            removeExcessMessages(excess, !forNext);
        }
    }

    /**
     * Stops early when removeEdgeMessage returns null. Removed messages are sorted and reported in
     * one REMOVE event.
     */
    private void removeExcessMessages(int excess, boolean isForward) {
        List<BaseMessage> removedMessages = new ArrayList<>();

        for (int i = 0; i < excess; i++) {
            BaseMessage removeMessage = removeEdgeMessage(isForward);
            if (removeMessage == null) {
                break;
            } else {
                removedMessages.add(removeMessage);
            }
        }

        MessageUtils.sortMessages(removedMessages);

        dispatchMessageEvent(removedMessages, MessageEventAction.REMOVE);
        dispatchSucceededEvent(removedMessages, MessageEventAction.REMOVE);
    }

    /**
     * isForward true removes the newest held message, false the oldest. The temp candidate comes
     * from the preferred temp list, or the other one when that is empty.
     */
    private BaseMessage removeEdgeMessage(boolean isForward) {
        BaseMessage messageInChunk = getChunkEdgeMessage(isForward);
        List<BaseMessage> messages = isForward ? newerTempMessages : olderTempMessages;

        if (messages.size() == 0) {
            messages = isForward ? olderTempMessages : newerTempMessages;
        }

        BaseMessage messageInTemp = messages.size() > 0 ? isForward ? messages.get(messages.size() - 1) : messages.get(0) : null;

        if (messageInChunk == null && messageInTemp == null) {
            return null;
        }

        // A missing side gets 0 when forward or Long.MAX_VALUE when backward, so the other side
        // always wins the comparison.
        long chunkTs = 0, tempTs = 0;
        if (messageInChunk == null) {
            if (isForward) {
                chunkTs = 0;
            } else {
                chunkTs = Long.MAX_VALUE;
            }
        } else {
            chunkTs = messageInChunk.getCreatedAt();
        }

        if (messageInTemp == null) {
            if (isForward) {
                tempTs = 0;
            } else {
                tempTs = Long.MAX_VALUE;
            }
        } else {
            tempTs = messageInTemp.getCreatedAt();
        }

        // Forward with chunk newest at 500 and temp newest at 700 removes the temp message. When
        // both timestamps are equal, neither branch matches and null is returned, ending
        // removeExcessMessages.
        if ((isForward && chunkTs > tempTs) || (!isForward && chunkTs < tempTs)) {
            chunkMessages.remove(messageInChunk);
            return messageInChunk;
        }

        if ((isForward && tempTs > chunkTs) || (!isForward && tempTs < chunkTs)) {
            // The temp candidate may come from either list, so it is removed from whichever one
            // holds it.
            if (newerTempMessages.remove(messageInTemp)) {

            } else {
                olderTempMessages.remove(messageInTemp);
            }
            return messageInTemp;
        }

        return null;
    }

    /**
     * Empty lists are not sent, except CLEAR, which always goes out with an empty list.
     */
    private void dispatchMessageEvent(final List<BaseMessage> list, final MessageEventAction action) {

        SyncLogger.debug("onMessageEvent. list size = " + list.size() + ", action = " + action);

        if (action != MessageEventAction.CLEAR && list.size() == 0) {
            return;
        }

        SendBirdSyncManager.dispatch(new Runnable() {
            @Override
            public void run() {
                if (collectionHandler != null) {
                    collectionHandler.onMessageEvent(MessageCollection.this, list, action);
                }
            }
        });
    }

    /**
     * Same filtering as dispatchMessageEvent, delivered to onSucceededMessageEvent.
     */
    private void dispatchSucceededEvent(final List<BaseMessage> list, final MessageEventAction action) {

        SyncLogger.debug("onSucceededMessageEvent. list size = " + list.size() + ", action = " + action);

        if (action != MessageEventAction.CLEAR && list.size() == 0) {
            return;
        }

        SendBirdSyncManager.dispatch(new Runnable() {
            @Override
            public void run() {
                if (collectionHandler != null) {
                    collectionHandler.onSucceededMessageEvent(MessageCollection.this, list, action);
                }
            }
        });
    }

    /**
     * Same filtering, delivered to onPendingMessageEvent.
     */
    private void dispatchPendingEvent(final List<BaseMessage> list, final MessageEventAction action) {

        SyncLogger.debug("onPendingMessageEvent. list size = " + list.size() + ", action = " + action);

        if (action != MessageEventAction.CLEAR && list.size() == 0) {
            return;
        }

        SendBirdSyncManager.dispatch(new Runnable() {
            @Override
            public void run() {
                if (collectionHandler != null) {
                    collectionHandler.onPendingMessageEvent(MessageCollection.this, list, action);
                }
            }
        });
    }

    /**
     * Same filtering, with the reason passed through to onFailedMessageEvent, possibly null.
     */
    private void dispatchFailedEvent(final List<BaseMessage> list, final MessageEventAction action, final FailedMessageEventActionReason reason) {

        SyncLogger.debug("onFailedMessageEvent. list size = " + list.size() + ", action = " + action);

        if (action != MessageEventAction.CLEAR && list.size() == 0) {
            return;
        }

        SendBirdSyncManager.dispatch(new Runnable() {
            @Override
            public void run() {
                if (collectionHandler != null) {
                    collectionHandler.onFailedMessageEvent(MessageCollection.this, list, action, reason);
                }
            }
        });
    }

    /**
     * Null is logged and ignored; otherwise onNewMessage runs on the dispatch thread.
     */
    private void notifyNewMessage(final BaseMessage newMessage) {

        SyncLogger.debug("onNewMessage. messageId = " + (newMessage == null ? null : newMessage.getMessageId()));

        if (newMessage == null) {
            return;
        }

        SendBirdSyncManager.dispatch(new Runnable() {
            @Override
            public void run() {
                if (collectionHandler != null) {
                    collectionHandler.onNewMessage(MessageCollection.this, newMessage);
                }
            }
        });
    }

    /**
     * After remove() or shutdown, tasks are dropped silently, so callbacks they would have made
     * never happen.
     */
    private void execute(Runnable runnable) {
        if (executor.isShutdown() || removed) {
            return;
        }

        executor.execute(runnable);
    }

    /**
     * Checks only chunkMessages. insertMessages relies on addToTempMessages to catch ids already
     * in the temp lists.
     */
    private boolean containsMessageId(long messageId) {
        for (int i = 0; i < chunkMessages.size(); i++) {
            if (chunkMessages.get(i).getMessageId() == messageId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Admin messages are never the user's own. If the sender or current user is unknown, unsent
     * messages with id 0 or less are treated as own and sent ones are not. Otherwise the user ids
     * are compared.
     */
    private boolean isMyMessage(BaseMessage message) {
        if (message instanceof AdminMessage) {
            return false;
        }

        Sender sender = message instanceof UserMessage ? ((UserMessage) message).getSender() : ((FileMessage) message).getSender();

        User currentUser = SendBird.getCurrentUser();
        if (sender == null || sender.getUserId() == null || currentUser == null) {
            return message.getMessageId() <= 0;
        }

        return currentUser.getUserId().equals(sender.getUserId());
    }

    /**
     * Holds one fetch's state across sync rounds. After each sync it reconciles the temp messages
     * on its side with the chunk, then completes, reloads or subscribes again.
     */
    private class SyncFetchListener implements MessageSyncer.SyncListener {
        boolean isNext;
        int fetchLimit;
        /**
         * Messages still owed to the fetch. It is reduced by each chunk read and decides between
         * another load and completion.
         */
        int remainingCount;
        FetchCompletionHandler handler;

        SyncFetchListener(boolean isNext, int fetchLimit, int remainingCount, FetchCompletionHandler handler) {
            this.isNext = isNext;
            this.fetchLimit = fetchLimit;
            this.remainingCount = remainingCount;
            this.handler = handler;
        }

        @Override
        public void onSynced(final SendBirdException e) {
            SyncLogger.debug("onSynced(). channel url = " + channel.getUrl() + ", isNext = " + isNext);

            // The syncer's callback is moved onto the executor so the reconciliation never
            // overlaps other list changes.
            execute(new Runnable() {
                @Override
                public void run() {

                    // A sync error ends the fetch with hasMore false and that error.
                    if (e != null) {
                        SendBirdSyncManager.dispatch(new Runnable() {
                            @Override
                            public void run() {
                                if (handler != null) {
                                    handler.onCompleted(false, e);
                                }
                            }
                        });
                        return;
                    }

                    List<BaseMessage> tempMessages = isNext ? newerTempMessages : olderTempMessages;
                    SyncLogger.debug("onSynced. isNext : " + isNext + ", temp size : " + tempMessages.size());

                    // With no temp messages on this side, nothing needs reconciling, so the cache
                    // is read again for the larger of the original limit and the owed count.
                    if (tempMessages.size() == 0) {
                        loadMessages(isNext, Math.max(fetchLimit, remainingCount), handler);
                    } else {
                        SyncLogger.debug("onSynced(). diff with previous messages");

                        MessageChunk currentChunk = SyncCollectionManager.getInstance()
                                .getChunkStore().getCurrentChunk2(channel.getUrl(), filter, viewpointTimestamp, syncController.isSynced(), true);

                        // Temp messages exist but there is no chunk, so the fetch ends with
                        // hasMore false and the temp messages stay.
                        if (currentChunk == null) {
                            SyncLogger.debug("onSynced(). There is no chunk.");
                            SendBirdSyncManager.dispatch(new Runnable() {
                                @Override
                                public void run() {
                                    if (handler != null) {
                                        handler.onCompleted(false, null);
                                    }
                                }
                            });
                            return;
                        }

                        // Only the first and last temp messages are tested. If either now lies
                        // inside the chunk, the synced range overlaps the temp messages and they
                        // are reconciled.
                        boolean inChunk = currentChunk.isMessageInChunk(tempMessages.get(0));

                        if (!inChunk) {
                            inChunk = currentChunk.isMessageInChunk(tempMessages.get(tempMessages.size() - 1));
                        }

                        if (inChunk) {
                            // The offset comes from chunkMessages alone, not the temp lists, so
                            // the read covers the range the temp messages occupied. With no chunk
                            // messages it starts at viewpointTimestamp inclusively.
                            BaseMessage offset = getChunkEdgeMessage(isNext);
                            long ts = (offset == null) ? viewpointTimestamp : offset.getCreatedAt();
                            boolean include = (offset == null);
                            // Large enough to replace every temp message. With fetchLimit 20 and
                            // 35 temp messages, it reads 35.
                            int limit = Math.max(fetchLimit, tempMessages.size());

                            SyncLogger.debug("onSynced() next : " + isNext + ", currentChunk : " + currentChunk.describeRange() + ", chunkOffset : " + offset + ", ts : " + ts + ", isInclusive : " + include + ", fetchLimit : " + fetchLimit + ", limit : " + limit);

                            final List<BaseMessage> messages = SyncCollectionManager.getInstance().getMessageApi().getMessagesInChunk2(currentChunk, ts, isNext, limit, include);

                            if (messages == null) {
                                SendBirdSyncManager.dispatch(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (handler != null) {
                                            handler.onCompleted(false, ErrorFactory.create(810001));
                                        }
                                    }
                                });
                                return;
                            }

                            SyncLogger.debug("handleChunkMessages(). messages : " + messages.size() + ", temp messages : " + tempMessages.size());

                            List<BaseMessage> insertedMessages = new ArrayList<>(messages);
                            diffWithChunkMessages(insertedMessages, tempMessages);

                            // After a sync round, all pending messages are cleared from the view
                            // with REMOVE events.
                            checkPendingMessages();
                            trimToCapacity(isNext);

                            int size = messages.size();
                            // Counts the whole read, including messages that only replaced temp
                            // ones.
                            remainingCount -= size;

                            SyncLogger.debug("handleChunkMessages(). mess : " + messages.size() + ", inserted : " + size + ", remain : " + remainingCount);

                            // A page is full when it reaches the limit, or 100 when the limit is
                            // larger. With limit 150, a read of 100 counts as full.
                            handleFetchedResult(size >= Math.min(limit, 100));
                        } else {
                            SyncLogger.debug("none in chunk");
                            // The temp messages lie outside the synced chunk, so they are removed
                            // from the view and the list is emptied before reloading from the
                            // cache.
                            dispatchMessageEvent(tempMessages, MessageEventAction.REMOVE);
                            dispatchSucceededEvent(tempMessages, MessageEventAction.REMOVE);
                            tempMessages.clear();

                            loadMessages(isNext, Math.max(fetchLimit, remainingCount), handler);
                        }
                    }
                }
            });
        }

        /**
         * Matches temp messages to freshly read chunk messages by id. Equal pairs are the same,
         * unequal pairs are updated, and temp messages with no match are removed. What remains in
         * inserted is new. temp ends empty because every element is removed, and the three kept
         * groups move into chunkMessages.
         */
        private void diffWithChunkMessages(List<BaseMessage> inserted, List<BaseMessage> temp) {
            SyncLogger.debug("diffWithChunkMessages. inserted : " + (inserted == null ? -1 : inserted.size()) + ", tempMessages : " + (temp == null ? -1 : temp.size()));

            if (inserted == null) {
                return;
            }

            List<BaseMessage> removedMessages = new ArrayList<>();
            List<BaseMessage> updatedMessage = new ArrayList<>();
            List<BaseMessage> sameMessages = new ArrayList<>();

            if (temp != null) {
                Iterator<BaseMessage> tempIterator = temp.iterator();

                while (tempIterator.hasNext()) {
                    BaseMessage tempMessage = tempIterator.next();
                    boolean removed = false;

                    Iterator<BaseMessage> insertedIterator = inserted.iterator();
                    while (insertedIterator.hasNext()) {
                        BaseMessage insertedMessage = insertedIterator.next();
                        if (tempMessage.getMessageId() == insertedMessage.getMessageId()) {
                            removed = true;
                            if (!tempMessage.equals(insertedMessage)) {
                                updatedMessage.add(insertedMessage);
                            } else {
                                sameMessages.add(insertedMessage);
                            }

                            tempIterator.remove();
                            insertedIterator.remove();
                            break;
                        }
                    }

                    if (!removed) {
                        removedMessages.add(tempMessage);
                        tempIterator.remove();
                    }
                }
            }

            // addToChunkMessages may remove more ids from inserted, so the INSERT event below
            // carries only messages that were added.
            addToChunkMessages(inserted);
            addToChunkMessages(updatedMessage);
            addToChunkMessages(sameMessages);

            // Events go out as REMOVE, then UPDATE, then INSERT. Messages that were unchanged
            // produce no event.
            dispatchMessageEvent(removedMessages, MessageEventAction.REMOVE);
            dispatchSucceededEvent(removedMessages, MessageEventAction.REMOVE);

            dispatchMessageEvent(updatedMessage, MessageEventAction.UPDATE);
            dispatchSucceededEvent(updatedMessage, MessageEventAction.UPDATE);

            dispatchMessageEvent(inserted, MessageEventAction.INSERT);
            dispatchSucceededEvent(inserted, MessageEventAction.INSERT);
        }

        private void checkPendingMessages() {
            SyncLogger.debug("checkPendingMessages. pendingMessages : " + pendingMessages.size());

            // A quick exit without the lock. The copy and clear happen together under pendingLock,
            // so nothing added between them is lost.
            if (pendingMessages.isEmpty()) {
                return;
            }

            List<BaseMessage> removedPendingMessages;
            synchronized (pendingLock) {
                removedPendingMessages = new ArrayList<>(pendingMessages);
                pendingMessages.clear();
            }

            dispatchMessageEvent(removedPendingMessages, MessageEventAction.REMOVE);
            dispatchPendingEvent(new ArrayList<>(removedPendingMessages), MessageEventAction.REMOVE);
        }

        private void handleFetchedResult(boolean hasFetchedToLimit) {
            SyncLogger.debug("handleFetchedResult. hasFetchedToLimit : " + hasFetchedToLimit + ", isNext : " + isNext);

            // For a full page, the fetch completes if nothing is owed or sync is finished, with
            // hasMore true only while sync can continue. Otherwise the same listener subscribes
            // again and keeps its owed count.
            if (hasFetchedToLimit) {

                if (remainingCount <= 0 || syncController.isSyncFinished(isNext)) {
                    final boolean hasNext = !syncController.isSyncFinished(isNext);
                    SendBirdSyncManager.dispatch(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.onCompleted(hasNext, null);
                            }
                        }
                    });
                } else {
                    syncController.subscribe(isNext, this);
                }
            } else {
                // For a short page, messages still owed trigger another cache load sized to the
                // larger of fetchLimit and the owed count. Otherwise the fetch completes with
                // hasMore false.
                if (remainingCount > 0) {
                    loadMessages(isNext, Math.max(fetchLimit, remainingCount), handler);
                } else {
                    SendBirdSyncManager.dispatch(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.onCompleted(false, null);
                            }
                        }
                    });
                }
            }
        }
    }
}
