/*
 * Serializable view state that holds the common view state and an optional redeemed coupons row.
 * Both fields have defaults, so an instance can be built with no arguments.
 */
package com.caltano.platform.ui.loyalty.rebates.widget.vertical

import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import kotlinx.serialization.Serializable
import app.events.CommonViewStateHolder

@Serializable
data class RebatesListCompositeCompositeViewState(
  override val commonViewState: CommonViewState = CommonViewState(),
  val redeemedCouponsRowViewState: SwiftlyRowViewState? = null,
) : CommonViewStateHolder<RebatesListCompositeCompositeViewState>
