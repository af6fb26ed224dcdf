/*
 * Builds the reviews section of a station details screen: it inflates its layout, gets its
 * presenter by injection and sends taps on its three buttons to that presenter. The presenter
 * drives it back through ReviewsSectionContract, showing or hiding the whole section, the rate
 * button, the reviews-count button, and either the review list or its empty-state view. Review
 * rows are appended one by one into reviewsList and removed all at once by clearReviews. Toast
 * messages are shown here for the presenter, and the nested listener interface declares the
 * callbacks a host implements.
 */
package com.solbetor.mobile.station.ui.details.station.reviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.solbetor.mobile.common.entities.responses.v2.WsReviewSettings
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.ui.reviews.ReviewItem
import com.solbetor.mobile.station.ui.reviews.ReviewItemStationDetails

import javax.inject.Inject

import unnamed.AnalyticsSource
import unnamed.Review
import unnamed.ViewInjector

class ReviewsSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = attrs?.styleAttribute ?: 0) :
    LinearLayout(context, attrs, defStyle), ReviewsSectionContract {

    /**
     * Set by ViewInjector.inject during init; the click bindings, review rows and item listeners
     * all point at this one presenter instance.
     */
    @Inject
    internal lateinit var presenter: ReviewsSectionPresenter

    init {
        // Inflating with attachToRoot true makes the layout's children children of this view,
        // which every later findViewById call here relies on.
        LayoutInflater.from(context).inflate(com.solbetor.mobile.station.R.layout.reviews_section, this, true)
        orientation = VERTICAL
        // This must run before the click bindings below. The bound references such as
        // presenter::onRatingClicked read the lateinit presenter immediately, and reading it
        // uninjected throws.
        ViewInjector.inject(this)
        ViewUtils.setOnClick(findViewById<StyledAppCompatButton>(com.solbetor.mobile.station.R.id.reviewStationButton), null, presenter::onRatingClicked)
        ViewUtils.setOnClick(findViewById<StyledAppCompatButton>(com.solbetor.mobile.station.R.id.rateButton), null, presenter::onRateThisStationClicked)
        ViewUtils.setOnClick(findViewById<StyledAppCompatButton>(com.solbetor.mobile.station.R.id.reviewsCardButtonView), null, presenter::onReviewsButtonClicked)
    }

    override fun hide() {
        ViewUtils.hide(this)
    }

    override fun show() {
        ViewUtils.show(this)
    }

    override fun showRateButton() {
        ViewUtils.show(findViewById(com.solbetor.mobile.station.R.id.rateButton))
    }

    override fun showReviewsButton(totalReviews: Int) {
        // The label is set before the button is shown, so it never appears with stale text; for
        // example, totalReviews 12 is formatted into the reviewsCount string.
        findViewById<StyledAppCompatButton>(com.solbetor.mobile.station.R.id.reviewsCardButtonView).text = context.getString(com.solbetor.mobile.station.R.string.reviewsCount, totalReviews)
        ViewUtils.show(findViewById(com.solbetor.mobile.station.R.id.reviewsCardButtonView))
    }

    override fun hideRateButton() {
        ViewUtils.hide(findViewById(com.solbetor.mobile.station.R.id.rateButton))
    }

    override fun hideReviewsButton() {
        ViewUtils.hide(findViewById(com.solbetor.mobile.station.R.id.reviewsCardButtonView))
    }

    // The hosting context is expected to be an analytics source.
    override val analyticsSource: AnalyticsSource?
        get() = context as AnalyticsSource

    /**
     * addReview only appends, so the list has to be cleared before a fresh set of reviews is
     * added, or the rows would be duplicated.
     */
    override fun clearReviews() {
        findViewById<LinearLayout>(com.solbetor.mobile.station.R.id.reviewsList).removeAllViews()
    }

    /**
     * This call and hideReviewList always flip the list and the empty-state view together, leaving
     * exactly one of them visible.
     */
    override fun showReviewList() {
        ViewUtils.show(findViewById<View>(com.solbetor.mobile.station.R.id.reviewsList))
        ViewUtils.hide(findViewById<View>(com.solbetor.mobile.station.R.id.emptyReviewsView))
    }

    override fun hideReviewList() {
        ViewUtils.hide(findViewById<View>(com.solbetor.mobile.station.R.id.reviewsList))
        ViewUtils.show(findViewById<View>(com.solbetor.mobile.station.R.id.emptyReviewsView))
    }

    override fun addReview(review: Review, enableDivider: Boolean, lineLimit: Int?) {
        // Each review gets its own row, and lineLimit is passed through as given, including null.
        val reviewView: ReviewItem = ReviewItemStationDetails(context, review, enableDivider, lineLimit)
        // The presenter also receives this row's item callbacks, besides the row tap bound below.
        reviewView.setReviewItemListener(presenter)
        // The lambda captures this row's review, so a tap requests photos for that review only.
        ViewUtils.setOnClick(reviewView, null) {
            presenter.onReviewPhotosRequested(review)
        }
        // Rows are added at the end, so the order of addReview calls is the order shown.
        findViewById<LinearLayout>(com.solbetor.mobile.station.R.id.reviewsList).addView(reviewView)
    }

    override fun showMessage(message: String) {
        ToastFactory.INSTANCE.showToast(context, message, 3500)
    }

    /**
     * Same toast as showMessage, but it takes a string resource id instead of text.
     */
    override fun showMessageResource(messageResource: Int) {
        ToastFactory.INSTANCE.showToast(context, messageResource, 3500)
    }

    /**
     * Callbacks a host implements so it can react to the section's actions.
     */
    interface ReviewsSectionListener {
        fun openReviewsList(stationId: Int)

        fun onReviewRated(reviewId: Int)

        fun onRatingSubmitted(reviewId: Int, reviewSettings: WsReviewSettings?, stationResponse: WsStation?, isFailed: Boolean, rating: Int)

        fun openReviewPhotos(stationId: Int)
    }
}
