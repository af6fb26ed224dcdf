package rebateswidget

import app.events.ViewModel
import app.rebates.state.RebatesListCompositeHandler
import com.caltano.platform.ui.loyalty.rebates.widget.RebatesWidgetArguments
import com.caltano.platform.ui.loyalty.rebates.widget.RebatesWidgetExternalEvent
import com.caltano.platform.ui.loyalty.rebates.widget.RebatesWidgetViewState
import app.events.ViewIntent

/**
 * The rebates carousel widget as its host sees it (the widget `RebatesWidgetViewModel`; its Koin factory names it
 * `rebateswidget.RebatesWidget`): its two children (it has no intents of its own).
 */
interface RebatesWidgetViewModel :
    ViewModel<RebatesWidgetArguments, RebatesWidgetAction, RebatesWidgetViewState, RebatesWidgetExternalEvent>,
    RebatesListCompositeHandler {
    fun sendViewIntent(intent: ViewIntent)
}
