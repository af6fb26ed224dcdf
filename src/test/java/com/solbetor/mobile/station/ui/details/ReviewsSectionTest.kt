/*
 * Robolectric tests drive ReviewsSectionPresenter through a fake ReviewsSectionContract that
 * records each call as a short tag in `shown`. They feed reviews into the activity's
 * ReviewsViewModel and compare the tail of `shown` with the expected order of calls. The thumbs-up
 * test also signs in against the LocalWebServices rule, then polls until the like request is gone
 * and reads the server's count. The last test builds a ReviewItemStationDetails row directly and
 * reads its views. JUnit makes a new instance for each test, so the activity, the view models and
 * both recording lists start fresh every time.
 */
package com.solbetor.mobile.station.ui.details

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.responses.v2.WsReviewSettings
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.details.station.dynamicdiscount.DynamicDiscountHowItWorksActivity
import com.solbetor.mobile.station.ui.details.station.reviews.ReviewsSectionContract
import com.solbetor.mobile.station.ui.details.station.reviews.ReviewsSectionPresenter
import com.solbetor.mobile.station.ui.details.station.reviews.ReviewsSectionView
import com.solbetor.mobile.station.ui.details.viewmodels.ReviewsViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import com.solbetor.mobile.station.ui.reviews.ReviewItemStationDetails
import gbis.gbandroid.GBApplication
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.startAndSignIn
import unnamed.AnalyticsSource
import unnamed.Review
import unnamed.ReviewsQueryProvider

/** The details screen's reviews section: the first reviews and the buttons it offers, the thumbs-up, and a review row. */
@RunWith(RobolectricTestRunner::class)
class ReviewsSectionTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * A real activity, set up through its lifecycle, supplies the view models and fills several of
     * the presenter's constructor parameters.
     */
    private val activity = Robolectric.buildActivity(DynamicDiscountHowItWorksActivity::class.java).setup().get()
    private val component = (activity.application as GBApplication).component
    private val reviews = activity.getViewModel(ReviewsViewModel::class.java) as ReviewsViewModel
    /**
     * Tags arrive in call order. Tests compare only `takeLast(n)`, so calls made while the
     * presenter is built, or by earlier steps, do not affect later checks.
     */
    private val shown = mutableListOf<String>()
    /**
     * Collects every int handed to onReviewRated. When nobody is signed in, the thumbs-up test
     * expects StringRes.loginRequired here rather than a review id.
     */
    private val rated = mutableListOf<Int>()

    /**
     * addReview records only the review id and ignores the divider and line-limit arguments.
     * showReviewsButton records the total it is given, so "all:5" means five reviews.
     */
    private val section = object : ReviewsSectionContract {
        override val analyticsSource: AnalyticsSource? get() = activity
        override fun show() { shown += "show" }
        override fun hide() { shown += "hide" }
        override fun showReviewList() { shown += "list" }
        override fun hideReviewList() { shown += "noList" }
        override fun clearReviews() { shown += "clear" }
        override fun addReview(review: Review, enableDivider: Boolean, lineLimit: Int?) { shown += "review:${review.id}" }
        override fun showRateButton() { shown += "rate" }
        override fun hideRateButton() { shown += "noRate" }
        override fun showReviewsButton(totalReviews: Int) { shown += "all:$totalReviews" }
        override fun hideReviewsButton() { shown += "noAll" }
        // Messages are not recorded, so no assertion can see them.
        override fun showMessage(message: String) {}
        override fun showMessageResource(messageResource: Int) {}
    }
    private val listener = object : ReviewsSectionView.ReviewsSectionListener {
        override fun openReviewsList(stationId: Int) {}
        override fun onReviewRated(reviewId: Int) { rated += reviewId }
        override fun onRatingSubmitted(reviewId: Int, reviewSettings: WsReviewSettings?, stationResponse: WsStation?, isFailed: Boolean, rating: Int) {}
        override fun openReviewPhotos(stationId: Int) {}
    }

    /**
     * Building the presenter is enough to make it call the contract; the first test sees "hide" as
     * the last tag before any reviews are posted.
     */
    private fun presenter() = ReviewsSectionPresenter(section, activity, component.analyticsDelegate, activity, component.dataManagerDelegate,
        ReviewsQueryProvider(), activity, listener, activity)

    /**
     * Only the JSON keys a test writes are set on each parsed Review; everything else keeps Gson's
     * default.
     */
    private fun reviewList(json: String): List<Review> = Gson().fromJson(json, Array<Review>::class.java).toList()

    @Test
    fun showsTheFirstThreeReviewsAndAButtonForAll() {
        presenter()
        assertEquals("hide", shown.last())
        // The joinToString call builds `[{"ReviewId":1},...,{"ReviewId":5}]`. Posting five reviews
        // adds only ids 1 to 3, hides the rate button and shows the all-reviews button with the
        // full total of 5.
        reviews.reviews.value = reviewList((1..5).joinToString(",", "[", "]") { """{"ReviewId":$it}""" })
        assertEquals(listOf("list", "clear", "review:1", "review:2", "review:3", "noRate", "all:5", "show"), shown.takeLast(8))
    }

    @Test
    fun aSingleReviewOffersRatingAndNoReviewsTheEmptyState() {
        presenter()
        // With a single review, the rate button is offered and the all-reviews button is hidden.
        reviews.reviews.value = reviewList("""[{"ReviewId":4}]""")
        assertEquals(listOf("review:4", "rate", "noAll", "show"), shown.takeLast(4))
        // An empty list hides the list and both buttons, but the section itself is still shown.
        reviews.reviews.value = emptyList()
        assertEquals(listOf("noAll", "noRate", "noList", "show"), shown.takeLast(4))
    }

    @Test
    fun thumbsUpNeedsASignedInMemberThenCountsOnTheServer() {
        // The venue id is set before any reviews are posted or toggled.
        val presenter = presenter()
        (activity.getViewModel(VenueViewModel::class.java) as VenueViewModel).venueId.value = 101
        reviews.reviews.value = reviewList("""[{"ReviewId":1,"AgreeCount":2},{"ReviewId":2}]""")
        val first = reviews.reviews.value!![0]
        // While signed out, the toggle is refused and the listener receives the login-required
        // string resource.
        assertFalse(presenter.onThumbsUpToggleRequested(first))
        assertEquals(listOf(StringRes.loginRequired), rated)

        startAndSignIn("ann", "secret")
        // Once signed in, the toggle updates the review in place at once: AgreeCount 2 becomes
        // thumbsUpCount 3, and the review is marked selected.
        assertTrue(presenter.onThumbsUpToggleRequested(first))
        assertEquals(3, first.thumbsUpCount)
        assertTrue(first.isThumbsUpSelected)
        // Polls for up to 10 s, sleeping 20 ms and idling the main looper each round, until the
        // view model clears likeRequest. The server then reports 1 for review 1, because it keeps
        // its own count rather than the parsed AgreeCount of 2.
        val end = System.currentTimeMillis() + 10_000
        while (reviews.likeRequest != null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, services.server.reviewAgreeCount(1))
    }

    @Test
    fun aReviewRowShowsTheMemberTextRatingAndReplies() {
        // AgreeCount 1500 should render as "1k", and the two Replies entries as "View 2 replies".
        val review = reviewList("""[{"ReviewId":1,"MemberId":"ann","Review":"Clean and quick","OverallRating":2,"AgreeCount":1500,
            "Replies":[{"Reply":"Thanks"},{"Reply":"Come again"}]}]""")[0]
        // The row is built directly from the review, with no presenter involved.
        val row = ReviewItemStationDetails(activity, review, true, 3)
        assertEquals("ann", row.findViewById<TextView>(R.id.review_item_user_name).text.toString())
        assertEquals("Clean and quick", row.findViewById<TextView>(R.id.review_item_text).text.toString())
        assertEquals("1k", row.findViewById<TextView>(R.id.review_thumbs_up_count).text.toString())
        assertEquals("View 2 replies", row.findViewById<TextView>(R.id.viewRepliesButton).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<TextView>(R.id.viewRepliesButton).visibility)
        assertEquals(View.VISIBLE, row.findViewById<ImageView>(R.id.reviews_dotted_divider).visibility)
    }
}
