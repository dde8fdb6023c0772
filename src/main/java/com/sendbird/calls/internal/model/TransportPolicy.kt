package com.sendbird.calls.internal.model

import com.sendbird.calls.shadow.com.google.gson.annotations.SerializedName

/**
 * Which ICE candidates a connection may use: any, or only relayed ones.
 */
internal enum class TransportPolicy {
    @SerializedName("all") ALL,
    @SerializedName("relay") RELAY
}
