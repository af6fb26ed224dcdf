/*
 * Shows a promotional modal whose title, body, button text and image key come from
 * DriveToSavingsModalFeature's payload, with a discount placeholder filled in, and logs an
 * impression on setup. Tapping the main button opens pay enrollment, logs tap and enrollment-start
 * events, then finishes. The close button only finishes. Both click subscriptions live in a
 * CompositeDisposable cleared in onDestroy. ActivityCloser is called before onCreate and after
 * finish.
 */
package com.solbetor.mobile.savings.modals

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.solbetor.mobile.analytics.events.PayEnrollStartEvent
import com.solbetor.mobile.analytics.events.PayPwGBModalCTATappedEvent
import com.solbetor.mobile.analytics.events.PayPwGBModalEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.feature.DriveToSavingsModalFeature
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.savings.R
import unnamed.ActivityCloser
import unnamed.AnalyticsDelegate
import io.reactivex.rxjava3.disposables.CompositeDisposable

class DriveToSavingsModal : BaseActivity() {

    lateinit var driveToSavingsModalFeature: DriveToSavingsModalFeature
    lateinit var walletUtilsDelegate: WalletUtilsDelegate
    lateinit var dataManagerDelegate: DataManagerDelegate
    lateinit var  intentDelegate: IntentDelegate
    lateinit var analyticsDelegate: AnalyticsDelegate

    /**
     * Holds both click subscriptions so onDestroy can clear them together.
     */
    private val disposables = CompositeDisposable()

    override val analyticsContext = "Savings"

    override val screenName = "Drive_To_Savings_Modal"

    override fun getLayoutId(): Int = R.layout.drive_to_savings

    override fun finish() {
        super.finish()
        ActivityCloser.afterFinish(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate; paired with afterFinish in the finish override.
        ActivityCloser.beforeCreate(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        // orEmpty turns a null variant into an empty string, so the analytics events always
        // receive a non-null value.
        val variant = driveToSavingsModalFeature.variant.orEmpty()
        analyticsDelegate.logEvent(PayPwGBModalEvent(this, "DriveToSavingsModal", variant))
        val payload = driveToSavingsModalFeature.payload
        findViewById<TextView>(R.id.titleText).apply {
            // replace swaps every occurrence of the exact text {{discount}}, so "Save {{discount}}
            // now" gets the discount text in that spot.
            text = payload.title.replace("{{discount}}", walletUtilsDelegate.getDiscountText())}
        findViewById<TextView>(R.id.bodyText).apply {
            text = payload.body.replace("{{discount}}", walletUtilsDelegate.getDiscountText())}
        val startSavingButton = findViewById<Button>(R.id.startSavingButton).apply {
            text = payload.cta
        }
        // Any other image value leaves the layout's default image in place.
        if (payload.image == "pwgb-card") {
            findViewById<ImageView>(R.id.drive_to_pay_logo_image_view).setImageResource(R.drawable.pwgb_mandalorian_card)
        }
        val exitButton = findViewById<ImageView>(R.id.closeButton)

        disposables.addAll(
            ViewUtils.clicks(startSavingButton).subscribe {
                startActivity(intentDelegate.createPayEnrollmentIntent(this))
                // The variant is read again at tap time rather than reusing the value logged on
                // setup.
                analyticsDelegate.logEvent(PayPwGBModalCTATappedEvent(this, "DriveToSavingsModal", driveToSavingsModalFeature.variant.orEmpty()))

                // startActivity returns before the enrollment screen runs, so these values reflect
                // the wallet state before enrolling.
                val enrolled = dataManagerDelegate.isEnrolledInWallet()
                val value = walletUtilsDelegate.lastWalletStatus
                analyticsDelegate.logEvent(PayEnrollStartEvent(this, "DriveToSavingsModal", value, enrolled))

                // Goes through the finish override, so ActivityCloser.afterFinish runs for both
                // buttons.
                finish()
            },
            ViewUtils.clicks(exitButton).subscribe {
                finish()
            }
        )
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, DriveToSavingsModal::class.java)
    }
}
