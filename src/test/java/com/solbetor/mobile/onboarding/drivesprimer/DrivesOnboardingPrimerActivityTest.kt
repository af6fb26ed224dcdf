/*
 * Opens the drives onboarding primer under different drives_onboarding variants and checks its
 * look, then its next, skip and privacy actions, by the activity each one starts and the events it
 * logs. With no variant the primer shows a header image, a skip button and Join Drives. Variant e,
 * with a drives payload, animates and words its texts from the payload's incentive figures. The
 * log is cleared before each test and the experiments after it.
 */
package com.solbetor.mobile.onboarding.drivesprimer

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.common.feature.Experiments
import com.solbetor.mobile.common.feature.FeatureFlags
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.trips.utils.BatteryStateHandler
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.MemoryAnalyticsLog

/** The drives onboarding primer (its host is the manifest): its look follows the drives_onboarding variant; next opts in. */
@RunWith(RobolectricTestRunner::class)
class DrivesOnboardingPrimerActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun events() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>()

    private fun open() = Robolectric.buildActivity(DrivesOnboardingPrimerActivity::class.java,
        DrivesOnboardingPrimerActivity.createIntent(app)).setup().get()

    private fun DrivesOnboardingPrimerActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun DrivesOnboardingPrimerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun DrivesOnboardingPrimerActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        // Idling makes sure the click's posted work has run before the checks.
        ShadowLooper.idleMainLooper()
    }

    @Before
    fun clearLog() = MemoryAnalyticsLog.clear()

    @After
    fun clearExperiments() = Experiments.instance.clear()

    @Test
    fun nextOptsInStartsRecordingAndOpensTheDrivesPermissionScreen() {
        // Battery handling is stopped first, so isStarted below can only be true because of the
        // tap.
        BatteryStateHandler.stop()
        val primer = open()
        assertTrue(primer.shown(R.id.headerImage))
        assertFalse(primer.shown(R.id.lottieView))
        assertTrue(primer.shown(R.id.skipButton))
        assertEquals("Join Drives", primer.text(R.id.nextButton))

        primer.tap(R.id.nextButton)
        assertTrue(AppComponent.getInstance().drivesDelegate().isOptedIn())
        assertTrue(BatteryStateHandler.isStarted)
        assertEquals(com.solbetor.mobile.onboarding.drivespermission.DrivesPermissionPrimerActivity::class.java.name,
            shadowOf(primer).nextStartedActivity.component!!.className)
        assertTrue(primer.isFinishing)
        val optedIn = events().single { it.name == "Drives_Opted_In" }
        // No drives payload was set, so the opt-in is logged with incentives off.
        assertTrue(optedIn.description.contains("Drives_Incentives_Enabled=false"))
        assertTrue(events().any { it.name == "Drives_Permission_Primer_Opened" })
    }

    @Test
    fun theIncentiveVariantAnimatesAndOffersTheIncentive() {
        FeatureFlags.setExperiment("drives_onboarding", "e", null, false, null, false)
        // The incentive figures arrive as strings: gasback_incentive 5 is shown as $5.00 and
        // deal_alert_discount 0.10 as 10¢.
        FeatureFlags.setExperiment("drives", "on", """{"enabled_sdks":["arity"],"max_unregistered_drives":10,
            "drives_incentive":{"gasback_incentive":"5","deal_alert_discount":"0.10"}}""", false, null, false)
        val primer = open()
        assertTrue(primer.shown(R.id.lottieView))
        assertFalse(primer.shown(R.id.headerImage))
        // This variant has no skip button; it leaves through skipLink instead.
        assertFalse(primer.shown(R.id.skipButton))
        assertEquals("Earn $5.00 in GasBack for joining Drives", primer.text(R.id.drivesTitle))
        assertEquals("Save 10¢ on gas with deal alerts on your drives.", primer.text(R.id.drivesDesc1))
        assertFalse(primer.shown(R.id.drivesDesc2))

        primer.tap(R.id.skipLink)
        assertEquals(MainActivity::class.java.name, shadowOf(primer).nextStartedActivity.component!!.className)
        assertTrue(primer.isFinishing)
        // The skip event's description is exactly the variant map, here for e.
        assertEquals("{Drives_Onboarding_Variant=e}", events().single { it.name == "Drives_Onboarding_Skip_Clicked" }.description)
    }

    @Test
    fun backStaysThePrivacyLinkOpensThePolicyAndTheSkipButtonLeaves() {
        FeatureFlags.setExperiment("drives_onboarding", "a", null, false, null, false)
        val primer = open()
        // Back is called directly and must leave the primer open.
        primer.onBackPressed()
        assertFalse(primer.isFinishing)
        val disclaimer = primer.findViewById<TextView>(R.id.joinDrivesDisclaimer)
        (disclaimer.text as Spanned).getSpans(0, disclaimer.text.length, ClickableSpan::class.java).single().onClick(disclaimer)
        ShadowLooper.idleMainLooper()
        val policy = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, policy.action)
        assertEquals("https://example.com/privacy", policy.dataString)

        primer.tap(R.id.skipButton)
        assertEquals(MainActivity::class.java.name, shadowOf(primer).nextStartedActivity.component!!.className)
        assertTrue(primer.isFinishing)
    }
}
