/*
 * Opens the how-it-works activity for a type after putting a wallet status into the app
 * component's wallet holder, then collects the step views added to the steps container. The tests
 * check which steps appear, their titles, descriptions and icons, and which are marked done from
 * the status. They also check which bodies start expanded and what the toggle, call-to-action,
 * primary and home buttons do. The local web services rule, the served features and the
 * experiments reset after each test keep feature values from leaking between tests.
 */
package com.solbetor.ui.howitworks

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.feature.Experiments
import com.solbetor.mobile.wallet.clo.offers.list.OffersListActivity
import com.solbetor.ui.howitworks.stepview.HowItWorksStepView
import gbis.gbandroid.R
import io.solbetor.webservices.model.WalletStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import servers.loadServedFeatures

/** How it works, opened as its createIntent names it, on the member's last wallet status. */
@RunWith(RobolectricTestRunner::class)
class DynamicHowItWorksActivityTest {
    @get:org.junit.Rule
    val services = servers.LocalWebServices()

    /**
     * Clears experiment variants after every test so a variant picked in one test does not shape
     * the next.
     */
    @After
    fun clearVariants() = Experiments.instance.clear()

    /**
     * The status is stored in the shared holder before the activity is built and set up, so the
     * screen renders from it.
     */
    private fun open(type: String, status: WalletStatus): DynamicHowItWorksActivity {
        AppComponent.getInstance().walletDataHolder.setWalletStatus(status)
        return Robolectric.buildActivity(DynamicHowItWorksActivity::class.java,
            DynamicHowItWorksActivity.createIntent(RuntimeEnvironment.getApplication(), type)).setup().get()
    }

    /**
     * Casts every child of the steps container, in display order, to a step view. Any other kind
     * of child would fail the cast.
     */
    private fun DynamicHowItWorksActivity.steps() =
        (0 until findViewById<LinearLayout>(R.id.stepsContainer).childCount).map { findViewById<LinearLayout>(R.id.stepsContainer).getChildAt(it) as HowItWorksStepView }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Gives the resource id the icon's drawable was created from, so icons compare as drawable
     * ids.
     */
    private fun View.icon() = shadowOf(findViewById<android.widget.ImageView>(R.id.iconPlaceholder).drawable).createdFromResId

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun gasBackShowsItsStepsTheDoneOnesFirstAndTheFirstNotDoneOpensNothing() {
        // A linked card and two transactions make the first two steps count as done.
        val screen = open("GASBACK", WalletStatus(hasLinkedCard = true, transactionCount = 2))
        assertEquals("How it works", screen.findViewById<TextView>(R.id.mainTitle).text.toString())
        val steps = screen.steps()
        assertEquals(listOf("Link a card", "Pay for gas in the app", "Earn free gas", "Redeem GasBack"), steps.map { it.text(R.id.titleView) })
        // the card linked and a payment made: done, their calls to action hidden; the rest not
        assertEquals(listOf(R.drawable.ic_success, R.drawable.ic_success, R.drawable.how_it_works_step_active, R.drawable.how_it_works_step_idle),
            steps.map { it.icon() })
        assertEquals(listOf(false, false, true, true), steps.map { it.shown(R.id.callToActionButton) })
        assertEquals("Pay at the pump with SolbeTor.", steps[1].text(R.id.descriptionView))
        // the first step not done is expanded: its description shows
        assertEquals(listOf(false, false, true, false), steps.map { it.shown(R.id.stepBodyWrapper) })

        // Tapping the call to action of the first step not done starts no activity.
        steps[2].findViewById<View>(R.id.callToActionButton).performClick()
        assertNull(shadowOf(screen).nextStartedActivity)
        // A done step starts collapsed, but its toggle still expands it and changes its label.
        steps[0].findViewById<View>(R.id.toggleButton).performClick()
        assertEquals("Hide info", steps[0].text(R.id.toggleButton))
        assertTrue(steps[0].shown(R.id.stepBodyWrapper))

        // The primary action opens the offers list, and the home menu item finishes the screen.
        screen.findViewById<View>(R.id.howItWorksPrimaryAction).performClick()
        assertEquals(OffersListActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        shadowOf(screen).clickMenuItem(android.R.id.home)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun parkingEarnsTheParkingFeaturesPercentageAndItsFirstStepIsExpandedEvenWhenDone() {
        // Loads the served feature values so the parking description is built with the feature's
        // percentage.
        loadServedFeatures()
        // With only a linked card, parking shows three steps. Its first step is marked done but
        // still expanded, along with the second.
        val steps = open("PARKING", WalletStatus(hasLinkedCard = true)).steps()
        assertEquals(listOf("Earn free gas", "Pay for gas in the app", "Redeem GasBack"), steps.map { it.text(R.id.titleView) })
        assertEquals("Earn 7% GasBack on parking you book in the app.", steps[0].text(R.id.descriptionView))
        assertEquals(R.drawable.ic_success, steps[0].icon())
        assertEquals(listOf(true, true, false), steps.map { it.shown(R.id.stepBodyWrapper) })
        // its toggle collapses it
        steps[0].findViewById<View>(R.id.toggleButton).performClick()
        // Runs the main looper one second ahead so the collapse completes before visibility is
        // read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(View.GONE, steps[0].findViewById<View>(R.id.stepBodyWrapper).visibility)
    }
}
