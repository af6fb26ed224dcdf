/*
 * Holds the immutable state of a coupons and rebates list screen: shared view state, screen state,
 * top bar state and an optional empty-state view, bound to its own type through
 * CommonViewStateHolder.
 */
package com.caltano.platform.ui.loyalty.coupons

import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyListEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import kotlinx.serialization.Serializable
import app.events.CommonViewStateHolder

/**
 * Every property type must also be serializable; when commonScreenViewState is absent from the
 * input, its default instance is used.
 */
@Serializable
public data class CouponsAndRebatesListScreenViewState(
    override val commonViewState: CommonViewState,
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    public val topBarViewState: SwiftlyTopBarViewState,
    public val emptyStateViewState: SwiftlyListEmptyStateViewState?,
) : CommonViewStateHolder<CouponsAndRebatesListScreenViewState>
