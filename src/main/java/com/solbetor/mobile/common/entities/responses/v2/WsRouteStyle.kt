/*
 * Holds a route's summary, detail and color strings, which Gson fills from JSON. It passes between
 * Android components as a Parcelable whose write and read order must match.
 */
package com.solbetor.mobile.common.entities.responses.v2

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class WsRouteStyle(@field:SerializedName("summary") var summary: String,
                   @field:SerializedName("detail") var detail: String,
                   @field:SerializedName("color") var color: String) : Parcelable {
    /**
     * Reads the three strings in the order writeToParcel writes them: summary, then detail, then
     * color.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(summary)
        parcel.writeString(detail)
        parcel.writeString(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's unparcelling requires.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<WsRouteStyle> {
            override fun createFromParcel(parcel: Parcel): WsRouteStyle {
                return WsRouteStyle(parcel)
            }

            override fun newArray(size: Int): Array<WsRouteStyle?> {
                return arrayOfNulls(size)
            }
        }
    }
}
