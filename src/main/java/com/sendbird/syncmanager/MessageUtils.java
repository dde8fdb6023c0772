package com.sendbird.syncmanager;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.UserMessage;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers over messages and channel list queries: request ids and states, message keys, ordering,
 * and the strings and numbers that stored queries are keyed by.
 */
class MessageUtils {
    /**
     * The request id of a user or file message, or "" for other messages.
     */
    static String getRequestId(BaseMessage message) {
        String requestId = null;
        if (message instanceof UserMessage) {
            requestId = ((UserMessage) message).getRequestId();
        } else if (message instanceof FileMessage) {
            requestId = ((FileMessage) message).getRequestId();
        }
        return requestId == null ? "" : requestId;
    }

    static String requestIdOf(BaseMessage message) {
        return getRequestId(message);
    }

    static UserMessage.RequestState getRequestState(BaseMessage message) {
        if (message instanceof UserMessage) {
            return ((UserMessage) message).getRequestState();
        } else if (message instanceof FileMessage) {
            return ((FileMessage) message).getRequestState();
        }
        return UserMessage.RequestState.NONE;
    }

    /**
     * Failed and resent messages are known by their request id, which the sent message keeps.
     */
    static String getMessageKey(BaseMessage message) {
        return message == null ? "" : getRequestId(message);
    }

    static String messageKey(BaseMessage message) {
        return getMessageKey(message);
    }

    /**
     * Oldest first; messages created at the same time keep their ids' order.
     */
    static void sortMessages(List<BaseMessage> messages) {
        Collections.sort(messages, new Comparator<BaseMessage>() {
            @Override
            public int compare(BaseMessage a, BaseMessage b) {
                int byTime = Long.compare(a.getCreatedAt(), b.getCreatedAt());
                return byTime != 0 ? byTime : Long.compare(a.getMessageId(), b.getMessageId());
            }
        });
    }

    static String customTypesToString(List<String> customTypes) {
        if (customTypes == null || customTypes.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String customType : customTypes) {
            if (builder.length() > 0) builder.append(',');
            builder.append(customType);
        }
        return builder.toString();
    }

    static String toText(List<String> customTypes) {
        return customTypesToString(customTypes);
    }

    static String toText(GroupChannelListQuery.Order order) {
        return order == null ? "" : order.name();
    }

    static int orderValue(GroupChannelListQuery.Order order) {
        return order == null ? -1 : order.ordinal();
    }

    /**
     * Where the next page of a channel list starts: the last channel's position in the query's
     * order, followed by its url.
     */
    static String getChannelListToken(GroupChannel lastChannel, GroupChannelListQuery query) {
        long position;
        if (query.getOrder() == GroupChannelListQuery.Order.CHRONOLOGICAL) {
            position = lastChannel.getCreatedAt();
        } else if (query.getOrder() == GroupChannelListQuery.Order.LATEST_LAST_MESSAGE && lastChannel.getLastMessage() != null) {
            position = lastChannel.getLastMessage().getCreatedAt();
        } else {
            position = lastChannel.getCreatedAt();
        }
        return position + "_" + lastChannel.getUrl();
    }
}
