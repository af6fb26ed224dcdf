/*
 * Drives a subcategory screen for one category. onAttached stores the category id and follows the
 * user's home store, createDataLoader fetches that category's subcategories for the current store
 * into state, and createViewState turns the state into tiles. A tile tap is logged and turned into
 * an intent. handleIntent then looks the id up in the loaded nodes and sends a selection event
 * carrying the node's name and template.
 */
package subcategorylist

import app.events.ViewModelDependencies
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyTileCollectionViewState
import com.caltano.platform.ui.componentCore.SwiftlyTileViewState
import analytics.events.TopCategoryTap
import taxonomy.TaxonomyInteractor
import kotlinx.coroutines.CoroutineDispatcher
import platform.store.UserHomeStoreInteractor

class SubcategoryListViewModel(
    private val taxonomyInteractor: TaxonomyInteractor,
    private val userHomeStoreInteractor: UserHomeStoreInteractor,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
) : BaseSwiftlyMviModel<SubcategoryListModelState, SubcategoryListArguments, SubcategoryListIntent, SubcategoryListViewState, SubcategoryListEvent>(
    singleThreadDispatcher = singleThreadDispatcher,
    modelStateFactory = SubcategoryListInitialState,
    viewModelDependencies = viewModelDependencies,
), SubcategoryListViewModel2 {

    /**
     * Reads both ids from the state at call time. The store id is null when no store detail has
     * arrived, and that null is passed through unchanged. On success the nodes are copied into a
     * list and stored.
     */
    override suspend fun createDataLoader(initial: Boolean) = run {
        val categoryId = requireNotNull(currentModelState().categoryId)
        val storeId = currentModelState().storeDetail?.storeId
        taxonomyInteractor
            .getSubcategories(categoryId = categoryId, storeId = storeId)
            .doOnSuccess { subcategories -> updateState { it.copy(subcategories = subcategories.toList()) } }
    }

    override suspend fun handleIntent(state: SubcategoryListModelState, intent: SubcategoryListIntent) {
        when (intent) {
            is SubcategoryListIntent.OnSubcategorySelected -> {
                // Only the first node whose id matches is used, and an unknown id sends no event.
                state.subcategories
                    .find { it.getId() == intent.subcategoryId }
                    ?.let { selectedSubcategory ->
                        sendExternalEvent(
                            SubcategoryListEvent.DidSelectSubcategory(
                                subcategoryId = selectedSubcategory.getId(),
                                subcategoryName = selectedSubcategory.getDisplayName(),
                                renderingTemplate = selectedSubcategory.getRenderingTemplate()
                            )
                        )
                    }
            }
        }
    }

    override fun createViewState(currentState: SubcategoryListModelState): SubcategoryListViewState {
        // While loading is Initialized or Loading, a sample collection is shown as a placeholder.
        // In any other load state, a non-empty list becomes tiles and an empty list gives null.
        val collectionViewState = when (currentState.commonState.dataLoadState) {
            LoadState.Initialized,
            is LoadState.Loading -> SwiftlyTileCollectionViewState.sample()
            else ->
                if (currentState.subcategories.isNotEmpty()) {
                    val collectionTitle = viewModelDependencies.stringProvider.getString(
                        Strings.product_merchandised_shop_subcategories_title
                    )
                    // Each node maps to one tile with its id, remote image url and display name,
                    // and taps route back to onSubCategoryClicked.
                    SwiftlyTileCollectionViewState(
                        title = collectionTitle,
                        categories = currentState.subcategories.map { subcategory ->
                            SwiftlyTileViewState(
                                id = subcategory.getId(),
                                imageSource = SwiftlyImageSource.Remote(urlString = subcategory.getImageUrl()),
                                text = subcategory.getDisplayName(),
                            )
                        },
                        onCategoryClicked = ::onSubCategoryClicked,
                    )
                } else {
                    null
                }
        }
        return SubcategoryListViewState(
            commonViewState = CommonViewStateFactory.createCommonViewState(
                viewModel = this,
                modelState = currentState,
                stringProvider = viewModelDependencies.stringProvider
            ),
            subcategoriesState = collectionViewState
        )
    }

    override fun onAttached(args: SubcategoryListArguments) {
        super.onAttached(args)
        // createDataLoader reads categoryId from the state, so the argument is copied in here
        // after the base attach.
        updateState { it.copy(categoryId = args.categoryId) }
        launch {
            // Writes the store only when its id differs from the stored one or the emission is
            // null. For example, a stored id A followed by a new detail with id A is skipped,
            // while a null emission always clears the store.
            userHomeStoreInteractor.getStoreFlow().collect { storeDetail ->
                val currentStoreDetailStoreId = currentModelState().storeDetail?.storeId
                // store ID has changed or there is no detail
                if (currentStoreDetailStoreId != storeDetail?.storeId || storeDetail == null) {
                    // Update the selected store
                    updateState { it.copy(storeDetail = storeDetail) }
                }
            }
        }
    }

    /**
     * Logs the tap with its id and tile position, then sends an intent so that handleIntent
     * resolves the selection.
     */
    private fun onSubCategoryClicked(subcategoryId: String, position: Int) {
        viewModelDependencies.logger.log(TopCategoryTap(categoryId = subcategoryId, position = position))
        sendIntent(SubcategoryListIntent.OnSubcategorySelected(subcategoryId))
    }
}
