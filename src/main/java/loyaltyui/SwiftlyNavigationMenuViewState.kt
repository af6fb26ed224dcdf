package loyaltyui

import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.objects.KmpList

/**
 * The wallet's navigation menu (in no file: written from the wallet's view state and its mapper, which names it
 * `SwiftlyNavigationRowsViewState`): the rows of the configured wallet destinations, in their order.
 */
data class SwiftlyNavigationMenuViewState(
    val navigationRowList: KmpList<SwiftlyRowViewState>,
)
