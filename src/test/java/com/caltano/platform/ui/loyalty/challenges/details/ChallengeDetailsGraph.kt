/*
 * Builds a Koin module that wires the challenge details screen and its children for "shopper-1"
 * against the local platform server. One ShopperRequester and one ChallengesRoutesApi feed both
 * the challenges repository and the nearby stores data source, so both send their requests to the
 * given server as that shopper. The auth session is a reflective proxy that answers only getState,
 * always with an authenticated state for "shopper-1". Singles supply the shared services and an
 * Unconfined view-model dispatcher. Factories take the screen and child view models from the
 * definitions imported from app.di3, so resolving ChallengeDetailsCompositeContract builds the
 * whole tree over these singles.
 */
package com.caltano.platform.ui.loyalty.challenges.details

import app.challenges.ChallengeApi
import app.challenges.DefaultChallengesInteractor
import app.challenges.DefaultChallengesRepository
import app.challenges.viewstate.ChallengeDetailsCompositeContract
import app.challenges.viewstate.ChallengeDetailsViewModel
import app.config.LoyaltyConfiguration
import app.config.RebatesConfiguration
import app.di3.BraleVoDefinition
import app.di3.ChallengeDetailsFactory
import app.di3.ChallengeDetailsScreenFactory
import app.di3.RewardsFactory
import app.di9.Qualifiers
import app.events.ViewModelDependencies
import app.events.testViewModelDependencies
import app.loyalty.challenges.DefaultChallengesApi
import app.loyalty.challenges.DefaultChallengesRemoteDataSource
import app.loyalty.challenges.InMemoryChallengesLocalDataSource
import app.map.route.DefaultNearbyStoresRemoteDataSource
import app.map.route.InMemoryNearbyStoresLocalDataSource
import app.map.route.NearbyStoresApiAdapter
import app.nearbystores.NearbyStoresViewModelBase
import app.phone.PhoneNumberFormatter
import app.phonekey.PhoneKeyTileViewModel
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthState
import auth.AuthStateMachine
import auth.ShopperAccount
import auth.ZalteVoSource
import com.caltano.platform.swiftlyservice.PlatformTestClients.config
import com.caltano.platform.swiftlyservice.PlatformTestClients.days
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.ChallengesRoutesApi
import com.caltano.platform.ui.loyalty.nearbystores.NearbyStoresArguments
import com.caltano.platform.ui.loyalty.nearbystores.NearbyStoresViewModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import loyalty.AnalyticsTracker
import nearbystores.DefaultNearbyStoresInteractor
import nearbystores.DefaultNearbyStoresRepository
import nearbystores.NearbyStoresInteractor
import org.koin.core.module.Module
import org.koin.dsl.module
import outcome.Outcome
import servers.LocalWebServices

/**
 * The challenge details screen (`ChallengesScreen.Details`) and its children as the loyalty graph defines them, for
 * shopper-1 on the local platform server (shared by the screen's test and the React Native handler's).
 */
internal fun challengeDetailsModule(services: LocalWebServices): Module {
    // The base URL comes from the server of the LocalWebServices passed in, so a module built with
    // one test's rule points only at that rule's server.
    val requester = ShopperRequester("http://" + services.server.host(), "shopper-1")
    val routes = ChallengesRoutesApi(requester, httpClient, false, errorHandler)
    // Built once per call, outside the module, so every ChallengeApi this module provides shares
    // one repository and one in-memory local source.
    val challenges = DefaultChallengesRepository(DefaultChallengesRemoteDataSource(DefaultChallengesApi(routes), days, config), InMemoryChallengesLocalDataSource(Dispatchers.IO))
    // java.lang.reflect.Proxy sends every interface call to this handler, including toString,
    // equals and hashCode. Any method other than getState throws UnsupportedOperationException
    // with its name, so a graph that calls more of AuthStateMachine fails at once.
    val session = Proxy.newProxyInstance(AuthStateMachine::class.java.classLoader, arrayOf(AuthStateMachine::class.java)) { _, m, _ ->
        if (m.name != "getState") throw UnsupportedOperationException(m.name)
        AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData("shopper-1", "token", Long.MAX_VALUE))
    } as AuthStateMachine<*, *, *>
    return module {
        // Unconfined runs view-model coroutines on the calling thread until their first
        // suspension. The NearbyStoresViewModel factory below looks it up by this qualifier.
        single<CoroutineDispatcher>(Qualifiers.viewModelDispatcherQualifier) { Dispatchers.Unconfined }
        // Every view model that asks for ViewModelDependencies gets this one instance, with
        // showBraleVo set to true in its rebates configuration.
        single<ViewModelDependencies> { testViewModelDependencies(LoyaltyConfiguration(rebatesConfiguration = RebatesConfiguration(showBraleVo = true))) }
        // A single, so the details view model and any child resolving ChallengeApi share the same
        // interactor, repository and session proxy.
        single<ChallengeApi> { DefaultChallengesInteractor(Dispatchers.IO, challenges, session, ShopperAccount("shopper-1")) }
        single<NearbyStoresInteractor> {
            // Built on first lookup. It reuses the challenges routes object as its API adapter's
            // source and keeps its own in-memory local store.
            DefaultNearbyStoresInteractor(Dispatchers.IO, DefaultNearbyStoresRepository(
                DefaultNearbyStoresRemoteDataSource(NearbyStoresApiAdapter(routes), config), InMemoryNearbyStoresLocalDataSource(Dispatchers.IO)))
        }
        single<phone.FeatureFlags> { phone }
        single<AuthStateMachine<*, *, *>> { session }
        // Returns the number unchanged, so a number shown in the graph is exactly the string the
        // phone flags return.
        single<PhoneNumberFormatter> { object : PhoneNumberFormatter { override fun format(phoneNumber: String) = phoneNumber } }
        // A separate ShopperAccount instance from the one given to the interactor in the
        // ChallengeApi single, with the same shopper id.
        single<ZalteVoSource> { ShopperAccount("shopper-1") }
        // the loyalty graph's definitions of the screen and its children
        factory<NearbyStoresViewModelBase<NearbyStoresArguments.SpecificLocation>> {
            // The first argument is the qualified Unconfined dispatcher; the other two are
            // resolved by type.
            NearbyStoresViewModel(get(Qualifiers.viewModelDispatcherQualifier), get(), get())
        }
        // Factories build a new instance on each lookup, so every screen gets fresh view models
        // while sharing the singles above.
        factory<ChallengeDetailsViewModel>(definition = ChallengeDetailsFactory)
        factory<PhoneKeyTileViewModel>(definition = RewardsFactory)
        factory<AnalyticsTracker>(definition = BraleVoDefinition.instance)
        factory<ChallengeDetailsCompositeContract>(definition = ChallengeDetailsScreenFactory)
    }
}

/**
 * Phone flags for the graph: a fixed number is always on file, and an update succeeds by echoing
 * the given number back.
 */
private val phone = object : phone.FeatureFlags {
    override suspend fun getPhoneNumber(): Outcome<String?, failure.Failure> = Outcome.Success("5551234567")
    override suspend fun updatePhoneNumber(phone: String): Outcome<String, failure.Failure> = Outcome.Success(phone)
}
