/*
 * Shows a modal whose title and body come from Intent extras, and closes it when the confirm
 * button is tapped. Callers build the Intent with createIntent, which stores both strings under
 * the keys that onCreate reads back. ActivityCloser.beforeCreate runs just before super.onCreate,
 * and ActivityCloser.afterFinish runs just after super.finish, so these two calls bracket the
 * screen's life.
 */
package com.solbetor.mobile.wallet.referral

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.setClickAction
import com.solbetor.mobile.wallet.R
import javax.inject.Inject
import unnamed.ActivityCloser
import unnamed.AnalyticsDelegate

class ConfirmationModalActivity : BaseActivity() {

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var walletUtilsDelegate: WalletUtilsDelegate

    @Inject
    lateinit var analyticsDelegate: AnalyticsDelegate

    companion object IntentFactory {
        private const val CONFIRMATION_TITLE_KEY = "confirmation_title"
        private const val CONFIRMATION_BODY_KEY = "confirmation_body"

        /**
         * The keys are private, so createIntent is the only way to fill the extras that onCreate
         * reads.
         */
        fun createIntent(context: Context, confirmationTitle: String, confirmationBody: String) = Intent(context, ConfirmationModalActivity::class.java).apply {
            putExtra(CONFIRMATION_TITLE_KEY, confirmationTitle)
            putExtra(CONFIRMATION_BODY_KEY, confirmationBody)
        }
    }

    override fun getLayoutId() = R.layout.activity_confirmation_modal

    override val analyticsContext = "Savings"

    override val screenName = "Invite_Friends_Confirmation_Modal"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so it runs ahead of the base class's own setup.
        ActivityCloser.beforeCreate(this)
        super.onCreate(savedInstanceState)
        // getStringExtra returns null when an extra is missing, which leaves that TextView empty.
        findViewById<TextView>(R.id.titleTextView).text = intent.getStringExtra(CONFIRMATION_TITLE_KEY)
        findViewById<TextView>(R.id.infoText).text = intent.getStringExtra(CONFIRMATION_BODY_KEY)
        // The button calls the finish override below, so afterFinish also runs when the modal is
        // confirmed.
        findViewById<Button>(R.id.confirmButton).setClickAction(null, ::finish)
    }

    override fun finish() {
        super.finish()
        ActivityCloser.afterFinish(this)
    }
}
