/*
 * Drives the ratings section of the station details screen. While the lifecycle is started, it
 * observes rating and review-settings LiveData, stores the latest of each, and redraws through
 * applyRatingState, hiding the section until both are non-null. Star taps and openRateStation all
 * go through launchRateStation. That method checks the review settings, tracks analytics, and then
 * either shows a disabled message or hands off to the listener with request code 1201. Results
 * come back through onActivityResult because init registers the presenter with the ActivityOwner.
 * A one-shot openRateStationRequested flag in RatingsViewModel is seeded from the constructor flag
 * and auto-opens rating once data is present.
 */
package com.solbetor.mobile.station.ui.details.station.ratings

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.RateThisStationEvent
import com.solbetor.mobile.analytics.events.RateThisStationPreventedEvent
import com.solbetor.mobile.common.entities.responses.v2.WsReviewSettings
import com.solbetor.mobile.common.entities.responses.v3.WsStationRating
import com.solbetor.mobile.common.utils.CollectionUtils
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.details.viewmodels.RatingsViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.ReviewsViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

internal class RatingsSectionPresenter(
    private val delegate: IRatingsSectionContract,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModelDelegate: ViewModelDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val listener: RatingsSectionView.RatingSubmitListener,
    private val analyticsSource: AnalyticsSource,
    private val activityOwner: ActivityOwner,
    private val shouldAutomaticallyOpenRateStation: Boolean
) : DefaultLifecycleObserver, ActivityCallbacks {
    /**
     * Each view model is resolved on first access, not at construction; the cast throws if the
     * delegate returns another type.
     */
    private val ratingsViewModel: RatingsViewModel by lazy { viewModelDelegate.getViewModel(RatingsViewModel::class.java) as RatingsViewModel }
    private val reviewsViewModel: ReviewsViewModel by lazy { viewModelDelegate.getViewModel(ReviewsViewModel::class.java) as ReviewsViewModel }
    private val stationViewModel: StationViewModel by lazy { viewModelDelegate.getViewModel(StationViewModel::class.java) as StationViewModel }
    /**
     * Latest values delivered by the two observers; both must be non-null before anything is
     * shown.
     */
    private var rating: WsStationRating? = null
    private var reviewSettings: WsReviewSettings? = null

    /**
     * The observers are held in fields so that onDestroy can remove the same instances that
     * onStart added.
     */
    private val ratingObserver = Observer<WsStationRating?> { rating ->
        this.rating = rating
        applyRatingState()
    }

    private val reviewSettingsObserver = Observer<WsReviewSettings?> { reviewSettings ->
        this.reviewSettings = reviewSettings
        applyRatingState()
    }

    init {
        // Registering here means results for request code 1201 reach onActivityResult; this
        // registration is removed again in onDestroy.
        activityOwner.addActivityObserver(this)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @Suppress("NestedBlockDepth")
    private fun launchRateStation(ratingValue: Int, shouldTrackAnalytics: Boolean) {
        // A local copy lets the smart cast work on the mutable property.
        val reviewSettings = reviewSettings
        // Without settings the call does nothing: no analytics, no message and no launch.
        if (reviewSettings == null) {
            // No review settings fetched
        } else {
            // A null station still allows analytics, which then use id 0, but the launch below is
            // skipped.
            val station = stationViewModel.stationLiveData.value
            if (reviewSettings.isDisabled) {
                if (shouldTrackAnalytics) {
                    analyticsDelegate.track(
                        RateThisStationPreventedEvent(
                            analyticsSource,
                            "Button",
                            station?.id ?: 0
                        )
                    )
                }

                // A message supplied with the settings takes priority over the generic string
                // resource.
                if (reviewSettings.disabledMessage != null) {
                    delegate.showMessage(reviewSettings.disabledMessage)
                } else {
                    delegate.showMessageResource(StringRes.rating_disabled)
                }
            } else {
                if (shouldTrackAnalytics) {
                    analyticsDelegate.track(
                        RateThisStationEvent(
                            analyticsSource,
                            "Button",
                            station?.id ?: 0
                        )
                    )
                }

                // ratingValue is 0 from openRateStation and the auto-open path, and 1 to 3 from
                // the star buttons.
                station?.let {
                    // 1201 is the rate station request code handled in onActivityResult
                    listener.onRatingSubmitted(
                        1201,
                        reviewSettings,
                        station,
                        reviewsViewModel.canSubmitReview(),
                        ratingValue
                    )
                }
            }
        }
    }

    private fun showReviewHighlights(stationRating: WsStationRating) {
        val noBestBets = CollectionUtils.isNullOrEmpty(stationRating.bestBets)
        val noWatchOuts = CollectionUtils.isNullOrEmpty(stationRating.watchOuts)
        // Branch order matters: once both-empty is handled, the second branch means exactly one
        // list is empty. For example, bestBets [x] with watchOuts null gives the single-column
        // layout.
        when {
            noBestBets && noWatchOuts -> {
                delegate.hideProgress()
            }
            noBestBets || noWatchOuts -> {
                delegate.showSingleColumnContent(stationRating)
            }
            else -> {
                delegate.showRatingContent(stationRating)
            }
        }
    }

    /**
     * Re-renders everything from the stored fields, so it can be called repeatedly from the
     * observers, onStart and activity results.
     */
    private fun applyRatingState() {
        val rating = rating
        val reviewSettings = reviewSettings
        if (rating == null || reviewSettings == null) {
            delegate.hide()
        } else {
            updateRateButton(reviewSettings)
            // Summary and highlights are pushed even when the check below then hides the section.
            delegate.showRatingSummary(rating)
            showReviewHighlights(rating)

            // Both values must be zero to hide the section; count 0 with starValue 4.5 still shows
            // it.
            if (rating.ratingCount == 0 && rating.starValue == 0F) {
                delegate.hide()
            } else {
                delegate.show()
            }

            // The flag is nullable and null means not yet seeded. It is cleared before launching
            // so later re-renders don't open rating again, and this automatic launch skips
            // analytics.
            if (ratingsViewModel.openRateStationRequested == true) {
                ratingsViewModel.openRateStationRequested = false
                launchRateStation(0, false)
            }
        }
    }

    private fun updateRateButton(reviewSettings: WsReviewSettings) {
        // The inline rating stays hidden if either the settings disable rating or the view model
        // reports the station as not ratable.
        if (reviewSettings.isDisabled || !ratingsViewModel.isRatable) {
            delegate.hideInlineRatingAnimated()
        } else {
            delegate.showInlineRating()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Undoes what onStart observed.
        ratingsViewModel.ratingLiveData.removeObserver(ratingObserver)
        reviewsViewModel.reviewSettingsLiveData.removeObserver(reviewSettingsObserver)
        delegate.disposeSubscriptions()
        activityOwner.removeActivityObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Runs on every start. LiveData ignores re-adding the same observer with the same owner.
        ratingsViewModel.ratingLiveData.observe(lifecycleOwner, ratingObserver)
        reviewsViewModel.reviewSettingsLiveData.observe(lifecycleOwner, reviewSettingsObserver)

        // Seeded only while null, so a flag already consumed (false) isn't reset to the
        // constructor value on a later start.
        if (ratingsViewModel.openRateStationRequested == null) {
            ratingsViewModel.openRateStationRequested = shouldAutomaticallyOpenRateStation
        }

        // Renders at once from stored values, which are null on the first start, so the section
        // stays hidden until the observers deliver.
        applyRatingState()
    }

    fun rateOneStar() {
        launchRateStation(1, true)
    }

    fun rateTwoStars() {
        launchRateStation(2, true)
    }

    fun rateThreeStars() {
        launchRateStation(3, true)
    }

    fun openRateStation() {
        launchRateStation(0, true)
    }

    @Suppress("NestedBlockDepth")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1201 -> {
                // Any result except cancel clears the awaiting state and re-renders with the
                // current data.
                if (resultCode != Activity.RESULT_CANCELED) {
                    ratingsViewModel.setAwaitingRateResult(false)
                    applyRatingState()
                }
            }
            510 -> {
                // This launch also skips analytics, like the auto-open path.
                if (resultCode == 901) {
                    launchRateStation(0, false)
                }
            }
        }
    }
}
