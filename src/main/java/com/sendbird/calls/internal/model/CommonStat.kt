/*
 * Captures call-wide context for one statistics report when the object is constructed. This covers
 * WebRTC and device timestamps, transport info taken from the stats map, the network type, the
 * application id, the network operator and Wi-Fi level read through the Android context, and the
 * call details passed in. Every property is a val, so the snapshot stays fixed once built. toJson
 * writes it under snake_case keys, and StatsLogRequest embeds the result as log_data.
 */
package com.sendbird.calls.internal.model

import android.content.Context
import com.sendbird.calls.DirectCallUserRole
import com.sendbird.calls.SendBirdCall
import com.sendbird.calls.internal.util.addNullable
import com.sendbird.calls.shadow.com.google.gson.JsonObject
import org.webrtc.RTCStats

internal class CommonStat constructor(
    context: Context, stats: Map<String, RTCStats>, callId: String?, isVideoCall: Boolean?, callerId: String?, calleeId: String?, role: DirectCallUserRole?
) {
    val webrtcTimestamp: Double
    val deviceTimestamp: Long
    val transportInfo: TransportInfo?
    val networkType: String
    val appId: String
    val networkOperatorName: String
    val wifiSignalLevel: Int

    val callId: String?
    val role: DirectCallUserRole?
    val isVideoCall: Boolean?
    val callerId: String?
    val calleeId: String?

    init {
        // webrtcTimestamp comes from the stats map, while deviceTimestamp is the device wall clock
        // in milliseconds at construction, so both clocks are recorded.
        this.webrtcTimestamp = stats.getTimestamp()
        this.deviceTimestamp = System.currentTimeMillis()
        this.transportInfo = stats.getTransportInfo()
        // networkType falls back to an empty string when the stats map yields no transport info.
        this.networkType = this.transportInfo?.networkType ?: ""
        // The application id is read from SendBirdCall at construction, not at serialization.
        this.appId = SendBirdCall.getApplicationId()
        this.callId = callId
        this.role = role
        this.isVideoCall = isVideoCall
        this.callerId = callerId
        this.calleeId = calleeId
        // The context is used only for these two lookups and is not kept.
        this.networkOperatorName = getNetworkOperator(context)
        this.wifiSignalLevel = getWifiLevel(context)
    }

    internal fun toJson(): JsonObject {
        val json = JsonObject()
        json.addNullable("webrtc_timestamp", webrtcTimestamp)
        json.addNullable("device_timestamp", deviceTimestamp)
        // transportInfo is written through its own toJson, and role through its toString.
        json.addNullable("transport_info", transportInfo?.toJson())
        json.addNullable("network_type", networkType)
        json.addNullable("app_id", appId)
        json.addNullable("call_id", callId)
        json.addNullable("role", role?.toString())
        json.addNullable("is_video_call", isVideoCall)
        json.addNullable("caller_id", callerId)
        json.addNullable("callee_id", calleeId)
        json.addNullable("network_operator_name", networkOperatorName)
        json.addNullable("wifi_signal_level", wifiSignalLevel)
        return json
    }
}
