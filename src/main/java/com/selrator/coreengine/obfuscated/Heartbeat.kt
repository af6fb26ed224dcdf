package com.selrator.coreengine.obfuscated

/**
 * Class representing Heartbeat
 */
data class Heartbeat(
    @com.google.gson.annotations.SerializedName("packetMetaData") val packetMetaData: PacketMetaData?,
    @com.google.gson.annotations.SerializedName("eventSummary") val eventSummary: HeartbeatEventSummary?
)
