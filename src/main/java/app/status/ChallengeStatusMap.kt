/*
 * Maps the domain challenge status onto the status the loyalty challenges UI displays.
 */
package app.status

import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus
import com.caltano.platform.ui.loyalty.challenges.model.ChallengeProgressStatus

/**
 * Each listed status has a direct UI match; any other value becomes Unknown rather than failing.
 */
internal fun ChallengeStatus.toChallengeProgressStatus(): ChallengeProgressStatus = when (this) {
    ChallengeStatus.Activated -> ChallengeProgressStatus.Active
    ChallengeStatus.Completed -> ChallengeProgressStatus.Complete
    ChallengeStatus.Expired -> ChallengeProgressStatus.Expired
    ChallengeStatus.Available -> ChallengeProgressStatus.Available
    ChallengeStatus.Disabled -> ChallengeProgressStatus.Disabled
    else -> ChallengeProgressStatus.Unknown
}
