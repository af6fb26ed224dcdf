package app.di10

import ads3.AdsViewModel
import analytics.events.ScreenNavigationTracker
import app.auth2.ShoppingListInteractor
import app.categories.CategoryItemListViewModel
import app.categories.ViewModelContract
import app.categorylist.CategoryListViewModel
import app.categorylist.CategoryListViewModel2
import app.categorymenu.CategoryMenuFeature
import app.categorymenu.CategoryMenuViewModel
import app.config.ConfigProvider
import app.rennorix.CouponListUseCase
import app.defaults.ConfigSpec
import app.defaults.ProductCarouselViewModel
import app.di.getSet
import app.di9.AdsNavigationRouterQualifier
import app.di9.CouponsNavigationRouterQualifier
import app.di9.DeeplinkMediatorQualifier
import app.di9.NavigationHandlerQualifier
import app.di9.ProductContextQualifier
import app.di9.StoreLocatorNavigationRouterQualifier
import app.di9.ViewModelULServicesContextQualifier
import app.events.ViewModelDependencies
import app.feature.StoreLocatorInteractor
import app.merchandise.MerchandisedCategoryContract
import app.merchandise.MerchandisedCategoryViewModel
import app.nav.context.ContextManager
import app.nav.context.NavigationNode
import app.navigation3.DeeplinkEventResolver
import app.navigation3.NavigationEventHandler
import app.productlist.DefaultProductListViewModel
import app.productlist.ProductListContract
import app.searchhistory.DefaultSearchHistoryViewModel
import app.searchhistory.SearchHistoryFeature
import app.topcategories.TopCategoriesContract
import app.topcategories.TopCategoriesViewModel
import auth.AuthStateMachine
import category.ui.DefaultCategoryPreviewViewModel
import category.ui.FeatureHost
import com.caltano.platform.domain.cart.CartInteractor
import feature.currentstore.presentation.UsersCurrentStoreViewModel
import history.SearchHistoryDataSource
import history.SearchHistoryInteractor
import kotlinx.coroutines.CoroutineDispatcher
import navrouting.DeeplinkNavigationRouter
import velnero.VelneRoContract
import velnero.VelneRoViewModel
import org.koin.core.module.Module
import org.koin.core.parameter.emptyParametersHolder
import org.koin.dsl.module
import platform.store.UserHomeStoreInteractor
import product.core.IxmeTorContract
import product.core.IxmeTorViewModel
import productdetails.ProductDetailsViewModel
import productdetails.RestrictedDealsStore
import products.ProductsInteractor
import search.SearchComponent
import search.SearchViewModel
import app.searchscreen.SearchScreenViewModel
import app.searchscreen.StateHolder
import subcategorylist.SubcategoryListViewModel
import subcategorylist.SubcategoryListViewModel2
import taxonomy.TaxonomyInteractor

/**
 * The class and createModules are open, so a subclass can replace or extend the module list.
 */
open class CartModuleProvider {
    open fun createModules(): List<Module> {
        val module = module {
            val deeplinkMediatorQualifier = DeeplinkMediatorQualifier
            // createdAtStart makes Koin build this resolver when the container starts, so it is
            // already in the deeplink set before the first deeplink arrives. If it were created
            // lazily, it would join the set only once something asked for it by type.
            single(createdAtStart = true) {
                emptyParametersHolder()
                // The handler is a lambda, so the NavigationNode is looked up each time the
                // resolver calls it, not when the resolver is built at startup. Because that node
                // is registered as a factory, each call gets a fresh NavigationEventHandler.
                val deeplinkEventResolver = DeeplinkEventResolver(
                    handler = { get<NavigationNode>(NavigationHandlerQualifier) }
                )
                // Registers the resolver in the shared set of deeplink handlers
                getSet<DeeplinkEventResolver>(deeplinkMediatorQualifier).add(deeplinkEventResolver)
                // The instance returned here is the same object added to the set above, so
                // resolving it directly and iterating the set reach one resolver.
                deeplinkEventResolver
            }

            // This is a factory, so every get returns a new IxmeTorViewModel. For example,
            // each ProductDetailsViewModel created below holds its own instance.
            factory<IxmeTorContract> {
                IxmeTorViewModel(
                    coroutineContextProvider = get<CoroutineDispatcher>(ProductContextQualifier),
                    productContext = get<ViewModelDependencies>(),
                    shoppingListInteractor = get<ShoppingListInteractor>(),
                    cartInteractor = get<CartInteractor>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                    authStateMachine = get<AuthStateMachine>(),
                )
            }

            factory<RestrictedDealsStore> {
                // The configuration is read each time a view model is created, so a change to
                // qualifyingCouponsEnabled takes effect only for view models created afterwards.
                val productsConfiguration = get<ConfigProvider>().productsConfiguration
                ProductDetailsViewModel(
                    productsInteractor = get<ProductsInteractor>(),
                    shoppingListInteractor = get<ShoppingListInteractor>(),
                    ixmeTorContract = get<IxmeTorContract>(),
                    couponListUseCase = if (productsConfiguration.qualifyingCouponsEnabled) {
                        // CouponListUseCase is resolved only when qualifying coupons are enabled.
                        // When they are disabled, it is never requested from the container.
                        get<CouponListUseCase>()
                    } else {
                        // The view model receives null here when qualifying coupons are disabled.
                        null
                    },
                    usersCurrentStoreViewModel = get<UsersCurrentStoreViewModel>(),
                    coroutineContextProvider = get<CoroutineDispatcher>(ProductContextQualifier),
                    productContext = get<ViewModelDependencies>(),
                    storeLocatorInteractor = get<StoreLocatorInteractor>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                    cartInteractor = get<CartInteractor>(),
                )
            }

            factory<ConfigSpec> {
                ProductCarouselViewModel(
                    productsInteractor = get<ProductsInteractor>(),
                    coroutineContextProvider = get<CoroutineDispatcher>(ProductContextQualifier),
                    productContext = get<ViewModelDependencies>()
                )
            }

            factory<CategoryMenuFeature> {
                CategoryMenuViewModel(
                    usersCurrentStoreViewModel = get<UsersCurrentStoreViewModel>(),
                    categoryListViewModel = get<CategoryListViewModel>(),
                    topCategoriesViewModel = get<AdsViewModel>(),
                    adsViewModelContract = get<AdsViewModel>(),
                    coroutineContextProvider = get<CoroutineDispatcher>(ProductContextQualifier),
                    productContext = get<ViewModelDependencies>(),
                )
            }

            // Requests for CategoryListViewModel return a CategoryListViewModel2 instance.
            // CategoryMenuViewModel gets a new one each time it is built.
            factory<CategoryListViewModel> {
                CategoryListViewModel2(
                    taxonomyInteractor = get<TaxonomyInteractor>(),
                    coroutineContextProvider = get<CoroutineDispatcher>(ProductContextQualifier),
                    productContext = get<ViewModelDependencies>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                )
            }

            factory<ProductListContract> {
                DefaultProductListViewModel(
                    productsInteractor = get<ProductsInteractor>(),
                    coroutineContextProvider = get<CoroutineDispatcher>(ProductContextQualifier),
                    productContext = get<ViewModelDependencies>(),
                    storeLocatorInteractor = get<StoreLocatorInteractor>(),
                    shoppingListInteractor = get<ShoppingListInteractor>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                    cartInteractor = get<CartInteractor>(),
                    authStateMachine = get<AuthStateMachine>(),
                )
            }

            // SubcategoryListViewModel2 and FeatureHost are factories declared in this module, so
            // each merchandised category view model gets its own instances of both.
            factory<MerchandisedCategoryContract> {
                MerchandisedCategoryViewModel(
                    featuredCategoriesViewModel = get<SubcategoryListViewModel2>(),
                    personalizationViewModel = get<FeatureHost>(),
                    taxonomyInteractor = get<TaxonomyInteractor>(),
                    shoppingListInteractor = get<ShoppingListInteractor>(),
                    coroutineContextProvider = get<CoroutineDispatcher>(ProductContextQualifier),
                    productContext = get<ViewModelDependencies>(),
                    usersCurrentStoreViewModel = get<UsersCurrentStoreViewModel>(),
                    adsViewModelContract = get<AdsViewModel>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                    cartInteractor = get<CartInteractor>(),
                )
            }

            factory<FeatureHost> {
                DefaultCategoryPreviewViewModel(
                    productsInteractor = get<ProductsInteractor>(),
                    coroutineContextProvider = get<CoroutineDispatcher>(ProductContextQualifier),
                    productContext = get<ViewModelDependencies>(),
                    adsViewModel = get<AdsViewModel>(),
                    storeLocatorInteractor = get<StoreLocatorInteractor>(),
                    shoppingListInteractor = get<ShoppingListInteractor>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                    cartInteractor = get<CartInteractor>(),
                )
            }

            // categoryItemListViewModel receives a fresh ProductListContract from the factory
            // above. It is not shared with other screens.
            factory<ViewModelContract> {
                CategoryItemListViewModel(
                    subcategoryListViewModel = get<SubcategoryListViewModel2>(),
                    categoryItemListViewModel = get<ProductListContract>(),
                    coroutineContextProvider = get<CoroutineDispatcher>(ProductContextQualifier),
                    productContext = get<ViewModelDependencies>(),
                    usersCurrentStoreViewModel = get<UsersCurrentStoreViewModel>(),
                    adsViewModel = get<AdsViewModel>(),
                    adsViewModelContract = get<AdsViewModel>(),
                    shoppingListInteractor = get<ShoppingListInteractor>(),
                    taxonomyInteractor = get<TaxonomyInteractor>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                )
            }

            factory<SubcategoryListViewModel2> {
                SubcategoryListViewModel(
                    taxonomyInteractor = get<TaxonomyInteractor>(),
                    coroutineContextProvider = get<CoroutineDispatcher>(ProductContextQualifier),
                    productContext = get<ViewModelDependencies>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                )
            }

            // SearchHistoryFeature and SearchComponent are factories in this module, so each
            // SearchScreenViewModel gets its own history and search view models.
            factory<StateHolder> {
                SearchScreenViewModel(
                    coroutineContextProvider = get<CoroutineDispatcher>(ProductContextQualifier),
                    searchHistoryFeature = get<SearchHistoryFeature>(),
                    analyticsFacade = get<SearchComponent>(),
                    productContext = get<ViewModelDependencies>(),
                    shoppingListInteractor = get<ShoppingListInteractor>(),
                    cartInteractor = get<CartInteractor>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                )
            }

            factory<SearchHistoryFeature> {
                DefaultSearchHistoryViewModel(
                    searchHistoryInteractor = get<SearchHistoryInteractor>(),
                    coroutineContextProvider = get<CoroutineDispatcher>(ProductContextQualifier),
                    productContext = get<ViewModelDependencies>()
                )
            }

            factory<SearchComponent> {
                SearchViewModel(
                    searchHistoryDataSource = get<SearchHistoryDataSource>(),
                    coroutineContextProvider = get<CoroutineDispatcher>(ProductContextQualifier),
                    productContext = get<ViewModelDependencies>(),
                    categoryList = get<AdsViewModel>(),
                    topCategoriesViewModelContract = get<AdsViewModel>(),
                    usersCurrentStoreViewModel = get<UsersCurrentStoreViewModel>(),
                    storeLocatorInteractor = get<StoreLocatorInteractor>(),
                    shoppingListInteractor = get<ShoppingListInteractor>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                    cartInteractor = get<CartInteractor>(),
                    authStateMachine = get<AuthStateMachine>()
                )
            }

            // This handler runs on the ViewModelULServicesContextQualifier dispatcher. Every view
            // model in this module uses ProductContextQualifier instead.
            factory<NavigationNode>(NavigationHandlerQualifier) {
                // The store locator, ads and coupons routers are passed as lambdas, so each is
                // resolved only when the handler calls it. Building the handler does not require
                // any of them.
                NavigationEventHandler(
                    coroutineContextProvider = get<CoroutineDispatcher>(ViewModelULServicesContextQualifier),
                    contextManager = get<ContextManager>(),
                    routerApi = get<DeeplinkNavigationRouter>(),
                    storeLocatorNavigationRouter = { get<NavigationNode>(StoreLocatorNavigationRouterQualifier) },
                    adsNavigationRouter = { get<NavigationNode>(AdsNavigationRouterQualifier) },
                    screenNavigationTracker = get<ScreenNavigationTracker>(),
                    couponsNavigationRouter = { get<NavigationNode>(CouponsNavigationRouterQualifier) }
                )
            }

            factory<TopCategoriesContract> {
                TopCategoriesViewModel(
                    taxonomyInteractor = get<TaxonomyInteractor>(),
                    coroutineContextProvider = get<CoroutineDispatcher>(ProductContextQualifier),
                    productContext = get<ViewModelDependencies>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>()
                )
            }

            factory<VelneRoContract> {
                VelneRoViewModel(
                    productsInteractor = get<ProductsInteractor>(),
                    coroutineContextProvider = get<CoroutineDispatcher>(ProductContextQualifier),
                    productContext = get<ViewModelDependencies>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                    shoppingListInteractor = get<ShoppingListInteractor>(),
                    cartInteractor = get<CartInteractor>()
                )
            }
        }
        // All registrations live in one module, so the returned list always holds exactly one
        // element.
        return listOf(module)
    }
}
