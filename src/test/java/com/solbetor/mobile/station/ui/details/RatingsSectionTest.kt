/*
 * Exercises the ratings section presenter and the ratings bar against the view models of a host
 * activity. A recording contract appends a short tag for each view call, and a submit listener
 * captures the arguments of a rating submission. Tests set ratings, review settings, the station
 * and the review count in the view models, then check the tag order or the captured values.
 * Ratings alone leave the section hidden, and it shows once review settings also arrive. Disabled
 * settings turn a rating attempt into their message instead of a submission.
 */
package com.solbetor.mobile.station.ui.details

import android.widget.TextView
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.responses.v2.WsReviewSettings
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsStationRating
import com.solbetor.mobile.station.ui.details.station.dynamicdiscount.DynamicDiscountHowItWorksActivity
import com.solbetor.mobile.station.ui.details.station.ratings.RatingsSectionContract
import com.solbetor.mobile.station.ui.details.station.ratings.RatingsSectionPresenter
import com.solbetor.mobile.station.ui.details.station.ratings.RatingsSectionView
import com.solbetor.mobile.station.ui.details.venue.ratingsbar.RatingsBarView
import com.solbetor.mobile.station.ui.details.viewmodels.RatingsViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.ReviewsViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The ratings section and bar of the details screen, on the ratings and review settings it is given. */
@RunWith(RobolectricTestRunner::class)
class RatingsSectionTest {
    private val activity = Robolectric.buildActivity(DynamicDiscountHowItWorksActivity::class.java).setup().get()
    private val ratings = activity.getViewModel(RatingsViewModel::class.java) as RatingsViewModel
    private val reviews = activity.getViewModel(ReviewsViewModel::class.java) as ReviewsViewModel
    private val stations = activity.getViewModel(StationViewModel::class.java) as StationViewModel
    /**
     * One rating shared by the tests: 3.5 stars from 12 ratings, one best bet and no watch-outs.
     * The bar test expects the 12 in its label.
     */
    private val rating = Gson().fromJson("""{"StarValue":3.5,"RatingCount":12,"BestBets":[{"CategoryName":"Clean"}],"WatchOuts":[]}""", WsStationRating::class.java)

    /**
     * Tags in call order. Tests read only the tail or test membership, so calls made while the
     * presenter starts up don't disturb them.
     */
    private val shown = mutableListOf<String>()
    private val contract = object : RatingsSectionContract {
        override fun showRatingContent(stationRating: WsStationRating) { shown += "content" }
        override fun showInlineRating() { shown += "inline" }
        override fun hideProgress() { shown += "noProgress" }
        override fun hideInlineRatingAnimated() { shown += "noInline" }
        override fun showSingleColumnContent(stationRating: WsStationRating) { shown += "single" }
        override fun showRatingSummary(stationRating: WsStationRating) { shown += "summary" }
        override fun hide() { shown += "hide" }
        override fun show() { shown += "show" }
        override fun showMessage(message: String) { shown += "message:$message" }
        override fun showMessageResource(message: Int) { shown += "messageRes" }
        override fun disposeSubscriptions() {}
    }
    /**
     * Stays null until a submission reaches the listener; the disabled-settings test relies on it
     * remaining null.
     */
    private var submitted: List<Any>? = null
    private val listener = object : RatingsSectionView.RatingSubmitListener {
        override fun onRatingSubmitted(rating: Int, reviewSettings: WsReviewSettings?, station: WsStation?, shouldAutomaticallyOpen: Boolean, counter: Int) {
            // Keeps rating, station id, auto-open flag and counter in that order. The !! throws if
            // the presenter submits without a station.
            submitted = listOf(rating, station!!.id, shouldAutomaticallyOpen, counter)
        }
    }
    /**
     * The cast requires the test application to be a GBApplication, or building the class throws.
     */
    private val analytics = activity.application.let { (it as gbis.gbandroid.GBApplication).component.analyticsDelegate }

    /**
     * Builds a new presenter on each call. The tests set view model values only after building it,
     * so it sees each change as it happens.
     */
    private fun presenter() = RatingsSectionPresenter(contract, activity, activity, analytics, listener, activity, activity, false)

    private fun settings(json: String) = Gson().fromJson(json, WsReviewSettings::class.java)

    @Test
    fun hiddenUntilRatingAndSettingsThenSingleColumnWithInlineRating() {
        presenter()
        ratings.ratings.value = rating
        // With ratings but no settings yet, the latest call is hide.
        assertEquals("hide", shown.last())
        reviews.reviewSettings.value = settings("""{"Disabled":false}""")
        // Once enabled settings arrive, the last four calls are inline rating, summary, single
        // column, then show, in that order.
        assertEquals(listOf("inline", "summary", "single", "show"), shown.takeLast(4))
    }

    @Test
    fun rateOpensTheRateScreenWithTheStarsAndReviewFlag() {
        val p = presenter()
        stations.station.value = Gson().fromJson("""{"Id":41}""", WsStation::class.java)
        reviews.reviewSettings.value = settings("""{"Disabled":false}""")
        reviews.setReviewCount(3)
        p.rateTwoStars()
        // The expected submission carries station 41 from the view model, auto-open true, and a
        // counter of 2, after a review count of 3 was set.
        assertEquals(listOf(1201, 41, true, 2), submitted)
    }

    @Test
    fun disabledSettingsShowTheirMessageInsteadOfRating() {
        val p = presenter()
        stations.station.value = Gson().fromJson("""{"Id":41}""", WsStation::class.java)
        // Here the settings arrive before the rating. With reviews disabled, the rating's arrival
        // leads to the animated hiding of the inline rating.
        reviews.reviewSettings.value = settings("""{"Disabled":true,"DisabledMessage":"Closed for reviews"}""")
        ratings.ratings.value = rating
        assertEquals(true, "noInline" in shown)
        p.rateOneStar()
        // Rating while disabled submits nothing, and the last call shows the settings'
        // DisabledMessage text instead.
        assertNull(submitted)
        assertEquals("message:Closed for reviews", shown.last())
    }

    @Test
    fun ratingsBarShowsTheCountOnceRated() {
        // The bar is built in code with an empty attribute set. It reads its count from the same
        // ratings view model as the section.
        val bar = RatingsBarView(activity, Robolectric.buildAttributeSet().build())
        ratings.ratings.value = rating
        assertEquals("12 ratings", bar.findViewById<TextView>(R.id.ratingCount).text.toString())
    }
}
