package product.core

import app.events.Arguments2
import app.events.ViewModel

/**
 * The product card of the product details screen as its host sees it (written from its host
 * `ProductDetailsViewModel` and its implementer `ixmetor.DefaultIxmeTorViewModel`; the loyalty graph's
 * `IxmeTorContract`): its view state and effects, and the actions the host sends it.
 */
interface IxmeTorViewModel : ViewModel<Arguments2, IxmeTorAction, IxmeTorViewState, IxmeTorEffect> {
    fun sendIntent(intent: IxmeTorAction)
}
