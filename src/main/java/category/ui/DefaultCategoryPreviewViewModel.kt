package category.ui

import com.caltano.platform.domain.cart.CartInteractor
import com.caltano.platform.domain.cart.model.QuantityAction
import com.caltano.platform.feature.products.presentation.util.TapType
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.framework.mvi.createCommonViewState
import com.caltano.platform.presentation.ads.AdsArguments
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import app.ads.events.AdEvent
import app.auth2.ShoppingListInteractor
import app.events.ExternalEvent
import app.events.ViewModel
import app.mvi.ViewModelArguments
import app.mvi.ViewModelDependencies
import app.feature.StoreLocatorInteractor
import app.product.ShoppingListEntry
import app.mapping.toListItem
import app.productcard.ProductTaps
import app.productcard.createProducts
import app.productcard.productDescriptionById
import app.collections.toImmutableList
import composite.CompositeViewModel
import outcome.Outcome
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import platform.store.UserHomeStoreInteractor
import analytics.events.ProductCategoryViewEvent
import analytics.events.ClickedItemPositionEvent
import ads3.AdsViewModel
import app.products.ProductsInteractor

public class DefaultCategoryPreviewViewModel(
    private val productsInteractor: ProductsInteractor,
    private val shoppingListInteractor: ShoppingListInteractor,
    private val shoppingCartInteractor: CartInteractor,
    private val singleThreadDispatcher: CoroutineDispatcher,
    private val adsViewModel: AdsViewModel,
    private val viewModelDependencies: ViewModelDependencies,
    private val userHomeStoreInteractor: UserHomeStoreInteractor,
    private val storeLocatorInteractor: StoreLocatorInteractor,
) : CompositeViewModel<
        CategoryPreviewModelState,
        CategoryPreviewArguments,
        UiEvent,
        CategoryPreviewViewState,
        AnalyticsEvent>(
        featureViewModels = listOf(adsViewModel),
        singleThreadDispatcher,
        viewModelDependencies,
        CategoryPreviewModelStateFactory(),
    ),
    FeatureHost {

    /**
     * Only ad selections are forwarded as analytics; every other child event is ignored.
     */
    override fun onChildEvent(externalEvent: ExternalEvent) {
        when (externalEvent) {
            is AdEvent.DidSelectAd -> {
                dispatch(
                    AnalyticsEvent.DidSelectAd(
                        externalEvent.adActionName,
                        externalEvent.adActionTarget,
                        externalEvent.adActionType,
                    ),
                )
            }
            else -> Unit
        }
    }

    override fun createChildArguments(
        child: ViewModel<ViewModelArguments, *, *, *>,
        args: CategoryPreviewArguments,
    ): ViewModelArguments {
        // The ads view model is the only child passed in featureViewModels, so any other child
        // throws IllegalArgumentException.
        require(child == getAdsViewModel()) { "Unknown argument type: $this" }
        return AdsArguments.Request2(
            args.adScreenName,
            args.placementId,
            args.adCategoryId,
            args.adContext,
        )
    }

    override suspend fun handleIntent(state: CategoryPreviewModelState, intent: UiEvent) {
        when (intent) {
            is UiEvent.OnViewAllClicked -> {
                dispatch(
                    AnalyticsEvent.DidClickViewAll(intent.categoryId, intent.categoryName),
                )
            }
            is UiEvent.OnProductClick -> {
                dispatch(
                    AnalyticsEvent.DidClickProduct(intent.productId),
                )
                // hasAds is read from the live state, while the products and category come from
                // the snapshot passed to handleIntent.
                ProductTaps.logProductTap(
                    productId = intent.productId,
                    products = state.previewProducts,
                    categoryId = state.categoryId,
                    action = TapType.CardBody,
                    appConfigProvider = viewModelDependencies.configProvider().productCards().isEnabled(),
                    hasAds = this.state.storeDetail?.ecommerceEnabled,
                    listPosition = null,
                    analytics = viewModelDependencies.analytics(),
                )
            }
            is UiEvent.OnAddToListClick -> {
                ProductTaps.logProductTap(
                    productId = intent.productId,
                    products = state.previewProducts,
                    categoryId = state.categoryId,
                    action = TapType.AddToList,
                    appConfigProvider = viewModelDependencies.configProvider().productCards().isEnabled(),
                    hasAds = this.state.storeDetail?.ecommerceEnabled,
                    listPosition = null,
                    analytics = viewModelDependencies.analytics(),
                )
                // Looks the product up in the live state rather than the intent's snapshot. If it
                // is not in the preview, the handler returns without dispatching DidAddToList,
                // although the tap above has already been logged.
                val listItem = this.state.previewProducts
                    .firstOrNull { it.id == intent.productId }
                    ?.let { product ->
                        toListItem(
                            product,
                        )
                    }
                    ?: return
                dispatch(AnalyticsEvent.DidAddToList(listItem))
            }
            is UiEvent.OnRemoveFromListClick -> {
                // If the product is not in the preview, the handler returns and no
                // DidRemoveFromList is dispatched.
                val title = this.state.previewProducts
                    .firstOrNull { it.id == intent.productId }
                    ?.name
                    ?: return
                dispatch(AnalyticsEvent.DidRemoveFromList(intent.productId, title))
            }
        }
    }

    override fun getDataLoadIdentifier() = "DataLoad:CategoryPreview"

    override fun isInitialLoadRequested() = true

    override fun buildViewState(currentState: CategoryPreviewModelState): CategoryPreviewViewState {
        // Initialized counts as loading too, so cards render as loading before the first fetch
        // starts.
        val isLoading = currentState.commonState.loadState is LoadState.Initialized ||
            currentState.commonState.loadState is LoadState.Loading
        val commonViewState = createCommonViewState(
            viewModel = this,
            state = currentState,
            stringProvider = viewModelDependencies.stringProvider(),
        )
        val products = createProducts(
            products = currentState.previewProducts,
            categoryId = currentState.categoryId,
            stringProvider = viewModelDependencies.stringProvider(),
            appConfigProvider = viewModelDependencies.configProvider(),
            ecommerceEnabled = currentState.storeDetail?.ecommerceEnabled ?: false,
            headline = buildHeadline(currentState),
            adPlacement = currentState.adPlacementViewState,
            loading = isLoading,
            isAddedToList = ::isAddedToList,
            onOpenProduct = ::onProductCardTap,
            onAddToList = ::onAddToListButtonTap,
            onAddToCart = ::onAddToCartButtonTap,
            onCartQuantityButtonTap = ::onCartQuantityChange,
            cartCountLabel = ::quantity,
            analytics = viewModelDependencies.analytics(),
            cartItems = currentState.shoppingCartItems,
        )
        return CategoryPreviewViewState(commonViewState, currentState.categoryId, products)
    }

    override fun onAttached(args: CategoryPreviewArguments) {
        super.onAttached(args)
        emitCategorySelected(args.categoryId)
        // Registers the category as a load parameter, so loads are keyed to this category.
        addLoadParam("categoryId", args.categoryId)
        updateState { state ->
            state.copy(
                categoryId = args.categoryId,
                categoryName = args.categoryName,
                showViewAll = args.showViewAll,
                productShareStrategy = args.productShareStrategy,
            )
        }
        // The store is observed with launch, while the shopping list and cart use launchAttached.
        launch {
            userHomeStoreInteractor.observeStore().collect { storeDetail ->
                // Update only when the store changes or is cleared
                if (state.storeDetail?.storeId != storeDetail?.storeId || storeDetail == null) {
                    updateState {
                        it.copy(
                            storeDetail = storeDetail,
                        )
                    }
                }
            }
        }
        launchAttached {
            // Only product entries contribute ids; other shopping list entry kinds are dropped.
            shoppingListInteractor.observe().collect { shoppingList ->
                updateState { modelState ->
                    modelState.copy(
                        shoppingListProductIds = shoppingList.items
                            .filterIsInstance<ShoppingListEntry.Product>()
                            .map { it.productId }
                            .toImmutableList(),
                    )
                }
            }
        }
        // The cart is checked once, at attach time. If there is no cart then, its items are never
        // observed and shoppingCartItems keeps whatever the state factory set.
        if (shoppingCartInteractor.hasCart()) {
            launchAttached {
                // collectLatest drops an update still in progress when a newer cart arrives, so
                // the state follows the latest cart.
                shoppingCartInteractor.observeCart().collectLatest { cart ->
                    updateState { modelState -> modelState.copy(shoppingCartItems = cart.items) }
                }
            }
        }
    }

    override suspend fun createDataLoader(invalidate: Boolean): Outcome<*, *> {
        return productsInteractor
            .fetch(
                categoryId = requireNotNull(state.categoryId),
                searchQuery = null,
                withLocation = true,
                activeStoreId = state.storeDetail?.storeId,
                countedKey = if (shouldSendAdContext()) state.countedKey else null,
            )
            .doOnSuccess { result ->
                val products = result.products
                // Without pagination the page size stands in for the total. With maxItems 10 and 8
                // products, the total is 8 and no count is shown; with a paginated total of 25,
                // the count is shown.
                val totalCount = result.pagination?.totalCount ?: products.size
                updateState { state ->
                    // The count is shown only when there are more products than the preview holds
                    state.copy(
                        showProductsCount = viewModelDependencies.configProvider().productsPreview().maxItems() < totalCount,
                        productsTotalCount = totalCount,
                        previewProducts = products,
                    )
                }
            }
    }

    override fun onActive() {
        super.onActive()
        // Ad placement state is re-collected each time the view model becomes active.
        // collectLatest drops an update still in progress when a newer ads state arrives.
        launch {
            getAdsViewModel().adsState().collectLatest { adsState ->
                updateState {
                    it.copy(
                        adPlacementViewState = adsState.swiftlyAdPlacementViewState,
                    )
                }
            }
        }
    }

    private fun isAddedToList(productId: String): Boolean {
        return productId in state.shoppingListProductIds
    }

    private fun emitCategorySelected(categoryId: String) {
        viewModelDependencies.analytics().emit(
            ProductCategoryViewEvent(categoryId),
        )
    }

    private fun requestAddToList(productId: String) {
        sendIntent(UiEvent.OnAddToListClick(productId))
    }

    private fun onAddToCartButtonTap(productId: String) {
        ProductTaps.logProductTap(
            productId = productId,
            products = state.previewProducts,
            categoryId = state.categoryId,
            action = TapType.AddToCart,
            appConfigProvider = viewModelDependencies.configProvider().productCards().isEnabled(),
            hasAds = state.storeDetail?.ecommerceEnabled,
            listPosition = null,
            analytics = viewModelDependencies.analytics(),
        )
        dispatch(
            AnalyticsEvent.DidAddToCart(productId),
        )
    }

    /**
     * The list button toggles: a product already in the list is removed, any other product is
     * added.
     */
    private fun onAddToListButtonTap(productId: String) {
        if (isAddedToList(productId)) {
            removeFromList(productId)
        } else {
            requestAddToList(productId)
        }
    }

    /**
     * Returns null, with no analytics event, when the product has no cart entry.
     */
    private fun onCartQuantityChange(productId: String, action: QuantityAction): Job? {
        val quantity = state.shoppingCartItems
            .firstOrNull { it.productId == productId } ?: return null
        return dispatch(AnalyticsEvent.DidChangeCartQuantity(quantity, action))
    }

    private fun onProductCardTap(productId: String, position: Int) {
        sendIntent(UiEvent.OnProductClick(productId))
        // Only the product id and the card position carry values here; the remaining fields are
        // sent as zero or empty strings.
        viewModelDependencies.analytics().emit(
            ClickedItemPositionEvent(productId, 0, "", "", "", "", "", position, ""),
        )
    }

    private fun removeFromList(productId: String) {
        sendIntent(UiEvent.OnRemoveFromListClick(productId))
    }

    private fun quantity(productId: String): String {
        // The label is derived from the current cart items, so it changes after every cart update.
        return state.shoppingCartItems.productDescriptionById(productId)
    }

    private fun buildHeadline(e: CategoryPreviewModelState): SwiftlyHeadlineViewState {
        // The count is appended only when the preview has products and the count is enabled. For
        // example, "Dairy, 25 " followed by the plural string for 25. Otherwise the headline is
        // the bare category name.
        val headline = if (e.previewProducts.isNotEmpty() && e.showProductsCount) {
            e.categoryName + ", " +
                e.productsTotalCount +
                " " + viewModelDependencies.stringProvider().plural(
                Strings.product_plural,
                e.productsTotalCount,
            )
        } else {
            e.categoryName
        }
        return when {
            e.showViewAll -> {
                SwiftlyHeadlineViewState.ViewAll(
                    text = headline,
                    onClick = {
                        sendIntent(
                            UiEvent.OnViewAllClicked(
                                categoryId = e.categoryId,
                                categoryName = e.categoryName,
                            ),
                        )
                    },
                )
            }

            else -> SwiftlyHeadlineViewState.Simple(text = headline)
        }
    }

    private fun shouldSendAdContext(): Boolean {
        return viewModelDependencies.configProvider().productsPreview().isEnabled()
    }

    fun getAdsViewModel(): AdsViewModel {
        return adsViewModel
    }
}
