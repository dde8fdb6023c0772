/*
 * Push command of the CALL category announcing changed TURN credentials, carrying an event id and
 * a sequence number used for ordering.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.internal.model.TurnCredential
import com.sendbird.calls.shadow.com.google.gson.annotations.SerializedName

internal class TurnChangedPushCommand : CallPushCommand(Constants.CALL, Constants.TYPE_TURN_CHANGED), Sequential {
    @SerializedName("turn_credential")
    private var turnCredential: TurnCredential? = null

    @SerializedName("event_id")
    private val eventId: String = ""

    @SerializedName("sequence_number")
    override val sequenceNumber: Int = -1

    internal fun getTurnCredential(): TurnCredential? {
        return turnCredential
    }

    internal fun getEventId(): String {
        return eventId
    }

    /**
     * The Sequential identifier is the inherited callId.
     */
    override val identifier: String
        get() = callId
}
