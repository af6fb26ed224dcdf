package com.selrator.coreengine.beans

/**
 * A trip the engine detected. Times are ISO-8601 strings, locations "lat,lng", distances in miles,
 * speeds in mph and durations in seconds.
 */
class CoreEngineTripInfo(val tripID: String, val referenceData: String?) {
    var startTime: String? = null
    var endTime: String? = null
    var startLocation: String? = null
    var endLocation: String? = null
    var distanceCovered: Double = 0.0
    var duration: Double = 0.0
    var averageSpeed: Double = 0.0
    var maximumSpeed: Double = 0.0
    var idleTime: Double = 0.0
    var mileageWhileSpeeding: Double = 0.0
    var terminationId: Int? = null
    var terminationType: Int? = null
    var startBatteryLevel: Float = 0f
    var endBatteryLevel: Float = 0f
    var metadata: String? = null
    val eventList: MutableList<CoreEngineEventInfo> = mutableListOf()
    val gpsTrailArray: MutableList<CoreEngineLocation> = mutableListOf()
    val tripPreambleArray: MutableList<CoreEngineLocation> = mutableListOf()
}
