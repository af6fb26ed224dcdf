/*
 * Opens the savings primer directly with Robolectric and checks its two exits: which screen is
 * started, whether the primer finishes, and which analytics event names are recorded in
 * MemoryAnalyticsLog. The log is a shared in-memory store, so clearLog empties it before every
 * test and events() sees only the current test's entries. tap idles the main looper after each
 * click so that posted work runs before the assertions.
 */
package com.solbetor.mobile.onboarding.savingsprimer

import android.view.View
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.main.ui.MainActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.MemoryAnalyticsLog

/** The savings primer (its host is the manifest): its call to action opens the savings, "maybe later" just closes it. */
@RunWith(RobolectricTestRunner::class)
class OnboardingSavingsPrimerActivityTest {
    /**
     * Keeps only event entries, dropping other kinds of log entry, and compares them by name.
     */
    private fun events() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().map { it.name }

    private fun open() = Robolectric.buildActivity(OnboardingSavingsPrimerActivity::class.java).setup().get()

    private fun OnboardingSavingsPrimerActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Before
    fun clearLog() = MemoryAnalyticsLog.clear()

    @Test
    fun theCallToActionOpensTheSavings() {
        val primer = open()
        assertTrue(events().contains("Onboarding_Introduce_Savings_Opened"))
        primer.tap(R.id.nextButton)
        val next = shadowOf(primer).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The main screen is told which screen to show through the extra_screen_to_show string.
        assertEquals("Savings", next.getStringExtra("extra_screen_to_show"))
        assertTrue(primer.isFinishing)
        assertTrue(events().contains("Onboarding_Introduce_Savings_CTA_Clicked"))
    }

    @Test
    fun maybeLaterOnlyClosesItAndBackDoesNothing() {
        val primer = open()
        // Back is ignored, and the primer stays open until one of its buttons is tapped.
        primer.onBackPressed()
        assertFalse(primer.isFinishing)
        primer.tap(R.id.maybeLaterButton)
        // Maybe later starts nothing; null means no intent was queued.
        assertNull(shadowOf(primer).nextStartedActivity)
        assertTrue(primer.isFinishing)
        assertTrue(events().contains("Onboarding_Introduce_Savings_MaybeLater_Clicked"))
    }
}
