/*
 * Explains how to earn GasBack. Click listeners forward taps to HowToEarnViewModel, and the
 * activity observes the model's events LiveData to launch intents, open the FAQ web page or
 * finish. A second LiveData, status, is mapped into two booleans: one shows or hides the
 * earn-options block, the other shows or hides the second-way section and picks the description
 * texts. The view model comes from an injected dagger Lazy and is first fetched from onCreate, so
 * the injected fields must be set before bindable runs.
 */
package com.solbetor.mobile.savings.clo.howtoearn

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.WebViewActivity
import com.solbetor.mobile.common.utils.setVisible
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.ViewIds

import javax.inject.Inject

import dagger.Lazy

internal class HowToEarnGasBackActivity : BaseActivity() {

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var lazyViewModel: Lazy<HowToEarnViewModel>

    override val analyticsContext: String = "Savings"
    override val screenName = "How_To_Earn"
    override fun getLayoutId(): Int = LayoutIds.activity_how_to_earn_gas_back

    /**
     * Resolved on first access, and every later access reuses that instance.
     */
    private val viewModel by lazy { lazyViewModel.get() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Listeners and observers use this activity as lifecycle owner, so LiveData values reach
        // them only while the activity is started.
        bindable()
        observeEvents()
        observeLayoutState()
    }

    private fun bindable() {
        findViewById<TextView>(ViewIds.secondWayLink).setOnClickListener {
            viewModel.onSecondWayLinkClicked()
        }

        findViewById<TextView>(ViewIds.earnPrimaryLink).setOnClickListener {
            viewModel.onPrimaryLinkClicked()
        }

        findViewById<TextView>(ViewIds.earnSecondaryLink).setOnClickListener {
            viewModel.onSecondaryLinkClicked()
        }

        findViewById<ImageView>(ViewIds.closeButton).setOnClickListener {
            viewModel.onCloseClicked()
        }
    }

    /**
     * Each event maps to a single action, and a value that matches no branch is ignored.
     */
    private fun observeEvents() = viewModel.events.observe(this, Observer {
        when (it) {
            HowToEarnEvent.ResultIntentEvent -> startIntentForResult()
            HowToEarnEvent.IntentEvent -> startIntent()
            HowToEarnEvent.FaqEvent -> openHelpPage()
            HowToEarnEvent.FinishEvent -> finish()
        }
    })

    private fun observeLayoutState() {
        // distinctUntilChanged skips updates when status changes but isEnabled() keeps its value,
        // and a null mapped value leaves visibility untouched.
        viewModel.status.map { it.isEnabled() }.distinctUntilChanged()
                .observe(this, Observer {
                    it?.let {
                        findViewById<ConstraintLayout>(ViewIds.earnOptionLayout).setVisible(it)
                    }
                })

        viewModel.status.map { it.isDescriptionShown() }.distinctUntilChanged()
                .observe(this, Observer {
                    it?.let {
                        // The texts are replaced only when the flag is false; when it is true they
                        // keep whatever they already show.
                        if (!it) {
                            findViewById<TextView>(ViewIds.whatIsGasBackDescription).text = getString(StringIds.savings_gasback_to_use_activate)
                            findViewById<TextView>(ViewIds.twoWaysToEarnLabel).text = getString(StringIds.savings_gasback_ways_to_earn)
                        }

                        // All six second-way views share one flag, so they always appear or hide
                        // together.
                        findViewById<TextView>(ViewIds.secondWayTitle).setVisible(it)
                        findViewById<TextView>(ViewIds.secondWaySubtitle).setVisible(it)
                        findViewById<TextView>(ViewIds.secondWayDetails).setVisible(it)
                        findViewById<TextView>(ViewIds.secondWayNote).setVisible(it)
                        findViewById<TextView>(ViewIds.secondWayFootnote).setVisible(it)
                        findViewById<TextView>(ViewIds.secondWayLink).setVisible(it)
                    }
                })
    }

    private fun startIntentForResult() {
        val intent = intentDelegate.createResultIntent(this, false)
        // The delegate builds a result intent with false as its flag, and the screen is started
        // for a result with request code 10003.
        startActivityForResult(intent, 10003)
    }

    private fun startIntent() {
        val intent = intentDelegate.createLaunchIntent(this)
        startActivity(intent)
    }

    private fun openHelpPage() {
        val url = WebViewActivity.createIntentWithMeta(this, Uri.parse("https://help.example/hc/en-us/categories/360000354314"),
                "GasBack FAQs", "GasBack_FAQ", analyticsContext)
        startActivity(url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked, never requestCode. A result code of 10003 closes this
        // screen, and any other leaves it open.
        when (resultCode) {
            10003 -> finish()
            else -> {
            }
        }
    }

    companion object IntentFactory {
        /**
         * Callers start this screen through this intent, which carries no extras.
         */
        fun createIntent(context: Context): Intent = Intent(context, HowToEarnGasBackActivity::class.java)
    }
}
