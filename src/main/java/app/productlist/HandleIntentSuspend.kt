/*
 * Handles a failure by emitting the DidCartActionFailed effect through the view model, ignoring
 * the failure's details.
 */
package app.productlist

import errors.Failure
import productlist.ProductListEffect.DidCartActionFailed

internal class HandleIntentSuspend(
    private val viewModel: DefaultProductListViewModel,
) {
    public suspend operator fun invoke(failure: Failure) {
        viewModel.emitEffect(DidCartActionFailed)
    }
}
