package com.selrator.coreengine.obfuscated

/**
 * Class representing Heartbeat
 */
data class Heartbeat(
    @hj.c_2("packetMetaData") val packetMetaData: PacketMetaData?,
    @hj.c_2("eventSummary") val eventSummary: HeartbeatEventSummary?
)
