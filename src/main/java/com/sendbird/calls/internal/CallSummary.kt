/*
 * Gathers one call's quality figures into a single record and writes them out as a flat JSON
 * object with snake_case keys. Per-connection results arrive through update, which replaces the
 * common stats and folds in the audio and video stats. append folds a whole other summary into
 * this one, so several summaries can be combined before toJson builds the payload.
 */
package com.sendbird.calls.internal

import com.sendbird.calls.DirectCallUserRole
import com.sendbird.calls.internal.model.AudioStat
import com.sendbird.calls.internal.model.CommonStat
import com.sendbird.calls.internal.model.VideoStat
import com.sendbird.calls.internal.util.addNullable
import com.sendbird.calls.shadow.com.google.gson.JsonObject

internal class CallSummary {
    /**
     * Both stat holders are vals created empty and are never replaced; update and append change
     * them only through their own merge and append calls.
     */
    val audioStat = AudioStat(emptyMap(), null)
    val videoStat = VideoStat(emptyMap(), null)
    var commonStat: CommonStat? = null
    var callId: String? = null
    var userRole: DirectCallUserRole? = null
    var pdd: Long? = null
    var setupTime: Long? = null
    var reconnectionCount: Int = 0

    /**
     * Each nullable scalar takes the incoming value when it is non-null. For example, pdd 120 with
     * an incoming null stays 120, but an incoming 80 replaces it. Only reconnectionCount is
     * additive, so 2 here plus 1 incoming gives 3.
     */
    fun append(callSummary: CallSummary) {
        this.commonStat = callSummary.commonStat ?: this.commonStat
        this.audioStat.append(callSummary.audioStat)
        this.videoStat.append(callSummary.videoStat)
        this.callId = callSummary.callId ?: this.callId
        this.userRole = callSummary.userRole ?: this.userRole
        this.pdd = callSummary.pdd ?: this.pdd
        this.setupTime = callSummary.setupTime ?: this.setupTime
        this.reconnectionCount += callSummary.reconnectionCount
    }

    /**
     * commonStat is overwritten outright and audio is always merged, but video is merged only when
     * supplied, so an audio-only update leaves earlier video figures untouched.
     */
    fun update(commonStat: CommonStat, audioStat: AudioStat, videoStat: VideoStat?) {
        this.commonStat = commonStat
        this.audioStat.merge(audioStat)
        if (videoStat != null) {
            this.videoStat.merge(videoStat)
        }
    }

    internal fun toJson(): JsonObject {
        // Inside apply, plain this is the JsonObject, so every field is read through the
        // this@CallSummary label.
        return JsonObject().apply {
            addNullable("pdd", this@CallSummary.pdd)
            addNullable("setup_time", this@CallSummary.setupTime)
            addNullable("reconnection_count", this@CallSummary.reconnectionCount)

            // The chained safe calls give null when either commonStat or its transportInfo is
            // missing, as before any update has run.
            addNullable("transport_info_candidate_type", this@CallSummary.commonStat?.transportInfo?.candidateType)
            addNullable("network_type", this@CallSummary.commonStat?.networkType)

            addNullable("audio_codec", this@CallSummary.audioStat.codec)
            addNullable("audio_mos", this@CallSummary.audioStat.mos)
            addNullable("audio_packets_lost_rate", this@CallSummary.audioStat.packetsLostRate)
            addNullable("audio_rtt", this@CallSummary.audioStat.rtt)

            addNullable("video_codec", this@CallSummary.videoStat.codec)
            addNullable("video_freeze_count", this@CallSummary.videoStat.freezeCount)
            addNullable("video_jitter_buffer_delay", this@CallSummary.videoStat.jitterBufferDelay)
            addNullable("video_jitter_buffer_emitted_count", this@CallSummary.videoStat.jitterBufferEmittedCount)
            addNullable("video_packets_lost_rate", this@CallSummary.videoStat.packetsLostRate)
            addNullable("video_received_frame_height", this@CallSummary.videoStat.receivedFrameHeight)
            addNullable("video_received_frame_width", this@CallSummary.videoStat.receivedFrameWidth)
            addNullable("video_rtt", this@CallSummary.videoStat.rtt)
            addNullable("video_sent_frame_height", this@CallSummary.videoStat.sentFrameHeight)
            addNullable("video_sent_frame_width", this@CallSummary.videoStat.sentFrameWidth)
            addNullable("video_total_decode_time", this@CallSummary.videoStat.totalDecodeTime)
            addNullable("video_total_frames_duration", this@CallSummary.videoStat.totalFramesDuration)
            addNullable("video_total_freezes_duration", this@CallSummary.videoStat.totalFreezesDuration)
            addNullable("video_total_inter_frame_delay", this@CallSummary.videoStat.totalInterFrameDelay)
            addNullable("video_source_frames_per_second", this@CallSummary.videoStat.videoSourceFramesPerSecond)
            addNullable("video_source_height", this@CallSummary.videoStat.videoSourceHeight)
            addNullable("video_source_width", this@CallSummary.videoStat.videoSourceWidth)
        }
    }
}
