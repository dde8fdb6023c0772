package com.sendbird.calls.internal.model

import com.sendbird.calls.shadow.com.google.gson.JsonObject
import com.sendbird.calls.shadow.com.google.gson.annotations.SerializedName

/**
 * One ICE candidate as signalled: the media line it belongs to and its SDP line.
 */
internal class Candidate(
    @SerializedName("sdpMid") val sdpMid: String?,
    @SerializedName("sdpMLineIndex") val sdpMLineIndex: Int,
    @SerializedName("candidate") val sdp: String
) {
    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("sdpMid", sdpMid)
        addProperty("sdpMLineIndex", sdpMLineIndex)
        addProperty("candidate", sdp)
    }
}
