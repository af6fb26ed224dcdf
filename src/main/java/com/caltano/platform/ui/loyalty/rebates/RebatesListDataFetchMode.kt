/*
 * Describes the serializable ways a rebates list can be loaded: by coordinates, by list state with
 * an optional category, by explicit rebate ids, or by one qualifying product.
 */
package com.caltano.platform.ui.loyalty.rebates

import com.caltano.platform.objects.KmpList
import kotlinx.serialization.Serializable

@Serializable
public sealed class RebatesListDataFetchMode {
    @Serializable
    public data class ByLatLong(val lat: Float, val long: Float) : RebatesListDataFetchMode()

    /**
     * Both fields are nullable, and categoryId defaults to null, so decoding accepts input that
     * leaves it out.
     */
    @Serializable
    public data class ByState(val state: RebatesListState?, val categoryId: String? = null) : RebatesListDataFetchMode()

    @Serializable
    public data class ByIds(val rebateIds: KmpList<String>) : RebatesListDataFetchMode()

    @Serializable
    public data class ProductQualifying(val productId: String) : RebatesListDataFetchMode()
}
