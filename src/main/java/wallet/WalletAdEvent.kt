/*
 * Defines the ExternalEvent raised when an ad action is selected, carrying the action's name,
 * target and type.
 */
package wallet

import app.events.ExternalEvent
import com.caltano.platform.feature.ads.ui.navigation.AdActionType

sealed class WalletAdEvent : ExternalEvent {
    data class DidSelectAdAction(val adActionName: String, val adActionTarget: String, val adActionType: AdActionType) : WalletAdEvent() {
        /**
         * The label reads DidSelectAd rather than the class name DidSelectAdAction.
         */
        override fun toString() =
            "DidSelectAd(adActionName=$adActionName, adActionTarget=$adActionTarget, adActionType=$adActionType)"
    }
}
