package com.selrator.coreengine.obfuscated

/**
 * The state of the trip a [TripDetector] follows: its figures so far (miles, mph, seconds), its last fix, and once
 * it has ended, how ([terminationId], [terminationReason]).
 */
class TripData {
    var tripId: String = ""
    var startTime: Long = 0
    var endTime: Long = 0
    var distance: Double = 0.0
    var maximumSpeed: Double = 0.0
    var idleTime: Double = 0.0
    var speedingDistance: Double = 0.0
    var lastPoint: LocationEx? = null
    var lastMoving: LocationEx? = null
    var detectionMode: Int = 0
    var terminationId: Int? = null
    var terminationReason: Int? = null
    /** The names of the trip's processor and processing system a common event's summary carries: none recorded here. */
    var tripProcessorName: String = ""
    var tripProcessingSystem: String = ""

    val ended: Boolean get() = terminationId != null
}
