/*
 * Builds the JSON body of an outgoing candidate-removal request for one call, sent without
 * requiring an acknowledgement.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.internal.model.Candidate
import com.sendbird.calls.shadow.com.google.gson.JsonArray
import com.sendbird.calls.shadow.com.google.gson.JsonObject

internal class RemoveCandidatesRequest(
    private val callId: String,
    private val candidates: List<Candidate>,
    peerConnectionId: String? = null
) : SignalingRequest(Constants.TYPE_REMOVE_CANDIDATE, peerConnectionId) {

    override val isAckRequired: Boolean
        get() = false

    override val dataObject: JsonObject get() {
        return JsonObject().apply {
            addProperty("call_id", callId)
            // Gson's addProperty with a null String stores JSON null, so a null peer connection id
            // still sends the key.
            addProperty("peer_connection_id", peerConnectionId)
            // Candidates are serialized through toJson in list order; an empty list yields an
            // empty array under the candidates key.
            val candidateArray = JsonArray().also {
                for (candidate in candidates) {
                    it.add((candidate.toJson()))
                }
            }
            add("candidates", candidateArray)
        }
    }
}
