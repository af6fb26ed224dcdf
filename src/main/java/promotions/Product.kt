/*
 * Describes one listed product whose pricing may be an error, with an optional flag, Prop65 data,
 * description, eligible programs and aisle, plus sponsored and coupon markers.
 */
package promotions

import com.caltano.platform.feature.core.products.model.EligiblePrograms

data class Product(
    val id: String,
    val brand: String?,
    val name: String,
    val primaryImage: String,
    val pricing: PricingState,
    val flag: ProductFlag?,
    val prop65: Prop65?,
    val description: String?,
    val eligibilityCriteria: List<EligiblePrograms>?,
    val isSponsored: Boolean,
    val hasCoupons: Boolean,
    val aisle: String?
)
