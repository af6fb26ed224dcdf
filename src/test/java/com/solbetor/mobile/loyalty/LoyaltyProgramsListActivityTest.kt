/*
 * Builds the loyalty programs list with the alt ID extra and checks the label, the programme row's
 * link intent and its analytics event. It also checks that a missing extra makes the start fail
 * with IllegalStateException.
 */
package com.solbetor.mobile.loyalty

import android.content.Intent
import android.widget.TextView
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.loyalty.ui.programs.list.LoyaltyProgramsListActivity
import com.solbetor.mobile.savings.di.SavingsModule
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.MemoryAnalyticsLog

@RunWith(RobolectricTestRunner::class)
class LoyaltyProgramsListActivityTest {
    /**
     * putExtra with a null String still adds the key, holding null, which is the case the second
     * test feeds in.
     */
    private fun intent(altId: String?) = Intent(RuntimeEnvironment.getApplication(), LoyaltyProgramsListActivity::class.java)
        .putExtra(SavingsModule.EXTRA_ALT_ID, altId)

    @Test
    fun showsTheAltIdAndOpensTheProgrammePage() {
        val activity = Robolectric.buildActivity(LoyaltyProgramsListActivity::class.java, intent("7788")).setup().get()
        assertEquals("Alt ID: 7788", activity.findViewById<TextView>(R.id.tvAltId).text.toString())

        // Cleared after setup, so the last entry checked comes from the click and not from opening
        // the screen.
        MemoryAnalyticsLog.clear()
        activity.findViewById<android.view.View>(R.id.clProgramsRow).performClick()
        assertEquals("https://links.example/fuel-rewards", shadowOf(activity).nextStartedActivity.dataString)
        assertEquals("Loyalty_Details_Opened", (MemoryAnalyticsLog.getEntries().last() as MemoryAnalyticsEventLogEntry).name)
    }

    @Test
    fun refusesToOpenWithoutAnAltId() {
        assertThrows(IllegalStateException::class.java) {
            // setup runs the whole create-start-resume lifecycle inside the lambda, so the
            // exception may come from any of those steps.
            Robolectric.buildActivity(LoyaltyProgramsListActivity::class.java, intent(null)).setup()
        }
    }
}
