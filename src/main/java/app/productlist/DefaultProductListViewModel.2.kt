/*
 * Drives a product list screen for one category. It loads the category's products with the
 * shopper's chosen filters, keeps the list, shopping-list ids, cart items and home store in one
 * model state, and renders that state into a view state with a headline, product cards, a refine
 * drawer, an empty state and a sign-up dialog. UI callbacks built in createViewState become
 * ProductListAction intents through sendIntent, and handleIntent logs taps, updates state or sends
 * ProductListEvent external events. The refine drawer edits flags and value filters in state only;
 * products are fetched again only when the shopper applies or clears filters, through reloadData
 * and createDataLoader. onAttached must run before any load, since the data loader requires the
 * category id it stores.
 */
package app.productlist

import app.auth2.ShoppingListInteractor
import promotions.ProductSearchResultFacet
import promotions.ProductSearchResults
import promotions.ProductSearchResultFacetItem
import analytics.events.ProductListAttempt
import analytics.events.ProductListFailure
import interactor.ProductsInteractor
import app.productcard.logProductTap
import app.productcard.buildProductList
import app.productcard.productDescriptionById
import search.Flag
import search.SearchFilter
import search.ValueFilter
import app.product.mapping.toProductAttributes
import app.product.ListItem
import app.signupdialog.signupDialog
import app.util2.mapConditionally
import app.events.ViewModelDependencies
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
import identity.logging.logOriginatingTap
import identity.logging.logSignupPromptTap
import kmp.toKmpList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import outcome.Outcome
import platform.store.UserHomeStoreInteractor
import app.feature.StoreLocatorInteractor

/**
 * Model for the category product list. The auth state machine gates adding to cart, and the
 * initial model state comes from a ProductListStateProvider built from the shopping list and
 * search configurations.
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
        modelStateFactory = ProductListStateProvider(
            shoppingListConfiguration = viewModelDependencies.appConfigurationProvider.shoppingListConfig,
            searchConfiguration = viewModelDependencies.appConfigurationProvider.searchConfig,
        ),
        viewModelDependencies = viewModelDependencies
    ), ProductListContract {


    override fun onAttached(args: ProductListArguments) {
        // The base class does its attach work first. The arguments are then copied into state so
        // createDataLoader and the tap logs can read the category id and the brandLandingPageId
        // screen attribute.
        super.onAttached(args)

        updateState {
            it.copy(
                categoryID = args.categoryID,
                screenAttributes = args.screenAttributes
            )
        }
        // Each collector below writes one slice of state, so the view is rebuilt whenever the home
        // store, the shopping list or the cart emits.
        launch {
            // The home store supplies the storeId used by product searches and add-to-cart, and
            // its ecommerce setting decides whether cards are purchasable.
            userHomeStoreInteractor.getStoreFlow().collect { homeStore ->
                updateState { it.copy(storeDetail = homeStore) }
            }
        }
        launch {
            // The shopper's list: the products on it show as listed.
            shoppingListInteractor.observeShoppingList().collect { list ->
                updateState {
                    // Only product entries are kept, and only as ids; other list item kinds are
                    // dropped. toggleProductInList and isInShoppingList compare against these ids.
                    it.copy(
                        shoppingListIds = list.items.filterIsInstance<ListItem.Product>().map { item -> item.productId }.toKmpList()
                    )
                }
            }
        }
        // Cart observation starts only if a cart exists at attach time. Without one,
        // shoppingCartItems keeps its initial value and quantity changes find no item.
        if (shoppingCartInteractor.hasCart()) {
            launch {
                // collectLatest lets a newer cart emission cancel unfinished handling of the
                // previous one.
                shoppingCartInteractor
                    .observeCart()
                    .collectLatest { cart ->
                        updateState { it.copy(shoppingCartItems = cart.items) }
                    }
            }
        }
    }

    /**
     * Called with each model state. The callbacks placed in the view state read currentState when
     * they are invoked, not the state passed here.
     */
    override fun createViewState(currentState: ProductListModelState): ProductListViewState {
        // Both the initial state and any Loading state count as loading. While loading, the list
        // is collapsed and the empty-state message is hidden.
        val isLoading = currentState.commonState.dataLoadState == LoadState.Initialized || currentState.commonState.dataLoadState is LoadState.Loading
        val featureEnabled = viewModelDependencies.appConfigurationProvider.ecommConfig.ecommEnabled
        // Cards are purchasable only when the home store has ecommerce enabled, and not while no
        // store is known. The headline is formatted with the count of loaded products. A card tap
        // logs and dispatches a click intent, and add-to-cart goes through the login check. The
        // list button adds or removes the product depending on whether its id is already on the
        // list.
        return ProductListViewState(
            commonViewState = CommonViewStateFactory.createCommonViewState(
                viewModel = this@DefaultProductListViewModel,
                modelState = currentState,
                stringProvider = viewModelDependencies.stringProvider
            ),
            productsVerticalListViewState = currentState.products.buildProductList(
                stringProvider = viewModelDependencies.stringProvider,
                appConfigurationProvider = viewModelDependencies.appConfigurationProvider,
                isPurchasable = currentState.storeDetail?.ecommerceEnabled ?: false,
                headlineViewState =
                SwiftlyHeadlineViewState.WithFilterChip(
                    title = viewModelDependencies.stringProvider.getFormattedString(Strings.products_list_headline, currentState.products.size),
                    chipState = if (buildSelectedFilters().isEmpty()) {
                        // The chip is inactive when buildSelectedFilters yields nothing. It turns
                        // active as soon as any flag or value tile is checked in state, even
                        // before the shopper applies it.
                        SwiftlyFilterChipViewState.Inactive
                    } else {
                        SwiftlyFilterChipViewState.Active
                    },
                    tapAction = { dispatchShowRefineSheet() }
                ),
                dividerState = if (featureEnabled) {
                    // A divider is shown only when ecommerce is enabled in app configuration.
                    SwiftlyDividerViewState()
                } else {
                    null
                },
                isExpanded = !isLoading,
                cardAction = { productId, position ->
                    navigateToProductDetail(productId)
                    dispatchProductClick(eventId = productId, positionInCarousel = position)
                },
                addToCartAction = { productId ->
                    addToCartWithLoginCheck(eventId = productId)
                },
                addToListAction = { productId ->
                    toggleProductInList(productId = productId)
                },
                isAddedToList = { productId ->
                    isInShoppingList(productId)
                },
                cartQuantityChangeAction = { id, quantityAction ->
                    onCartQuantityChange(productId = id, quantityAction = quantityAction)
                },
                cartQuantity = ::localizeText,
                showActualPrice = false,
                logger = viewModelDependencies.logger,
                shoppingCartItems = currentState.shoppingCartItems
            ),
            refineDrawerViewState = if (currentState.showRefineSheet) buildRefineDrawerState() else null,
            bottomSheetViewState = if (currentState.showRefineSheet) {
                // The sheet and the drawer exist only while showRefineSheet is true. Its close
                // button toggles that flag, while a dismiss request always sets it to false.
                SwiftlyBottomSheetViewState(
                    id = BOTTOM_SHEET_ID,
                    title = viewModelDependencies.stringProvider.getString(Strings.refine_bottom_sheet_title),
                    closeButton = SwiftlyCloseButtonViewState(
                        buttonType = SwiftlyCloseButtonType.OnLight,
                        clickAction = { dispatchShowRefineSheet() }
                    ),
                    onDismissRequest = { dispatchRefineSheetDismissed(BOTTOM_SHEET_ID) }
                )
            } else {
                null
            },
            emptyStateViewState = if (!isLoading && currentState.products.isEmpty()) {
                // Shown when a finished load left no products. This includes a failed load,
                // because the error path empties the list.
                SwiftlyEmptyStateViewState(
                    icon = SemanticIcon.Error,
                    text = viewModelDependencies.stringProvider.getString(Strings.products_list_empty_text),
                    iconColor = SemanticColor.AccentsAccent
                )
            } else {
                null
            },
            loginDialogViewState = signupDialog(
                displaySignupDialog = currentState.showLogInDialog,
                stringProvider = viewModelDependencies.stringProvider,
                onLoginDialogDismissed = { dispatchSignupNotNow() },
                onSignUpDialogActionClicked = { dispatchSignupSignIn() }
            )
        )
    }

    /**
     * Passed as the cards' cartQuantity lookup. It resolves the given product id against the cart
     * items in state through productDescriptionById.
     */
    private fun localizeText(text: String): String? {
        return currentState.shoppingCartItems.productDescriptionById(text)
    }

    /**
     * Tap intents first call logProductTap with the category id and brandLandingPageId from
     * prevState, and then act. Lookups of the product itself use currentState.
     */
    override suspend fun handleIntent(prevState: ProductListModelState, currentIntent: ProductListAction) {
        when (currentIntent) {
            is ProductListAction.OnProductListItemClick -> {
                logProductTap(
                    productId = currentIntent.productId,
                    products = prevState.products,
                    categoryId = prevState.categoryID,
                    tapType = TapType.CardBody,
                    useSponsored = false,
                    sponsoredFlag = null,
                    brandLandingPageId = prevState.screenAttributes["brandLandingPageId"],
                    logger = viewModelDependencies.logger,
                )
                // The tap is forwarded as an external event carrying the product id.
                sendExternalEvent(ProductListEvent.DidClickProductListItem(currentIntent.productId))
            }
            is ProductListAction.OnAddToShoppingListClick -> {
                logProductTap(
                    productId = currentIntent.productId,
                    products = prevState.products,
                    categoryId = prevState.categoryID,
                    tapType = TapType.AddToList,
                    useSponsored = false,
                    sponsoredFlag = null,
                    brandLandingPageId = prevState.screenAttributes["brandLandingPageId"],
                    logger = viewModelDependencies.logger,
                )
                // If the product is no longer in the loaded list, the handler returns after
                // logging, and no DidAddToList event is sent.
                val productData = currentState.products.firstOrNull { it.id == currentIntent.productId }
                val productAttributes = productData?.toProductAttributes() ?: return
                sendExternalEvent(ProductListEvent.DidAddToList(productAttributes))
            }
            is ProductListAction.OnRemoveFromShoppingListClick -> {
                // Removal logs no tap. It needs the product's name for the event and sends nothing
                // when the product is not found.
                val productData = currentState.products.firstOrNull { it.id == currentIntent.productId }
                val productName = productData?.name ?: return
                sendExternalEvent(
                    ProductListEvent.DidRemoveFromList(
                        productId = currentIntent.productId,
                        productTitle = productName
                    )
                )
            }
            is ProductListAction.OnAddToCartTapped -> {
                logProductTap(
                    productId = currentIntent.productId,
                    products = prevState.products,
                    categoryId = prevState.categoryID,
                    tapType = TapType.AddToCart,
                    useSponsored = false,
                    sponsoredFlag = null,
                    brandLandingPageId = prevState.screenAttributes["brandLandingPageId"],
                    logger = viewModelDependencies.logger,
                )
                // Errors from the cart call become a DidCartActionFailed event; success is not
                // handled here.
                shoppingCartInteractor.addItemToCart(
                    storeId = currentState.storeDetail?.storeId ?: "",
                    productId = currentIntent.productId
                ).doOnError { sendExternalEvent(ProductListEvent.DidCartActionFailed) }
            }
            // This action toggles rather than sets the flag, so one intent opens the sheet from
            // the filter chip and closes it from the close button, Apply and Clear all. Example:
            // false becomes true on a chip tap, then Apply turns it back to false.
            ProductListAction.OnShowRefineSheetClick -> updateState { it.copy(showRefineSheet = it.showRefineSheet.not()) }
            // A dismiss always closes the sheet, whatever its current state.
            ProductListAction.OnRefineSheetDismissed -> updateState { it.copy(showRefineSheet = false) }
            // Apply toggles the open sheet shut, then reloadData fetches products with the filters
            // now checked in state.
            ProductListAction.OnApplyFilters -> {
                dispatchShowRefineSheet()
                reloadData()
            }
            // Both dialog buttons hide the dialog and log which prompt button was tapped. Only the
            // sign-up button also sends DidClickSignUp.
            ProductListAction.OnLogInDialogDismissed -> {
                updateState { it.copy(showLogInDialog = false) }
                logSignupPromptTap(
                    tapType = SignupPromptTapType.NotNow,
                    logger = viewModelDependencies.logger
                )
            }
            ProductListAction.OnSignUpDialogActionClicked -> {
                updateState { it.copy(showLogInDialog = false) }
                logSignupPromptTap(
                    tapType = SignupPromptTapType.SignUpOrSignIn,
                    logger = viewModelDependencies.logger
                )
                sendExternalEvent(ProductListEvent.DidClickSignUp)
            }
        }
    }

    /**
     * Matches by title against the current flags; a facet with no matching flag counts as
     * unchecked.
     */
    private fun isFlagSelected(facet: ProductSearchResultFacet): Boolean {
        return currentState.flags.firstOrNull { it.title == facet.title }?.isChecked ?: false
    }

    /**
     * Both the facet title and the item name must match. Example: item "X" of facet "Brand" counts
     * as checked only if state holds a value filter titled "Brand" whose item titled "X" is
     * checked.
     */
    private fun isValueSelected(facet: ProductSearchResultFacet, item: ProductSearchResultFacetItem): Boolean {
        return currentState.valueFilters.firstOrNull { it.title == facet.title }?.items?.firstOrNull { it.title == item.name }?.isChecked ?: false
    }

    /**
     * Builds flags from FLAG facets, keeping each one's checked state by title; null facets give
     * an empty list. When the store-availability filter is enabled, a localized flag named
     * "instock" is added, with its check taken from the existing flag that has the same localized
     * title. Example: FLAG facets ["On sale"] with the filter enabled give ["available at your
     * store", "On sale"].
     */
    private fun buildFlagToggles(facets: List<ProductSearchResultFacet>?): List<Flag> {
        val dynamicFlags = facets?.filter { it.type == FacetType.FLAG }
            ?.map { facet -> Flag(title = facet.title, name = facet.filterName, isChecked = isFlagSelected(facet)) }
            ?.toMutableList()
            ?: mutableListOf()

        dynamicFlags.also { toBeAddedFlags ->
            if (currentState.availableAtYourStoreFilterIsEnabled) {
                val inStockFlag = Flag(
                    title = viewModelDependencies.stringProvider.getString(Strings.refine_bottom_sheet_toggle_available_at_your_store),
                    name = "instock",
                    isChecked = findStoreAvailabilityToggle()?.isChecked ?: false
                )
                // Inserting at index 0 makes the store toggle the first row toggle.
                toBeAddedFlags.add(0, inStockFlag)
            }
        }

        return dynamicFlags.toList()
    }

    /**
     * Builds one row toggle per flag in state. The row's onToggle is empty; the toggle's own
     * action flips the flag.
     */
    private fun buildRowToggles(): KmpList<SwiftlyRefineRowToggleViewState> =
        currentState.flags.map { flag ->
            SwiftlyRefineRowToggleViewState(
                state = SwiftlyRowViewState.WithToggle(
                    labelText = flag.title,
                    toggleState = SwiftlyToggleViewState.Loaded(
                        id = flag.title,
                        isChecked = flag.isChecked,
                        toggleAction = { toggleFilterValue(flag) }
                    ),
                    showDivider = false
                ),
                onToggle = {}
            )
        }.toKmpList()

    /**
     * Builds one tile group per value filter. The group header flips isExpanded through
     * createClearFacetAction, and each tile flips its own item.
     */
    private fun buildToggleTiles(): KmpList<SwiftlyToggleTilesViewState> =
        currentState.valueFilters.map { filter ->
            SwiftlyToggleTilesViewState(
                headline = filter.title,
                isExpanded = filter.isExpanded,
                onClickExpand = createClearFacetAction(filter),
                tiles = filter.items.map { flag ->
                    SwiftlyToggleTileViewState(
                        id = flag.title,
                        text = flag.title,
                        isChecked = flag.isChecked,
                        onClick = createValueChangeHandler(catalog = filter, selectedFilterItem = flag)
                    )
                }.toKmpList()
            )
        }.toKmpList()

    /**
     * Returns a handler that flips isExpanded on the value filter equal to the captured one.
     * Checked items are left unchanged.
     */
    private fun createClearFacetAction(valueFilter: ValueFilter): () -> Unit = {
        val updatedCatalog = currentState.valueFilters.mapConditionally(
            predicate = { it == valueFilter },
            transform = { it.copy(isExpanded = it.isExpanded.not()) }
        )
        updateState { it.copy(valueFilters = updatedCatalog) }

    }

    /**
     * Flips isChecked on the flag equal to the given one. This changes state only; nothing is
     * fetched until Apply or Clear all.
     */
    private fun toggleFilterValue(flagToBeSelected: Flag) {
        val updatedFlags = currentState.flags.mapConditionally(
            predicate = { it == flagToBeSelected },
            transform = { it.copy(isChecked = it.isChecked.not()) }
        )

        updateState { it.copy(flags = updatedFlags) }
    }

    /**
     * The tile's string argument is ignored. The handler flips one item inside the matching value
     * filter and leaves every other filter and item untouched.
     */
    private fun createValueChangeHandler(catalog: ValueFilter, selectedFilterItem: Flag): (String) -> Unit = { _ ->
        val updatedCatalog = currentState.valueFilters.mapConditionally(
            predicate = { it == catalog },
            transform = {
                it.copy(items = it.items.mapConditionally(
                    predicate = { it == selectedFilterItem },
                    transform = { it.copy(isChecked = it.isChecked.not()) }
                    )
                )

                 }
        )

        updateState { it.copy(valueFilters = updatedCatalog) }
    }

    /**
     * Runs in a coroutine. It toggles the sheet, which closes it when open, unchecks every flag
     * and value item, then reloads. After that, buildSelectedFilters returns an empty list, so the
     * search carries no filters.
     */
    private fun clearFilters() {
        launch {
            dispatchShowRefineSheet()
            updateState {
                it.copy(
                    flags = it.flags.map { flag -> flag.copy(isChecked = false) },
                    valueFilters = it.valueFilters.map { filter -> filter.copy(items = filter.items.map { item -> item.copy(isChecked = false) }) }
                )
            }
            // This is to reload products
            reloadData()
        }
    }

    /**
     * Logs a ProductListAttempt for the category first, then requests the category's products with
     * the selected filters and the home store id, which is null when no store is known.
     * requireNotNull throws IllegalArgumentException if no category id was set.
     */
    override suspend fun createDataLoader(initial: Boolean): Outcome<*, *> {
        navigateToBrandLanding(currentState.categoryID)

        return productsInteractor
            .getProductsByCategory(
                categoryId = requireNotNull(value = currentState.categoryID),
                filters = buildSelectedFilters(),
                isPreview = false,
                storeId = currentState.storeDetail?.storeId
            )
            .doOnSuccess { searchResult: ProductSearchResults ->
                updateState {
                    // On success, products and both filter lists are replaced. Both builders look
                    // up checks in currentState, so a check survives only for a facet whose title
                    // (and item name) matches one already in state, and it is lost for facets
                    // missing from the new result.
                    it.copy(
                        products = searchResult.products,
                        flags = buildFlagToggles(searchResult.facets?.list),
                        valueFilters = mapValueFacets(searchResult.facets?.list)
                    )
                }
            }.doOnError {
                // On failure the list is emptied, so the empty state shows once loading ends; the
                // filters keep their previous state.
                updateState {
                    it.copy(products = emptyList())
                }
            }
    }

    /*
     * Finds the "available at your store" flag among the current flags.
     */
    private fun findStoreAvailabilityToggle(): Flag? =
        currentState.flags.firstOrNull { it.title == viewModelDependencies.stringProvider.getString(Strings.refine_bottom_sheet_toggle_available_at_your_store) }

    /**
     * Turns checked state into search filter strings: one SearchFilter per value filter with
     * checked items, listing those items' names, then one per checked flag, each rendered by
     * format(). Example: value filter "brand" with items a (checked) and b gives
     * SearchFilter("brand", ["a"]), and a checked flag "instock" gives SearchFilter("instock",
     * ["true"]). Value filters always come before flags.
     */
    private fun buildSelectedFilters(): List<String> {
        return buildList {
            currentState.valueFilters.filter { it.items.any { it.isChecked } }.forEach {
                add(SearchFilter(name = it.name, values = it.items.filter { it.isChecked }.map { selectedFilterItem -> selectedFilterItem.name }))
            }
            currentState.flags.filter { it.isChecked }.forEach {
                // Only checked flags reach this line, so the value is always "true".
                add(SearchFilter(name = it.name, values = listOf(it.isChecked.toString())))
            }
        }.map { it.format() }
    }


    companion object {
        /**
         * Id given to the bottom sheet and passed back by its dismiss callback.
         */
        private const val BOTTOM_SHEET_ID = "1"
    }

    /**
     * Only an authenticated session dispatches the add-to-cart intent. Otherwise the sign-up
     * dialog is shown, the AddToCart originating tap is logged, and nothing is added.
     */
    private fun addToCartWithLoginCheck(eventId: String) {
        if (sessionInteractor.getState() is AuthState.AuthStateAuthenticated<*>) {
            dispatch(ProductListAction.OnAddToCartTapped(productId = eventId))
        } else {
            updateState { it.copy(showLogInDialog = true) }
            logOriginatingTap(originatingTapType = OriginatingTapType.AddToCart, logger = viewModelDependencies.logger)
        }
    }

    /**
     * Membership is checked against the ids from the shopping-list collector, so one button both
     * adds and removes.
     */
    private fun toggleProductInList(productId: String) {
        if (currentState.shoppingListIds.contains(productId)) {
            dispatchRemoveFromList(eventId = productId)
        } else {
            dispatchAddToList(eventId = productId)
        }
    }

    /**
     * Runs in a coroutine. A product with no cart entry is ignored, and a failed update sends
     * DidCartActionFailed.
     */
    private fun onCartQuantityChange(productId: String, quantityAction: QuantityAction) {
        launch {
            val cartItem = currentState.shoppingCartItems.firstOrNull { it.productId == productId } ?: return@launch
            shoppingCartInteractor
                .updateQuantity(cartQuantityItem = cartItem, action = quantityAction)
                .doOnError { _appError -> sendExternalEvent(ProductListEvent.DidCartActionFailed) }
        }
    }

    /**
     * The chip, close button, Apply and Clear all open and close the refine sheet through this one
     * toggle.
     */
    private fun dispatchShowRefineSheet() = dispatch(ProductListAction.OnShowRefineSheetClick)

    /**
     * Wraps sendIntent so the callbacks in the view state turn into intents.
     */
    private fun dispatch(action: ProductListAction) = sendIntent(action)


    private fun navigateToProductDetail(productId: String) {
        viewModelDependencies.logger.log(ProductListFailure(categoryID = productId))

    }

    /**
     * Called at the start of every data load. It logs a ProductListAttempt with the category id
     * and the brandLandingPageId screen attribute.
     */
    private fun navigateToBrandLanding(categoryID: String?) {
        viewModelDependencies.logger.log(ProductListAttempt(
            categoryID = categoryID,
            brandLandingPageID = currentState.screenAttributes["brandLandingPageId"],
        ))
    }


    private fun dispatchSignupSignIn() {
        dispatch(ProductListAction.OnSignUpDialogActionClicked)
    }

    private fun dispatchSignupNotNow() {
        dispatch(ProductListAction.OnLogInDialogDismissed)
    }

    private fun dispatchRefineSheetDismissed(sheetId: String) {
        dispatch(ProductListAction.OnRefineSheetDismissed)
    }

    private fun isInShoppingList(productId: String) =
        currentState.shoppingListIds.contains(productId)

    private fun dispatchAddToList(eventId: String) { dispatch(ProductListAction.OnAddToShoppingListClick(eventId)) }

    private fun dispatchRemoveFromList(eventId: String) {
        dispatch(ProductListAction.OnRemoveFromShoppingListClick(eventId))
    }

    private fun dispatchProductClick(eventId: String, positionInCarousel: Int) {
        dispatch(ProductListAction.OnProductListItemClick(eventId))
    }

    /**
     * The drawer combines tiles and row toggles. Clear all runs clearFilters directly, while Apply
     * dispatches OnApplyFilters, which closes the sheet and reloads.
     */
    private fun buildRefineDrawerState(): SwiftlyRefineDrawerViewState.BrandAndRowToggles =
        SwiftlyRefineDrawerViewState.BrandAndRowToggles(
            toggleTiles = buildToggleTiles(),
            rowToggles = buildRowToggles(),
            clearAllButton = SwiftlyRefineClearAllViewState(
                buttonText = viewModelDependencies.stringProvider.getString(Strings.refine_bottom_sheet_button_clear_cta),
                onClick = { clearFilters() }
            ),
            applyButton = SwiftlyRefineApplyViewState(
                buttonText = viewModelDependencies.stringProvider.getString(Strings.refine_bottom_sheet_apply_cta),
                onClick = { dispatch(ProductListAction.OnApplyFilters) }
            )
        )

    /**
     * Builds the value filters from the value-filter facets, keeping the current selection.
     */
    private fun mapValueFacets(searchResultFacets: List<ProductSearchResultFacet>?): List<ValueFilter> =
        searchResultFacets?.filter { it.type == FacetType.VALUE_FILTER }
            ?.map { searchResultFacet ->
                ValueFilter(
                    title = searchResultFacet.title,
                    name = searchResultFacet.filterName,
                    items = searchResultFacet.items.list.map { selectableItem ->
                        Flag(
                            title = selectableItem.name,
                            name = selectableItem.name,
                            isChecked = isValueSelected(searchResultFacet, selectableItem)
                        )
                    }
                )
            }
            ?: emptyList()
}
