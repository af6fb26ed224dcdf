/*
 * Resolves the challenge details composite from its Koin module, wired to the local server, then
 * checks the challenge card, the nearby stores and the scan button. A press on a child model must
 * come out of the composite as its own external event. An unknown challenge must leave the screen
 * in a failed load with an error.
 */
package com.caltano.platform.ui.loyalty.challenges.details

import app.challenges.viewstate.ChallengeDetailsCompositeContract
import app.nearbystores.NearbyStoresEvent
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyChallengeCoreViewState
import com.caltano.platform.ui.loyalty.bralevo.BraleVoIntent
import com.caltano.platform.ui.loyalty.nearbystores.NearbyStoresArguments
import com.syvinor.shake.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import loyalty.challenge.serializer.ChallengeDetailsCompositeViewStateSerializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices

/**
 * The challenge details screen the challenges router opens (`ChallengesScreen.Details`), built by its Koin definitions:
 * the challenge, the stores taking part near the shopper and the receipt-scan button; their presses reach the host.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengeDetailsCompositeViewModelTest {
    /**
     * Each test method gets its own server rule.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * Lazy, so the module reads the server only inside the test, after the rule has run.
     */
    private val koin by lazy { koinApplication { modules(challengeDetailsModule(services)) }.koin }

    /**
     * Passes the challenge id both to the screen and to the nearby-stores search, which is centred
     * on a fixed location.
     */
    private fun screen(challenge: String) = koin.get<ChallengeDetailsCompositeContract>().apply {
        attach(ChallengeDetailsCompositeArguments(challenge, NearbyStoresArguments.SpecificLocation(challenge, 37.7235f, -122.4547f)))
        activate()
    }

    @Test
    fun theChallengeAndItsNearbyStoresShowAndTheirPressesReachTheHost() = runBlocking {
        val screen = screen("ch-1")
        // Child states are read only after the composite reports that it has loaded.
        waitFor { screen.viewState.commonViewState.dataLoadState == LoadState.Loaded }
        assertTrue(screen.viewState.showBraleVo)
        // as the React Native side gets it
        val json = Json.encodeToString(ChallengeDetailsCompositeViewStateSerializer, screen.viewState)
        assertTrue(json, json.contains("\"showBraleVo\":true"))
        // The cast fails the test unless ch-1 is shown as not yet activated.
        val core = screen.challengeDetailsViewModel.viewState.challengeCardCore as SwiftlyChallengeCoreViewState.Content.NonActivated
        assertEquals("Buy 3 produce items", core.challengeTitle)
        val stores = screen.nearbyStoresViewModel.currentState.stores!!
        // The rows must come in this order. Their store ids are taken from the model's state for
        // the press below.
        assertEquals(listOf("Ocean Avenue", "Market Street"), screen.nearbyStoresViewModel.viewState.nearbyStores!!.map { it.rowText })

        screen.nearbyStoresViewModel.sendIntent(NearbyStoresEvent.NearbyStorePressed(stores.first().storeId))
        // The timeout turns a missing event into a failure instead of a hang. The event carries
        // the id of the store that was pressed.
        assertEquals(ChallengeDetailsCompositeExternalEvent.DidSelectNearbyStore(stores.first().storeId), withTimeout(5000) { screen.externalEvents.first() })
        (screen.braleVoViewModel as com.caltano.platform.ui.loyalty.bralevo.DefaultBraleVoViewModel).sendIntent(BraleVoIntent.OnBraleVoClicked)
        // The scan button's press reaches the host as the composite's own scan event.
        assertEquals(ChallengeDetailsCompositeExternalEvent.DidPressScanReceipt, withTimeout(5000) { screen.externalEvents.first() })
    }

    @Test
    fun anUnknownChallengeFailsTheScreen() {
        // "ch-9" is not a known challenge, so loading must end as Failed.
        val screen = screen("ch-9")
        waitFor { screen.viewState.commonViewState.dataLoadState == LoadState.Failed }
        // A failed load must also expose an error to display.
        assertTrue(screen.viewState.commonViewState.commonDisplayError != null)
    }
}
