/*
 * Callbacks a chat screen implements to follow a SendBird group channel's message collection:
 * creation, fetching, reconnects, read receipts, typing, and messages split by whether they
 * succeeded, are pending or failed.
 */
package com.selritra.mobile.diabetes.views.listeners;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.syncmanager.FailedMessageEventActionReason;
import com.sendbird.syncmanager.MessageEventAction;

import java.util.List;

/**
 * Told of the events of a group chat's message collection.
 */
public interface SendBirdGroupChatListener {

	void onMessageCollectionCreated();

	void onFetchMessageSucceeded();

	void onReconnectedSucceeded();

	void onReadReceiptUpdated(GroupChannel channel);

	void onTypingStatusUpdated(GroupChannel channel);

	void onSucceededMessageEvent(List<BaseMessage> messages, MessageEventAction action);

	void onPendingMessageEvent(List<BaseMessage> messages, MessageEventAction action);

	/**
	 * Failed messages also carry the reason they failed, which the succeeded and pending callbacks
	 * lack.
	 */
	void onFailedMessageEvent(List<BaseMessage> messages, MessageEventAction action,
			FailedMessageEventActionReason reason);

	void onNewMessage(BaseMessage message);
}
