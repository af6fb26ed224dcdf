/*
 * Holds a map search viewport as four float coordinates (a current and a new latitude/longitude
 * pair), the viewport's pixel width and height, a dpi and a max value. All fields default to zero.
 * The object passes through an Android Parcel by position: four floats are written and then four
 * ints, and the Parcel constructor reads them back in exactly that order.
 */
package com.solbetor.mobile.station.ui.map.mapview

import android.os.Parcel
import android.os.Parcelable

data class MapSearchViewPort(
    var latitude: Float = 0f,
    var longitude: Float = 0f,
    var newLatitude: Float = 0f,
    var newLongitude: Float = 0f,
    var viewportWidth: Int = 0,
    var viewportHeight: Int = 0,
    var dpi: Int = 0,
    var max: Int = 0
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order field by field; swapping two writes without the
     * matching reads would silently mix up values, such as width and height.
     */
    constructor(parcel: Parcel) : this(
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(latitude)
        parcel.writeFloat(longitude)
        parcel.writeFloat(newLatitude)
        parcel.writeFloat(newLongitude)
        parcel.writeInt(viewportWidth)
        parcel.writeInt(viewportHeight)
        parcel.writeInt(dpi)
        parcel.writeInt(max)
    }

    /**
     * Zero flags that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field, which the Android
     * Parcelable mechanism looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<MapSearchViewPort> {
        override fun createFromParcel(parcel: Parcel): MapSearchViewPort {
            return MapSearchViewPort(parcel)
        }

        override fun newArray(size: Int): Array<MapSearchViewPort?> {
            return arrayOfNulls(size)
        }
    }

}
