/*
 * Holds the fuel product names read from the "FuelProducts" JSON field by Gson, and makes them
 * Parcelable so the list can be passed in Android bundles and intents.
 */
package com.solbetor.mobile.common.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FuelProducts(
        @SerializedName("FuelProducts")
        var fuelProducts: ArrayList<String>?) : Parcelable {
    /**
     * Reads back the one string list that writeToParcel writes, so the two must keep the same
     * fields in the same order.
     */
    constructor(parcel: Parcel) : this(parcel.createStringArrayList())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(fuelProducts)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FuelProducts> {
            override fun createFromParcel(parcel: Parcel): FuelProducts {
                return FuelProducts(parcel)
            }

            override fun newArray(size: Int): Array<FuelProducts?> {
                return arrayOfNulls(size)
            }
        }
    }
}
