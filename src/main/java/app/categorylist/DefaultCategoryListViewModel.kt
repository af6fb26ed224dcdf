/*
 * Loads taxonomy nodes for the user's home store, shows them as a tile grid and turns tile taps
 * into DidPressCategory events. After attach it follows the home store flow, storing each new
 * store and reloading. Loaded nodes live in the model state, and both the grid and the tap lookup
 * read them from there.
 */
package app.categorylist

import app.events.ViewModelDependencies
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.framework.mvi.createCommonViewState
import com.caltano.platform.objects.KmpList
import com.caltano.platform.ui.componentCore.SwiftlyCategoryGridViewState
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyTileViewState
import kmp.toKmpList as toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import outcome.Outcome
import platform.store.UserHomeStoreInteractor
import taxonomy.TaxonomyInteractor

class DefaultCategoryListViewModel(
    private val taxonomyInteractor: TaxonomyInteractor,
    private val userHomeStoreInteractor: UserHomeStoreInteractor,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
) : BaseSwiftlyMviModel<CategoryListModelState, CategoryListArgs, CategoryListIntent, CategoryListViewState, CategoryListEffect>(
    singleThreadDispatcher,
    CategoryListModelDefaults,
    viewModelDependencies
), CategoryListViewModel {

    /**
     * Maps each node, in list order, to a tile with its id, display name and remote image URL. An
     * empty list gives an empty grid.
     */
    private fun toCategoryItems(state: CategoryListModelState): KmpList<SwiftlyTileViewState> =
        state.productCategories.map { taxonomyNode ->
            SwiftlyTileViewState(
                id = taxonomyNode.getId(),
                text = taxonomyNode.getDisplayName(),
                imageSource = SwiftlyImageSource.Remote(urlString = taxonomyNode.getImageUrl()),
            )
        }.toImmutableList()

    /**
     * Asks the interactor for the taxonomy of the stored home store, passing a null id when none
     * is set. On success it replaces productCategories wholesale, and the Outcome goes back to the
     * caller.
     */
    override suspend fun createDataLoader(initial: Boolean): Outcome<*, *> =
        taxonomyInteractor.loadTaxonomy(
            storeId = currentState.storeDetail?.storeId,
        ).doOnSuccess { productCategories ->
            updateState { state ->
                state.copy(
                    productCategories = productCategories.toList()
                )
            }
        }

    override suspend fun handleIntent(state: CategoryListModelState, intent: CategoryListIntent) {
        when (intent) {
            is CategoryListIntent.OnUserPressedCategory -> {
                // Resolves the tapped id against the current nodes, and the first match wins. An
                // id missing from the list, such as one from a grid built before a reload, sends
                // nothing.
                val category = state.productCategories.firstOrNull { it.getId() == intent.categoryId } ?: return
                sendExternalEvent(
                    CategoryListEffect.DidPressCategory(
                        categoryId = category.getId(),
                        categoryName = category.getDisplayName(),
                        renderingTemplate = category.getRenderingTemplate()
                    )
                )
            }
        }
    }

    override fun createViewState(currentState: CategoryListModelState) = CategoryListViewState(
        commonViewState = createCommonViewState(currentState, viewModelDependencies.stringProvider),
        categoryGridViewState = when (currentState.commonState.dataLoadState) {
            // Only a Loaded state shows real tiles. Initialized and Loading show a skeleton grid,
            // and any other state leaves the grid null.
            LoadState.Loaded -> {
                val items = toCategoryItems(currentState)

                // Tile taps become intents, so a press reaches handleIntent rather than emitting
                // the effect here.
                SwiftlyCategoryGridViewState(
                    categories = items,
                    onClick = { categoryId -> sendIntent(CategoryListIntent.OnUserPressedCategory(categoryId)) },
                )
            }

            is LoadState.Initialized, is LoadState.Loading -> SwiftlyCategoryGridViewState.createSkeleton()
            else -> null
        },
    )

    override fun onAttached(args: CategoryListArgs) {
        super.onAttached(args)
        launch {
            // This reloads when the store id changes and on every null emission, even with no
            // store set before. For example, null then null reloads twice, while the same store
            // emitted twice reloads once.
            userHomeStoreInteractor.getStoreFlow().collect { storeDetail ->
                // Update when the home store changes or is cleared
                if (currentState.storeDetail?.storeId != storeDetail?.storeId || storeDetail == null) {
                    // The store is written first because createDataLoader reads storeId from
                    // currentState.
                    updateState { it.copy(storeDetail = storeDetail) }
                    createDataLoader(initial = false)
                }
            }
        }
    }
}
