/*
 * Pulls call-quality details out of a map of WebRTC stats reports keyed by report id, reads the
 * device's carrier name and Wi-Fi level, and estimates a MOS score. The stats lookups find a
 * report by id prefix and then follow id references stored in its members to other reports in the
 * same map. For example, a transport's selectedCandidatePairId leads to a candidate pair, whose
 * localCandidateId leads to the local candidate. A missing report or a member of the wrong type
 * makes the lookup return null or 0.0.
 */
package com.sendbird.calls.internal.model

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import org.webrtc.RTCStats

/**
 * Report ids are matched with startsWith against these prefixes, so an id only has to begin with
 * one of them.
 */
private const val REMOTE_INBOUND_AUDIO = "RTCRemoteInboundRtpAudioStream"
private const val REMOTE_INBOUND_VIDEO = "RTCRemoteInboundRtpVideoStream"
private const val INBOUND_AUDIO = "RTCInboundRTPAudioStream"
private const val INBOUND_VIDEO = "RTCInboundRTPVideoStream"
private const val OUTBOUND_AUDIO = "RTCOutboundRTPAudioStream"
private const val OUTBOUND_VIDEO = "RTCOutboundRTPVideoStream"
private const val SENDER_VIDEO = "RTCMediaStreamTrack_sender"
private const val RECEIVER_VIDEO = "RTCMediaStreamTrack_receiver"
private const val VIDEO_SOURCE = "RTCVideoSource"

internal fun Map<String, RTCStats>.getTimestamp(): Double {
    // The first key in the map's iteration order that has the prefix is taken; if there is none,
    // id stays null.
    val id = keys.firstNotNullOfOrNull { key ->
        key.takeIf { it.startsWith("RTCRemoteInbound") }
    }

    // A null id finds no report, so the result falls back to 0.0.
    val rtcStats = this[id] ?: return 0.0
    return rtcStats.timestampUs
}

internal fun Map<String, RTCStats>.getTransportInfo(): TransportInfo? {
    // Only transport reports that name a selected candidate pair can lead to a local candidate.
    val transportMap = filter { map ->
        map.key.startsWith("RTCTransport") && map.value.members.keys.contains("selectedCandidatePairId")
    }

    var transportInfo: TransportInfo? = null
    // Transports are tried in map order; one whose references are missing or are not Strings is
    // skipped, and the first that resolves to a local candidate wins.
    for ((_, rtcStats) in transportMap) {
        val candidatePairId = rtcStats.members["selectedCandidatePairId"] as? String? ?: continue
        val candidatePair = this[candidatePairId]
        if (candidatePair != null) {
            val localCandidateId = candidatePair.members["localCandidateId"] as? String? ?: continue
            val localCandidate = this[localCandidateId]
            if (localCandidate != null) {
                val networkType = localCandidate.members["networkType"] as? String?
                val ip = localCandidate.members["ip"] as? String?
                val port = localCandidate.members["port"] as? Int?
                val protocol = localCandidate.members["protocol"] as? String?
                val relayProtocol = localCandidate.members["relayProtocol"] as? String?
                val candidateType = localCandidate.members["candidateType"] as? String?
                transportInfo = TransportInfo(
                    networkType = networkType, ip = ip, port = port, protocol = protocol,
                    relayProtocol = relayProtocol, candidateType = candidateType
                )
                break
            }
        }
    }

    // Null when no transport resolved all the way to a local candidate.
    return transportInfo
}

@Suppress("DEPRECATION")
internal fun getNetworkOperator(context: Context): String {
    val telephonyManager =
        context.getSystemService(android.content.Context.TELEPHONY_SERVICE) as? TelephonyManager?
    return telephonyManager?.networkOperatorName ?: ""
}

internal fun getWifiLevel(context: Context): Int {
    val wifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    val wifiInfo: WifiInfo = wifiManager.connectionInfo
    // With 5 levels, the RSSI is mapped into the range 0 to 4.
    return WifiManager.calculateSignalLevel(wifiInfo.rssi, 5)
}

internal fun Map<String, RTCStats>.getCodec(isVideoCall: Boolean): String? {
    val type = if (isVideoCall) INBOUND_VIDEO else INBOUND_AUDIO
    val statsEntry = entries.firstNotNullOfOrNull { entry ->
        entry.takeIf { it.key.startsWith(type) }
    } ?: return null

    // codecId names another report in this map; that report's mimeType member is the result.
    val codecId = statsEntry.value.members["codecId"] as? String? ?: return null
    val stats = this[codecId] ?: return null
    return stats.members["mimeType"] as? String?
}

// Reads a member of the first stats entry whose id starts with the given prefix (and matches kind, if given)
@Suppress("UNCHECKED_CAST")
internal fun <T> Map<String, RTCStats>.getMember(
    key: String,
    memberId: String,
    kind: String? = null
): T? {
    return try {
        // The cast to T is unchecked because of erasure, so a wrong T does not fail here and the
        // catch does not see it.
        entries.firstOrNull {
            it.key.startsWith(key) && (kind == null || it.value.members["kind"] == kind)
        }?.value?.members?.get(memberId) as? T?
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

// Estimates a MOS score from the E-model R-factor
internal fun getMos(jitter: Int, latency: Int, packetsLostRate: Double): Double {
    // Negative inputs or a NaN loss rate return 0.0, below the 1.0 to 4.5 range of real scores.
    if (jitter < 0 || latency < 0 || packetsLostRate.isNaN()) {
        return 0.0
    }

    // Jitter counts double, plus a fixed 10. Example: latency 100 and jitter 20 give 150, so the
    // impairment is 150 / 40 = 3.75.
    val effectiveLatency = latency + jitter * 2 + 10
    val delayImpairmentFactor =
        if (effectiveLatency < 160)
            // Both branches give 4.0 at 160, so the impairment has no jump at the switch.
            effectiveLatency / 40.0
        else
            (effectiveLatency - 120) / 10.0
    // Continuing the example with a loss rate of 1.0: R = 93.2 - 3.75 - 2.5 = 86.95, which gives a
    // score of about 4.26.
    val rFactor = 93.2 - delayImpairmentFactor - (packetsLostRate * 2.5)
    return when {
        rFactor < 0 -> 1.0
        rFactor >= 100 -> 4.5
        else -> 1 + (0.035) * rFactor + (rFactor * (rFactor - 60) * (100 - rFactor)) * 0.000007
    }
}
