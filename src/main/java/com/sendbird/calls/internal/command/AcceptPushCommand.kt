/*
 * Holds the server's accept push for a call, read through the Gson SerializedName keys. A missing
 * key leaves the default: null constraints and turn credential, an empty capabilities list and
 * sequence number -1. The call id acts as the Sequential identifier.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.internal.model.Capability
import com.sendbird.calls.internal.model.Constraints
import com.sendbird.calls.internal.model.TurnCredential
import com.sendbird.calls.shadow.com.google.gson.annotations.SerializedName

internal class AcceptPushCommand : CallPushCommand(Constants.CALL, Constants.TYPE_ACCEPT), Sequential {
    @SerializedName("constraints")
    internal var constraints: Constraints? = null
        private set

    @SerializedName("turn_credential")
    internal var turnCredential: TurnCredential? = null
        private set

    @SerializedName("capabilities")
    internal val capabilities: List<Capability> = emptyList()

    @SerializedName("sequence_number")
    override val sequenceNumber: Int = -1

    /**
     * Sequencing groups these pushes by call, so two accepts for the same call share one
     * identifier.
     */
    override val identifier: String
        get() = callId
}
