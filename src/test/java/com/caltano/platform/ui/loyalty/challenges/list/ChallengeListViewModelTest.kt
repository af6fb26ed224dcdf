/*
 * Runs DefaultChallengeListViewModel for store "s-1" against the local platform server. It uses
 * the real challenges chain, with one ShopperAccount given to both the interactor and the view
 * model. The first test reads the available and activated lists, activates a card from its CTA,
 * then sends OnStoreIdChanged and expects the all-challenges list to reload for s-3. The second
 * builds everything with no shopper. It checks that activation raises ListAuthorizationRequired
 * and marks the challenge's progress as an auth error, while the card stays NonActivated.
 */
package com.caltano.platform.ui.loyalty.challenges.list

import app.challenges.DefaultChallengesInteractor
import app.challenges.DefaultChallengesRepository
import app.events.testViewModelDependencies
import app.loyalty.challenges.DefaultChallengesApi
import app.loyalty.challenges.DefaultChallengesRemoteDataSource
import app.loyalty.challenges.InMemoryChallengesLocalDataSource
import auth.ShopperAccount
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.swiftlyservice.PlatformTestClients.config
import com.caltano.platform.swiftlyservice.PlatformTestClients.days
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.ChallengesRoutesApi
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyChallengeCardViewState
import com.syvinor.shake.waitFor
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
import servers.LocalWebServices

/** A store's challenges as cards from the local platform server; a card's button activates it; signed out the host is asked to sign in. */
@RunWith(RobolectricTestRunner::class)
class ChallengeListViewModelTest {
    /**
     * The rule's server is what each model's requester points at.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * No number on file; an update echoes the number back.
     */
    private val phone = object : phone.FeatureFlags {
        override suspend fun getPhoneNumber(): Outcome<String?, failure.Failure> = Outcome.Success(null)
        override suspend fun updatePhoneNumber(phone: String): Outcome<String, failure.Failure> = Outcome.Success(phone)
    }

    /**
     * A null shopper builds a signed-out requester and account, as the second test does.
     */
    private fun model(shopper: String?): DefaultChallengeListViewModel {
        val api = DefaultChallengesApi(ChallengesRoutesApi(ShopperRequester("http://" + services.server.host(), shopper), httpClient, false, errorHandler))
        val repository = DefaultChallengesRepository(DefaultChallengesRemoteDataSource(api, days, config), InMemoryChallengesLocalDataSource(Dispatchers.IO))
        // Every call on this proxy throws UnsupportedOperationException naming the method.
        val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(auth.AuthStateMachine::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as auth.AuthStateMachine<*, *, *>
        // One account object, passed to both the interactor and the view model, so both see the
        // same shopper.
        val account = ShopperAccount(shopper)
        return DefaultChallengeListViewModel(DefaultChallengesInteractor(Dispatchers.IO, repository, session, account), account, Dispatchers.Unconfined, testViewModelDependencies(), phone).apply {
            // attach gives the store id s-1 before activate starts the load.
            attach(ChallengeListArguments.StoreID("s-1"))
            activate()
        }
    }

    /**
     * Any list state other than Challenges gives an empty list, and only Content cards are kept.
     */
    private fun cards(list: SwiftlyVerticalListViewState) =
        (list as? SwiftlyVerticalListViewState.Challenges)?.challengeCardViewStates?.list.orEmpty().filterIsInstance<SwiftlyChallengeCardViewState.Content>()

    /**
     * Both checks are needed: the load state must be Loaded and the internal challenge list must
     * be non-null.
     */
    private fun DefaultChallengeListViewModel.loaded() = viewState.commonViewState.dataLoadState == LoadState.Loaded && currentState.challengeList != null

    @Test
    fun theShopperActivatesAStoresChallengeFromItsCard() {
        val challenges = model("shopper-1")
        waitFor { challenges.loaded() }
        val available = cards(challenges.viewState.availableChallengesVerticalListViewState)
        // Store s-1 must offer only ch-1 as an available challenge.
        assertEquals(listOf("ch-1"), available.map { it.id })
        val card = available.single() as SwiftlyChallengeCardViewState.Content.NonActivated
        assertEquals("Buy 3 produce items", card.challengeTitle)
        // Compares classes, since only the Empty kind matters here.
        assertEquals(SwiftlyVerticalListViewState.Empty::class, challenges.viewState.activatedChallengesVerticalListViewState::class)

        // The CTA takes the card id. Activation must move the card from the available list to the
        // activated one.
        card.onCtaClick("ch-1")
        waitFor { cards(challenges.viewState.activatedChallengesVerticalListViewState).isNotEmpty() }
        assertEquals(SwiftlyChallengeCardViewState.Content.Active::class, cards(challenges.viewState.activatedChallengesVerticalListViewState).single()::class)

        // the current store changed: the list is fetched for the new store
        challenges.sendIntent(ChallengeListEvent.OnStoreIdChanged("s-3"))
        // The wait holds only once loading is done and the all-challenges list is exactly ch-2.
        waitFor { challenges.loaded() && cards(challenges.viewState.allChallengesVerticalListViewState).map { it.id } == listOf("ch-2") }
    }

    @Test
    fun signedOutActivationAsksTheHostToSignIn() = runBlocking {
        val challenges = model(null)
        waitFor { challenges.loaded() }
        val card = cards(challenges.viewState.availableChallengesVerticalListViewState).single() as SwiftlyChallengeCardViewState.Content.NonActivated
        // Clicking while signed out must not activate the challenge.
        card.onCtaClick(card.id)
        // first() suspends until the view model emits, and that first event must be the sign-in
        // request.
        assertEquals(ChallengeListExternalEvent.ListAuthorizationRequired, challenges.externalEvents.first())
        // The challenge's progress must become ActivateAuthError. The !! and single() require a
        // loaded list holding one challenge.
        waitFor { challenges.currentState.challengeList!!.single().uiProgressState == com.caltano.platform.ui.loyalty.challenges.model.ChallengeProgressStatus.ActivateAuthError }
        // The card keeps its NonActivated kind.
        assertEquals(SwiftlyChallengeCardViewState.Content.NonActivated::class, cards(challenges.viewState.availableChallengesVerticalListViewState).single()::class)
    }
}
