/*
 * Drives the station experience screen under Robolectric, with its feature variant forced on
 * before each test and the screen opened through its own intent builder for a fixed station. The
 * tests go from the onboarding steps to the task cards. They complete the price report card by
 * answering the started reporting activity by hand and then cycling pause and resume. They then
 * press done and read the booleans on the finishing screen's result intent. A second open shows
 * state carried over from an earlier visit. The helpers need the got-it button tapped before
 * reportPrice, and reportPrice before done.
 */
package com.solbetor.mobile.station.ui.experience

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.TextView
import com.solbetor.mobile.common.entities.responses.v2.WsReviewSettings
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v2.WsStationInformation
import com.solbetor.mobile.common.feature.FeatureManager
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.ui.reporting.ReportingActivity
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
import org.robolectric.android.controller.ActivityController

/** The station experience, opened on a station as its intent names it (the screen's createIntent), with its feature on. */
@RunWith(RobolectricTestRunner::class)
class StationExperienceTest {
    /**
     * Id 101 plus information parsed with the app's shared Gson, so the screen has a name to show;
     * the last test builds a station with only an id.
     */
    private val station = WsStation().apply {
        setId(101)
        setInfo(GsonInstances.gson.fromJson("""{"Name":"Corner Fuel","Address":"1 Main St"}""", WsStationInformation::class.java))
    }

    /**
     * Runs before every test so that each screen open() builds sees the variant "on"; the
     * remaining arguments are passed as they stand.
     */
    @Before
    fun featureOn() = FeatureManager.companion.forceVariant("station_xp", "on", null, false, null, false, true)

    /**
     * setup() takes the activity through create, start and resume, so its views can be read as
     * soon as the controller returns.
     */
    private fun open(): ActivityController<StationExperienceActivity> = Robolectric.buildActivity(StationExperienceActivity::class.java,
        StationExperienceActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), station, WsReviewSettings(), false)).setup()

    private fun StationExperienceActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * The card is found first and then its own ctaButton, since the cards share that child id.
     */
    private fun StationExperienceActivity.cardButton(card: Int) = findViewById<View>(card).findViewById<Button>(R.id.ctaButton)

    /** The price report card's button, the report it opens sent, the screen back in front. */
    private fun reportPrice(controller: ActivityController<StationExperienceActivity>) {
        val screen = controller.get()
        screen.cardButton(R.id.reportPriceCard).performClick()
        // The tap must start the reporting activity for a result with request code 700;
        // Robolectric does not run that screen, so the result is delivered by hand below.
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ReportingActivity::class.java.name, started.intent.component?.className)
        assertEquals(700, started.requestCode)
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        // The pause and resume cycle runs before the caller checks the card, which then reads
        // "Dismiss".
        controller.pause().resume()
    }

    private fun done(screen: StationExperienceActivity): Intent {
        screen.findViewById<View>(R.id.experienceDoneButton).performClick()
        assertTrue(screen.isFinishing)
        // The done button finishes the screen, and the result set on it is read from the shadow.
        return shadowOf(screen).resultIntent
    }

    @Test
    fun theFirstVisitShowsTheStepsThenTheTasksAndAPriceReportSentIsTheResult() {
        val controller = open()
        val screen = controller.get()
        assertTrue(screen.visible(R.id.onboardingContainer))
        assertFalse(screen.visible(R.id.experienceContainer))
        // A first visit shows five onboarding steps in the grid.
        assertEquals(5, screen.findViewById<GridView>(R.id.onboardingStepsGridView).adapter.count)

        screen.findViewById<View>(R.id.experienceOnboardingGotItButton).performClick()
        assertFalse(screen.visible(R.id.onboardingContainer))
        assertTrue(screen.visible(R.id.experienceContainer))
        assertEquals("Corner Fuel", screen.findViewById<TextView>(R.id.stationName).text.toString())
        assertEquals("Report prices", screen.cardButton(R.id.reportPriceCard).text.toString())

        reportPrice(controller)
        assertEquals("Dismiss", screen.cardButton(R.id.reportPriceCard).text.toString())
        val result = done(screen)
        // The price flag reads true, while the rating flag stays false even against a default of
        // true.
        assertTrue(result.getBooleanExtra("isPriceReportCompleted", false))
        assertFalse(result.getBooleanExtra("isStationRatingCompleted", true))
    }

    @Test
    fun aVisitLeftWithBackIsResumedAtTheStationWithoutReportingItsPriceReportAgain() {
        val first = open()
        first.get().findViewById<View>(R.id.experienceOnboardingGotItButton).performClick()
        reportPrice(first)
        // Back ends the first visit, and the next open() builds a fresh activity from the same
        // intent.
        first.get().onBackPressed()

        val screen = open().get()
        // the onboarding was seen: the tasks show, the price report done before
        assertFalse(screen.visible(R.id.onboardingContainer))
        assertEquals("Dismiss", screen.cardButton(R.id.reportPriceCard).text.toString())
        // The report made in the earlier visit is not counted in this visit's result: the flag is
        // false even with a default of true.
        assertFalse(done(screen).getBooleanExtra("isPriceReportCompleted", true))
    }

    @Test
    fun aStationWithoutItsInformationOpensWithItsTasks() {
        // Only the id is set, so the screen opens without station information and still shows its
        // start label on the report card.
        val bare = WsStation().apply { setId(102) }
        val screen = Robolectric.buildActivity(StationExperienceActivity::class.java,
            StationExperienceActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), bare, WsReviewSettings(), false)).setup().get()
        screen.findViewById<View>(R.id.experienceOnboardingGotItButton).performClick()
        assertTrue(screen.visible(R.id.experienceContainer))
        assertEquals("Report prices", screen.cardButton(R.id.reportPriceCard).text.toString())
    }
}
