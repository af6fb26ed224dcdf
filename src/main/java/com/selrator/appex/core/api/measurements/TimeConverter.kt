/*
 * Keeps a duration as fractional milliseconds, with seconds as the default input unit; every read,
 * equality, hashing and parceling use that millisecond value.
 */
package com.selrator.appex.core.api.measurements

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit

/** A duration, kept in milliseconds. */
class TimeConverter @JvmOverloads constructor(value: Number, unit: TimeUnit = TimeUnit.SECONDS) : Parcelable {

    /**
     * Nanoseconds per unit over a million gives millis per unit: 90 SECONDS is 90 × 1,000,000,000
     * / 1,000,000 = 90,000 ms.
     */
    private val millis: Double = value.toDouble() * unit.toNanos(1) / 1_000_000.0

    fun toMilliseconds(): Double = millis

    fun toSeconds(): Double = millis / 1000.0

    fun toMinutes(): Double = millis / 60_000.0

    fun toHours(): Double = millis / 3_600_000.0

    override fun toString(): String = "${toSeconds()} s"

    override fun equals(other: Any?): Boolean = other is TimeConverter && other.millis == millis

    override fun hashCode(): Int = millis.hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeDouble(millis)

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TimeConverter> {
            // Millis were written, so MILLISECONDS is passed explicitly; the default SECONDS would
            // inflate the value a thousandfold.
            override fun createFromParcel(parcel: Parcel) = TimeConverter(parcel.readDouble(), TimeUnit.MILLISECONDS)
            override fun newArray(size: Int) = arrayOfNulls<TimeConverter>(size)
        }
    }
}
