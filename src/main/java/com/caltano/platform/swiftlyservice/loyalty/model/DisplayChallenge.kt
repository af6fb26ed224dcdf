/*
 * Carries one challenge's display data (banner, status, dates, texts, image URLs, goal, progress,
 * flag) as a kotlinx.serialization data class.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Only bannerId and status are required; every other property defaults to null, so input missing
 * those keys still decodes.
 */
@Serializable
public data class DisplayChallenge(
    val bannerId: String,
    val status: ChallengeStatus,

    val challengeId: String? = null,
    val brandName: String? = null,
    val startDate: Instant? = null,
    val endDate: Instant? = null,

    val displayName: String? = null,
    val summary: String? = null,
    val description: String? = null,
    val termsAndConditions: String? = null,
    val imageThumbnailUrl: String? = null,
    val imageDetailsUrl: String? = null,

    val goal: Int? = null,

    /**
     * Text for the days remaining to activate the challenge.
     */
    val activationDaysRemainingText: String? = null,

    val progress: DisplayChallengeProgress? = null,
    val flag: ChallengeFlag? = null,
)
