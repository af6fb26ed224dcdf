/*
 * Holds the inputs a coupons list screen is opened with. The display and fetch modes must be
 * supplied, and every other field falls back to a default when omitted.
 */
package app.rennorix

import app.events.Arguments
import kmp.ScreenAttributes
import kmp.ScreenAttributesDefaults
import com.caltano.platform.ui.loyalty.coupons.CouponsListDataDisplayMode
import com.caltano.platform.ui.loyalty.coupons.CouponsListDataFetchMode
import com.caltano.platform.ui.loyalty.coupons.CouponsListEmptyStateConfig

/**
 * Because this is a data class, two argument sets with equal fields compare equal, and copy() can
 * change one field while keeping the rest.
 */
data class CouponsListArguments(
    val dataDisplayMode: CouponsListDataDisplayMode,
    val dataFetchMode: CouponsListDataFetchMode,
    val headlineTitle: String? = null,
    val emptyStateConfig: CouponsListEmptyStateConfig = CouponsListEmptyStateConfig(),
    val screenAttributes: ScreenAttributes<String, String> = ScreenAttributesDefaults.defaultAttributes(),
    val shouldRefreshOnActive: Boolean = false,
) : Arguments
