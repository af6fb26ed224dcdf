/*
 * Selects how a coupons-and-rebates list picks its data: by an optional state with optional
 * filters, or by explicit id lists.
 */
package com.caltano.platform.ui.loyalty.coupons

import com.caltano.platform.objects.KmpList
import kotlinx.serialization.Serializable

sealed class CouponsAndRebatesListDataFetchMode {
    /**
     * Category and ordering ids default to null when omitted.
     */
    @Serializable
    data class ByState(val state: CouponsAndRebatesListState?, val categoryId: String? = null, val orderingId: String? = null) :
        CouponsAndRebatesListDataFetchMode()
    @Serializable
    data class ByIds(val couponIds: KmpList<String>, val rebateIds: KmpList<String>) : CouponsAndRebatesListDataFetchMode()
}
