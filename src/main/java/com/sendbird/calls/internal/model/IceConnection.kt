package com.sendbird.calls.internal.model

/**
 * The network path a call's media took, as the call summary reports it.
 */
internal data class IceConnection(
    val candidateType: String,
    val relayProtocol: String,
    val ip: String,
    val port: Int,
    val protocol: String
)
