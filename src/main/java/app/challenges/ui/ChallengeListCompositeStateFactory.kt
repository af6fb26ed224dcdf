package app.challenges.ui

import app.events.ModelStateFactory

/** The challenge list screen starts with empty common and children states. */
class ChallengeListCompositeStateFactory : ModelStateFactory<ChallengeListCompositeModelState> {
    override fun create() = ChallengeListCompositeModelState()
}
