/*
 * External event for a selected ad, carrying its action's name, target and type.
 */
package app.ads.events

import app.events.ExternalEvent
import com.caltano.platform.feature.ads.ui.navigation.AdActionType

sealed class AdEvent : ExternalEvent {
    data class DidSelectAd(
        val adActionName: String,
        val adActionTarget: String,
        val adActionType: AdActionType
    ) : AdEvent()
}
