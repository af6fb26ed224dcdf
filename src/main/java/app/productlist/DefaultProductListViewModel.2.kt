package app.productlist

import app.auth2.ShoppingListInteractor
import promotions.ProductSearchResultFacet
import promotions.ProductSearchResultFacetItem
import analytics.events.ProductListAttempt
import analytics.events.ProductListFailure
import app.feature.ProductsInteractor
import app.productcard.ProductTaps
import app.productcard.buildProductList
import app.productcard.productDescriptionById
import search.Flag
import search.SearchFilter
import search.ValueFilter
import app.productmapping.toProductAttributes
import app.signupdialog.SignupDialogs
import app.util2.mapConditionally
import app.viewmodel.ViewModelDependencies
import auth.AuthState
import auth.AuthStateMachine
import com.caltano.platform.domain.cart.CartInteractor
import com.caltano.platform.domain.cart.model.QuantityAction
import com.caltano.platform.feature.core.products.model.FacetType
import com.caltano.platform.feature.identity.presentation.logutil.OriginatingTapType
import com.caltano.platform.feature.identity.presentation.logutil.SignupPromptTapType
import com.caltano.platform.feature.products.presentation.util.TapType
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.objects.KmpList
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyBottomSheetViewState
import com.caltano.platform.ui.componentCore.SwiftlyCloseButtonType
import com.caltano.platform.ui.componentCore.SwiftlyCloseButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyDividerViewState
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
import identity.logging.OriginatingTapLogger
import identity.logging.SignupPromptTapLogger
import kmp.toKmpList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import outcome.Outcome
import platform.store.UserHomeStoreInteractor
import app.feature.StoreLocatorInteractor

/**
 * Product list screen for one category. User input is dispatched as ProductListAction to
 * handleIntent, and outcomes for the host are emitted as ProductListEvent.
 */
class DefaultProductListViewModel(
    private val productsInteractor: ProductsInteractor,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val shoppingListInteractor: ShoppingListInteractor,
    private val shoppingCartInteractor: CartInteractor,
    private val userHomeStoreInteractor: UserHomeStoreInteractor,
    private val storeLocatorInteractor: StoreLocatorInteractor,
    private val sessionInteractor: AuthStateMachine<*, *, *>
) :
    BaseSwiftlyMviModel<ProductListModelState, ProductListArguments, ProductListAction, ProductListViewState, ProductListEvent>(
        singleThreadDispatcher = singleThreadDispatcher,
        modelStateProvider = ProductListStateProvider(
            pairFlagConfig = viewModelDependencies.appConfigurationProvider.pairFlagConfig,
            searchConfig = viewModelDependencies.appConfigurationProvider.searchConfig,
        ),
        mviModelDependencies = viewModelDependencies
    ), ProductListViewModel {


    override fun onAttached(args: ProductListArguments) {
        super.onAttached(args)

        // categoryID is stored before any load, because loadData requires it to be non-null.
        updateState {
            copy(
                categoryID = args.categoryID,
                titleFromPreviousPage = args.titleFromPreviousPage,
                screenAttributes = args.screenAttributes
            )
        }
        launchTask {
            // Each home store emission replaces storeDetail, whose storeId is used for loads and
            // cart adds.
            userHomeStoreInteractor.observeHomeStore().collect { homeStore ->
                updateState { copy(storeDetail = homeStore) }
            }
        }
        launchTask {
            // Only the first shopping list counts. With no lists, or a null result, nothing shows
            // as listed.
            shoppingListInteractor.observeShoppingLists().collect {
                updateState {
                    copy(
                        shoppingListIds = it?.shoppingLists?.firstOrNull()?.items?.map { it.productId } ?: emptyList()
                    )
                }
            }
        }
        // The cart is observed only if one exists at attach time; otherwise shoppingCartItems
        // keeps its initial value. collectLatest drops the handling of an older cart when a newer
        // one arrives. Failed emissions leave the last successful items in place.
        if (shoppingCartInteractor.hasCart()) {
            launchTask {
                shoppingCartInteractor
                    .observeCart()
                    .collectLatest { cart ->
                        cart.doOnSuccess { updateState { copy(shoppingCartItems = it.cartItems) } }
                    }
            }
        }
    }

    override fun createViewState(currentState: ProductListModelState): ProductListViewState {
        // Initialized counts as loading, so the empty state cannot appear before the first result
        // arrives.
        val isLoading = currentState.commonState.loadState == LoadState.Initialized || currentState.commonState.loadState is LoadState.Loading
        // This switch drives only the divider. Card ecommerce comes from the home store and is
        // false while no store is known.
        val featureEnabled = viewModelDependencies.appConfigurationProvider.featureConfig.isEnabled()
        return ProductListViewState(
            commonViewState = CommonViewStateFactory.createCommonViewState(
                viewModel = this@DefaultProductListViewModel,
                modelState = currentState,
                stringProvider = viewModelDependencies.stringProvider
            ),
            products = currentState.products.buildProductList(
                stringProvider = viewModelDependencies.stringProvider,
                appConfigurationProvider = viewModelDependencies.appConfigurationProvider,
                featureEnabled = currentState.storeDetail?.ecommerceEnabled ?: false,
                headlineState =
                SwiftlyHeadlineViewState.WithFilterChip(
                    title = viewModelDependencies.stringProvider.getFormattedString(Strings.products_list_headline, currentState.products.size),
                    filterChipState = if (buildSelectedFilters().isEmpty()) {
                        SwiftlyFilterChipViewState.Inactive
                    } else {
                        SwiftlyFilterChipViewState.Active
                    },
                    onFilterTapped = { dispatchShowRefineSheet() }
                ),
                dividerState = if (featureEnabled) {
                    SwiftlyDividerViewState()
                } else {
                    null
                },
                loading = isLoading,
                onClickCartSelection = { productId, position ->
                    navigateToProductDetail(productId)
                    dispatchProductClick(eventId = productId, positionInCarousel = position)
                },
                onCartSelectionButtonClick = { productId ->
                    addToCartWithLoginCheck(eventId = productId)
                },
                onShoppingListSelectionButtonClick = { productId ->
                    toggleProductInList(productId = productId)
                },
                isInShoppingList = { productId ->
                    isInShoppingList(productId)
                },
                onQuantityChange = { id, quantityAction ->
                    onCartQuantityChange(productId = id, quantityAction = quantityAction)
                },
                localizedStringProvider = ::localizeText,
                openInvalidated = false,
                tracker = viewModelDependencies.screenNavigationTracker,
                cartItems = currentState.shoppingCartItems
            ),
            refineDrawerData = if (currentState.isShowRefineSheet) buildRefineDrawerState() else null,
            bottomSheetData = if (currentState.isShowRefineSheet) {
                SwiftlyBottomSheetViewState(
                    id = BOTTOM_SHEET_ID,
                    title = viewModelDependencies.stringProvider.getString(Strings.refine_bottom_sheet_title),
                    suffixContent = SwiftlyCloseButtonViewState(
                        type = SwiftlyCloseButtonType.Close,
                        onClick = { dispatchShowRefineSheet() }
                    ),
                    onDismiss = { dispatchRefineSheetDismissed(it) }
                )
            } else {
                null
            },
            emptyState = if (!isLoading && currentState.products.isEmpty()) {
                SwiftlyEmptyStateViewState(
                    image = SemanticIcon.Error,
                    text = viewModelDependencies.stringProvider.getString(Strings.products_list_empty_text),
                    imageColor = SemanticColor.AccentsAccent
                )
            } else {
                null
            },
            logInDialog = SignupDialogs.signupDialog(
                showSignupDialog = currentState.showLogInDialog,
                stringProvider = viewModelDependencies.stringProvider,
                onDismiss = { dispatchSignupNotNow() },
                onSignUp = { dispatchSignupSignIn() }
            )
        )
    }

    /**
     * This reads the live state, not the currentState being rendered, so cart descriptions can be
     * one update ahead of the rest of the view state.
     */
    private fun localizeText(text: String): String {
        return productDescriptionById(
            shoppingCartItems = state.shoppingCartItems,
            localizedProductIdentifier = text
        )
    }

    /**
     * Taps are logged against prevState, while product lookups below read the latest state.
     */
    override suspend fun handleIntent(prevState: ProductListModelState, currentIntent: ProductListAction) {
        when (currentIntent) {
            is ProductListAction.ProductListItemClick -> {
                ProductTaps.logProductTap(
                    productID = currentIntent.productId,
                    products = prevState.products,
                    categoryID = prevState.categoryID,
                    tapType = TapType.CardBody,
                    isLoggedIn = viewModelDependencies.appConfigurationProvider.entryConfig.isEnabled(),
                    storeEcommerceEnabled = prevState.storeDetail?.ecommerceEnabled,
                    positionInCarousel = null,
                    tracker = viewModelDependencies.screenNavigationTracker
                )
                emitEvent(ProductListEvent.DidClickProductListItem(currentIntent.productId))
            }
            is ProductListAction.AddToShoppingListClick -> {
                ProductTaps.logProductTap(
                    productID = currentIntent.productId,
                    products = prevState.products,
                    categoryID = prevState.categoryID,
                    tapType = TapType.AddToList,
                    isLoggedIn = viewModelDependencies.appConfigurationProvider.entryConfig.isEnabled(),
                    storeEcommerceEnabled = prevState.storeDetail?.ecommerceEnabled,
                    positionInCarousel = null,
                    tracker = viewModelDependencies.screenNavigationTracker
                )
                // A product missing from the loaded list ends the intent with no event, after the
                // tap has already been logged.
                val productData = state.products.firstOrNull { it.id == currentIntent.productId }
                val productAttributes = productData?.toProductAttributes() ?: return
                emitEvent(ProductListEvent.DidAddToList(productAttributes))
            }
            is ProductListAction.RemoveFromShoppingListClick -> {
                val productData = state.products.firstOrNull { it.id == currentIntent.productId }
                // A product without a title emits no removal event. Removal is not logged as a
                // tap.
                val productName = productData?.title ?: return
                emitEvent(
                    ProductListEvent.DidRemoveFromList(
                        productId = currentIntent.productId,
                        productName = productName
                    )
                )
            }
            is ProductListAction.AddToCartTapped -> {
                ProductTaps.logProductTap(
                    productID = currentIntent.productId,
                    products = prevState.products,
                    categoryID = prevState.categoryID,
                    tapType = TapType.AddToCart,
                    isLoggedIn = viewModelDependencies.appConfigurationProvider.entryConfig.isEnabled(),
                    storeEcommerceEnabled = prevState.storeDetail?.ecommerceEnabled,
                    positionInCarousel = null,
                    tracker = viewModelDependencies.screenNavigationTracker
                )
                // The add uses an empty storeId when no home store is known yet. Success emits
                // nothing here, and only a failure surfaces the cart error.
                shoppingCartInteractor.addItemToCart(
                    storeId = state.storeDetail?.storeId ?: "",
                    productId = currentIntent.productId
                ).doOnError { emitEvent(ProductListEvent.DidShowCartError) }
            }
            // This action toggles, so the filter chip, the close button, Apply and Clear all share
            // it. Apply and Clear all are shown only inside the open sheet, so for them it closes
            // the sheet.
            ProductListAction.ShowRefineSheetClick -> updateState { copy(isShowRefineSheet = isShowRefineSheet.not()) }
            ProductListAction.RefineSheetDismissed -> updateState { copy(isShowRefineSheet = false) }
            // The sheet closes first, then products reload with the current selection.
            ProductListAction.ApplyFilters -> {
                dispatchShowRefineSheet()
                reloadData()
            }
            ProductListAction.LogInDialogDismissed -> {
                updateState { copy(showLogInDialog = false) }
                SignupPromptTapLogger.logSignupPromptTap(
                    tapType = SignupPromptTapType.NotNow,
                    tracker = viewModelDependencies.screenNavigationTracker
                )
            }
            // Both dialog actions close the dialog, but only sign-up emits a navigation event.
            ProductListAction.SignUpDialogActionClicked -> {
                updateState { copy(showLogInDialog = false) }
                SignupPromptTapLogger.logSignupPromptTap(
                    tapType = SignupPromptTapType.SignUpOrSignIn,
                    tracker = viewModelDependencies.screenNavigationTracker
                )
                emitEvent(ProductListEvent.DidClickSignUp)
            }
            else -> {}
        }
    }

    /**
     * Selection survives a reload by matching the facet title to the flag name. A facet whose
     * title changes comes back unchecked.
     */
    private fun isFlagSelected(facet: ProductSearchResultFacet): Boolean {
        return state.flags.firstOrNull { it.name == facet.title }?.checked ?: false
    }

    /**
     * The facet title and the item name must both match for a checked value to carry over a
     * reload.
     */
    private fun isValueSelected(facet: ProductSearchResultFacet, item: ProductSearchResultFacetItem): Boolean {
        return state.valueFilters.firstOrNull { it.name == facet.title }?.items?.firstOrNull { it.name == item.name }?.checked ?: false
    }

    /**
     * This reads state.flags, so it must run before the new flags replace them. With no facets it
     * returns at most the in-stock flag.
     */
    private fun buildFlagToggles(facets: List<ProductSearchResultFacet>?): List<Flag> {
        val dynamicFlags = facets?.filter { it.type == FacetType.FLAG }
            ?.map { facet -> Flag(name = facet.title, filterApiName = facet.filterName, checked = isFlagSelected(facet)) }
            ?.toMutableList()
            ?: mutableListOf()

        dynamicFlags.also { toBeAddedFlags ->
            if (state.isAvailableAtYourStoreFilterIsEnabled) {
                // Its checked state carries over by matching the localized label, since facets
                // never return this flag. If the label string changes, the flag comes back
                // unchecked.
                val inStockFlag = Flag(
                    name = viewModelDependencies.stringProvider.getString(Strings.refine_bottom_sheet_toggle_available_at_your_store),
                    filterApiName = "instock",
                    checked = findStoreAvailabilityToggle()?.checked ?: false
                )
                // Index 0 makes the store-availability toggle the first row in the drawer.
                toBeAddedFlags.add(0, inStockFlag)
            }
        }

        return dynamicFlags.toList()
    }

    private fun buildRowToggles(): KmpList<SwiftlyRefineRowToggleViewState> =
        state.flags.map { flag ->
            SwiftlyRefineRowToggleViewState(
                toggleState = SwiftlyRowViewState.WithToggle(
                    title = flag.name,
                    toggleState = SwiftlyToggleViewState.Loaded(
                        id = flag.name,
                        isEnabled = flag.checked,
                        onValueChange = { toggleFilterValue(flag) }
                    ),
                    isDisabled = false
                ),
                onDividerClick = {}
            )
        }.toKmpList()

    private fun buildToggleTiles(): KmpList<SwiftlyToggleTilesViewState> =
        state.valueFilters.map { filter ->
            SwiftlyToggleTilesViewState(
                title = filter.name,
                isExpanded = filter.isExpanded,
                onExpandChanged = createClearFacetAction(filter),
                values = filter.items.map { flag ->
                    SwiftlyToggleTileViewState(
                        value = flag.name,
                        title = flag.name,
                        isEnabled = flag.checked,
                        onValueChange = createValueChangeHandler(catalog = filter, selectedFilterItem = flag)
                    )
                }.toKmpList()
            )
        }.toKmpList()

    private fun createClearFacetAction(valueFilter: ValueFilter): () -> Unit = {
        val updatedCatalog = state.valueFilters.mapConditionally(
            filterCondition = { it == valueFilter },
            transform = { copy(isExpanded = false) }
        )
        updateState { copy(valueFilters = updatedCatalog) }

    }

    /**
     * Flag is compared by structural equality with the copy captured when the row was built. A
     * handler from an older state that no longer matches does nothing. The change stays local
     * until Apply or Clear all reloads products.
     */
    private fun toggleFilterValue(flagToBeSelected: Flag) {
        val updatedFlags = state.flags.mapConditionally(
            filterCondition = { it == flagToBeSelected },
            transform = { copy(checked = checked.not()) }
        )

        updateState { copy(flags = updatedFlags) }
    }

    /**
     * The String argument is ignored. Both the filter and the item must still equal the captured
     * copies for the tap to take effect, and the change stays local until Apply reloads.
     */
    private fun createValueChangeHandler(catalog: ValueFilter, selectedFilterItem: Flag): (String) -> Unit = { _ ->
        val updatedCatalog = state.valueFilters.mapConditionally(
            filterCondition = { it == catalog },
            transform = {
                copy(items = items.mapConditionally(
                    filterCondition = { it == selectedFilterItem },
                    transform = { copy(checked = checked.not()) }
                    )
                )

                 }
        )

        updateState { copy(valueFilters = updatedCatalog) }
    }

    /**
     * The sheet is closed and every flag and value item is unchecked first. The reload runs as the
     * async step so it sees the cleared selection. Flags and filters stay listed, only unchecked.
     */
    private fun clearFilters() {
        launchTask {
            dispatchShowRefineSheet()
            updateStateWithEffect(
                modelStateTransformation = {
                    copy(
                        flags = flags.map { it.copy(checked = false) },
                        valueFilters = valueFilters.map { filter -> filter.copy(items = filter.items.map { it.copy(checked = false) }) }
                    )
                },
                asyncTransformation = {
                    // This is to reload products
                    reloadData()
                }
            )
        }
    }

    /**
     * Every load, refresh included, is tracked as an attempt, and only the first page is
     * requested. requireNotNull throws if categoryID was never set.
     */
    override suspend fun loadData(isRefresh: Boolean): Outcome<*, *> {
        navigateToBrandLanding(state.categoryID)

        return productsInteractor
            .loadProducts(
                categoryId = requireNotNull(value = state.categoryID),
                productFilter = buildSelectedFilters(),
                nextPage = false,
                storeId = state.storeDetail?.storeId
            )
            .doOnSuccess { searchResult ->
                updateState {
                    // Success replaces products together with the flags and value filters rebuilt
                    // from the new facets.
                    copy(
                        products = searchResult.products,
                        flags = buildFlagToggles(searchResult.facets),
                        valueFilters = mapValueFacets(searchResult.facets)
                    )
                }
            }.doOnError {
                updateState {
                    // Failure empties the product list but keeps the filters, so the empty state
                    // shows once loading ends.
                    copy(products = emptyList())
                }
            }
    }

    /*
     * Finds the "available at your store" flag among the current flags.
     */
    private fun findStoreAvailabilityToggle(): Flag? =
        state.flags.firstOrNull { it.name == viewModelDependencies.stringProvider.getString(Strings.refine_bottom_sheet_toggle_available_at_your_store) }

    /**
     * Value filters with a checked item come first, then checked flags. The result is empty when
     * nothing is checked.
     */
    private fun buildSelectedFilters(): List<String> {
        return buildList {
            state.valueFilters.filter { it.items.any { it.checked } }.forEach {
                add(SearchFilter(name = it.filterName, value = it.items.filter { it.checked }.map { selectedFilterItem -> selectedFilterItem.name }))
            }
            state.flags.filter { it.checked }.forEach {
                add(SearchFilter(name = it.filterApiName, value = listOf(it.checked.toString())))
            }
        }.map { it.name }
    }


    companion object {
        private const val BOTTOM_SHEET_ID = "1"
    }

    private fun addToCartWithLoginCheck(eventId: String) {
        // Only an authenticated session adds to cart. Otherwise the sign-up dialog opens and the
        // originating tap is logged. The add is not retried after sign-in.
        if (sessionInteractor.state is AuthState.Authenticated) {
            dispatch(ProductListAction.AddToCartTapped(productId = eventId))
        } else {
            updateState { copy(showLogInDialog = true) }
            OriginatingTapLogger.logOriginatingTap(tapType = OriginatingTapType.AddToCart, tracker = viewModelDependencies.screenNavigationTracker)
        }
    }

    /**
     * Membership is checked against the first shopping list only.
     */
    private fun toggleProductInList(productId: String) {
        if (state.shoppingListIds.contains(productId)) {
            dispatchRemoveFromList(eventId = productId)
        } else {
            dispatchAddToList(eventId = productId)
        }
    }

    /**
     * Quantity changes apply only to products already in the cart; other ids are ignored. Failures
     * show the cart error.
     */
    private fun onCartQuantityChange(productId: String, quantityAction: QuantityAction): Job =
        launchJob {
            val cartItem = state.shoppingCartItems.firstOrNull { it.productId == productId } ?: return@launchJob
            shoppingCartInteractor
                .updateQuantity(cartQuantityItem = cartItem, action = quantityAction)
                .doOnError { _appError -> emitEvent(ProductListEvent.DidShowCartError) }
        }

    private fun dispatchShowRefineSheet() = dispatch(ProductListAction.ShowRefineSheetClick)


    private fun navigateToProductDetail(productId: String) {
        viewModelDependencies.screenNavigationTracker.track(ProductListFailure(categoryID = productId))

    }

    private fun navigateToBrandLanding(categoryID: String?) {
        // brandLandingPageID is null when screenAttributes has no such key.
        viewModelDependencies.screenNavigationTracker.track(ProductListAttempt(
            categoryID = categoryID,
            brandLandingPageID = state.screenAttributes["brandLandingPageId"],
        ))
    }


    private fun dispatchSignupSignIn() {
        dispatch(ProductListAction.SignUpDialogActionClicked)
    }

    private fun dispatchSignupNotNow() {
        dispatch(ProductListAction.LogInDialogDismissed)
    }

    private fun dispatchRefineSheetDismissed(sheetId: String) {
        dispatch(ProductListAction.RefineSheetDismissed)
    }

    private fun isInShoppingList(productId: String) =
        state.shoppingListIds.contains(productId)

    private fun dispatchAddToList(eventId: String) { dispatch(ProductListAction.AddToShoppingListClick(eventId)) }

    private fun dispatchRemoveFromList(eventId: String) {
        dispatch(ProductListAction.RemoveFromShoppingListClick(eventId))
    }

    private fun dispatchProductClick(eventId: String, positionInCarousel: Int) {
        dispatch(ProductListAction.ProductListItemClick(eventId))
    }

    private fun buildRefineDrawerState(): SwiftlyRefineDrawerViewState.BrandAndRowToggles =
        SwiftlyRefineDrawerViewState.BrandAndRowToggles(
            toggleTilesState = buildToggleTiles(),
            rowTogglesState = buildRowToggles(),
            clearAllState = SwiftlyRefineClearAllViewState(
                title = viewModelDependencies.stringProvider.getString(Strings.refine_bottom_sheet_button_clear_cta),
                onClearAll = { clearFilters() }
            ),
            applyState = SwiftlyRefineApplyViewState(
                title = viewModelDependencies.stringProvider.getString(Strings.refine_bottom_sheet_apply_cta),
                onApply = { dispatch(ProductListAction.ApplyFilters) }
            )
        )

    /**
     * Builds the value filters from the value-filter facets, keeping the current selection.
     */
    private fun mapValueFacets(searchResultFacets: List<ProductSearchResultFacet>?): List<ValueFilter> =
        searchResultFacets?.filter { it.type == FacetType.VALUE_FILTER }
            ?.map { searchResultFacet ->
                ValueFilter(
                    name = searchResultFacet.title,
                    filterName = searchResultFacet.filterName,
                    items = searchResultFacet.items.list.map { selectableItem ->
                        Flag(
                            name = selectableItem.name,
                            filterApiName = selectableItem.name,
                            checked = isValueSelected(searchResultFacet, selectableItem)
                        )
                    }
                )
            }
            ?: emptyList()
}
