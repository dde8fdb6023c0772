/*
 * Sends one candidate for a call as a signaling request that needs no ack.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.internal.model.Candidate
import com.sendbird.calls.internal.util.addNullable
import com.sendbird.calls.shadow.com.google.gson.JsonObject

internal class CandidateRequest(
    private val callId: String,
    private val candidate: Candidate,
    peerConnectionId: String? = null
) : SignalingRequest(Constants.TYPE_CANDIDATE, peerConnectionId) {
    override val isAckRequired: Boolean
        get() = false

    /**
     * The candidate is nested through its own toJson. The optional peer connection id, null by
     * default, goes through addNullable.
     */
    override val dataObject: JsonObject
        get() = JsonObject().apply {
            addProperty("call_id", callId)
            addNullable("peer_connection_id", peerConnectionId)
            add("candidate", candidate.toJson())
        }
}
