/*
 * Defines the serializable events the rebates list composite reports outward.
 */
package com.caltano.platform.ui.loyalty.rebates.composite

import app.events.ExternalEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class RebatesListCompositeExternalEvent : ExternalEvent {
  /**
   * Serialized forms use these serial names rather than Kotlin names, so renaming a case keeps its
   * encoding while editing a string changes it.
   */
  @Serializable
  @SerialName("RebateListCompositeAuthorizationRequired")
  data object RebateListCompositeAuthorizationRequired : RebatesListCompositeExternalEvent()

  /**
   * Carries only the clicked rebate's identifier.
   */
  @Serializable
  @SerialName("RebateListCompositeDidClickRebate")
  data class DidClickRebate(val rebateId: String) : RebatesListCompositeExternalEvent()

  @Serializable
  @SerialName("RebateListCompositeDidClickCashbackBalanceStatus")
  data object DidClickCashbackBalanceStatus : RebatesListCompositeExternalEvent()

  /**
   * These serial names lack the RebateListComposite prefix used above.
   */
  @Serializable
  @SerialName("DidSelectClippedCoupons")
  data object DidSelectClippedCoupons : RebatesListCompositeExternalEvent()

  @Serializable
  @SerialName("DidSelectRedeemedCoupons")
  data object DidSelectRedeemedCoupons : RebatesListCompositeExternalEvent()
}
