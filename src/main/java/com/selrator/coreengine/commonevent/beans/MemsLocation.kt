/*
 * Holds location readings as one mutable list per attribute, each starting empty, in a form
 * kotlinx.serialization can encode and decode.
 */
package com.selrator.coreengine.commonevent.beans

import kotlinx.serialization.Serializable

/**
 * Because every property has a default, input that lacks a field decodes it as an empty list.
 */
@Serializable
data class MemsLocation(
    var altitude: ArrayList<Double> = ArrayList(),
    var bearing: ArrayList<Float> = ArrayList(),
    var accuracy: ArrayList<Float> = ArrayList(),
    var latitude: ArrayList<Double> = ArrayList(),
    var longitude: ArrayList<Double> = ArrayList(),
    var rawSpeed: ArrayList<Float> = ArrayList(),
    var sensorTime: ArrayList<Long> = ArrayList(),
    var systemTime: ArrayList<Long> = ArrayList()
)
