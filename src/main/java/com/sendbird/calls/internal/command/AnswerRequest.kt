/*
 * Sends an SDP answer for a call as a signaling request that needs no ack.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.internal.util.addNullable
import com.sendbird.calls.shadow.com.google.gson.JsonObject

internal class AnswerRequest(
    private val callId: String,
    private val sdp: String,
    peerConnectionId: String? = null
) : SignalingRequest(Constants.TYPE_ANSWER, peerConnectionId) {
    override val isAckRequired: Boolean
        get() = false

    override val dataObject: JsonObject
        get() = JsonObject().apply {
            addProperty("call_id", callId)
            addProperty("sdp", sdp)
            // The peer connection id defaults to null and is passed to addNullable. The call_id
            // and sdp are always present, so they use addProperty.
            addNullable("peer_connection_id", peerConnectionId)
        }
}
