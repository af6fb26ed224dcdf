/*
 * Shows the signed-in shopper's cash back balance as a single row. createDataLoader decides from
 * the shopper id whether the row applies and stores the fetched balance. createViewState maps
 * visibility, balance and load state to no row, a skeleton, or the balance row. Tapping the row
 * sends an intent, and handleIntent forwards it to the host as an external event.
 */
package com.caltano.platform.ui.cashback.balancestatus

import app.cashback.CashbackBalanceEvent
import app.cashback.CashbackInteractor
import app.cashback2.CashbackBalanceDetails
import app.events.ModelState
import app.events.ViewModelDependencies
import auth.ZalteVoSource
import cashbackstatus.CashbackBalanceStatusExternalEvent
import cashbackstatus.CashbackBalanceStatusViewModel
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import kotlinx.coroutines.CoroutineDispatcher
import outcome.Outcome

/**
 * The signed-in shopper's cash back balance as one row (the rebates composites' child): shown when a shopper is
 * signed in; a skeleton row while
 * the balance loads; a press is reported to the host.
 */
class DefaultCashbackBalanceStatusViewModel(
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val cashbackInteractor: CashbackInteractor,
    private val zalteVoSource: ZalteVoSource,
) : BaseSwiftlyMviModel<
    DefaultCashbackBalanceStatusViewModel.CashbackBalanceStatusModelState,
    CashbackBalanceStatusArguments,
    CashbackBalanceEvent,
    CashbackBalanceStatusViewState,
    CashbackBalanceStatusExternalEvent,
    >(
    singleThreadDispatcher = singleThreadDispatcher,
    modelStateFactory = { CashbackBalanceStatusModelState() },
    viewModelDependencies = viewModelDependencies,
), CashbackBalanceStatusViewModel {

    // Visibility starts false, so nothing is shown before the loader runs. balance stays null
    // until a fetch succeeds.
    data class CashbackBalanceStatusModelState(
        override val commonState: CommonState = CommonState(),
        val shouldShowCashbackBalance: Boolean = false,
        val balance: CashbackBalanceDetails? = null,
    ) : ModelState<CashbackBalanceStatusModelState> {
        /**
         * Swaps in a new common part (load state, errors) and keeps visibility and balance as they
         * are.
         */
        override fun withCommonState(commonState: CommonState) = copy(commonState = commonState)
    }

    // Visibility is worked out again on every load, initial or not.
    override suspend fun createDataLoader(initial: Boolean): Outcome<*, *> {
        val show = zalteVoSource.getShopperId() != null
        updateState { it.copy(shouldShowCashbackBalance = show) }
        // A missing shopper id ends the load as a success without asking for a balance.
        if (!show) return Outcome.Success(Unit)
        // Stores the balance only on success and returns the outcome, so the caller still sees a
        // failure.
        return cashbackInteractor.getCashbackBalanceDetails().doOnSuccess { balance ->
            updateState { it.copy(balance = balance) }
        }
    }

    override suspend fun handleIntent(state: CashbackBalanceStatusModelState, intent: CashbackBalanceEvent) {
        when (intent) {
            // This is the only intent, and it just notifies the host.
            CashbackBalanceEvent.BalanceStatusClicked ->
                sendExternalEvent(CashbackBalanceStatusExternalEvent.DidClickCashbackBalanceStatus)
        }
    }

    override fun createViewState(currentState: CashbackBalanceStatusModelState): CashbackBalanceStatusViewState {
        val strings = viewModelDependencies.stringProvider
        val balance = currentState.balance
        return CashbackBalanceStatusViewState(
            commonViewState = CommonViewStateFactory.createCommonViewState(this, currentState, strings),
            balanceStatus = when {
                !currentState.shouldShowCashbackBalance -> null
                balance == null && currentState.commonState.dataLoadState == LoadState.Failed -> null
                balance == null -> SwiftlyRowViewState.Skeleton(showDivider = false)
                else -> SwiftlyRowViewState.WithArrowTextAndSubtitle(
                    icon = SemanticIcon.Wallet,
                    iconTint = SemanticColor.AccentsAccent,
                    labelText = strings.getString(Strings.cashback_balance_widget_label),
                    subtitleText = strings.getString(Strings.cashback_balance_widget_subtitle),
                    subtitleColor = SemanticColor.LayoutOnSurfaceSecondary,
                    trailingText = balance.cashbackDisplay,
                    showDivider = false,
                    tapAction = { sendIntent(CashbackBalanceEvent.BalanceStatusClicked) },
                )
            },
            shouldShowCashbackBalance = currentState.shouldShowCashbackBalance,
        )
    }
}
