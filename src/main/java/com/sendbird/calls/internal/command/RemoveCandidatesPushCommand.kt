/*
 * Incoming signaling message listing ICE candidates to remove, keyed by call id and carrying a
 * sequence number for ordering.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.internal.model.Candidate
import com.sendbird.calls.shadow.com.google.gson.annotations.SerializedName

internal class RemoveCandidatesPushCommand : SignalingPushCommand(Constants.TYPE_REMOVE_CANDIDATE),
        Sequential {

    override val identifier: String
        get() = callId

    /**
     * Null, not empty, when the payload has no candidates key.
     */
    @SerializedName("candidates")
    internal var candidates: List<Candidate>? = null
        private set

    @SerializedName("sequence_number")
    override val sequenceNumber: Int = -1
}
