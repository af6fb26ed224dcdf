/*
 * Holds one product's display, pricing and promotion details as an immutable value; image, aisle,
 * pricing and flag may be null.
 */
package app.product

import promotions.PricingState
import promotions.ProductFlag

public data class ProductAttributes(
    public val productId: String,
    public val title: String,
    public val imageUrl: String?,
    public val aisle: String?,
    public val pricing: PricingState?,
    public val flag: ProductFlag?,
    public val isSponsored: Boolean,
    public val hasCoupons: Boolean,
)
