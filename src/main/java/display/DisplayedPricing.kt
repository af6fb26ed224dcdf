/*
 * Holds a price for the UI as either an error or price data, plus the template that lays it out.
 */
package display

import com.caltano.platform.feature.products.presentation.model.DisplayedPricingError
import com.caltano.platform.feature.products.presentation.model.DisplayedPricingTemplate

data class DisplayedPricing (val error: DisplayedPricingError?,val data: DisplayedPricingData?,val template: DisplayedPricingTemplate) {
}
