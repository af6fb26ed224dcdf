/*
 * Robolectric tests that reach the onboarding screen the way a member does. They build the station
 * details activity for station 101 and call showFuelOfferEducation. The intent it records is then
 * replayed into a fresh GetUpSideOnboardingActivity. openFromDetails returns that onboarding after
 * forcing its RecyclerView through measure and layout, and page reads the title and description of
 * a bound page, so page only works after openFromDetails. One test checks the page count, the
 * first page's text, the hidden logo and that Got it finishes the screen; the other scrolls to the
 * second page and checks the one education event it logs.
 */
package com.solbetor.mobile.station.ui.details.station

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.ui.details.station.getupside.onboarding.GetUpSideOnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import unnamed.MemoryAnalyticsLog

/** The get-upside onboarding, opened as the station details screen opens its fuel offer education. */
@RunWith(RobolectricTestRunner::class)
class GetUpSideOnboardingTest {
    /**
     * JUnit rule active for every test; the details and onboarding activities are created while it
     * runs.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * Asserts on the way that the details screen started GetUpSideOnboardingActivity, so a wrong
     * target fails here rather than later in a test body.
     */
    private fun openFromDetails(): GetUpSideOnboardingActivity {
        val station = WsStation().apply { setId(101) }
        // The details intent is built by DefaultIntentDelegate from a WsStation whose only field
        // set is its id, 101.
        val intent = com.solbetor.mobile.common.di.DefaultIntentDelegate().getStationIntent(RuntimeEnvironment.getApplication(), station)
        val details = Robolectric.buildActivity(StationDetailsActivity::class.java, intent).setup().get()
        details.showFuelOfferEducation()
        // Robolectric records started intents instead of launching them, so the onboarding
        // activity has to be built by hand from this intent.
        val started = shadowOf(details).nextStartedActivity
        assertEquals(GetUpSideOnboardingActivity::class.java.name, started.component?.className)
        val onboarding = Robolectric.buildActivity(GetUpSideOnboardingActivity::class.java, started).setup().get()
        val pages = onboarding.findViewById<RecyclerView>(StationIds.recyclerView)
        // Robolectric runs no real layout pass, so without this explicit measure and layout at a
        // fixed 1080 by 1600 pixels the RecyclerView binds no view holders and page would find
        // none.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        pages.layout(0, 0, 1080, 1600)
        return onboarding
    }

    /**
     * The !! fails the test when the page at position has no bound view holder, as when it is off
     * screen or layout has not run.
     */
    private fun page(onboarding: GetUpSideOnboardingActivity, position: Int): Pair<String, String> {
        val page = onboarding.findViewById<RecyclerView>(StationIds.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView
        return page.findViewById<TextView>(StationIds.titleText).text.toString() to page.findViewById<TextView>(StationIds.descriptionText).text.toString()
    }

    @Test
    fun theFuelOfferEducationShowsTheTutorialPagesAndGotItCloses() {
        val onboarding = openFromDetails()
        // a member who does not pay with the app is shown the pages for paying by card and uploading a receipt
        assertEquals(2, onboarding.findViewById<RecyclerView>(StationIds.recyclerView).adapter!!.itemCount)
        val (title, description) = page(onboarding, 0)
        assertEquals("Introducing Deal Alerts", title)
        // The description is passed as the message so a failed prefix check shows the actual text.
        assertTrue(description, description.startsWith("Earn GasBack at select stations"))
        // a phone shows no logo
        assertEquals(View.GONE, onboarding.findViewById<View>(StationIds.logoImage).visibility)
        onboarding.findViewById<View>(StationIds.gotItButton).performClick()
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun settlingOnTheSecondPageLogsItsEducationEvent() {
        val onboarding = openFromDetails()
        // Cleared after opening, so events logged while the details and onboarding screens started
        // are not counted.
        MemoryAnalyticsLog.clear()
        onboarding.findViewById<RecyclerView>(StationIds.recyclerView).smoothScrollToPosition(1)
        // Advances the main looper's clock by two seconds so the smooth scroll runs to the end and
        // the second page settles before anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals("Time Limit", page(onboarding, 1).first)
        val events = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().map { it.name }
        // Filtering on the prefix ignores unrelated events but still fails if any other education
        // event, such as one for the first page, was logged after the clear.
        assertEquals(listOf("Pay_Fuel_Offer_Education_Time_Opened"), events.filter { it.startsWith("Pay_Fuel_Offer_Education") })
    }
}
