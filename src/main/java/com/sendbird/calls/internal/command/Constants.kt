/*
 * Holds the category and message-type strings that requests and push commands in this package pass
 * to their base constructors. For example, DialRequest and DialPushCommand both pass CALL with
 * "dial", while the signaling classes pass only a type such as "offer".
 */
package com.sendbird.calls.internal.command

internal class Constants {

    companion object {
        /**
         * Four upper-case category names; of these, the shown classes only pass CALL directly.
         */
        internal val CALL = "CALL"
        internal val SGNL = "SGNL"
        internal val COMM = "COMM"
        internal val UTIL = "UTIL"

        /**
         * Type strings are lowercase snake case; offer, candidate and remove_candidate also serve
         * as the types of the signaling request and push classes.
         */
        internal val TYPE_ALIVE = "alive"
        internal val TYPE_ALIVE_ACK = "alive_ack"
        internal val TYPE_ANSWER = "answer"
        internal val TYPE_OFFER = "offer"
        internal val TYPE_CANDIDATE = "candidate"
        internal val TYPE_REMOVE_CANDIDATE = "remove_candidate"
        internal val TYPE_CUSTOM_ITEMS_UPDATE = "custom_items_update"
        internal val TYPE_CUSTOM_ITEMS_DELETE = "custom_items_delete"

        /**
         * Every call-flow type in this group except dial_rcv has a partner formed by appending
         * _ack, such as end and end_ack.
         */
        internal val TYPE_DIAL = "dial"
        internal val TYPE_DIAL_ACK = "dial_ack"
        internal val TYPE_DIAL_RCV = "dial_rcv"
        internal val TYPE_ACCEPT = "accept"
        internal val TYPE_ACCEPT_ACK = "accept_ack"
        internal val TYPE_CANCEL = "cancel"
        internal val TYPE_CANCEL_ACK = "cancel_ack"
        internal val TYPE_CONNECTION_LOST = "connection_lost"
        internal val TYPE_CONNECTION_LOST_ACK = "connection_lost_ack"
        internal val TYPE_DECLINE = "decline"
        internal val TYPE_DECLINE_ACK = "decline_ack"
        internal val TYPE_END = "end"
        internal val TYPE_END_ACK = "end_ack"
        internal val TYPE_NO_ANSWER = "no_answer"
        internal val TYPE_NO_ANSWER_ACK = "no_answer_ack"
        internal val TYPE_TIMEOUT = "timeout"
        internal val TYPE_TIMEOUT_ACK = "timeout_ack"
        internal val TYPE_UNKNOWN_END = "unknown_end"
        internal val TYPE_UNKNOWN_END_ACK = "unknown_end_ack"

        internal val TYPE_OTHER_DEVICE_ACCEPTED = "other_device_accepted"

        internal val TYPE_CONNECTED = "connected"
        internal val TYPE_TURN_CHANGED = "turn_changed"

        internal val TYPE_AUDIO = "audio"
        internal val TYPE_VIDEO = "video"
        internal val TYPE_RECORDING = "recording"

        internal val TYPE_LOG = "log"
    }
}
