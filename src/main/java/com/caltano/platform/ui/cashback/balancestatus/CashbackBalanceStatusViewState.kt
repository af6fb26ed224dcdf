/*
 * Immutable, serializable state for the balance status screen, wrapping the shared common view
 * state.
 */
package com.caltano.platform.ui.cashback.balancestatus

import app.events.CommonViewStateHolder

import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState

import kotlinx.serialization.Serializable

/**
 * Only shouldShowCashbackBalance lacks a default, so every construction must supply it.
 */
@Serializable
data class CashbackBalanceStatusViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    val balanceStatus: SwiftlyRowViewState? = null,
    val shouldShowCashbackBalance: Boolean
) : CommonViewStateHolder<CashbackBalanceStatusViewState>
