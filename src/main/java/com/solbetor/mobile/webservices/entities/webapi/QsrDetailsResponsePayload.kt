/*
 * Reads the NativeAd object of a details response into a WsQuickServiceRestaurant, which stays
 * null when the key is absent.
 */
package com.solbetor.mobile.webservices.entities.webapi

import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant
import com.google.gson.annotations.SerializedName

data class QsrDetailsResponsePayload @JvmOverloads constructor(
        @SerializedName("NativeAd")
        val nativeAd: WsQuickServiceRestaurant? = null
)
