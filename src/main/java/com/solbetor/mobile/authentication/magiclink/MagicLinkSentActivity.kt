/*
 * Shows that a login link was sent and offers to open a mail app or to send the link again.
 * createIntent packs the caller's arguments into extras. onCreate ties the two buttons to the
 * email chooser and to the presenter's retry, and the subscriptions are disposed in onDestroy. The
 * MagicLinkSentView methods change text, visibility and result codes when the presenter calls
 * them. Mail apps are found with a mailto query: their count decides whether the open-email button
 * shows, and their launch intents fill the chooser.
 */
package com.solbetor.mobile.authentication.magiclink

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.solbetor.mobile.authentication.R
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.webservices.apis.IdentityApi.LoginLinkRequestFlowType as LoginLinkFlowType
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.createClickObservable
import com.solbetor.mobile.common.utils.ViewUtils.hide
import com.solbetor.mobile.common.utils.ViewUtils.show
import com.solbetor.mobile.common.webservices.apis.IdentityApi
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import kotlinx.android.synthetic.main.activity_magic_link_sent.*

class MagicLinkSentActivity : BaseActivity(), MagicLinkSentView {

    override fun getLayoutId() = R.layout.activity_magic_link_sent


    // Must be assigned before the resend button is tapped; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var presenter: MagicLinkSentPresenter
    lateinit var featureConfig: IntentDelegate
    lateinit var dependencyContainer: CrashReporter

    // Holds both click subscriptions so that onDestroy can end them together.
    private val disposables = CompositeDisposable()
    override val analyticsContext = "Login"
    override val screenName = "Email_Already_In_Use"

    // Being a named companion object, this is called as MagicLinkSentActivity.createIntent.
    companion object FACTORY {
        fun createIntent(
            context: Context,
            email: String? = null,
            username: String? = null,
            socialNetworkId: Int = -1,
            socialNetworkToken: String? = null,
            type: IdentityApi.LoginLinkRequestFlowType? = IdentityApi.LoginLinkRequestFlowType.LOGIN,
            emailConflict: Boolean = false,
            analyticsContext: String,
            loginLinkContext: String
        ): Intent {
            return Intent(context, MagicLinkSentActivity::class.java).apply {
                // Optional strings are written only when non-null, so the receiver finds the key
                // absent rather than holding null.
                email?.let { putExtra("ARG_EMAIL", email) }
                username?.let { putExtra("ARG_USERNAME", username) }
                // Always written; it is -1 when the caller passes none.
                putExtra("ARG_SOCIAL_NETWORK_ID", socialNetworkId)
                socialNetworkToken?.let {
                    putExtra("ARG_SOCIAL_NETWORK_TOKEN", socialNetworkToken)
                }
                // putExtra returns the Intent, so the elvis branch runs only for a null type:
                // passing type = null takes it and still stores LOGIN, so this extra is always
                // present.
                type?.let {
                    putExtra("ARG_FLOW_TYPE", it)
                } ?: putExtra("ARG_FLOW_TYPE", LoginLinkFlowType.LOGIN)
                putExtra("ARG_LOGIN_LINK_CONTEXT", loginLinkContext)
                putExtra("ARG_EMAIL_CONFLICT", emailConflict)
                putExtra("ARG_CONTEXT", analyticsContext)
                // Assigning replaces any earlier flags; REORDER_TO_FRONT brings an instance
                // already in the task forward instead of stacking a new one.
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        openEmailAppButton
            .createClickObservable()
            .subscribe {
                openEmailChooser()
            }
            .addTo(disposables)

        sendLinkAgainButton
            .createClickObservable()
            .subscribe {
                presenter.onRetry()
            }
            .addTo(disposables)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing ends both click streams, so a late click cannot open the chooser or call the
        // presenter after destruction.
        disposables.dispose()
    }

    override fun finishWithSuccess() {
        // The result code is for a caller that started this screen for a result; back press and
        // finishWithCancel report RESULT_CANCELED.
        setResult(RESULT_OK)
        finish()
    }

    override fun finishWithCancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun showSentToEmail(email: String) {
        descriptionText.text = getString(R.string.sentToEmail, email)
    }

    override fun showSentToEmailWithLink(email: String) {
        descriptionText.text = getString(R.string.sentToEmailWithLink, email)
        descriptionText2.text = getString(R.string.sentToEmailWithLinkDetail)
    }

    override fun setNewAccountDescription() {
        descriptionText.text = getString(R.string.newAccountDescription)
        descriptionText2.text = getString(R.string.newAccountDescription2)
    }

    override fun setAlreadyRegisteredDescription() {
        descriptionText.text = getString(R.string.alreadyRegisteredDescription)
        descriptionText2.text = getString(R.string.alreadyRegisteredDescription2)
    }

    override fun showOpenEmailAppButton() = show(openEmailAppButton)

    override fun hideOpenEmailAppButton() = hide(openEmailAppButton)

    override fun showSentContainer() = show(sentContainer)

    override fun hideSentContainer() = hide(sentContainer)

    override fun showResendContainer() = show(resendContainer)

    override fun hideResendContainer() = hide(resendContainer)

    // No caller passes a message of its own: the default one shows, with the button to open an email app when there is one.
    override fun getCustomMessageRes() = 0

    // A count of 0, as on a device with no mail app, hides the button; each call queries the
    // package manager again.
    override fun showDefaultMessage() = if (getEmailAppCount() > 0) showOpenEmailAppButton() else hideOpenEmailAppButton()

    // Falls back to the default, so the open-email button follows the same mail-app count.
    override fun showCustomMessage() = showDefaultMessage()

    override fun showErrorToast() {
        ToastFactory.INSTANCE.showToast(this, getString(R.string.errorMessage), Toast.LENGTH_LONG)
    }

    override fun getEmailAppCount(): Int {
        val emailApps = queryEmailApps()
        return emailApps.size
    }

    override fun openEmailChooser() {
        val intents = mutableListOf<Intent>()

        queryEmailApps().forEach {
            // Packages with no launch intent are skipped, so the chooser can list fewer apps than
            // getEmailAppCount reports.
            val launchIntent = packageManager.getLaunchIntentForPackage(it.activityInfo.packageName)
            if (launchIntent != null) intents.add(launchIntent)
        }

        // The target is an empty Intent; the entries come from EXTRA_INITIAL_INTENTS on the next
        // line.
        val chooser = Intent.createChooser(Intent(), getString(R.string.chooserTitle))
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray())
        startActivity(chooser)
    }

    private fun queryEmailApps(): List<ResolveInfo> {
        // A SENDTO intent with a mailto: URI matches apps that compose email; the empty extras are
        // not used to pick the apps.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, "")
            putExtra(Intent.EXTRA_SUBJECT, "")
        }
        // MATCH_ALL asks for every matching activity, not only those whose intent filters declare
        // the default category.
        return packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)
    }

    override fun onBackPressed() {
        // Set before super so that leaving with back reports RESULT_CANCELED, as finishWithCancel
        // does.
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }
}
