package app.deals2

import deals.Deal
import app.resources.StringProvider
import com.caltano.platform.feature.deals.models.DealFlag
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.SwiftlyFlagRadiusConfiguration
import com.caltano.platform.ui.componentCore.SwiftlyFlagStyle
import com.caltano.platform.ui.componentCore.SwiftlyFlagViewState

/**
 * Finds the [DealFlag] for a category by [categoryId] within [deals].
 *
 * The flag is taken from the deal's category, not from [Deal] itself.
 */
fun findDealFlagByCategoryId(deals: List<Deal>?, categoryId: String): DealFlag? {
    // The result is null when deals is null, no deal matches categoryId, or the matching deal has
    // no category. Only the first matching deal is used.
    return deals?.firstOrNull { it.id == categoryId }?.category?.flag
}

/**
 * Maps [DealFlag] to [SwiftlyFlagViewState] using localized strings from [stringProvider].
 *
 * Returns `null` for [DealFlag.Unknown].
 */
fun buildFlagViewState(
        flag: DealFlag,
        stringProvider: StringProvider
): SwiftlyFlagViewState? = when (flag) {
    DealFlag.Featured -> SwiftlyFlagViewState(
            text = stringProvider.getString(Strings.coupon_flag_featured),
            style = SwiftlyFlagStyle.CouponFeatured,
            radiusConfiguration = SwiftlyFlagRadiusConfiguration.IxmeTor
    )
    // Unknown flags get no view state, so callers render no flag.
    DealFlag.Unknown -> null
}
