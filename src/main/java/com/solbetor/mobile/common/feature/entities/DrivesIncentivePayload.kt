package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class DrivesIncentivePayload(
        @SerializedName("gasback_incentive") var gasBackIncentive: String,
        @SerializedName("deal_alert_discount") var dealAlertDiscount: String
)
