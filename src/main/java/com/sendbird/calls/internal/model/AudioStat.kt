/*
 * Builds one audio statistics snapshot from a WebRTC stats map by reading inbound, outbound and
 * remote-inbound audio stream members. Cumulative counters become per-interval deltas against the
 * previous snapshot. Snapshots can then be combined: merge folds in a parallel snapshot and append
 * a consecutive one, both through update, which keeps jitter and rtt as count-weighted averages.
 * packetsLostRate and mos are derived from the current fields on every read, so they reflect
 * whatever has been combined. toJson writes the raw fields together with these derived values.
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
 * previousAudioStat is null for a first sample; the deltas then come from safeMinus with a null
 * right operand.
 */
internal class AudioStat(stats: Map<String, RTCStats>, previousAudioStat: AudioStat?) {
    var codec: String? = null
    var jitter: Int? = null
    /**
     * jitterCount and rttCount are the weights used when update averages snapshots. Each starts at
     * 1 when its value was read and at 0 otherwise, so a missing sample does not dilute the
     * average.
     */
    var jitterCount: Int = 0
    var totalPacketsLost: Int? = null
    var packetsLost: Int? = null
    var totalPacketsReceived: Long? = null
    var packetsReceived: Long? = null
    var totalPacketsSent: Long? = null
    var retransmittedPacketsSent: BigInteger? = null
    var rtt: Int? = null
    var rttCount: Int = 0

    init {
        this.codec = stats.getCodec(false)

        // WebRTC reports jitter in seconds. It is scaled to whole milliseconds and truncated, so
        // 0.0127 s becomes 12.
        val jitter = stats.getMember("RTCInboundRTPAudioStream", "jitter") as Double?
        this.jitter = if (jitter != null) (jitter * 1000).toInt() else null
        this.jitterCount = if (this.jitter != null) 1 else 0

        this.totalPacketsLost = stats.getMember("RTCInboundRTPAudioStream", "packetsLost") as Int?
        this.packetsLost = totalPacketsLost?.safeMinus(previousAudioStat?.totalPacketsLost)

        this.totalPacketsReceived = stats.getMember("RTCInboundRTPAudioStream", "packetsReceived") as Long?
        this.packetsReceived = totalPacketsReceived?.safeMinus(previousAudioStat?.totalPacketsReceived)

        this.totalPacketsSent = stats.getMember("RTCOutboundRTPAudioStream", "packetsSent") as Long?
        this.retransmittedPacketsSent = stats.getMember("RTCOutboundRTPAudioStream", "retransmittedPacketsSent") as BigInteger?

        val rtt = stats.getMember("RTCRemoteInboundRtpAudioStream", "roundTripTime") as Double?
        this.rtt = if (rtt != null) (rtt * 1000).toInt() else null
        // rtt comes from the remote-inbound stream and is converted from seconds to truncated
        // milliseconds like jitter, so 0.0815 s becomes 81. Its count is set the same way as
        // jitterCount.
        this.rttCount = if (this.rtt == null) 0 else 1
    }

    internal fun merge(other: AudioStat) {
        this.update(true, other)
    }

    internal fun append(other: AudioStat) {
        this.update(false, other)
    }

    // Merging keeps the larger cumulative totals, appending adds them up; jitter and rtt are count-weighted averages.
    private fun update(parallel: Boolean, other: AudioStat) {
        // The other snapshot's codec wins unless it is null.
        this.codec = other.codec ?: this.codec
        this.totalPacketsLost = if (parallel) this.totalPacketsLost.safeMax(other.totalPacketsLost) else this.totalPacketsLost.safePlus(other.totalPacketsLost)
        this.totalPacketsReceived = if (parallel) this.totalPacketsReceived.safeMax(other.totalPacketsReceived) else this.totalPacketsReceived.safePlus(other.totalPacketsReceived)
        this.totalPacketsSent = if (parallel) this.totalPacketsSent.safeMax(other.totalPacketsSent) else this.totalPacketsSent.safePlus(other.totalPacketsSent)
        this.retransmittedPacketsSent = if (parallel) this.retransmittedPacketsSent.safeMax(other.retransmittedPacketsSent) else this.retransmittedPacketsSent.safePlus(other.retransmittedPacketsSent)
        // Per-interval deltas are summed in both merge and append, unlike the cumulative totals
        // above.
        this.packetsLost = this.packetsLost.safePlus(other.packetsLost)
        this.packetsReceived = this.packetsReceived.safePlus(other.packetsReceived)
        // Worked example: jitter 10 with count 2 combined with jitter 40 with count 1 gives (20 +
        // 40) / 3 = 20.
        this.jitter = this.jitter.safeTimes(this.jitterCount).safePlus(other.jitter.safeTimes(other.jitterCount)).safeDivide(this.jitterCount.plus(other.jitterCount))
        // Counts are added only after the averages are computed, because the averaging uses the
        // old weights.
        this.jitterCount += other.jitterCount
        this.rtt = this.rtt.safeTimes(this.rttCount).safePlus(other.rtt.safeTimes(other.rttCount)).safeDivide(this.rttCount.plus(other.rttCount))
        this.rttCount += other.rttCount
    }

    val packetsLostRate: Double?
        get() {
            if (this.packetsLost != null && this.packetsReceived != null) {
                val packetsLost: Int = this.packetsLost!!
                val packetsReceived: Long = this.packetsReceived!!
                // With 5 lost and 95 received, the rate is 5 / 100 × 100 = 5.0 percent. When both
                // are zero, 0 / 0 is NaN, which is reported as 0.0.
                val packetsLostRate = (packetsLost.toDouble() / (packetsLost + packetsReceived)) * 100
                return if (packetsLostRate.isNaN()) 0.0 else packetsLostRate
            }
            return null
        }

    val mos: Double?
        get() {
            if (this.jitter != null && this.rtt != null && this.packetsLostRate != null) {
                val jitter: Int = this.jitter!!
                val rtt: Int = this.rtt!!
                val packetsLostRate: Double = this.packetsLostRate!!
                // All three inputs must be present. Half the rtt is passed on with integer
                // division, so an rtt of 101 gives 50.
                return getMos(jitter, rtt / 2, packetsLostRate)
            }
            return null
        }

    /**
     * packets_lost_rate and mos are computed at the moment of serialization, after any merge or
     * append.
     */
    internal fun toJson(): JsonObject {
        val json = JsonObject()
        json.addNullable("codec", codec)
        json.addNullable("jitter", jitter)
        json.addNullable("total_packets_lost", totalPacketsLost)
        json.addNullable("packets_lost", packetsLost)
        json.addNullable("total_packets_received", totalPacketsReceived)
        json.addNullable("packets_received", packetsReceived)
        json.addNullable("total_packets_sent", totalPacketsSent)
        json.addNullable("retransmitted_packets_sent", retransmittedPacketsSent)
        json.addNullable("rtt", rtt)
        json.addNullable("packets_lost_rate", packetsLostRate)
        json.addNullable("mos", mos)
        return json
    }
}
