/*
 * Incoming signaling offer carrying an SDP string, keyed by call id and carrying a sequence number
 * for ordering.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.shadow.com.google.gson.annotations.SerializedName

internal class OfferPushCommand : SignalingPushCommand(Constants.TYPE_OFFER), Sequential {

    override val identifier: String
        get() = callId

    @SerializedName("sdp")
    var sdp: String? = null
        private set

    /**
     * Stays -1 when the payload lacks sequence_number.
     */
    @SerializedName("sequence_number")
    override val sequenceNumber: Int = -1
}
