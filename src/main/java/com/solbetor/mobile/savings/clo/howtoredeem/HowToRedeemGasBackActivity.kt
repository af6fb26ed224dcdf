/*
 * Explains how to redeem GasBack. Three click listeners forward taps to HowToRedeemViewModel, and
 * the activity observes the model's events LiveData to open the FAQ page, launch the delegate's
 * intent or finish. Unlike the earn screen, it observes no status stream and does no result
 * handling, so each event leads to a single action.
 */
package com.solbetor.mobile.savings.clo.howtoredeem

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.WebViewActivity
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.ViewIds

import javax.inject.Inject

import dagger.Lazy

internal class HowToRedeemGasBackActivity : BaseActivity() {

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var lazyViewModel: Lazy<HowToRedeemViewModel>

    override val analyticsContext: String = "Savings"
    override val screenName = "How_To_Redeem_GasBack"
    override fun getLayoutId(): Int = LayoutIds.activity_how_to_redeem_gas_back

    /**
     * Fetched from the injected Lazy on first access, so injection must be complete before
     * bindable or observeEvents runs.
     */
    private val viewModel by lazy { lazyViewModel.get() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindable()
        observeEvents()
    }

    private fun bindable() {
        findViewById<TextView>(ViewIds.redeemInfoLink).setOnClickListener {
            viewModel.onInfoLinkClicked()
        }

        findViewById<Button>(ViewIds.redeemActionButton).setOnClickListener {
            viewModel.onActionButtonClicked()
        }

        findViewById<ImageView>(ViewIds.closeButton).setOnClickListener {
            viewModel.onCloseClicked()
        }
    }

    /**
     * The subscription is tied to this activity's lifecycle, so events reach it only while the
     * activity is started.
     */
    private fun observeEvents() = viewModel.events.observe(this, Observer {
        when (it) {
            HowToRedeemEvent.FaqEvent -> openHelpPage()
            HowToRedeemEvent.IntentEvent -> startIntent()
            HowToRedeemEvent.FinishEvent -> finish()
        }
    })

    private fun startIntent() {
        // The delegate supplies the target intent, and it is started without waiting for a result.
        val intent = intentDelegate.createLaunchIntent(this)
        startActivity(intent)
    }

    private fun openHelpPage() {
        // Opens the FAQ category in WebViewActivity with a title and a page tag, and reuses this
        // screen's analyticsContext.
        val url = WebViewActivity.createIntentWithMeta(this, Uri.parse("https://help.example/hc/en-us/categories/360000354314"),
                "GasBack FAQs", "GasBack_FAQ", analyticsContext)
        startActivity(url)
    }

    companion object IntentFactory {
        /**
         * Builds a plain launch intent for this screen, with no extras.
         */
        fun createIntent(context: Context): Intent = Intent(context, HowToRedeemGasBackActivity::class.java)
    }
}
