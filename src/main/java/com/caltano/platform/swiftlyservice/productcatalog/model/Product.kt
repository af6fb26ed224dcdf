/*
 * Holds one catalog product as a serializable value, where only the identifier, category list and
 * price are required and every other attribute may be absent.
 */
package com.caltano.platform.swiftlyservice.productcatalog.model

import com.caltano.platform.swiftlyservice.search.model.ProductImage
import kotlinx.serialization.Serializable

/**
 * Decoding fails when id, categories or price is missing, while missing optional fields fall back
 * to their null defaults.
 */
@Serializable
public data class Product(
    public val id: String,
    public val categories: List<String>,
    public val price: PriceResult,
    public val images: List<String>? = null,
    public val name: String? = null,
    public val offerIds: List<String>? = null,
    public val description: String? = null,
    public val brand: String? = null,
    public val primaryImage: ProductImage? = null,
    public val flag: SwiftlyProductFlag? = null,
    public val eligibleFor: List<String>? = null,
    public val aisle: AisleInfo? = null,
    public val prop65: Prop65? = null,
)
