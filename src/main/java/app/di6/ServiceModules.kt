/*
 * Registers service bindings with Koin, binding each interface type to a concrete class whose
 * constructor arguments are resolved from the container by get(). Interactors are declared as
 * factory, so every lookup builds a new instance. Repositories are declared as single, so one
 * instance is created on first lookup and shared by every interactor that asks for it. Dispatchers
 * are requested under Qualifiers.backgroundDispatcherQualifier. Resolution is lazy, so the order
 * of definitions inside the module does not matter, but every type asked of get() must be
 * registered in some loaded module or the lookup fails at runtime.
 */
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
import phone.FeatureFlags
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
import rewards.DefaultRewardsRepository
import domain.loyalty.wallet.CatalogIdLoader
import domain.loyalty.wallet.CatalogLoader
import domain.loyalty.wallet.DefaultWalletInteractor
import domain.loyalty.wallet.DefaultWalletRepository

open class ServiceModules {

    /**
     * Builds a new list holding one new module on each call; since the class and method are open,
     * a subclass can override this to replace or add definitions.
     */
    open fun modules(): List<Module> =
        listOf(
            module {

                factory<CatalogLoader> {
                    // Named arguments tie each get() to a constructor parameter, so Koin infers
                    // the requested type from that parameter's declared type.
                    DefaultWalletInteractor(walletRepository = get(), zalteVoInteractor = get())
                }
                single<CatalogIdLoader> {
                    // The four positional get() calls resolve by the constructor's parameter types
                    // in order, so changing that constructor's signature changes which bindings
                    // must exist.
                    DefaultWalletRepository(get(), get(), get(), get())
                }

                factory<CouponApi> {
                    DefaultCouponsInteractor(
                        dispatcher = get(Qualifiers.backgroundDispatcherQualifier),
                        couponsRepository = get(),
                        zalteVoInteractor = get()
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
                        dispatcher = get(Qualifiers.backgroundDispatcherQualifier),
                        zalteVoInteractor = get(),
                        challengesRepository = get(),
                        sessionInteractor = get(),
                    )
                }

                // As a single, one repository instance is handed to every ChallengeApi built by
                // the factory above, so any state it holds is shared across them.
                single<ChallengeSyncApi> { DefaultChallengesRepository(get(), get()) }

                factory<RebateClient> {
                    DefaultRebatesInteractor(
                        dispatcher = get(Qualifiers.backgroundDispatcherQualifier),
                        rebatesRepository = get(),
                        zalteVoInteractor = get(),
                        storeStateNameInteractor = get(),
                    )
                }
                single<RebateService> {
                    DefaultRebatesRepository(
                        remoteDataSource = get(),
                        localDataSource = get(),
                    )
                }

                factory<AccountRepository> {
                    DefaultRewardsInteractor(
                        rewardsRepository = get(),
                        zalteVoInteractor = get(),
                    )
                }

                factory<FeatureFlags> {
                    PhoneInteractor(
                        dispatcher = get(Qualifiers.backgroundDispatcherQualifier),
                        zalteVoInteractor = get(),
                        sessionInteractor = get(),
                        phoneValidator = get(),
                    )
                }

                // The rewards' repository over their local and remote sources.
                single<RewardsRepository> { DefaultRewardsRepository(get(), get()) }

                factory<NearbyStoresInteractor> {
                    DefaultNearbyStoresInteractor(
                        dispatcher = get(Qualifiers.backgroundDispatcherQualifier),
                        nearbyStoresRepository = get(),
                    )
                }

                single<NearbyStoresRepository> {
                    DefaultNearbyStoresRepository(get(), get())
                }

            }
        )

}
