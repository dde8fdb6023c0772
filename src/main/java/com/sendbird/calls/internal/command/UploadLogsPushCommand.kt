/*
 * Push command in the UTIL category that asks for a log upload and carries the requested log
 * level, which is null when absent.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.shadow.com.google.gson.annotations.SerializedName

internal class UploadLogsPushCommand : CommonPushCommand(Constants.UTIL, Constants.TYPE_LOG) {
    @SerializedName("log_level")
    private var logLevel: String? = null

    fun getLogLevel(): String? {
        return logLevel
    }
}
