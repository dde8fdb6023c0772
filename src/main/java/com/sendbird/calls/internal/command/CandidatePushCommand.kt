/*
 * Carries a candidate pushed over signaling, read through the Gson keys. Without those keys,
 * candidate stays null and sequenceNumber stays -1. The call id is its Sequential identifier.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.internal.model.Candidate
import com.sendbird.calls.shadow.com.google.gson.annotations.SerializedName

internal class CandidatePushCommand : SignalingPushCommand(Constants.TYPE_CANDIDATE), Sequential {
    @SerializedName("candidate")
    internal var candidate: Candidate? = null
        private set

    @SerializedName("sequence_number")
    override val sequenceNumber: Int = -1

    override val identifier: String
        get() = callId
}
