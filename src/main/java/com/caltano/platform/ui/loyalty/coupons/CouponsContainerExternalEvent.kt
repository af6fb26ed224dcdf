/*
 * Defines the closed set of events that the coupons container reports outward, as subtypes of a
 * sealed class that implements ExternalEvent. Variants carry a coupon or rebate id with optional
 * screen attributes, fetch parameters with an optional title, or ad action details; object
 * variants carry no data. Variants marked serializable get fixed serial names that tag the encoded
 * form.
 */
package com.caltano.platform.ui.loyalty.coupons

import com.caltano.platform.feature.ads.ui.navigation.AdActionType
import app.events.ExternalEvent
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import maps.ReadOnlyMap
import maps.emptyReadOnlyMap

@Serializable
sealed class CouponsContainerExternalEvent : ExternalEvent {

    @Serializable
    @SerialName("RebateListAuthorizationRequired")
    data object AuthorizationRequired : CouponsContainerExternalEvent()

    @Serializable
    @SerialName("DidClickCoupon")
    data class DidClickCoupon(
        val couponId: String,
        @Contextual
        val screenAttributes: ReadOnlyMap<String, String> = emptyReadOnlyMap(),

        ) : CouponsContainerExternalEvent()

    data object DidClickEmptyStateButton : CouponsContainerExternalEvent()

    @Serializable
    @SerialName("DidClickRebate")
    data class DidClickRebate(
        val rebateId: String,
        @Contextual
        val screenAttributes: ReadOnlyMap<String, String> = emptyReadOnlyMap(),
        ) : CouponsContainerExternalEvent()

    data object DidClickSignIn : CouponsContainerExternalEvent()

    data object DidClickSignUp : CouponsContainerExternalEvent()

    @Serializable
    @SerialName("DidClickViewAllCoupons")
    data class DidClickViewAllCoupons(
        val dataFetchParam: DataFetchParam?,
        val title: String?,

        ) : CouponsContainerExternalEvent()

    @Serializable
    @SerialName("DidClickViewAllRebates")
    data class DidClickViewAllRebates(
        val dataFetchParam: DataFetchParam?,
        val title: String?,

        ) : CouponsContainerExternalEvent()

    /**
     * A plain class with private fields, so equality, hashing and text form are written by hand
     * below over all three fields.
     */
    class DidSelectAd(
        private val adActionName: String,
        private val adActionTarget: String,
        private val adActionType: AdActionType,
    ) : CouponsContainerExternalEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DidSelectAd) return false

            if (adActionName != other.adActionName) return false
            if (adActionTarget != other.adActionTarget) return false
            if (adActionType != other.adActionType) return false

            return true
        }

        override fun hashCode(): Int {
            // Folds each field in with a factor of 31, matching equals so that events that compare
            // equal also hash equal.
            var result = adActionName.hashCode()
            result = 31 * result + adActionTarget.hashCode()
            result = 31 * result + adActionType.hashCode()
            return result
        }

        override fun toString(): String {
            return "DidSelectAd(adActionName=$adActionName, adActionTarget=$adActionTarget, adActionType=$adActionType)"
        }
    }
}
