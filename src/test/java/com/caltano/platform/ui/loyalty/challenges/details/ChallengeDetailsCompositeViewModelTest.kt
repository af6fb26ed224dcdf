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
import app.nearbystores.NearbyStoresEvent
import app.nearbystores.NearbyStoresViewModelBase
import app.phone.PhoneNumberFormatter
import app.phonekey.PhoneKeyTileViewModel
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthState
import auth.AuthStateMachine
import auth.ShopperAccount
import auth.ZalteVoSource
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.swiftlyservice.PlatformTestClients.config
import com.caltano.platform.swiftlyservice.PlatformTestClients.days
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.ChallengesRoutesApi
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyChallengeCoreViewState
import com.caltano.platform.ui.loyalty.bralevo.BraleVoIntent
import com.caltano.platform.ui.loyalty.nearbystores.NearbyStoresArguments
import com.caltano.platform.ui.loyalty.nearbystores.NearbyStoresViewModel
import com.syvinor.shake.waitFor
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import loyalty.AnalyticsTracker
import loyalty.challenge.serializer.ChallengeDetailsCompositeViewStateSerializer
import nearbystores.DefaultNearbyStoresInteractor
import nearbystores.DefaultNearbyStoresRepository
import nearbystores.NearbyStoresInteractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import outcome.Outcome
import servers.LocalWebServices

/**
 * The challenge details screen the challenges router opens (`ChallengesScreen.Details`), built by its Koin definitions:
 * the challenge, the stores taking part near the shopper and the receipt-scan button; their presses reach the host.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengeDetailsCompositeViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    private val phone = object : phone.FeatureFlags {
        override suspend fun getPhoneNumber(): Outcome<String?, failure.Failure> = Outcome.Success("5551234567")
        override suspend fun updatePhoneNumber(phone: String): Outcome<String, failure.Failure> = Outcome.Success(phone)
    }

    private val koin by lazy {
        val requester = ShopperRequester("http://" + services.server.host(), "shopper-1")
        val routes = ChallengesRoutesApi(requester, httpClient, false, errorHandler)
        val challenges = DefaultChallengesRepository(DefaultChallengesRemoteDataSource(DefaultChallengesApi(routes), days, config), InMemoryChallengesLocalDataSource(Dispatchers.IO))
        val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthStateMachine::class.java)) { _, m, _ ->
            if (m.name != "getState") throw UnsupportedOperationException(m.name)
            AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData("shopper-1", "token", Long.MAX_VALUE))
        } as AuthStateMachine<*, *, *>
        koinApplication {
            modules(module {
                single<CoroutineDispatcher>(Qualifiers.viewModelDispatcherQualifier) { Dispatchers.Unconfined }
                single<ViewModelDependencies> { testViewModelDependencies(LoyaltyConfiguration(rebatesConfiguration = RebatesConfiguration(showBraleVo = true))) }
                single<ChallengeApi> { DefaultChallengesInteractor(Dispatchers.IO, challenges, session, ShopperAccount("shopper-1")) }
                single<NearbyStoresInteractor> {
                    DefaultNearbyStoresInteractor(Dispatchers.IO, DefaultNearbyStoresRepository(
                        DefaultNearbyStoresRemoteDataSource(NearbyStoresApiAdapter(routes), config), InMemoryNearbyStoresLocalDataSource(Dispatchers.IO)))
                }
                single<phone.FeatureFlags> { phone }
                single<AuthStateMachine<*, *, *>> { session }
                single<PhoneNumberFormatter> { object : PhoneNumberFormatter { override fun format(phoneNumber: String) = phoneNumber } }
                single<ZalteVoSource> { ShopperAccount("shopper-1") }
                // the loyalty graph's definitions of the screen and its children
                factory<NearbyStoresViewModelBase<NearbyStoresArguments.SpecificLocation>> {
                    NearbyStoresViewModel(get(Qualifiers.viewModelDispatcherQualifier), get(), get())
                }
                factory<ChallengeDetailsViewModel>(definition = ChallengeDetailsFactory)
                factory<PhoneKeyTileViewModel>(definition = RewardsFactory)
                factory<AnalyticsTracker>(definition = BraleVoDefinition.instance)
                factory<ChallengeDetailsCompositeContract>(definition = ChallengeDetailsScreenFactory)
            })
        }.koin
    }

    private fun screen(challenge: String) = koin.get<ChallengeDetailsCompositeContract>().apply {
        attach(ChallengeDetailsCompositeArguments(challenge, NearbyStoresArguments.SpecificLocation(challenge, 37.7235f, -122.4547f)))
        activate()
    }

    @Test
    fun theChallengeAndItsNearbyStoresShowAndTheirPressesReachTheHost() = runBlocking {
        val screen = screen("ch-1")
        waitFor { screen.viewState.commonViewState.dataLoadState == LoadState.Loaded }
        assertTrue(screen.viewState.showBraleVo)
        // as the React Native side gets it
        val json = Json.encodeToString(ChallengeDetailsCompositeViewStateSerializer, screen.viewState)
        assertTrue(json, json.contains("\"showBraleVo\":true"))
        val core = screen.challengeDetailsViewModel.viewState.challengeCardCore as SwiftlyChallengeCoreViewState.Content.NonActivated
        assertEquals("Buy 3 produce items", core.challengeTitle)
        val stores = screen.nearbyStoresViewModel.currentState.stores!!
        assertEquals(listOf("Ocean Avenue", "Market Street"), screen.nearbyStoresViewModel.viewState.nearbyStores!!.map { it.rowText })

        screen.nearbyStoresViewModel.sendIntent(NearbyStoresEvent.NearbyStorePressed(stores.first().storeId))
        assertEquals(ChallengeDetailsCompositeExternalEvent.DidSelectNearbyStore(stores.first().storeId), withTimeout(5000) { screen.externalEvents.first() })
        (screen.braleVoViewModel as com.caltano.platform.ui.loyalty.bralevo.DefaultBraleVoViewModel).sendIntent(BraleVoIntent.OnBraleVoClicked)
        assertEquals(ChallengeDetailsCompositeExternalEvent.DidPressScanReceipt, withTimeout(5000) { screen.externalEvents.first() })
    }

    @Test
    fun anUnknownChallengeFailsTheScreen() {
        val screen = screen("ch-9")
        waitFor { screen.viewState.commonViewState.dataLoadState == LoadState.Failed }
        assertTrue(screen.viewState.commonViewState.commonDisplayError != null)
    }
}
