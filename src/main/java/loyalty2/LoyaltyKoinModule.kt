/*
 * Declares the Koin bindings for the loyalty feature: remote sources for wallet, rewards, rebates,
 * challenges, coupons and nearby stores, in-memory local stores, and the route APIs they call.
 * Every binding is a singleton, so each consumer of a type shares one instance. Four bindings, all
 * local stores, are built when Koin starts; the rest are built on first injection. Arguments come
 * from get(), which looks a binding up by type, so declaration order inside the module does not
 * matter. Every API except FlyerRoutesApi takes the OperationWrapper under
 * zalteVoAuthorizedRequesterQualifier.
 */
package loyalty2

import app.challenges.ChallengeLookup
import app.challenges.ChallengeStore
import app.config.ConfigProvider
import app.coupons.CouponsLocalDataSource
import app.coupons.RemoteCouponDataSource
import app.di.getSet
import app.di9.Qualifiers.clearablesQualifier
import app.di9.Qualifiers.zalteVoAuthorizedRequesterQualifier
import app.di9.Qualifiers.userContextRequesterQualifier
import threading.defaultSingleThreadedContext
import app.http.HttpClient
import app.loyalty.challenges.ChallengesApi
import app.loyalty.challenges.DefaultChallengesRemoteDataSource
import app.loyalty.challenges.DefaultChallengesApi
import app.loyalty.challenges.InMemoryChallengesLocalDataSource
import app.loyalty.rebates.ActiveRebatesRemoteSource
import app.loyalty.wallet.LoyaltyWalletRemoteSource
import app.loyalty.wallet.SearchSource
import app.map.route.DefaultNearbyStoresRemoteDataSource
import app.map.route.InMemoryNearbyStoresLocalDataSource
import app.map.route.NearbyStoresApiAdapter
import app.map.route.RouteLoader
import app.naming.NameLookup
import app.rebates.InMemoryRebatesLocalDataSource
import app.rebates.RebatesApiDataSource
import app.rebates.RebatesDataSource
import com.caltano.platform.data.loyalty.rebates.DefaultRebatesRemoteDataSource
import com.caltano.platform.swiftlyservice.loyalty.api.ChallengesRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.FlyerRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.LoyaltyCouponRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.LoyaltyWalletRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RebatesActiveRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RebatesClippedRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RebatesWalletRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RewardsConsumedRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RewardsExpiredRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RewardsIssuedRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RewardsPointsRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RewardsRedeemRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RewardsRoutesApi
import com.caltano.platform.swiftlyservice.bralevo.api.ScanRoutesApi
import com.caltano.platform.swiftlyservice.taxonomy.api.TaxonomyApi
import domain.loyalty.wallet.CatalogQueryLoader
import flow.FlowCollector
import flow.OperationWrapper
import coupons2.CouponApi
import coupons2.CouponApiClient
import coupons2.CouponCache
import coupons2.CouponRepository
import loyalty.rebates.RebateQueries
import loyalty.rebates.RebateStore
import nearbystores.LocalNearbyStoresDataSource
import nearbystores.RemoteNearbyStoresDataSource
import org.koin.dsl.module
import partner.api.InMemoryRewardsLocalDataSource
import partner.api.RemoteService
import partner.api.RewardIdCache
import com.caltano.platform.data.loyalty.rewards.DefaultRewardsRemoteDataSource
import partner.api.RewardsRepository
import rewards.RewardIdsMapper
import rewards.RewardsDataSource
import rewards.RewardsLocalDataSource

/**
 * A getter, not a stored property: every read runs module { } again and returns a new Module with
 * fresh definitions, so two reads give two distinct objects.
 */
internal val loyaltyModule
    get() =
        module {
            // Bound only as CatalogQueryLoader, so consumers must ask Koin for that interface; its
            // search source is an inline object rather than the wallet API itself.
            single<CatalogQueryLoader> {
                LoyaltyWalletRemoteSource(
                    rewardsWalletRoutesApi =
                        object : SearchSource {
                            // get<LoyaltyWalletRoutesApi>() runs inside search, so the API is
                            // looked up on every search call rather than when this singleton is
                            // built; named arguments keep tenant and customer from being swapped
                            // whatever order the generated method declares them in.
                            override suspend fun search(tenant: String, customer: String) = get<LoyaltyWalletRoutesApi>().loyaltyWalletTenantCustomerCustomerGet(customer = customer, tenant = tenant)
                        },
                    multiplatformDateTimeFormatter = get(),
                    configurationProvider = get(),
                    rewardIdsMapper = get()
                )
            }
            // RewardIdCache is used without a constructor call, so this binding hands out that one
            // shared object; the wallet source above receives it through rewardIdsMapper = get().
            single<RewardIdsMapper> { RewardIdCache }
            // Built on first injection and, unlike the four stores below, not added to the
            // clearables set.
            single<RewardsLocalDataSource> { InMemoryRewardsLocalDataSource(defaultSingleThreadedContext()) }
            single<RemoteService> {
                // Each named get() is resolved from the parameter's declared type when this
                // singleton is first requested, so every API it needs must be registered by then
                // in this or another loaded module.
                RewardsRepository(
                    walletRewardsApi = get(),
                    issuedRewardsApi = get(),
                    consumedRewardsApi = get(),
                    expiredRewardsApi = get(),
                    redeemedRewardsApi = get(),
                    rewardsApi = get()
                )
            }
            // Positional get() calls take their type from the constructor parameter at that
            // position, so a change to the constructor signature changes these lookups with no
            // edit here.
            single<RewardsDataSource> { DefaultRewardsRemoteDataSource(get(), get(), get(), get()) }
            single<RebatesDataSource> { RebatesApiDataSource(get(), get()) }
            // Reachable only as RebateQueries; both arguments are read from Koin when the first
            // consumer injects it.
            single<RebateQueries> {
                DefaultRebatesRemoteDataSource(
                    configurationProvider = get(),
                    rebatesApi = get()
                )
            }
            // A lazy singleton whose three dependencies are resolved by type at first injection.
            single<ChallengeLookup> { DefaultChallengesRemoteDataSource(get(), get(), get()) }
            single<RemoteNearbyStoresDataSource> { DefaultNearbyStoresRemoteDataSource(get(), get()) }
            // Exposed under NameLookup only; single<T> registers just T, so asking Koin for
            // ActiveRebatesRemoteSource itself would find no binding.
            single<NameLookup> { ActiveRebatesRemoteSource(get(), get()) }
            // Local stores are created eagerly and added to the clearables set
            single<LocalNearbyStoresDataSource>(createdAtStart = true) {
                // The .also block runs once per Koin application, when the instance is built at
                // start, so each store enters the clearables set exactly once.
                InMemoryNearbyStoresLocalDataSource(defaultSingleThreadedContext()).also {
                    getSet<Any>(clearablesQualifier).add(it)
                }
            }
            single<ChallengeStore>(createdAtStart = true) {
                InMemoryChallengesLocalDataSource(defaultSingleThreadedContext()).also {
                    getSet<Any>(clearablesQualifier).add(it)
                }
            }
            // CouponCache takes no context argument, unlike the other in-memory stores here.
            single<CouponsLocalDataSource>(createdAtStart = true) {
                CouponCache().also {
                    getSet<Any>(clearablesQualifier).add(it)
                }
            }
            // This store is a separate binding from the RebateQueries remote source; nothing in
            // this module connects the two.
            single<RebateStore>(createdAtStart = true) {
                InMemoryRebatesLocalDataSource(defaultSingleThreadedContext()).also {
                    getSet<Any>(clearablesQualifier).add(it)
                }
            }
            // Exposed only as RouteLoader; its one dependency is resolved by type.
            single<RouteLoader> { NearbyStoresApiAdapter(get()) }
            single<ChallengesApi> { DefaultChallengesApi(get()) }
            // The config value is read once, when this singleton is first created, so later
            // changes to serviceEnvironmentConfig do not reach it.
            single<TaxonomyApi> {
                TaxonomyApi(
                    get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    get<HttpClient>(),
                    errorHandler = get<FlowCollector>(),
                    authName = get<ConfigProvider>().serviceEnvironmentConfig.baseUrl
                )
            }
            // Bound as RemoteCouponDataSource; its three arguments are looked up by type on first
            // use.
            single<RemoteCouponDataSource> { CouponRepository(get(), get(), get()) }
            single<CouponApi> { CouponApiClient(get(), get()) }
            // The only API here using the requester under userContextRequesterQualifier; single
            // without a type argument binds the concrete FlyerRoutesApi class, so consumers inject
            // it by that name.
            single {
                FlyerRoutesApi(
                    get<OperationWrapper>(
                        qualifier = userContextRequesterQualifier
                    ),
                    get<HttpClient>(),
                    errorHandler = get<FlowCollector>(),
                    baseUrl = get<ConfigProvider>().serviceEnvironmentConfig.baseUrl
                )
            }
            // Only the coupon, wallet, clipped rebates, active rebates and challenges APIs are sent with
            // credentials (their last argument). The others keep their constructor default.
            single {
                // Arguments are positional, so the false and null must stay in the slots the
                // constructor declares; the two plain get() calls are resolved by the types of
                // those slots.
                LoyaltyCouponRoutesApi(
                    get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    get(),
                    false,
                    get(),
                    null,
                    true, // with credentials: the authorized-only request, its token refreshed once when refused
                )
            }
            single {
                // This wallet API serves both the lazy search in LoyaltyWalletRemoteSource and the
                // walletRewardsApi argument of RewardsRepository, which share this single
                // instance.
                LoyaltyWalletRoutesApi(
                    get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    get(),
                    false,
                    get(),
                    null,
                    true, // with credentials: the authorized-only request, its token refreshed once when refused
                )
            }
            // errorHandler is passed by name, so every parameter between the second argument and
            // it keeps its default.
            single {
                // Not sent with credentials, unlike the clipped and active rebates APIs, so the
                // constructor default applies.
                RebatesWalletRoutesApi(
                    get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    get(),
                    errorHandler = get()
                )
            }
            // Same positional shape as the coupon and wallet APIs, sharing the authorized
            // requester.
            single {
                RebatesClippedRoutesApi(
                    get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    get(),
                    false,
                    get(),
                    null,
                    true, // with credentials: the authorized-only request, its token refreshed once when refused
                )
            }
            single {
                RebatesActiveRoutesApi(
                    get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    get(),
                    false,
                    get(),
                    null,
                    true, // with credentials: the authorized-only request, its token refreshed once when refused
                )
            }
            // The six rewards APIs below share one shape: authorized requester, second argument by
            // type, errorHandler by name, all other parameters at their defaults.
            single {
                RewardsRoutesApi(
                    get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    get(),
                    errorHandler = get()
                )
            }
            single {
                RewardsIssuedRoutesApi(
                    get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    get(),
                    errorHandler = get()
                )
            }
            single {
                RewardsPointsRoutesApi(
                    get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    get(),
                    errorHandler = get()
                )
            }
            single {
                RewardsRedeemRoutesApi(
                    get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    get(),
                    errorHandler = get()
                )
            }
            single {
                RewardsConsumedRoutesApi(
                    get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    get(),
                    errorHandler = get()
                )
            }
            single {
                RewardsExpiredRoutesApi(
                    get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    get(),
                    errorHandler = get()
                )
            }
            // Uses the credentialed positional form, like the coupon, wallet and rebate APIs
            // above.
            single {
                ChallengesRoutesApi(
                    get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    get(),
                    false,
                    get(),
                    null,
                    true, // with credentials: the authorized-only request, its token refreshed once when refused
                )
            }
            // Comes from a different service package but gets the same authorized requester and
            // named errorHandler as the rewards APIs.
            single {
                ScanRoutesApi(
                    get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    get(),
                    errorHandler = get()
                )
            }
        }
