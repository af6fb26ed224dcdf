package com.caltano.platform.ui.loyalty.coupons

import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import com.caltano.platform.objects.KmpList
import kotlinx.serialization.Serializable
import zs.AdInfo

/**
 * Parameters that select which coupons and rebates to fetch.
 */
@Serializable
sealed class DataFetchParam {

    /**
     * Fetch by category and optional coupon state.
     */
    data class Default(
        val categoryId: String?,
        val state: CouponState? = null,
    ) : DataFetchParam()

    /**
     * Fetches specific coupons and rebates by ID, with optional ad info; unlike Default it carries
     * no category or state filter, and either ID list may be empty.
     */
    data class CouponAndRebateIDs(
        val ad: AdInfo?,
        val couponIds: KmpList<String>,
        val rebateIds: KmpList<String>,
    ) : DataFetchParam()
}
