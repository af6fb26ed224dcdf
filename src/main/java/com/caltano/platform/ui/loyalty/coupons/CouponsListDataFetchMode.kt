/*
 * Describes how a coupon list gets its data: from given coupon IDs, by a state with optional
 * category and ordering, or as the coupons that qualify for one product.
 */
package com.caltano.platform.ui.loyalty.coupons

import com.caltano.platform.objects.KmpList
import kotlinx.serialization.Serializable

@Serializable
public sealed class CouponsListDataFetchMode {
    @Serializable
    public data class ByIds(val couponIds: KmpList<String>) : CouponsListDataFetchMode()
    @Serializable
    public data class ByState(val state: CouponsListState?, val categoryId: String? = null, val orderingId: String? = null) : CouponsListDataFetchMode()
    @Serializable
    public data class ProductQualifyingCoupons(val productId: String) : CouponsListDataFetchMode()
}
