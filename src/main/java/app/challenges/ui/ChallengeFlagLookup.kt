/*
 * Finds the flag of the first challenge with the given id, or null when the list is null or has no
 * match.
 */
package app.challenges.ui

import com.caltano.platform.domain.loyalty.models.challenges.ChallengeFlag
import com.caltano.platform.ui.loyalty.challenges.model.StatefulChallenge

private fun findFlagOfChallenge(
    challenges: List<StatefulChallenge>?,
    challengeId: String,
): ChallengeFlag? = challenges?.find { it.challengeId == challengeId }?.flag
