/*
 * A station entered by hand and passed between Android components as a Parcelable. Only address
 * may be null; the other four strings must be present. The companion CREATOR rebuilds instances
 * through the parcel constructor.
 */
package com.solbetor.mobile.common.entities.garage

import android.os.Parcel
import android.os.Parcelable

data class ManualStation(
        var stationName: String,
        var address: String?,
        var city: String,
        var state: String,
        var country: String)
    : Parcelable {

    /**
     * Reads in exactly the order writeToParcel writes. The !! assertions throw if a non-null field
     * was written as null or the parcel runs short.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!)

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(stationName)
        writeString(address)
        writeString(city)
        writeString(state)
        writeString(country)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ManualStation) return false

        if (stationName != other.stationName) return false
        if (address != other.address) return false
        if (city != other.city) return false
        if (state != other.state) return false
        if (country != other.country) return false

        return true
    }

    /**
     * A null address adds 0 to the hash; the other fields are non-null strings.
     */
    override fun hashCode(): Int {
        var result = stationName.hashCode()
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + city.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + country.hashCode()
        return result
    }

    override fun toString(): String {
        return "ManualStation(stationName=$stationName, address=$address, city=$city, state=$state, country=$country)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ManualStation> = object : Parcelable.Creator<ManualStation> {
            override fun createFromParcel(source: Parcel): ManualStation = ManualStation(source)
            override fun newArray(size: Int): Array<ManualStation?> = arrayOfNulls(size)
        }
    }
}
