/*
 * Bundles a challenge's display text and images with its domain progress, status and flag, plus a
 * UI progress state, in one serializable value.
 */
package com.caltano.platform.ui.loyalty.challenges.model

import com.caltano.platform.domain.loyalty.models.challenges.ChallengeFlag
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeProgress
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

@Serializable
data class StatefulChallenge(
    val imageThumbnailUrl: String,
    val challengeId: String,
    val imageDetailsUrl: String,
    val displayName: String,
    val brandName: String,
    val endDate: LocalDateTime,
    val endDateDisplay: String,
    val progress: ChallengeProgress,
    val status: ChallengeStatus,
    val subtitle: String,
    val termsAndConditions: String,
    val activationDaysRemainingText: String?,
    val uiProgressState: ChallengeProgressStatus,
    val flag: ChallengeFlag
)
