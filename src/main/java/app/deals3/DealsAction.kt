/*
 * Defines the closed set of actions the deals screen can raise as external events, with
 * payload-carrying cases as data classes and payload-free cases as data objects.
 */
package app.deals3

import app.events.ExternalEvent
import app.verification.VerifiedResult
import com.caltano.platform.feature.ads.ui.navigation.AdActionType
import com.caltano.platform.objects.KmpList

sealed class DealsAction : ExternalEvent {
    data class OnDealSelected(
        val dealId: String,
        val upcs: KmpList<String>
    ) : DealsAction()

    data class DidSelectAd(
        val adActionName: String,
        val adActionTarget: String,
        val adActionType: AdActionType,
    ): DealsAction()

    /**
     * A plain class gets no generated members, so equals, hashCode and toString are written by
     * hand and all go by verifiedResult.
     */
    class OnRestrictedDealsClicked protected constructor() : DealsAction() {
        private lateinit var verifiedResult: VerifiedResult

        /**
         * Identity is checked first; otherwise two instances are equal only when their
         * verifiedResult values are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnRestrictedDealsClicked) return false
            return verifiedResult == other.verifiedResult
        }

        override fun hashCode(): Int = verifiedResult.hashCode()

        override fun toString(): String = "OnRestrictedDealsClicked(verifiedResult=$verifiedResult)"
    }

    /**
     * As a data object, this gets a readable toString and is equal only to itself.
     */
    data object DidPressGotoStoreLocator: DealsAction()

    data object DidSelectChallenges: DealsAction()
}
