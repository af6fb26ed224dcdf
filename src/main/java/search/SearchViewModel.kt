/*
 * Runs a product search screen. The shopper's query is kept in state and searched at the home
 * store through the item repository, together with the checked refine filters. The results become
 * product cards, a refine sheet of brand tiles and row toggles, and a sign-up dialog. State
 * changes go through updateState, either as lambdas or as the small function classes above the
 * view model, which capture the filter or flag being changed. Card and button taps come back
 * through handler objects that call the view model's internal methods, which mostly send a UiEvent
 * that handleIntent turns into a state change or an AnalyticsEvent.
 */
package search

import ads3.AdsViewModel
import app.ads.events.AdEvent
import app.auth2.ShoppingListInteractor
import app.events.Arguments2
import app.events.ExternalEvent
import app.events.ViewIntent
import app.events.ViewModel
import app.events.ViewModelDependencies
import app.feature.StoreLocatorInteractor
import app.items.ItemRepository
import app.product.ListItem
import app.product.mapping.toProductAttributes
import app.productcard.buildProductList
import app.productcard.productDescriptionById
import app.signupdialog.signupDialog
import app.util2.mapConditionally
import auth.AuthStateMachine
import com.caltano.platform.domain.cart.CartInteractor
import com.caltano.platform.domain.cart.model.QuantityAction
import com.caltano.platform.feature.core.products.model.FacetType
import com.caltano.platform.feature.identity.presentation.logutil.OriginatingTapType
import com.caltano.platform.feature.identity.presentation.logutil.SignupPromptTapType
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.presentation.ads.AdsArguments
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyBottomSheetViewState
import com.caltano.platform.ui.componentCore.SwiftlyCloseButtonType
import com.caltano.platform.ui.componentCore.SwiftlyCloseButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyFilterChipViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyRefineApplyViewState
import com.caltano.platform.ui.componentCore.SwiftlyRefineClearAllViewState
import com.caltano.platform.ui.componentCore.SwiftlyRefineDrawerViewState
import com.caltano.platform.ui.componentCore.SwiftlyRefineRowToggleViewState
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.ui.componentCore.SwiftlyToggleTileViewState
import com.caltano.platform.ui.componentCore.SwiftlyToggleTilesViewState
import com.caltano.platform.ui.componentCore.SwiftlyToggleViewState
import composite.CompositeViewModel
import failure.Failure
import feature.currentstore.presentation.UsersCurrentStoreArguments
import feature.currentstore.presentation.UsersCurrentStoreEvent
import feature.currentstore.presentation.UsersCurrentStoreViewModel
import identity.logging.logOriginatingTap
import identity.logging.logSignupPromptTap
import kmp.toKmpList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.collectLatest
import outcome.Outcome
import platform.store.UserHomeStoreInteractor
import promotions.ProductSearchResultFacet

// Moves the screen into the failed load state when a search fails.
private suspend fun DefaultSearchViewModel.handleSearchContinuation(failure: Failure) {
    // sendEvent is the view model's internal wrapper around updateState, which lets this top-level
    // extension, called from the loader's error path, change state.
    sendEvent(FailedLoadStateUpdate(failure))
}

/**
 * Besides marking the load as failed, this clears any earlier results.
 * Every other field is copied from the previous state.
 */
private class FailedLoadStateUpdate(val failure: Failure) : (SearchModelState) -> SearchModelState {
    override fun invoke(prevState: SearchModelState): SearchModelState {
        // The whole commonState is replaced rather than copied, and productResults becomes null,
        // so createViewState builds no product list after a failure.
        return prevState.copy(
            commonState = CommonState(
                dataLoadState = LoadState.Failed,
                error = failure
            ),
            productResults = null,
            showLogInDialog = prevState.showLogInDialog
        )
    }
}

/**
 * Replaces the whole value-filter list with one already rebuilt by onFilterTap; every other field
 * is kept.
 */
private class SearchResultsUpdate(
    val valueFilters: List<ValueFilter>
) : (SearchModelState) -> SearchModelState {
    override fun invoke(prevState: SearchModelState): SearchModelState {
        return prevState.copy(
            valueFilters = valueFilters
        )
    }
}

/**
 * Value filters are matched by title alone; both tile toggles and section expansion rely on this.
 */
private class SameKeyPredicate(
    val filter: ValueFilter
) : (ValueFilter) -> Boolean {
    override fun invoke(it: ValueFilter): Boolean {
        return it.title == filter.title
    }
}

// Takes the new checked state from the captured flag, not from the mapped one.
private class FlagCheckedToggle(
    val flag: Flag
) : (Flag) -> Flag {
    override fun invoke(it: Flag): Flag {
        // Example: with a captured flag that is unchecked, every flag the caller's predicate
        // selects becomes checked, whatever its own current value.
        return it.copy(isChecked = !flag.isChecked)
    }
}

// Rebuilds the captured filter with the matching flag toggled.
private class ItemFlagUpdate(
    val filter: ValueFilter,
    val flag: Flag
) : (ValueFilter) -> ValueFilter {
    /**
     * The incoming value is not read; onFilterTap captures the filter from currentState just
     * before, so the rebuilt filter reflects the state at tap time.
     */
    override fun invoke(it: ValueFilter): ValueFilter {
        return filter.copy(
            items = filter.items.mapConditionally(SameTitlePredicate(flag), FlagCheckToggle)
        )
    }

    /**
     * In valueFilters each item's title and name are both the facet item's name, so matching by
     * title matches the brand value.
     */
    private class SameTitlePredicate(
        val flag: Flag
    ) : (Flag) -> Boolean {
        override fun invoke(it: Flag): Boolean {
            return it.title == flag.title
        }
    }

    /**
     * Unlike FlagCheckedToggle, this flips each item's own checked value.
     */
    private object FlagCheckToggle : (Flag) -> Flag {
        override fun invoke(it: Flag): Flag {
            return it.copy(isChecked = !it.isChecked)
        }
    }
}

/**
 * Given as the row toggle's onToggle; the flag change itself happens through the toggleAction set
 * in refineDrawer.
 */
private object NoOpBooleanConsumer : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}

/**
 * Each handler below wraps one DefaultSearchViewModel method as a function object for the product
 * list and dialog builders.
 */
private class FilterTapHandler(
    val receiver: DefaultSearchViewModel
) : (String) -> Unit {
    override fun invoke(title: String) {
        receiver.onFilterTap(title)
    }
}

/**
 * Answers from the cached shoppingListIds, so it reflects the list as last observed.
 */
private class IsAddedToListFunction(
    val receiver: DefaultSearchViewModel
) : (String) -> Boolean {
    override fun invoke(productId: String): Boolean {
        return receiver.isAddedToList(productId)
    }
}

/**
 * The card position is accepted but not passed on.
 */
private class ProductCardTapHandler(
    val receiver: DefaultSearchViewModel
) : (String, Int) -> Unit {
    override fun invoke(productId: String, position: Int) {
        receiver.onProductCardTap(productId, position)
    }
}

private class AddToListHandler(
    val receiver: DefaultSearchViewModel
) : (String) -> Unit {
    override fun invoke(productId: String) {
        receiver.onAddToListButtonTapped(productId)
    }
}

/**
 * Goes through sendIntent, so the sign-in check in handleIntent applies.
 */
private class AddToCartHandler(
    val receiver: DefaultSearchViewModel
) : (String) -> Unit {
    override fun invoke(productId: String) {
        receiver.onAddToCartButtonTapped(productId)
    }
}

/**
 * Yields the cart text for the product, or an empty string when there is none.
 */
private class CartQuantityFunction(
    val receiver: DefaultSearchViewModel
) : (String) -> String {
    override fun invoke(productId: String): String {
        return receiver.cartQuantity(productId)
    }
}

// The returned job is ignored.
private class CartQuantityChangeHandler(
    val receiver: DefaultSearchViewModel
) : (String, QuantityAction) -> Unit {
    /**
     * Only reports analytics; the cart is not changed in this class.
     */
    override fun invoke(productId: String, action: QuantityAction) {
        receiver.onCartQuantityChange(productId, action)
    }
}

private class LoginDismissHandler(
    val receiver: DefaultSearchViewModel
) : () -> Unit {
    /**
     * Routes through sendIntent so handleIntent both hides the dialog and logs the NotNow tap.
     */
    override fun invoke() {
        receiver.onLoginDialogDismissed()
    }
}

/**
 * The search results (the class was in no file, only the decompiled pieces above; joined from them, the
 * search screen that drives it, `SearchModelState`/`SearchViewState` and the products module's definition, whose
 * arguments come in this order): a query searched through the search service at the shopper's home store (the
 * products found as product cards with the refine sheet's brand tiles and flags, "no results" when none is found),
 * the two ad slots and the current store as children; presses come out as `AnalyticsEvent`s for the screen.
 */
class DefaultSearchViewModel(
    private val searchRepository: ItemRepository,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val topAdsViewModel: AdsViewModel,
    private val bottomAdsViewModel: AdsViewModel,
    private val usersCurrentStoreViewModel: UsersCurrentStoreViewModel,
    private val storeLocatorInteractor: StoreLocatorInteractor,
    private val shoppingListInteractor: ShoppingListInteractor,
    private val userHomeStoreInteractor: UserHomeStoreInteractor,
    private val shoppingCartInteractor: CartInteractor,
    private val sessionInteractor: AuthStateMachine<*, *, *>,
) : CompositeViewModel<SearchModelState, SearchArguments, UiEvent, SearchViewState, ExternalEvent>(
    childViewModels = listOf(topAdsViewModel, bottomAdsViewModel, usersCurrentStoreViewModel),
    singleThreadDispatcher = singleThreadDispatcher,
    viewModelDependencies = viewModelDependencies,
    modelStateFactory = SearchModelStateFactory(
        shoppingListConfiguration = viewModelDependencies.appConfigurationProvider.shoppingListConfig,
        searchConfiguration = viewModelDependencies.appConfigurationProvider.searchConfig,
    ),
), SearchComponent {

    /** A state change as the pieces hand it over. */
    internal fun sendEvent(update: (SearchModelState) -> SearchModelState) = updateState(update)

    /**
     * An ad tap and the store-locator press become analytics events; any other child event is
     * ignored.
     */
    override fun onChildEvent(event: ExternalEvent) {
        when (event) {
            is AdEvent.DidSelectAd -> sendExternalEvent(AnalyticsEvent.DidClickAd(event.adActionName, event.adActionTarget, event.adActionType))
            UsersCurrentStoreEvent.DidPressGotoStoreLocator -> sendExternalEvent(AnalyticsEvent.DidGoToStoreLocator)
            // the results follow the newly chosen store
            is UsersCurrentStoreEvent.DidChangeStore -> sendViewIntent(ViewIntent.OnRefresh)
            else -> Unit
        }
    }

    /**
     * Children are matched by reference to the constructor arguments; both ad slots share the
     * screen name and differ only in placement id, read from currentState, and an unknown child
     * throws.
     */
    override fun createChildArgs(child: ViewModel<Arguments2, *, *, *>, args: SearchArguments): Arguments2 = when (child) {
        topAdsViewModel -> AdsArguments.Request(adScreenName = currentState.adScreenName, adPlacementId = currentState.topAdPlacementId)
        bottomAdsViewModel -> AdsArguments.Request(adScreenName = currentState.adScreenName, adPlacementId = currentState.bottomAdPlacementId)
        usersCurrentStoreViewModel -> UsersCurrentStoreArguments()
        else -> throw IllegalArgumentException("Unknown child $child")
    }

    /**
     * super.onAttached runs first; each collector below then keeps writing one state field for as
     * long as its flow emits.
     */
    override fun onAttached(args: SearchArguments) {
        super.onAttached(args)
        launch {
            // storeDetail supplies the store id for searches and the isPurchasable flag of the
            // product cards.
            userHomeStoreInteractor.getStoreFlow().collect { store -> updateState { it.copy(storeDetail = store) } }
        }
        launch {
            shoppingListInteractor.observeShoppingList().collect { list ->
                updateState {
                    // Only product entries are kept, so isAddedToList answers by product id alone.
                    it.copy(shoppingListIds = list.items.filterIsInstance<ListItem.Product>().map { item -> item.productId }.toKmpList())
                }
            }
        }
        // The cart check happens once at attach; if there is no cart then, cart items are never
        // observed here.
        if (shoppingCartInteractor.hasCart()) {
            launch { shoppingCartInteractor.observeCart().collectLatest { cart -> updateState { it.copy(shoppingCartItems = cart.items) } } }
        }
    }

    /** The query's results at the home store with the chosen filters; no query, nothing to load. */
    override suspend fun createDataLoader(initial: Boolean): Outcome<*, *> {
        // An empty query returns success without calling the repository, so nothing is loaded for
        // it.
        val query = currentState.searchQuery
        if (query.isEmpty()) return Outcome.Success(Unit)
        // The filters and store id are read when the load starts; the store id is null until the
        // home store flow has emitted.
        return searchRepository.searchItems(query, selectedFilters(), currentState.storeDetail?.storeId)
            .doOnSuccess { card ->
                val results = card.searchResults
                // facets may be null, in which case flagToggles and valueFilters rebuild from an
                // empty list.
                val facets = results?.facets?.list
                // resultNotFound is true for null or empty products; flags and value filters are
                // rebuilt from the new facets, keeping earlier checks by title.
                updateState {
                    it.copy(
                        productResults = results,
                        resultNotFound = results?.products.isNullOrEmpty(),
                        hasCouponResults = !card.coupons.isNullOrEmpty(),
                        showResults = true,
                        flags = flagToggles(facets),
                        valueFilters = valueFilters(facets),
                    )
                }
            }
            .doOnError { handleSearchContinuation(it) }
    }

    /**
     * Intents either change state, report an AnalyticsEvent, or both; intents missing from the
     * when do nothing.
     */
    override suspend fun handleIntent(state: SearchModelState, intent: UiEvent) {
        when (intent) {
            is UiEvent.OnSearch -> {
                // a new query starts with no filters
                updateState { it.copy(searchQuery = intent.query, flags = emptyList(), valueFilters = emptyList(), showRefineSheet = false) }
                // While the load state is still Initialized, only the query is stored and no
                // reload is sent from here.
                if (currentLoadState != LoadState.Initialized) reloadData()
            }
            // The sheet's close button sends this same intent, which closes the sheet because it
            // is open at that moment.
            UiEvent.OnShowRefineSheetClick -> updateState { it.copy(showRefineSheet = !it.showRefineSheet) }
            UiEvent.OnRefineSheetDismissed -> updateState { it.copy(showRefineSheet = false) }
            // Tile and toggle taps only change state; the search reruns with them once Apply is
            // pressed.
            UiEvent.OnApplyFilters -> {
                updateState { it.copy(showRefineSheet = false) }
                reloadData()
            }
            is UiEvent.OnAddToShoppingList -> product(intent.productId)?.let { sendExternalEvent(AnalyticsEvent.DidAddToList(it.toProductAttributes())) }
            is UiEvent.OnRemoveFromShoppingList -> product(intent.productId)?.let { sendExternalEvent(AnalyticsEvent.DidRemoveFromList(it.id, it.name)) }
            is UiEvent.OnPressProductListItem -> sendExternalEvent(AnalyticsEvent.DidPressProduct(intent.productId))
            // Records the NotNow choice of the sign-up prompt after hiding it.
            UiEvent.OnLogInDialogDismissed -> {
                updateState { it.copy(showLogInDialog = false) }
                logSignupPromptTap(tapType = SignupPromptTapType.NotNow, logger = viewModelDependencies.logger)
            }
            // Hides the prompt, logs the sign-up tap and hands the sign-up step to the screen as
            // an analytics event.
            UiEvent.OnSignUpDialogActionClicked -> {
                updateState { it.copy(showLogInDialog = false) }
                logSignupPromptTap(tapType = SignupPromptTapType.SignUpOrSignIn, logger = viewModelDependencies.logger)
                sendExternalEvent(AnalyticsEvent.DidClickSignUp)
            }
            // Sets the load state to Loaded with a fresh CommonState, clearing the error, and
            // hides both the result list and the no-results view.
            UiEvent.OnHideResultsAndError -> updateState {
                it.copy(commonState = CommonState(dataLoadState = LoadState.Loaded), productResults = null, resultNotFound = false, showResults = false)
            }
            // a signed-out shopper is asked to sign up first
            is UiEvent.OnAddToCart -> if (sessionInteractor.isAuthenticated()) {
                // Signed-in shoppers only produce an analytics event here; the cart itself is
                // changed elsewhere.
                sendExternalEvent(AnalyticsEvent.DidAddToCart(intent.productId))
            } else {
                // Showing the dialog also logs AddToCart as the tap that started the sign-up flow.
                updateState { it.copy(showLogInDialog = true) }
                logOriginatingTap(originatingTapType = OriginatingTapType.AddToCart, logger = viewModelDependencies.logger)
            }
        }
    }

    /**
     * Null when no results are loaded or the id is not among them.
     */
    private fun product(productId: String) = currentState.productResults?.products?.firstOrNull { it.id == productId }

    /**
     * Example: title "Acme" first found in the filter "Brand" rebuilds that filter with Acme's
     * checked state flipped; a title found in no filter changes nothing.
     */
    internal fun onFilterTap(title: String) {
        val filter = currentState.valueFilters.firstOrNull { it.items.any { item -> item.title == title } } ?: return
        // first cannot throw, since the filter was chosen because it holds this title.
        val flag = filter.items.first { it.title == title }
        updateState(SearchResultsUpdate(currentState.valueFilters.mapConditionally(SameKeyPredicate(filter), ItemFlagUpdate(filter, flag))))
    }

    /**
     * Matched flags take the opposite of the captured flag's state, so the result depends on the
     * flag value at the time the drawer was built.
     */
    private fun onFlagToggle(flag: Flag) = updateState { it.copy(flags = it.flags.mapConditionally({ f -> f.title == flag.title }, FlagCheckedToggle(flag))) }

    /**
     * A linear check of the cached list ids.
     */
    internal fun isAddedToList(productId: String): Boolean = currentState.shoppingListIds.contains(productId)

    /**
     * Only the product id reaches the intent; the card position is dropped.
     */
    internal fun onProductCardTap(productId: String, position: Int) = sendIntent(UiEvent.OnPressProductListItem(productId))

    /**
     * Remove or add is chosen from the cached list membership; handleIntent then only reports
     * analytics.
     */
    internal fun onAddToListButtonTapped(productId: String) = sendIntent(
        if (isAddedToList(productId)) UiEvent.OnRemoveFromShoppingList(productId) else UiEvent.OnAddToShoppingList(productId)
    )

    internal fun onAddToCartButtonTapped(productId: String) = sendIntent(UiEvent.OnAddToCart(productId))

    /**
     * The description comes from the observed cart items, so it is empty until the cart flow has
     * emitted.
     */
    internal fun cartQuantity(productId: String): String = currentState.shoppingCartItems.productDescriptionById(productId).orEmpty()

    /**
     * A product missing from the observed cart items sends no event.
     */
    internal fun onCartQuantityChange(productId: String, action: QuantityAction) {
        currentState.shoppingCartItems.firstOrNull { it.productId == productId }
            ?.let { sendExternalEvent(AnalyticsEvent.DidChangeCartQuantity(it, action)) }
    }

    internal fun onLoginDialogDismissed() = sendIntent(UiEvent.OnLogInDialogDismissed)

    /** The checked brand values first (`brand:a,b`), then the checked flags (`instock:true`). */
    private fun selectedFilters(): List<String> =
        currentState.valueFilters.filter { it.items.any { item -> item.isChecked } }
            .map { SearchFilter(it.name, it.items.filter { item -> item.isChecked }.map { item -> item.name }).format() } +
            currentState.flags.filter { it.isChecked }.map { SearchFilter(it.name, listOf("true")).format() }

    /** The facets' flags (with "Available at your store" first when configured), keeping what was checked. */
    private fun flagToggles(facets: List<ProductSearchResultFacet>?): List<Flag> {
        // Titles that were checked before the rebuild; any of them also present in the new facets
        // stay checked, the rest are dropped.
        val checked = currentState.flags.filter { it.isChecked }.map { it.title }
        // The store-availability flag is added only when the model state enables it, with filter
        // name instock.
        val inStock = if (currentState.availableAtYourStoreFilterIsEnabled) {
            listOf(Flag(viewModelDependencies.stringProvider.getString(Strings.refine_bottom_sheet_toggle_available_at_your_store), "instock", false))
        } else {
            emptyList()
        }
        // Every flag starts unchecked and is then checked by title; example: "Organic" checked
        // before and still a facet stays checked after a new search.
        return (inStock + facets.orEmpty().filter { it.type == FacetType.FLAG }.map { Flag(it.title, it.filterName, false) })
            .map { it.copy(isChecked = it.title in checked) }
    }

    /** The facets' value filters (the brands), keeping what was checked. */
    private fun valueFilters(facets: List<ProductSearchResultFacet>?): List<ValueFilter> =
        facets.orEmpty().filter { it.type == FacetType.VALUE_FILTER }.map { facet ->
            val before = currentState.valueFilters.firstOrNull { it.title == facet.title }
            // The earlier filter is found by facet title and its items by name; an item new to
            // this search starts unchecked.
            ValueFilter(facet.title, facet.filterName, items = facet.items.list.map { item ->
                Flag(item.name, item.name, before?.items?.firstOrNull { it.title == item.name }?.isChecked ?: false)
            })
        }

    /**
     * Builds everything the screen draws from the model state; callbacks point back to this view
     * model.
     */
    override fun createViewState(currentState: SearchModelState): SearchViewState {
        val strings = viewModelDependencies.stringProvider
        val products = currentState.productResults?.products.orEmpty()
        // Drives the headline chip: Active when any flag or any brand tile is checked.
        val checked = currentState.flags.any { it.isChecked } || currentState.valueFilters.any { it.items.any { item -> item.isChecked } }
        return SearchViewState(
            commonViewState = CommonViewStateFactory.createCommonViewState(this, currentState, strings),
            brandCheckBox = currentState.showResults,
            highResPref = currentState.hasCouponResults,
            productResults = if (currentState.showResults && products.isNotEmpty()) {
                // Built only when results are shown and non-empty; the headline count prefers
                // info.size over the number of products returned.
                products.buildProductList(
                    stringProvider = strings,
                    appConfigurationProvider = viewModelDependencies.appConfigurationProvider,
                    isPurchasable = currentState.storeDetail?.ecommerceEnabled ?: false,
                    headlineViewState = SwiftlyHeadlineViewState.WithFilterChip(
                        title = strings.getFormattedString(Strings.search_results_products_headline, currentState.productResults?.info?.size ?: products.size),
                        chipState = if (checked) SwiftlyFilterChipViewState.Active else SwiftlyFilterChipViewState.Inactive,
                        tapAction = { sendIntent(UiEvent.OnShowRefineSheetClick) },
                    ),
                    dividerState = null,
                    isExpanded = true,
                    isAddedToList = IsAddedToListFunction(this),
                    cardAction = ProductCardTapHandler(this),
                    addToCartAction = AddToCartHandler(this),
                    addToListAction = AddToListHandler(this),
                    cartQuantity = CartQuantityFunction(this),
                    cartQuantityChangeAction = CartQuantityChangeHandler(this),
                    showActualPrice = false,
                    logger = viewModelDependencies.logger,
                    shoppingCartItems = currentState.shoppingCartItems,
                )
            } else {
                // With no list, an empty result is shown through hasNoResults instead.
                null
            },
            hasNoResults = currentState.showResults && currentState.resultNotFound,
            noResultsViewState = SwiftlyEmptyStateViewState(
                icon = SemanticIcon.Error,
                iconColor = SemanticColor.AccentsAccent,
                title = strings.getString(Strings.search_empty_result_title),
                text = strings.getString(Strings.search_empty_result_text),
            ),
            brandAndRowToggles = if (currentState.showRefineSheet) refineDrawer(currentState) else null,
            bottomSheetViewState = if (currentState.showRefineSheet) {
                // The sheet and the drawer share showRefineSheet; dismissing the sheet only closes
                // it, without reloading.
                SwiftlyBottomSheetViewState(
                    id = BOTTOM_SHEET_ID,
                    title = strings.getString(Strings.refine_bottom_sheet_title),
                    closeButton = SwiftlyCloseButtonViewState(
                        buttonType = SwiftlyCloseButtonType.OnLight,
                        clickAction = { sendIntent(UiEvent.OnShowRefineSheetClick) },
                    ),
                    onDismissRequest = { sendIntent(UiEvent.OnRefineSheetDismissed) },
                )
            } else {
                // No sheet while showRefineSheet is false.
                null
            },
            dialogViewState = signupDialog(
                displaySignupDialog = currentState.showLogInDialog,
                stringProvider = strings,
                onLoginDialogDismissed = LoginDismissHandler(this),
                onSignUpDialogActionClicked = { sendIntent(UiEvent.OnSignUpDialogActionClicked) },
            ),
        )
    }

    /**
     * Tiles come from the value filters and rows from the flags; each tile tap goes to onFilterTap
     * by title.
     */
    private fun refineDrawer(state: SearchModelState) = SwiftlyRefineDrawerViewState.BrandAndRowToggles(
        toggleTiles = state.valueFilters.map { filter ->
            SwiftlyToggleTilesViewState(
                headline = filter.title,
                isExpanded = filter.isExpanded,
                onClickExpand = { updateState { it.copy(valueFilters = it.valueFilters.mapConditionally(SameKeyPredicate(filter)) { f -> f.copy(isExpanded = !f.isExpanded) }) } },
                tiles = filter.items.map { flag ->
                    SwiftlyToggleTileViewState(id = flag.title, text = flag.title, isChecked = flag.isChecked, onClick = FilterTapHandler(this))
                }.toKmpList(),
            )
        }.toKmpList(),
        rowToggles = state.flags.map { flag ->
            SwiftlyRefineRowToggleViewState(
                state = SwiftlyRowViewState.WithToggle(
                    labelText = flag.title,
                    toggleState = SwiftlyToggleViewState.Loaded(id = flag.title, isChecked = flag.isChecked, toggleAction = { onFlagToggle(flag) }),
                    showDivider = false,
                ),
                onToggle = NoOpBooleanConsumer,
            )
        }.toKmpList(),
        clearAllButton = SwiftlyRefineClearAllViewState(
            buttonText = viewModelDependencies.stringProvider.getString(Strings.refine_bottom_sheet_button_clear_cta),
            onClick = {
                updateState {
                    // Clear all unchecks every flag and tile, closes the sheet and reloads
                    // directly rather than through OnApplyFilters.
                    it.copy(
                        showRefineSheet = false,
                        flags = it.flags.map { flag -> flag.copy(isChecked = false) },
                        valueFilters = it.valueFilters.map { filter -> filter.copy(items = filter.items.map { item -> item.copy(isChecked = false) }) },
                    )
                }
                launch { reloadData() }
            },
        ),
        applyButton = SwiftlyRefineApplyViewState(
            buttonText = viewModelDependencies.stringProvider.getString(Strings.refine_bottom_sheet_apply_cta),
            onClick = { sendIntent(UiEvent.OnApplyFilters) },
        ),
    )

    companion object {
        // Identifies the refine bottom sheet in the view state.
        private const val BOTTOM_SHEET_ID = "search"
    }
}
