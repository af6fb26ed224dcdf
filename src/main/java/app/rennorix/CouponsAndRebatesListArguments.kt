package app.rennorix

import kmp.ScreenAttributes
import kmp.ScreenAttributesDefaults
import app.events.Arguments2
import com.caltano.platform.ui.loyalty.coupons.CouponsAndRebatesListDataFetchMode
import com.caltano.platform.ui.loyalty.coupons.CouponsLayout

/**
 * @param shouldRefreshOnActive Specifies if the data should be refreshed every time the screen is brought to the foreground.
 * */
data class CouponsAndRebatesListArguments(
    val dataDisplayMode: CouponsLayout,
    val dataFetchMode: CouponsAndRebatesListDataFetchMode,
    val emptyStateConfig: CouponsAndRebatesListEmptyStateConfig = CouponsAndRebatesListEmptyStateConfig(),
    val customHeadlineTitle: String? = null,
    val screenAttributes: ScreenAttributes<String, String> = ScreenAttributesDefaults.defaultAttributes(),
    val shouldRefreshOnActive: Boolean = false
) : Arguments2
