/*
 * Builds the POST to /v1/sdk/debug_logs that uploads collected debug log entries as JSON and
 * requires a session token.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.internal.util.LogCollector
import com.sendbird.calls.shadow.com.google.gson.JsonArray
import com.sendbird.calls.shadow.com.google.gson.JsonObject

internal class UploadLogsRequest constructor(
    private val logs: List<LogCollector.Log>,
    private val isOverflowLogs: Boolean
) : ApiRequest {
    private val version = 1
    private val method = HttpRequestMethod.POST
    private val sessionTokenRequired = true

    override fun getUrl(): String {
        return "/v1/sdk/debug_logs"
    }

    override fun getMethod(): HttpRequestMethod {
        return method
    }

    override fun isSessionTokenRequired(): Boolean {
        return sessionTokenRequired
    }

    /**
     * The payload always has version 1 and is_overflow_logs. The logs array is left out entirely
     * when the list is empty, rather than sent as an empty array.
     */
    override fun getPayload(): String {
        val json = JsonObject()

        json.addProperty("version", version)
        json.addProperty("is_overflow_logs", isOverflowLogs)

        if (logs.isNotEmpty()) {
            val logArray = JsonArray()
            for (log in logs) {
                val logJson = JsonObject()
                // Each entry maps its timestamp, its level name taken through toString, and its
                // message to log_dt, log_level and log_message.
                logJson.addProperty("log_dt", log.timestamp)
                logJson.addProperty("log_level", log.logLevel.toString())
                logJson.addProperty("log_message", log.message)
                logArray.add(logJson)
            }
            json.add("logs", logArray)
        }

        return CommandFactory.gson.toJson(json)
    }
}
