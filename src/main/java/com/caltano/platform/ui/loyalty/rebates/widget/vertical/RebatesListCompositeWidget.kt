/*
 * Wires two child view models, a rebates list and a cashback balance status, into one composite
 * widget and translates between its own contract and theirs. Arguments given to the widget are
 * mapped per child in createChildArgs, and the list child gets a display mode and a fetch mode
 * chosen from the argument variant. Events from the children come back through onChildEvent and
 * leave as this widget's own external events. Its single intent also ends only in an external
 * event. createViewState reads the composite model state and the session interactor to add a
 * redeemed-coupons row beside the shared common view state.
 */
package com.caltano.platform.ui.loyalty.rebates.widget.vertical

import app.events.Arguments
import app.events.ExternalEvent
import app.events.ViewModel
import app.events.ViewModelDependencies
import app.rebates.state.RebatesListCompositeModelState
import app.rebates.state.RebatesListCompositeRowFactory
import app.rebates.state.RebatesListCompositeViewStateMapper
import auth.AuthStateMachine
import cashbackstatus.CashbackBalanceStatusExternalEvent
import cashbackstatus.CashbackBalanceStatusViewModel
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.cashback.balancestatus.CashbackBalanceStatusArguments
import com.caltano.platform.ui.loyalty.rebates.RebatesListArguments
import com.caltano.platform.ui.loyalty.rebates.RebatesListDataDisplayMode
import com.caltano.platform.ui.loyalty.rebates.RebatesListDataFetchMode
import com.caltano.platform.ui.loyalty.rebates.RebatesListExternalEvent
import composite.CompositeViewModel
import kotlinx.coroutines.CoroutineDispatcher
import loyalty.progress.ProgressTracker

/**
 * The `RebatesListCompositeWidget` extends `CompositeViewModel` and manages the rebates list view model and the
 * cashback balance status view model as its children.
 * This widget is designed to display a list of available rebates. It reacts to events from the child view models
 * and forwards them as its own external events.
 *
 * @property singleThreadDispatcher Dispatcher used for single-threaded operations.
 * @property viewModelDependencies Dependencies required to initialize this widget.
 * @property sessionInteractor Interactor for managing user session state.
 */
public class RebatesListCompositeWidget(
    public override val rebatesListViewModel: ProgressTracker,
    public override val cashbackBalanceStatusViewModel: CashbackBalanceStatusViewModel,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val sessionInteractor: AuthStateMachine<*, *, *>,
) : CompositeViewModel<
        RebatesListCompositeModelState,
        RebatesListCompositeWidgetArguments,
        RebatesListCompositeWidgetIntent,
        RebatesListCompositeWidgetViewState,
        RebatesListCompositeWidgetExternalEvent,
        >(
        childViewModels = listOf(rebatesListViewModel, cashbackBalanceStatusViewModel),
        singleThreadDispatcher = singleThreadDispatcher,
        viewModelDependencies = viewModelDependencies,
        modelStateFactory = RebatesListCompositeViewStateMapper(),
    ), app.rebates.widget.RebatesListCompositeWidgetViewModel {
    /**
     * Matches three event types from two unrelated hierarchies; any other child event fits no
     * branch and is dropped without effect.
     */
    override fun onChildEvent(externalEvent: ExternalEvent) {
        when (externalEvent) {
            is RebatesListExternalEvent.DidClickRebate -> {
                // Only the rebate id is carried across from the list event.
                sendExternalEvent(RebatesListCompositeWidgetExternalEvent.DidClickRebate(externalEvent.rebateId))
            }
            is RebatesListExternalEvent.AuthorizationRequired -> {
                // Neither this event nor the cashback click below carries a payload, so each maps
                // to a fixed widget event.
                sendExternalEvent(RebatesListCompositeWidgetExternalEvent.RebateListCompositeWidgetAuthorizationRequired)
            }
            is CashbackBalanceStatusExternalEvent.DidClickCashbackBalanceStatus -> {
                sendExternalEvent(RebatesListCompositeWidgetExternalEvent.DidClickCashbackBalanceStatus)
            }
        }
    }

    /**
     * Children are matched by equality against the two constructor view models; any other child
     * reaches the else branch and throws IllegalArgumentException.
     */
    override fun createChildArgs(child: ViewModel<Arguments, *, *, *>, args: RebatesListCompositeWidgetArguments): Arguments {
        return when (child) {
            rebatesListViewModel -> {
                val defaultDisplayMode = RebatesListDataDisplayMode.Grid
                // Every list variant shows a grid, and all variants except Coordinates fetch by
                // state with both values null.
                val defaultFetchMode = RebatesListDataFetchMode.ByState(null, null)
                when (args) {
                    is RebatesListCompositeWidgetArguments.All -> {
                        RebatesListArguments.All(
                            defaultDisplayMode,
                            defaultFetchMode
                        )
                    }
                    is RebatesListCompositeWidgetArguments.Coordinates -> {
                        // For example, Coordinates with latitude 40.0 and longitude -74.0 yields
                        // All(Grid, ByLatLong(lat = 40.0, long = -74.0)), which keeps the All list
                        // type and changes only the fetch mode.
                        RebatesListArguments.All(
                            defaultDisplayMode,
                            RebatesListDataFetchMode.ByLatLong(
                                lat = args.latitude,
                                long = args.longitude
                            )
                        )
                    }
                    is RebatesListCompositeWidgetArguments.StoreId -> {
                        // A store id switches the list type to StoreID but keeps the grid and
                        // by-state defaults.
                        RebatesListArguments.StoreID(
                            storeId = args.storeId,
                            dataDisplayMode = defaultDisplayMode,
                            dataFetchMode = defaultFetchMode
                        )
                    }
                }
            }
            cashbackBalanceStatusViewModel -> {
                // The cashback child gets the same arguments whatever variant the widget was
                // given.
                CashbackBalanceStatusArguments
            }
            else -> throw IllegalArgumentException("Unknown child $child")
        }
    }

    /**
     * The intent leaves the model state untouched; currentState is not read, and the only effect
     * is the outgoing event.
     */
    override suspend fun handleIntent(
        currentState: RebatesListCompositeModelState,
        intent: RebatesListCompositeWidgetIntent
    ) {
        when (intent) {
            RebatesListCompositeWidgetIntent.OnRedeemedCouponsSelected -> {
                sendExternalEvent(RebatesListCompositeWidgetExternalEvent.DidSelectRedeemedCoupons)
            }
        }
    }

    /**
     * The row is rebuilt on each call, so isAuthenticating reflects the session interactor's
     * loading flag at that moment, together with the data load state; the icon, color and label
     * text are the same for every state.
     */
    override fun createViewState(currentState: RebatesListCompositeModelState): RebatesListCompositeWidgetViewState {
        return RebatesListCompositeWidgetViewState(
            commonViewState = currentState.commonViewState,
            redeemedCouponsRowViewState = RebatesListCompositeRowFactory.createRow(
                dataLoadState = currentState.commonViewState.dataLoadState,
                isAuthenticating = sessionInteractor.isLoading(),
                semanticIcon = SemanticIcon.Trophy,
                semanticColor = SemanticColor.LayoutOnSurfaceSecondary,
                text = viewModelDependencies.stringProvider.getString(Strings.rebates_list_composite_redeemed_label)
            )
        )
    }

    /**
     * Returns true for every call and reads no state.
     */
    fun shouldAggregateChildState(): Boolean {
        return true
    }
}
