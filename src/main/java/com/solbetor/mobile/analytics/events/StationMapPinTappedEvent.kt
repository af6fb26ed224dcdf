/*
 * Records a tap on a station's map pin as a detailed analytics event. It carries the station's
 * identity, whether it is primary, its type, the search type and the fuel discount offer shown.
 * All eight values are turned into string details only when the details map is built.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationMapPinTappedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int,
    val isPrimary: Boolean,
    val stationType: String,
    val fuelDiscountOfferType: String,
    val searchType: String,
    val fuelDiscountOfferStyle: String,
    val pPG: String,
    val discount: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Station_Map_Pin_Tapped"
    }

    /**
     * Eight keys are written. Only stationID and isPrimary are converted, for example 55 and true
     * become "55" and "true". The six String fields, including pPG and discount, pass through as
     * given, so their number formatting is decided by the caller.
     */
    override fun getDetailsMap(): Map<String, String> {
        val detailsMap = EventDetailsMap<String, String>()
        detailsMap["Station_ID"] = stationID.toString()
        detailsMap["Is_Primary"] = isPrimary.toString()
        detailsMap["Station_Type"] = stationType
        detailsMap["Fuel_Discount_Offer_Type"] = fuelDiscountOfferType
        detailsMap["Search_Type"] = searchType
        detailsMap["Fuel_Discount_Offer_Style"] = fuelDiscountOfferStyle
        detailsMap["PPG"] = pPG
        detailsMap["Discount"] = discount

        return detailsMap
    }
}
