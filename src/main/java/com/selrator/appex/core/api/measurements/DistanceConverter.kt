/*
 * Keeps a distance as one miles value, multiplying input by the unit's miles-per-unit factor and
 * dividing by that factor on output; equality, hashing and parceling all use miles.
 */
package com.selrator.appex.core.api.measurements

import android.os.Parcel
import android.os.Parcelable

/** A distance, kept in miles. */
class DistanceConverter @JvmOverloads constructor(value: Number, unit: DistanceUnit = DistanceUnit.MILE) : Parcelable {

    /**
     * Factors are miles per one unit, e.g. 5 KILOMETER is 5 × (1/1.609344) ≈ 3.107 miles.
     */
    enum class DistanceUnit(val miles: Double) { MILE(1.0), KILOMETER(1 / 1.609344), METER(1 / 1609.344), FOOT(1 / 5280.0) }

    private val miles: Double = value.toDouble() * unit.miles

    fun toMiles(): Double = miles

    fun toKilometers(): Double = miles / DistanceUnit.KILOMETER.miles

    fun toMeters(): Double = miles / DistanceUnit.METER.miles

    override fun toString(): String = "$miles mi"

    override fun equals(other: Any?): Boolean = other is DistanceConverter && other.miles == miles

    override fun hashCode(): Int = miles.hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeDouble(miles)

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DistanceConverter> {
            // Miles were written, so the default MILE unit restores the same value.
            override fun createFromParcel(parcel: Parcel) = DistanceConverter(parcel.readDouble())
            override fun newArray(size: Int) = arrayOfNulls<DistanceConverter>(size)
        }
    }
}
