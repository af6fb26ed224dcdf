/*
 * Builds the Koin module that wires the product, category, search and cart screens to their view
 * models and to products navigation. Two eager singletons, a deeplink resolver and a products
 * context holder, are built when Koin creates its start-up instances, and each adds itself to a
 * shared handler set. Both reach navigation through a lambda that resolves the products-qualified
 * NavigationNode only when it is called. The taxonomy interactor is a lazy singleton, and every
 * other binding is a factory, so each get builds a new tree of child view models. Registration
 * order does not matter, because Koin resolves each get only when a definition runs.
 */
package app.di10

import ads3.AdsViewModel
import analytics.events.ScreenNavigationTracker
import app.auth2.ShoppingListInteractor
import app.categories.CategoryItemListViewModel
import app.categories.ViewModelContract
import app.categorylist.CategoryListViewModel
import app.categorylist.DefaultCategoryListViewModel as CategoryListViewModel2
import app.categorymenu.CategoryMenuFeature
import app.categorymenu.CategoryMenuViewModel
import app.config.ConfigProvider
import app.rennorix.CouponListUseCase
import app.defaults.ConfigSpec
import app.defaults.ProductCarouselViewModel
import app.di.getSet
import app.di9.Qualifiers.adsNavigationRouterQualifier as AdsNavigationRouterQualifier
import app.di9.Qualifiers.backgroundDispatcherQualifier
import app.di9.Qualifiers.couponsNavigationRouterQualifier as CouponsNavigationRouterQualifier
import app.di9.Qualifiers.deeplinkHandlerQualifier as DeeplinkMediatorQualifier
import app.di9.Qualifiers.navigationContextHandlersQualifier
import app.di9.Qualifiers.productsNavigationRouterQualifier as NavigationHandlerQualifier
import app.di9.Qualifiers.viewModelDispatcherQualifier as ProductContextQualifier
import app.di9.Qualifiers.storeLocatorNavigationRouterQualifier as StoreLocatorNavigationRouterQualifier
import app.di9.Qualifiers.uiDispatcherQualifier as ViewModelULServicesContextQualifier
import app.events.ViewModelDependencies
import app.feature.StoreLocatorInteractor
import app.merchandise.MerchandisedCategoryContract
import app.merchandise.MerchandisedCategoryViewModel
import app.nav.context.ContextHolder
import app.nav.context.ContextManager
import app.nav.context.NavigationNode
import app.navigation3.DeeplinkEventResolver
import app.navigation3.NavigationEventHandler
import app.navigation3.ProductsContextHolder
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
import domain.SearchHistoryInteractor
import app.items.ItemRepository
import kotlinx.coroutines.CoroutineDispatcher
import deeplink.DeeplinkNavigationRouter
import velnero.VelneRoContract
import velnero.DefaultVelneRoViewModel as VelneRoViewModel
import org.koin.core.module.Module
import org.koin.core.parameter.emptyParametersHolder
import org.koin.dsl.module
import platform.store.UserHomeStoreInteractor
import product.core.IxmeTorViewModel as IxmeTorContract
import ixmetor.DefaultIxmeTorViewModel as IxmeTorViewModel
import productdetails.ProductDetailsViewModel
import productdetails.RestrictedDealsStore
import interactor.ProductsInteractor
import search.SearchComponent
import search.DefaultSearchViewModel
import app.searchscreen.DefaultSearchScreenViewModel as SearchScreenViewModel
import app.searchscreen.StateHolder
import subcategorylist.SubcategoryListViewModel
import subcategorylist.SubcategoryListViewModel2
import taxonomy.DefaultTaxonomyInteractor
import taxonomy.TaxonomyInteractor

/**
 * Open so a subclass can override createModules and return different or extra modules.
 */
open class CartModuleProvider {
    /**
     * Each call builds a new Module object. Its definition lambdas run only when Koin resolves
     * them after the module is loaded, not during this call.
     */
    open fun createModules(): List<Module> {
        val module = module {
            // Captured once into a local, so the eager definition below adds to the handler set
            // kept under the deeplink qualifier.
            val deeplinkMediatorQualifier = DeeplinkMediatorQualifier
            // Because of createdAtStart, registration in the handler set happens when Koin creates
            // eager instances, instead of waiting for something to request DeeplinkEventResolver.
            single(createdAtStart = true) {
                emptyParametersHolder()
                // The router is passed as a lambda rather than a resolved instance. The products
                // NavigationNode binding is a factory, so each call of the lambda builds a fresh
                // NavigationEventHandler, and nothing navigation-related is resolved while Koin is
                // still starting.
                val deeplinkEventResolver = DeeplinkEventResolver(
                    navigationRouterProvider = { get<NavigationNode>(NavigationHandlerQualifier) }
                )
                // Registers the resolver in the shared set of deeplink handlers
                getSet<DeeplinkEventResolver>(deeplinkMediatorQualifier).add(deeplinkEventResolver)
                // This last expression is the instance Koin keeps as the singleton, and it is the
                // same object that was put in the set.
                deeplinkEventResolver
            }
            // the products context the resolver's start actions open in (nothing else put it in the context handlers)
            single(createdAtStart = true) {
                // `.also` adds the holder to the ContextHolder set under
                // navigationContextHandlersQualifier and still returns it, so the registered
                // object and the singleton are one instance. Navigation lookup is deferred through
                // a provider lambda, as for the resolver.
                ProductsContextHolder { get<NavigationNode>(NavigationHandlerQualifier) }
                    .also { getSet<ContextHolder>(navigationContextHandlersQualifier).add(it) }
            }

            // the taxonomy the category screens browse (nothing else bound it; its routes are the loyalty data layer's)
            single<TaxonomyInteractor> { DefaultTaxonomyInteractor(get(backgroundDispatcherQualifier), get(), get()) }

            // This is a factory, so every get returns a new IxmeTorViewModel. For example,
            // each ProductDetailsViewModel created below holds its own instance.
            factory<IxmeTorContract> {
                // The dispatcher comes from viewModelDispatcherQualifier, imported as
                // ProductContextQualifier, and every view model in this module uses that same
                // qualifier. AuthStateMachine is requested with star projections because Koin keys
                // bindings by class, so type arguments play no part in lookup.
                IxmeTorViewModel(
                    singleThreadDispatcher = get<CoroutineDispatcher>(ProductContextQualifier),
                    viewModelDependencies = get<ViewModelDependencies>(),
                    shoppingListInteractor = get<ShoppingListInteractor>(),
                    shoppingCartInteractor = get<CartInteractor>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                    sessionInteractor = get<AuthStateMachine<*, *, *>>(),
                )
            }

            // RestrictedDealsStore is served by ProductDetailsViewModel, which gets its own fresh
            // IxmeTor view model from the factory above.
            factory<RestrictedDealsStore> {
                // productsConfig is read each time this factory runs, not once when the module
                // loads, so the flag below is checked for every new instance.
                val productsConfiguration = get<ConfigProvider>().productsConfig
                ProductDetailsViewModel(
                    productsInteractor = get<ProductsInteractor>(),
                    shoppingListInteractor = get<ShoppingListInteractor>(),
                    ixmeTorViewModel = get<IxmeTorContract>(),
                    couponsListViewModel = if (productsConfiguration.qualifyingCouponsEnabled) {
                        // The use case is requested only when qualifyingCouponsEnabled is true.
                        // With the flag false, CouponListUseCase is never looked up, so it need
                        // not be bound, and the view model receives null.
                        get<CouponListUseCase>()
                    } else {
                        null
                    },
                    usersCurrentStoreViewModel = get<UsersCurrentStoreViewModel>(),
                    singleThreadDispatcher = get<CoroutineDispatcher>(ProductContextQualifier),
                    viewModelDependencies = get<ViewModelDependencies>(),
                    storeLocatorInteractor = get<StoreLocatorInteractor>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                    shoppingCartInteractor = get<CartInteractor>(),
                )
            }

            // ConfigSpec is served by ProductCarouselViewModel, which needs only products data,
            // the shared dispatcher and ViewModelDependencies.
            factory<ConfigSpec> {
                ProductCarouselViewModel(
                    productsInteractor = get<ProductsInteractor>(),
                    singleThreadDispatcher = get<CoroutineDispatcher>(ProductContextQualifier),
                    viewModelDependencies = get<ViewModelDependencies>()
                )
            }

            factory<CategoryMenuFeature> {
                // The top and bottom ads come from two separate get calls for the same type. They
                // are distinct objects unless AdsViewModel is bound elsewhere as a single. The
                // category list comes from the factory just below.
                CategoryMenuViewModel(
                    usersCurrentStoreViewModel = get<UsersCurrentStoreViewModel>(),
                    categoryListViewModel = get<CategoryListViewModel>(),
                    topAdsViewModel = get<AdsViewModel>(),
                    bottomAdsViewModel = get<AdsViewModel>(),
                    singleThreadDispatcher = get<CoroutineDispatcher>(ProductContextQualifier),
                    viewModelDependencies = get<ViewModelDependencies>(),
                )
            }

            // CategoryListViewModel is served by DefaultCategoryListViewModel, imported as
            // CategoryListViewModel2. It reads categories through the lazily created
            // TaxonomyInteractor singleton.
            factory<CategoryListViewModel> {
                CategoryListViewModel2(
                    taxonomyInteractor = get<TaxonomyInteractor>(),
                    singleThreadDispatcher = get<CoroutineDispatcher>(ProductContextQualifier),
                    viewModelDependencies = get<ViewModelDependencies>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                )
            }

            // This factory is also resolved by CategoryItemListViewModel, so each category item
            // screen gets its own product list instance.
            factory<ProductListContract> {
                DefaultProductListViewModel(
                    productsInteractor = get<ProductsInteractor>(),
                    singleThreadDispatcher = get<CoroutineDispatcher>(ProductContextQualifier),
                    viewModelDependencies = get<ViewModelDependencies>(),
                    storeLocatorInteractor = get<StoreLocatorInteractor>(),
                    shoppingListInteractor = get<ShoppingListInteractor>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                    shoppingCartInteractor = get<CartInteractor>(),
                    sessionInteractor = get<AuthStateMachine<*, *, *>>(),
                )
            }

            // The subcategory list and the products preview are both factories in this module, so
            // each MerchandisedCategoryViewModel owns fresh children. Only a single top ads view
            // model is requested here.
            factory<MerchandisedCategoryContract> {
                MerchandisedCategoryViewModel(
                    subcategoryListViewModel = get<SubcategoryListViewModel2>(),
                    productsPreviewViewModel = get<FeatureHost>(),
                    taxonomyInteractor = get<TaxonomyInteractor>(),
                    shoppingListInteractor = get<ShoppingListInteractor>(),
                    singleThreadDispatcher = get<CoroutineDispatcher>(ProductContextQualifier),
                    viewModelDependencies = get<ViewModelDependencies>(),
                    usersCurrentStoreViewModel = get<UsersCurrentStoreViewModel>(),
                    topAdsViewModel = get<AdsViewModel>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                    shoppingCartInteractor = get<CartInteractor>(),
                )
            }

            // FeatureHost is served by DefaultCategoryPreviewViewModel. Besides being available on
            // its own, it is the products preview that MerchandisedCategoryViewModel composes.
            factory<FeatureHost> {
                DefaultCategoryPreviewViewModel(
                    productsInteractor = get<ProductsInteractor>(),
                    singleThreadDispatcher = get<CoroutineDispatcher>(ProductContextQualifier),
                    viewModelDependencies = get<ViewModelDependencies>(),
                    adsViewModel = get<AdsViewModel>(),
                    storeLocatorInteractor = get<StoreLocatorInteractor>(),
                    shoppingListInteractor = get<ShoppingListInteractor>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                    shoppingCartInteractor = get<CartInteractor>(),
                )
            }

            // CategoryItemListViewModel composes a fresh subcategory list and product list from
            // the factories in this module. The interactors and ads view models it receives come
            // from whatever bindings provide those types.
            factory<ViewModelContract> {
                CategoryItemListViewModel(
                    subcategoryListViewModel = get<SubcategoryListViewModel2>(),
                    productListViewModel = get<ProductListContract>(),
                    singleThreadDispatcher = get<CoroutineDispatcher>(ProductContextQualifier),
                    viewModelDependencies = get<ViewModelDependencies>(),
                    currentStoreViewModel = get<UsersCurrentStoreViewModel>(),
                    topAdsViewModel = get<AdsViewModel>(),
                    bottomAdsViewModel = get<AdsViewModel>(),
                    shoppingListInteractor = get<ShoppingListInteractor>(),
                    taxonomyInteractor = get<TaxonomyInteractor>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                )
            }

            // The requested type is SubcategoryListViewModel2 and the built class is
            // SubcategoryListViewModel. The two category screens above depend on the requested
            // type, not on the class.
            factory<SubcategoryListViewModel2> {
                SubcategoryListViewModel(
                    taxonomyInteractor = get<TaxonomyInteractor>(),
                    singleThreadDispatcher = get<CoroutineDispatcher>(ProductContextQualifier),
                    viewModelDependencies = get<ViewModelDependencies>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                )
            }

            // SearchScreenViewModel combines a new search history and a new search view model,
            // built by the two factories that follow.
            factory<StateHolder> {
                SearchScreenViewModel(
                    singleThreadDispatcher = get<CoroutineDispatcher>(ProductContextQualifier),
                    searchHistoryViewModel = get<SearchHistoryFeature>(),
                    searchViewModel = get<SearchComponent>(),
                    viewModelDependencies = get<ViewModelDependencies>(),
                    shoppingListInteractor = get<ShoppingListInteractor>(),
                    shoppingCartInteractor = get<CartInteractor>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                )
            }

            // Search history reads through SearchHistoryInteractor and needs no cart, store or
            // session interactors.
            factory<SearchHistoryFeature> {
                DefaultSearchHistoryViewModel(
                    interactor = get<SearchHistoryInteractor>(),
                    singleThreadDispatcher = get<CoroutineDispatcher>(ProductContextQualifier),
                    viewModelDependencies = get<ViewModelDependencies>()
                )
            }

            // Search results come from ItemRepository, passed in as searchRepository. Like the
            // category screens, this view model requests two separate ads view models.
            factory<SearchComponent> {
                DefaultSearchViewModel(
                    searchRepository = get<ItemRepository>(),
                    singleThreadDispatcher = get<CoroutineDispatcher>(ProductContextQualifier),
                    viewModelDependencies = get<ViewModelDependencies>(),
                    topAdsViewModel = get<AdsViewModel>(),
                    bottomAdsViewModel = get<AdsViewModel>(),
                    usersCurrentStoreViewModel = get<UsersCurrentStoreViewModel>(),
                    storeLocatorInteractor = get<StoreLocatorInteractor>(),
                    shoppingListInteractor = get<ShoppingListInteractor>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                    shoppingCartInteractor = get<CartInteractor>(),
                    sessionInteractor = get<AuthStateMachine<*, *, *>>()
                )
            }

            // This is a qualified factory, so only lookups that pass this qualifier get it, as the
            // two eager singletons above do. It runs on the dispatcher bound under
            // uiDispatcherQualifier, unlike the view models. The store locator, ads and coupon
            // routers are lambdas, so those NavigationNode bindings are resolved only when a route
            // needs them.
            factory<NavigationNode>(NavigationHandlerQualifier) {
                NavigationEventHandler(
                    coroutineDispatcher = get<CoroutineDispatcher>(ViewModelULServicesContextQualifier),
                    navigationContextSwitcher = get<ContextManager>(),
                    deeplinkNavigationRouter = get<DeeplinkNavigationRouter>(),
                    storeLocatorNavigationRouterProvider = { get<NavigationNode>(StoreLocatorNavigationRouterQualifier) },
                    adsNavigationRouterProvider = { get<NavigationNode>(AdsNavigationRouterQualifier) },
                    screenNavigationTracker = get<ScreenNavigationTracker>(),
                    couponNavigationRouterProvider = { get<NavigationNode>(CouponsNavigationRouterQualifier) }
                )
            }

            // TopCategoriesViewModel reads the same taxonomy singleton as the category list and
            // subcategory list factories.
            factory<TopCategoriesContract> {
                TopCategoriesViewModel(
                    taxonomyInteractor = get<TaxonomyInteractor>(),
                    singleThreadDispatcher = get<CoroutineDispatcher>(ProductContextQualifier),
                    viewModelDependencies = get<ViewModelDependencies>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>()
                )
            }

            // VelneRoContract is served by the aliased VelneRo view model, which gets products,
            // store, shopping list and cart interactors and receives the cart interactor as
            // cartInteractor.
            factory<VelneRoContract> {
                VelneRoViewModel(
                    productsInteractor = get<ProductsInteractor>(),
                    singleThreadDispatcher = get<CoroutineDispatcher>(ProductContextQualifier),
                    viewModelDependencies = get<ViewModelDependencies>(),
                    userHomeStoreInteractor = get<UserHomeStoreInteractor>(),
                    shoppingListInteractor = get<ShoppingListInteractor>(),
                    cartInteractor = get<CartInteractor>()
                )
            }
        }
        // All bindings live in one module, so the list always has exactly one element.
        return listOf(module)
    }
}
