/*
 * Base for SGNL-category push commands whose peer connection id is filled from the
 * "peer_connection_id" JSON field and stays null when that field is absent.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.shadow.com.google.gson.annotations.SerializedName

internal abstract class SignalingPushCommand constructor(type: String) : CallPushCommand(Constants.SGNL, type) {
    @SerializedName("peer_connection_id")
    private var peerConnectionId: String? = null

    internal fun getPeerConnectionId(): String? = peerConnectionId
}
