/*
 * Builds several custom views directly from the application context and checks what they show.
 * StepProgressBar marks the steps before the current one as done by blanking their numbers, and
 * reopens a step when the bar goes back to it. PriceSpreadPriceContainerView, HomeBannerTextView,
 * ErrorContainerView and GasBackDiscoveryView each bind their inputs to their child views.
 * HomeBannerTextView falls back to a resource colour when its colour string can't be parsed.
 * GasBackDiscoveryView takes its title from an experiment payload when one is set.
 */
package com.solbetor.ui.components

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.feature.FeatureFlags
import com.solbetor.ui.HomeBannerTextView
import com.solbetor.ui.errorcontainer.ErrorContainerView
import com.solbetor.ui.list.pricespread.PriceSpreadPriceContainerView
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ComponentsStateTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun theStepBarMarksThePreviousStepDoneAndGoingBackReopensIt() {
        val bar = StepProgressBar(context)
        bar.numberOfSteps = 3
        // Runs the work posted after the step count changes, before any step is set.
        ShadowLooper.idleMainLooper()
        bar.setStepAndReset(2, false)
        bar.setStepAndReset(3, false)
        // The step text views are found by the ids 11 to 13. With step 3 current, steps 1 and 2
        // show no number because they are done.
        val texts = listOf(11, 12, 13).map { bar.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("", "", "3"), texts)

        // Going back to step 2 brings its number back, and the bar still has five children for its
        // three steps.
        bar.setStepAndReset(2, false)
        assertEquals("2", bar.findViewById<TextView>(12).text.toString())
        assertEquals(5, bar.childCount)

        // A single step leaves the bar with no children, and the bar hides itself.
        bar.numberOfSteps = 1
        assertEquals(listOf(0, View.GONE), listOf(bar.childCount, bar.visibility))
    }

    @Test
    fun thePriceSpreadShowsItsTypePriceAndDistance() {
        val spread = PriceSpreadPriceContainerView(context)
        // The LOWEST type is shown as its own name, next to the price and distance strings exactly
        // as passed.
        spread.bindSpread(PriceSpreadPriceContainerView.PriceSpreadTypes.LOWEST, "3.49", "2.1 km")
        assertEquals(listOf("LOWEST", "3.49", "2.1 km"), listOf(R.id.priceContainerLabel, R.id.priceLabelTextView, R.id.distanceLabelTextView)
            .map { spread.findViewById<TextView>(it).text.toString() })
        spread.hideDistance()
        assertEquals(View.GONE, spread.findViewById<View>(R.id.distanceLabelTextView).visibility)
    }

    @Test
    fun aBannerTakesItsColourAndFallsBackToTheDefaultOnABadOne() {
        val banner = HomeBannerTextView(context)
        var opened: String? = null
        // A valid colour string becomes the background tint, and a tap hands the link to the
        // callback.
        banner.setBanner("Win gas", "solbetor://win", { opened = it }, "#FF00AA00")
        assertEquals(Color.parseColor("#FF00AA00"), banner.backgroundTintList!!.defaultColor)
        banner.performClick()
        assertEquals("solbetor://win", opened)

        // An unparseable colour falls back to the home_banner_background colour resource instead
        // of failing.
        banner.setBanner("Win gas", "solbetor://win", { }, "not a colour")
        assertEquals(context.getColor(R.color.home_banner_background), banner.backgroundTintList!!.defaultColor)
    }

    @Test
    fun theErrorContainerShowsItsTextsAndRunsItsAction() {
        val error = ErrorContainerView(context)
        // Each setter takes a resource id, not a value; the title string resolves to "Share".
        error.setTitle(R.string.broadcast_share)
        error.setDescriptionColor(R.color.circle_text)
        error.setTitleTextSize(R.dimen.bank_logo_padding)
        var tapped = 0
        // The first argument may be null; the lambda runs once per tap on the error button.
        error.bindActionButton(null) { tapped++ }
        error.findViewById<View>(R.id.errorButton).performClick()
        assertEquals("Share", error.findViewById<TextView>(R.id.errorContainerTitle).text.toString())
        assertEquals(context.getColor(R.color.circle_text), error.findViewById<TextView>(R.id.errorContainerDescription).currentTextColor)
        assertEquals(1, tapped)
    }

    @Test
    fun theGasBackDiscoveryTextsComeFromTheExperimentsPayloadWhereItHasThem() {
        // With no experiment set, the view shows its built-in title.
        assertEquals("Earn GasBack", GasBackDiscoveryView(context).findViewById<TextView>(R.id.titleText).text.toString())

        // The experiment payload sets only a title, so the info text stays the default string
        // resource.
        FeatureFlags.setExperiment("gasback_discovery", "control", """{"title": "Save at the pump"}""", false, null, false)
        val view = GasBackDiscoveryView(context)
        assertEquals("Save at the pump", view.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals(context.getString(R.string.gasback_discovery_info), view.findViewById<TextView>(R.id.infoText).text.toString())
    }
}
