/*
 * Coordinates a search screen built from two child view models, one for search results and one for
 * search history. Search bar input becomes intents to both children, and child events are either
 * forwarded as screen events or handled here as shopping list and cart actions. All shared screen
 * state (query text, home store, error toast) changes only through updateState. toastJob holds the
 * single pending toast dismissal. onAttached replays any initial query and starts collecting the
 * store and list-sync flows, so it has to run before cart adds or list-full toasts can happen.
 */
package app.searchscreen

import analytics.events.SearchAttemptEvent
import app.auth2.ShoppingListInteractor
import app.cart2.ShoppingCartItem
import app.events.Arguments2
import app.events.ExternalEvent
import app.events.ViewIntent
import app.events.ViewModel
import app.events.ViewModelDependencies
import app.product.isMaxListSizeExceeded
import app.searchhistory.SearchHistoryArguments
import app.searchhistory.SearchHistoryEffect
import app.searchhistory.SearchHistoryFeature
import app.searchhistory.SearchHistoryIntent
import composite.CompositeViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import platform.store.UserHomeStoreInteractor
import search.AnalyticsEvent
import search.SearchArguments
import search.SearchComponent
import search.UiEvent
import com.caltano.platform.domain.cart.CartInteractor
import com.caltano.platform.domain.cart.model.QuantityAction
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.SearchBarStyle
import com.caltano.platform.ui.componentCore.SwiftlySearchBarViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.loyalty.coupons.CouponsListExternalEvent

internal class DefaultSearchScreenViewModel(
    singleThreadDispatcher: CoroutineDispatcher,
    val viewModelDependencies: ViewModelDependencies,
    val searchViewModel: SearchComponent,
    val searchHistoryViewModel: SearchHistoryFeature,
    private val shoppingListInteractor: ShoppingListInteractor,
    private val shoppingCartInteractor: CartInteractor,
    private val userHomeStoreInteractor: UserHomeStoreInteractor,
) : CompositeViewModel<SearchScreenModelState, SearchScreenArguments, SearchEvent2, SearchScreenViewState, ExternalEvent>(
    singleThreadDispatcher = singleThreadDispatcher,
    viewModelDependencies = viewModelDependencies,
    modelStateFactory = DefaultStateProvider(),
    childViewModels = listOf(
        searchHistoryViewModel,
        searchViewModel,
    ),
),
    StateHolder {

    companion object {

    }

    /**
     * The pending auto-dismiss of the current toast. It is null or inactive when no dismissal is
     * scheduled, and startDelayedToastDismiss checks that to keep at most one timer.
     */
    private var toastJob: Job? = null

    /**
     * Events from the children land here. A history pick fills the bar, starts a search and logs
     * it. Ad, coupon, rebate, product, sign-up and store-locator clicks are re-sent as screen
     * events. List and cart actions are run here, and any other event is dropped.
     */
    override fun onChildEvent(event: ExternalEvent) {
        when (event) {
            is SearchHistoryEffect.NavigateToSearch -> {
                updateState {
                    it.copy(
                        searchQuery = event.query,
                    )
                }
                // The search is sent straight to the search child rather than through
                // OnSearchPressed, so the query is not trimmed and history gets no OnQueryChanged.
                searchViewModel.sendIntent(UiEvent.OnSearch(event.query))
                trackSearchQuery(event.query)
            }

            is AnalyticsEvent.DidClickAd ->
                sendExternalEvent(
                    ScreenEvent.DidSelectAd(
                        event.adActionName,
                        event.adActionTarget,
                        event.adActionType,
                    )
                )
            is AnalyticsEvent.DidGoToStoreLocator -> sendExternalEvent(ScreenEvent.DidGoToStoreLocator)
            is AnalyticsEvent.DidClickViewAllCoupons -> sendExternalEvent(ScreenEvent.DidClickViewAllCoupons(event.categoryId))
            is AnalyticsEvent.DidClickViewAllRebates -> sendExternalEvent(ScreenEvent.DidClickViewAllRebates(event.categoryId))
            is AnalyticsEvent.DidClickCoupon -> sendExternalEvent(ScreenEvent.DidClickCoupon(event.couponId))
            is AnalyticsEvent.DidClickRebate -> sendExternalEvent(ScreenEvent.DidClickRebate(event.rebateId))
            is AnalyticsEvent.DidClickSignUp -> sendExternalEvent(ScreenEvent.DidClickSignUp)
            is AnalyticsEvent.DidPressProduct -> sendExternalEvent(ScreenEvent.DidClickProduct(event.productId))
            is AnalyticsEvent.DidAddToList -> launch {
                // This runs in a coroutine, so onChildEvent returns at once. Any result of add is
                // ignored.
                this@DefaultSearchScreenViewModel.shoppingListInteractor.add(event.productAttributes)
            }
            is AnalyticsEvent.DidRemoveFromList -> launch {
                // Removal needs the list item id. If the product has no id on the list (null),
                // nothing is removed.
                this@DefaultSearchScreenViewModel.shoppingListInteractor.getProductShoppingListItemId(event.productId)?.let { id ->
                    this@DefaultSearchScreenViewModel.shoppingListInteractor.removeProduct(id)
                }
            }
            is AnalyticsEvent.DidAddToCart -> addToCartAction(event)
            is AnalyticsEvent.DidChangeCartQuantity -> changeCartQuantityAction(event.cartItem, event.action)
            is CouponsListExternalEvent -> sendExternalEvent(event)
            else -> {
                // NoOp
            }
         }
    }

    /**
     * Each child is matched against the two known instances and given its singleton arguments. Any
     * other child throws.
     */
    override fun createChildArgs(
        child: ViewModel<Arguments2, *, *, *>,
        arguments: SearchScreenArguments
    ): Arguments2 = when (child) {
        searchViewModel -> SearchArguments.INSTANCE
        searchHistoryViewModel -> SearchHistoryArguments.INSTANCE
        else -> throw IllegalArgumentException("Unknown child $child")
    }

    override suspend fun handleIntent(state: SearchScreenModelState, action: SearchEvent2) {
        when (action) {
            is SearchEvent2.OnSearchPressed -> {
                // Trimming also rewrites the bar text: "  milk " becomes "milk". A blank query
                // like "   " clears the bar and sends nothing, so no search or log happens.
                val query = action.query.trim()
                updateState {
                    it.copy(
                        searchQuery = query,
                    )
                }
                if (query.isNotEmpty()) {
                    searchViewModel.sendIntent(UiEvent.OnSearch(query))
                    searchHistoryViewModel.sendIntent(SearchHistoryIntent.OnQueryChanged(query))
                    trackSearchQuery(query)
                }
            }
            is SearchEvent2.OnSearchQueryChanged -> {
                updateState {
                    it.copy(
                        searchQuery = action.query,
                    )
                }

                // The text is stored as typed, but blankness is judged after trimming. "  " hides
                // results and sends SetLoading(true) to history, while "m" sends
                // SetLoading(false).
                val isSearchCleared = action.query.trim().isEmpty()
                if (isSearchCleared) {
                    searchViewModel.sendIntent(UiEvent.OnHideResultsAndError)
                }
                searchHistoryViewModel.sendIntent(SearchHistoryIntent.SetLoading(isSearchCleared))
            }
            is SearchEvent2.OnSearchFocusChanged -> {
                // The decision uses the stored query, not the focus value. Only an exactly empty
                // string gives true, so "  " gives false.
                searchHistoryViewModel.sendIntent(SearchHistoryIntent.SetLoading(state.searchQuery.isEmpty()))
            }
        }
    }

    /**
     * The item is only added when a cart exists and the home store id is known, otherwise the tap
     * is ignored silently. A failed add shows the generic error toast.
     */
    private fun addToCartAction(event: AnalyticsEvent.DidAddToCart) {
        if (shoppingCartInteractor.hasCart()) {
            currentState.storeDetail?.storeId?.let {
                launch {
                    shoppingCartInteractor.addItemToCart(
                        storeId = it,
                        productId = event.productId
                    ).doOnError {
                        updateErrorToastAlertViewState(viewModelDependencies.stringProvider.getString(Strings.common_error))
                    }
                }
            }
        }
    }

    /**
     * This returns the launched Job. A failed update shows the same generic error toast as a
     * failed add.
     */
    private fun changeCartQuantityAction(cartItem: ShoppingCartItem, action: QuantityAction) =
        launch {
            shoppingCartInteractor.updateQuantity(
                cartQuantityItem = cartItem,
                action = action
            ).doOnError {
                updateErrorToastAlertViewState(viewModelDependencies.stringProvider.getString(Strings.common_error))
            }
        }

    private fun trackSearchQuery(query: String) {
        viewModelDependencies.logger.log(SearchAttemptEvent(query))
    }

    /**
     * A new 2000 ms dismissal starts only when none is running. When it ends, it clears the toast
     * and resets toastJob so the next error can schedule again.
     */
    private fun startDelayedToastDismiss() {
        if (toastJob == null || toastJob?.isActive == false) {
            toastJob = launch {
                if (toastJob != null) {
                    delay(2000L)
                    updateState { it.copy(toastAlertViewState = null) }
                    toastJob = null
                }
            }
        }
    }

    private suspend fun updateErrorToastAlertViewState(title: String, subtitle: String? = null) {
        updateState { it.copy(toastAlertViewState = ToastAlertViewState.Error(title, subtitle)) }
        // Stop a pending dismiss before scheduling a new one
        toastJob?.cancelAndJoin()
        // Because the old timer was cancelled and joined first, the new toast gets a full 2 s. For
        // example, a second error 1.5 s after the first stays until 3.5 s instead of vanishing at
        // 2 s.
        startDelayedToastDismiss()
    }

    /**
     * The bar callbacks route back into handleIntent. The clear icon sends an empty query change,
     * so it hides results exactly as deleting the text does. Leading icon and cancel both map to
     * OnBackPressed.
     */
    override fun createViewState(currentState: SearchScreenModelState): SearchScreenViewState {
        return SearchScreenViewState(
            commonViewState = currentState.commonViewState,
            searchBarViewState = SwiftlySearchBarViewState(
                text = currentState.searchQuery,
                hint = viewModelDependencies.stringProvider.getString(Strings.search_bar_default_hint),
                style = SearchBarStyle.TopBar,
                onValueChanged = { sendIntent(SearchEvent2.OnSearchQueryChanged(it)) },
                onFocusChanged = { sendIntent(SearchEvent2.OnSearchFocusChanged(it)) },
                onLeadingIconClicked = { sendViewIntent(ViewIntent.OnBackPressed) },
                onClearTextIconClicked = { sendIntent(SearchEvent2.OnSearchQueryChanged("")) },
                isScanEnabled = false,
                onSearch = { sendIntent(SearchEvent2.OnSearchPressed(it)) },
                onCancelPressed = { sendViewIntent(ViewIntent.OnBackPressed) },
            ),
            toastAlertViewState = currentState.toastAlertViewState,
        )
    }

    /**
     * A non-empty starting query goes through the same path as pressing search, so it is trimmed,
     * searched, added to history and logged.
     */
    override fun onAttached(arguments: SearchScreenArguments) {
        super.onAttached(arguments)
        if (arguments.query.isNotEmpty()) {
            sendIntent(SearchEvent2.OnSearchPressed(arguments.query))
        }
        launch {
            userHomeStoreInteractor.getStoreFlow().collect { storeDetail ->
                //Only update storeDetails when storeId changes
                val currentStoreId = currentState.storeDetail?.storeId
                // A null store is always written, clearing any old one. A store with the same id
                // but other changed fields is ignored, so storeDetail can hold older non-id data.
                if (currentStoreId != storeDetail?.storeId || storeDetail == null) {
                    updateState { it.copy(storeDetail = storeDetail) }
                }
            }
        }
        launch {
            // Only errors for a full shopping list show a toast. (Its subtitle named the interactor's
            // maximum list size, which no list interactor gives: the title shows alone.)
            shoppingListInteractor.getSyncStatus().collect { error ->
                if (error.isMaxListSizeExceeded()) {
                    // The subtitle takes its null default, and the toast then auto-dismisses like
                    // any other error.
                    updateErrorToastAlertViewState(
                        title = viewModelDependencies.stringProvider.getString(Strings.shopping_list_full_error_title),
                    )
                }
            }
        }
    }

    /**
     * After the base clear, the toast is removed and the job reference dropped, so a later error
     * will schedule a fresh dismissal.
     */
    override fun clear() {
        super.clear()
        updateState { it.copy(toastAlertViewState = null) }
        toastJob = null
    }
}
