package ads3

import app.ads.events.AdEvent as AdExternalEvent
import app.events.ViewModel
import com.caltano.platform.presentation.ads.AdEvent
import com.caltano.platform.presentation.ads.AdsArguments

/** The ad placement's view model as the screens holding it see it (DefaultAdsViewModel); it sends out the selected ad. */
interface AdsViewModel : ViewModel<AdsArguments, AdEvent, AdsViewState, AdExternalEvent> {
    fun sendIntent(intent: AdEvent)
}
