package deal.detail

import app.events.ModelStateFactory

/** The deal details screen's first state: no deal yet. */
object DealDetailsViewStateMapper : ModelStateFactory<DealDetailModelState> {
    override fun create() = DealDetailModelState()
}
