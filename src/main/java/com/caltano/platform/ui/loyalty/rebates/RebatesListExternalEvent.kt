/*
 * Declares the closed set of events that the rebates list sends out through the ExternalEvent
 * contract, so handlers can match on each case exhaustively. The singleton objects carry no data.
 * The classes carry the rebate id, the ad action details or the view-all fetch parameters.
 */
package com.caltano.platform.ui.loyalty.rebates

import app.events.ExternalEvent
import com.caltano.platform.feature.ads.ui.navigation.AdActionType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kmp.ScreenAttributes

@Serializable
sealed class RebatesListExternalEvent : ExternalEvent {

    /**
     * The serial name, not the Kotlin object name, identifies this case in serialized form, so
     * renaming the object keeps the encoding stable.
     */
    @Serializable
    @SerialName("RebateListAuthorizationRequired")
    data object AuthorizationRequired : RebatesListExternalEvent()
    data object DidClickEmptyStateButton : RebatesListExternalEvent()
    data object DidClickSignIn : RebatesListExternalEvent()
    data object DidClickSignUp : RebatesListExternalEvent()

    /**
     * The hand-written equals, hashCode and toString give value equality over all three fields, so
     * a field added later must go into each of them.
     */
    class DidSelectAd(
        val adActionName: String,
        val adActionTarget: String,
        val adActionType: AdActionType
    ) : RebatesListExternalEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DidSelectAd) return false

            if (adActionName != other.adActionName) return false
            if (adActionTarget != other.adActionTarget) return false
            if (adActionType != other.adActionType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = adActionName.hashCode()
            result = 31 * result + adActionTarget.hashCode()
            result = 31 * result + adActionType.hashCode()
            return result
        }

        override fun toString(): String =
            "DidSelectAd(adActionName=$adActionName, adActionTarget=$adActionTarget, adActionType=$adActionType)"
    }

    /**
     * When the rebate click carries no screen attributes, screenAttributes defaults to null.
     */
    @Serializable
    @SerialName("DidClickRebate")
    data class DidClickRebate(
        val rebateId: String,
        val screenAttributes: ScreenAttributes<String, String>? = null
    ) : RebatesListExternalEvent()

    /**
     * Neither property has a default, so callers must pass both values, even if null.
     */
    @Serializable
    @SerialName("DidClickViewAll")
    data class DidClickViewAll(
        val dataFetchParam: RebatesListDataFetchMode?,
        val headlineTitle: String?
    ) : RebatesListExternalEvent()
}
