/*
 * Models an incoming CALL/dial message whose fields Gson fills from the JSON keys named in the
 * SerializedName annotations. Private setters stop code outside the class from changing the values
 * after parsing.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.DirectCallUser
import com.sendbird.calls.internal.model.Capability
import com.sendbird.calls.internal.model.Constraints
import com.sendbird.calls.internal.model.TurnCredential
import com.sendbird.calls.shadow.com.google.gson.annotations.SerializedName

internal class DialPushCommand : CallPushCommand(Constants.CALL, Constants.TYPE_DIAL), Sequential {

    /**
     * Keyed by call id, the same key that OfferPushCommand and RemoveCandidatesPushCommand use for
     * the same call.
     */
    override val identifier: String
        get() = callId

    @SerializedName("caller")
    internal var caller: DirectCallUser? = null
        private set

    @SerializedName("callee")
    internal var callee: DirectCallUser? = null
        private set

    @SerializedName("constraints")
    internal var constraints: Constraints? = null
        private set

    @SerializedName("turn_credential")
    internal var turnCredential: TurnCredential? = null
        private set

    /**
     * Stays false when the payload has no is_video_call key.
     */
    @SerializedName("is_video_call")
    internal var isVideoCall = false
        private set

    /**
     * These defaults remain only when the payload lacks the key: an empty capability list and
     * sequence number -1.
     */
    @SerializedName("capabilities")
    internal val capabilities: List<Capability> = emptyList()

    @SerializedName("sequence_number")
    override val sequenceNumber: Int = -1

    @SerializedName("custom_items")
    internal var customItems: Map<String, String>? = null
        private set

    @SerializedName("sbcall_short_lived_token")
    internal var shortLivedToken: String? = null
        private set
}
