/*
 * Shows a titled list of products for the user's home store, with shopping-list and cart controls
 * on each product. onAttached stores the title and starts collectors that copy the current store,
 * the shopping-list product ids and the cart items into the model state. createDataLoader fetches
 * products for the stored store, and createViewState rebuilds the screen from that shared state.
 * Product callbacks either send intents, which handleIntent turns into external events, or send
 * events directly. Products can load only after the store collector has set storeDetail.
 */
package velnero

import app.auth2.ShoppingListInteractor
import app.events.ViewModelDependencies
import app.product.ListItem
import app.product.mapping.toProductAttributes
import app.productcard.productDescriptionById
import app.productcard.createProducts
import interactor.ProductsInteractor
import com.caltano.platform.domain.cart.CartInteractor
import com.caltano.platform.domain.cart.model.QuantityAction
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.ui.componentCore.SwiftlyVelneRoViewState as VelneRoProductsViewItem
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import outcome.Outcome
import platform.store.UserHomeStoreInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest

internal class DefaultVelneRoViewModel(
    private val productsInteractor: ProductsInteractor,
    private val userHomeStoreInteractor: UserHomeStoreInteractor,
    private val shoppingListInteractor: ShoppingListInteractor,
    private val cartInteractor: CartInteractor,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
) :
    BaseSwiftlyMviModel<VelneRoModelState, VelneRoArguments, VelneRoUserAction, VelneRoViewState, VelneRoEvent>(
        singleThreadDispatcher = singleThreadDispatcher,
        modelStateFactory = { VelneRoModelState() },
        viewModelDependencies = viewModelDependencies
    ),
    VelneRoContract {
    // Runs for each new model state. isLoading is true while the load state is Initialized or
    // Loading, and it drives the skeleton look of the product cards.
    override fun createViewState(currentState: VelneRoModelState): VelneRoViewState {
        val isLoading = currentState.commonState.dataLoadState == LoadState.Initialized ||
                currentState.commonState.dataLoadState is LoadState.Loading
        val commonViewState = CommonViewStateFactory.createCommonViewState(
            this,
            currentState,
            viewModelDependencies.stringProvider,
        )
        // With an empty product list the products section is null, so it is left out even while
        // loading.
        val velneRoViewState = if (currentState.products.isNotEmpty()) {
            VelneRoProductsViewItem(
                items = currentState.products.createProducts(
                    stringProvider = viewModelDependencies.stringProvider,
                    appConfigurationProvider = viewModelDependencies.appConfigurationProvider,
                    isAvailable = currentState.storeDetail?.ecommerceEnabled == true,
                    headlineViewState = SwiftlyHeadlineViewState.Simple(
                        title = currentState.title,
                    ),
                    placementState = null,
                    isSkeleton = isLoading,
                    isAddedToList = { isAddedToList(it) },
                    cardAction = { productId, index -> onProductClicked(productId, index) },
                    addToListAction = { productId -> onButtonPressed(productId) },
                    addToCartAction = { productId -> onAddToCartButtonTap(productId) },
                    cartQuantityChangeAction = { productId, quantityAction ->
                        onCartQuantityChange(productId, quantityAction)
                    },
                    quantity = { productId -> quantity(productId) },
                    logger = viewModelDependencies.logger,
                    shoppingCartItems = currentState.shoppingCartItems,
                )
            )
        } else {
            null
        }
        return VelneRoViewState(
            commonViewState = commonViewState,
            velneRoViewState = velneRoViewState,
        )
    }

    override fun onAttached(args: VelneRoArguments) {
        super.onAttached(args)
        // The title comes from the arguments once per attach, before any collector writes to
        // state.
        updateState { it.copy(title = args.title) }
        launch {
            // State changes only when the store id differs or the store is null. A second emission
            // for store "A" while "A" is stored is skipped, but a null emission is always written.
            userHomeStoreInteractor.getStoreFlow().collect { storeDetail ->
                val hasUpdate = currentState.storeDetail?.storeId != storeDetail?.storeId ||
                        storeDetail == null
                if (hasUpdate) updateState { it.copy(storeDetail = storeDetail) }
            }
        }
        launch {
            shoppingListInteractor.observeShoppingList().collect { shoppingList ->
                val productIds = shoppingList.items.filterIsInstance<ListItem.Product>().map {
                    it.productId
                }
                updateState { it.copy(shoppingListIds = productIds) }
            }
        }
        // The cart check runs only at attach time. Without a cart, shoppingCartItems keeps its
        // initial value and quantity lookups find nothing.
        if (cartInteractor.hasCart()) {
            launch {
                // collectLatest cancels the handling of an older cart when a newer one arrives.
                cartInteractor.observeCart().collectLatest { cart ->
                    updateState { it.copy(shoppingCartItems = cart.items) }
                }
            }
        }
    }

    override suspend fun createDataLoader(initial: Boolean): Outcome<*, *> {
        // With no store yet, loading reports success without fetching and leaves products
        // unchanged.
        val storeDetail = currentState.storeDetail ?: return Outcome.Success(Unit)
        // Products are written to state only on success. A failed Outcome is returned as is, for
        // the base class to handle.
        return productsInteractor.getVelneRoProducts(
            isPreview = true,
            storeId = storeDetail.storeId,
        ).doOnSuccess { products ->
            updateState { it.copy(products = products) }
        }
    }

    override suspend fun handleIntent(
        currentState: VelneRoModelState,
        action: VelneRoUserAction
    ) {
        when (action) {
            is VelneRoUserAction.VelneRoProductSelected -> {
                dispatchEvent(VelneRoEvent.DidSelectVelneRoProduct(action.productId))
            }

            is VelneRoUserAction.OnAddToListClick -> showProductAddedToCart(action.productId)
            is VelneRoUserAction.OnRemoveFromListClick -> openProductDetails(action.productId)
        }
    }

    // Looks the product up among the loaded products. An unknown id sends no event.
    private fun showProductAddedToCart(productId: String) {
        currentState.products.find { it.id == productId }
            ?.let { product ->
                product.toProductAttributes().let { attributes ->
                    dispatchEvent(VelneRoEvent.DidAddToList(attributes))
                }
            }
    }

    // Every event in this class goes out through sendExternalEvent.
    private fun dispatchEvent(event: VelneRoEvent) = sendExternalEvent(event)

    private fun isAddedToList(productId: String): Boolean =
        currentState.shoppingListIds.contains(productId)

    // The event is sent only when the product is found and its name is not null, because it
    // carries both the id and the name.
    private fun openProductDetails(productId: String) {
        currentState.products.find { it.id == productId }
            ?.name
            ?.let { productName ->
                dispatchEvent(VelneRoEvent.DidRemoveFromList(productId, productName))
            }
    }

    private fun onAddToCartButtonTap(productId: String) =
        dispatchEvent(VelneRoEvent.DidAddToCart(productId))

    // Sends the change only for a product that already has a cart item, passing the whole item.
    // Products that are not in the cart are ignored.
    private fun onCartQuantityChange(productId: String, quantityAction: QuantityAction) {
        currentState.shoppingCartItems
            .find { it.productId == productId }
            ?.let { item ->
                dispatchEvent(
                    VelneRoEvent.DidChangeCartQuantity(
                        cartItem = item,
                        action = quantityAction
                    )
                )
            }
    }

    // Returns null when shoppingCartItems has nothing for this product, for example when no cart
    // was observed.
    private fun quantity(productId: String): String? =
        currentState.shoppingCartItems.productDescriptionById(productId)

    // Selection goes through sendIntent, so handleIntent sends DidSelectVelneRoProduct.
    private fun onProductClicked(productId: String, index: Int) {
        sendIntent(VelneRoUserAction.VelneRoProductSelected(productId))
    }

    // Toggles the product's shopping list membership
    private fun onButtonPressed(productId: String) {
        // The ids come from the shopping-list collector, so a tap before its first emission takes
        // the add branch.
        if (currentState.shoppingListIds.contains(productId)) {
            removeFromList(productId)
        } else {
            addToList(productId)
        }
    }

    private fun addToList(productId: String) {
        sendIntent(VelneRoUserAction.OnAddToListClick(productId))
    }

    private fun removeFromList(productId: String) {
        sendIntent(VelneRoUserAction.OnRemoveFromListClick(productId))
    }
}
