/*
 * Holds one loyalty challenge as an immutable value: its end as a date-time and as ready-made
 * text, its images, names, terms, status, progress and flag.
 */
package app.loyalty.challenge

import com.caltano.platform.domain.loyalty.models.challenges.ChallengeFlag
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeProgress
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus
import kotlinx.datetime.LocalDateTime

/**
 * As a data class, two challenges are equal only when every field matches;
 * activationDaysRemainingText is the only field that may be null.
 */
data class Challenge(
    val challengeId: String,
    val endDate: LocalDateTime,
    val endDateDisplay: String,
    val imageThumbnailUrl: String,
    val imageDetailsUrl: String,
    val displayName: String,
    val brandName: String,
    val subtitle: String,
    val status: ChallengeStatus,
    val progress: ChallengeProgress,
    val termsAndConditions: String,
    val activationDaysRemainingText: String?,
    val flag: ChallengeFlag,
)
