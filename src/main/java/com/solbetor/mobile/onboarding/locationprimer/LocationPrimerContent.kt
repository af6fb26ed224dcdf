package com.solbetor.mobile.onboarding.locationprimer

import com.solbetor.mobile.common.feature.CuebiqPayload
import com.solbetor.mobile.common.feature.LocationAccessFeaturePayload

/** What the location primer shows: its variant, the texts of each variant, the user's country and the close button. */
data class LocationPrimerContent(
    val type: ContentType,
    val cuebiqPayload: CuebiqPayload,
    val locationAccessPayload: LocationAccessFeaturePayload,
    val countryCode: String,
    val showCloseButton: Boolean
)
