/*
 * Turns one WebRTC stats report into a flat set of video metrics, lets several such samples be
 * folded into one, and writes the result out as JSON. The constructor reads each member from the
 * report by stats type and member name. It also derives per-interval packet deltas from the
 * previous sample's totals and gives each averaged value a count of 1 when present or 0 when
 * absent. append and merge both call update, which changes this object in place using another
 * sample's values: append sums the cumulative counters and merge keeps the larger one, while in
 * both modes the deltas are summed and the averaged values are weighted by their counts. toJson
 * reads the combined fields and computes the loss rate at that moment.
 */
package com.sendbird.calls.internal.model

import com.sendbird.calls.internal.util.addNullable
import com.sendbird.calls.internal.util.safeDivide
import com.sendbird.calls.internal.util.safeMax
import com.sendbird.calls.internal.util.safeMinus
import com.sendbird.calls.internal.util.safePlus
import com.sendbird.calls.internal.util.safeTimes
import com.sendbird.calls.shadow.com.google.gson.JsonObject
import java.math.BigInteger
import org.webrtc.RTCStats

/**
 * One video stats sample built from a WebRTC stats report. The deltas are taken against
 * previousVideoStat, which is kept for the life of this object, so each sample holds a reference
 * to the one before it.
 */
internal class VideoStat(stats: Map<String, RTCStats>, private val previousVideoStat: VideoStat?) {
    /**
     * Most fields hold cumulative counters as the report gives them. packetsReceived and
     * packetsLost are the only deltas, and each value that update averages is paired with an Int
     * count of how many samples it stands for.
     */
    var codec: String?
    var firCount: Long?
    var pliCount: Long?
    var nackCount: Long?
    var qpSum: BigInteger?
    var bytesReceived: BigInteger?
    var totalPacketsReceived: Long?
    var packetsReceived: Long?
    var headerBytesReceived: BigInteger?
    var totalPacketsLost: Int?
    var packetsLost: Int?
    var framesDecoded: Long?
    var keyFramesDecoded: Long?
    var totalInterFrameDelay: Double?
    var totalSquaredInterFrameDelay: Double?
    var totalDecodeTime: Double?
    var receivedFrameWidth: Long?
    var receivedFrameWidthCount: Int
    var receivedFrameHeight: Long?
    var receivedFrameHeightCount: Int
    /**
     * These receiver track members have no count partner, unlike the frame sizes above, so update
     * sums or maxes them rather than averaging them.
     */
    var framesReceived: Long?
    var framesDropped: Long?
    var freezeCount: Long?
    var pauseCount: Long?
    var jitterBufferDelay: Double?
    var jitterBufferEmittedCount: BigInteger?
    var totalFreezesDuration: Double?
    var totalPausesDuration: Double?
    var totalFramesDuration: Double?
    var sumOfSquaredFramesDuration: Double?
    var sentFrameWidth: Long?
    var sentFrameWidthCount: Int
    var sentFrameHeight: Long?
    var sentFrameHeightCount: Int
    /**
     * Source dimensions and frame rate are read from the video source entry without the extra
     * "video" argument, and each gets a count so update can average them across samples.
     */
    var videoSourceWidth: Long?
    var videoSourceWidthCount: Int
    var videoSourceHeight: Long?
    var videoSourceHeightCount: Int
    var videoSourceFramesPerSecond: Long?
    var videoSourceFramesPerSecondCount: Int
    var totalPacketsSent: Long?
    var retransmittedPacketsSent: BigInteger?
    var qualityLimitationReason: String?
    var qualityLimitationResolutionChanges: Long?
    var rtt: Int?
    var rttCount: Int

    /**
     * Each cast assumes getMember returns exactly that boxed type or null. A member of any other
     * type makes the as cast throw ClassCastException, and construction fails.
     */
    init {
        // getCodec is given true here. Later, update replaces the result only when another sample
        // brings a non-null codec.
        codec = stats.getCodec(true)
        firCount = stats.getMember("RTCInboundRTPVideoStream", "firCount") as Long?
        pliCount = stats.getMember("RTCInboundRTPVideoStream", "pliCount") as Long?
        nackCount = stats.getMember("RTCInboundRTPVideoStream", "nackCount") as Long?
        qpSum = stats.getMember("RTCInboundRTPVideoStream", "qpSum") as BigInteger?
        bytesReceived = stats.getMember("RTCInboundRTPVideoStream", "bytesReceived") as BigInteger?
        totalPacketsReceived = stats.getMember("RTCInboundRTPVideoStream", "packetsReceived") as Long?
        packetsReceived = totalPacketsReceived?.safeMinus(previousVideoStat?.totalPacketsReceived)
        headerBytesReceived =
            stats.getMember("RTCInboundRTPVideoStream", "headerBytesReceived") as BigInteger?
        totalPacketsLost = stats.getMember("RTCInboundRTPVideoStream", "packetsLost") as Int?
        packetsLost = totalPacketsLost?.safeMinus(previousVideoStat?.totalPacketsLost)
        framesDecoded = stats.getMember("RTCInboundRTPVideoStream", "framesDecoded") as Long?
        keyFramesDecoded =
            stats.getMember("RTCInboundRTPVideoStream", "keyFramesDecoded") as Long?
        totalInterFrameDelay =
            stats.getMember("RTCInboundRTPVideoStream", "totalInterFrameDelay") as Double?
        totalSquaredInterFrameDelay =
            stats.getMember(
                "RTCInboundRTPVideoStream",
                "totalSquaredInterFrameDelay"
            ) as Double?
        totalDecodeTime = stats.getMember("RTCInboundRTPVideoStream", "totalDecodeTime") as Double?
        receivedFrameWidth =
            stats.getMember("RTCMediaStreamTrack_receiver", "frameWidth", "video") as Long?
        receivedFrameWidthCount = receivedFrameWidth?.let { 1 } ?: 0
        receivedFrameHeight =
            stats.getMember("RTCMediaStreamTrack_receiver", "frameHeight", "video") as Long?
        receivedFrameHeightCount = receivedFrameHeight?.let { 1 } ?: 0
        framesReceived =
            stats.getMember("RTCMediaStreamTrack_receiver", "framesReceived", "video") as Long?
        framesDropped =
            stats.getMember("RTCMediaStreamTrack_receiver", "framesDropped", "video") as Long?
        freezeCount = stats.getMember("RTCMediaStreamTrack_receiver", "freezeCount", "video") as Long?
        pauseCount = stats.getMember("RTCMediaStreamTrack_receiver", "pauseCount", "video") as Long?
        jitterBufferDelay =
            stats.getMember(
                "RTCMediaStreamTrack_receiver",
                "jitterBufferDelay",
                "video"
            ) as Double?
        jitterBufferEmittedCount =
            stats.getMember(
                "RTCMediaStreamTrack_receiver",
                "jitterBufferEmittedCount",
                "video"
            ) as BigInteger?
        totalFreezesDuration =
            stats.getMember(
                "RTCMediaStreamTrack_receiver",
                "totalFreezesDuration",
                "video"
            ) as Double?
        totalPausesDuration =
            stats.getMember(
                "RTCMediaStreamTrack_receiver",
                "totalPausesDuration",
                "video"
            ) as Double?
        totalFramesDuration =
            stats.getMember(
                "RTCMediaStreamTrack_receiver",
                "totalFramesDuration",
                "video"
            ) as Double?
        sumOfSquaredFramesDuration =
            stats.getMember("RTCMediaStreamTrack_receiver", "sumOfSquaredFramesDuration", "video") as Double?
        sentFrameWidth = stats.getMember("RTCMediaStreamTrack_sender", "frameWidth", "video") as Long?
        sentFrameWidthCount = sentFrameWidth?.let { 1 } ?: 0
        sentFrameHeight =
            stats.getMember("RTCMediaStreamTrack_sender", "frameHeight", "video") as Long?
        sentFrameHeightCount = sentFrameHeight?.let { 1 } ?: 0
        videoSourceWidth = stats.getMember("RTCVideoSource", "width") as Long?
        videoSourceWidthCount = videoSourceWidth?.let { 1 } ?: 0
        videoSourceHeight = stats.getMember("RTCVideoSource", "height") as Long?
        videoSourceHeightCount = videoSourceHeight?.let { 1 } ?: 0
        videoSourceFramesPerSecond =
            stats.getMember(
                "RTCVideoSource",
                "framesPerSecond"
            ) as Long?
        videoSourceFramesPerSecondCount = videoSourceFramesPerSecond?.let { 1 } ?: 0
        // The sent packet count is kept only as a total; unlike packetsReceived, no delta against
        // previousVideoStat is computed for it.
        totalPacketsSent = stats.getMember(
            "RTCOutboundRTPVideoStream",
            "packetsSent"
        ) as Long?
        retransmittedPacketsSent =
            stats.getMember(
                "RTCOutboundRTPVideoStream",
                "retransmittedPacketsSent"
            ) as BigInteger?
        qualityLimitationReason = stats.getMember(
            "RTCOutboundRTPVideoStream",
            "qualityLimitationReason"
        ) as String?
        qualityLimitationResolutionChanges =
            stats.getMember(
                "RTCOutboundRTPVideoStream",
                "qualityLimitationResolutionChanges"
            ) as Long?
        // Round trip time is reported in seconds; stored in milliseconds.
        rtt =
            (stats.getMember("RTCRemoteInboundRtpVideoStream", "roundTripTime") as Double?)?.times(1000)?.toInt()
        // Example: a roundTripTime of 0.0456 s becomes 45.6, which toInt truncates to 45 ms,
        // giving rttCount 1. A missing value leaves rtt null and rttCount 0.
        rttCount = rtt?.let { 1 } ?: 0
    }

    /**
     * Folds other into this sample as a following interval, so cumulative counters are added
     * together. The fields that update treats the same in both modes behave as they do for merge.
     */
    internal fun append(other: VideoStat) {
        update(false, other)
    }

    /**
     * Folds other into this sample by keeping the larger of each cumulative counter instead of
     * adding them. Deltas and averages are combined exactly as in append.
     */
    internal fun merge(other: VideoStat) {
        update(true, other)
    }

    /**
     * Only this object changes; other is read but left as it is. The two string fields are not
     * combined: other's value wins whenever it is non-null, so codec stays unchanged when
     * other.codec is null.
     */
    private fun update(isMerge: Boolean, other: VideoStat) {
        codec = other.codec ?: codec
        // For firCount 3 here and 5 on other, merge keeps 5 through safeMax, while append gives 8
        // through safePlus.
        firCount =
            if (isMerge) firCount.safeMax(other.firCount) else firCount.safePlus(other.firCount)
        pliCount =
            if (isMerge) pliCount.safeMax(other.pliCount) else pliCount.safePlus(other.pliCount)
        nackCount =
            if (isMerge) nackCount.safeMax(other.nackCount) else nackCount.safePlus(other.nackCount)
        qpSum = if (isMerge) qpSum.safeMax(other.qpSum) else qpSum.safePlus(other.qpSum)
        bytesReceived =
            if (isMerge) bytesReceived.safeMax(other.bytesReceived) else bytesReceived.safePlus(other.bytesReceived)
        totalPacketsReceived =
            if (isMerge) totalPacketsReceived.safeMax(other.totalPacketsReceived) else totalPacketsReceived.safePlus(
                other.totalPacketsReceived
            )
        headerBytesReceived =
            if (isMerge) headerBytesReceived.safeMax(other.headerBytesReceived) else headerBytesReceived.safePlus(other.headerBytesReceived)
        totalPacketsLost =
            if (isMerge) totalPacketsLost.safeMax(other.totalPacketsLost) else totalPacketsLost.safePlus(other.totalPacketsLost)
        framesDecoded =
            if (isMerge) framesDecoded.safeMax(other.framesDecoded) else framesDecoded.safePlus(other.framesDecoded)
        keyFramesDecoded =
            if (isMerge) keyFramesDecoded.safeMax(other.keyFramesDecoded) else keyFramesDecoded.safePlus(other.keyFramesDecoded)
        totalInterFrameDelay =
            if (isMerge) totalInterFrameDelay.safeMax(other.totalInterFrameDelay) else totalInterFrameDelay.safePlus(other.totalInterFrameDelay)
        totalSquaredInterFrameDelay =
            if (isMerge) totalSquaredInterFrameDelay.safeMax(other.totalSquaredInterFrameDelay) else totalSquaredInterFrameDelay.safePlus(
                other.totalSquaredInterFrameDelay
            )
        totalDecodeTime =
            if (isMerge) totalDecodeTime.safeMax(other.totalDecodeTime) else totalDecodeTime.safePlus(other.totalDecodeTime)
        framesReceived =
            if (isMerge) framesReceived.safeMax(other.framesReceived) else framesReceived.safePlus(other.framesReceived)
        framesDropped =
            if (isMerge) framesDropped.safeMax(other.framesDropped) else framesDropped.safePlus(other.framesDropped)
        freezeCount =
            if (isMerge) freezeCount.safeMax(other.freezeCount) else freezeCount.safePlus(other.freezeCount)
        pauseCount =
            if (isMerge) pauseCount.safeMax(other.pauseCount) else pauseCount.safePlus(other.pauseCount)
        jitterBufferDelay =
            if (isMerge) jitterBufferDelay.safeMax(other.jitterBufferDelay) else jitterBufferDelay.safePlus(other.jitterBufferDelay)
        jitterBufferEmittedCount =
            if (isMerge) jitterBufferEmittedCount.safeMax(other.jitterBufferEmittedCount) else jitterBufferEmittedCount.safePlus(
                other.jitterBufferEmittedCount
            )
        totalFreezesDuration =
            if (isMerge) totalFreezesDuration.safeMax(other.totalFreezesDuration) else totalFreezesDuration.safePlus(other.totalFreezesDuration)
        totalPausesDuration =
            if (isMerge) totalPausesDuration.safeMax(other.totalPausesDuration) else totalPausesDuration.safePlus(other.totalPausesDuration)
        totalFramesDuration =
            if (isMerge) totalFramesDuration.safeMax(other.totalFramesDuration) else totalFramesDuration.safePlus(other.totalFramesDuration)
        sumOfSquaredFramesDuration =
            if (isMerge) sumOfSquaredFramesDuration.safeMax(other.sumOfSquaredFramesDuration) else sumOfSquaredFramesDuration.safePlus(
                other.sumOfSquaredFramesDuration
            )
        totalPacketsSent =
            if (isMerge) totalPacketsSent.safeMax(other.totalPacketsSent) else totalPacketsSent.safePlus(other.totalPacketsSent)
        retransmittedPacketsSent =
            if (isMerge) retransmittedPacketsSent.safeMax(other.retransmittedPacketsSent) else retransmittedPacketsSent.safePlus(
                other.retransmittedPacketsSent
            )
        // Like codec, a non-null reason on other replaces this one, in both modes.
        qualityLimitationReason = other.qualityLimitationReason ?: qualityLimitationReason
        qualityLimitationResolutionChanges =
            if (isMerge) qualityLimitationResolutionChanges.safeMax(other.qualityLimitationResolutionChanges) else qualityLimitationResolutionChanges.safePlus(
                other.qualityLimitationResolutionChanges
            )

        // Deltas are summed whatever isMerge is, so after any sequence of calls they cover every
        // folded interval; for example, received deltas of 40 and 60 give 100.
        packetsLost = packetsLost.safePlus(other.packetsLost)
        packetsReceived = packetsReceived.safePlus(other.packetsReceived)
        // Averaged values are weighted by the number of samples that contributed to each side.
        receivedFrameWidth =
            receivedFrameWidth.safeTimes(receivedFrameWidthCount).safePlus(other.receivedFrameWidth.safeTimes(other.receivedFrameWidthCount))
                .safeDivide(receivedFrameWidthCount + other.receivedFrameWidthCount)
        // The count is added only after the average, because the average above needs both old
        // counts as weights. Adding it first would weight this side by the combined count and skew
        // the result.
        receivedFrameWidthCount += other.receivedFrameWidthCount
        receivedFrameHeight =
            receivedFrameHeight.safeTimes(receivedFrameHeightCount).safePlus(other.receivedFrameHeight.safeTimes(other.receivedFrameHeightCount))
                .safeDivide(receivedFrameHeightCount + other.receivedFrameHeightCount)
        receivedFrameHeightCount += other.receivedFrameHeightCount
        sentFrameWidth =
            sentFrameWidth.safeTimes(sentFrameWidthCount).safePlus(other.sentFrameWidth.safeTimes(other.sentFrameWidthCount))
                .safeDivide(sentFrameWidthCount + other.sentFrameWidthCount)
        sentFrameWidthCount += other.sentFrameWidthCount
        sentFrameHeight =
            sentFrameHeight.safeTimes(sentFrameHeightCount).safePlus(other.sentFrameHeight.safeTimes(other.sentFrameHeightCount))
                .safeDivide(sentFrameHeightCount + other.sentFrameHeightCount)
        sentFrameHeightCount += other.sentFrameHeightCount
        videoSourceWidth =
            videoSourceWidth.safeTimes(videoSourceWidthCount).safePlus(other.videoSourceWidth.safeTimes(other.videoSourceWidthCount))
                .safeDivide(videoSourceWidthCount + other.videoSourceWidthCount)
        videoSourceWidthCount += other.videoSourceWidthCount
        videoSourceHeight =
            videoSourceHeight.safeTimes(videoSourceHeightCount).safePlus(other.videoSourceHeight.safeTimes(other.videoSourceHeightCount))
                .safeDivide(videoSourceHeightCount + other.videoSourceHeightCount)
        videoSourceHeightCount += other.videoSourceHeightCount
        videoSourceFramesPerSecond =
            videoSourceFramesPerSecond.safeTimes(videoSourceFramesPerSecondCount).safePlus(
                other.videoSourceFramesPerSecond.safeTimes(other.videoSourceFramesPerSecondCount)
            ).safeDivide(videoSourceFramesPerSecondCount + other.videoSourceFramesPerSecondCount)
        videoSourceFramesPerSecondCount += other.videoSourceFramesPerSecondCount
        // Round trip time is averaged the same way, in whole milliseconds. When both rttCount
        // values are 0, the divisor is 0, and the outcome is whatever safeDivide returns for that.
        rtt =
            (rtt.safeTimes(rttCount).safePlus(other.rtt.safeTimes(other.rttCount))).safeDivide(rttCount + other.rttCount)
        rttCount += other.rttCount
    }

    /**
     * Builds a new object on each call from the current fields. The count fields and
     * previousVideoStat are not written, so the averaged values appear without their weights.
     */
    internal fun toJson(): JsonObject {
        val json = JsonObject()

        addNullable(json, "codec", codec)
        addNullable(json, "fir_count", firCount)
        addNullable(json, "pli_count", pliCount)
        addNullable(json, "nack_count", nackCount)
        addNullable(json, "qp_sum", qpSum)
        addNullable(json, "bytes_received", bytesReceived)
        addNullable(json, "total_packets_received", totalPacketsReceived)
        // packets_received and packets_lost carry the summed deltas, while the total_ keys carry
        // the cumulative counters.
        addNullable(json, "packets_received", packetsReceived)
        addNullable(json, "header_bytes_received", headerBytesReceived)
        addNullable(json, "total_packets_lost", totalPacketsLost)
        addNullable(json, "packets_lost", packetsLost)
        addNullable(json, "frames_decoded", framesDecoded)
        addNullable(json, "key_frames_decoded", keyFramesDecoded)
        addNullable(json, "total_inter_frame_delay", totalInterFrameDelay)
        addNullable(json, "total_squared_inter_frame_delay", totalSquaredInterFrameDelay)
        addNullable(json, "total_decode_time", totalDecodeTime)
        addNullable(json, "received_frame_width", receivedFrameWidth)
        addNullable(json, "received_frame_height", receivedFrameHeight)
        addNullable(json, "frames_received", framesReceived)
        addNullable(json, "frames_dropped", framesDropped)
        addNullable(json, "freeze_count", freezeCount)
        addNullable(json, "pause_count", pauseCount)
        addNullable(json, "jitter_buffer_delay", jitterBufferDelay)
        addNullable(json, "jitter_buffer_emitted_count", jitterBufferEmittedCount)
        addNullable(json, "total_freezes_duration", totalFreezesDuration)
        addNullable(json, "total_pauses_duration", totalPausesDuration)
        addNullable(json, "total_frames_duration", totalFramesDuration)
        addNullable(json, "sum_of_squared_frames_duration", sumOfSquaredFramesDuration)
        addNullable(json, "sent_frame_width", sentFrameWidth)
        addNullable(json, "sent_frame_height", sentFrameHeight)
        addNullable(json, "video_source_width", videoSourceWidth)
        addNullable(json, "video_source_height", videoSourceHeight)
        addNullable(json, "video_source_frames_per_second", videoSourceFramesPerSecond)
        addNullable(json, "total_packets_sent", totalPacketsSent)
        addNullable(json, "retransmitted_packets_sent", retransmittedPacketsSent)
        addNullable(json, "quality_limitation_reason", qualityLimitationReason)
        addNullable(json, "quality_limitation_resolution_changes", qualityLimitationResolutionChanges)
        addNullable(json, "rtt", rtt)
        // The rate comes from the getter below, so it is computed at serialization time from
        // whatever append or merge left in the deltas.
        addNullable(json, "packets_lost_rate", packetsLostRate)

        return json
    }

    // Percentage of packets lost since the previous stat; always computed from the current counters.
    var packetsLostRate: Double? = null
        get() {
            // The two totals are only checked for null here; the rate itself uses the deltas, so a
            // missing total yields null even when deltas exist.
            val totalPacketsLost: Int = totalPacketsLost ?: return null
            val totalPacketsReceived: Long = totalPacketsReceived ?: return null
            // Derived from the packetsLost and packetsReceived deltas, which append and merge sum,
            // so the rate covers every combined sample. With no previous sample, the whole total
            // counts as the delta.
            val packetsLost: Double =
                ((this.packetsLost ?: return null).toDouble())
            // Example: packetsLost 5 and packetsReceived 95 give 5 / 100 * 100 = 5.0 percent. The
            // sum is formed as a Double and truncated by toLong.
            val totalPacketsReceivedPlusLost: Long =
                (packetsLost + (this.packetsReceived ?: return null)).toLong()
            val packetsLostRate: Double =
                packetsLost / totalPacketsReceivedPlusLost * 100
            // When both deltas are 0, the division is 0.0 / 0, which yields NaN, and 0.0 is
            // reported instead.
            return if (packetsLostRate.isNaN()) 0.0 else packetsLostRate
        }
}
