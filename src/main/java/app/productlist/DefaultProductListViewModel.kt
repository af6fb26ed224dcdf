/*
 * Drives the product list screen: start marks the state initialized, copies the category ID and
 * screen attributes from the arguments, loads products if needed, then subscribes to the current
 * store. Loading passes the current filter params to paginatedUiPlatformServiceUseCase, writes
 * results through updateState and navigates to the state's category on error.
 */
package app.productlist

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class DefaultProductListViewModel @Injectable constructor(
    override val arguments: ProductListArguments,
    private val searchGetCurrentStoreUseCase: SearchGetCurrentStoreUseCase,
) : ProductListViewModel(initialState = DefaultProductListModelState.default) {

    private var storeStateJob: Job? = null

    override suspend fun start() {
        updateState { it.copy(isInitialized = true) }

        updateState { state ->
            state.copy(
                categoryID = arguments.categoryID,
                screenAttributes = arguments.screenAttributes,
            )
        }

        loadData()

        listenForStoreState()
    }

    private suspend fun loadData() {
        // Loads only when no response and no error exist yet, or in search mode; a second start
        // after a successful load skips the request.
        if ((state().productResponse == null && state().error == null) || state().isInSearchMode) {
            loadFilterProducts()
        }
    }

    private fun listenForStoreState() {
        // Cancels any earlier collector so repeated start calls leave just one job writing store
        // updates on the main scope.
        storeStateJob?.cancel()
        storeStateJob = MainScope().launch {
            searchGetCurrentStoreUseCase.invoke(Unit).collect { storeDetail ->
                // Only push the store when it differs from the current one or was cleared
                if (state().storeDetail?.storeId != storeDetail?.storeId || storeDetail == null) {
                    updateState { it.copy(storeDetail = storeDetail) }
                }
            }
        }
    }

    private suspend fun loadFilterProducts() {
        loadDataSwap().segue {
            paginatedUiPlatformServiceUseCase(state().currentFilterParams).segue {
                onComplete = this@DefaultProductListViewModel::updateState
                onError = { navigateToCategory(state().categoryID) }
            }.tempStash()
        }
    }

}
