package loyalty2

import app.challenges.ChallengeLookup
import app.challenges.ChallengeStore
import app.config.ConfigProvider
import app.coupons.CouponsLocalDataSource
import app.coupons.RemoteCouponDataSource
import app.di.getSet
import app.di9.clearablesQualifier
import app.di9.zalteVoAuthorizedRequesterQualifier
import app.di9.userContextRequesterQualifier
import app.dispatch.DispatcherProvider
import app.http.HttpClient
import app.loyalty.challenges.ChallengesApi
import app.loyalty.challenges.DefaultChallengesRemoteDataSource
import app.loyalty.challenges.DefaultChallengesRepository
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
import app.rebates.RebatesRemoteDataSource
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
import partner.api.RewardsRemoteDataSource
import partner.api.RewardsRepository
import rewards.RewardIdsMapper
import rewards.RewardsDataSource
import rewards.RewardsLocalDataSource

/**
 * This is a getter, not a stored value, so every read builds a new Koin module with fresh
 * definitions. Read it once per Koin start.
 */
internal val loyaltyModule
    get() =
        module {
            single<CatalogQueryLoader> {
                LoyaltyWalletRemoteSource(
                    searchSource =
                        object : SearchSource {
                            // The wallet routes API is looked up on every search call, not when
                            // LoyaltyWalletRemoteSource is built, so this definition does not
                            // force that API to exist up front.
                            override suspend fun search(tenant: String, customer: String) = get<LoyaltyWalletRoutesApi>().loyaltyWalletTenantCustomerCustomerGet(tenant, customer)
                        },
                    dateTimeFormatter = get(),
                    configProvider = get(),
                    rewardIdsMapper = get()
                )
            }
            // This binds the existing RewardIdCache instance and constructs nothing, so its state
            // is shared with any code that references RewardIdCache directly.
            single<RewardIdsMapper> { RewardIdCache }
            // The dispatcher comes straight from DispatcherProvider, not from Koin, so changing
            // Koin bindings does not change it.
            single<RewardsLocalDataSource> { InMemoryRewardsLocalDataSource(DispatcherProvider.getInstance()) }
            single<RemoteService> {
                // Each named argument is filled by the unqualified route API singleton of the
                // matching type registered further down.
                RewardsRepository(
                    loyaltyWalletApi = get(),
                    rewardsIssuedApi = get(),
                    rewardsConsumedApi = get(),
                    rewardsExpiredApi = get(),
                    rewardsRedeemApi = get(),
                    rewardsRoutesApi = get()
                )
            }
            // Each positional get() resolves by the type of the matching constructor parameter, so
            // the arguments need no qualifiers.
            single<RewardsDataSource> { RewardsRemoteDataSource(get(), get(), get(), get()) }
            single<RebatesDataSource> { RebatesApiDataSource(get(), get()) }
            single<RebateQueries> {
                RebatesRemoteDataSource(
                    configProvider = get(),
                    dataSource = get()
                )
            }
            single<ChallengeLookup> { DefaultChallengesRemoteDataSource(get(), get(), get()) }
            single<RemoteNearbyStoresDataSource> { DefaultNearbyStoresRemoteDataSource(get(), get()) }
            single<NameLookup> { ActiveRebatesRemoteSource(get(), get()) }
            // Local stores are created eagerly and added to the clearables set
            single<LocalNearbyStoresDataSource>(createdAtStart = true) {
                // The add runs once, when Koin builds the single at start. A store created lazily
                // would join the clearables set only after its first use, and clearing before that
                // would miss it.
                InMemoryNearbyStoresLocalDataSource(DispatcherProvider.getInstance()).also {
                    getSet(clearablesQualifier).add(it)
                }
            }
            single<ChallengeStore>(createdAtStart = true) {
                // This follows the same eager pattern as the nearby stores cache, so challenges
                // state is in the clearables set from start.
                InMemoryChallengesLocalDataSource(DispatcherProvider.getInstance()).also {
                    getSet(clearablesQualifier).add(it)
                }
            }
            single<CouponsLocalDataSource>(createdAtStart = true) {
                // Unlike the other local stores, CouponCache takes no dispatcher argument.
                CouponCache().also {
                    getSet(clearablesQualifier).add(it)
                }
            }
            single<RebateStore>(createdAtStart = true) {
                InMemoryRebatesLocalDataSource(DispatcherProvider.getInstance()).also {
                    getSet(clearablesQualifier).add(it)
                }
            }
            single<RouteLoader> { NearbyStoresApiAdapter(get()) }
            single<ChallengesApi> { DefaultChallengesRepository(get()) }
            // Unlike the routes APIs below, TaxonomyApi gets its base URL explicitly from the text
            // config.
            single<TaxonomyApi> {
                TaxonomyApi(
                    operationWrapper = get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    httpClient = get<HttpClient>(),
                    flowCollector = get<FlowCollector>(),
                    baseUrl = get<ConfigProvider>().textConfig.baseUrl
                )
            }
            single<RemoteCouponDataSource> { CouponRepository(get(), get(), get()) }
            single<CouponApi> { CouponApiClient(get(), get()) }
            // Flyer requests go through the user context requester, not the shopper account
            // authorized requester used by every other API here. Like the routes APIs below, this
            // is bound only under its own class.
            single {
                FlyerRoutesApi(
                    operationWrapper = get<OperationWrapper>(
                        qualifier = userContextRequesterQualifier
                    ),
                    httpClient = get<HttpClient>(),
                    flowCollector = get<FlowCollector>(),
                    baseUrl = get<ConfigProvider>().textConfig.baseUrl
                )
            }
            // withCredentials = true is passed only to the coupon, wallet, clipped rebates, active
            // rebates and challenges APIs. The others keep their constructor default.
            single {
                LoyaltyCouponRoutesApi(
                    operationWrapper = get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    httpClient = get(),
                    flowCollector = get(),
                    withCredentials = true
                )
            }
            single {
                // This wallet API serves both the lazy search in LoyaltyWalletRemoteSource and the
                // loyaltyWalletApi argument of RewardsRepository, which share this single
                // instance.
                LoyaltyWalletRoutesApi(
                    operationWrapper = get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    httpClient = get(),
                    flowCollector = get(),
                    withCredentials = true
                )
            }
            single {
                // No withCredentials is passed here, unlike the clipped and active rebates APIs,
                // so the constructor default applies.
                RebatesWalletRoutesApi(
                    operationWrapper = get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    httpClient = get(),
                    flowCollector = get()
                )
            }
            single {
                RebatesClippedRoutesApi(
                    operationWrapper = get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    httpClient = get(),
                    flowCollector = get(),
                    withCredentials = true
                )
            }
            single {
                RebatesActiveRoutesApi(
                    operationWrapper = get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    httpClient = get(),
                    flowCollector = get(),
                    withCredentials = true
                )
            }
            single {
                // This and the issued, consumed, expired and redeem APIs below are injected into
                // RewardsRepository by type.
                RewardsRoutesApi(
                    operationWrapper = get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    httpClient = get(),
                    flowCollector = get()
                )
            }
            single {
                RewardsIssuedRoutesApi(
                    operationWrapper = get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    httpClient = get(),
                    flowCollector = get()
                )
            }
            single {
                RewardsPointsRoutesApi(
                    operationWrapper = get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    httpClient = get(),
                    flowCollector = get()
                )
            }
            single {
                RewardsRedeemRoutesApi(
                    operationWrapper = get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    httpClient = get(),
                    flowCollector = get()
                )
            }
            single {
                RewardsConsumedRoutesApi(
                    operationWrapper = get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    httpClient = get(),
                    flowCollector = get()
                )
            }
            single {
                RewardsExpiredRoutesApi(
                    operationWrapper = get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    httpClient = get(),
                    flowCollector = get()
                )
            }
            single {
                ChallengesRoutesApi(
                    operationWrapper = get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    httpClient = get(),
                    flowCollector = get(),
                    withCredentials = true
                )
            }
            single {
                // The receipt scan API uses the same shopper account authorized requester as the
                // loyalty APIs.
                ScanRoutesApi(
                    operationWrapper = get<OperationWrapper>(
                        qualifier = zalteVoAuthorizedRequesterQualifier
                    ),
                    httpClient = get(),
                    flowCollector = get()
                )
            }
        }
