/*
 * Holds a latitude/longitude pair that can be passed between Android components as a Parcelable,
 * serialized, printed, and handed to an optional reverse geocoder. Only the two coordinates go
 * into the parcel, written latitude first, and Creator reads them back in that same order, so the
 * two must change together.
 */
package com.selrator.appex.core.api.common

import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import java.io.Serializable

open class Location(val latitude: Double = 0.0, val longitude: Double = 0.0) : Parcelable, Serializable {

    open var reverseGeocoder: ReverseGeocoder? = null

    /**
     * Returns null without calling anything when no reverseGeocoder has been set.
     */
    fun reverseGeocode(listener: ReverseGeocoder.ReverseGeocodeListener) =
        reverseGeocoder?.reverseGeocode(latitude, longitude, listener)

    override fun toString(): String {
        return "{" +
                "latitude: " + latitude +
                ", longitude: " + longitude +
                '}'
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            // A Location rebuilt here has no reverseGeocoder, since it is never written to the
            // parcel.
            return Location(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Location> = Creator()
    }
}
