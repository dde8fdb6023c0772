/*
 * Describes the login POST for a user, sent without a session token. The user id is URL-encoded
 * into the path, and a JSON body is rebuilt and serialized with the shared Gson each time payload
 * is read.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.internal.util.urlEncodeUTF8
import com.sendbird.calls.shadow.com.google.gson.JsonObject

internal class AuthenticateRequest(
    private val appId: String,
    private val userId: String,
    private val accessToken: String?,
    private val pushToken: String?,
    private val isUnique: Boolean = false
) : ApiRequest {
    override val isSessionTokenRequired: Boolean
        get() = false

    override val url: String
        get() = "/v1/users/${urlEncodeUTF8(userId)}/login"

    override val method: ApiRequest.HttpRequestMethod
        get() = ApiRequest.HttpRequestMethod.POST

    override val payload: String
        get() = JsonObject().apply {
            addProperty("app_id", appId)
            // The access_token key is added only for a non-null token, so a null token leaves it
            // out of the body.
            accessToken?.let {
                addProperty("access_token", it)
            }
            // A null push token counts as length 0, so both null and zero-length tokens skip the
            // push_token object. A token of any other length is sent with type fcm_voip and the
            // isUnique flag, which is false unless the caller sets it.
            if ((pushToken?.length ?: 0) > 0) {
                add("push_token", JsonObject().apply {
                    addProperty("type", "fcm_voip")
                    addProperty("token", pushToken)
                    addProperty("is_unique", isUnique)
                })
            }
        }.let { CommandFactory.gson.toJson(it) }
}
