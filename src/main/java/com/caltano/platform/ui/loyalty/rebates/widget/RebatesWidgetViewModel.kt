/*
 * Combines a cashback balance status child and a rebates list child into one widget. onChildEvent
 * turns the children's events into widget events. createChildArgs derives each child's arguments
 * from the widget's own arguments. The view state is built from the composite model state that
 * RebatesListCompositeViewStateMapper produces.
 */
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
import app.events.ViewModelDependencies
import app.rebates.state.RebatesListCompositeModelState
import app.rebates.state.RebatesListCompositeViewStateMapper
import loyalty.progress.ProgressTracker
import rebateswidget.RebatesWidgetAction

class RebatesWidgetViewModel(
  singleThreadDispatcher: CoroutineDispatcher,
  viewModelDependencies: ViewModelDependencies,
  override val cashbackBalanceStatusViewModel: CashbackBalanceStatusViewModel,
  override val rebatesListViewModel: ProgressTracker,
) : CompositeViewModel<
    RebatesListCompositeModelState,
    RebatesWidgetArguments,
    RebatesWidgetAction,
    RebatesWidgetViewState,
    RebatesWidgetExternalEvent,
    >(
  childViewModels = listOf(cashbackBalanceStatusViewModel, rebatesListViewModel),
  singleThreadDispatcher = singleThreadDispatcher,
  viewModelDependencies = viewModelDependencies,
  modelStateFactory = RebatesListCompositeViewStateMapper()
),
  rebateswidget.RebatesWidgetViewModel {

  /**
   * Each listed child event is re-sent as its widget counterpart, and a rebate click keeps its
   * rebate id. Any other event matches no branch and is dropped, because this when has no else.
   */
  override fun onChildEvent(externalEvent: ExternalEvent) {
    when (externalEvent) {
      is RebatesListExternalEvent.DidClickViewAll -> sendExternalEvent(RebatesWidgetExternalEvent.DidClickViewAllRebates)
      is RebatesListExternalEvent.DidClickRebate ->
        sendExternalEvent(RebatesWidgetExternalEvent.DidClickWidgetRebate(rebateId = externalEvent.rebateId))
      is RebatesListExternalEvent.AuthorizationRequired -> sendExternalEvent(RebatesWidgetExternalEvent.AuthorizationRequired)
      is CashbackBalanceStatusExternalEvent.DidClickCashbackBalanceStatus -> sendExternalEvent(
        RebatesWidgetExternalEvent.DidClickCashbackBalanceStatus)
    }
  }

  /**
   * Children are matched by equality against the two injected instances, and any other child
   * throws IllegalArgumentException. The balance status child always gets the same argument
   * object.
   */
  override fun createChildArgs(child: ViewModel<Arguments, *, *, *>, args: RebatesWidgetArguments): Arguments {
    return when (child) {
      cashbackBalanceStatusViewModel -> CashbackBalanceStatusArguments
      rebatesListViewModel ->
        when (args) {
          // Both branches ask for a carousel display and a ByState fetch with two nulls. StoreID
          // also passes the store id through, so StoreID(storeId = 7) becomes
          // RebatesListArguments.StoreID with storeId 7.
          RebatesWidgetArguments.All -> RebatesListArguments.All(
            dataDisplayMode = RebatesListDataDisplayMode.Carousel(),
            dataFetchMode = RebatesListDataFetchMode.ByState(null, null)
          )
          is RebatesWidgetArguments.StoreID -> RebatesListArguments.StoreID(
            storeId = args.storeId,
            dataDisplayMode = RebatesListDataDisplayMode.Carousel(),
            dataFetchMode = RebatesListDataFetchMode.ByState(null, null)
          )
        }
      else -> throw IllegalArgumentException("Unknown child $child")
    }
  }

  /**
   * Every intent is accepted and ignored, so actions never change state here.
   */
  override suspend fun handleIntent(state: RebatesListCompositeModelState, intent: RebatesWidgetAction) {}

  /**
   * Only the common view state reaches the widget; all other model state data is left out.
   */
  override fun createViewState(currentState: RebatesListCompositeModelState): RebatesWidgetViewState {
    val commonViewState = currentState.commonViewState
    return RebatesWidgetViewState(commonViewState = commonViewState)
  }
}
