package app.rebates.state

import app.events.ViewModel
import com.caltano.platform.ui.loyalty.rebates.composite.RebatesListCompositeArguments
import com.caltano.platform.ui.loyalty.rebates.composite.RebatesListCompositeExternalEvent
import com.caltano.platform.ui.loyalty.rebates.composite.RebatesListCompositeIntent
import com.caltano.platform.ui.loyalty.rebates.composite.RebatesListCompositeViewState

/**
 * The rebates composite screen as its host sees it (the composite `RebatesListCompositeViewModel`; its Koin factory
 * names it `rebatestate.RebatesState`): its two children and its own intents (the clipped and redeemed rows).
 */
interface RebatesListCompositeViewModel :
    ViewModel<RebatesListCompositeArguments, RebatesListCompositeIntent, RebatesListCompositeViewState, RebatesListCompositeExternalEvent>,
    RebatesListCompositeHandler {
    fun sendIntent(intent: RebatesListCompositeIntent)
}
