/*
 * Tests the review details screen with the local services serving station 101 and its two reviews.
 * Almost every test first opens that station's details screen and waits until the shared
 * ReviewsCache holds the reviews. Only then is the review screen opened, by review id alone, and
 * an id not among the loaded reviews closes it. Thumbs-up, deletion and writing a review are
 * checked through the server's recorded calls, the cache's entries, and the result codes and
 * intents each screen leaves behind.
 */
package com.solbetor.mobile.station.ui.details

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import com.solbetor.mobile.station.ui.reviews.ReviewsActivity
import com.solbetor.mobile.station.ui.reviews.ReviewsCache
import com.solbetor.mobile.station.ui.reviews.review.ReviewDetailsActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.startAndSignIn

/** One review on its own screen, opened from the station's reviews list. */
@RunWith(RobolectricTestRunner::class)
class ReviewDetailsTest {
    @get:Rule
    val services = LocalWebServices()

    /** The local services answer on their own threads; the screens post some of their work for later. */
    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to ten seconds. Each round sleeps so the service threads can answer, then
        // advances the main looper by the same 20 ms so posted and delayed work runs.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        }
        // The final assertion turns a timeout into a test failure.
        assertTrue(condition())
    }

    /** Station 101's details screen, the station and its reviews loaded (they load side by side). */
    private fun details(): StationDetailsActivity {
        val intent = StationDetailsActivity.newInstance(RuntimeEnvironment.getApplication(), 101, 1, false, false)
        val details = Robolectric.buildActivity(StationDetailsActivity::class.java, intent).setup().get()
        val postLoad = details.findViewById<View>(R.id.stationdetails_postload_container)
        // Station and reviews load separately, so the helper waits for both the cached reviews and
        // the visible post-load container.
        waitFor { ReviewsCache.getReviews().isNotEmpty() && postLoad.visibility == View.VISIBLE }
        return details
    }

    private fun open(reviewId: Int) =
        Robolectric.buildActivity(ReviewDetailsActivity::class.java, ReviewDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), reviewId)).setup().get()

    private fun visible(activity: Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun aRowOfTheReviewsListOpensTheReviewWithoutReplies() {
        details()
        val list = Robolectric.buildActivity(ReviewsActivity::class.java, ReviewsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // The list is expected to start the review screen for result with request code 510. The
        // review screen is then built from that very intent.
        list.openReviewDetails(2)
        val opened = shadowOf(list).nextStartedActivityForResult
        assertEquals(510, opened.requestCode)
        val review = Robolectric.buildActivity(ReviewDetailsActivity::class.java, opened.intent).setup().get()

        assertEquals("Long lines", review.findViewById<TextView>(R.id.review_item_text).text.toString())
        // Review 2 has no replies: the empty-state view shows, and the replies container is hidden
        // and holds no views.
        assertTrue(visible(review, R.id.review_no_replies))
        assertEquals(false, visible(review, R.id.review_replies_container))
        assertEquals(0, review.findViewById<LinearLayout>(R.id.review_replies_container).childCount)
    }

    @Test
    fun aReviewWithRepliesShowsThemUnderItsTitle() {
        details()
        // Review 1 has two replies: the first by bob, the second reading "Thanks for visiting".
        val review = open(1)
        assertEquals("Quick stop", review.supportActionBar?.title.toString())
        val replies = review.findViewById<LinearLayout>(R.id.review_replies_container)
        assertEquals(2, replies.childCount)
        // The reply author is expected as formatted by the app's reply-name string, not as the
        // bare user name.
        assertEquals(review.getString(R.string.review_detail_reply_user_name_format, "bob"),
            replies.getChildAt(0).findViewById<TextView>(R.id.review_item_user_name).text.toString())
        assertEquals("Thanks for visiting", replies.getChildAt(1).findViewById<TextView>(R.id.review_item_text).text.toString())
        assertTrue(visible(review, R.id.review_replies_title))
        assertEquals(false, visible(review, R.id.review_no_replies))
    }

    @Test
    fun aMembersThumbsUpIsSentAndKeptInTheStationsReviews() {
        startAndSignIn("ann", "secret")
        details()
        val review = open(2)
        review.findViewById<View>(R.id.review_thumbs_up).performClick()
        // The vote reaches the server asynchronously, so the test waits for the server's count for
        // review 2 before checking the cache.
        waitFor { services.server.reviewAgreeCount(2) == 1 }
        assertEquals(1, services.server.reviewAgreeCount(2))
        // The cached review is updated too, liked with one like, so screens reading the cache see
        // the vote.
        assertEquals(true, ReviewsCache.getReviews().first { it.id == 2 }.isLiked)
        assertEquals(1, ReviewsCache.getReviews().first { it.id == 2 }.likeCount)
    }

    @Test
    fun aVisitorsThumbsUpAsksToSignIn() {
        details()
        val review = open(2)
        review.findViewById<View>(R.id.review_thumbs_up).performClick()
        // Without a sign-in, the click changes neither the cache nor the server and starts the
        // email registration screen instead.
        assertEquals(false, ReviewsCache.getReviews().first { it.id == 2 }.isLiked)
        assertEquals(0, services.server.reviewAgreeCount(2))
        assertEquals("com.solbetor.mobile.authentication.registration.RegistrationEmailAddressActivity",
            shadowOf(review).nextStartedActivity.component?.className)
    }

    @Test
    fun theAuthorDeletesTheirReviewAfterConfirming() {
        startAndSignIn("ann", "secret")
        details()
        val review = open(1)
        // The delete callback is invoked directly. Idling the main looper lets the confirmation
        // dialog appear before its positive button is clicked.
        review.onReviewDeleted(1)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        waitFor { review.isFinishing }
        // After confirming, review 1 is gone from the cache, and the screen finishes with result
        // code 901.
        assertEquals(listOf(2), ReviewsCache.getReviews().map { it.id })
        assertEquals(901, shadowOf(review).resultCode)
    }

    @Test
    fun aReviewNotLoadedClosesTheScreen() {
        details()
        // Review 99 is not among the loaded reviews, so the screen finishes at once and shows the
        // error toast.
        val review = open(99)
        assertTrue(review.isFinishing)
        assertEquals(review.getString(R.string.review_details_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun writingAReviewFromTheReviewOpensTheRatingScreenOnTheDetailsScreen() {
        val details = details()
        details.openReviewPhotos(1)
        // Clearing the started activities right after taking this intent means the later
        // nextStartedActivity check sees only what the details screen starts on receiving the
        // result.
        val opened = shadowOf(details).nextStartedActivityForResult
        shadowOf(details).clearNextStartedActivities()
        val review = Robolectric.buildActivity(ReviewDetailsActivity::class.java, opened.intent).setup().get()
        review.findViewById<View>(R.id.leaveReviewButton).performClick()
        // The leave-review button only finishes the review screen with 67766. Handing that code
        // back to the details screen is what opens the rating screen.
        assertTrue(review.isFinishing)
        assertEquals(67766, shadowOf(review).resultCode)
        shadowOf(details).receiveResult(opened.intent, 67766, null)
        assertEquals("com.solbetor.mobile.station.ui.ratings.StationRatingActivity", shadowOf(details).nextStartedActivity.component?.className)
    }
}
