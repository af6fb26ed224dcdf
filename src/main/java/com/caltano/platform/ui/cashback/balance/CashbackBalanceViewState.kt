/*
 * Immutable state for the cashback balance screen that pairs the shared common and screen-level
 * states, which default to new instances, with a required top bar and content state.
 */
package com.caltano.platform.ui.cashback.balance

import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import app.events.CommonViewStateHolder
import kotlinx.serialization.Serializable

/**
 * kotlinx serialization requires every property type here, including ContentState, to be
 * serializable as well.
 */
@Serializable
data class CashbackBalanceViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    val topBarViewState: SwiftlyTopBarViewState,
    val contentState: ContentState,
) : CommonViewStateHolder<CashbackBalanceViewState>
