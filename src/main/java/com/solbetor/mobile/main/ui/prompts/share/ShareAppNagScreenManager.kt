/*
 * Shows the share-app nag when the lifecycle owner is created. shouldShowShareNag decides whether
 * the nag is due through a stored counter that can advance at most once per day.
 */
package com.solbetor.mobile.main.ui.prompts.share

import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.DataManagerDelegate
import java.util.concurrent.TimeUnit
import unnamed.PromptManager

class ShareAppNagScreenManager(
    private val dataManagerDelegate: DataManagerDelegate,
    private val delegate: ShareAppNagDelegate
) : PromptManager {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        delegate.showShareAppNag()
    }

    override val promptName = "ShareApp"

    /**
     * Forced mode wins outright. Otherwise, once there have been more than four launches and more
     * than a day has passed since the last count, the stored count goes up by one with the current
     * time. This write happens even when false is returned. Example: count 6, launch count 5, last
     * count two days ago gives count 7 and true; a day later it gives 8 and false.
     */
    fun shouldShowShareNag(): Boolean {
        if (dataManagerDelegate.isShareAppNagForced()) {
            return true
        }

        val numberOfTimesShown = dataManagerDelegate.getShareAppNagCount()
        val present = System.currentTimeMillis()
        return if (dataManagerDelegate.getLaunchCount() > 4
            && dataManagerDelegate.getShareAppNagLastCountTime() < present - NAG_INTERVAL_TIME
        ) {
            dataManagerDelegate.setShareAppNagCount(numberOfTimesShown + 1, present)
            numberOfTimesShown + 1 == 7
        } else false
    }

    companion object {
        /**
         * One day in milliseconds, 86,400,000.
         */
        private val NAG_INTERVAL_TIME = TimeUnit.DAYS.toMillis(1)
    }
}
