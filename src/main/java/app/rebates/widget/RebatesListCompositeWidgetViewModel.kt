package app.rebates.widget

import app.events.ViewModel
import app.rebates.state.RebatesListCompositeHandler
import com.caltano.platform.ui.loyalty.rebates.widget.vertical.RebatesListCompositeWidgetArguments
import com.caltano.platform.ui.loyalty.rebates.widget.vertical.RebatesListCompositeWidgetExternalEvent
import com.caltano.platform.ui.loyalty.rebates.widget.vertical.RebatesListCompositeWidgetIntent
import com.caltano.platform.ui.loyalty.rebates.widget.vertical.RebatesListCompositeWidgetViewState

/**
 * The vertical rebates widget as its host sees it (`RebatesListCompositeWidget`; its Koin factory names it
 * `verticalwidget.RebatesVerticalWidget`): its two children and its own intent (the redeemed row).
 */
interface RebatesListCompositeWidgetViewModel :
    ViewModel<RebatesListCompositeWidgetArguments, RebatesListCompositeWidgetIntent, RebatesListCompositeWidgetViewState, RebatesListCompositeWidgetExternalEvent>,
    RebatesListCompositeHandler {
    fun sendIntent(intent: RebatesListCompositeWidgetIntent)
}
