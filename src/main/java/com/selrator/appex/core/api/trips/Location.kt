package com.selrator.appex.core.api.trips

import android.location.Location
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.SpeedConverter

/**
 * Extension function to obtain Speed Converter from Android Location
 * @return [SpeedConverter]
 * */
fun Location.speed(): SpeedConverter{
    // Android reports this speed in meters per second; the converter receives that raw value.
    return SpeedConverter(this.speed)
}

/**
 * Extension function to obtain DateConverter from Android Location
 * @return [DateConverter]
 * */
fun Location.time(): DateConverter {
    return DateConverter(this.time)
}
