/*
 * Tests the station's reviews list along a user's path. The details screen of station 101 loads,
 * its reviews button is clicked, and the list screen is built from the intent that click started
 * for result. Rows are read by measuring and laying out the recycler by hand, so its child views
 * exist when read. Tests then act on rows and check the list's text, the local server's recorded
 * votes and flags, and the result the list sets for the details screen.
 */
package com.solbetor.mobile.station.ui.details

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import com.solbetor.mobile.station.ui.reviews.FlagReviewActivity
import com.solbetor.mobile.station.ui.reviews.ReviewsActivity
import com.solbetor.mobile.station.ui.reviews.ReviewsCache
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import servers.LocalWebServices
import servers.startAndSignIn

/** The station's reviews list, opened from the details screen's reviews button. */
@RunWith(RobolectricTestRunner::class)
class ReviewsListTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Unlike the helper of the same name in the review details test, this one never asserts. A
     * condition still false after ten seconds falls through to the caller's own assertions.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            // the list keeps a row's change 300 ms after showing it
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        }
    }

    /** The details screen of station 101, its reviews loaded, and the list its reviews button opens. */
    private fun openList(): Pair<StationDetailsActivity, ActivityController<ReviewsActivity>> {
        val intent = StationDetailsActivity.newInstance(RuntimeEnvironment.getApplication(), 101, 1, false, false)
        val details = Robolectric.buildActivity(StationDetailsActivity::class.java, intent).setup().get()
        val button = details.findViewById<View>(R.id.reviewsCardButtonView)
        val postLoad = details.findViewById<View>(R.id.stationdetails_postload_container)
        // Waits for all three: the cached reviews, the visible reviews button and the post-load
        // container.
        waitFor { ReviewsCache.getReviews().isNotEmpty() && button.visibility == View.VISIBLE && postLoad.visibility == View.VISIBLE }
        button.performClick()
        val opened = shadowOf(details).nextStartedActivityForResult
        // Request code 1202 is the one the reviews button uses. Clearing the started activities
        // keeps later checks on the details screen from seeing this intent.
        assertEquals(1202, opened.requestCode)
        shadowOf(details).clearNextStartedActivities()
        // The controller is returned rather than the activity, so tests can pause the list.
        return details to Robolectric.buildActivity(ReviewsActivity::class.java, opened.intent).setup()
    }

    private fun rows(list: ReviewsActivity): List<View> {
        val recycler = list.findViewById<RecyclerView>(R.id.reviewList)
        // Measured at exactly 1080 wide and at most 1920 tall, then laid out at its measured
        // height. childCount is then the rows that fit, which the tests expect to cover both
        // reviews.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        recycler.layout(0, 0, 1080, recycler.measuredHeight)
        return (0 until recycler.childCount).map(recycler::getChildAt)
    }

    private fun texts(list: ReviewsActivity) = rows(list).map { it.findViewById<TextView>(R.id.review_item_text).text.toString() }

    @Test
    fun theListShowsTheStationsReviewsFromTheServer() {
        val (_, controller) = openList()
        val list = controller.get()
        assertEquals(listOf("Clean and quick", "Long lines"), texts(list))
        // The title counts the reviews through a format string, with the count passed as text.
        assertEquals(list.getString(R.string.reviews_count_format, "2"), list.supportActionBar?.title)

        // pulled to refresh: the server's reviews again (one deleted there meanwhile)
        val delete = java.net.URL("http://${services.server.host()}/gbwm/reviews/2/bob").openConnection() as java.net.HttpURLConnection
        delete.requestMethod = "DELETE"
        assertEquals(200, delete.responseCode)
        // The refresh is triggered through the presenter, not by a pull gesture.
        list.reviewsPresenter.onRefresh()
        waitFor { texts(list).size == 1 }
        assertEquals(listOf("Clean and quick"), texts(list))
    }

    @Test
    fun aMembersThumbsUpIsSentAndTheDetailsScreenReloadsTheReviews() {
        startAndSignIn("ann", "secret")
        val (_, controller) = openList()
        val list = controller.get()
        rows(list)[1].findViewById<View>(R.id.review_thumbs_up).performClick()
        // The row's count changes at once, before anything is sent.
        assertEquals("1", rows(list)[1].findViewById<TextView>(R.id.review_thumbs_up_count).text.toString())
        // kept (and sent) a moment later, or when the screen pauses
        controller.pause()
        // After the pause the server records one agree for review 2, and the list's result becomes
        // RESULT_OK for the details screen.
        waitFor { services.server.reviewAgreeCount(2) == 1 }
        assertEquals(1, services.server.reviewAgreeCount(2))
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(list).resultCode)
    }

    @Test
    fun aVisitorsThumbsUpIsRefused() {
        val (_, controller) = openList()
        val list = controller.get()
        rows(list)[1].findViewById<View>(R.id.review_thumbs_up).performClick()
        controller.pause()
        // With no sign-in, nothing changes in the cache or on the server, and the result stays
        // RESULT_CANCELED.
        assertEquals(false, ReviewsCache.getReviews().first { it.id == 2 }.isLiked)
        assertEquals(0, services.server.reviewAgreeCount(2))
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(list).resultCode)
    }

    @Test
    fun aReportedReviewIsSentAndLeavesTheList() {
        startAndSignIn("ann", "secret")
        val (_, controller) = openList()
        val list = controller.get()
        rows(list)[1].findViewById<View>(R.id.review_more_button).performClick()
        // Idling lets the overflow menu dialog show. Its second entry is the report item, which
        // opens the flag screen for result.
        shadowOf(Looper.getMainLooper()).idle()
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(list.getString(R.string.review_menu_report), menu.listView.adapter.getItem(1).toString())
        shadowOf(menu.listView).performItemClick(1)
        val flag = shadowOf(list).nextStartedActivityForResult
        assertEquals(FlagReviewActivity::class.java.name, flag.intent.component?.className)

        // the member confirms on the flag screen
        shadowOf(list).receiveResult(flag.intent, android.app.Activity.RESULT_OK, Intent().putExtra("ARG_REVIEW_ID", 2))
        // The flag screen's reply names review 2 under ARG_REVIEW_ID. The list sends the flag and
        // drops that row, so the test waits for both.
        waitFor { services.server.reviewFlags().isNotEmpty() && texts(list).size == 1 }
        // The server records each flag as the review id and the signed-in user's name.
        assertEquals(listOf("2/ann"), services.server.reviewFlags())
        assertEquals(listOf("Clean and quick"), texts(list))
    }

    @Test
    fun writingAReviewFromTheListOpensTheRatingScreenOnTheDetailsScreen() {
        val (details, controller) = openList()
        val list = controller.get()
        list.findViewById<View>(R.id.leaveReviewButton).performClick()
        // The list only finishes with 67766. The rating screen is started by the details screen
        // once it receives that code, which the next line hands it.
        assertEquals(67766, shadowOf(list).resultCode)
        shadowOf(details).receiveResult(Intent(details, ReviewsActivity::class.java), 67766, null)
        val rating = shadowOf(details).nextStartedActivity
        assertEquals("com.solbetor.mobile.station.ui.ratings.StationRatingActivity", rating.component?.className)
    }
}
