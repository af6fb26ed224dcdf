/*
 * Tests the nearby stores model with an in-memory interactor that records each call's arguments in
 * asked and returns the current answer. A test may set answer before calling model(). model()
 * attaches a specific location for challenge ch-7 and activates the model. The interactor returns
 * without suspending and the model runs on Dispatchers.Unconfined, so the view state is complete
 * as soon as model() returns, and none of these tests waits.
 */
package com.caltano.platform.ui.loyalty.nearbystores

import app.events.testViewModelDependencies
import app.nearbystores.NearbyStoresEvent
import app.nearbystores.NearbyStoresIntent
import com.caltano.platform.framework.mvi.CommonDisplayError
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.ui.componentCore.InContentAlertViewState
import failure.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nearbystores.NearbyStoresInteractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import outcome.Outcome
import store.nearby.NearbyStore

@RunWith(RobolectricTestRunner::class)
class NearbyStoresViewModelTest {
    /**
     * One entry per call, holding forceRefresh, challengeId, latitude and longitude in that order.
     */
    private val asked = mutableListOf<List<Any>>()
    private var answer: Outcome<List<NearbyStore>, Failure> =
        Outcome.Success(listOf(NearbyStore("s1", "12 Main St", "0.4 mi"), NearbyStore("s2", "3 Elm Rd", "1.2 mi")))

    private val interactor = object : NearbyStoresInteractor {
        // The arguments are recorded on every call, including calls whose answer is a failure.
        override suspend fun getNearbyStores(forceRefresh: Boolean, challengeId: String, latitude: Float, longitude: Float) =
            answer.also { asked += listOf(forceRefresh, challengeId, latitude, longitude) }
    }

    private fun model() = NearbyStoresViewModel(Dispatchers.Unconfined, testViewModelDependencies(), interactor).apply {
        attach(NearbyStoresArguments.SpecificLocation("ch-7", 40.5f, -74.25f))
        activate()
    }

    @Test
    fun showsTheChallengesStoresNearTheGivenPosition() {
        val state = model().viewState
        // The first load asks exactly once, without force, for the attached challenge and
        // position.
        assertEquals(listOf(listOf<Any>(false, "ch-7", 40.5f, -74.25f)), asked)
        assertEquals(LoadState.Loaded, state.commonViewState.dataLoadState)
        assertEquals("Participating stores near you", (state.headline as com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState.Simple).title)
        assertEquals(listOf("12 Main St" to "0.4 mi", "3 Elm Rd" to "1.2 mi"), state.nearbyStores!!.map { it.rowText to it.statusTagText })
    }

    @Test
    fun aFailedLoadShowsAnAlertAndNoStores() {
        // Set before model() so that the first load fails.
        answer = Outcome.Failure(Failure.NoInternet)
        val state = model().viewState
        assertEquals(LoadState.Failed, state.commonViewState.dataLoadState)
        assertNull(state.nearbyStores)
        // not a screen store and not a coded failure: an alert, not an empty state
        val error = state.commonViewState.commonDisplayError as CommonDisplayError.Alert
        // A NoInternet failure gives the generic alert title.
        assertEquals("Something went wrong", (error.alertViewState as InContentAlertViewState.ErrorState).title)
    }

    @Test
    fun refreshReloadsWithForceAndAPressGoesToTheHost() = runBlocking {
        val model = model()
        // OnRefresh loads again, and the last recorded call has forceRefresh true.
        model.sendViewIntent(app.events.ViewIntent.OnRefresh)
        assertEquals(true, asked.last()[0])
        model.sendIntent(NearbyStoresEvent.NearbyStorePressed("s2"))
        // A store press goes to the host as DidPressNearbyStore carrying the same id.
        assertEquals(NearbyStoresIntent.DidPressNearbyStore("s2"), model.externalEvents.first())
    }
}
