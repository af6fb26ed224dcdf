/*
 * Holds one stitched ad read from JSON by Gson, checks whether its content has the parts needed to
 * show it, and keeps a per-instance record of the station ids it has been seen on. Callers mark a
 * station with seenOnStation, test it with hasBeenSeenOnStation and reset it with clearSeenList.
 */
package com.solbetor.mobile.common.entities.stitchedads

import com.solbetor.mobile.common.entities.responses.v3.WsAnalyticsEvent
import com.solbetor.mobile.common.utils.StringUtils
import com.google.gson.annotations.SerializedName

data class StitchedAd(
    @SerializedName("Id")
    val id: Int = 0,
    @SerializedName("Stations")
    val stations: List<StitchedAdStation>? = null,
    @SerializedName("ImpressionPixelUrls")
    val impressionPixelUrls: List<String>? = null,
    @SerializedName("Priority")
    val priority: Float = 0F,
    @SerializedName("Content")
    val content: StitchedAdContent? = null,
    @SerializedName("ViewedAnalyticsEvent")
    val viewedAnalyticsEvent: WsAnalyticsEvent? = null,
    @SerializedName("ClickAnalyticsEvent")
    val clickedAnalyticsEvent: WsAnalyticsEvent? = null,
    @SerializedName("InternalName")
    val internalName: String? = null
) {
    /**
     * Kept outside the constructor, so it is not part of equals, hashCode or copy.
     */
    private val seenList = ArrayList<Int>()

    fun clearSeenList() = seenList.clear()

    fun hasBeenSeenOnStation(id: Int) = seenList.contains(id)

    fun isDescriptionValid() = content != null && content.description != null && !StringUtils.isNullOrLongEmpty(content.description.htmlText)

    fun isImageUrlValid() = content != null && content.imageUrl != null

    fun isTitleValid() = content != null && content.title != null && !StringUtils.isNullOrLongEmpty(content.title.htmlText)

    fun isValid() = content != null && content.layout != "Unknown"

    fun seenOnStation(id: Int) {
        // The check skips duplicates, so each station id is stored once.
        if (!seenList.contains(id)) {
            seenList.add(id)
        }
    }
}
