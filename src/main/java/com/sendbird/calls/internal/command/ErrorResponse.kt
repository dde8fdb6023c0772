/*
 * Error reply holding a request id, a numeric code and an optional message, usable as both an API
 * and a WebSocket response.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.shadow.com.google.gson.annotations.SerializedName

internal class ErrorResponse constructor(
    @SerializedName("request_id")
    override val requestId: String,
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String?
) : ApiResponse, WebSocketResponse {

    @SerializedName("type")
    var type: String? = null
        private set

    /**
     * The no-argument constructor sets the code to -1 when none is given.
     */
    constructor() : this("", -1, "")
}
