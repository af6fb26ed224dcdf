/*
 * A response block, read by Gson, that pairs a notification badge with a Drives tab. It is
 * Parcelable, so it can be written to a Parcel and rebuilt from one. The parcel constructor reads
 * back both fields in the order writeToParcel writes them.
 */
package com.solbetor.mobile.common.entities.responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ProfileNotificationTab(
    @SerializedName("Badge") val badge: BottomBarNotificationBadge,
    @SerializedName("Drives") val drives: BottomBarNotificationTab
) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes; the !! throws if either value was null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(BottomBarNotificationBadge::class.java.classLoader)!!,
        parcel.readParcelable(BottomBarNotificationTab::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(badge, flags)
        parcel.writeParcelable(drives, flags)
    }

    /**
     * Zero marks no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfileNotificationTab> {
        override fun createFromParcel(parcel: Parcel): ProfileNotificationTab {
            return ProfileNotificationTab(parcel)
        }

        /**
         * Makes an array of nulls of the given size, as the Parcelable contract requires.
         */
        override fun newArray(size: Int): Array<ProfileNotificationTab?> {
            return arrayOfNulls(size)
        }
    }
}
