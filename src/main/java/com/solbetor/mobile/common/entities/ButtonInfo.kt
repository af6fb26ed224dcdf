/*
 * Carries a merchant URL, publisher values, a visible rate with its type, and an offer id. It is
 * Parcelable, so writeToParcel and the Parcel constructor must handle the fields in the same fixed
 * order.
 */
package com.solbetor.mobile.common.entities

import android.os.Parcel
import android.os.Parcelable
import com.usebutton.sdk.impression.VisibleRateType

data class ButtonInfo(val merchantUrl: String,
                      val pubUser: String,
                      val pubRef: String,
                      val rateType: VisibleRateType,
                      val rate: Float,
                      val buttonOfferId: String) : Parcelable {

    /**
     * Reads the fields back in writeToParcel's order. A null string becomes empty, and the rate
     * type is looked up by its ordinal.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        VisibleRateType.values()[parcel.readInt()],
        parcel.readFloat(),
        parcel.readString() ?: ""
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(merchantUrl)
        writeString(pubUser)
        writeString(pubRef)
        // Stored as an ordinal, so reordering VisibleRateType entries changes how existing parcels
        // decode.
        writeInt(rateType.ordinal)
        writeFloat(rate)
        writeString(buttonOfferId)
    }

    companion object CREATOR : Parcelable.Creator<ButtonInfo> {
        override fun createFromParcel(parcel: Parcel): ButtonInfo = ButtonInfo(parcel)
        override fun newArray(size: Int): Array<ButtonInfo?> = arrayOfNulls(size)
    }
}
