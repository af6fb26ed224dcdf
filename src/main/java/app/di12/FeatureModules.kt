/*
 * Registers the deals feature's view models and navigation routers with Koin. Each is bound as a
 * factory, so every lookup builds a fresh instance. The one external-event handler is instead a
 * single that Koin builds when it starts. View models take the view-model dispatcher and routers
 * take the UI dispatcher, both looked up by qualifier. The home router reaches the other routers
 * through lambdas, so those are resolved only when it calls them, and the external-event handler
 * reaches the home router the same way.
 */
package app.di12

import app.deals3.DealsHomeViewModel
import app.deals3.DefaultDealsHomeViewModel
import app.deals4.DealsNavigationRouter
import app.deals4.ExternalEventNavigationModule
import app.deals4.MainNavigationRouter
import app.di.getSet
import app.di9.Qualifiers.ageVerificationNavigationRouterQualifier as authorizedPageQualifier
import app.di9.Qualifiers.cashbackNavigationRouterQualifier
import app.di9.Qualifiers.challengesNavigationRouterQualifier
import app.di9.Qualifiers.homeDealsNavigationRouterQualifier
import app.di9.Qualifiers.navigationContextHandlersQualifier
import app.di9.Qualifiers.restrictedDealsNavigationRouterQualifier
import app.di9.Qualifiers.storeLocatorNavigationRouterQualifier
import app.di9.Qualifiers.uiDispatcherQualifier
import app.di9.Qualifiers.viewModelDispatcherQualifier
import app.nav.context.ContextHolder
import app.nav.context.NavigationNode
import deal.detail.DealDetailsViewModel
import deal.detail.DetailsViewModel
import deals.CategoriesViewModel
import deals.DealsCategoriesViewModel
import dealsui.DealsListViewModel
import deals.restricted.DealsHomeRestrictedViewModel as DealsRestrictedViewModel
import deals.restricted.DefaultDealsHomeRestrictedViewModel as DefaultDealsRestrictedViewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import com.caltano.platform.feature.deals.presentation.dealslist.DefaultDealsListViewModel

/**
 * Open so that a subclass can override modules() and supply a different list of modules.
 */
open class FeatureModules {
    /**
     * Returns a new list holding one module on each call; Koin finds the definitions inside it by
     * type and qualifier, not by their order.
     */
    open fun modules(): List<Module> = listOf(
        module {
            factory<DealsHomeViewModel> {
                // the reward popup, onboarding dialog, sync service and challenge client it was handed are in no file
                DefaultDealsHomeViewModel(
                    dispatcher = get(viewModelDispatcherQualifier),
                    viewModelDependencies = get(),
                    headerBannerViewModel = get(),
                    mainDealsPageBannerViewModel = get(),
                    adsViewModel = get(),
                    usersCurrentStoreViewModel = get(),
                    authStateMachine = get(),
                )
            }
            factory<DealsRestrictedViewModel> {
                // The categories view model is requested through its interface and then cast to
                // DealsCategoriesViewModel. This works only while the CategoriesViewModel factory
                // below returns that class; any other binding would make the cast throw
                // ClassCastException when this view model is created.
                DefaultDealsRestrictedViewModel(
                    singleThreadDispatcher = get(viewModelDispatcherQualifier),
                    viewModelDependencies = get(),
                    categoriesViewModel = get<CategoriesViewModel>() as DealsCategoriesViewModel,
                    dealsListViewModel = get(),
                    adsTopBannerViewModel = get(),
                    adsBottomBannerViewModel = get()
                )
            }
            factory<CategoriesViewModel> {
                DealsCategoriesViewModel(
                    singleThreadDispatcher = get(viewModelDispatcherQualifier),
                    viewModelDependencies = get(),
                    interactor = get(),
                )
            }
            factory<DealsListViewModel> {
                DefaultDealsListViewModel(
                    singleThreadDispatcher = get(viewModelDispatcherQualifier),
                    viewModelDependencies = get(),
                    interactor = get(),
                )
            }
            factory<DetailsViewModel> {
                DealDetailsViewModel(
                    singleThreadDispatcher = get(viewModelDispatcherQualifier),
                    viewModelDependencies = get(),
                    interactor = get(),
                    productViewModel = get(),
                    phoneKeyTileViewModel = get(),
                    sessionInteractor = get(),
                )
            }
            // The restricted-deals router, which the home router also reaches through its provider
            // lambda; every lookup creates a new instance.
            factory<NavigationNode>(restrictedDealsNavigationRouterQualifier) {
                DealsNavigationRouter(
                    coroutineDispatcher = get(uiDispatcherQualifier),
                    navigationContextSwitcher = get(),
                    screenNavigationTracker = get(),
                    deeplinkNavigationRouter = get(),
                )
            }
            // Each provider lambda runs get with its qualifier only when the router invokes it, so
            // each call yields a newly built router. None of those routers is built alongside this
            // one.
            factory<NavigationNode>(homeDealsNavigationRouterQualifier) {
                MainNavigationRouter(
                    coroutineDispatcher = get(uiDispatcherQualifier),
                    navigationContextSwitcher = get(),
                    ageVerificationNavigationRouterProvider = { get(authorizedPageQualifier) },
                    restrictedDealsNavigationRouterProvider = { get(restrictedDealsNavigationRouterQualifier) },
                    challengesNavigationRouterProvider = { get(challengesNavigationRouterQualifier) },
                    storeLocatorNavigationRouterProvider = { get(storeLocatorNavigationRouterQualifier) },
                    deeplinkNavigationRouter = get(),
                    cashbackNavigationRouterProvider = { get(cashbackNavigationRouterQualifier) },
                    screenNavigationTracker = get(),
                )
            }
            // Created eagerly and added to the shared set of navigation context handlers.
            single(createdAtStart = true) {
                // The provider looks up the home router on every call, so each call yields a fresh
                // MainNavigationRouter. The handler is added to the set right after construction,
                // which happens once, when Koin starts.
                ExternalEventNavigationModule(
                    navigationRouterProvider = { get<NavigationNode>(homeDealsNavigationRouterQualifier) }
                ).also { getSet<ContextHolder>(navigationContextHandlersQualifier).add(it) }
            }
        }
    )
}
