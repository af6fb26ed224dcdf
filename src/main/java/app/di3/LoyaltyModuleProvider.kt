/*
 * Declares the loyalty Koin module. Three eager singletons register a rewards store and deep link
 * handlers into a qualified set. Factories build a new coupon, wallet or reward view model on each
 * lookup, and four bindings supply the qualified navigation routers. Each definition is a
 * Function2 of Scope and ParametersHolder, so Koin infers the bound type from the declared return
 * type, which is often an import alias rather than the class being built. Factories resolve their
 * dependencies from the scope when invoked, and every dispatcher is looked up with the view model
 * dispatcher qualifier. The registrations keep lambdas over the scope, so the routers they name
 * are resolved only when those lambdas run.
 */
package app.di3

import app.coupons.category.CouponCategoryCompositeViewModel as CouponsBannerUseCase
import app.coupons.category.CouponCategoryViewModel
import app.coupons.category.CouponsPager
import app.coupons.category.CouponsPagingSource
import app.couponsfeed.CouponsFeed
import app.couponsfeed.CouponsFeedViewModel
import app.deeplink.LoyaltyDeeplinkHandler
import app.deeplink2.DeeplinkHandler
import app.di.getSet
import app.di9.Qualifiers
import app.events.ExternalEvent
import app.nav.context.NavigationNode
import app.navigation.flow.WalletEvent
import app.rennorix.CouponListUseCase
import app.rennorix.OfferUseCase
import app.rennorix.ProductUseCase
import app.rewarddetails.CouponsRecommendations
import app.rewarddetails.RewardDetailsViewModel
import app.rewardsstore.RewardsStoreImpl
import app.wallet.about.WalletAboutModel as CouponsStore
import app.wallet.about.WalletAboutViewModel
import com.caltano.platform.ui.loyalty.coupons.CouponsAndRebatesListViewModel
import com.caltano.platform.ui.loyalty.coupons.DefaultCouponsAndRebatesListScreenCompositeViewModel as CouponsAndRebatesListCompositeViewModel
import com.caltano.platform.ui.loyalty.coupons.DefaultCouponsListViewModel
import com.caltano.platform.ui.loyalty.coupons.details.CouponDetailsViewModel
import coupondetails.CouponDetailsViewModel as CartDataSource
import coupons.categorymenu.CouponsCategoryMenuViewModel as CartViewModel
import coupons.categorymenu.DefaultCouponsCategoryMenuViewModel as CartViewState
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.dsl.module
import wallet.CouponsNavigator
import wallet.CouponsViewModelFactoryImpl
import wallet.DefaultWalletViewModel
import wallet.LoyaltyHomeViewModel

open class LoyaltyModuleProvider {

    /**
     * Builds a new Module on each call and returns a one-element list. An override that skips
     * super.modules() loses every binding below.
     */
    open fun modules(): List<Module> = listOf(
        module {
            // All three registrations below share this one qualifier, so they add their instances
            // to the set under the same key: the deep link router's handler set.
            val handlersQualifier: Qualifier = Qualifiers.deeplinkHandlerQualifier

            // Eager singletons: each is built when Koin starts and added to the set once, so the
            // deep link router finds it before any link arrives.
            single(createdAtStart = true, definition = RewardsSingleRegistration(handlersQualifier))
            // Bound under its own type, LoyaltyDeeplinkHandler, with no qualifier. The qualifier
            // passed in only chooses the set, so a direct lookup and the set hold the same object.
            single(createdAtStart = true, definition = OffersSingleRegistration(handlersQualifier))
            // Bound as DeeplinkHandler, the return type that its invoke declares.
            single(createdAtStart = true, definition = RecommendationsSingleRegistration(handlersQualifier))
            // Factory bindings call invoke again on each lookup and return a new instance, bound
            // under the declared return type. For example, this one is bound as CartViewModel (the
            // alias for CouponsCategoryMenuViewModel), so a request for CartViewState is not
            // served by it.
            factory(definition = CartViewModelFactory)
            factory(definition = CouponsHomeFactory)
            factory(definition = CouponsStoreFactory)
            factory(definition = CouponsFeedFactory)
            factory(definition = CouponsUiFactory)
            factory(definition = CouponsRouterFactory)
            factory(definition = CouponsNavigatorFactory)
            factory(definition = CouponsPagerFactory)
            factory(definition = CouponDetailsFactory)
            factory(definition = CouponsSectionFactory)
            factory(definition = CouponsRecommendationsFactory)
            factory(definition = CouponsBannerFactory)

            // The challenges, rebates, phone-number tile, receipt scan and reward list view models:
            // their definitions are the factories beside this file.
            factory(definition = ChallengeListFactory)
            factory(definition = ChallengeListScreenFactory)
            factory(definition = ChallengeDetailsFactory)
            factory(definition = ChallengeDetailsScreenFactory)
            factory(definition = RebatesFactory)
            factory(definition = RebatesCompositeFactory)
            factory(definition = RebatesWidgetFactory)
            factory(definition = RebatesVerticalWidgetFactory)
            factory(definition = RewardsFactory)
            // The bound type of each of these two is the return type declared by the definition
            // that the instance field holds.
            factory(definition = BraleVoDefinition.instance)
            factory(definition = ReceiptHistoryDefinition.instance)

            // Eager singleton built when Koin starts, from a definition given the navigation
            // context handlers qualifier; its bound type is that definition's return type.
            single(createdAtStart = true, definition = ObserverRegistrationFactory(Qualifiers.navigationContextHandlersQualifier))
            // The start event of the signed-in (authorized) flow, the wallet's, which the navigation's context switcher
            // (`app.navigation2.NavigationModule`) takes under this qualifier.
            single<ExternalEvent>(Qualifiers.analyticsDispatcherQualifier) { WalletEvent }

            // All four nodes are bound to the type NavigationNode and told apart only by
            // qualifier. Callers must ask for NavigationNode with the matching qualifier.
            factory<NavigationNode>(Qualifiers.walletNavigationRouterQualifier, definition = RewardsCatalogFactory)
            factory<NavigationNode>(Qualifiers.challengesNavigationRouterQualifier, definition = ClaimsFactory)
            // Unlike the two lines above, these give no type argument, so each is bound under the
            // return type its instance declares. RecommendationsSingleRegistration resolves the
            // coupons one by this qualifier.
            factory(Qualifiers.couponsNavigationRouterQualifier, definition = CompositeServiceDefinition.instance)
            factory(Qualifiers.rewardsNavigationRouterQualifier, definition = LoyaltyCardDefinition.instance)
        },
    )

    /**
     * Bound as CouponListUseCase while building DefaultCouponsListViewModel. Each dependency is
     * resolved by its constructor parameter's type, and only the dispatcher carries a qualifier.
     */
    private object CouponsHomeFactory : Function2<Scope, ParametersHolder, CouponListUseCase> {
        // Ignores parametersHolder, as does every definition in this file, so values passed with
        // parametersOf at lookup never reach the built object.
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CouponListUseCase {
            return DefaultCouponsListViewModel(
                couponsInteractor = scope.get(),
                sessionInteractor = scope.get(),
                zalteVoInteractor = scope.get(),
                singleThreadDispatcher = scope.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = scope.get(),
                appRatingInteractor = scope.get(),
            )
        }
    }

    /**
     * Bound as CouponsStore, which the imports alias to WalletAboutModel, and builds a
     * WalletAboutViewModel from the dispatcher and view model dependencies alone.
     */
    private object CouponsStoreFactory : Function2<Scope, ParametersHolder, CouponsStore> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CouponsStore {
            return WalletAboutViewModel(
                singleThreadDispatcher = scope.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = scope.get(),
            )
        }
    }

    /**
     * Keeps the set qualifier as a field because Koin calls invoke with only the scope and
     * parameters. modules() creates one new instance of this class on each call.
     */
    private class RewardsSingleRegistration(
        private val qualifier: Qualifier,
    ) : Function2<Scope, ParametersHolder, RewardsStoreImpl> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RewardsStoreImpl {
            emptyParametersHolder()
            // clientProvider looks up its client each time the lambda runs, not here, so the
            // client need not be resolvable while eager singletons are created at start; the
            // lambda captures this scope.
            val store = RewardsStoreImpl(
                clientProvider = { scope.get() },
            )
            // The instance is also added to the qualified set before it is returned
            scope.getSet<Any>(qualifier).add(store)
            // The store is added before it is returned, so if getSet or add throws, the singleton
            // is never created and the failure shows when Koin starts.
            return store
        }
    }

    /**
     * Registers a LoyaltyDeeplinkHandler that reaches the wallet navigation router only through a
     * provider lambda.
     */
    private class OffersSingleRegistration(
        private val qualifier: Qualifier,
    ) : Function2<Scope, ParametersHolder, LoyaltyDeeplinkHandler> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LoyaltyDeeplinkHandler {
            emptyParametersHolder()
            // Each provider call does a fresh lookup. The wallet router is a factory binding
            // (RewardsCatalogFactory), so every call yields a new NavigationNode.
            val handler = LoyaltyDeeplinkHandler(
                navigationRouterProvider = {
                    scope.get<NavigationNode>(qualifier = Qualifiers.walletNavigationRouterQualifier)
                },
            )
            // The instance is also added to the qualified set before it is returned
            scope.getSet<Any>(qualifier).add(handler)
            return handler
        }
    }

    /**
     * Bound as CouponsFeedViewModel while building CouponsFeed. The dispatcher goes to a parameter
     * named dispatcher rather than singleThreadDispatcher, but it still uses the view model
     * dispatcher qualifier.
     */
    private object CouponsFeedFactory : Function2<Scope, ParametersHolder, CouponsFeedViewModel> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CouponsFeedViewModel {
            return CouponsFeed(
                accountRepository = scope.get(),
                dispatcher = scope.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = scope.get(),
                mapper = scope.get(),
            )
        }
    }

    /**
     * Bound as OfferUseCase. Arguments are positional, so the qualified dispatcher must stay the
     * first constructor parameter, and the three unqualified gets resolve by the types of
     * parameters two to four. Reordering the constructor changes which types are looked up.
     */
    private object CouponsUiFactory : Function2<Scope, ParametersHolder, OfferUseCase> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OfferUseCase {
            return CouponsAndRebatesListViewModel(
                scope.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                scope.get(),
                scope.get(),
                scope.get(),
            )
        }
    }

    /**
     * Bound as CouponsViewModelFactoryImpl while building DefaultWalletViewModel from seven
     * dependencies resolved by parameter type.
     */
    private object CouponsRouterFactory : Function2<Scope, ParametersHolder, CouponsViewModelFactoryImpl> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CouponsViewModelFactoryImpl {
            return DefaultWalletViewModel(
                singleThreadDispatcher = scope.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = scope.get(),
                rewardsInteractor = scope.get(),
                walletInteractor = scope.get(),
                swiftlyNumberFormatter = scope.get(),
                zalteVoInteractor = scope.get(),
                challengesInteractor = scope.get(),
            )
        }
    }

    /**
     * Bound as CouponsNavigator while building LoyaltyHomeViewModel from child view models. Any
     * child that is itself a factory binding is built anew for each home instance, so two homes
     * share no factory-built child.
     */
    private object CouponsNavigatorFactory : Function2<Scope, ParametersHolder, CouponsNavigator> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CouponsNavigator {
            return LoyaltyHomeViewModel(
                singleThreadDispatcher = scope.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                walletViewModel = scope.get(),
                couponsAndRebatesListViewModel = scope.get(),
                rewardListViewModel = scope.get(),
                topAdsBannerViewModel = scope.get(),
                bottomAdsBannerViewModel = scope.get(),
                viewModelDependencies = scope.get(),
            )
        }
    }

    /**
     * Bound as CartViewModel (alias of CouponsCategoryMenuViewModel) while building CartViewState
     * (alias of DefaultCouponsCategoryMenuViewModel). The aliases, not the class names, decide the
     * type that callers must ask for.
     */
    private object CartViewModelFactory : Function2<Scope, ParametersHolder, CartViewModel> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CartViewModel {
            return CartViewState(
                couponsInteractor = scope.get(),
                dispatcher = scope.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = scope.get(),
                adsViewModel = scope.get(),
                usersCurrentStoreViewModel = scope.get(),
                authStateMachine = scope.get(),
            )
        }
    }

    /**
     * Bound as CouponsPagingSource while building CouponsPager; each lookup gets a separate pager.
     */
    private object CouponsPagerFactory : Function2<Scope, ParametersHolder, CouponsPagingSource> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CouponsPagingSource {
            return CouponsPager(
                singleThreadDispatcher = scope.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = scope.get(),
                api = scope.get(),
            )
        }
    }

    /**
     * Bound as CouponsBannerUseCase, the alias of CouponCategoryCompositeViewModel, while building
     * CouponCategoryViewModel. Nested view models such as couponCategoryViewModel are resolved by
     * their parameter types.
     */
    private object CouponsBannerFactory : Function2<Scope, ParametersHolder, CouponsBannerUseCase> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CouponsBannerUseCase {
            return CouponCategoryViewModel(
                singleThreadDispatcher = scope.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = scope.get(),
                couponCategoryViewModel = scope.get(),
                couponsAndRebatesListViewModel = scope.get(),
                usersCurrentStoreViewModel = scope.get(),
                topAdsViewModel = scope.get(),
                bottomAdsViewModel = scope.get(),
            )
        }
    }

    /**
     * Bound as CartDataSource, the alias of coupondetails.CouponDetailsViewModel, while building
     * the platform's details.CouponDetailsViewModel. The two share a simple name but come from
     * different imports.
     */
    private object CouponDetailsFactory : Function2<Scope, ParametersHolder, CartDataSource> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CartDataSource {
            return CouponDetailsViewModel(
                couponApi = scope.get(),
                dispatcher = scope.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = scope.get(),
                authStateMachine = scope.get(),
                couponsMapper = scope.get(),
                analyticsTracker = scope.get(),
            )
        }
    }

    /**
     * Bound as ProductUseCase while building the composite list view model, which receives
     * couponsAndRebatesListViewModel by parameter type.
     */
    private object CouponsSectionFactory : Function2<Scope, ParametersHolder, ProductUseCase> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ProductUseCase {
            return CouponsAndRebatesListCompositeViewModel(
                singleThreadDispatcher = scope.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = scope.get(),
                couponsAndRebatesListViewModel = scope.get(),
            )
        }
    }

    /**
     * Bound as CouponsRecommendations while building RewardDetailsViewModel, with both interactors
     * resolved unqualified.
     */
    private object CouponsRecommendationsFactory : Function2<Scope, ParametersHolder, CouponsRecommendations> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CouponsRecommendations {
            return RewardDetailsViewModel(
                interactor = scope.get(),
                appRatingInteractor = scope.get(),
                singleThreadDispatcher = scope.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = scope.get(),
            )
        }
    }

    private class RecommendationsSingleRegistration(
        private val qualifier: Qualifier,
    ) : Function2<Scope, ParametersHolder, DeeplinkHandler> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DeeplinkHandler {
            emptyParametersHolder()
            // The lambda defers resolving its dependency until the handler calls it: the coupons
            // router (`LoyaltyNavigationRouter`) the handler names.
            val handler = DeeplinkHandler { scope.get(qualifier = Qualifiers.couponsNavigationRouterQualifier) }
            // The instance is also added to the qualified set before it is returned
            scope.getSet<Any>(qualifier).add(handler)
            // As an eager singleton, the handler in the set is the same instance that a
            // DeeplinkHandler lookup returns. The coupons router it asks for is a factory, so each
            // call of its lambda gets a new router.
            return handler
        }
    }
}
