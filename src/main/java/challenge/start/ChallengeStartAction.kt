/*
 * Sealed ExternalEvent family: StartDetails carries a challenge id, while StartList is a data-free
 * singleton.
 */
package challenge.start

import app.events.ExternalEvent

sealed class ChallengeStartAction : ExternalEvent {
    data class StartDetails(
        val challengeId: String
    ) : ChallengeStartAction()
    data object StartList : ChallengeStartAction()
}
