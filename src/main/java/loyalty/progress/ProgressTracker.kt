package loyalty.progress

import app.events.ViewModel
import com.caltano.platform.ui.loyalty.rebates.RebateScreenEvent
import com.caltano.platform.ui.loyalty.rebates.RebatesListArguments
import com.caltano.platform.ui.loyalty.rebates.RebatesListExternalEvent
import com.caltano.platform.ui.loyalty.rebates.RebatesListViewState
import app.events.ViewIntent

/**
 * The rebates list's view model as its host sees it (DefaultRebatesListViewModel; the name its Koin factory and the
 * React Native binder give it).
 */
interface ProgressTracker : ViewModel<RebatesListArguments, RebateScreenEvent, RebatesListViewState, RebatesListExternalEvent> {
    fun sendIntent(intent: RebateScreenEvent)
    fun sendViewIntent(intent: ViewIntent)
}
