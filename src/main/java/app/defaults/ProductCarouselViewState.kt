/*
 * Screen state: displayed products, a store-selection flag and common view state. The shown view
 * model never sets the flag, so it stays false.
 */
package app.defaults

import com.caltano.platform.framework.mvi.CommonViewState
import display.DisplayedProduct
import app.events.CommonViewStateHolder

data class ProductCarouselViewState(
    val products: List<DisplayedProduct> = emptyList(),
    val isStoreSelected: Boolean = false,
    override val commonViewState: CommonViewState = CommonViewState(),
) : CommonViewStateHolder<ProductCarouselViewState>
