/*
 * Checks the wallet about screen's view model, built on an unconfined dispatcher from a loyalty
 * configuration whose wallet config sets the narrative count. One test reads the top bar and
 * narratives from viewState, clicks back and reads the next external event. The other expects a
 * count of 16 to throw.
 */
package app.wallet.about

import app.config.LoyaltyConfiguration
import app.config.WalletConfig
import app.events.testViewModelDependencies
import com.caltano.platform.framework.mvi.CommonExternalEvent
import com.caltano.platform.resources.images.SemanticImage
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The wallet's about screen: as many explainer narratives as the wallet configuration names, in order; back goes to the host. */
@RunWith(RobolectricTestRunner::class)
class WalletAboutViewModelTest {
    /**
     * Dispatchers.Unconfined runs the view model's coroutines in place, so state and events are
     * ready as soon as a call returns.
     */
    private fun screen(narratives: Int) = WalletAboutViewModel(
        Dispatchers.Unconfined,
        testViewModelDependencies(LoyaltyConfiguration(walletConfig = WalletConfig(explainerNarrativeCount = narratives))),
    )

    @Test
    fun theConfiguredNarrativesShowInOrderAndBackLeaves() = runBlocking {
        val about = screen(3)
        val view = about.viewState
        assertEquals("About your wallet", (view.topBarViewState as SwiftlyTopBarViewState.Simple).title)
        assertEquals(listOf("Wallet tip 1", "Wallet tip 2", "Wallet tip 3"), view.narrativeListViewState.narratives.map { it.titleText })
        // Index 2 is the third narrative and carries the third narrative image, so titles and
        // images follow the same one-based count.
        assertEquals(SwiftlyImageSource.Semantic(SemanticImage.WalletExplainerNarrative3), view.narrativeListViewState.narratives.list[2].image)

        (view.topBarViewState as SwiftlyTopBarViewState.Simple).onBackButtonClick()
        assertTrue(about.externalEvents.first() is CommonExternalEvent.DidPressBack)
    }

    @Test(expected = UnsupportedOperationException::class)
    fun moreNarrativesThanTheScreenHasAreRefused() {
        // The exception may come from building the view model or from reading its state; the test
        // passes either way.
        screen(16).viewState
    }
}
