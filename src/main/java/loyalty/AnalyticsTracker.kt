/*
 * Fixes the generic view model to the receipt-scan button's arguments, intents, view state and
 * external events, and takes input either as the button's own intents or as generic view intents.
 */
package loyalty

import app.events.ViewModel
import com.caltano.platform.ui.loyalty.bralevo.BraleVoArguments
import com.caltano.platform.ui.loyalty.bralevo.BraleVoExternalEvent
import com.caltano.platform.ui.loyalty.bralevo.BraleVoIntent
import com.caltano.platform.ui.loyalty.bralevo.BraleVoViewState
import app.events.ViewIntent

/** The receipt-scan button's view model as its host sees it (DefaultBraleVoViewModel). */
interface AnalyticsTracker : ViewModel<BraleVoArguments, BraleVoIntent, BraleVoViewState, BraleVoExternalEvent> {
    fun sendIntent(intent: BraleVoIntent)
    fun sendViewIntent(intent: ViewIntent)
}
