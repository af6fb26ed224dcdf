package com.solbetor.mobile.common.entities.responses.v3

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WsMemberSubscriptions
(
        /**
         * Should be true for price notifications checkbox to be checked.
         */
        @field:SerializedName("Price")
        var isPriceChecked: Boolean = false,

        /**
         * Should be true for member notifications checkbox to be checked.
         */
        @field:SerializedName("Member")
        var isMemberChecked: Boolean = false,

        /**
         * Should be true for promo notifications checkbox to be checked.
         */
        @field:SerializedName("Promo")
        var isPromoChecked: Boolean = false,

        /**
         * Should be true for garage notifications checkbox to be checked.
         */
        @field:SerializedName("Garage")
        var isGarageChecked: Boolean = false,

        /**
         * Should be true for marketing notifications checkbox to be checked.
         */
        @field:SerializedName("Marketing")
        var isMarketingChecked: Boolean = false
) : Parcelable {

    // Reads the five flags in the same order writeToParcel writes them (Price, Member, Promo,
    // Garage, Marketing). Reordering either side swaps checkbox states. Any value other than 1
    // reads as false.
    constructor(source: Parcel) : this(
            1 == source.readInt(),
            1 == source.readInt(),
            1 == source.readInt(),
            1 == source.readInt(),
            1 == source.readInt()
    )

    override fun describeContents() = 0

    // Each flag is written as an int, 1 for true and 0 for false, to match the reading
    // constructor.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt((if (isPriceChecked) 1 else 0))
        dest.writeInt((if (isMemberChecked) 1 else 0))
        dest.writeInt((if (isPromoChecked) 1 else 0))
        dest.writeInt((if (isGarageChecked) 1 else 0))
        dest.writeInt((if (isMarketingChecked) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WsMemberSubscriptions> = object : Parcelable.Creator<WsMemberSubscriptions> {
            override fun createFromParcel(source: Parcel): WsMemberSubscriptions = WsMemberSubscriptions(source)
            override fun newArray(size: Int): Array<WsMemberSubscriptions?> = arrayOfNulls(size)
        }
    }
}
