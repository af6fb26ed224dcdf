/*
 * Holds a person's name, birth date, license number and territory, and street address in mutable
 * nullable fields, and makes them Parcelable so they can be passed between Android components.
 * writeToParcel writes the fields in a fixed order. CREATOR.createFromParcel calls the Parcel
 * constructor, which reads them back in that same order. The birth date travels as epoch
 * milliseconds, with 0 meaning null.
 */
package com.solbetor.mobile.common.entities.wallet

import android.os.Parcel
import android.os.Parcelable
import com.solbetor.mobile.common.entities.Territory
import java.util.Date

data class AboutYouInfo(
    var firstName: String? = null,
    var lastName: String? = null,
    var dob: Date? = null,
    var licenseNumber: String? = null,
    var licenseState: Territory? = null,
    var address: String? = null,
    var city: String? = null,
    var zip: String? = null
) : Parcelable {

    /**
     * Returns true only when both names have a non-whitespace character; an empty or blank name
     * such as "  " counts as missing.
     */
    fun hasName(): Boolean =
        firstName != null && lastName != null
                && !firstName.isNullOrBlank()
                && !lastName.isNullOrBlank()

    /**
     * Fields must be read in exactly the order writeToParcel writes them. A null dob was written
     * as 0, so 0 is read back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readLong().let { if (it == 0L) null else Date(it) },
        parcel.readString(),
        parcel.readParcelable(Territory::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeLong(dob?.time ?: 0)
        parcel.writeString(licenseNumber)
        // The territory may be null; writeParcelable records its class so that readParcelable can
        // rebuild it with Territory's class loader.
        parcel.writeParcelable(licenseState, flags)
        parcel.writeString(address)
        parcel.writeString(city)
        parcel.writeString(zip)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android unparcels through a static CREATOR field; naming the companion CREATOR exposes it
     * under that name.
     */
    companion object CREATOR : Parcelable.Creator<AboutYouInfo> {
        override fun createFromParcel(parcel: Parcel): AboutYouInfo {
            return AboutYouInfo(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, which the caller then
         * fills.
         */
        override fun newArray(size: Int): Array<AboutYouInfo?> {
            return arrayOfNulls(size)
        }
    }
}
