/*
 * Holds a product's display price with its optional promotion and pricing template.
 */
package promotions

import com.caltano.platform.feature.core.products.model.PricingTemplate

data class PricingData(
    val price: String,
    val promotion: PromotionDetails?,
    val template: PricingTemplate,
)
