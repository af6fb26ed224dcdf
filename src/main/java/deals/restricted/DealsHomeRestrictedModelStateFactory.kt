package deals.restricted

import app.events.ModelStateFactory

/** The restricted deals home's first state: no toast. */
object DealsHomeRestrictedModelStateFactory : ModelStateFactory<DealsHomeRestrictedModelState> {
    override fun create() = DealsHomeRestrictedModelState()
}
