/*
 * Shows the sign-up nag when the lifecycle owner is created. shouldShowSignUpNag both reads and
 * writes the stored count and timestamp, so each call can advance or freeze the counter.
 */
package com.solbetor.mobile.main.ui.prompts.signup

import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.DataManagerDelegate
import java.util.concurrent.TimeUnit
import unnamed.PromptManager

class SignUpNagScreenManager(
    private val dataManagerDelegate: DataManagerDelegate,
    private val delegate: SignUpNagDelegate
) : PromptManager {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        delegate.showSignUpNag()
    }

    override val promptName = "SignUp"

    fun shouldShowSignUpNag(): Boolean {
        if (dataManagerDelegate.isSignUpNagForced()) {
            return true
        }

        val numberOfTimesShown = dataManagerDelegate.getSignUpNagCount()
        val lastShownTime = dataManagerDelegate.getSignUpNagLastCountTime()
        val present = System.currentTimeMillis()
        val shouldShow = lastShownTime < present - NAG_INTERVAL_TIME
        // A count past 30 means the nag never comes up again
        if (dataManagerDelegate.isSignedUp()) {
            // A signed-up user gets the count set to 31 with the current time, and false is
            // returned even on a day an increment was due.
            dataManagerDelegate.setSignUpNagCount(31, present)
            return false
        }
        if (shouldShow) {
            // At most one increment per day: the count goes up and the timestamp moves to now. The
            // nag is due only when the new count equals 30. For example, 29 becomes 30 and returns
            // true, while 30 becomes 31 and returns false.
            dataManagerDelegate.setSignUpNagCount(numberOfTimesShown + 1, present)
            return numberOfTimesShown + 1 == 30
        }
        return false
    }

    companion object {
        private val NAG_INTERVAL_TIME = TimeUnit.DAYS.toMillis(1)
    }
}
