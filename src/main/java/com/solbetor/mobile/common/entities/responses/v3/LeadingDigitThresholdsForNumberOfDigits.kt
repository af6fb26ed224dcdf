/*
 * Holds a country code paired with an integer value, read by Gson from the "CountryCode" and
 * "Value" JSON keys and made Parcelable for passing between Android components. The parcel
 * constructor must read the fields in the order writeToParcel writes them: the string first, then
 * the int.
 */
package com.solbetor.mobile.common.entities.responses.v3

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LeadingDigitThresholdsForNumberOfDigits(
    @SerializedName("CountryCode")
    var countryCode: String,

    @SerializedName("Value")
    var value: Int) : Parcelable {

    /**
     * If readString() returns null, Kotlin's toString() turns it into the text "null", so
     * countryCode stays non-null instead of throwing.
     */
    constructor(source: Parcel) : this(
            source.readString().toString(),
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(countryCode)
            writeInt(value)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeadingDigitThresholdsForNumberOfDigits> = object : Parcelable.Creator<LeadingDigitThresholdsForNumberOfDigits> {
            override fun createFromParcel(source: Parcel): LeadingDigitThresholdsForNumberOfDigits = LeadingDigitThresholdsForNumberOfDigits(source)
            override fun newArray(size: Int): Array<LeadingDigitThresholdsForNumberOfDigits?> = arrayOfNulls(size)
        }
    }
}
