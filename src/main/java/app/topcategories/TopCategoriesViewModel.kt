/*
 * Drives the top-categories screen. Attaching stores the argument category ids and follows the
 * user's home store, the data loader fetches top categories for those ids and that store, and the
 * view state is built from whatever the state then holds. A tap is logged and turned into an
 * intent, which finds the tapped category and emits a selection action carrying its id, name and
 * rendering template.
 */
package app.topcategories

import analytics.events.TopCategoryTap
import app.events.ViewModelDependencies
import taxonomy.TaxonomyInteractor
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyTileCollectionViewState
import com.caltano.platform.ui.componentCore.SwiftlyTileViewState
import kotlinx.coroutines.CoroutineDispatcher
import outcome.Outcome
import platform.store.UserHomeStoreInteractor

/**
 * MVI Contract implementation
 *
 */
internal class TopCategoriesViewModel(
  private val taxonomyInteractor: TaxonomyInteractor,
  private val userHomeStoreInteractor: UserHomeStoreInteractor,
  singleThreadDispatcher: CoroutineDispatcher,
  private val viewModelDependencies: ViewModelDependencies,
) : BaseSwiftlyMviModel<
  TopCategoriesModelState,
  TopCategoriesArguments,
  TopCategoriesIntent,
  TopCategoriesViewState,
  TopCategoryAction>(
  singleThreadDispatcher = singleThreadDispatcher,
  modelStateFactory = ViewModelDefaults.initialState,
  viewModelDependencies = viewModelDependencies,
), TopCategoriesContract {

  /**
   * * MVI - Model Intent handling
   */

  // Called by base class to load the top categories
  override suspend fun createDataLoader(initial: Boolean): Outcome<*, *> {
    // Both inputs are read from state set in onAttached, so a load uses whatever ids and store
    // were last stored there.
    val categoryIds = currentState.categoryIds
    // Get store detail - to fetch top categories filtered by store
    val storeId = currentState.storeDetail?.storeId

    // On success only the first ten non-null categories are kept; for example 12 results with one
    // null leave 10 entries. The outcome itself is returned unchanged.
    return taxonomyInteractor.loadTopCategories(categoryIds, storeId)
      .doOnSuccess { topCategories -> updateState { it.copy(topCategories = topCategories.filterNotNull().take(10)) } }
  }

  // Handle MVI intent
  override suspend fun handleIntent(
    state: TopCategoriesModelState,
    intent: TopCategoriesIntent,
  ) {
    when (intent) {
      is TopCategoriesIntent.OnTopCategorySelected -> {
        // Matches the tapped id against the loaded categories; an id not in the list sends no
        // action, and with duplicate ids only the first match is used.
        state.topCategories.find { it.getId() == intent.categoryId }?.let { category ->
          sendExternalEvent(
            TopCategoryAction.DidSelectTopCategory(
              categoryId = category.getId(),
              categoryName = category.getDisplayName(),
              renderingTemplate = category.getRenderingTemplate()
            )
          )
        }
      }
    }
  }

  /**
   * MVI - View State factory
   */

  override fun createViewState(currentState: TopCategoriesModelState): TopCategoriesViewState {
    val loadState = currentState.commonState.dataLoadState
    val viewState =
      when {
        // Until loading has finished, a sample tile collection is shown as a placeholder.
        loadState == LoadState.Initialized || loadState is LoadState.Loading -> {
          SwiftlyTileCollectionViewState.sample()
        }

        // After loading, a non-empty list becomes tiles in list order; otherwise, including an
        // empty result, the tile section is null.
        currentState.topCategories.isNotEmpty() -> {
          SwiftlyTileCollectionViewState(
            title = viewModelDependencies.stringProvider.getString(Strings.product_top_categories_title),
            categories =
              currentState.topCategories.map { topCategory ->
                SwiftlyTileViewState(
                  id = topCategory.getId(),
                  text = topCategory.getDisplayName(),
                  imageSource = SwiftlyImageSource.Remote(topCategory.getImageUrl()),
                )
              },
            onCategoryClicked = ::onTopCategoryClicked,
          )
        }

        else -> null
      }
    return TopCategoriesViewState(
      commonViewState =
        CommonViewStateFactory.createCommonViewState(
          this,
          currentState,
          viewModelDependencies.stringProvider,
        ),
      topCategoriesViewState = viewState,
    )
  }

  override fun onAttached(args: TopCategoriesArguments) {
    super.onAttached(args)
    // Capture args into state
    updateState { it.copy(categoryIds = args.categoryIds) }
    // Subscribe to user-selected store detail
    launch {
      // State changes only when the store id differs or the emission is null, so repeated
      // emissions of the same store leave state untouched, while a null emission always updates.
      userHomeStoreInteractor.getStoreFlow().collect { storeDetail ->
        if (currentState.storeDetail?.storeId != storeDetail?.storeId || storeDetail == null) {
          updateState { it.copy(storeDetail = storeDetail) }
        }
      }
    }
  }

  /**
   * Event Handling
   */

  // Log the selection and send the intent
  private fun onTopCategoryClicked(categoryId: String, position: Int) {
    // The tap is logged with its position before the intent is sent, which resolves the selection
    // afterwards.
    viewModelDependencies.logger.log(TopCategoryTap(categoryId, position))
    sendIntent(TopCategoriesIntent.OnTopCategorySelected(categoryId))
  }
}
