/*
 * Keeps a speed as one mph value, multiplying input by the unit's mph-per-unit factor and dividing
 * by it on output; equality, hashing and parceling all use mph.
 */
package com.selrator.appex.core.api.measurements

import android.os.Parcel
import android.os.Parcelable

/** A speed, kept in miles per hour. */
class SpeedConverter @JvmOverloads constructor(value: Number, unit: SpeedUnit = SpeedUnit.MPH) : Parcelable {

    /**
     * The factor is mph per one unit: 10 m/s × 2.2369362920544 ≈ 22.37 mph, and toMetersPerSecond
     * divides back.
     */
    enum class SpeedUnit(val mph: Double) { MPH(1.0), KPH(1 / 1.609344), METERS_PER_SECOND(2.2369362920544) }

    private val mph: Double = value.toDouble() * unit.mph

    fun toMph(): Double = mph

    fun toKph(): Double = mph / SpeedUnit.KPH.mph

    fun toMetersPerSecond(): Double = mph / SpeedUnit.METERS_PER_SECOND.mph

    override fun toString(): String = "$mph mph"

    override fun equals(other: Any?): Boolean = other is SpeedConverter && other.mph == mph

    override fun hashCode(): Int = mph.hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeDouble(mph)

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SpeedConverter> {
            // Mph were written, so the default MPH unit reads them back unchanged.
            override fun createFromParcel(parcel: Parcel) = SpeedConverter(parcel.readDouble())
            override fun newArray(size: Int) = arrayOfNulls<SpeedConverter>(size)
        }
    }
}
