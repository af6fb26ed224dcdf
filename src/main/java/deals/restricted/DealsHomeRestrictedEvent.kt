/*
 * Defines the events this screen emits outward: a chosen deal with its upcs, or a chosen ad with
 * its action name, target and type.
 */
package deals.restricted

import app.events.ExternalEvent
import com.caltano.platform.feature.ads.ui.navigation.AdActionType
import com.caltano.platform.objects.KmpList

sealed class DealsHomeRestrictedEvent : ExternalEvent {
    data class OnDealSelected(
        val dealId: String,
        val upcs: KmpList<String>
    ) : DealsHomeRestrictedEvent()

    data class DidSelectAd(
        val adActionName: String,
        val adActionTarget: String,
        val adActionType: AdActionType
    ) : DealsHomeRestrictedEvent()
}
