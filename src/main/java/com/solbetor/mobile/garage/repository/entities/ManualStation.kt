/*
 * Holds a station entered by hand and makes it Parcelable. Its five strings are written in a fixed
 * order, and the Parcel constructor reads them back in that same order.
 */
package com.solbetor.mobile.garage.repository.entities

import android.os.Parcel
import android.os.Parcelable

data class ManualStation(
    val stationName: String,
    val address: String?,
    val city: String,
    val state: String,
    val country: String
) : Parcelable {
    /**
     * Only address may be null. A null read for any other field throws at !!, so reads must match
     * the write order exactly.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(stationName)
            writeString(address)
            writeString(city)
            writeString(state)
            writeString(country)
        }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ManualStation> = object : Parcelable.Creator<ManualStation> {
            override fun createFromParcel(source: Parcel): ManualStation = ManualStation(source)
            override fun newArray(size: Int): Array<ManualStation?> = arrayOfNulls(size)
        }
    }
}
