/*
 * Wraps one Saveable together with a notifications flag, parsed by Gson and passable through a
 * Parcel. The flag is written as the int 1 for true and 0 for false, followed by the nested
 * Saveable, which is written and read through its own CREATOR.
 */
package com.solbetor.mobile.ads.saveables.webservices.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SaveablePayload(
        @SerializedName("notifications_enabled")
        val notificationsEnabled: Boolean,
        @SerializedName("saveable")
        val saveable: Saveable)

    : Parcelable {

    /**
     * Any int other than 1 reads back as false, and the non-null assertion throws if the nested
     * Saveable comes back null.
     */
    constructor(source: Parcel) : this(
            1 == source.readInt(),
            source.readParcelable<Saveable>(Saveable::class.java.classLoader)!!)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt((if (notificationsEnabled) 1 else 0))
        dest.writeParcelable(saveable, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SaveablePayload> = object : Parcelable.Creator<SaveablePayload> {
            override fun createFromParcel(source: Parcel): SaveablePayload = SaveablePayload(source)
            override fun newArray(size: Int): Array<SaveablePayload?> = arrayOfNulls(size)
        }
    }
}
