/*
 * Reports a failed cart action by emitting DidCartActionFailed through the view model; the
 * failure's contents are not inspected.
 */
package app.productlist

import errors.Failure
import productlist.ProductListEffect.DidCartActionFailed

internal class CartQuantityChangeSuspend(
    private val viewModel: DefaultProductListViewModel,
) {
    public suspend operator fun invoke(failure: Failure) {
        viewModel.emitEffect(DidCartActionFailed)
    }
}
