/*
 * Base for SGNL-category requests that keep the peer connection id their subclass passes in, which
 * may be null.
 */
package com.sendbird.calls.internal.command

internal abstract class SignalingRequest constructor(type: String, protected val peerConnectionId: String?) : CallRequest(Constants.SGNL, type) {
    internal fun getPeerConnectionId(): String? = peerConnectionId
}
