package com.sendbird.calls.internal.command

import com.sendbird.calls.shadow.com.google.gson.Gson
import com.sendbird.calls.shadow.com.google.gson.GsonBuilder
import com.sendbird.calls.shadow.com.google.gson.JsonObject
import com.sendbird.calls.shadow.com.google.gson.annotations.SerializedName
import java.util.UUID

/** Turns commands into the signalling server's JSON and back. */
internal object CommandFactory {
    val gson: Gson = GsonBuilder().create()

    fun toJson(request: CallRequest): String = gson.toJson(request.toJson())

    fun <T : PushCommand> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)
}

/** A request over the signalling connection: its category and type, an id for the ack, and data. */
internal abstract class CallRequest(val category: String, val type: String) {
    val requestId: String = UUID.randomUUID().toString()

    abstract val isAckRequired: Boolean

    abstract val dataObject: JsonObject

    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("cmd", category)
        addProperty("type", type)
        addProperty("req_id", requestId)
        add("data", dataObject)
    }
}

/** A request to the REST API. */
internal interface ApiRequest {
    enum class HttpRequestMethod { GET, POST, PUT, DELETE }

    val url: String
    val method: HttpRequestMethod
    val isSessionTokenRequired: Boolean
    val payload: String
}

/** An answer of the REST API, matched to its request by id. */
internal interface ApiResponse {
    val requestId: String
}

/** An answer over the signalling connection, matched to its request by id. */
internal interface WebSocketResponse {
    val requestId: String
}

/** A command the server pushes. */
internal abstract class PushCommand(
    @SerializedName("cmd") val category: String,
    @SerializedName("type") val type: String
)

/** A pushed command about one call. */
internal abstract class CallPushCommand(category: String, type: String) : PushCommand(category, type) {
    @SerializedName("call_id")
    var callId: String = ""
        private set
}

/** A pushed command about the connection rather than a call. */
internal abstract class CommonPushCommand(category: String, type: String) : PushCommand(category, type)

/** A pushed command that must be handled in the order of its sequence number, per identifier. */
internal interface Sequential {
    val sequenceNumber: Int
    val identifier: String
}
