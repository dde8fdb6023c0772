/*
 * Builds the JSON body of an outgoing signaling offer with call id, SDP and an optional peer
 * connection id. It is sent without requiring an acknowledgement.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.internal.util.addNullable
import com.sendbird.calls.shadow.com.google.gson.JsonObject

internal class OfferRequest(
    private val callId: String,
    private val sdp: String,
    peerConnectionId: String? = null
) : SignalingRequest(Constants.TYPE_OFFER, peerConnectionId) {

    override val isAckRequired: Boolean
        get() = false

    override val dataObject: JsonObject get() {
        return JsonObject().apply {
            addProperty("call_id", callId)
            addProperty("sdp", sdp)
            // The peer connection id is read from the SignalingRequest base, which receives it
            // from this constructor.
            addNullable("peer_connection_id", peerConnectionId)
        }
    }
}
