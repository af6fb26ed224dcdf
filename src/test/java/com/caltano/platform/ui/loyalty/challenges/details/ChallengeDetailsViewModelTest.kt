/*
 * Runs DefaultChallengeDetailsViewModel against the local platform server and checks what the
 * shopper sees and what happens on activation. model builds the real chain for a given shopper and
 * challenge id: routes API, default API, remote and in-memory sources, repository and
 * DefaultChallengesInteractor. It then attaches the challenge arguments and activates the view
 * model. The session proxy throws on any call, so the account source and phone flags passed to
 * model are the auth inputs the tests shape. Each test waits on view state with waitFor, then
 * sends intents and waits for the card to change.
 */
package com.caltano.platform.ui.loyalty.challenges.details

import app.challenges.DefaultChallengesInteractor
import app.challenges.DefaultChallengesRepository
import app.config.Deeplink
import app.config.DeeplinkConfiguration
import app.events.testViewModelDependencies
import com.caltano.platform.framework.config.DeeplinkScreen
import com.caltano.platform.ui.componentCore.SwiftlyShareSheetViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.TopBarTrailingContent
import kmp.kmpListOf
import app.loyalty.challenges.DefaultChallengesApi
import app.loyalty.challenges.DefaultChallengesRemoteDataSource
import app.loyalty.challenges.InMemoryChallengesLocalDataSource
import auth.ShopperAccount
import auth.ZalteVoSource
import com.caltano.platform.ui.loyalty.common.ShownDialog
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.swiftlyservice.PlatformTestClients.config
import com.caltano.platform.swiftlyservice.PlatformTestClients.days
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.ChallengesRoutesApi
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyChallengeCoreViewState
import com.syvinor.shake.waitFor
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import outcome.Outcome
import servers.LocalWebServices

/** A challenge's details from the local platform server; activating it turns the card active; an unknown one fails with an error. */
@RunWith(RobolectricTestRunner::class)
class ChallengeDetailsViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Default phone flags: no number on file (Success with null), and any update succeeds by
     * echoing the number.
     */
    private val phone = object : phone.FeatureFlags {
        override suspend fun getPhoneNumber(): Outcome<String?, failure.Failure> = Outcome.Success(null)
        override suspend fun updatePhoneNumber(phone: String): Outcome<String, failure.Failure> = Outcome.Success(phone)
    }

    private val links = DeeplinkConfiguration(kmpListOf(
        Deeplink("app://challenge/{challengeId}", kmpListOf(), DeeplinkScreen.CHALLENGE_DETAIL_PAGE),
        Deeplink("https://shop.example/challenges/{challengeId}", kmpListOf(), DeeplinkScreen.CHALLENGE_DETAIL_PAGE),
    ))

    /**
     * shopper may be null. account defaults to a ShopperAccount for the same shopper and phone to
     * the default flags, and a test can replace either to shape the account or phone flow.
     */
    private fun model(
        shopper: String?,
        challenge: String = "ch-1",
        account: ZalteVoSource = ShopperAccount(shopper),
        phone: phone.FeatureFlags = this.phone,
    ): DefaultChallengeDetailsViewModel {
        val api = DefaultChallengesApi(ChallengesRoutesApi(ShopperRequester("http://" + services.server.host(), shopper), httpClient, false, errorHandler))
        val repository = DefaultChallengesRepository(DefaultChallengesRemoteDataSource(api, days, config), InMemoryChallengesLocalDataSource(Dispatchers.IO))
        // Every call on this proxy, Object methods included, throws UnsupportedOperationException
        // naming the method.
        val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(auth.AuthStateMachine::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as auth.AuthStateMachine<*, *, *>
        val interactor = DefaultChallengesInteractor(Dispatchers.IO, repository, session, account)
        // attach hands in the challenge id before activate starts the view model. Unconfined lets
        // its coroutines begin on the caller's thread.
        return DefaultChallengeDetailsViewModel(interactor, Dispatchers.Unconfined, testViewModelDependencies(deeplinks = links), phone).apply {
            attach(ChallengeDetailsArguments(challenge))
            activate()
        }
    }

    /**
     * Gives the CTA's text only when its content is SwiftlyButtonContent.Text. A missing CTA or
     * another content kind gives null.
     */
    private fun DefaultChallengeDetailsViewModel.cta() = (viewState.ctaViewState?.content as? SwiftlyButtonContent.Text)?.text

    @Test
    fun theShopperSeesTheChallengeAndActivatesIt() {
        val details = model("shopper-1")
        waitFor { viewStateLoaded(details) }
        // The cast throws ClassCastException unless the loaded card is NonActivated, the state the
        // activation below starts from.
        val core = details.viewState.challengeCardCore as SwiftlyChallengeCoreViewState.Content.NonActivated
        assertEquals("Buy 3 produce items", core.challengeTitle)
        assertEquals("Fresh Market", core.brandName)
        assertEquals("One per shopper.", details.viewState.termsAndConditions)
        assertEquals("Activate", details.cta())
        // the share sheet's text ends with the challenge's https link
        val share = ((details.viewState.topBarViewState as SwiftlyTopBarViewState.Simple).trailingContent!!.list.single() as TopBarTrailingContent.ShareSheetContent)
        assertEquals("Join the Fresh Market challenge https://shop.example/challenges/ch-1", (share.swiftlyShareSheetViewState as SwiftlyShareSheetViewState.SharedText).text)

        // After activation the card must turn Active, the success alert must show and the CTA must
        // be gone (null).
        details.sendIntent(ChallengeDetailsViewEvent.OnChallengeActivateSelected)
        waitFor { details.viewState.challengeCardCore is SwiftlyChallengeCoreViewState.Content.Active }
        assertTrue(details.viewState.showSuccessAlert)
        assertEquals(null, details.viewState.ctaViewState)
    }

    @Test
    fun anUnknownChallengeFailsWithAnError() {
        // ch-9 is an id the test expects the server not to know. The load must end Failed, with an
        // error set and neither card nor terms.
        val details = model("shopper-1", "ch-9")
        waitFor { details.viewState.commonViewState.dataLoadState == LoadState.Failed }
        assertNotNull(details.viewState.commonViewState.commonDisplayError)
        assertNull(details.viewState.challengeCardCore)
        assertNull(details.viewState.termsAndConditions)
    }

    @Test
    fun aShopperWithoutALoyaltyIdGivesTheirPhoneNumberAndTheChallengeIsActivated() {
        // signed in, but the profile lacks the loyalty id until a phone number is given
        var phoneGiven = false
        // Every member except getZalteVoWithAuth goes to ShopperAccount("shopper-1"). That one
        // returns account unchanged once phoneGiven is set; before that it returns a copy whose
        // zalteVo attributes have loyaltyId null. The !! throws if zalteVo is null.
        val account = object : ZalteVoSource by ShopperAccount("shopper-1") {
            override suspend fun getZalteVoWithAuth(forceRefresh: Boolean) =
                Outcome.Success(if (phoneGiven) account else account.copy(zalteVo = account.zalteVo!!.let { it.copy(attributes = it.attributes.copy(loyaltyId = null)) }))
        }
        val phone = object : phone.FeatureFlags {
            override suspend fun getPhoneNumber(): Outcome<String?, failure.Failure> = Outcome.Success(null)
            // Setting phoneGiven here is what makes later account fetches carry the loyalty id
            // again.
            override suspend fun updatePhoneNumber(phone: String): Outcome<String, failure.Failure> = Outcome.Success(phone).also { phoneGiven = true }
        }
        val details = model("shopper-1", account = account, phone = phone)
        waitFor { viewStateLoaded(details) }

        details.sendIntent(ChallengeDetailsViewEvent.OnChallengeActivateSelected)
        // Activating without a loyalty id opens the phone dialog rather than activating straight
        // away.
        waitFor { details.currentState.showDialog == ShownDialog.Phone }
        // Submitting a number calls updatePhoneNumber, which sets phoneGiven; the flow must then
        // end with the card Active.
        details.sendIntent(ChallengeDetailsViewEvent.OnPhoneNumberDialogCtaPressed("5551234567"))
        waitFor { details.viewState.challengeCardCore is SwiftlyChallengeCoreViewState.Content.Active }
    }

    /**
     * Both conditions must hold, since the casts that follow a load read the card and would fail
     * on a null one.
     */
    private fun viewStateLoaded(details: DefaultChallengeDetailsViewModel) =
        details.viewState.commonViewState.dataLoadState == LoadState.Loaded && details.viewState.challengeCardCore != null
}
