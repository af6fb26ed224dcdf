/*
 * Gson payload carrying the event strings under the events key, empty by default.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class UrbanAirshipEventsPayLoad(
    @SerializedName("events")
    var eventsList: ArrayList<String> = arrayListOf()
)
