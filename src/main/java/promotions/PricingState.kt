/*
 * A product's pricing is either loaded PricingData or a PricingError, so callers must handle both.
 */
package promotions

import com.caltano.platform.feature.core.products.model.PricingError

sealed class PricingState {
    data class Data(val data: PricingData) : PricingState()
    data class Error(val error: PricingError) : PricingState()
}
