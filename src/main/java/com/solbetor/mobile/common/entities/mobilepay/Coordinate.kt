/*
 * Carries a latitude/longitude pair through Android Parcels, written and read back as two doubles
 * in a fixed order.
 */
package com.solbetor.mobile.common.entities.mobilepay

import android.os.Parcel
import android.os.Parcelable

data class Coordinate(
    val latitude: Double,
    val longitude: Double
) : Parcelable {
    /**
     * The read order must mirror writeToParcel, latitude then longitude, or the two values come
     * back swapped.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Coordinate> {
        override fun createFromParcel(parcel: Parcel): Coordinate {
            return Coordinate(parcel)
        }

        override fun newArray(size: Int): Array<Coordinate?> {
            return arrayOfNulls(size)
        }
    }
}
