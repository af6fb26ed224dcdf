/*
 * Stores a new selection and emits an outward event when a category is clicked, and builds the
 * view state from the model state. handleIntent passes the current selected id and the clicked
 * entry to updateSelection. createViewState builds the list by putting DealCategory2.all first and
 * then each stored id mapped through DealCategoryFactory, and resolves the selected entry from
 * that list.
 */
package deals

import app.events.ViewModelDependencies
import app.category.CategoryRepository
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import deal.category.DealCategory2
import outcome.Outcome
import kotlinx.coroutines.CoroutineDispatcher

class DealsCategoriesViewModel(
  private val interactor: CategoryRepository,
  singleThreadDispatcher: CoroutineDispatcher,
  private val viewModelDependencies: ViewModelDependencies
) : BaseSwiftlyMviModel<DealsCategoriesModelState, DealsCategoriesArguments, DealsCategoriesAction, DealsCategoriesViewState, DealsCategoriesEffect>(
  singleThreadDispatcher,
  DEFAULT,
  viewModelDependencies
), CategoriesViewModel {

  override suspend fun createDataLoader(refresh: Boolean): Outcome<*, *> {
    return Outcome.Failure(Unit)
  }

  suspend fun onStarted() {
  }

  suspend fun onResumed() {
  }

  suspend fun onStopped() {
  }

  override suspend fun handleIntent(
    currentState: DealsCategoriesModelState,
    action: DealsCategoriesAction
  ) {
    when (action) {
      is DealsCategoriesAction.OnItemClick -> updateSelection(currentState.selectedCategoryId, action.categoryUI)
    }
  }

  override fun createViewState(currentState: DealsCategoriesModelState): DealsCategoriesViewState {
    // The selected entry is the first item in this combined list whose id equals the selected id,
    // so an id with no match gives a null selection.
    val categories = listOf(DealCategory2.all) + currentState.categories.map { DealCategoryFactory.fromId(it) }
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

  private fun updateSelection(selectedId: String?, categoryUI: DealCategory2) {
    // Clicking the category that is already selected does nothing: there is no state update and no
    // event.
    if (selectedId != categoryUI.id) {
      updateState { state ->
        state.copy(selectedCategoryId = categoryUI.id)
      }
      // The event carries the clicked entry itself, not the id stored in state.
      sendExternalEvent(DealsCategoriesEffect.DealCategorySelected(categoryUI))
    }
  }
}
