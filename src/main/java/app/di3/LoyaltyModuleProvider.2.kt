package app.di3

import app.coupons.category.CouponsBannerUseCase
import app.coupons.category.CouponsPagingSource
import app.coupons.category.CouponCategoryViewModel
import app.coupons.category.CouponsPager
import app.couponsfeed.CouponsFeed
import app.couponsfeed.CouponsFeedViewModel
import app.rennorix.CouponListUseCase
import app.rennorix.OfferUseCase
import app.rennorix.ProductUseCase
import app.deeplink.LoyaltyDeeplinkHandler
import app.deeplink2.DeeplinkHandler
import app.di.getSet
import app.di9.Qualifiers
import app.nav.context.NavigationNode
import app.rewarddetails.CouponsRecommendations
import app.rewarddetails.RewardDetailsViewModel
import app.rewardsstore.RewardsStoreImpl
import app.wallet.about.WalletAboutViewModel
import app.wallet.about.CouponsStore
import coupondetails.CartDataSource
import coupons.categorymenu.CartViewModel
import coupons.categorymenu.CartViewState
import com.caltano.platform.ui.loyalty.coupons.CouponsAndRebatesListCompositeViewModel
import com.caltano.platform.ui.loyalty.coupons.CouponsAndRebatesListViewModel
import com.caltano.platform.ui.loyalty.coupons.DefaultCouponsListViewModel
import com.caltano.platform.ui.loyalty.coupons.details.CouponDetailsViewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import wallet.CouponsNavigator
import wallet.CouponsViewModelFactoryImpl
import wallet.DefaultWalletViewModel
import wallet.LoyaltyHomeViewModel

abstract class AppModule {
    /**
     * This is open so a subclass can replace or extend the module list. Definitions are resolved
     * on demand, so their order here does not matter. A missing dependency only surfaces when the
     * definition that needs it is first resolved.
     */
    open fun modules(): List<Module> = listOf(
        module {
            // All three registrations below share this one qualifier, so they add their instances
            // to the set under the same key.
            val handlersQualifier: Qualifier = named("handlers")

            // These are singles, so each instance is built once and added to the set once. As
            // factories, every resolution would add another instance. Koin creates singles lazily,
            // so an instance joins the set only after something first resolves it.
            single(definition = RewardsSingleRegistration(handlersQualifier))
            single(definition = OffersSingleRegistration(handlersQualifier))
            single(definition = RecommendationsSingleRegistration(handlersQualifier))
            // Koin binds each definition to its declared return type. Callers must ask for that
            // type, for example CouponListUseCase, and not the concrete class built inside. Each
            // get returns a new instance.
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
        },
    )

    /**
     * The parameters holder is never read, so values passed with parametersOf have no effect on
     * any definition in this module.
     */
    object CouponsHomeFactory : Function2<Scope, ParametersHolder, CouponListUseCase> {
        override fun invoke(factory: Scope, parametersHolder: ParametersHolder): CouponListUseCase {
            // Every view model in this module takes the dispatcher registered under
            // viewModelDispatcherQualifier, not an unqualified one.
            return DefaultCouponsListViewModel(
                api = factory.get(),
                authStateMachine = factory.get(),
                zalteVoSource = factory.get(),
                dispatcher = factory.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = factory.get(),
                appRatingInteractor = factory.get(),
            )
        }
    }

    object CouponsStoreFactory : Function2<Scope, ParametersHolder, CouponsStore> {
        override fun invoke(factory: Scope, parametersHolder: ParametersHolder): CouponsStore {
            return WalletAboutViewModel(
                dispatcher = factory.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = factory.get(),
            )
        }
    }

    /**
     * The declared return type is RewardsStoreImpl, so this single is bound to the concrete class
     * rather than to an interface.
     */
    class RewardsSingleRegistration(
        private val qualifier: Qualifier,
    ) : Function2<Scope, ParametersHolder, RewardsStoreImpl> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RewardsStoreImpl {
            emptyParametersHolder()
            // clientProvider is a lambda, so the client is resolved from the scope when the store
            // calls it. Building the single does not require the client to be resolvable yet.
            val store = RewardsStoreImpl(
                clientProvider = { scope.get() },
            )
            // The instance is also added to the qualified set before it is returned
            scope.getSet(qualifier).add(store)
            return store
        }
    }

    class OffersSingleRegistration(
        private val qualifier: Qualifier,
    ) : Function2<Scope, ParametersHolder, LoyaltyDeeplinkHandler> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LoyaltyDeeplinkHandler {
            emptyParametersHolder()
            // The navigation node is looked up under the wallet router qualifier each time the
            // provider runs, not when the handler is built.
            val handler = LoyaltyDeeplinkHandler(
                navigationNodeProvider = {
                    scope.get<NavigationNode>(qualifier = Qualifiers.walletNavigationRouterQualifier)
                },
            )
            // The instance is also added to the qualified set before it is returned
            scope.getSet(qualifier).add(handler)
            return handler
        }
    }

    object CouponsFeedFactory : Function2<Scope, ParametersHolder, CouponsFeedViewModel> {
        override fun invoke(factory: Scope, parametersHolder: ParametersHolder): CouponsFeedViewModel {
            return CouponsFeed(
                accountRepository = factory.get(),
                dispatcher = factory.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = factory.get(),
                mapper = factory.get(),
            )
        }
    }

    object CouponsUiFactory : Function2<Scope, ParametersHolder, OfferUseCase> {
        override fun invoke(factory: Scope, parametersHolder: ParametersHolder): OfferUseCase {
            // These arguments are positional, so they must stay in the constructor's parameter
            // order. The first is the qualified dispatcher.
            return CouponsAndRebatesListViewModel(
                factory.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                factory.get(),
                factory.get(),
                factory.get(),
            )
        }
    }

    object CouponsRouterFactory : Function2<Scope, ParametersHolder, CouponsViewModelFactoryImpl> {
        override fun invoke(factory: Scope, parametersHolder: ParametersHolder): CouponsViewModelFactoryImpl {
            return DefaultWalletViewModel(
                dispatcher = factory.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = factory.get(),
                accountRepository = factory.get(),
                catalogLoader = factory.get(),
                mapper = factory.get(),
                zalteVoSource = factory.get(),
                challengeApi = factory.get(),
            )
        }
    }

    object CouponsNavigatorFactory : Function2<Scope, ParametersHolder, CouponsNavigator> {
        override fun invoke(factory: Scope, parametersHolder: ParametersHolder): CouponsNavigator {
            return LoyaltyHomeViewModel(
                dispatcher = factory.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                navigator = factory.get(),
                listViewModel = factory.get(),
                recommendations = factory.get(),
                pipeline = factory.get(),
                ads = factory.get(),
                viewModelDependencies = factory.get(),
            )
        }
    }

    object CartViewModelFactory : Function2<Scope, ParametersHolder, CartViewModel> {
        override fun invoke(factory: Scope, parametersHolder: ParametersHolder): CartViewModel {
            return CartViewState(
                viewModel = factory.get(),
                dispatcher = factory.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = factory.get(),
                productImagePreviewTransformer = factory.get(),
                ads = factory.get(),
                usersCurrentStoreViewModel = factory.get(),
                stateMachine = factory.get(),
            )
        }
    }

    object CouponsPagerFactory : Function2<Scope, ParametersHolder, CouponsPagingSource> {
        override fun invoke(factory: Scope, parametersHolder: ParametersHolder): CouponsPagingSource {
            return CouponsPager(
                dispatcher = factory.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = factory.get(),
                api = factory.get(),
            )
        }
    }

    object CouponsBannerFactory : Function2<Scope, ParametersHolder, CouponsBannerUseCase> {
        override fun invoke(factory: Scope, parametersHolder: ParametersHolder): CouponsBannerUseCase {
            return CouponCategoryViewModel(
                dispatcher = factory.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = factory.get(),
                couponsPagingSource = factory.get(),
                listViewModel = factory.get(),
                usersCurrentStoreViewModel = factory.get(),
                recommendations = factory.get(),
                ads = factory.get(),
            )
        }
    }

    object CouponDetailsFactory : Function2<Scope, ParametersHolder, CartDataSource> {
        override fun invoke(factory: Scope, parametersHolder: ParametersHolder): CartDataSource {
            return CouponDetailsViewModel(
                couponApi = factory.get(),
                rebateClient = factory.get(),
                zalteVoSource = factory.get(),
                dispatcher = factory.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = factory.get(),
                usersCurrentStoreViewModel = factory.get(),
                authStateMachine = factory.get(),
                productsInteractor = factory.get(),
                shoppingListInteractor = factory.get(),
                appRatingInteractor = factory.get(),
                featureFlags = factory.get(),
                couponsMapper = factory.get(),
                userHomeStoreInteractor = factory.get(),
                cartInteractor = factory.get(),
                analyticsTracker = factory.get(),
            )
        }
    }

    object CouponsSectionFactory : Function2<Scope, ParametersHolder, ProductUseCase> {
        override fun invoke(factory: Scope, parametersHolder: ParametersHolder): ProductUseCase {
            return CouponsAndRebatesListCompositeViewModel(
                dispatcher = factory.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = factory.get(),
                offerUseCase = factory.get(),
            )
        }
    }

    object CouponsRecommendationsFactory : Function2<Scope, ParametersHolder, CouponsRecommendations> {
        override fun invoke(factory: Scope, parametersHolder: ParametersHolder): CouponsRecommendations {
            return RewardDetailsViewModel(
                repository = factory.get(),
                appRatingInteractor = factory.get(),
                dispatcher = factory.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
                viewModelDependencies = factory.get(),
            )
        }
    }

    /**
     * The declared return type is DeeplinkHandler, so this single is bound separately from the
     * LoyaltyDeeplinkHandler registered above.
     */
    class RecommendationsSingleRegistration(
        private val qualifier: Qualifier,
    ) : Function2<Scope, ParametersHolder, DeeplinkHandler> {
        override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DeeplinkHandler {
            emptyParametersHolder()
            // The lambda defers resolving its dependency until the handler calls it. The requested
            // type is inferred from what DeeplinkHandler expects.
            val handler = DeeplinkHandler { scope.get() }
            // The instance is also added to the qualified set before it is returned
            scope.getSet(qualifier).add(handler)
            return handler
        }
    }
}
