/*
 * Runs a fresh install's launch on the local web services. InitActivity is built from a launcher
 * intent, the main screen it starts is opened, and the fuel selection that screen then starts is
 * built from its intent. A fuel is picked by tapping its button, continue starts the location
 * primer for a result, and that primer's result code is handed back to the fuel screen by hand.
 * Each test then checks the stored fuel, whether onboarding will show again and which onboarding
 * events were logged.
 */
package com.solbetor.mobile.onboarding.fuel

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.init.ui.InitActivity
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.main.ui.openMainScreen
import com.solbetor.mobile.onboarding.locationprimer.OnboardingLocationPrimerActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.MemoryAnalyticsLog

/** Onboarding as a fresh install's launch opens it: the fuel picked becomes the search's, then the location primer, then it closes. */
@RunWith(RobolectricTestRunner::class)
class OnboardingSelectFuelActivityTest {
    /**
     * onboarded = false makes the services treat this as a fresh install, so the launch leads to
     * onboarding.
     */
    @get:Rule
    val services = servers.LocalWebServices(onboarded = false)

    private val dataManager get() = AppComponent.getInstance().dataManagerDelegate

    private fun events() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().map { it.name }

    /** The launcher's start: the main screen it opens, once its init is done. */
    private fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val init = Robolectric.buildActivity(InitActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, InitActivity::class.java)).setup().get()
        // The main screen is opened from the intent that init started, as it would be at launch.
        return openMainScreen(shadowOf(init).nextStartedActivity)
    }

    /** A fresh install's launch: init opens the fuel selection (the screen the main screen started). */
    private fun onboardingFromLaunch(): OnboardingSelectFuelActivity {
        // The log is cleared before the launch, so the events checked include those logged while
        // onboarding opens.
        MemoryAnalyticsLog.clear()
        val main = launch()
        // Init opens it once done (the main screen's tab a second later): wait for it, whatever else was started.
        var started: Intent? = null
        servers.waitFor {
            // Each poll drains the started intents until there are none left and keeps the first
            // one for the fuel screen; the others drained are dropped. Once found, started is kept
            // by ?: rather than searched for again.
            started = started ?: generateSequence { shadowOf(main).nextStartedActivity }
                .firstOrNull { it.component?.className == OnboardingSelectFuelActivity::class.java.name }
            started != null
        }
        // The screen is built from the started intent, so it gets whatever extras the main screen
        // set.
        return Robolectric.buildActivity(OnboardingSelectFuelActivity::class.java, started).setup().get()
    }

    private fun OnboardingSelectFuelActivity.pick(index: Int): View {
        // Buttons are picked by index in the layout's order: 0 Regular, 1 Midgrade, 2 Premium, 3
        // Diesel.
        val button = findViewById<ViewGroup>(R.id.buttonsLayout).getChildAt(index)
        button.performClick()
        ShadowLooper.idleMainLooper()
        return button
    }

    /** Continue: the location primer, started for its result, which is handed back. */
    private fun OnboardingSelectFuelActivity.continueTo(primerResult: (OnboardingLocationPrimerActivity) -> Unit) {
        findViewById<View>(R.id.continueButton).performClick()
        ShadowLooper.idleMainLooper()
        // The primer is started for a result, so it is read from the result queue rather than the
        // plain one.
        val request = shadowOf(this).nextStartedActivityForResult
        assertEquals(OnboardingLocationPrimerActivity::class.java.name, request.intent.component!!.className)
        val primer = Robolectric.buildActivity(OnboardingLocationPrimerActivity::class.java, request.intent).setup().get()
        primerResult(primer)
        // The primer's result code goes back under its intent with no data, as its finishing would
        // return it.
        shadowOf(this).receiveResult(request.intent, shadowOf(primer).resultCode, null)
    }

    @Test
    fun theFuelPickedIsSearchedForAndTheAcceptedPrimerCompletesOnboarding() {
        val screen = onboardingFromLaunch()
        val buttons = screen.findViewById<ViewGroup>(R.id.buttonsLayout)
        assertEquals(listOf("Regular", "Midgrade", "Premium", "Diesel"),
            (0 until buttons.childCount).map { (buttons.getChildAt(it) as TextView).text.toString() })
        // Nothing picked yet: no Continue, the hint instead.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.continueButton).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.changeSelectionText).visibility)

        // Picking Midgrade and then Diesel checks that the second pick takes over the selection.
        screen.pick(1)
        val diesel = screen.pick(3)
        assertTrue(diesel.isSelected)
        assertFalse(buttons.getChildAt(1).isSelected)
        // Diesel, at index 3, is stored as fuel_type 4.
        assertEquals(4, dataManager.getFilterValue("fuel_type", 1))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.continueButton).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.changeSelectionText).visibility)

        screen.continueTo { it.findViewById<View>(R.id.acceptButton).performClick() }
        assertFalse(dataManager.shouldShowOnboarding())
        assertTrue(screen.isFinishing)
        // The fuel screen closes with OK once the primer has been accepted.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(events().containsAll(listOf("Fuel_Selected", "Onboarding_Advanced_From_Select_Fuel", "Onboarding_Completed")))

        // completed: the next launch opens the main screen's home, no onboarding
        val next = launch()
        servers.waitFor { next.backstack.currentTag == "Home" }
        // Drains every intent the main screen started; none of them is the fuel screen.
        assertTrue(generateSequence { shadowOf(next).nextStartedActivity }
            .none { it.component?.className == OnboardingSelectFuelActivity::class.java.name })
    }

    @Test
    fun backOnThePrimerSkipsItAndOnboardingStillEnds() {
        val screen = onboardingFromLaunch()
        screen.pick(0)
        // Back on the primer still returns a result, and the fuel screen takes it as skipping.
        screen.continueTo { it.onBackPressed() }
        assertTrue(screen.isFinishing)
        assertTrue(events().contains("Onboarding_Skipped"))
        assertFalse(events().contains("Onboarding_Completed"))
        assertFalse(dataManager.shouldShowOnboarding())
    }
}
