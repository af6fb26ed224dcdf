/*
 * Holds the composite widget's rendered state: the shared common view state plus an optional
 * redeemed-coupons row.
 */
package com.caltano.platform.ui.loyalty.rebates.widget.vertical

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import kotlinx.serialization.Serializable

/**
 * Both defaults let it be built empty, with a fresh CommonViewState and no row.
 */
@Serializable
data class RebatesListCompositeWidgetViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    val redeemedCouponsRowViewState: SwiftlyRowViewState? = null,
) : CommonViewStateHolder<RebatesListCompositeWidgetViewState>
