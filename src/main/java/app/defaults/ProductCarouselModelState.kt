/*
 * Model state holding the requested UPCs, the loaded products and the framework's shared common
 * state.
 */
package app.defaults

import com.caltano.platform.framework.mvi.CommonState
import app.events.ModelState
import promotions.Product

data class ProductCarouselModelState(
    val productsUpcs: List<String> = emptyList(),
    val products : List<Product> = emptyList(),
    override val commonState: CommonState = CommonState()
) : ModelState<ProductCarouselModelState> {
    /**
     * Only the common state is replaced; UPCs and products are kept.
     */
    override fun withCommonState(commonState: CommonState): ProductCarouselModelState {
        return copy(commonState = commonState)
    }
}
