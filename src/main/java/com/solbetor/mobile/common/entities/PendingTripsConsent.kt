/*
 * Pairs a trips consent with its opt-in time, which defaults to the moment of construction.
 */
package com.solbetor.mobile.common.entities

import org.threeten.bp.OffsetDateTime

data class PendingTripsConsent(
        var tripsConsent: TripsConsent,
        var tripsOptinDate: OffsetDateTime = OffsetDateTime.now()
)
