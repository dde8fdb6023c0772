/*
 * Posts a call summary to that call's summary endpoint with a session token. The body carries
 * version 1, the user role as text and the summary's own JSON.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.internal.CallSummary
import com.sendbird.calls.shadow.com.google.gson.JsonObject

internal class CallSummaryRequest(private val callSummary: CallSummary) : ApiRequest {
    /**
     * The url is fixed once at construction from the call id, but payload is rebuilt on every
     * read.
     */
    override val url: String = "/v1/direct_calls/${callSummary.callId}/summary"

    override val method: ApiRequest.HttpRequestMethod
        get() = ApiRequest.HttpRequestMethod.POST

    override val isSessionTokenRequired: Boolean
        get() = true

    override val payload: String
        get() = JsonObject().apply {
            addProperty("version", 1)
            addProperty("user_role", callSummary.userRole.toString())
            add("summary_data", callSummary.toJson())
        }.let { CommandFactory.gson.toJson(it) }
}
