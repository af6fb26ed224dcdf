/*
 * Checks the reward details screen against rewards served by the local platform server for
 * "shopper-1". details(index) loads the available rewards, takes the reward at that index of the
 * server's list, and builds, attaches and activates the view model for its internal id. Each test
 * then polls the view state until loading finishes. Index 0 is a reward the shopper can activate;
 * index 1 is one the points don't cover.
 */
package app.rewarddetails

import app.events.testViewModelDependencies
import com.caltano.platform.domain.loyalty.models.rewards.RewardState
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.ui.componentCore.ChallengeCardState
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.syvinor.shake.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rewards.localRewards
import rewards.neverAskToRate
import servers.LocalWebServices

/** A reward's details from the local platform server: the shopper activates it after confirming; one the points don't pay for is locked. */
@RunWith(RobolectricTestRunner::class)
class RewardDetailsViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Runs in runBlocking because the rewards call suspends. The list order from the server
     * decides which reward each index selects.
     */
    private fun details(index: Int): RewardDetailsViewModel = runBlocking {
        val rewards = localRewards(services, "shopper-1")
        val id = rewards.getAllAvailableRewards(false).data!!.rewards[index].internalId
        // Dispatchers.Unconfined runs the view model's coroutines at once in the calling thread
        // until they first suspend. neverAskToRate keeps the rating prompt out of these flows.
        RewardDetailsViewModel(rewards, neverAskToRate, Dispatchers.Unconfined, testViewModelDependencies()).apply {
            attach(RewardDetailsArguments(id))
            activate()
        }
    }

    @Test
    fun theShopperActivatesTheRewardAfterConfirming() = runBlocking {
        val coffee = details(0)
        waitFor { coffee.currentState.commonState.dataLoadState == LoadState.Loaded }
        assertEquals("Free coffee", (coffee.viewState.rewardCore as ChallengeCardState.Default).titleText)
        val button = coffee.viewState.ctaButtonViewState
        assertEquals(SwiftlyButtonState.Active, button.state)

        // Tapping the active button opens a confirmation dialog instead of activating at once.
        button.onClick!!()
        waitFor { coffee.viewState.dialogViewState != null }
        val dialog = coffee.viewState.dialogViewState as SwiftlyDialogViewState.ModalWithIconHorizontal
        // The dialog's last button is the one that confirms activation.
        dialog.buttons.list.last().onClick()
        waitFor { coffee.currentState.reward?.state == RewardState.ACTIVE }
        // Once the reward is active the dialog is gone and the button reads as added to the
        // wallet.
        assertNull(coffee.viewState.dialogViewState)
        assertEquals("Added to your wallet", (coffee.viewState.ctaButtonViewState.content as SwiftlyButtonContent.IconWithText).text)
    }

    @Test
    fun aRewardThePointsDontPayForIsLocked() = runBlocking {
        val groceries = details(1)
        waitFor { groceries.currentState.commonState.dataLoadState == LoadState.Loaded }
        val button = groceries.viewState.ctaButtonViewState
        assertEquals(SwiftlyButtonState.Inactive, button.state)
        // A locked reward's button is inactive and has no click handler at all.
        assertNull(button.onClick)
    }
}
