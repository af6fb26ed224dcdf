/*
 * Robolectric tests of the prompted rating screen, run against the local web services rule. The
 * first test stores a station id and visit time in the "data_manager" preferences and lets the
 * main screen start the prompt. It then builds the activity from the intent the main screen
 * started. The other tests start the screen directly through createIntent. Each waits for the
 * station's name to load, then checks the visit-age label. From there the tests step through
 * category pages with continue and send, or close and confirm nothing reached the server.
 */
package com.solbetor.mobile.station.ui.ratings.prompted

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.CuebiqConsent
import com.solbetor.mobile.main.ui.openMainScreen
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.waitFor

/** The rating the main screen asks for after a visit to a station: a rating per category reaches the reviews service. */
@RunWith(RobolectricTestRunner::class)
class PromptedRatingActivityTest {
    @get:Rule
    val services = LocalWebServices()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; visit times are set to now minus
     * whole days.
     */
    private val day = 24L * 60 * 60 * 1000

    private fun open(stationId: Int, visited: Long): PromptedRatingActivity =
        Robolectric.buildActivity(PromptedRatingActivity::class.java, PromptedRatingActivity.createIntent(app, stationId, visited)).setup().get()

    private fun PromptedRatingActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Clicks, then idles the main looper so page changes and visibility updates are applied before
     * the test asserts.
     */
    private fun PromptedRatingActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun PromptedRatingActivity.rate(categoryId: Int, value: Int) {
        // Pages sit under view_pager, tagged by category id. The value is 1-based, so a value of 4
        // clicks child index 3.
        findViewById<ViewGroup>(R.id.view_pager).findViewWithTag<View>(categoryId)
            .findViewById<ViewGroup>(R.id.ratingValues).getChildAt(value - 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theMainScreensPromptOpensTheVisitedStationAndItsRatingsAreSentAndThanked() {
        // commit() writes synchronously, so both values are stored before the main screen starts
        // and reads them.
        app.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putInt("review_prompt_station_id", 101)
            .putLong("review_prompt_station_visited_date", System.currentTimeMillis() - 3 * day).commit()
        // the location-sharing prompt, which comes before any other, answered
        AppComponent.getInstance().dataManagerDelegate.setCuebiqConsent(CuebiqConsent.DENIED)
        val main = openMainScreen()
        val started = mutableListOf<Intent>()
        // Each poll drains every started intent into started, since the main screen may start
        // other activities first. Polling ends once the rating screen is among them.
        waitFor {
            generateSequence { shadowOf(main).nextStartedActivity }.toCollection(started)
            started.any { it.component?.className == PromptedRatingActivity::class.java.name }
        }
        val prompt = started.first { it.component?.className == PromptedRatingActivity::class.java.name }
        val activity = Robolectric.buildActivity(PromptedRatingActivity::class.java, prompt).setup().get()

        waitFor { activity.text(R.id.prompted_rating_station_name) == "Corner Fuel" }
        assertEquals("1 Main St", activity.text(R.id.prompted_rating_station_address))
        // Three days back reads "3 days ago". In the next test, 15 days back reads "2 weeks ago",
        // since 15 days hold two whole weeks.
        assertEquals("You visited 3 days ago", activity.text(R.id.last_visited))
        // the first of the two categories: continue, not send
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.continue_button).visibility)
        // closeButton, the send action here, is GONE on the first page and shows only after
        // continue reaches the second page.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.closeButton).visibility)

        activity.rate(1, 4)
        activity.click(R.id.continue_button)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.closeButton).visibility)
        activity.rate(2, 2)
        activity.click(R.id.closeButton)

        // Waits until both the server has the review and the thanks are visible, since either can
        // happen first.
        waitFor { services.server.submittedReviews().isNotEmpty() && activity.isThanksVisible() }
        val review = services.server.submittedReviews().single()
        assertEquals(101, review.get("StationId").asInt)
        assertEquals(listOf(1 to 4, 2 to 2), review.getAsJsonArray("Ratings").map { it.asJsonObject.get("CategoryId").asInt to it.asJsonObject.get("Value").asInt })
        activity.click(R.id.thanks_close_button)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closingWithoutARatingSendsNothingAndAVisitWeeksAgoSaysSo() {
        val activity = open(101, System.currentTimeMillis() - 15 * day)
        waitFor { activity.text(R.id.prompted_rating_station_name) == "Corner Fuel" }
        assertEquals("You visited 2 weeks ago", activity.text(R.id.last_visited))

        activity.click(R.id.close_icon)
        // Closing by the icon gives RESULT_CANCELED and finishes the screen, and the server
        // receives nothing.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        assertTrue(services.server.submittedReviews().isEmpty())
    }

    @Test
    fun aStationTheServerDoesNotKnowClosesTheScreen() {
        // The local server has no station 999, so loading fails, a toast shows the load-error
        // string and the screen finishes by itself.
        val activity = open(999, System.currentTimeMillis())
        waitFor { activity.isFinishing }
        assertEquals(activity.getString(R.string.rating_load_error), ShadowToast.getTextOfLatestToast())
    }
}
