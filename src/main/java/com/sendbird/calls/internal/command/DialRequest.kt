/*
 * Builds the JSON body of an outgoing CALL/dial request, which unlike the offer and
 * candidate-removal requests requires an acknowledgement. dataObject builds a fresh object from
 * the constructor values on every read.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.SendBirdChatOptions
import com.sendbird.calls.internal.model.Capability
import com.sendbird.calls.shadow.com.google.gson.JsonArray
import com.sendbird.calls.shadow.com.google.gson.JsonObject

internal class DialRequest(
    private val calleeId: String,
    private val isVideoCall: Boolean,
    private val audioConstraints: Boolean,
    private val videoConstraints: Boolean,
    private val customItems: Map<String, String>?,
    private val capabilities: List<Capability>,
    private val sendBirdChatOptions: SendBirdChatOptions?
) : CallRequest(Constants.CALL, Constants.TYPE_DIAL) {

    override val isAckRequired: Boolean
        get() = true

    override val dataObject: JsonObject get() {
        val dataObject = JsonObject()
        dataObject.addProperty("callee_id", calleeId)
        dataObject.addProperty("is_video_call", isVideoCall)
        // Constraints nest under one key; for example, audio true and video false give
        // {"audio":true,"video":false}.
        val constraintsObject = JsonObject()
        constraintsObject.addProperty("audio", audioConstraints)
        constraintsObject.addProperty("video", videoConstraints)
        dataObject.add("constraints", constraintsObject)
        // When the map is null or empty, custom_items is left out entirely rather than sent as an
        // empty object. The isNullOrEmpty check also lets the loop treat the map as non-null.
        if (!customItems.isNullOrEmpty()) {
            val customItemObject = JsonObject()
            for ((key, value) in customItems) {
                customItemObject.addProperty(key, value)
            }
            dataObject.add("custom_items", customItemObject)
        }
        // The capabilities key is always present and becomes [] for an empty list; each entry is
        // the capability's toString() text.
        val capabilityArray = JsonArray()
        for (capability in capabilities) {
            capabilityArray.add(capability.toString())
        }
        dataObject.add("capabilities", capabilityArray)
        // sb_chat is added only when both the options and their channelUrl are non-null.
        if (sendBirdChatOptions != null && sendBirdChatOptions.channelUrl != null) {
            val sbChatObject = JsonObject()
            sbChatObject.addProperty("channel_url", sendBirdChatOptions.channelUrl)
            dataObject.add("sb_chat", sbChatObject)
        }
        return dataObject
    }
}
