/*
 * Shows an app-store review dialog when its screen is created and dismisses it when the screen is
 * destroyed, with the wording chosen by reviewType. shouldShowPrompt is a separate check. It reads
 * and updates the stored nag count, last nag time, snooze time and prompt time through
 * dataManagerDelegate. showPrompt itself only skips the "None" type. The dialog's positive and
 * negative callbacks go to acceptReview and dismissPrompt, which clear the view model's
 * isPromptVisible flag that showPrompt sets.
 */
package com.solbetor.prompts.rate

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.analytics.events.AppStoreReviewPromptClickedEvent
import com.solbetor.mobile.analytics.events.AppStoreReviewPromptEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.utils.StoreReviewUtils
import com.solbetor.ui.R
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ScreenLifecycleObserver
import unnamed.ViewModelDelegate
import java.util.concurrent.TimeUnit

class RateUsNagScreenManager(
    private val context: Activity,
    private val dataManagerDelegate: DataManagerDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val reviewType: String
) : ScreenLifecycleObserver {

    companion object {
        /**
         * 86,400,000 ms, so the Home branch counts at most one nag per day.
         */
        private val ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1L)
        /**
         * 56 days, or 4,838,400,000 ms: the age a snooze must pass before non-Home prompts return.
         */
        private val EIGHT_WEEKS_MILLIS = TimeUnit.DAYS.toMillis(56L)
    }

    private val viewModel: RateUsViewModel by lazy {
        // Resolved on first use, and the cast throws if the delegate returns a different view
        // model type.
        viewModelDelegate.getViewModel(RateUsViewModel::class.java) as RateUsViewModel
    }

    private var dialog: MaterialDialog? = null

    override val analyticsContext: String
        get() = "RateApp"

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        showPrompt()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        dialog?.dismiss()
    }

    /**
     * Has side effects: a true result stores the prompt time, and every counted Home call also
     * stores the new nag count and time.
     */
    override fun shouldShowPrompt(): Boolean {
        if (dataManagerDelegate.hasRatedApp()) {
            return false
        }
        val nagCount = dataManagerDelegate.getRateUsNagCount()
        val lastNagTime = dataManagerDelegate.getLastRateUsNagTime()
        val snoozeTime = dataManagerDelegate.getRateUsSnoozeTime()
        val currentTime = System.currentTimeMillis()
        // True only when the last nag is more than a day old, so repeat calls within a day change
        // nothing and return false.
        val timeSinceLastNag = lastNagTime < currentTime - ONE_DAY_MILLIS
        return when (reviewType) {
            "Home" -> {
                if (timeSinceLastNag) {
                    val newNagCount = nagCount + 1
                    // Only the fourth counted nag opens the prompt, and only with no snooze set.
                    // For example, with a count of 3, a last nag 30 hours ago and a snooze of 0,
                    // the count becomes 4 and the result is true. A day later the count becomes 5
                    // and the result is false.
                    val shouldOpenPrompt = snoozeTime == 0L && newNagCount == 4
                    if (shouldOpenPrompt) {
                        dataManagerDelegate.setLastRateUsPromptTime(currentTime)
                    }
                    dataManagerDelegate.setRateUsNagCount(newNagCount, currentTime)
                    shouldOpenPrompt
                } else false
            }
            "None" -> false
            else -> {
                // Non-Home types ignore the nag count and time. A snooze stored 60 days ago
                // passes, one stored 30 days ago does not, and a negative snooze never passes.
                val waitPeriodElapsed = snoozeTime == 0L || (snoozeTime > 0L && snoozeTime < currentTime - EIGHT_WEEKS_MILLIS)
                if (waitPeriodElapsed) {
                    dataManagerDelegate.setLastRateUsPromptTime(currentTime)
                    true
                } else false
            }
        }
    }

    private fun dismissPrompt() {
        viewModel.isPromptVisible = false
    }

    private fun acceptReview() {
        viewModel.isPromptVisible = false
        // Clears the flag and records the click before handing off to the store review.
        analyticsDelegate.track(AppStoreReviewPromptClickedEvent(analyticsSource, "Button", reviewType))
        StoreReviewUtils.openStoreReview(context)
    }

    private fun showPrompt() {
        // There are no timing checks here; only the "None" type is skipped.
        if (reviewType == "None") return
        // Any earlier dialog is closed first, so the field holds only the newest one, which
        // onDestroy dismisses.
        dialog?.dismiss()
        analyticsDelegate.track(AppStoreReviewPromptEvent(analyticsSource, "Automated", reviewType))
        if (reviewType == "Home") {
            val builder = MaterialDialog.Builder(context)
            builder.customView(R.layout.rate_app_raining, false)
            builder.title(context.getString(R.string.mtrl_rate_app_raining_title))
            builder.icon(ContextCompat.getDrawable(context, R.drawable.rate_match_gb_logo)!!)
            builder.positiveText(context.getString(R.string.mtrl_rate_app_positive))
            builder.icon(ContextCompat.getDrawable(context, R.drawable.rate_match_gb_logo)!!)
            builder.onPositive(object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                    acceptReview()
                }
            })
            builder.onNegative(object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                    dismissPrompt()
                }
            })
            // Back press and outside touches cannot close the dialog.
            builder.cancelable(false)
            dialog = builder.build()
        } else {
            // Any review type not listed gets an empty message in the title view.
            val message: String = when (reviewType) {
                "DealAlerts" -> context.getString(R.string.mtrl_rate_app_deal_alerts_message)
                "Challenges" -> context.getString(R.string.mtrl_rate_app_challenges_message)
                "CarProfile" -> context.getString(R.string.mtrl_rate_app_car_profile_message)
                "Savings" -> context.getString(R.string.mtrl_rate_app_savings_message)
                "GasBack" -> context.getString(R.string.mtrl_rate_app_rewards_message)
                else -> ""
            }
            val layout = LayoutInflater.from(context).inflate(R.layout.rate_app_analytics, null)
            layout.findViewById<TextView>(R.id.titleView)
                    .text = message
            val builder = MaterialDialog.Builder(context)
            builder.customView(layout, false)
            builder.title(context.getString(R.string.mtrl_rate_app_title))
            builder.icon(ContextCompat.getDrawable(context, R.drawable.rate_match_gb_logo)!!)
            builder.positiveText(context.getString(R.string.mtrl_rate_app_positive))
            builder.icon(ContextCompat.getDrawable(context, R.drawable.rate_match_gb_logo)!!)
            builder.onPositive(object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                    acceptReview()
                }
            })
            builder.onNegative(object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                    dismissPrompt()
                }
            })
            builder.cancelable(false)
            dialog = builder.build()
        }
        // The flag is set before show, so it is already true while the dialog is on screen.
        viewModel.isPromptVisible = true
        dialog?.show()
    }
}
