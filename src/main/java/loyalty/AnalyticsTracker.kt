package loyalty

import app.events.ViewModel
import com.caltano.platform.ui.loyalty.bralevo.BraleVoArguments
import com.caltano.platform.ui.loyalty.bralevo.BraleVoExternalEvent
import com.caltano.platform.ui.loyalty.bralevo.BraleVoIntent
import com.caltano.platform.ui.loyalty.bralevo.BraleVoViewState

/** The receipt-scan button's view model as its host sees it (DefaultBraleVoViewModel). */
interface AnalyticsTracker : ViewModel<BraleVoArguments, BraleVoIntent, BraleVoViewState, BraleVoExternalEvent>
