package deals

import app.events.ViewModelDependencies
import categories.CategoryRepository
import com.caltano.platform.framework.mvi.BaseMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import deal.category.DealCategory2
import outcome.Outcome
import platform.config.CoroutineDispatcher

class DealsCategoriesViewModel(
  private val interactor: CategoryRepository,
  singleThreadDispatcher: CoroutineDispatcher,
  private val viewModelDependencies: ViewModelDependencies
) : BaseMviModel<DealsCategoriesModelState, DealsCategoriesEvent, DealsCategoriesAction, DealsCategoriesViewState, DealsCategoriesEffect>(
  singleThreadDispatcher,
  DEFAULT,
  viewModelDependencies
), RewardsRemoteDataSource {

  override suspend fun createDataLoader(refresh: Boolean): Outcome<*, *> {
    return Outcome.Failure(Unit)
  }

  override suspend fun onStarted() {
  }

  override suspend fun onResumed() {
  }

  override suspend fun onStopped() {
  }

  override suspend fun handleAction(
    currentState: DealsCategoriesModelState,
    action: DealsCategoriesAction
  ) {
    when (action) {
      is DealsCategoriesAction.OnItemClick -> updateSelection(currentState.selectedCategoryId, action.categoryUI)
    }
  }

  override fun buildViewState(currentState: DealsCategoriesModelState): DealsCategoriesViewState {
    // The all entry always comes first, then stored ids in order; ids [a, b] give three entries.
    val categories = listOf(DealCategory2.all) + currentState.categories.map { DealCategoryFactory.fromId(it) }
    // Selection is resolved against the list just built, so an id absent from it yields null.
    return DealsCategoriesViewState(
      commonViewState = CommonViewStateFactory.createCommonViewState(
        this,
        currentState,
        viewModelDependencies.stringProvider
      ),
      selectedCategoryUI = currentState.selectedCategoryId?.let { selectedCategoryId ->
        categories.firstOrNull { it.id == selectedCategoryId }
      },
      categories = categories
    )
  }

  /**
   * Compares against the id in the state given to handleAction; an equal id skips both update and
   * effect.
   */
  private fun updateSelection(selectedId: String?, categoryUI: DealCategory2) {
    if (selectedId != categoryUI.id) {
      updateState { state ->
        state.copy(selectedCategoryId = categoryUI.id)
      }
      // Carries the tapped object itself, not one rebuilt from the stored id.
      sendEffect(DealsCategoriesEffect.DealCategorySelected(categoryUI))
    }
  }
}
