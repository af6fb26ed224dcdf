package app.di6

import app.di9.Qualifiers
import app.challenges.ChallengeApi
import app.challenges.ChallengeSyncApi
import app.challenges.DefaultChallengesInteractor
import app.challenges.DefaultChallengesRepository
import app.coupons.CouponApi
import app.coupons.CouponsRepository
import app.coupons.CouponsRepositoryImpl
import app.coupons.DefaultCouponsInteractor
import loyalty.PhoneInteractor
import loyalty.FeatureFlags
import loyalty.rebates.DefaultRebatesInteractor
import loyalty.rebates.DefaultRebatesRepository
import loyalty.rebates.RebateClient
import loyalty.rebates.RebateService
import nearbystores.DefaultNearbyStoresInteractor
import nearbystores.DefaultNearbyStoresRepository
import nearbystores.NearbyStoresInteractor
import nearbystores.NearbyStoresRepository
import org.koin.core.module.Module
import org.koin.dsl.module
import rewards.AccountRepository
import rewards.DefaultRewardsInteractor
import rewards.RewardsRepository
import rewards.RewardsRepository2
import domain.loyalty.wallet.CatalogIdLoader
import domain.loyalty.wallet.CatalogLoader
import domain.loyalty.wallet.DefaultWalletInteractor
import domain.loyalty.wallet.DefaultWalletRepository

class ServiceModules {

    /**
     * Each call builds a new Module list. Koin resolves definitions lazily, so a missing
     * dependency surfaces only when that type is first requested, not when the modules are loaded.
     */
    fun modules(): List<Module> =
        listOf(
            module {

                // A new interactor is created on every injection, so interactors hold no shared
                // state; anything shared lives in the single repositories.
                factory<CatalogLoader> {
                    DefaultWalletInteractor(rewardsRepository = get(), accountSource = get())
                }
                // One instance per Koin container, shared by every CatalogLoader built below. The
                // four positional get() calls are each resolved by the type of the matching
                // constructor parameter.
                single<CatalogIdLoader> {
                    DefaultWalletRepository(get(), get(), get(), get())
                }

                // The dispatcher is requested by qualifier, so it resolves the named background
                // definition rather than an unqualified one of the same type.
                factory<CouponApi> {
                    DefaultCouponsInteractor(
                        backgroundDispatcher = get(Qualifiers.backgroundDispatcherQualifier),
                        couponsRepository = get(),
                        zalteVoSource = get()
                    )
                }
                single<CouponsRepository> {
                    CouponsRepositoryImpl(
                        get(),
                        get(),
                        get(),
                    )
                }

                factory<ChallengeApi> {
                    DefaultChallengesInteractor(
                        backgroundDispatcher = get(Qualifiers.backgroundDispatcherQualifier),
                        zalteVoSource = get(),
                        challengesRepository = get(),
                        authState = get(),
                    )
                }

                single<ChallengeSyncApi> { DefaultChallengesRepository(get(), get()) }

                factory<RebateClient> {
                    DefaultRebatesInteractor(
                        backgroundDispatcher = get(Qualifiers.backgroundDispatcherQualifier),
                        rebateService = get(),
                        zalteVoSource = get(),
                        nameSource = get(),
                    )
                }
                single<RebateService> {
                    DefaultRebatesRepository(
                        queries = get(),
                        rebateStore = get(),
                    )
                }

                factory<AccountRepository> {
                    DefaultRewardsInteractor(
                        repository = get(),
                        accountSource = get(),
                    )
                }

                factory<FeatureFlags> {
                    PhoneInteractor(
                        backgroundDispatcher = get(Qualifiers.backgroundDispatcherQualifier),
                        zalteVoSource = get(),
                        authState = get(),
                        phoneNumberStore = get(),
                    )
                }

                // Bound only under RewardsRepository2, so a request for RewardsRepository itself
                // does not resolve from this definition.
                single<RewardsRepository2> { RewardsRepository(get(), get()) }

                factory<NearbyStoresInteractor> {
                    DefaultNearbyStoresInteractor(
                        backgroundDispatcher = get(Qualifiers.backgroundDispatcherQualifier),
                        nearbyStoresRepository = get(),
                    )
                }

                single<NearbyStoresRepository> {
                    DefaultNearbyStoresRepository(get(), get())
                }

            }
        )

}
