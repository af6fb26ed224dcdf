package com.solbetor.mobile.common.feature

import com.google.gson.annotations.SerializedName
import com.solbetor.mobile.common.entities.GasBackGrant

/** The onboarding-flow-selection payload: the intro's texts ("{{amount}}" in the title takes the grant). */
data class OnboardingFlowPayload(
    val title: String?,
    val subtitle: String?,
    @SerializedName("gasback_grant") val gasbackGrant: GasBackGrant?,
)
