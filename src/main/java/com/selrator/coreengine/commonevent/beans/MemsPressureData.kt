/*
 * Carries pressure readings with sensor and system timestamps; without SerialName, the property
 * names themselves become the serialized keys.
 */
package com.selrator.coreengine.commonevent.beans

import kotlinx.serialization.Serializable

@Serializable
data class MemsPressureData (
    var pressure   : ArrayList<Float> = ArrayList(),
    var sensorTime : ArrayList<Long>  = ArrayList(),
    var systemTime : ArrayList<Long>  = ArrayList()
)
