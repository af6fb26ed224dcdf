/*
 * Holds one routing result (times, distances and a polyline string) that Gson fills from JSON and
 * that passes between Android components as a Parcelable. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them.
 */
package com.solbetor.mobile.common.entities.responses.v2

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Routing(
    @field:SerializedName("Time") var time: Int,
    @field:SerializedName("Distance") var distance: Int,
    @field:SerializedName("IncrementalTime") var incrementalTime: Int,
    @field:SerializedName("IncrementalDistance") var incrementalDistance: Int,
    @field:SerializedName("Polyline") var stationPolyline: String
) : Parcelable {
    /**
     * Restores an instance from a Parcel. Each read must line up with the write order below, or
     * values shift into the wrong fields.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(time)
        writeInt(distance)
        writeInt(incrementalTime)
        writeInt(incrementalDistance)
        writeString(stationPolyline)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Routing> = object : Parcelable.Creator<Routing> {
            override fun createFromParcel(source: Parcel): Routing = Routing(source)
            override fun newArray(size: Int): Array<Routing?> = arrayOfNulls(size)
        }
    }
}
