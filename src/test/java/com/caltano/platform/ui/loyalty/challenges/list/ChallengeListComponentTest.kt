/*
 * Builds the challenge list screen through a Koin application whose module uses
 * ChallengeListFactory and ChallengeListScreenFactory. These sit over a real challenges chain
 * pointed at the local platform server for "shopper-1" at store "s-1". Ads come from empty ad
 * slots, and the current store comes from DefaultUsersCurrentStoreViewModel over the same
 * ShopperAccount, so changing that account's accountFlow is how the test switches store. The test
 * reaches the list view model through the ChallengeListComponent cast, waits for cards, changes
 * the store, then reads the selection event from the screen's externalEvents.
 */
package com.caltano.platform.ui.loyalty.challenges.list

import ads3.AdsViewModel
import app.challenges.ChallengeApi
import app.challenges.ui.ChallengeListCompositeComponent
import app.challenges.ui.ChallengeListViewModel
import app.di3.ChallengeListFactory
import app.di3.ChallengeListScreenFactory
import app.di9.Qualifiers
import app.events.ViewModelDependencies
import auth.ZalteVoSource
import feature.currentstore.presentation.UsersCurrentStoreViewModel
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import app.challenges.DefaultChallengesInteractor
import app.challenges.DefaultChallengesRepository
import app.challenges.ui.ChallengeListCompositeArguments
import app.loyalty.challenges.DefaultChallengesApi
import app.loyalty.challenges.DefaultChallengesRemoteDataSource
import app.loyalty.challenges.InMemoryChallengesLocalDataSource
import auth.ShopperAccount
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.presentation.ads.compositeDependencies
import com.caltano.platform.presentation.ads.emptyAdSlot
import com.caltano.platform.presentation.ads.harborStores
import com.caltano.platform.swiftlyservice.PlatformTestClients.config
import com.caltano.platform.swiftlyservice.PlatformTestClients.days
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.ChallengesRoutesApi
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyChallengeCardViewState
import com.syvinor.shake.waitFor
import feature.currentstore.presentation.DefaultUsersCurrentStoreViewModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import outcome.Outcome
import platform.store.HomeUserStoreInteractor
import servers.LocalWebServices

/** The challenge list screen (composite, built by its Koin definitions): every challenge, then a changed current store's; the ad slots stay empty; a pressed card opens the challenge. */
@RunWith(RobolectricTestRunner::class)
class ChallengeListComponentTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * One dependencies object, shared by the ViewModelDependencies single and the current store
     * view model, so every consumer in the graph gets the same instance.
     */
    private val deps = compositeDependencies()
    private val stores = harborStores
    /**
     * Each call makes a new empty slot. The AdsViewModel factory calls it on every lookup, so no
     * two ad consumers share a slot.
     */
    private fun adSlot() = emptyAdSlot(deps)

    @Test
    fun theListFollowsTheCurrentStoreAndAPressedCardOpensTheChallenge() = runBlocking {
        // Starts at store s-1; the test later replaces that through accountFlow with s-3.
        val account = ShopperAccount("shopper-1", "s-1")
        val api = DefaultChallengesApi(ChallengesRoutesApi(ShopperRequester("http://" + services.server.host(), "shopper-1"), httpClient, false, errorHandler))
        val repository = DefaultChallengesRepository(DefaultChallengesRemoteDataSource(api, days, config), InMemoryChallengesLocalDataSource(Dispatchers.IO))
        // Any call on this session throws UnsupportedOperationException naming the method, Object
        // methods included.
        val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(auth.AuthStateMachine::class.java)) { _, m, _ -> throw UnsupportedOperationException(m.name) } as auth.AuthStateMachine<*, *, *>
        val phone = object : phone.FeatureFlags {
            override suspend fun getPhoneNumber(): Outcome<String?, failure.Failure> = Outcome.Success(null)
            override suspend fun updatePhoneNumber(phone: String): Outcome<String, failure.Failure> = Outcome.Success(phone)
        }
        // built by the loyalty graph's definitions of the screen and the list
        val koin = koinApplication {
            modules(module {
                single<CoroutineDispatcher>(Qualifiers.viewModelDispatcherQualifier) { Dispatchers.Unconfined }
                single<ViewModelDependencies> { deps }
                // A single interactor over the repository, session proxy and account built above.
                single<ChallengeApi> { DefaultChallengesInteractor(Dispatchers.IO, repository, session, account) }
                single<ZalteVoSource> { account }
                single<phone.FeatureFlags> { phone }
                factory<AdsViewModel> { adSlot() }
                factory<UsersCurrentStoreViewModel> {
                    // Built over the same account object the test later changes, so it observes
                    // that account's store.
                    DefaultUsersCurrentStoreViewModel(Dispatchers.Unconfined, deps, stores, HomeUserStoreInteractor(Dispatchers.Unconfined, account, deps.logger, stores))
                }
                // Factories: each get builds a new list view model and a new screen from the app's
                // definitions.
                factory<ChallengeListViewModel>(definition = ChallengeListFactory)
                factory<ChallengeListCompositeComponent>(definition = ChallengeListScreenFactory)
            })
        }.koin
        // attach with default arguments, then activate to start loading.
        val screen = koin.get<ChallengeListCompositeComponent>().apply {
            attach(ChallengeListCompositeArguments())
            activate()
        }
        // The cast requires the screen factory to return ChallengeListComponent, which exposes the
        // child list view model the cards are read from.
        val list = (screen as ChallengeListComponent).challengeListViewModel

        // Reads the all-challenges list. Any state other than Challenges gives an empty list, and
        // non-Content cards are dropped, so cards() stays empty until real cards arrive.
        fun cards() = (list.viewState.allChallengesVerticalListViewState as? SwiftlyVerticalListViewState.Challenges)
            ?.challengeCardViewStates?.list.orEmpty().filterIsInstance<SwiftlyChallengeCardViewState.Content>()
        // the screen opens on every challenge of the shopper; the ad slots stay empty
        waitFor { cards().map { it.id } == listOf("ch-1", "ch-2") }
        waitFor { screen.viewState.commonViewState.dataLoadState == LoadState.Loaded }

        // the shopper picks another store: the list is fetched for it
        account.accountFlow.value = ShopperAccount("shopper-1", "s-3").accountFlow.value
        // After the change only ch-2 may remain, which the single() below relies on.
        waitFor { cards().map { it.id } == listOf("ch-2") }
        // onClick takes the card id; pressing ch-2 must emit DidSelectChallenge for it.
        cards().single().onClick("ch-2")
        // first() suspends until the screen emits its next external event.
        assertEquals(ChallengeListAction.DidSelectChallenge("ch-2"), screen.externalEvents.first())
    }
}
