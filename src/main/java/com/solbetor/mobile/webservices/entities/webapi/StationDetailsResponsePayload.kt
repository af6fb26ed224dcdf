/*
 * Gathers what a station details response returns: the station, its inline and enterprise ad
 * lists, review settings, instant-win contests and ratings, each bound to the JSON key in its
 * SerializedName annotation.
 */
package com.solbetor.mobile.webservices.entities.webapi

import com.solbetor.mobile.common.entities.responses.v2.WsListStationAd
import com.solbetor.mobile.common.entities.responses.v2.WsReviewSettings
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest
import com.solbetor.mobile.common.entities.responses.v3.WsPromotion
import com.solbetor.mobile.common.entities.responses.v3.WsStationRating
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Kotlin adds a no-argument constructor that Gson uses, and a
 * key missing from the response leaves its property null; listAds is read from the InlineAds key.
 */
data class StationDetailsResponsePayload(
        @SerializedName("Station")
        val station: WsStation? = null,
        @SerializedName("InlineAds")
        val listAds: List<WsListStationAd>? = null,
        @SerializedName("EnterpriseAds")
        val enterpriseAds: List<WsPromotion>? = null,
        @SerializedName("ReviewSettings")
        val reviewSettings: WsReviewSettings? = null,
        @SerializedName("InstantWinContests")
        val instantWinContests: List<WsInstantWinContest>? = null,
        @SerializedName("StationRatings")
        val stationRatings: WsStationRating? = null)
