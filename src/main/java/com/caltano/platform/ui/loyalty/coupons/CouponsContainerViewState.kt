/*
 * Serializable screen state for the coupons container, bundling common view state, coupons list
 * state, an optional top bar state and the app rating dialog flag.
 */
package com.caltano.platform.ui.loyalty.coupons

import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyCouponsListViewState
import kotlinx.serialization.Serializable
import tx.CommonViewStateHolder

/**
 * Implements CommonViewStateHolder parameterized with this class itself.
 */
@Serializable
data class CouponsContainerViewState(
    override val commonViewState: CommonViewState,
    val couponsListViewState: SwiftlyCouponsListViewState,
    val topBarViewState: SwiftlyTopBarViewState?,
    val showAppRatingDialog: Boolean
): CommonViewStateHolder<CouponsContainerViewState>
