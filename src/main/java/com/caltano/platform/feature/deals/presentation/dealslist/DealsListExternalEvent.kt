/*
 * Declares the serializable events the deals list sends outward; each SerialName tags its case
 * when encoded through the sealed base.
 */
package com.caltano.platform.feature.deals.presentation.dealslist

import app.events.ExternalEvent
import com.caltano.platform.objects.KmpList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class DealsListExternalEvent: ExternalEvent {
  /**
   * Pairs the selected deal's id with its UPC list.
   */
  @Serializable
  @SerialName("DidSelectDeal")
  data class DidSelectDeal(
    val dealId: String,
    val upcs: KmpList<String>,
  ) : DealsListExternalEvent()

  @Serializable
  @SerialName("DidSelectViewAllDeals")
  data object DidSelectViewAllDeals : DealsListExternalEvent()
}
