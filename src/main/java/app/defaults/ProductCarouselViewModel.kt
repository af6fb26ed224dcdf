package app.defaults

import com.caltano.platform.framework.mvi.BaseMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import display.DisplayedProduct
import events.ViewModelDependencies
import outcome.Outcome
import platform.config.k0_2
import yw.ProductsInteractor

class ProductCarouselViewModel(
    private val productsInteractor: ProductsInteractor,
    singleThreadDispatcher: k0_2,
    private val viewModelDependencies: ViewModelDependencies,
) : BaseMviModel<
    ProductCarouselModelState,
    ProductCarouselArguments,
    ProductCarouselIntent,
    ProductCarouselViewState,
    ProductCarouselAction>(
    singleThreadDispatcher,
    EmptyConfigFactory,
    viewModelDependencies,
), LifecycleAware {

    // Only the first UPC is requested; without UPCs nothing is loaded.
    override suspend fun loadData(forceReload: Boolean) =
        if (currentState.productsUpcs.isEmpty()) {
            // No UPCs counts as a successful load; products are left as they were, not cleared.
            Outcome.Success(Unit)
        } else {
            // The list is non-empty here, so the empty-string fallback is never used; UPCs after
            // the first are not requested.
            productsInteractor.loadProducts(productsUpc = currentState.productsUpcs.firstOrNull() ?: "", upcs = null)
                .doOnSuccess {
                    updateState {
                        // Replaces the list with the one loaded product instead of appending, so
                        // earlier results are dropped.
                        copy(products = listOf(it))
                    }
                }
        }

    override suspend fun onDataLoadStarted() {}
    override suspend fun onDataLoadFailed() {}
    override suspend fun onDataLoadLoaded() {}

    override suspend fun handleIntent(
        state: ProductCarouselModelState,
        intent: ProductCarouselIntent,
    ) {
        when (intent) {
            is ProductCarouselIntent.OnItemClick -> emitAction(ProductCarouselAction.ProductSelected(intent.productId))
            is ProductCarouselIntent.UpcsChanged -> updateStateThen({ it.copy(productsUpcs = intent.upcs) }) {
                // Runs only after the new UPCs are in state, because loadData reads them from
                // currentState.
                reloadData()
            }
        }
    }

    override fun toViewState(currentState: ProductCarouselModelState): ProductCarouselViewState {

        val commonViewState = CommonViewStateFactory.createCommonViewState(
            modelScope = this,
            currentState = currentState,
            stringProvider = viewModelDependencies.stringProvider,
        )
        return ProductCarouselViewState(
            products = currentState.products.map {
                DisplayedProduct.fromProduct(it)
            },
            commonViewState = commonViewState,
        )
    }

    @Suppress("IncorrectSuperCall")
    override fun setArguments(args: ProductCarouselArguments) {
        super.setArguments(args)
        // Arguments seed the UPC list that loadData reads.
        updateState {
            copy(
                productsUpcs = args.productUpcs,
            )
        }
    }
}
