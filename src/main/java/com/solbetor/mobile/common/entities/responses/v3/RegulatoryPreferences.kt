/*
 * Carries a single opt-out-from-sale flag, read by Gson from the "OptOutFromSale" key and made
 * Parcelable so it can pass between Android components. The parcel has no boolean slot here, so
 * the flag travels as an int.
 */
package com.solbetor.mobile.common.entities.responses.v3

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RegulatoryPreferences(
        @SerializedName("OptOutFromSale")
        var optedOutOfSale: Boolean) : Parcelable {
    /**
     * Only 1 reads back as true and any other int reads as false; writeToParcel only ever writes 1
     * or 0.
     */
    constructor(source: Parcel) : this(
            1 == source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt((if (optedOutOfSale) 1 else 0))
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegulatoryPreferences> = object : Parcelable.Creator<RegulatoryPreferences> {
            override fun createFromParcel(source: Parcel): RegulatoryPreferences = RegulatoryPreferences(source)
            override fun newArray(size: Int): Array<RegulatoryPreferences?> = arrayOfNulls(size)
        }
    }
}
