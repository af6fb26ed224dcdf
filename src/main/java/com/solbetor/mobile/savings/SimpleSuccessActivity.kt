/*
 * Shows a success message passed in the intent and, when the confetti flag is set, plays a
 * confetti burst and starts a 5000 ms timer that leaves the screen on its own. Back press, the
 * close button and the timer all leave through navigateWithSource. That method cancels the timer,
 * opens the main screen on the savings tab, tracks a button event labelled with its source and
 * finishes. The automatic path then also starts a follow-up screen and passes the activity to
 * ActivityCloser.
 */
package com.solbetor.mobile.savings

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.feature.WalletFeature
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.common.utils.onClick
import kotlinx.android.synthetic.main.activity_simple_success.*
import nl.dionsegijn.konfetti.models.Shape
import unnamed.ActivityCloser
import unnamed.AnalyticsDelegate
import com.solbetor.mobile.common.utils.CollectionUtils
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class SimpleSuccessActivity : BaseActivity() {

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var walletUtilsDelegate: WalletUtilsDelegate

    @Inject
    lateinit var analyticsDelegate: AnalyticsDelegate

    @Inject
    lateinit var userProvider: DeepLinkDelegate

    @Inject
    lateinit var walletFeature: WalletFeature

    private val analyticsContextName = "Savings"
    private val screenNameValue = "Savings_Success_Screen"

    /**
     * Stays null when no confetti is shown; navigateWithSource cancels it so a pending automatic
     * exit does not run after the user leaves manually.
     */
    private var autoNavigationTimer: Timer? = null

    override val analyticsContext: String get() = analyticsContextName
    override fun getLayoutId() = LayoutIds.activity_simple_success

    override val screenName: String get() = screenNameValue

    override fun onBackPressed() {
        navigateWithSource("Back_Button")
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        messageView.text = extras.getString("arg_message")
        if (extras.getBoolean("arg_should_show_confetti")) {
            // Posted so the view is laid out and its width is known when the emitter position is
            // set.
            konfettiView.post {
                konfettiView.build().apply {
                    addColors(
                        ContextCompat.getColor(this@SimpleSuccessActivity, ColorIds.konfetti_primary),
                        ContextCompat.getColor(this@SimpleSuccessActivity, ColorIds.konfetti_secondary),
                        ContextCompat.getColor(this@SimpleSuccessActivity, ColorIds.konfetti_tertiary)
                    )
                    // 0 to 359 degrees sends particles in every direction, at speeds between 1 and
                    // 5.
                    setDirection(0.0, 359.0)
                    setSpeed(1.0f, 5.0f)
                    setFadeOutEnabled(true)
                    setTimeToLive(2000)
                    addShapes(Shape.RECT)
                    addSizes(nl.dionsegijn.konfetti.models.Size(12))
                    // The emitter spans the horizontal range from x to the view's width at y =
                    // -50, just above the top edge.
                    setPosition(konfettiView.x, konfettiView.width.toFloat(), -50f, -50f)
                    // Emits 75 particles per second for 3000 ms, so the stream ends before the
                    // 5000 ms auto-navigation.
                    streamFor(75, 3000L)
                }
            }

            // Runs on the timer's own thread after 5000 ms and is scheduled only together with the
            // confetti.
            autoNavigationTimer = Timer().apply { schedule(object : TimerTask() {
                override fun run() {
                    navigateAutomatically()
                }

            }, 5000) }
        }

        closeButton.onClick(disposablesBag) { navigateWithSource("Button") }
    }

    /**
     * The uiSource label ("Back_Button", "Button" or "Automated") is the only thing that differs
     * between the exit paths.
     */
    private fun navigateWithSource(uiSource: String) {
        autoNavigationTimer?.cancel()
        startActivity(intentDelegate.createMainIntent(this@SimpleSuccessActivity, MainTags.SAVINGS))
        analyticsDelegate.trackEvent(
            CollectionUtils.createButtonEvent(
                    this@SimpleSuccessActivity,
                    uiSource,
                    walletUtilsDelegate
            )
        )
        finish()
    }

    private fun navigateAutomatically() {
        navigateWithSource("Automated")

        // Started after the main intent from navigateWithSource, so the automated exit launches
        // both screens.
        startActivity(intentDelegate.createFollowUpIntent(this@SimpleSuccessActivity))
        ActivityCloser.close(this@SimpleSuccessActivity)
        finish()
    }

    companion object Launcher {
        /**
         * showConfetti defaults to true, so callers get confetti and the automatic exit unless
         * they pass false.
         */
        fun createIntent(context: Context, message: String, showConfetti: Boolean = true): Intent {
            return Intent(context, SimpleSuccessActivity::class.java).apply {
                putExtra("arg_message", message)
                putExtra("arg_should_show_confetti", showConfetti)
            }
        }
    }
}
