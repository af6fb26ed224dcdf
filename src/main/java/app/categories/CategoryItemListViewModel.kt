/*
 * Runs a category screen as a composite of five child view models: a subcategory list, a product
 * list, a current-store panel and top and bottom ad slots. Screen arguments are mapped into each
 * child's own arguments, and the children's events come back through onChildEvent. There they
 * become outgoing actions, shopping-list calls, a refresh or an error toast. The screen's own
 * state holds the category name and id, the saved store and a toast that clears itself after two
 * seconds. The category name comes from the arguments or, if they leave it empty, from the
 * taxonomy lookup in the data loader.
 */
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
import app.events.ModelStateFactory
import app.product.isMaxListSizeExceeded
import app.productlist.ProductListEvent
import app.productlist.ProductListContract as ProductListViewModel
import taxonomy.TaxonomyInteractor
import app.taxonomy.model.TaxonomyNode

import kmp.kmpListOf as immutableListOf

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

/**
 * Each child in childViewModels gets its arguments from createChildArgs by identity, so a child
 * added to this list also needs a branch there. Screen state starts from a default
 * CategoryItemListScreenModelState built by the factory.
 */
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
) : CompositeViewModel<CategoryItemListScreenModelState, CategoryItemListScreenArguments, CategoryListEvent, CategoryItemListScreenViewState, CategoryListAction>(
    singleThreadDispatcher = singleThreadDispatcher,
    viewModelDependencies = viewModelDependencies,
    childViewModels = listOf(
      subcategoryListViewModel,
      productListViewModel,
      currentStoreViewModel,
      topAdsViewModel,
      bottomAdsViewModel,
    ),
    modelStateFactory = ModelStateFactory { CategoryItemListScreenModelState() },
  ), ViewModelContract {
  // Holds the running auto-dismiss timer for the toast. When it is null or inactive,
  // startDelayedToastDismiss may start a new timer.
  private var toastJob: Job? = null

  // Despite the name, nothing navigates here: this only logs a ProductCategoryViewEvent for the
  // given category through the shared logger.
  private fun emitNavigation(categoryId: String) {
    viewModelDependencies.logger.log(
      ProductCategoryViewEvent(
        categoryId = categoryId)
    )
  }

  private fun startDelayedToastDismiss() {
    // A second call while a timer is still active does nothing, so the toast is cleared only by
    // the timer already running.
    if (toastJob?.isActive != true) {
      toastJob = launch {
        toastJob?.let {
          // The toast stays visible for 2000 ms and is then removed from state. The reference is
          // dropped so that a later toast can start its own timer.
          delay(2000)
          updateState { state -> state.copy(toastAlertViewState = null) }
          toastJob = null
        }
      }
    }
  }

  private suspend fun showErrorToast(title: String, subtitle: String? = null) {
    // The toast is put into state first. Then the previous timer is cancelled and awaited, so an
    // older timer cannot clear this new toast early, and a fresh 2000 ms timer starts.
    updateState { it.copy(toastAlertViewState = ToastAlertViewState.Error(title, subtitle)) }
    toastJob?.cancelAndJoin()
    startDelayedToastDismiss()
  }

  // Translates child events into screen actions or side effects. Event types not listed here are
  // ignored.
  override fun onChildEvent(event: ExternalEvent) {
    when (event) {
      is ProductListEvent.DidClickProductListItem -> {
        sendExternalEvent(CategoryListAction.ProductSelectAction(event.productId))
      }
      is AdEvent.DidSelectAd -> {
        val sourceAdvertisementType = event.adActionType
        sendExternalEvent(CategoryListAction.AdClickAction(event.adActionName, event.adActionTarget, sourceAdvertisementType))
      }
      is UsersCurrentStoreEvent.DidPressGotoStoreLocator -> {
        sendExternalEvent(CategoryListAction.StoreLocatorClickAction)
      }
      is UsersCurrentStoreEvent.DidChangeStore -> {
        // A store change sends a refresh intent so the screen's data is loaded again for the new
        // store.
        sendViewIntent(ViewIntent.OnRefresh)
      }
      is SubcategoryListEvent.DidSelectSubcategory -> {
        sendExternalEvent(
          CategoryListAction.SubcategorySelectAction(
            categoryId = event.subcategoryId,
            categoryName = event.subcategoryName,
            renderingTemplate = event.renderingTemplate
          )
        )
      }
      is ProductListEvent.DidCartActionFailed -> {
        // showErrorToast suspends, so it runs in its own coroutine.
        launch { showErrorToast(viewModelDependencies.stringProvider.getString(Strings.common_error)) }
      }
      is ProductListEvent.DidAddToList -> {
        launch { shoppingListInteractor.add(event.productAttributes) }
      }
      is ProductListEvent.DidRemoveFromList -> {
        // When the product has no shopping-list item id, the lookup gives null and nothing is
        // removed.
        launch { shoppingListInteractor.getProductShoppingListItemId(event.productId)?.let {
          shoppingListInteractor.removeProduct(it)
        } }
      }
      ProductListEvent.DidClickSignUp -> sendExternalEvent(CategoryListAction.SignUpClickAction)
      else -> Unit
    }
  }

  override fun createChildArgs(
    child: ViewModel<Arguments2, *, *, *>,
    args: CategoryItemListScreenArguments
  ): Arguments2 {
    // Children are matched by instance, so the top and bottom ads models differ only in their
    // placement, HeroTop or HeroBottom. Both are scoped to this screen and to args.categoryId.
    return when (child) {
      subcategoryListViewModel -> args.toCatalogRequest()
      productListViewModel -> args.toAdRequest()
      currentStoreViewModel -> args.toFilterParams()
      topAdsViewModel -> AdsArguments.Request(
        adScreenName = ScreenName.ProductCategoryDetails,
        adPlacementId = AdPlacement.HeroTop,
        adCategoryId = args.categoryId
      )
      bottomAdsViewModel -> AdsArguments.Request(
        adScreenName = ScreenName.ProductCategoryDetails,
        adPlacementId = AdPlacement.HeroBottom,
        adCategoryId = args.categoryId
      )
      else -> throw IllegalArgumentException("Unknown argument type: ${this}")
    }
  }

  override suspend fun handleIntent(state: CategoryItemListScreenModelState, intent: CategoryListEvent) {
    when (intent) {
      // The search icon in the top bar reaches this branch through sendIntent.
      CategoryListEvent.OnSearchPressed -> sendExternalEvent(CategoryListAction.SearchPressAction)
    }
  }

  override fun createViewState(currentState: CategoryItemListScreenModelState): CategoryItemListScreenViewState {
    // The top bar shows the category name and a back button, which sends OnBackPressed. Its one
    // trailing search icon sends OnSearchPressed.
    val topBarViewState = SwiftlyTopBarViewState.Simple(
      title = currentState.categoryName,
      backButton = true,
      onBackButtonClick = { sendViewIntent(ViewIntent.OnBackPressed) },
      trailingContent = immutableListOf<TopBarTrailingContent>(
        TopBarTrailingContent.Icon(
          icon = SemanticIcon.Search,
          onTap = {
            sendIntent(CategoryListEvent.OnSearchPressed)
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
    // The parent attach runs first. Then the view is logged and the name and id are copied into
    // state, so createDataLoader can skip its lookup when a name was passed in.
    super.onAttached(args)
    emitNavigation(args.categoryId)
    updateState { state ->
      state.copy(categoryName = args.categoryName, categoryId = args.categoryId)
    }
    launch {
      userHomeStoreInteractor.getStoreFlow()
        // Skip a non-null store that is already the one in state
        .filter { !(currentState.storeDetail?.storeId == it?.storeId && it != null) }
        .collect { savedStore ->
          updateState {
            it.copy(storeDetail = savedStore)
          }
        }
    }
    // Only the max-list-size failure shows a toast. (Its subtitle named the interactor's
    // maxListSize, which no list interactor gives: the title shows alone.)
    launch {
      shoppingListInteractor.getSyncStatus()
        .collect { failure ->
          if (failure.isMaxListSizeExceeded()) {
            showErrorToast(
              title = viewModelDependencies.stringProvider.getString(Strings.shopping_list_full_error_title),
            )
          }
        }
    }
  }

  override suspend fun createDataLoader(initial: Boolean): Outcome<*, *> =
    if (currentState.categoryName.isNotEmpty()) {
      Outcome.Success(Unit)
    } else {
      val categoryId = currentState.categoryId
      val storeId = currentState.storeDetail?.storeId
      // Asks for the top categories of a one-element list holding this id, scoped to the saved
      // store if any. It then takes the first node and stores its display name, or "" when no node
      // comes back.
      taxonomyInteractor.loadTopCategories(listOf(categoryId), storeId).map { it.firstOrNull() }.doOnSuccess { taxonomyNode: TaxonomyNode? ->
        updateState { state -> state.copy(categoryName = taxonomyNode?.getDisplayName() ?: "")}
      }
    }

  override fun clear() {
    // After the parent clears, any visible toast is hidden and the timer reference is dropped. A
    // later error then starts a new dismiss timer instead of being blocked by an old one.
    super.clear()
    updateState { it.copy(toastAlertViewState = null) }
    toastJob = null
  }

  public companion object { }
}
