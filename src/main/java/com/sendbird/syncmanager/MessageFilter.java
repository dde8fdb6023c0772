/*
 * Normalizes a message filter so that equivalent filters produce the same text. A null type
 * becomes ALL, an empty custom type or sender list becomes null, and senders are copied and
 * sorted. toFilterString writes the filter as type|customType|senders, the String constructor
 * reads that form back, and matchesFilter compares two filters by that text. matches tests one
 * message against type, then custom type, then sender, and matchesMessage and accept return the
 * same result. isParent is true only for a filter that sets none of the three.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.UserMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Which messages of a channel a collection holds: a message type, a custom type and senders. A
 * filter with none of them set takes every message, so its chunks hold those of any other filter.
 */
public class MessageFilter {
    private BaseChannel.MessageTypeFilter messageTypeFilter;
    private String customType;
    private List<String> senderUserIds;

    public MessageFilter(BaseChannel.MessageTypeFilter messageTypeFilter, String customType, List<String> senderUserIds) {
        this.messageTypeFilter = messageTypeFilter == null ? BaseChannel.MessageTypeFilter.ALL : messageTypeFilter;
        this.customType = customType == null || customType.isEmpty() ? null : customType;
        this.senderUserIds = senderUserIds == null || senderUserIds.isEmpty() ? null : new ArrayList<>(senderUserIds);
        // Sorting makes sender order irrelevant: ["b","a"] and ["a","b"] give the same filter
        // string, so matchesFilter treats them as one filter.
        if (this.senderUserIds != null) Collections.sort(this.senderUserIds);
    }

    /**
     * Rebuilds a filter from toFilterString's text.
     */
    MessageFilter(String filterString) {
        // A limit of -1 keeps trailing empty fields, so "ALL||" splits into "ALL", "", "". The
        // empty custom type then becomes null in the main constructor, and the empty sender field
        // is passed as null.
        this(parseType(filterString.split("\\|", -1)[0]),
                filterString.split("\\|", -1).length > 1 ? filterString.split("\\|", -1)[1] : null,
                filterString.split("\\|", -1).length > 2 && !filterString.split("\\|", -1)[2].isEmpty()
                        ? Arrays.asList(filterString.split("\\|", -1)[2].split(",")) : null);
    }

    /**
     * An unknown or empty type name falls back to ALL instead of throwing.
     */
    private static BaseChannel.MessageTypeFilter parseType(String name) {
        try {
            return BaseChannel.MessageTypeFilter.valueOf(name);
        } catch (IllegalArgumentException e) {
            return BaseChannel.MessageTypeFilter.ALL;
        }
    }

    public BaseChannel.MessageTypeFilter getMessageTypeFilter() {
        return messageTypeFilter;
    }

    public String getCustomType() {
        return customType;
    }

    public List<String> getSenderUserIds() {
        return senderUserIds;
    }

    String toFilterString() {
        // A null custom type is written as an empty field between the separators.
        return messageTypeFilter.name() + "|" + (customType == null ? "" : customType) + "|" + MessageUtils.customTypesToString(senderUserIds);
    }

    boolean isParent() {
        return messageTypeFilter == BaseChannel.MessageTypeFilter.ALL && customType == null && senderUserIds == null;
    }

    boolean matchesFilter(MessageFilter other) {
        // Compares text, so filters built different ways match once normalized. A null filter
        // never matches.
        return other != null && toFilterString().equals(other.toFilterString());
    }

    boolean matches(BaseMessage message) {
        if (message == null) return false;
        // ALL and any other type value pass this step unchanged.
        switch (messageTypeFilter) {
            case USER:
                if (!(message instanceof UserMessage)) return false;
                break;
            case FILE:
                if (!(message instanceof FileMessage)) return false;
                break;
            case ADMIN:
                if (!(message instanceof AdminMessage)) return false;
                break;
            default:
                break;
        }
        // The custom type is compared exactly, so a message with a null custom type fails once a
        // custom type is set.
        if (customType != null && !customType.equals(message.getCustomType())) return false;
        if (senderUserIds != null) {
            // A message without a sender fails any sender filter.
            return message.getSender() != null && senderUserIds.contains(message.getSender().getUserId());
        }
        return true;
    }

    boolean matchesMessage(BaseMessage message) {
        return matches(message);
    }

    boolean accept(BaseMessage message) {
        return matches(message);
    }

    @Override
    public String toString() {
        return toFilterString();
    }
}
