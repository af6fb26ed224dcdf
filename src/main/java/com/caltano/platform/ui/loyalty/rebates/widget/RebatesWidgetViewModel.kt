package com.caltano.platform.ui.loyalty.rebates.widget

import cashbackstatus.CashbackBalanceStatusExternalEvent
import cashbackstatus.CashbackBalanceStatusViewModel
import com.caltano.platform.ui.cashback.balancestatus.CashbackBalanceStatusArguments
import com.caltano.platform.ui.loyalty.rebates.RebatesListArguments
import com.caltano.platform.ui.loyalty.rebates.RebatesListDataDisplayMode
import com.caltano.platform.ui.loyalty.rebates.RebatesListDataFetchMode
import com.caltano.platform.ui.loyalty.rebates.RebatesListExternalEvent
import composite.CompositeViewModel
import kotlinx.coroutines.CoroutineDispatcher
import app.events.Arguments
import app.events.ExternalEvent
import app.events.ViewModel
import mvi.ViewModelDependencies
import rebateslist.RebatesListViewModel
import rebateswidget.ChildEventListener
import rebateswidget.RebatesWidgetAction
import rebateswidget.RebatesWidgetInitializer
import rebateswidget.RebatesWidgetState

/**
 * Wraps the cashback balance status and rebates list children and passes both to the composite
 * base as its child view models.
 */
class RebatesWidgetViewModel(
  singleThreadDispatcher: CoroutineDispatcher,
  viewModelDependencies: ViewModelDependencies,
  override val cashbackBalanceStatusViewModel: CashbackBalanceStatusViewModel,
  override val rebatesListViewModel: RebatesListViewModel,
) : CompositeViewModel<
    RebatesWidgetState,
    RebatesWidgetArguments,
    RebatesWidgetAction,
    RebatesWidgetViewState,
    RebatesWidgetExternalEvent,
    >(
  childViewModels = listOf(cashbackBalanceStatusViewModel, rebatesListViewModel),
  singleThreadDispatcher = singleThreadDispatcher,
  viewModelDependencies = viewModelDependencies,
  compositeStateInitializer = RebatesWidgetInitializer
),
  ChildEventListener {

  /**
   * Re-emits child events as widget events; any event not listed here, from either child, is
   * ignored.
   */
  override fun onChildEvent(externalEvent: ExternalEvent) {
    when (externalEvent) {
      is RebatesListExternalEvent.DidClickViewAll -> emitExternalEvent(RebatesWidgetExternalEvent.DidClickViewAllRebates)
      is RebatesListExternalEvent.DidClickRebate ->
        emitExternalEvent(RebatesWidgetExternalEvent.DidClickWidgetRebate(rebateId = externalEvent.rebateId))
      is RebatesListExternalEvent.AuthorizationRequired -> emitExternalEvent(RebatesWidgetExternalEvent.AuthorizationRequired)
      is CashbackBalanceStatusExternalEvent.DidClickCashbackBalanceStatus -> emitExternalEvent(
        RebatesWidgetExternalEvent.DidClickCashbackBalanceStatus)
    }
  }

  override fun createChildArgs(child: ViewModel<Arguments, *, *, *>, args: RebatesWidgetArguments): Arguments {
    // Children are matched by equality with the two held instances; any other child throws.
    return when (child) {
      cashbackBalanceStatusViewModel -> CashbackBalanceStatusArguments
      rebatesListViewModel ->
        when (args) {
          // Both cases show a carousel and fetch ByState(null, null); only StoreID narrows by
          // store. This when has no else, so each new argument case needs a branch.
          RebatesWidgetArguments.All -> RebatesListArguments.All(
            dataDisplayMode = RebatesListDataDisplayMode.Carousel(),
            dataFetchMode = RebatesListDataFetchMode.ByState(null, null)
          )
          is RebatesWidgetArguments.StoreID -> RebatesListArguments.StoreID(
            storeID = args.storeId,
            dataDisplayMode = RebatesListDataDisplayMode.Carousel(),
            dataFetchMode = RebatesListDataFetchMode.ByState(null, null)
          )
        }
      else -> throw IllegalArgumentException("Unknown child $child")
    }
  }

  override suspend fun handleAction(state: RebatesWidgetState, action: RebatesWidgetAction) {}

  /**
   * The view state carries only the common view state.
   */
  override fun toViewState(currentState: RebatesWidgetState): RebatesWidgetViewState {
    val commonViewState = currentState.commonViewState
    return RebatesWidgetViewState(commonViewState = commonViewState)
  }
}
