/*
 * Gson-mapped payment availability for a point of interest; only isPayAvailable is required, and
 * the other fields default to null.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.SerializedName

data class PayStatus(

    @SerializedName("poi_id")
    var poiId: Int? = null,
    @SerializedName("is_pay_available")
    var isPayAvailable: Boolean,
    @SerializedName("mobile_enabled")
    var mobileEnabled: Boolean? = null

    )
