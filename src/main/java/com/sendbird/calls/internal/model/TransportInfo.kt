/*
 * Holds the local ICE candidate picked from WebRTC stats and renders it either as an IceConnection
 * or as a JSON object with snake_case keys.
 */
package com.sendbird.calls.internal.model

import com.sendbird.calls.internal.util.addNullable
import com.sendbird.calls.shadow.com.google.gson.JsonObject

internal class TransportInfo(
    val networkType: String?,
    val ip: String?,
    val port: Int?,
    val protocol: String?,
    val relayProtocol: String?,
    val candidateType: String?
) {
    /**
     * Missing fields become empty strings and port 0, because IceConnection takes non-null
     * positional arguments.
     */
    fun toIceConnection() = IceConnection(
        candidateType ?: "", relayProtocol ?: "", ip ?: "", port ?: 0, protocol ?: ""
    )

    fun toJson(): JsonObject {
        return JsonObject().apply {
            addNullable("network_type", networkType)
            addNullable("ip", ip)
            addNullable("port", port)
            addNullable("protocol", protocol)
            addNullable("relay_protocol", relayProtocol)
            addNullable("candidate_type", candidateType)
        }
    }
}
