/*
 * Builds DrivesOptInPromptActivity from its createIntent factory and checks four things: the page
 * count of its ViewPager2 gallery, the join button, the extra incentive page from an experiment,
 * and the disclaimer's link. Experiments are cleared after each test so the incentive set in one
 * test does not reach the others. Opt-in is read through the drives delegate from AppComponent.
 * The move to the drives tab is read from the extra_screen_to_show extra of the next started
 * activity.
 */
package com.solbetor.mobile.trips

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.feature.Experiments
import com.solbetor.mobile.common.feature.FeatureFlags
import com.solbetor.mobile.trips.home.DrivesOptInPromptActivity
import com.solbetor.mobile.trips.utils.BatteryStateHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.StringIds
import unnamed.ViewIds

/** The drives opt-in prompt: joining opts the member in, starts drive recording and opens the drives tab. */
@RunWith(RobolectricTestRunner::class)
class DrivesOptInPromptTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun clear() = Experiments.instance.clear()

    private fun open() = Robolectric.buildActivity(DrivesOptInPromptActivity::class.java,
        DrivesOptInPromptActivity.createIntent(app)).setup().get()

    /**
     * Counts the adapter's pages; the !! fails the test if the pager has no adapter after setup.
     */
    private fun DrivesOptInPromptActivity.pages() = findViewById<ViewPager2>(ViewIds.tripsViewPager).adapter!!.itemCount

    @Test
    fun joiningOptsInStartsRecordingAndOpensTheDrivesTab() {
        // Detection is stopped first, so the isStarted check after the click can only pass if
        // joining started it.
        BatteryStateHandler.stop()
        val prompt = open()
        assertFalse(AppComponent.getInstance().drivesDelegate().isOptedIn())
        // Without an incentive the gallery has three pages; with the experiment's incentive it is
        // expected to have four.
        assertEquals(3, prompt.pages())

        prompt.findViewById<android.view.View>(ViewIds.joinDrivesCta).performClick()
        assertTrue(AppComponent.getInstance().drivesDelegate().isOptedIn())
        assertTrue(BatteryStateHandler.isStarted)
        assertEquals("Drives", shadowOf(prompt).nextStartedActivity.getStringExtra("extra_screen_to_show"))
        assertTrue(prompt.isFinishing)
    }

    @Test
    fun anIncentiveInTheExperimentLeadsTheGallery() {
        // With a drives_incentive block in the experiment's JSON, the gallery gains a page and the
        // first page's description must start with the earn text.
        FeatureFlags.setExperiment("drives", "on", """{"enabled_sdks":["arity"],"max_unregistered_drives":10,
            "drives_incentive":{"gasback_incentive":"5","deal_alert_discount":"0.10"}}""", false, null, false)
        val prompt = open()
        assertEquals(4, prompt.pages())
        val pager = prompt.findViewById<ViewPager2>(ViewIds.tripsViewPager)
        // ViewPager2 creates no item views until it is measured and laid out, so the first page's
        // holder is looked up only after an explicit 1080 by 600 layout.
        pager.measure(0, 0); pager.layout(0, 0, 1080, 600)
        val first = (pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(0)!!
        assertTrue(first.itemView.findViewById<TextView>(ViewIds.tripGalleryDescription).text.startsWith("Opt in to earn $"))
    }

    @Test
    fun theDisclaimerLinkOpensThePrivacyPolicy() {
        val prompt = open()
        // single() on the next line fails unless the disclaimer has exactly one ClickableSpan;
        // calling onClick directly acts as a tap on the link.
        val disclaimer = prompt.findViewById<TextView>(ViewIds.joinDrivesDisclaimer)
        (disclaimer.text as Spanned).getSpans(0, disclaimer.text.length, ClickableSpan::class.java).single().onClick(disclaimer)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(prompt.getString(StringIds.privacyPolicyLink), opened.dataString)
    }
}
