/*
 * Holds one saveable ad item that Gson fills from the JSON keys named in the SerializedName
 * annotations, and lets it travel through an Android Parcel. The Parcel constructor reads an int
 * and then six strings in exactly the order writeToParcel writes them, so the two must always be
 * changed together.
 */
package com.solbetor.mobile.ads.saveables.webservices.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Saveable(
        @SerializedName("saveable_id")
        val id: Int,
        @SerializedName("title")
        val title: String?,
        @SerializedName("image_url")
        val imageUrl: String?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("webview_url")
        val webViewUrl: String?,
        @SerializedName("tracking_url")
        val trackingPixelUrl: String?,
        @SerializedName("priority")
        val priority: String?)

    : Parcelable {

    /**
     * Field order must match writeToParcel: id first, then title, imageUrl, description,
     * webViewUrl, trackingPixelUrl and priority; a string written as null reads back as null,
     * which the nullable fields allow.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(title)
            writeString(imageUrl)
            writeString(description)
            writeString(webViewUrl)
            writeString(trackingPixelUrl)
            writeString(priority)
        }
    }

    /**
     * Android looks up CREATOR as a static field to rebuild instances, and JvmField exposes it as
     * a plain Java static rather than through a companion getter.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Saveable> = object : Parcelable.Creator<Saveable> {
            override fun createFromParcel(source: Parcel): Saveable = Saveable(source)
            override fun newArray(size: Int): Array<Saveable?> = arrayOfNulls(size)
        }
    }
}
