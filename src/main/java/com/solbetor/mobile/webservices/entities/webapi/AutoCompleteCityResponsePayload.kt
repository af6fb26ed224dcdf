/*
 * Wraps the WsCityStateCountry entries an autocomplete response returns under CityStateCollection;
 * the list is null when that key is absent.
 */
package com.solbetor.mobile.webservices.entities.webapi

import com.solbetor.mobile.common.entities.responses.v3.WsCityStateCountry
import com.google.gson.annotations.SerializedName

data class AutoCompleteCityResponsePayload @JvmOverloads constructor(
        @SerializedName("CityStateCollection")
        val cityStateCollection: ArrayList<WsCityStateCountry>? = null)
