/*
 * Shows the settings about screen, where each row's click is forwarded to AboutSolbeTorViewModel
 * and the view model's events are turned into navigation. The view model emits AboutSolbeTorEvent
 * values on its events stream, and observeEvents maps each one to a web page, another activity, an
 * email, an intent from IntentDelegate or the debug bottom sheet. The view model's state controls
 * whether the contest rules row and the do-not-sell row are visible. onCreate calls super.onCreate
 * and then wires the rows, the state and the events, in that order.
 */
package com.solbetor.mobile.profile.settings.aboutgasbuddy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.WebViewActivity
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.DataPrivacyUtils
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.onClick
import com.solbetor.mobile.common.utils.setVisible
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.profile.ProfileStringIds
import com.solbetor.mobile.profile.R
import com.solbetor.mobile.profile.settings.debugtools.DebugToolsFragment
import com.solbetor.mobile.profile.settings.opensource.OpenSourceActivity
import com.solbetor.mobile.profile.settings.sharepage.ShareActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_aboutgasbuddy.*
import unnamed.ActivityCloser
import dagger.Lazy

class AboutSolbeTorActivity : BaseActivity() {

    companion object {
        /**
         * Builds an explicit intent for this screen with no extras.
         */
        fun createIntent(context: Context): Intent = Intent(context, AboutSolbeTorActivity::class.java)
    }

    /**
     * The same string is used as screenName, and it is passed on as the analytics context to the
     * share screen and to each web page opened here.
     */
    override val analyticsContext: String = "Settings_About_SolbeTor"

    @Inject
    lateinit var viewModelLazy: Lazy<AboutSolbeTorViewModel>

    @Inject
    lateinit var intentDelegate: IntentDelegate

    override fun getLayoutId(): Int = R.layout.activity_aboutgasbuddy

    /**
     * Resolves the Dagger Lazy on first use only, so nothing may read viewModel before injection
     * has filled viewModelLazy.
     */
    private val viewModel by lazy { viewModelLazy.get() }

    override fun onInitializeViews() {
        super.onInitializeViews()
        supportActionBar?.title = getString(ProfileStringIds.ABOUT_TITLE)
    }

    override fun finish() {
        // The closer is told about this activity only after the platform finish, which pairs with
        // the register call made in onCreate.
        super.finish()
        ActivityCloser.close(this)
    }

    override val screenName: String = "Settings_About_SolbeTor"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration happens before super.onCreate, so the activity is known to ActivityCloser
        // before any base class setup runs.
        ActivityCloser.register(this)
        super.onCreate(savedInstanceState)
        setupRows()
        observeVisibility()
        observeEvents()
        versionRow.text = getString(ProfileStringIds.VERSION, "6.2.69")
    }

    private fun setupRows() {
        // Drops any subscriptions already held in the bag before the click handlers are bound to
        // it again, so calling this more than once does not leave old handlers behind.
        disposablesBag.clear()
        listOf(
            termsAndConditionsRow.onClick(disposablesBag) { viewModel.openTerms() },
            privacyPolicyRow.onClick(disposablesBag) { viewModel.openPrivacy() },
            contestRegulationRow.onClick(disposablesBag) { viewModel.openContest() },
            openSourceInfoRow.onClick(disposablesBag) { viewModel.openOpenSource() },
            joinBetaCommunityRow.onClick(disposablesBag) { viewModel.joinBeta() },
            shareUsRow.onClick(disposablesBag) { viewModel.share() },
            rateTheAppRow.onClick(disposablesBag) { viewModel.rateApp() },
            doNotSellPIRow.onClick(disposablesBag) { viewModel.doNotSell() },
            debugButton.onClick(disposablesBag) { viewModel.debug() }
        )
    }

    private fun observeVisibility() {
        // distinctUntilChanged lets the observer run only when the flag itself changes: three
        // state emissions with true, true, false cause one show and then one hide.
        viewModel.state
            .map { it.contestRegulationVisible }
            .distinctUntilChanged()
            .observe(this@AboutSolbeTorActivity, Observer { visible ->
                visible?.let { if (it) contestRegulationRow.show() else if (!it) contestRegulationRow.hide() }
            })

        viewModel.state
            .map { it.doNotSellVisible }
            .distinctUntilChanged()
            .observe(this@AboutSolbeTorActivity, Observer { visible ->
                visible?.let { doNotSellPIRow.setVisible(it) }
            })
    }

    private fun observeEvents() {
        // Because the activity is the lifecycle owner, events reach this observer only while the
        // activity is started.
        viewModel.events.observe(this, Observer { event ->
            event?.let {
                when (it) {
                    AboutSolbeTorEvent.Close -> finish()
                    AboutSolbeTorEvent.TermsOfService -> openTermsOfService()
                    AboutSolbeTorEvent.PrivacyPolicy -> openPrivacyPolicy()
                    AboutSolbeTorEvent.ContestRules -> openContestRules()
                    AboutSolbeTorEvent.OpenSource -> openOpenSource()
                    AboutSolbeTorEvent.SendFeedback -> sendFeedback()
                    AboutSolbeTorEvent.Share -> openShare()
                    AboutSolbeTorEvent.DataPrivacy -> openDataPrivacy()
                    AboutSolbeTorEvent.SendEmail -> sendEmail()
                    AboutSolbeTorEvent.IntentTarget -> openIntentTarget()
                    AboutSolbeTorEvent.DebugTools -> showDebugTools()
                }
            }
        })
    }

    private fun openDataPrivacy() {
        DataPrivacyUtils.openDataPrivacy(this)
    }

    private fun openShare() {
        val intent = ShareActivity.newIntent(this, analyticsContext)
        startActivity(intent)
    }

    private fun showDebugTools() {
        // Reuse the debug sheet if it is already attached
        var debugToolsFragment = supportFragmentManager.findFragmentByTag("alphaDebug")
        // Looks up the sheet by the same tag it is shown with, so a sheet that is already attached
        // is reused instead of being created again.
        if (debugToolsFragment == null) {
            debugToolsFragment = DebugToolsFragment()
        }

        (debugToolsFragment as BottomSheetDialogFragment).let {
            // The isAdded check stops a second show call on a sheet that is already on screen, for
            // example after a quick double tap.
            if (!it.isAdded) {
                it.show(supportFragmentManager, "alphaDebug")
            }
        }
    }

    private fun openOpenSource() {
        val intent = OpenSourceActivity.newIntent(this)
        startActivity(intent)
    }

    private fun openContestRules() {
        startActivity(
            WebViewActivity.createIntentWithMeta(
                this,
                Uri.Builder()
                    .scheme("https")
                    .authority(getString(ProfileStringIds.HOST_AUTHORITY))
                    .appendEncodedPath(getString(ProfileStringIds.CONTEST_PATH))
                    .appendEncodedPath(ServiceLocator.get().settings().region())
                    .build(),
                getString(ProfileStringIds.CONTEST_TITLE),
                "Contest_Regulations",
                analyticsContext
            )
        )
    }

    private fun openTermsOfService() {
        startActivity(
            WebViewActivity.createIntentWithMeta(
                this,
                Uri.Builder()
                    .scheme("https")
                    .authority(getString(ProfileStringIds.HOST_AUTHORITY))
                    .appendEncodedPath(getString(ProfileStringIds.TERMS_PATH))
                    .appendEncodedPath(ServiceLocator.get().settings().region())
                    .build(),
                getString(ProfileStringIds.TERMS_TITLE),
                "Terms_Of_Service",
                analyticsContext
            )
        )
    }

    private fun openIntentTarget() {
        // The target intent comes entirely from IntentDelegate, and this screen adds nothing to
        // it.
        startActivity(intentDelegate.intentTarget(this))
    }

    private fun openPrivacyPolicy() {
        startActivity(
            WebViewActivity.createIntentWithMeta(
                this,
                Uri.Builder()
                    .scheme("https")
                    .authority(getString(ProfileStringIds.HOST_AUTHORITY))
                    .appendEncodedPath(getString(ProfileStringIds.PRIVACY_PATH))
                    .appendEncodedPath(ServiceLocator.get().settings().region())
                    .build(),
                getString(ProfileStringIds.PRIVACY_TITLE),
                "Privacy_Policy",
                analyticsContext
            )
        )
    }

    /**
     * sendEmail and sendFeedback differ only in which address resource is passed to
     * BrowserUtils.openEmail.
     */
    private fun sendEmail() = BrowserUtils.openEmail(this, getString(ProfileStringIds.SUPPORT_EMAIL))

    private fun sendFeedback() = BrowserUtils.openEmail(this, getString(ProfileStringIds.FEEDBACK_EMAIL))
}
