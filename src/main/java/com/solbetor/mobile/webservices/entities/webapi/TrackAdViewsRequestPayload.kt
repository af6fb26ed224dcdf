/*
 * Request body carrying a list of ad views, serialized by Gson under the AdViews key and extending
 * the shared BaseRequestObject type.
 */
package com.solbetor.mobile.webservices.entities.webapi

import com.solbetor.mobile.common.entities.requests.BaseRequestObject
import com.solbetor.mobile.common.entities.requests.v2.AdTrackingRequest
import com.google.gson.annotations.SerializedName

data class TrackAdViewsRequestPayload(
    @SerializedName("AdViews") val adViews: List<AdTrackingRequest>
) : BaseRequestObject()
