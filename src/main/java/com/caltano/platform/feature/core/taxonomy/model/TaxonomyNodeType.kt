/*
 * Taxonomy node kinds Product and Coupon, plus an Unknown entry, with an empty companion for
 * extensions.
 */
package com.caltano.platform.feature.core.taxonomy.model

enum class TaxonomyNodeType {
    Product,
    Coupon,
    Unknown;

    companion object
}
