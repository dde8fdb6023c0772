/*
 * Binds one group channel to a listener through the chat SDK's sync manager. The channel, and so
 * its URL, comes from SendBirdConnectionManager when the object is built. createMessageCollection
 * must finish before fetching, sending or updating does anything to the collection; those calls
 * quietly skip the collection while the field is null. Collection events, read receipts, typing
 * status and reconnects are forwarded to the optional listener, which can be null. Connection and
 * channel handlers are global SDK registrations keyed by an identifier and must be removed with
 * that same identifier.
 */
package com.selritra.platform.android.ui.twowaychat.groupchat;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;
import com.sendbird.syncmanager.FailedMessageEventActionReason;
import com.sendbird.syncmanager.MessageCollection;
import com.sendbird.syncmanager.MessageEventAction;
import com.sendbird.syncmanager.MessageFilter;
import com.sendbird.syncmanager.handler.FetchCompletionHandler;
import com.sendbird.syncmanager.handler.MessageCollectionHandler;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PatientChatGroupDetailsResponseLookUpDTO;
import com.selritra.mobile.diabetes.views.listeners.SendBirdGroupChatListener;
import com.selritra.platform.android.R;

import java.util.List;

public class SendBirdChatManager {

    private final String channelUrl;
    private GroupChannel groupChannel;
    private MessageCollection messageCollection;
    private final Context context;
    private SendBirdGroupChatListener groupChatListener;

    /**
     * The connection manager must already hold a group channel, because its URL is read at once
     * and never refreshed for this object.
     */
    public SendBirdChatManager(Context application, SendBirdGroupChatListener groupChatListener) {
        this.context = application;
        this.groupChatListener = groupChatListener;
        this.groupChannel = SendBirdConnectionManager.getInstance().GetGroupChannel();
        this.channelUrl = this.groupChannel.getUrl();
    }

    public void createMessageCollection(MessageFilter messageFilter, Long messageCollectionStartingPoint) {
        // The collection is built asynchronously, and the result only arrives in
        // handleCollectionCreated.
        MessageCollection.create(channelUrl, messageFilter, messageCollectionStartingPoint, this::handleCollectionCreated);
    }

    private void handleCollectionCreated(MessageCollection messageCollection, SendBirdException e) {
        if (e == null) {
            // The handler is attached before the field is stored and the listener notified, so the
            // listener hears about events from the first callback on.
            messageCollection.setCollectionHandler(collectionHandler);
            SendBirdChatManager.this.messageCollection = messageCollection;
            if (groupChatListener != null)
                groupChatListener.onMessageCollectionCreated();
        } else {
            // On failure the field keeps its previous value, null on first use, and the listener
            // gets no creation callback.
            Toast.makeText(this.context, this.context.getString(R.string.get_channel_failed), Toast.LENGTH_SHORT).show();
        }
    }

    void updateMessage(BaseMessage message, String newMessage) {
        if (groupChannel != null) {
            // Only the text is supplied to the SDK, and the response arrives in
            // handleUpdateResponse.
            groupChannel.updateUserMessage(message.getMessageId(), newMessage, null, null, this::handleUpdateResponse);
        }
    }

    private void handleUpdateResponse(UserMessage userMessage, SendBirdException e) {
        if (e != null) {
            // On error the toast shows the SDK error code and message, and the collection is left
            // unchanged.
            Toast.makeText(
                    context,
                    context.getString(R.string.sendbird_error_with_code, e.getCode(), e.getMessage()),
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }
        // Passing the edited message to the collection makes it raise an update event that reaches
        // the listener.
        if (messageCollection != null) messageCollection.updateMessage(userMessage);
    }

    void fetchPreviousMessages() {
        if (messageCollection == null) return;
        // Starts a three-step chain: previous succeeded messages, then next succeeded messages,
        // then failed ones, each step starting in the callback of the one before it.
        messageCollection.fetchSucceededMessages(MessageCollection.Direction.PREVIOUS, this::onPreviousMessagesFetched);
    }

    private void onPreviousMessagesFetched(boolean hasMore, SendBirdException e) {
        // This step runs whatever hasMore or the error is; only the last step's error decides
        // whether the listener is told.
        messageCollection.fetchSucceededMessages(MessageCollection.Direction.NEXT, this::onNextMessagesFetched);
    }

    private void onNextMessagesFetched(boolean hasMore, SendBirdException e) {
        messageCollection.fetchFailedMessages(this::onFailedMessagesFetched);
    }

    private void onFailedMessagesFetched(SendBirdException e) {
        if (e == null) {
            if (groupChatListener != null)
                groupChatListener.onFetchMessageSucceeded();
        }
    }

    void sendUserMessage(String message) {
        if (groupChannel == null) return;
        // The SDK returns a temporary pending message at once, and appending it lets the UI show
        // it before the server replies.
        UserMessage tempUserMessage = groupChannel.sendUserMessage(message, this::handleSendResponse);
        if (messageCollection != null) messageCollection.appendMessage(tempUserMessage);
    }

    private void handleSendResponse(UserMessage userMessage, SendBirdException e) {
        if (messageCollection != null) {
            // The collection matches the response to the pending message and moves it to succeeded
            // or failed; it then fetches newer messages so anything that arrived meanwhile is
            // pulled in.
            messageCollection.handleSendMessageResponse(userMessage, e);
            messageCollection.fetchAllNextMessages(null);
        }
        // Every error except code 400302 shows the same no-connection toast.
        if (e != null && e.getCode() != 400302) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    void registerConnectionHandler(String identifier) {
        SendBird.addConnectionHandler(identifier, new SendBird.ConnectionHandler() {
            @Override
            public void onReconnectStarted() {
            }

            @Override
            public void onReconnectSucceeded() {
                // Reconnects before a collection exists are ignored, since there would be nothing
                // for the listener to resync.
                if (messageCollection != null) {
                    if (groupChatListener != null)
                        groupChatListener.onReconnectedSucceeded();
                }
            }

            @Override
            public void onReconnectFailed() {
            }
        });
    }

    void fetchAllNextMessages() {
        if (messageCollection != null)
            messageCollection.fetchAllNextMessages(SendBirdChatManager::onAllNextMessagesFetched);
    }

    void refreshMessages() {
        if (messageCollection != null) {
            // Results come back through the collection handler's events, so the completion
            // callback does nothing.
            messageCollection.fetchSucceededMessages(MessageCollection.Direction.PREVIOUS, new FetchCompletionHandler() {
                @Override
                public void onCompleted(boolean hasMore, SendBirdException e) {
                }
            });
        }
    }

    void registerChannelHandler(String identifier) {
        SendBird.addChannelHandler(identifier, new SendBird.ChannelHandler() {
            @Override
            public void onMessageReceived(BaseChannel baseChannel, BaseMessage baseMessage) {
            }

            // Read receipt and typing changes are forwarded with the channel so the listener can
            // read its current state.
            @Override
            public void onReadReceiptUpdated(GroupChannel channel) {
                if (groupChatListener != null)
                    groupChatListener.onReadReceiptUpdated(channel);
            }

            @Override
            public void onTypingStatusUpdated(GroupChannel channel) {
                if (groupChatListener != null)
                    groupChatListener.onTypingStatusUpdated(channel);
            }
        });
    }

    /**
     * The identifier must match the one given to registerConnectionHandler, or the old handler
     * stays registered with the SDK.
     */
    void unregisterConnectionHandler(String identifier) {
        SendBird.removeConnectionHandler(identifier);
    }

    void unregisterChannelHandler(String identifier) {
        SendBird.removeChannelHandler(identifier);
    }


    public MessageCollection getMessageCollection() {
        return messageCollection;
    }

    /**
     * Created as the object is built and attached to each collection made by
     * handleCollectionCreated. The generic onMessageEvent is ignored, while the succeeded,
     * pending, failed and new-message events are logged under "SyncManager" and forwarded.
     */
    private MessageCollectionHandler collectionHandler = new MessageCollectionHandler() {
        @Override
        public void onMessageEvent(MessageCollection collection, List<BaseMessage> messages, MessageEventAction action) {
        }

        @Override
        public void onSucceededMessageEvent(MessageCollection collection, List<BaseMessage> messages, MessageEventAction action) {
            Log.d("SyncManager", "onSucceededMessageEvent: size = " + messages.size() + ", action = " + action);
            if (groupChatListener != null)
                groupChatListener.onSucceededMessageEvent(messages, action);
        }

        @Override
        public void onPendingMessageEvent(MessageCollection collection, List<BaseMessage> messages, MessageEventAction action) {
            Log.d("SyncManager", "onPendingMessageEvent: size = " + messages.size() + ", action = " + action);
            if (groupChatListener != null)
                groupChatListener.onPendingMessageEvent(messages, action);
        }

        @Override
        public void onFailedMessageEvent(MessageCollection collection, List<BaseMessage> messages, MessageEventAction action, FailedMessageEventActionReason reason) {
            Log.d("SyncManager", "onFailedMessageEvent: size = " + messages.size() + ", action = " + action);
            if (groupChatListener != null)
                groupChatListener.onFailedMessageEvent(messages, action, reason);
        }

        @Override
        public void onNewMessage(MessageCollection collection, BaseMessage message) {
            Log.d("SyncManager", "onNewMessage: message = " + message);
            if (groupChatListener != null)
                groupChatListener.onNewMessage(message);
        }
    };

    public GroupChannel GetGroupChannel() {
        return this.groupChannel;
    }

    /**
     * Reads the patient's chat group details from the query enricher on each call, returning an
     * empty string instead of null when no details exist.
     */
    public String getPatientId() {
        PatientChatGroupDetailsResponseLookUpDTO patientChatGroupDetails = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher().GetPatientChatGroupDetails();
        return patientChatGroupDetails != null ? patientChatGroupDetails.PatientID : "";
    }

    /**
     * A no-op completion for fetchAllNextMessages, whose results reach the listener through the
     * collection handler.
     */
    private static void onAllNextMessagesFetched(boolean hasMore, SendBirdException e) {
    }
}
