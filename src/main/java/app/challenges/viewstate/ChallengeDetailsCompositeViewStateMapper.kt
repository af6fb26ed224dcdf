package app.challenges.viewstate

import app.events.ModelStateFactory

/** The challenge details screen's first model state: nothing of its own, no children's view state yet. */
class ChallengeDetailsCompositeViewStateMapper : ModelStateFactory<ChallengeDetailsCompositeModelState> {
    override fun create() = ChallengeDetailsCompositeModelState()
}
