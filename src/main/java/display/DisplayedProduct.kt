/*
 * Turns a promotions-layer Product into the DisplayedProduct that the UI consumes. The companion's
 * fromProduct copies the plain fields across and wraps the primary image as a one-item remote
 * image list. It also translates the product's pricing state into a DisplayedPricing that carries
 * either price data or an error, each paired with a display template.
 */
package display

import com.caltano.platform.feature.core.products.model.EligiblePrograms
import com.caltano.platform.feature.core.products.model.PricingError
import com.caltano.platform.feature.core.products.model.PricingTemplate
import com.caltano.platform.feature.products.presentation.model.DisplayedPricingError
import com.caltano.platform.feature.products.presentation.model.DisplayedPricingTemplate
import com.caltano.platform.objects.KmpList
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import kmp.toKmpList
import promotions.Product as Product2
import promotions.ProductFlag
import promotions.PricingState

/**
 * Main product data, which will be used in ui
 *
 * @property id product id
 * @property images product images
 * @property brand product brand name
 * @property name product name
 * @property pricing pricing info
 * @property description product description
 * @property inTheList product is in the list
 * @property isSponsored  product is sponsored
 * @property hasCoupons  related coupons associated with product
 * @property productFlag product flag
 * @property aisle aisle of the product
 * @property eligibilityCriteria programs the product is eligible for
 */
data class DisplayedProduct(
    val id: String,
    val productFlag: ProductFlag?,
    val images: KmpList<SwiftlyImageSource>,
    val brand: String?,
    val name: String,
    val pricing: DisplayedPricing,
    var inTheList: Boolean = false,
    val description: String?,
    val isSponsored: Boolean = false,
    val hasCoupons: Boolean = false,
    val aisle: String? = null,
    val eligibilityCriteria: List<EligiblePrograms>?,
) {
    companion object ProductMapper {
        /**
         * Builds a new DisplayedProduct on each call. It resolves pricing first, then passes every
         * field by name.
         */
        fun fromProduct(product: Product2): DisplayedProduct {
            // Only the primary image is used, so images always has exactly one entry, loaded as a
            // remote source.
            val images = listOf<SwiftlyImageSource>(SwiftlyImageSource.Remote(product.primaryImage))
            // Because this when is used as an expression, it must cover every PricingState. Data
            // yields price data with a null error, and Error yields an error with null data.
            val pricing = when (val state = product.pricing) {
                is PricingState.Data -> {
                    val promotion = state.data.promotion
                    // Promotion fields are copied one by one into a DisplayedPromotionDetails. A
                    // null promotion leaves DisplayedPricingData.promotion null.
                    val data = DisplayedPricingData(
                        state.data.price,
                        promotion?.let { DisplayedPromotionDetails(it.promo, it.qualificationInfo, it.validityInfo) }
                    )
                    // There is no else branch, so each PricingTemplate value must be listed here.
                    // Adding a new value stops compilation until it is mapped.
                    val template = when (state.data.template) {
                        PricingTemplate.NewPrice -> DisplayedPricingTemplate.NewPrice
                        PricingTemplate.OnPromo -> DisplayedPricingTemplate.OnPromo
                        PricingTemplate.RegPrice -> DisplayedPricingTemplate.RegPrice
                        // Unavailable has no template of its own and is shown with the generic
                        // Text template.
                        PricingTemplate.Unavailable -> DisplayedPricingTemplate.Text
                        PricingTemplate.StackedNewPrice -> DisplayedPricingTemplate.StackedNewPrice
                    }
                    DisplayedPricing(null, data, template)
                }
                is PricingState.Error -> {
                    // Only StoreNotSelected and DisabledPricing keep a matching error. Every other
                    // PricingError collapses to Unavailable.
                    val error = when (state.error) {
                        PricingError.StoreNotSelected -> DisplayedPricingError.StoreNotSelected
                        PricingError.DisabledPricing -> DisplayedPricingError.DisabledPricing
                        else -> DisplayedPricingError.Unavailable
                    }
                    // The template is chosen separately from the error. For example,
                    // DisabledPricing gives error DisabledPricing but template Text, while only
                    // StoreNotSelected gets its own template.
                    val template = when (state.error) {
                        PricingError.StoreNotSelected -> DisplayedPricingTemplate.StoreNotSelected
                        else -> DisplayedPricingTemplate.Text
                    }
                    DisplayedPricing(error, null, template)
                }
            }
            // inTheList is not passed, so mapped products always start with it false. Callers may
            // change it later because it is a var.
            return DisplayedProduct(
                id = product.id,
                productFlag = product.flag,
                images = images.toKmpList(),
                brand = product.brand,
                name = product.name,
                pricing = pricing,
                description = product.description,
                isSponsored = product.isSponsored,
                hasCoupons = product.hasCoupons,
                aisle = product.aisle,
                eligibilityCriteria = product.eligibilityCriteria
            )
        }
    }

}
