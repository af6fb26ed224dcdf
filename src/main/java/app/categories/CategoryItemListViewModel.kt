package app.categories

import com.caltano.platform.feature.ads.ui.AdPlacement
import com.caltano.platform.feature.ads.ui.navigation.AdActionType
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.presentation.ads.AdsArguments
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.componentCore.TopBarTrailingContent

import analytics.events.ProductCategoryViewEvent

import app.ads.events.AdEvent
import app.auth2.ShoppingListInteractor
import app.events.Arguments2
import app.events.ExternalEvent
import app.events.ViewIntent
import app.events.ViewModel
import app.events.ViewModelDependencies
import app.product.isMaxListSizeExceeded
import app.productlist.ProductListEvent
import app.productlist.ProductListViewModel
import app.taxonomy.interactor.TaxonomyInteractor
import app.taxonomy.model.TaxonomyNode

import collections.immutableListOf

import composite.CompositeViewModel

import ads3.AdsViewModel

import feature.currentstore.presentation.UsersCurrentStoreEvent
import feature.currentstore.presentation.UsersCurrentStoreViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter

import outcome.Outcome

import platform.store.UserHomeStoreInteractor

import subcategorylist.SubcategoryListEvent
import subcategorylist.SubcategoryListViewModel2

public class CategoryItemListViewModel(
  override val subcategoryListViewModel: SubcategoryListViewModel2,
  override val productListViewModel: ProductListViewModel,
  override val currentStoreViewModel: UsersCurrentStoreViewModel,
  override val topAdsViewModel: AdsViewModel,
  override val bottomAdsViewModel: AdsViewModel,
  private val shoppingListInteractor: ShoppingListInteractor,
  private val userHomeStoreInteractor: UserHomeStoreInteractor,
  private val taxonomyInteractor: TaxonomyInteractor,
  singleThreadDispatcher: CoroutineDispatcher,
  private val viewModelDependencies: ViewModelDependencies,
) : CompositeViewModel<CategoryListModelState, CategoryItemListScreenArguments, CategoryListEvent, CategoryItemListScreenViewState, CategoryListAction>(
    singleThreadDispatcher = singleThreadDispatcher,
    viewModelDependencies = viewModelDependencies,
    childViewModels = listOf(
      subcategoryListViewModel,
      productListViewModel,
      currentStoreViewModel,
      topAdsViewModel,
      bottomAdsViewModel,
    ),
    stateFactory = CategoryListModelStateFactory(),
  ), ViewModelContract {
  private var toastJob: Job? = null

  /**
   * Logs a category view event for analytics, carrying the category id.
   */
  private fun emitNavigation(categoryId: String) {
    viewModelDependencies.logger.track(
      ProductCategoryViewEvent(
        categoryId = categoryId)
    )
  }

  /**
   * Starts a dismiss timer only when none is running, so repeated calls never stack timers. The
   * toast is cleared 2000 ms after the timer starts.
   */
  private fun startDelayedToastDismiss() {
    if (toastJob?.isActive != true) {
      toastJob = launch {
        toastJob?.let {
          delay(2000)
          reduceState { state -> state.copy(toastAlertViewState = null) }
          toastJob = null
        }
      }
    }
  }

  private suspend fun showErrorToast(title: String, subtitle: String? = null) {
    reduceState { it.copy(toastAlertViewState = ToastAlertViewState.Error(title, subtitle)) }
    // The toast is set before the pending timer is cancelled and joined, so each new error gets a
    // full 2000 ms. Without this, the running timer would make startDelayedToastDismiss skip and
    // clear the new toast early.
    toastJob?.cancelAndJoin()
    startDelayedToastDismiss()
  }

  override fun externalEventHandler(event: ExternalEvent) {
    when (event) {
      is ProductListEvent.DidClickProductListItem -> {
        dispatch(CategoryListAction.ProductSelectAction(event.productId))
      }
      is AdEvent.DidSelectAd -> {
        val sourceAdvertisementType = event.adActionType
        dispatch(CategoryListAction.AdClickAction(event.adActionName, event.adActionTarget, sourceAdvertisementType))
      }
      is UsersCurrentStoreEvent.DidPressGotoStoreLocator -> {
        dispatch(CategoryListAction.StoreLocatorClickAction)
      }
      is UsersCurrentStoreEvent.DidChangeStore -> {
        // A store change reloads the screen so its content follows the newly selected store.
        processViewIntent(ViewIntent.OnRefresh)
      }
      is SubcategoryListEvent.DidSelectSubcategory -> {
        dispatch(
          CategoryListAction.SubcategorySelectAction(
            subCategoryId = event.subcategoryId,
            subCategoryName = event.subcategoryName,
            renderingTemplate = event.renderingTemplate
          )
        )
      }
      is ProductListEvent.DidCartActionFailed -> {
        launch { showErrorToast(viewModelDependencies.stringProvider.get(Strings.common_error)) }
      }
      is ProductListEvent.DidAddToList -> {
        launch { shoppingListInteractor.addToList(event.productAttributes) }
      }
      is ProductListEvent.DidRemoveFromList -> {
        // A non-null result from removal is reported through the interactor as an error.
        launch { shoppingListInteractor.removeFromList(event.productId)?.let {
          shoppingListInteractor.notifyError(it)
        } }
      }
      ProductListEvent.DidClickSignUp -> dispatch(CategoryListAction.SignUpClickAction)
    }
  }

  override fun createChildArgs(
    child: ViewModel<Arguments2, *, *, *>,
    args: CategoryItemListScreenArguments
  ): Arguments2 {
    // Children are matched against the instances held by this class. The two ads children get
    // identical requests except for the placement. Any other child throws.
    return when (child) {
      subcategoryListViewModel -> args.toCatalogRequest()
      productListViewModel -> args.toAdRequest()
      currentStoreViewModel -> args.toFilterParams()
      topAdsViewModel -> AdsArguments.Request2(
        screenName = ScreenName.ProductCategoryDetails,
        placement = AdPlacement.HeroTop,
        categoryId = args.categoryId
      )
      bottomAdsViewModel -> AdsArguments.Request2(
        screenName = ScreenName.ProductCategoryDetails,
        placement = AdPlacement.HeroBottom,
        categoryId = args.categoryId
      )
      else -> throw IllegalArgumentException("Unknown argument type: ${this}")
    }
  }

  override suspend fun handleAction(state: CategoryListModelState, event: CategoryListEvent) {
    when (event) {
      // A search press from the top bar is forwarded as a navigation action.
      CategoryListEvent.SearchPressedEvent -> dispatch(CategoryListAction.SearchPressAction)
    }
  }

  override fun buildViewState(currentState: CategoryListModelState): CategoryItemListScreenViewState {
    val topBarViewState = SwiftlyTopBarViewState.Simple(
      title = currentState.categoryName,
      showBackButton = true,
      onBack = { processViewIntent(ViewIntent.OnBackPressed) },
      trailingIconRes = immutableListOf(
        TopBarTrailingContent.Icon(
          res = SemanticIcon.Search,
          onClick = {
            processEvent(CategoryListEvent.SearchPressedEvent)
          }
        )
      )
    )
    return CategoryItemListScreenViewState(
      commonViewState = currentState.commonViewState,
      topBarViewState = topBarViewState,
      toastAlertViewState = currentState.toastAlertViewState,
    )
  }

  override fun onAttached(args: CategoryItemListScreenArguments) {
    // State is seeded with the argument's name and id after the parent attach. createDataLoader
    // relies on these fields.
    super.onAttached(args)
    emitNavigation(args.categoryId)
    reduceState { state ->
      state.copy(categoryName = args.categoryName, categoryId = args.categoryId)
    }
    launch {
      userHomeStoreInteractor.observeUserHomeStore()
        // Skip a non-null store that is already the one in state
        .filter { !(state.storeDetail?.storeId == it?.storeId && it != null) }
        .collect { savedStore ->
          reduceState {
            it.copy(storeDetail = savedStore)
          }
        }
    }
    // Only the max-list-size failure shows a toast. The subtitle includes the interactor's
    // maxListSize.
    launchObserver {
      shoppingListInteractor.observeFailures()
        .collect { failure ->
          if (failure.isMaxListSizeExceeded()) {
            showErrorToast(
              title = viewModelDependencies.stringProvider.get(Strings.shopping_list_full_error_title),
              subtitle = viewModelDependencies.stringProvider.get(
                Strings.shopping_list_full_error_subtitle, shoppingListInteractor.maxListSize
              )
            )
          }
        }
    }
  }

  override suspend fun createDataLoader(forceRefresh: Boolean): Outcome<*, *> =
    if (state.categoryName.isNotEmpty()) {
      Outcome.Success(Unit)
    } else {
      val categoryId = state.categoryId
      val storeId = currentStoreViewModel.viewState.unwrap().id
      taxonomyInteractor.loadTaxonomyNode(categoryId, storeId).doOnSuccess { taxonomyNode: TaxonomyNode? ->
        reduceState { state -> state.copy(categoryName = taxonomyNode?.displayName ?: "")}
      }
    }

  override fun onCleared() {
    // Clears any visible toast and drops the timer reference, so a later dismiss request starts a
    // fresh timer.
    reduceState { it.copy(toastAlertViewState = null) }
    toastJob = null
  }

  public companion object { }
}
