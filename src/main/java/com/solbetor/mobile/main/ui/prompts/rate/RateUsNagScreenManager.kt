/*
 * Runs a three-step rating prompt on the given activity: a first question, then either a like
 * follow-up that can open the app store or a dislike follow-up that can open a help address. A
 * view model from the delegate records whether the prompt has started and which step is showing,
 * so when the activity is recreated the ON_CREATE handler reopens that step instead of starting
 * over. Only one dialog is held at a time: each open method dismisses the previous one, and
 * ON_DESTROY dismisses what is left. couldShowPrompt stands apart from the dialogs and only reads
 * and updates the stored launch count and time.
 */
package com.solbetor.mobile.main.ui.prompts.rate

import android.app.Activity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.DataManagerDelegate
import unnamed.AnalyticsSource
import unnamed.AppStoreOpener
import unnamed.GbAnalyticsDelegate
import unnamed.HelpPageEvent
import unnamed.HomePromptManager
import unnamed.LikeAppYesEvent
import unnamed.R
import unnamed.RateUsNoEvent
import unnamed.RateUsPromptShownEvent
import unnamed.RateUsYesEvent
import unnamed.UrlOpener
import unnamed.ViewModelDelegate
import java.util.concurrent.TimeUnit

class RateUsNagScreenManager(
    private val context: Activity,
    private val dataManagerDelegate: DataManagerDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val analyticsDelegate: GbAnalyticsDelegate,
    private val analyticsSource: AnalyticsSource
) : HomePromptManager {

    /**
     * Fetched on first use, which is the ON_CREATE handler, so the flags below come from state
     * that outlives a single activity instance.
     */
    private val viewModel: RateUsViewModel by lazy {
        viewModelDelegate.obtainViewModel(RateUsViewModel::class.java) as RateUsViewModel
    }

    /**
     * Holds the dialog currently on screen; each open method replaces it after dismissing the old
     * one.
     */
    private var materialDialog: MaterialDialog? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        // promptStarted lives in the view model, so only the first creation starts the flow and
        // later creations restore it.
        if (!viewModel.promptStarted) {
            startRateInitialDialog()
            viewModel.promptStarted = true
        } else {
            restoreVisibleDialog()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The visibility flags are left as they are, so a recreated activity shows the same step
        // again.
        materialDialog?.dismiss()
    }

    override fun getPromptName(): String = "RateApp"

    // Counts at most one launch per day and prompts when the fourth one is reached
    fun couldShowPrompt(): Boolean {
        // A forced prompt returns true at once and records no launch.
        if (dataManagerDelegate.isRatePromptForced()) return true

        var canShow = false

        val numAppLaunches = dataManagerDelegate.getRateUsLaunchCount()
        val lastAppLaunchTime = dataManagerDelegate.getRateUsLastLaunchTime()
        val curTime = System.currentTimeMillis()
        // With the last launch stored at time T, a call at T plus 23 hours changes nothing, while
        // a call at T plus 25 hours adds one to the count and stores the current time.
        val shouldShow = lastAppLaunchTime < (curTime - RATE_MINIMUM_TIME_SINCE_LAST_USAGE)
        if (shouldShow) {
            // True only when the stored count moves from 3 to 4; later qualifying days store 5, 6
            // and so on and return false.
            if (numAppLaunches + 1 == 4) {
                canShow = true
            }
            dataManagerDelegate.setRateUsLaunchInfo((numAppLaunches + 1), curTime)
        }

        return canShow

    }

    private fun restoreVisibleDialog() {
        // At most one flag is true, because each click handler clears the current flag before it
        // sets the next one; if all are false, nothing is shown.
        if (viewModel.rateInitialDialogVisible) {
            openRateInitialDialog()
        } else if (viewModel.likeAppDialogVisible) {
            openLikeAppDialog()
        } else if (viewModel.dislikeAppDialogVisible) {
            openDislikeAppDialog()
        }
    }

    private fun startRateInitialDialog() {
        openRateInitialDialog()
        // The open method does not set flags, which lets restoreVisibleDialog call it without
        // changing state.
        viewModel.rateInitialDialogVisible = true
    }

    private fun openRateInitialDialog() {
        materialDialog?.dismiss()
        materialDialog = MaterialDialog.Builder(context)
            .title(context.getString(R.string.rate_app_initial_dialog_title))
            .content(context.getString(R.string.rate_app_initial_dialog_content))
            .positiveText(context.getString(R.string.rate_app_initial_dialog_positive_text))
            .positiveColor(ContextCompat.getColor(context, R.color.blue_primary))
            .negativeText(context.getString(R.string.rate_app_initial_dialog_negative_text))
            .negativeColor(ContextCompat.getColor(context, R.color.red_primary))
            .onPositive { _, _ -> onLikeAppClick() }
            .onNegative { _, _ -> onDislikeAppClick() }
            .cancelable(false)
            .build()
        materialDialog?.show()
        // This also runs when the dialog is restored, so a recreation logs the shown event again.
        analyticsDelegate.logEvent(RateUsPromptShownEvent(analyticsSource, "Automated"))
    }

    private fun onLikeAppClick() {
        // The flags are switched before the next dialog opens, so a recreation at this point
        // restores the like dialog.
        viewModel.rateInitialDialogVisible = false
        viewModel.likeAppDialogVisible = true
        analyticsDelegate.logEvent(RateUsYesEvent(analyticsSource, "Button"))
        openLikeAppDialog()
    }

    private fun onDislikeAppClick() {
        viewModel.rateInitialDialogVisible = false
        viewModel.dislikeAppDialogVisible = true
        analyticsDelegate.logEvent(RateUsNoEvent(analyticsSource, "Button"))
        openDislikeAppDialog()
    }

    private fun openLikeAppDialog() {
        materialDialog?.dismiss()
        materialDialog = MaterialDialog.Builder(context)
            .title(context.getString(R.string.rate_app_like_app_dialog_title))
            .content(context.getString(R.string.rate_app_like_app_dialog_content))
            .positiveText(context.getString(R.string.rate_app_like_app_dialog_positive_text))
            .positiveColor(ContextCompat.getColor(context, R.color.blue_primary))
            .negativeText(context.getString(R.string.rate_app_like_app_dialog_negative_text))
            .negativeColor(ContextCompat.getColor(context, R.color.red_primary))
            .onPositive { _, _ -> onRateUsYesClick() }
            .onNegative { _, _ -> onRateUsNoClick() }
            .cancelable(false)
            .build()
        materialDialog?.show()
    }

    private fun onRateUsYesClick() {
        viewModel.likeAppDialogVisible = false
        analyticsDelegate.logEvent(LikeAppYesEvent(analyticsSource, "Button"))
        // No flag is left set, so a later recreation shows no dialog.
        AppStoreOpener.openAppStore(context)
    }

    private fun onRateUsNoClick() {
        viewModel.likeAppDialogVisible = false
    }

    private fun openDislikeAppDialog() {
        materialDialog?.dismiss()
        materialDialog = MaterialDialog.Builder(context)
            .title(context.getString(R.string.rate_app_dislike_app_dialog_title))
            .content(context.getString(R.string.rate_app_dislike_app_dialog_content))
            .positiveText(context.getString(R.string.rate_app_dislike_app_dialog_positive_text))
            .positiveColor(ContextCompat.getColor(context, R.color.blue_primary))
            .negativeText(context.getString(R.string.rate_app_dislike_app_dialog_negative_text))
            .negativeColor(ContextCompat.getColor(context, R.color.red_primary))
            .onPositive { _, _ -> onViewHelpYesClick() }
            .onNegative { _, _ -> onViewHelpNoClick() }
            .cancelable(false)
            .build()
        materialDialog?.show()
    }

    private fun onViewHelpYesClick() {
        viewModel.dislikeAppDialogVisible = false
        // The help address comes from a string resource.
        analyticsDelegate.logEvent(HelpPageEvent(analyticsSource, "Button"))
        UrlOpener.openUrl(context, context.getString(R.string.help_path))
    }

    private fun onViewHelpNoClick() {
        viewModel.dislikeAppDialogVisible = false
    }

    companion object {
        /**
         * One day, or 86,400,000 milliseconds, is the minimum gap before a launch is counted.
         */
        private val RATE_MINIMUM_TIME_SINCE_LAST_USAGE = TimeUnit.DAYS.toMillis(1)
    }

}
