package app.challenges.viewstate

import app.events.ViewModel
import app.nearbystores.NearbyStoresViewModelBase
import app.phonekey.PhoneKeyTileViewModel
import com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsCompositeArguments
import com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsCompositeExternalEvent
import com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsCompositeViewState
import com.caltano.platform.ui.loyalty.nearbystores.NearbyStoresArguments
import loyalty.AnalyticsTracker

/**
 * The challenge details screen as its host sees it: the details, nearby stores, phone-number tile and receipt-scan
 * button children it holds (the host sends their intents to them). Written from `ChallengeDetailsCompositeViewModel`.
 */
internal interface ChallengeDetailsCompositeContract :
    ViewModel<ChallengeDetailsCompositeArguments, ChallengeDetailsCompositeViewEvent, ChallengeDetailsCompositeViewState, ChallengeDetailsCompositeExternalEvent> {
    val challengeDetailsViewModel: ChallengeDetailsViewModel
    val nearbyStoresViewModel: NearbyStoresViewModelBase<NearbyStoresArguments.SpecificLocation>
    val phoneKeyTileViewModel: PhoneKeyTileViewModel
    val braleVoViewModel: AnalyticsTracker
    fun sendViewIntent(intent: app.events.ViewIntent)
}
