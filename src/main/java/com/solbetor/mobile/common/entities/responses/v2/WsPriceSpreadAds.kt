/*
 * Carries one price-spread ad campaign, which Gson fills from snake-case JSON keys, and lets it
 * cross Android components as a Parcelable. writeToParcel and the Parcel constructor walk the
 * twelve fields in the same fixed order. Adding, removing or reordering a field therefore means
 * changing both together. The extension in WsPriceSpreadAdsKt then turns an instance into a
 * SponsoredAdModel.
 */
package com.solbetor.mobile.common.entities.responses.v2

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class WsPriceSpreadAds(@field:SerializedName("call_to_action") var callToAction: String?,
                            @field:SerializedName("campaign_id") var campaignId: Int,
                            @field:SerializedName("caption") var sponsoredAdCaption: String?,
                            @field:SerializedName("click_tracking_url") var sponsoredAdclickTrackingUrl: String?,
                            @field:SerializedName("description") var description: String?,
                            @field:SerializedName("details_image_url") var modalImageUrl: String?,
                            @field:SerializedName("details_impression_tracking_urls") var modalImpressionTrackingUrls: ArrayList<String>?,
                            @field:SerializedName("impression_tracking_urls") var sponsoredAdImpressionTrackingUrl: ArrayList<String>?,
                            @field:SerializedName("image_url") var sponsoredAdImageUrl: String?,
                            @field:SerializedName("internal_name") var internalName: String?,
                            @field:SerializedName("target_url") var modalCTAUrl: String?,
                            @field:SerializedName("title") var modalTitle: String?) :
                            Parcelable {
    /**
     * Reads the fields back in the order writeToParcel writes them. String lists come back through
     * createStringArrayList, which pairs with writeStringList and yields null when a null list was
     * written.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.createStringArrayList(),
        source.createStringArrayList(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    ) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(callToAction)
        writeInt(campaignId)
        writeString(sponsoredAdCaption)
        writeString(sponsoredAdclickTrackingUrl)
        writeString(description)
        writeString(modalImageUrl)
        // Either tracking URL list may be null. writeStringList records that, so the null survives
        // the round trip instead of becoming an empty list.
        writeStringList(modalImpressionTrackingUrls)
        writeStringList(sponsoredAdImpressionTrackingUrl)
        writeString(sponsoredAdImageUrl)
        writeString(internalName)
        writeString(modalCTAUrl)
        writeString(modalTitle)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * it up when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WsPriceSpreadAds> = object : Parcelable.Creator<WsPriceSpreadAds> {
            override fun createFromParcel(source: Parcel): WsPriceSpreadAds = WsPriceSpreadAds(source)
            override fun newArray(size: Int): Array<WsPriceSpreadAds?> = arrayOfNulls(size)
        }
    }
}
