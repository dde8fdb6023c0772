package com.sendbird.calls.internal.model

/**
 * What this SDK can do in a call, as the signalling server names it.
 */
internal enum class Capability(private val wireName: String) {
    CALL_FEEDBACK("call_feedback"),
    TURN_CHANGE("turn_change"),
    RECORDING("recording");

    override fun toString(): String = wireName
}
