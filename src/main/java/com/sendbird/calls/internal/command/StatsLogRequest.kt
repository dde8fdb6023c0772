/*
 * Builds the POST to /v1/sdk/logs that uploads one WebRTC statistics sample and requires a session
 * token.
 */
package com.sendbird.calls.internal.command

import com.sendbird.calls.internal.model.AudioStat
import com.sendbird.calls.internal.model.CommonStat
import com.sendbird.calls.internal.model.VideoStat
import com.sendbird.calls.shadow.com.google.gson.JsonObject

internal class StatsLogRequest constructor(
    commonStat: CommonStat, audioStat: AudioStat?, videoStat: VideoStat?
) : ApiRequest {
    override val url = "/v1/sdk/logs"
    override val method = ApiRequest.HttpRequestMethod.POST
    override val isSessionTokenRequired = true

    private val commonStat: CommonStat
    private val audioStat: AudioStat?
    private val videoStat: VideoStat?

    override val payload: String get() {
        // The payload is rebuilt on every read. The common stats JSON becomes log_data, audio and
        // video objects are nested inside it only when present, and a fixed log_group label marks
        // the record.
        val json = JsonObject()

        json.addProperty("log_group", "sdk_webrtc_statistics_v1.1")

        // commonStat.toJson builds a new object on each call, so adding audio and video here does
        // not change the stored stats.
        val logJson = commonStat.toJson()

        if (audioStat != null) {
            logJson.add("audio", audioStat.toJson())
        }
        if (videoStat != null) {
            logJson.add("video", videoStat.toJson())
        }
        json.add("log_data", logJson)

        return CommandFactory.gson.toJson(json)
    }

    init {
        this.commonStat = commonStat
        this.audioStat = audioStat
        this.videoStat = videoStat
    }
}
