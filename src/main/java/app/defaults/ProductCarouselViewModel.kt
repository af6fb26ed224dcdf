/*
 * Loads a carousel product and exposes it as view state. UPCs come from attach arguments or an
 * UpcsChanged intent, which stores them and calls reloadData so createDataLoader queries the
 * interactor. A successful load replaces the product list, which createViewState maps to displayed
 * products. Item clicks go outward as ProductSelected.
 */
package app.defaults

import app.events.ViewModelDependencies
import interactor.ProductsInteractor
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import display.DisplayedProduct
import kotlinx.coroutines.CoroutineDispatcher
import outcome.Outcome

class ProductCarouselViewModel(
    private val productsInteractor: ProductsInteractor,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
) : BaseSwiftlyMviModel<
    ProductCarouselModelState,
    ProductCarouselArguments,
    ProductCarouselIntent,
    ProductCarouselViewState,
    ProductCarouselAction>(
    singleThreadDispatcher,
    EmptyConfigFactory.instance,
    viewModelDependencies,
), ConfigSpec {

    // Only the first UPC is requested; without UPCs nothing is loaded.
    override suspend fun createDataLoader(initial: Boolean): Outcome<*, *> =
        if (currentState.productsUpcs.isEmpty()) {
            // No call is made, so any products loaded earlier stay in state.
            Outcome.Success(Unit)
        } else {
            // The list was just checked non-empty, so the empty-string fallback is not reached
            // here; storeId is always null.
            productsInteractor.getProduct(productId = currentState.productsUpcs.firstOrNull() ?: "", storeId = null)
                .doOnSuccess {
                    // The list is replaced by a single product, e.g. UPCs [a, b] give only a's
                    // product.
                    updateState { state ->
                        state.copy(products = listOf(it))
                    }
                }
        }

    /**
     * These load lifecycle hooks do nothing.
     */
    override fun onDataLoadStarted() {}
    override fun onDataLoadFailed() {}
    override fun onDataLoadLoaded() {}

    override suspend fun handleIntent(
        state: ProductCarouselModelState,
        intent: ProductCarouselIntent,
    ) {
        when (intent) {
            is ProductCarouselIntent.OnItemClick -> sendExternalEvent(ProductCarouselAction.ProductSelected(intent.productId))
            is ProductCarouselIntent.UpcsChanged -> {
                // The UPCs are stored before reloadData because createDataLoader reads them from
                // currentState.
                updateState { it.copy(productsUpcs = intent.upcs) }
                reloadData()
            }
        }
    }

    override fun createViewState(currentState: ProductCarouselModelState): ProductCarouselViewState {

        val commonViewState = CommonViewStateFactory.createCommonViewState(
            viewModel = this,
            modelState = currentState,
            stringProvider = viewModelDependencies.stringProvider,
        )
        return ProductCarouselViewState(
            products = currentState.products.map {
                // Each product is mapped one-to-one, and isStoreSelected keeps its default.
                DisplayedProduct.fromProduct(it)
            },
            commonViewState = commonViewState,
        )
    }

    @Suppress("IncorrectSuperCall")
    override fun onAttached(args: ProductCarouselArguments) {
        // The base attach runs first, then the argument UPCs overwrite any in state.
        super.onAttached(args)
        updateState {
            it.copy(
                productsUpcs = args.productUpcs,
            )
        }
    }
}
