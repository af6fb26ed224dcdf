/*
 * Drives a category preview strip: it loads a short preview batch of products for one category and
 * renders them as cards with a headline and an ad placement. onAttached seeds the model state from
 * the arguments and starts collectors for the home store, the shopping list and, when one exists,
 * the cart. createDataLoader then fetches the preview using that state, and onActive copies the
 * ads child's view state in. createViewState wires card callbacks back to private handlers. These
 * handlers either log and emit analytics events directly or go through sendIntent into
 * handleIntent, and all of them read the shared currentState.
 */
package category.ui

import com.caltano.platform.domain.cart.CartInteractor
import com.caltano.platform.domain.cart.model.QuantityAction
import com.caltano.platform.feature.products.presentation.util.TapType
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.framework.mvi.createCommonViewState
import app.events.Arguments2
import com.caltano.platform.presentation.ads.AdsArguments
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import app.ads.events.AdEvent
import app.auth2.ShoppingListInteractor
import app.events.ExternalEvent
import app.events.ViewModel
import app.events.ViewModelDependencies
import app.feature.StoreLocatorInteractor
import app.product.ListItem as ShoppingListEntry
import app.product.mapping.toProductAttributes as toListItem
import app.productcard.logProductTap
import app.productcard.createProducts
import app.productcard.productDescriptionById
import kmp.toKmpList as toImmutableList
import composite.CompositeViewModel
import outcome.Outcome
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import platform.store.UserHomeStoreInteractor
import analytics.events.ProductCategoryViewEvent
import analytics.events.ClickedItemPositionEvent
import ads3.AdsViewModel
import interactor.ProductsInteractor

/**
 * Composite view model with exactly one child, the ads view model. Its arguments are built by
 * createChildArgs and its events are filtered by onChildEvent.
 */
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
        childViewModels = listOf(adsViewModel),
        singleThreadDispatcher,
        viewModelDependencies,
        CategoryPreviewModelStateFactory(),
    ),
    FeatureHost {

    /**
     * Only an ad selection from the child is forwarded, re-wrapped as this screen's analytics
     * event with the same action name, target and type; every other child event is dropped.
     */
    override fun onChildEvent(externalEvent: ExternalEvent) {
        when (externalEvent) {
            is AdEvent.DidSelectAd -> {
                sendExternalEvent(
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

    override fun createChildArgs(
        child: ViewModel<Arguments2, *, *, *>,
        args: CategoryPreviewArguments,
    ): Arguments2 {
        // The ads view model is the only registered child, so any other child reaching here fails
        // the requirement with an IllegalArgumentException.
        require(child == getAdsViewModel()) { "Unknown argument type: $this" }
        // Ad request fields come straight from the preview arguments, so the ad placement is
        // scoped to the same screen name, placement and category as the preview.
        return AdsArguments.Request(
            adScreenName = args.adScreenName,
            adPlacementId = args.placementId,
            adCategoryId = args.adCategoryId,
            sharedStrategy = args.adSharedStrategy,
        )
    }

    /**
     * Intents reach here through sendIntent from the card callbacks and the headline's view-all
     * action, not directly from the view.
     */
    override suspend fun handleIntent(state: CategoryPreviewModelState, intent: UiEvent) {
        when (intent) {
            is UiEvent.OnViewAllClicked -> {
                sendExternalEvent(
                    AnalyticsEvent.DidClickViewAll(intent.categoryId, intent.categoryName),
                )
            }
            is UiEvent.OnProductClick -> {
                sendExternalEvent(
                    AnalyticsEvent.DidClickProduct(intent.productId),
                )
                // Tap logging receives the current preview list so the tapped product can be
                // located among the cards shown.
                logProductTap(
                    productId = intent.productId,
                    products = state.previewProducts,
                    categoryId = state.categoryId,
                    tapType = TapType.CardBody,
                    useSponsored = false,
                    sponsoredFlag = null,
                    brandLandingPageId = null,
                    logger = viewModelDependencies.logger,
                )
            }
            is UiEvent.OnAddToListClick -> {
                logProductTap(
                    productId = intent.productId,
                    products = state.previewProducts,
                    categoryId = state.categoryId,
                    tapType = TapType.AddToList,
                    useSponsored = false,
                    sponsoredFlag = null,
                    brandLandingPageId = null,
                    logger = viewModelDependencies.logger,
                )
                // The tap is logged before this lookup, so a product missing from the preview
                // still produces a log entry but no add-to-list event.
                val listItem = currentState.previewProducts
                    .firstOrNull { it.id == intent.productId }
                    ?.let { product ->
                        product.toListItem()
                    }
                    ?: return
                sendExternalEvent(AnalyticsEvent.DidAddToList(listItem))
            }
            is UiEvent.OnRemoveFromListClick -> {
                // If the product is not in the preview, or its name is null, the handler returns
                // without emitting a removal event.
                val title = currentState.previewProducts
                    .firstOrNull { it.id == intent.productId }
                    ?.name
                    ?: return
                sendExternalEvent(AnalyticsEvent.DidRemoveFromList(intent.productId, title))
            }
        }
    }

    override val dataLoadIdentifier: String? get() = "DataLoad:CategoryPreview"

    /**
     * Asks the base class to run createDataLoader on attach without waiting for a refresh.
     */
    override val isInitialLoadRequested = true

    override fun createViewState(currentState: CategoryPreviewModelState): CategoryPreviewViewState {
        // Both the initialized and loading states count as loading, so cards render as skeletons
        // until the first load settles.
        val isLoading = currentState.commonState.dataLoadState is LoadState.Initialized ||
            currentState.commonState.dataLoadState is LoadState.Loading
        val commonViewState = createCommonViewState(currentState, viewModelDependencies.stringProvider)
        // Callbacks are passed as function references, so every card interaction runs against this
        // view model's currentState at tap time rather than at render time.
        val products = currentState.previewProducts.createProducts(
            id = currentState.categoryId,
            stringProvider = viewModelDependencies.stringProvider,
            appConfigurationProvider = viewModelDependencies.appConfigurationProvider,
            isAvailable = currentState.storeDetail?.ecommerceEnabled ?: false,
            headlineViewState = buildHeadline(currentState),
            placementState = currentState.adPlacementViewState,
            isSkeleton = isLoading,
            isAddedToList = ::isAddedToList,
            cardAction = ::onProductCardTap,
            addToListAction = ::onAddToListButtonTap,
            addToCartAction = ::onAddToCartButtonTap,
            cartQuantityChangeAction = ::onCartQuantityChange,
            quantity = ::quantity,
            logger = viewModelDependencies.logger,
            shoppingCartItems = currentState.shoppingCartItems,
        )
        return CategoryPreviewViewState(commonViewState, currentState.categoryId, products)
    }

    override fun onAttached(args: CategoryPreviewArguments) {
        // The base class is attached first; after that, categoryId is registered as a load
        // parameter.
        super.onAttached(args)
        emitCategorySelected(args.categoryId)
        addLoadParam("categoryId", args.categoryId)
        // The category must be in state before data loading, since createDataLoader calls
        // requireNotNull on categoryId.
        updateState { state ->
            state.copy(
                categoryId = args.categoryId,
                categoryName = args.categoryName,
                showViewAll = args.showProductsCount,
                productShareStrategy = args.productShareStrategy,
            )
        }
        launch {
            userHomeStoreInteractor.getStoreFlow().collect { storeDetail ->
                // Update only when the store changes or is cleared
                if (currentState.storeDetail?.storeId != storeDetail?.storeId || storeDetail == null) {
                    updateState {
                        it.copy(
                            storeDetail = storeDetail,
                        )
                    }
                }
            }
        }
        launch {
            // Only product entries count; other shopping list entry kinds are filtered out before
            // their ids feed isAddedToList.
            shoppingListInteractor.observeShoppingList().collect { shoppingList ->
                updateState { modelState ->
                    modelState.copy(
                        shoppingListIds = shoppingList.items
                            .filterIsInstance<ShoppingListEntry.Product>()
                            .map { it.productId }
                            .toImmutableList(),
                    )
                }
            }
        }
        // The cart is checked once at attach; without a cart, shoppingCartItems keeps the
        // factory's default and no collector starts.
        if (shoppingCartInteractor.hasCart()) {
            launch {
                shoppingCartInteractor.observeCart().collectLatest { cart ->
                    updateState { modelState -> modelState.copy(shoppingCartItems = cart.items) }
                }
            }
        }
    }

    /**
     * Fetches in preview mode for the current store, which may be null. The counted key is sent
     * only when category batching is enabled in configuration.
     */
    override suspend fun createDataLoader(invalidate: Boolean): Outcome<*, *> {
        return productsInteractor
            .getProductsByCategory(
                categoryId = requireNotNull(currentState.categoryId),
                filters = null,
                isPreview = true,
                storeId = currentState.storeDetail?.storeId,
                countedKey = if (shouldSendAdContext()) currentState.productShareStrategy else null,
            )
            .doOnSuccess { result ->
                val products = result.products
                // Falls back to the number of returned products when the result has no info. With
                // a preview size of 10, a total of 25 shows the count, while 8 products with no
                // info do not.
                val totalCount = result.info?.size ?: products.size
                updateState { state ->
                    // The count is shown only when there are more products than the preview holds
                    state.copy(
                        showProductsCount = viewModelDependencies.appConfigurationProvider.productsConfig.productCategoryPreviewSize < totalCount,
                        productsTotalCount = totalCount,
                        previewProducts = products,
                    )
                }
            }
    }

    override fun onActive() {
        super.onActive()
        // The collector copies each ads view state into the model so that createViewState can pass
        // the placement to the product list.
        launch {
            getAdsViewModel().viewStateFlow.collectLatest { adsState ->
                updateState {
                    it.copy(
                        adPlacementViewState = adsState.swiftlyAdPlacementViewState,
                    )
                }
            }
        }
    }

    private fun isAddedToList(productId: String): Boolean {
        // Membership is checked against ids gathered by the shopping list collector started in
        // onAttached.
        return productId in currentState.shoppingListIds
    }

    private fun emitCategorySelected(categoryId: String) {
        viewModelDependencies.logger.log(
            ProductCategoryViewEvent(categoryId),
        )
    }

    private fun requestAddToList(productId: String) {
        sendIntent(UiEvent.OnAddToListClick(productId))
    }

    private fun onAddToCartButtonTap(productId: String) {
        // Adding to cart here only logs the tap and emits an analytics event; the cart itself is
        // updated by whoever handles DidAddToCart.
        logProductTap(
            productId = productId,
            products = currentState.previewProducts,
            categoryId = currentState.categoryId,
            tapType = TapType.AddToCart,
            useSponsored = false,
            sponsoredFlag = null,
            brandLandingPageId = null,
            logger = viewModelDependencies.logger,
        )
        sendExternalEvent(
            AnalyticsEvent.DidAddToCart(productId),
        )
    }

    private fun onAddToListButtonTap(productId: String) {
        // Acts as a toggle: a product already on the list is removed and any other product is
        // added, each via an intent.
        if (isAddedToList(productId)) {
            removeFromList(productId)
        } else {
            requestAddToList(productId)
        }
    }

    private fun onCartQuantityChange(productId: String, action: QuantityAction) {
        // The whole cart entry for the product is sent with the action; a product not in the cart
        // produces no event.
        val quantity = currentState.shoppingCartItems
            .firstOrNull { it.productId == productId } ?: return
        sendExternalEvent(AnalyticsEvent.DidChangeCartQuantity(quantity, action))
    }

    private fun onProductCardTap(productId: String, position: Int) {
        sendIntent(UiEvent.OnProductClick(productId))
        // The card position is the only tap-specific value in the position event besides the
        // product id; the remaining arguments are fixed constants.
        viewModelDependencies.logger.log(
            ClickedItemPositionEvent(productId, 0, "", "", "", "", "", position, ""),
        )
    }

    private fun removeFromList(productId: String) {
        sendIntent(UiEvent.OnRemoveFromListClick(productId))
    }

    private fun quantity(productId: String): String? {
        // Read from current state on every call, so the card reflects the latest cart emission.
        return currentState.shoppingCartItems.productDescriptionById(productId)
    }

    private fun buildHeadline(state: CategoryPreviewModelState): SwiftlyHeadlineViewState {
        // The count appears only with products loaded and showProductsCount set. For example,
        // "Snacks" with 25 products becomes "Snacks, 25 " followed by the plural string chosen for
        // 25.
        val headline = if (state.previewProducts.isNotEmpty() && state.showProductsCount) {
            state.categoryName + ", " +
                state.productsTotalCount +
                " " + viewModelDependencies.stringProvider.getQuantityString(
                Strings.product_plural,
                state.productsTotalCount,
            )
        } else {
            state.categoryName
        }
        return when {
            // showViewAll comes from the arguments' showProductsCount. The tap action captures
            // this state snapshot's category id and name.
            state.showViewAll -> {
                SwiftlyHeadlineViewState.ViewAll(
                    title = headline,
                    tapAction = {
                        sendIntent(
                            UiEvent.OnViewAllClicked(
                                categoryId = state.categoryId,
                                categoryName = state.categoryName,
                            ),
                        )
                    },
                )
            }

            else -> SwiftlyHeadlineViewState.Simple(title = headline)
        }
    }

    private fun shouldSendAdContext(): Boolean {
        // A single configuration flag decides whether the load request carries the product share
        // strategy as its counted key.
        return viewModelDependencies.appConfigurationProvider.productsConfig.productSearchCategoryBatchingEnabled
    }

    /**
     * Used by createChildArgs for the identity check and by onActive to read the child's view
     * state.
     */
    fun getAdsViewModel(): AdsViewModel {
        return adsViewModel
    }
}
