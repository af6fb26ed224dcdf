/*
 * Serializable screen state that pairs the shared common view and screen states with optional row
 * states for clipped and redeemed coupons.
 */
package com.caltano.platform.ui.loyalty.rebates.composite

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import kotlinx.serialization.Serializable

/**
 * Both row states default to null, so a default instance holds neither row; the holder interface
 * is parameterized with this class itself.
 */
@Serializable
data class RebatesListCompositeViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),

    val clippedCouponsRowViewState: SwiftlyRowViewState? = null,
    val redeemedCouponsRowViewState: SwiftlyRowViewState? = null
): CommonViewStateHolder<RebatesListCompositeViewState>
