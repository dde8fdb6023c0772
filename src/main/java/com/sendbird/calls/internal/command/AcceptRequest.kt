/*
 * Builds the accept request for a call, which needs an ack, from the call id, the audio and video
 * flags and the capabilities.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.internal.model.Capability
import com.sendbird.calls.shadow.com.google.gson.JsonArray
import com.sendbird.calls.shadow.com.google.gson.JsonObject

internal class AcceptRequest(
    private val callId: String,
    private val audioConstraints: Boolean,
    private val videoConstraints: Boolean,
    private val capabilities: List<Capability>
) : CallRequest(Constants.CALL, Constants.TYPE_ACCEPT) {
    override val isAckRequired: Boolean
        get() = true

    /**
     * The object is rebuilt on each read, so it always mirrors the constructor values. The two
     * flags are nested under constraints rather than sent at the top level.
     */
    override val dataObject: JsonObject
        get() = JsonObject().apply {
            addProperty("call_id", callId)
            add("constraints", JsonObject().apply {
                addProperty("audio", audioConstraints)
                addProperty("video", videoConstraints)
            })
            // An empty capabilities list still sends the key, as an empty array.
            add("capabilities", JsonArray().apply {
                for (capability in capabilities) {
                    // Each capability goes out as its toString() text, not as a nested object.
                    add(capability.toString())
                }
            })
        }
}
