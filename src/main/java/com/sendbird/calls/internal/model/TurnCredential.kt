/*
 * Maps JSON holding TURN URLs, username, password and transport policy through Gson's
 * SerializedName keys.
 */
package com.sendbird.calls.internal.model

import com.sendbird.calls.shadow.com.google.gson.annotations.SerializedName

internal class TurnCredential(
    @SerializedName("turn_urls") val turnUrls: List<String>,
    @SerializedName("username") val userName: String,
    @SerializedName("password") val password: String,
    @SerializedName("transport_policy") val transportPolicy: TransportPolicy = TransportPolicy.ALL
)
