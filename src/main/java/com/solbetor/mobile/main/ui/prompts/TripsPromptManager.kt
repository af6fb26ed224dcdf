package com.solbetor.mobile.main.ui.prompts

import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.feature.DrivesOptInSessionFeature
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import javax.inject.Provider
import unnamed.Prompt

class TripsPromptManager(
    private val dataManagerDelegate: DataManagerDelegate,
    private val delegate: StationRatingView,
    private val drivesOptInSessionFeature: Provider<DrivesOptInSessionFeature>,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource
) : Prompt {
    /**
     * With the session feature on, the app must have been used for the disclaimer's sessions and days and the terms
     * be accepted; otherwise general availability decides. Re-evaluated on each read.
     */
    private val isDrivesOptInActive: Boolean
        get() = if (drivesOptInSessionFeature.get().isEnabled()) {
            dataManagerDelegate.isDrivesEnabledFor(drivesOptInSessionFeature.get().payload.disclaimer) && dataManagerDelegate.hasDrivesAcceptedTerms()
        } else {
            dataManagerDelegate.isDrivesOptInAvailable()
        }

    override val promptName: String
        get() = "TripsPrompt"

    fun shouldShowPrompt(): Boolean {
        return isDrivesOptInActive && dataManagerDelegate.hasCompletedOnboarding() && !dataManagerDelegate.hasDismissedDrivesPrompt()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The prompt is marked shown only after the delegate displays it.
        delegate.showPrompt()
        dataManagerDelegate.setPromptShown(true)
    }

}
