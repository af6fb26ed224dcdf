/*
 * Decides whether to ask the user to rate a recently visited station, and shows that prompt when
 * the lifecycle owner is created. A pending station id and last-visit time live in the data
 * manager. shouldShowPrompt discards the pending station, with an analytics event, when the visit
 * is over 21 days old or the station was rated within the last 7 days. onCreate, when a station is
 * pending, tracks a rate event, shows the prompt with the id and visit time, then clears both
 * stored values.
 */
package com.solbetor.mobile.main.ui.prompts.station

import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.PromptedRatingDisabledEvent
import com.solbetor.mobile.analytics.events.PromptedRatingTooOldEvent
import com.solbetor.mobile.analytics.events.RateThisStationEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.StationRatedInfoRepositoryDelegate
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit
import unnamed.AnalyticsDelegate
import unnamed.PromptManager

class PromptedReviewsPromptManager(
    private val delegate: PromptedReviewsDelegate,
    private val stationRatedInfoRepositoryDelegate: StationRatedInfoRepositoryDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val dataManagerDelegate: DataManagerDelegate
) : PromptManager {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        if (!hasStationToRate()) {
            return
        }

        // The id is read here and again below before resetPromptState clears it.
        analyticsDelegate.trackEvent(RateThisStationEvent(delegate.analyticsSource, "Geofence", dataManagerDelegate.getReviewPromptStationId()))

        delegate.showRateStationPrompt(dataManagerDelegate.getReviewPromptStationId(), dataManagerDelegate.reviewPromptStationLastVisitedDate)

        // After clearing, both onCreate and shouldShowPrompt find no station until a new id is
        // stored.
        resetPromptState()
    }

    private fun resetPromptState() {
        dataManagerDelegate.clearReviewPromptStationId()
        dataManagerDelegate.clearReviewPromptStationLastVisitedDate()
    }

    private fun isLastVisitTooOld(): Boolean {
        val millis = dataManagerDelegate.reviewPromptStationLastVisitedDate
        // The stored visit time is treated as epoch milliseconds.
        val lastVisited = Instant.ofEpochMilli(millis)
        // A visit 22 days ago is too old; one 20 days ago is not.
        return lastVisited.isBefore(Instant.now().minus(21, ChronoUnit.DAYS))
    }

    /**
     * An id of zero or below means no station is pending.
     */
    private fun hasStationToRate() = dataManagerDelegate.getReviewPromptStationId() > 0

    override val promptName = "RateThisStation"

    private fun isRatingDisabled(): Boolean {
        // blockingGet waits on the calling thread for the repository's last rated date.
        val lastRatingDate = stationRatedInfoRepositoryDelegate.getLastRatedDate(dataManagerDelegate.getReviewPromptStationId()).blockingGet()
        // A null date never disables the prompt; otherwise the prompt is disabled when the rating
        // is newer than seven days ago.
        return lastRatingDate != null && Instant.now().minus(7, ChronoUnit.DAYS).isBefore(lastRatingDate)
    }

    fun shouldShowPrompt(): Boolean {
        // Called before any check, even when no station is pending.
        stationRatedInfoRepositoryDelegate.refresh()

        if (!hasStationToRate()) {
            return false
        }

        // Age is checked first, so a stale visit is discarded without the blocking rating lookup.
        if (isLastVisitTooOld()) {
            analyticsDelegate.trackEvent(PromptedRatingTooOldEvent(delegate.analyticsSource, "Geofence", dataManagerDelegate.getReviewPromptStationId()))
            resetPromptState()
            return false
        }

        if (isRatingDisabled()) {
            analyticsDelegate.trackEvent(PromptedRatingDisabledEvent(delegate.analyticsSource, "Geofence", dataManagerDelegate.getReviewPromptStationId()))
            resetPromptState()
            return false
        }

        return true
    }
}
