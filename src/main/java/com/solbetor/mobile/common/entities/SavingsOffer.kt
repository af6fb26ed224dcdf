/*
 * Holds one savings offer and lets it travel between Android components as a Parcelable.
 * writeToParcel writes every property in declaration order, and the Parcel constructor reads them
 * back in that same order. The CREATOR companion rebuilds an offer by calling that constructor, so
 * the write list and the read list must always change together.
 */
package com.solbetor.mobile.common.entities

import android.os.Parcel
import android.os.Parcelable

data class SavingsOffer(val id: String,
                        val logoUrl: String,
                        val title: String,
                        val amount: String,
                        val detailsUrl: String = "",
                        val latitude: Double = 500.0,
                        val longitude: Double = 500.0,
                        val finePrint: String = "",
                        val offerImageUrl: String = "",
                        val requiresActivation: Boolean = false,
                        val isActivated: Boolean = false,
                        val campaignLink: String = "",
                        val address: String = "",
                        val distance: String = "",
                        val offerType: SavingsOfferType = SavingsOfferType.DEFAULT,
                        val buttonInfo: ButtonInfo? = null) : Parcelable {

    /**
     * Rebuilds an offer from a parcel. A null string read back becomes an empty string, and a
     * nonzero byte becomes true. The stored int indexes SavingsOfferType.values(), so an ordinal
     * outside that range throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            SavingsOfferType.values()[parcel.readInt()],
            parcel.readParcelable(ButtonInfo::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(logoUrl)
        parcel.writeString(title)
        parcel.writeString(amount)
        parcel.writeString(detailsUrl)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(finePrint)
        parcel.writeString(offerImageUrl)
        parcel.writeByte(if (requiresActivation) 1 else 0)
        parcel.writeByte(if (isActivated) 1 else 0)
        parcel.writeString(campaignLink)
        parcel.writeString(address)
        parcel.writeString(distance)
        // The enum is stored by ordinal, so reordering SavingsOfferType changes what existing
        // parcels decode to.
        parcel.writeInt(offerType.ordinal)
        // A null buttonInfo is written here and comes back as null from readParcelable in the
        // constructor.
        parcel.writeParcelable(buttonInfo, flags)
    }

    /**
     * Returns zero because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR so Kotlin exposes it as the static CREATOR field that Parcelable lookup
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<SavingsOffer> {
        override fun createFromParcel(parcel: Parcel): SavingsOffer {
            return SavingsOffer(parcel)
        }

        override fun newArray(size: Int): Array<SavingsOffer?> {
            return arrayOfNulls(size)
        }
    }

}
