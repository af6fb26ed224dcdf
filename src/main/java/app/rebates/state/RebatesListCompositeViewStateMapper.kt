package app.rebates.state

import app.events.ModelStateFactory

/** The rebates composites' first model state: nothing of their own, no children's view state yet. */
class RebatesListCompositeViewStateMapper : ModelStateFactory<RebatesListCompositeModelState> {
    override fun create() = RebatesListCompositeModelState()
}
