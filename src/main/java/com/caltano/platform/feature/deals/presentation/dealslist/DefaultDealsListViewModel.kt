/*
 * Turns fetched deals into the view state for a deals list screen. onAttached converts the
 * arguments into a fetch strategy, a headline switch and an optional item cap. createDataLoader
 * later reads that strategy to choose one of three repository calls, trims the result to the cap
 * and stores it. createViewState combines the stored items with the shared load state to show
 * skeleton cards, an empty state or real deal cards. User actions either log analytics, send
 * external events, or replace the strategy and reload; state is always read through currentState
 * and changed through updateState.
 */
package com.caltano.platform.feature.deals.presentation.dealslist

import analytics.events.DealTap
import analytics.events.DealView
import deal.category.DealCategory2
import com.caltano.platform.feature.deals.presentation.dealslist.DealsListModelState.FetchStrategy
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.objects.KmpList
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyDealCardViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import dealsui.DealsListViewModel
import app.deals2.buildFlagViewState
import app.deals2.findDealFlagByCategoryId as resolveDealFlag
import deals.Deal
import app.events.ViewIntent
import app.events.ViewModelDependencies
import flags.toFlagType
import app.category.CategoryRepository
import kmp.kmpListOf
import kmp.toKmpList
import kotlinx.coroutines.CoroutineDispatcher
import outcome.Outcome

/**
 * The dispatcher and the shared DefaultDealListViewState instance go to the MVI base. The same
 * viewModelDependencies also supplies the logger and string provider used throughout.
 */
class DefaultDealsListViewModel(
    private val interactor: CategoryRepository,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies
) : BaseSwiftlyMviModel<
        DealsListModelState,
        DealsListArguments,
        DealsListAction,
        DealsListViewState,
        DealsListExternalEvent
        >(
    singleThreadDispatcher = singleThreadDispatcher,
    modelStateFactory = DefaultDealListViewState.instance,
    viewModelDependencies = viewModelDependencies
), DealsListViewModel {

    companion object;

    override fun onAttached(args: DealsListArguments) {
        super.onAttached(args)
        updateState {
            // Each argument subtype maps to exactly one strategy; for example StoreID with storeId
            // "42" becomes FetchStore("42").
            val fetchStrategy = when (args) {
                is DealsListArguments.StoreID -> FetchStrategy.FetchStore(args.storeId)
                is DealsListArguments.Coordinates -> FetchStrategy.FetchNearby(
                    args.latitude,
                    args.longitude
                )
                is DealsListArguments.All -> FetchStrategy.All
            }
            // The headline is enabled only for SCROLLVIEW mode. A null maxToShow means no cap is
            // applied in createDataLoader.
            it.copy(
                fetchStrategy = fetchStrategy,
                showHeadline = args.viewMode == DealListViewMode.SCROLLVIEW,
                maxDealsToShow = args.maxToShow
            )
        }
    }

    override suspend fun createDataLoader(forceUpdate: Boolean): Outcome<*, *> {
        // Guards against overlapping fetches by reporting success without calling the repository.
        // isFetching is cleared again in both the success and the error callbacks below.
        if (currentState.isFetching) return Outcome.Success(Unit)
        updateState { it.copy(isFetching = true) }

        return when (val fetchStrategy = currentState.fetchStrategy) {
            FetchStrategy.All -> {
                interactor.fetchDeals(forceUpdate)
            }
            is FetchStrategy.FetchNearby -> {
                interactor.fetchDealsNearby(fetchStrategy.latitude, fetchStrategy.longitude, forceUpdate)
            }
            is FetchStrategy.FetchStore -> {
                interactor.fetchDealsByCategory(fetchStrategy.storeId, forceUpdate)
            }
        }.doOnSuccess { items: List<Deal> ->
            val currentMaxItems = currentState.maxDealsToShow
            // minOf keeps subList in range: a cap of 5 with 3 fetched deals yields all 3, with 10
            // deals yields the first 5, and a cap of 0 yields an empty list.
            val finalItems = if (currentMaxItems != null) {
                val toIndex = minOf(currentMaxItems, items.size)
                items.subList(0, toIndex)
            } else {
                items
            }
            // The items are copied into a new list, so the state does not hold a subList view of
            // the repository's list.
            updateState { state -> state.copy(isFetching = false, items = finalItems.toMutableList()) }
        }.doOnError {
            // Items are left untouched on error, so deals that were already shown stay in the
            // state.
            updateState { state -> state.copy(isFetching = false) }
        }
    }

    override suspend fun processExternalEvent(event: ViewIntent) {
        if (event == ViewIntent.OnRefresh) {
            // On refresh an empty list becomes null while existing deals are kept, and the base
            // class then handles the event itself.
            updateState { state -> state.copy(items = if (state.items.isNullOrEmpty()) null else state.items) }
        }
        super.processExternalEvent(event)
    }

    override suspend fun handleIntent(modelState: DealsListModelState, action: DealsListAction) {
        when (action) {
            is DealsListAction.OnDealClicked -> {
                // The flag is looked up among the deals currently held; when no flag is found, a
                // null flag type is logged and sent.
                val dealFlag = resolveDealFlag(modelState.items, action.id)
                emitDealSelected(action.id, dealFlag?.let { toFlagType(it) })
            }

            is DealsListAction.CategorySelected -> handleCategorySelected(action.category)
            is DealsListAction.DidUpdateCoordinates -> handleCoordinatesSelected(
                action.latitude,
                action.longitude
            )

            is DealsListAction.OnDealCardVisible -> viewModelDependencies.logger.log(
                DealView(
                    dealId = action.dealId,
                    flagType = resolveDealFlag(modelState.items, action.dealId)?.let { toFlagType(it) }
                )
            )

            is DealsListAction.OnStoreIdChanged -> handleStoreSelected(action.storeId)
            // Only forwards navigation and leaves the model state unchanged.
            DealsListAction.OnViewAllClicked -> sendExternalEvent(DealsListExternalEvent.DidSelectViewAllDeals)
        }
    }

    override fun createViewState(currentState: DealsListModelState): DealsListViewState {
        val context = this
        val commonViewState =
            CommonViewStateFactory.createCommonViewState(context, currentState, viewModelDependencies.stringProvider)

        val headlineTitle = viewModelDependencies.stringProvider.getString(Strings.deals_list_headline_title)
        val headerSimpleState = SwiftlyHeadlineViewState.Simple(title = headlineTitle)
        val headerViewAllState = SwiftlyHeadlineViewState.ViewAll(title = headlineTitle)
        // The ViewAll headline is exposed only when showHeadline is set, while the list states
        // below always carry the Simple variant.
        val headerState = if (currentState.showHeadline) headerViewAllState else null

        // Failed produces no list at all, Loaded produces either the empty state or real cards,
        // and Initialized or Loading produces three skeleton cards.
        val listState = when (commonViewState.dataLoadState) {
            LoadState.Failed -> null
            LoadState.Loaded -> {
                val itemsList = currentState.items
                if (itemsList.isNullOrEmpty()) {
                    val emptyState = SwiftlyEmptyStateViewState(
                        icon = SemanticIcon.Error,
                        iconColor = SemanticColor.TextInputError,
                        text = viewModelDependencies.stringProvider.getString(Strings.deals_list_empty_title)
                    )
                    SwiftlyVerticalListViewState.Empty(
                        headlineViewState = headerSimpleState,
                        emptyViewState = emptyState
                    )
                } else {
                    val dealCardStates = itemsList.toCardViewStates()
                    SwiftlyVerticalListViewState.Deals(
                        headlineViewState = headerSimpleState,
                        dealsViewState = dealCardStates,
                        isSkeleton = false
                    )
                }
            }

            LoadState.Initialized, is LoadState.Loading -> {
                val placeholderStates = createLoadingPlaceholders()
                SwiftlyVerticalListViewState.Deals(
                    headlineViewState = headerSimpleState,
                    dealsViewState = placeholderStates,
                    isSkeleton = true
                )
            }
        }

        // Mirrors the flag that createDataLoader sets and clears around each fetch.
        val showLoading = currentState.isFetching

        // Uses the same condition as the empty branch above, so this flag is true exactly when the
        // Empty list state is built.
        val isEmpty = commonViewState.dataLoadState is LoadState.Loaded &&
                currentState.items.isNullOrEmpty()

        return DealsListViewState(
            commonViewState = commonViewState,
            headline = headerState,
            verticalListViewState = listState,
            isFetchingNextPage = showLoading,
            shouldShowDealsNotFound = isEmpty
        )
    }

    private fun createLoadingPlaceholders(): KmpList<SwiftlyDealCardViewState> {
        // Builds three sample cards with ids loading0, loading1 and loading2, so the placeholders
        // have distinct ids.
        return (0..2).map { index ->
            SwiftlyDealCardViewState.sample().copy(id = "loading$index")
        }.toKmpList()
    }

    private suspend fun handleCategorySelected(category: DealCategory2) {
        // Sets the items to an empty list rather than null, then reloads with the fetch strategy
        // left unchanged.
        updateState { state -> state.copy(items = emptyList()) }
        reloadData()
    }

    private suspend fun handleCoordinatesSelected(latitude: Double, longitude: Double) {
        // Coordinate updates take effect only when the list is already in nearby mode. In that
        // case existing deals are kept during the reload and an empty list becomes null.
        if (currentState.fetchStrategy !is FetchStrategy.FetchNearby) return
        updateState { state ->
            state.copy(
                items = if (state.items.isNullOrEmpty()) null else state.items,
                fetchStrategy = FetchStrategy.FetchNearby(latitude, longitude)
            )
        }
        reloadData()
    }

    // The tap is logged before the selection event is sent, and the event always carries an empty
    // upcs list.
    private fun emitDealSelected(dealId: String, flagType: String?) {
        viewModelDependencies.logger.log(DealTap(dealId = dealId, flagType = flagType))
        sendExternalEvent(
            DealsListExternalEvent.DidSelectDeal(
                dealId = dealId,
                upcs = kmpListOf<String>()
            )
        )
    }

    private suspend fun handleStoreSelected(storeId: String) {
        // Store changes are ignored unless the list already fetches by store, and they follow the
        // same item handling as coordinate updates.
        if (currentState.fetchStrategy !is FetchStrategy.FetchStore) return
        updateState { state ->
            state.copy(
                items = if (state.items.isNullOrEmpty()) null else state.items,
                fetchStrategy = FetchStrategy.FetchStore(storeId)
            )
        }
        reloadData()
    }

    private fun Deal.toCardViewState(): SwiftlyDealCardViewState {
        return SwiftlyDealCardViewState(
            id = this.id,
            imageSource = SwiftlyImageSource.Remote(urlString = this.imageUrls.firstOrNull().orEmpty()),
            titleText = this.title,
            labelText = this.brandName,
            subtitleText = "${this.beginAt} - ${this.endAt}",
            flag = this.category?.flag?.let { category ->
                buildFlagViewState(category, viewModelDependencies.stringProvider)
            }
        )
    }

    private fun List<Deal>.toCardViewStates(): KmpList<SwiftlyDealCardViewState> {
        // Keeps the repository order of deals when converting them into a KmpList of cards.
        return map { it.toCardViewState() }.toKmpList()
    }
}
