/*
 * Serves as the screen-level view model for the rebates list, combining a rebates list child and a
 * cashback balance status child under one top bar. It turns their events, and its own row
 * selections, into composite external events for the caller. The base composite class receives
 * both children and asks createChildArgs for each child's arguments, built from the composite
 * arguments. Child events arrive in onChildEvent, and user intents arrive in handleIntent. Neither
 * changes model state. createViewState builds the title bar and two rows from the current model
 * state and the session's loading flag.
 */
package com.caltano.platform.ui.loyalty.rebates.composite

import app.events.Arguments
import app.events.ExternalEvent
import app.events.ViewIntent
import app.events.ViewModel
import app.events.ViewModelDependencies
import app.rebates.state.RebatesListCompositeModelState
import app.rebates.state.RebatesListCompositeRowFactory
import app.rebates.state.RebatesListCompositeViewStateMapper
import auth.AuthStateMachine
import cashbackstatus.CashbackBalanceStatusExternalEvent
import cashbackstatus.CashbackBalanceStatusViewModel
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.cashback.balancestatus.CashbackBalanceStatusArguments
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.loyalty.rebates.RebatesListArguments
import com.caltano.platform.ui.loyalty.rebates.RebatesListDataDisplayMode
import com.caltano.platform.ui.loyalty.rebates.RebatesListDataFetchMode
import com.caltano.platform.ui.loyalty.rebates.RebatesListExternalEvent
import composite.CompositeViewModel
import kotlinx.coroutines.CoroutineDispatcher
import loyalty.progress.ProgressTracker

/**
 * Both children are handed to the base class as its child list. They are also kept as overridden
 * properties so createChildArgs can tell them apart by equality.
 */
class RebatesListCompositeViewModel(
    override val rebatesListViewModel: ProgressTracker,
    override val cashbackBalanceStatusViewModel: CashbackBalanceStatusViewModel,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val sessionInteractor: AuthStateMachine<*, *, *>,
) : CompositeViewModel<
    RebatesListCompositeModelState,
    RebatesListCompositeArguments,
    RebatesListCompositeIntent,
    RebatesListCompositeViewState,
    RebatesListCompositeExternalEvent,
    >(
    childViewModels = listOf(rebatesListViewModel, cashbackBalanceStatusViewModel),
    singleThreadDispatcher = singleThreadDispatcher,
    viewModelDependencies = viewModelDependencies,
    modelStateFactory = RebatesListCompositeViewStateMapper(),
), app.rebates.state.RebatesListCompositeViewModel {
    /**
     * Bound as the top bar's back click handler in createViewState; it sends the generic back
     * intent rather than a composite event.
     */
    private fun onBackButtonClicked() = sendViewIntent(ViewIntent.OnBackPressed)

    override fun onChildEvent(
        externalEvent: ExternalEvent,
    ) {
        // Each known child event is re-emitted as the matching composite event, and a rebate click
        // keeps its rebate id. Because this when is a statement without an else branch, any other
        // child event is silently dropped.
        when (externalEvent) {
            is RebatesListExternalEvent.DidClickRebate ->
                sendExternalEvent(RebatesListCompositeExternalEvent.DidClickRebate(externalEvent.rebateId))

            is RebatesListExternalEvent.AuthorizationRequired ->
                sendExternalEvent(RebatesListCompositeExternalEvent.RebateListCompositeAuthorizationRequired)

            is CashbackBalanceStatusExternalEvent.DidClickCashbackBalanceStatus -> sendExternalEvent(
                RebatesListCompositeExternalEvent.DidClickCashbackBalanceStatus,
            )
        }
    }

    override fun createChildArgs(
        child: ViewModel<Arguments, *, *, *>,
        args: RebatesListCompositeArguments,
    ): Arguments {
        // The subject is matched with equals against the two held instances, so any other child
        // reaches the else branch and throws.
        return when (child) {
            rebatesListViewModel -> {
                val displayMode = RebatesListDataDisplayMode.Grid
                val fetchMode = RebatesListDataFetchMode.ByState(null, null)
                // Both branches use the grid display and a ByState fetch with two nulls. A
                // non-null storeId narrows the list to that store, so storeId "42" yields
                // StoreID("42", Grid, ByState(null, null)), and a null storeId yields All with the
                // same modes.
                args.storeId?.let {
                    RebatesListArguments.StoreID(
                        storeId = it,
                        dataDisplayMode = displayMode,
                        dataFetchMode = fetchMode,
                    )
                } ?: RebatesListArguments.All(
                    dataDisplayMode = displayMode,
                    dataFetchMode = fetchMode,
                )
            }
            // The cashback child always gets the same fixed arguments object, whatever the
            // composite arguments hold.
            cashbackBalanceStatusViewModel -> CashbackBalanceStatusArguments
            else -> throw IllegalArgumentException("Unknown child $child")
        }
    }

    override suspend fun handleIntent(
        currentState: RebatesListCompositeModelState,
        intent: RebatesListCompositeIntent,
    ) {
        // Row selections only raise navigation events upward and leave the model state as it is.
        when (intent) {
            RebatesListCompositeIntent.OnClippedCouponsSelected ->
                sendExternalEvent(RebatesListCompositeExternalEvent.DidSelectClippedCoupons)

            RebatesListCompositeIntent.OnRedeemedCouponsSelected ->
                sendExternalEvent(RebatesListCompositeExternalEvent.DidSelectRedeemedCoupons)
        }
    }

    /**
     * Both rows are built from the same data load state and the same session isLoading value, so
     * they differ only in icon, color and label.
     */
    override fun createViewState(
        currentState: RebatesListCompositeModelState,
    ) = RebatesListCompositeViewState(
        commonViewState = currentState.commonViewState,
        commonScreenViewState = CommonScreenViewState(
            topBarViewState = SwiftlyTopBarViewState.Simple(
                title = viewModelDependencies.stringProvider.getString(Strings.rebate_list_nav_title),
                backButton = true,
                onBackButtonClick = ::onBackButtonClicked
            ),
        ),
        clippedCouponsRowViewState = RebatesListCompositeRowFactory.createRow(
            dataLoadState = currentState.commonViewState.dataLoadState,
            isAuthenticating = sessionInteractor.isLoading(),
            semanticIcon = SemanticIcon.Check,
            semanticColor = SemanticColor.AdditionalSuccess,
            text = viewModelDependencies.stringProvider.getString(Strings.rebates_list_composite_clipped_label),
        ),
        redeemedCouponsRowViewState = RebatesListCompositeRowFactory.createRow(
            dataLoadState = currentState.commonViewState.dataLoadState,
            isAuthenticating = sessionInteractor.isLoading(),
            semanticIcon = SemanticIcon.Trophy,
            semanticColor = SemanticColor.LayoutOnSurfaceSecondary,
            text = viewModelDependencies.stringProvider.getString(Strings.rebates_list_composite_redeemed_label),
        ),
    )

    /**
     * Fixed at true, so the base class is always told that this screen wants an initial load.
     */
    override val isInitialLoadRequested: Boolean
        get() = true
}
