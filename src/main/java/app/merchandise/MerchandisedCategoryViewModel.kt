/*
 * Drives a category screen built from child view models: a subcategory list, a products preview,
 * the user's current store and top ads, each given arguments derived from the screen's category id
 * and name. Child events are turned into CategoryEvent external events, except that a store change
 * requests a refresh and list add or remove requests run in launched coroutines. onAttached must
 * run before loading, because it stores the category id that createDataLoader requires and starts
 * tracking the home store whose id goes into the subcategory query. Each successful load clears
 * the children and adds one preview child per subcategory.
 */
package app.merchandise

import app.ads.events.AdEvent
import app.auth2.ShoppingListInteractor
import app.events.Arguments
import app.events.ExternalEvent
import app.events.ViewIntent
import app.events.ViewModel
import app.events.ViewModelDependencies
import app.taxonomy.model.TaxonomyNode
import category.ui.AnalyticsEvent
import category.ui.CategoryPreviewArguments
import category.ui.FeatureHost
import composite.CompositeViewModel
import com.caltano.platform.domain.cart.CartInteractor
import com.caltano.platform.feature.ads.ui.AdPlacement
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import app.events.ModelStateFactory
import com.caltano.platform.presentation.ads.AdsArguments
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.TopBarTrailingContent
import ads3.AdsViewModel
import failure.Failure
import taxonomy.TaxonomyInteractor
import feature.currentstore.presentation.UsersCurrentStoreArguments
import feature.currentstore.presentation.UsersCurrentStoreEvent
import feature.currentstore.presentation.UsersCurrentStoreViewModel
import outcome.Outcome
import kotlinx.coroutines.CoroutineDispatcher
import platform.store.UserHomeStoreInteractor
import subcategorylist.SubcategoryListEvent
import subcategorylist.SubcategoryListViewModel2 as SubcategoryListViewModel
import kmp.ListFactory

public class MerchandisedCategoryViewModel(
    public val subcategoryListViewModel: SubcategoryListViewModel,
    public val productsPreviewViewModel: FeatureHost,
    public val usersCurrentStoreViewModel: UsersCurrentStoreViewModel,
    public val topAdsViewModel: AdsViewModel,
    private val taxonomyInteractor: TaxonomyInteractor,
    private val userHomeStoreInteractor: UserHomeStoreInteractor,
    private val shoppingListInteractor: ShoppingListInteractor,
    private val shoppingCartInteractor: CartInteractor,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
) : CompositeViewModel<
        MerchandisedCategoryScreenModelState,
        MerchandisedCategoryScreenArguments,
        SearchEvent2,
        MerchandisedCategoryScreenViewState,
        CategoryEvent,
        >(
    childViewModels = listOf(
        subcategoryListViewModel,
        productsPreviewViewModel,
        usersCurrentStoreViewModel,
        topAdsViewModel,
    ),
    singleThreadDispatcher = singleThreadDispatcher,
    viewModelDependencies = viewModelDependencies,
    modelStateFactory = ModelStateFactory { MerchandisedCategoryScreenModelState() },
),
    MerchandisedCategoryContract {

    // Events from children that mean navigation or ad clicks are re-emitted as CategoryEvent
    // values for the host. Only the store change and the list add and remove events are acted on
    // inside this view model, and events of any other type are dropped.
    override fun onChildEvent(event: ExternalEvent) {
        val externalEvent = event
        when (externalEvent) {
            is AnalyticsEvent.DidClickViewAll -> this.sendExternalEvent(
                CategoryEvent.DidPressViewAll(
                    categoryId = externalEvent.categoryId,
                    categoryName = externalEvent.categoryName,
                ),
            )

            is AdEvent.DidSelectAd -> this.sendExternalEvent(
                CategoryEvent.DidClickAd(
                    adActionName = externalEvent.adActionName,
                    adActionTarget = externalEvent.adActionTarget,
                    adActionType = externalEvent.adActionType,
                ),
            )

            is UsersCurrentStoreEvent.DidChangeStore -> {
                // A store switch is turned into an OnRefresh view intent instead of being passed
                // up to the host.
                this.sendViewIntent(ViewIntent.OnRefresh)
            }

            is UsersCurrentStoreEvent.DidPressGotoStoreLocator -> this.sendExternalEvent(CategoryEvent.DidGoToStoreLocator)

            is AnalyticsEvent.DidClickProduct -> this.sendExternalEvent(CategoryEvent.DidSelectProduct(externalEvent.productId))

            is SubcategoryListEvent.DidSelectSubcategory -> this.sendExternalEvent(
                CategoryEvent.DidSelectSubcategory(
                    categoryId = externalEvent.subcategoryId,
                    categoryName = externalEvent.subcategoryName,
                    renderingTemplate = externalEvent.renderingTemplate,
                ),
            )

            is AnalyticsEvent.DidAddToList -> launch {
                    // Adding runs in its own coroutine, so onChildEvent returns without waiting
                    // for the interactor.
                    shoppingListInteractor.add(externalEvent.productAttributes)
            }

            is AnalyticsEvent.DidRemoveFromList -> launch {
                // Removal needs the list item id, not the product id; when the lookup gives null,
                // nothing is removed.
                val listId = shoppingListInteractor.getProductShoppingListItemId(externalEvent.productId)

                if (listId != null) {
                    shoppingListInteractor.removeProduct(listId)
                }
            }

            else -> { /* Ignore others */
            }

        }
    }

    // Children are matched by identity with the view models passed to the constructor
    override fun createChildArgs(
        child: ViewModel<Arguments, *, *, *>,
        args: MerchandisedCategoryScreenArguments,
    ): Arguments = when (child) {
        // The subcategory list receives only the category id; the name is not passed on.
        subcategoryListViewModel -> args.toSubcategoryArguments()
        // This fixed preview hides the product count, unlike the per-subcategory previews that
        // createDataLoader adds with showProductsCount set to true.
        productsPreviewViewModel -> CategoryPreviewArguments(
            categoryId = args.categoryId,
            categoryName = args.categoryName,
            showProductsCount = false,
            adScreenName = ScreenName.ProductCategoryDetails,
            adCategoryId = args.categoryId,
            placementId = AdPlacement.CategoryPreview,
        )
        topAdsViewModel -> {
            // The top ads request uses the same screen name and placement as the category
            // previews, scoped to this category id.
            AdsArguments.Request(
                adScreenName = ScreenName.ProductCategoryDetails,
                adPlacementId = AdPlacement.CategoryPreview,
                adCategoryId = args.categoryId,
            )
        }

        usersCurrentStoreViewModel -> UsersCurrentStoreArguments()

        else -> throw IllegalArgumentException("Unknown argument type: $this")
    }

    override suspend fun handleIntent(
        state: MerchandisedCategoryScreenModelState,
        intent: SearchEvent2,
    ) {
        // OnSearchPressed comes from the search icon built in createViewState and is forwarded to
        // the host as DidPressSearch.
        when (intent) {
            SearchEvent2.OnSearchPressed -> this.sendExternalEvent(CategoryEvent.DidPressSearch)
        }
    }

    override fun createViewState(
        currentState: MerchandisedCategoryScreenModelState,
    ): MerchandisedCategoryScreenViewState {
        // The title is categoryName from model state, copied there by onAttached; back sends a
        // view intent, while search goes through sendIntent and then handleIntent.
        return MerchandisedCategoryScreenViewState(
            commonViewState = CommonViewStateFactory.createCommonViewState(
                viewModel = this,
                modelState = currentState,
                stringProvider = this.viewModelDependencies.stringProvider,
            ),
            topBarViewState = SwiftlyTopBarViewState.Simple(
                title = currentState.categoryName,
                backButton = true,
                onBackButtonClick = { this.sendViewIntent(ViewIntent.OnBackPressed) },
                trailingContent = ListFactory.of(
                    TopBarTrailingContent.Icon(
                        icon = SemanticIcon.Search,
                        onTap = { this.sendIntent(SearchEvent2.OnSearchPressed) },
                    ),
                ),
            ),
            categoryPreviewSize = currentState.categoryPreviewSize,
        )
    }

    override fun onAttached(args: MerchandisedCategoryScreenArguments) {
        super.onAttached(args)

        // Category id and name go into model state first, since createDataLoader reads categoryId
        // and createViewState reads the title from there.
        this.updateState {
            it.copy(
                categoryId = args.categoryId,
                categoryName = args.categoryName,
            )
        }

        launch {
            userHomeStoreInteractor.getStoreFlow().collect {
                // Update only when the store changed or was cleared
                if (this@MerchandisedCategoryViewModel.currentState.storeDetail?.storeId != it?.storeId || it == null) {
                    this@MerchandisedCategoryViewModel.updateState { state -> state.copy(storeDetail = it) }
                }
            }
        }
    }

    override suspend fun createDataLoader(
        refresh: Boolean,
    ): Outcome<List<TaxonomyNode>, Failure> {
        // Throws if onAttached has not stored a category id yet.
        val categoryId = requireNotNull(this.currentState.categoryId)
        // A null store id is passed through when no home store is known.
        val storeId = this.currentState.storeDetail?.storeId

        // The outcome of getSubcategories is what the loader returns; the block below runs only on
        // success and rebuilds the children.
        return this.taxonomyInteractor.getSubcategories(categoryId, storeId)
            .doOnSuccess { childSubcategories ->
                this.clearChildren()
                // One category preview child per loaded subcategory
                childSubcategories.forEach { child ->
                    val category: FeatureHost = viewModelDependencies.viewModelProvider.get()
                    // Each new preview comes from the view model provider and gets its own
                    // subcategory id and name with the count shown; two subcategories give two
                    // previews, added in load order.
                    this.addChild(
                        child = category,
                        args = CategoryPreviewArguments(
                            categoryId = child.getId(),
                            categoryName = child.getDisplayName(),
                            showProductsCount = true,
                            adScreenName = ScreenName.ProductCategoryDetails,
                            adCategoryId = child.getId(),
                            placementId = AdPlacement.CategoryPreview,
                        ),
                    )
                }

                // The size is read from getChildren after the loop, so it counts whatever
                // clearChildren left plus one per subcategory added above.
                this.updateState { state ->
                    state.copy(categoryPreviewSize = this.getChildren().size)
                }
            }
    }
}
