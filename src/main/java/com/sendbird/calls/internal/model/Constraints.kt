package com.sendbird.calls.internal.model

import com.sendbird.calls.shadow.com.google.gson.annotations.SerializedName

/**
 * Which media the other side starts the call with.
 */
internal class Constraints(
    @SerializedName("audio") val audio: Boolean = true,
    @SerializedName("video") val video: Boolean = false
)
