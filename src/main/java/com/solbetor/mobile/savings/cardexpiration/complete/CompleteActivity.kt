/*
 * Shows the final screen of the card expiration flow and sends the user back to the savings tab.
 * The okay button click and the back press both go through launchSavingsTab. That method logs an
 * analytics event, starts the main screen with the savings tag and finishes this activity. The
 * click subscription is kept in a composite disposable, which is released in onDestroy.
 */
package com.solbetor.mobile.savings.cardexpiration.complete

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.common.utils.clicks
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.ViewIds
import javax.inject.Inject
import unnamed.ActivityCloser
import unnamed.AnalyticsDelegate
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.createEvent
import unnamed.plusAssign

class CompleteActivity : BaseActivity() {
    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var analyticsDelegate: AnalyticsDelegate

    @Inject
    lateinit var walletUtilsDelegate: WalletUtilsDelegate

    private val disposables = CompositeDisposable()
    override val analyticsContext = "Savings"
    override val screenName = "Pay_Card_Expiration_Confirm_Address_Complete"

    override fun getLayoutId() = LayoutIds.activity_complete

    override fun onCreate(savedInstanceState: Bundle?) {
        // ActivityCloser.beforeCreate runs before super.onCreate, and afterFinish runs after
        // super.finish, so the two hooks wrap the base class lifecycle calls.
        ActivityCloser.beforeCreate(this)
        super.onCreate(savedInstanceState)

        disposables += findViewById<Button>(ViewIds.okayButton)
                .clicks()
                .subscribe { launchSavingsTab() }
    }

    /**
     * Back press does not just pop the stack; it takes the same path as the okay button, including
     * the "Button" analytics event.
     */
    override fun onBackPressed() = launchSavingsTab()

    override fun finish() {
        super.finish()
        ActivityCloser.afterFinish(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    private fun launchSavingsTab() {
        analyticsDelegate.logEvent(createEvent(this, "Button", walletUtilsDelegate))
        startActivity(intentDelegate.getMainIntent(this, MainTags.SAVINGS))
        finish()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, CompleteActivity::class.java)
        }
    }
}
