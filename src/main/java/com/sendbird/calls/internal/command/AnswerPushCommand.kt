/*
 * Carries an SDP answer pushed over signaling, read through the Gson keys. Without those keys, sdp
 * stays null and sequenceNumber stays -1. The call id is its Sequential identifier.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.shadow.com.google.gson.annotations.SerializedName

internal class AnswerPushCommand : SignalingPushCommand(Constants.TYPE_ANSWER), Sequential {
    @SerializedName("sdp")
    var sdp: String? = null
        private set

    @SerializedName("sequence_number")
    override val sequenceNumber: Int = -1

    override val identifier: String
        get() = callId
}
