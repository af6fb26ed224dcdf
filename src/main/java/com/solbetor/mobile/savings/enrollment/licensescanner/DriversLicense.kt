/*
 * Holds five text fields from a license and writes them to a Parcel so it can pass between Android
 * components; writing and reading use the same field order.
 */
package com.solbetor.mobile.savings.enrollment.licensescanner

import android.os.Parcel
import android.os.Parcelable

data class DriversLicense(
    val firstName: String,
    val lastName: String,
    val licenseNumber: String,
    val state: String,
    val dob: String
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Must keep the order createFromParcel reads: first name, last name, number, state, dob.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(firstName)
            writeString(lastName)
            writeString(licenseNumber)
            writeString(state)
            writeString(dob)
        }
    }

    companion object CREATOR : Parcelable.Creator<DriversLicense> {
        /**
         * Each read is forced non-null, so a parcel with a null string throws instead of building
         * a partial record.
         */
        override fun createFromParcel(source: Parcel): DriversLicense = with(source) {
            DriversLicense(
                firstName = readString()!!,
                lastName = readString()!!,
                licenseNumber = readString()!!,
                state = readString()!!,
                dob = readString()!!
            )
        }

        override fun newArray(size: Int): Array<DriversLicense?> = arrayOfNulls(size)
    }
}
