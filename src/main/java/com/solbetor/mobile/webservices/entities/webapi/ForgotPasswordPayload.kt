package com.solbetor.mobile.webservices.entities.webapi

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Parsed response payload for password reset email send request.
 * @param emailHasBeenSent True if the reset email was sent, false otherwise.
 */
data class ForgotPasswordPayload(
        @SerializedName("EmailHasBeenSent")
        val emailHasBeenSent: Boolean
) : Parcelable {
    /**
     * Reads the flag back as an int. 1 means true and any other value means false.
     */
    constructor(source: Parcel) : this(
            1 == source.readInt()
    )

    override fun describeContents() = 0

    /**
     * Must write exactly what the Parcel constructor reads, in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt((if (emailHasBeenSent) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ForgotPasswordPayload> = object : Parcelable.Creator<ForgotPasswordPayload> {
            override fun createFromParcel(source: Parcel): ForgotPasswordPayload = ForgotPasswordPayload(source)
            override fun newArray(size: Int): Array<ForgotPasswordPayload?> = arrayOfNulls(size)
        }
    }

}
