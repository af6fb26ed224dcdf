package app.di12

import app.deals3.DealsHomeViewModel
import app.deals3.DefaultDealsHomeViewModel
import app.deals4.DealsNavigationRouter
import app.deals4.ExternalEventNavigationModule
import app.deals4.MainNavigationRouter
import app.di.getSet
import app.di9.authorizedPageQualifier
import app.di9.cashbackNavigationRouterQualifier
import app.di9.challengesNavigationRouterQualifier
import app.di9.homeDealsNavigationRouterQualifier
import app.di9.navigationContextHandlersQualifier
import app.di9.restrictedDealsNavigationRouterQualifier
import app.di9.storeLocatorNavigationRouterQualifier
import app.di9.uiDispatcherQualifier
import app.di9.viewModelDispatcherQualifier
import app.nav.context.NavigationNode
import deal.detail.DealDetailsViewModel
import deal.detail.DetailsViewModel
import deals.CategoriesViewModel
import deals.DealsCategoriesViewModel
import deals.list.DealsListViewModel
import deals.restricted.DealsRestrictedViewModel
import deals.restricted.DefaultDealsRestrictedViewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import com.caltano.platform.feature.deals.presentation.dealslist.DefaultDealsListViewModel

open class FeatureModules {
    /**
     * Open so a subclass can replace or extend the module list; all bindings here live in one Koin
     * module.
     */
    open fun modules(): List<Module> = listOf(
        module {
            // Each view model binding is a factory, so every get returns a new instance. View
            // models take the view-model dispatcher, while routers take the UI dispatcher.
            factory<DealsHomeViewModel> {
                DefaultDealsHomeViewModel(
                    dispatcher = get(viewModelDispatcherQualifier),
                    navigationContextHandlers = get(),
                    challengeRewardPopupViewModel = get(),
                    challengeOnboardingDialogHandler = get(),
                    headerBannerViewModel = get(),
                    mainDealsPageBannerViewModel = get(),
                    adsViewModel = get(),
                    usersCurrentStoreViewModel = get(),
                    syncService = get(),
                    challengeApi = get(),
                    authStateMachine = get(),
                )
            }
            factory<DealsRestrictedViewModel> {
                DefaultDealsRestrictedViewModel(
                    dispatcher = get(viewModelDispatcherQualifier),
                    navigationContextHandlers = get(),
                    challengeOnboardingDialogHandler = get(),
                    syncService = get(),
                    headerBannerViewModel = get(),
                    mainDealsPageBannerViewModel = get()
                )
            }
            factory<CategoriesViewModel> {
                DealsCategoriesViewModel(
                    dispatcher = get(viewModelDispatcherQualifier),
                    navigationContextHandlers = get(),
                    categoryRepository = get(),
                )
            }
            factory<DealsListViewModel> {
                DefaultDealsListViewModel(
                    dispatcher = get(viewModelDispatcherQualifier),
                    navigationContextHandlers = get(),
                    categoryRepository = get(),
                )
            }
            factory<DetailsViewModel> {
                DealDetailsViewModel(
                    dispatcher = get(viewModelDispatcherQualifier),
                    navigationContextHandlers = get(),
                    categoryRepository = get(),
                    config = get(),
                    couponsMapper = get(),
                    authStateMachine = get(),
                )
            }
            // Several NavigationNode bindings exist, so this one is reachable only through its
            // qualifier; an unqualified get<NavigationNode>() does not return it.
            factory<NavigationNode>(restrictedDealsNavigationRouterQualifier) {
                DealsNavigationRouter(
                    dispatcher = get(uiDispatcherQualifier),
                    contextManager = get(),
                    anonymizer = get(),
                    deeplinkNavigationRouter = get(),
                )
            }
            factory<NavigationNode>(homeDealsNavigationRouterQualifier) {
                // The page lambdas resolve their routers only when invoked, so creating this
                // router builds none of its pages, and each invocation yields a new instance.
                MainNavigationRouter(
                    dispatcher = get(uiDispatcherQualifier),
                    contextManager = get(),
                    authorizedPageLazy = { get(authorizedPageQualifier) },
                    dealsPageLazy = { get(restrictedDealsNavigationRouterQualifier) },
                    challengesPageLazy = { get(challengesNavigationRouterQualifier) },
                    storeLocatorPageLazy = { get(storeLocatorNavigationRouterQualifier) },
                    deeplinkNavigationRouter = get(),
                    cashbackPageLazy = { get(cashbackNavigationRouterQualifier) },
                    anonymizer = get(),
                )
            }
            // Created eagerly and added to the shared set of navigation context handlers.
            single(createdAtStart = true) {
                // The provider looks the router up on each call; as that binding is a factory,
                // each call builds a new MainNavigationRouter.
                ExternalEventNavigationModule(
                    navigationRouterProvider = { get<NavigationNode>(homeDealsNavigationRouterQualifier) }
                ).also { getSet(navigationContextHandlersQualifier).add(it) }
            }
        }
    )
}
