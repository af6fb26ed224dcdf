/*
 * A fixed screen in the card-expiration flow with two buttons. Done goes back to the savings tab
 * of the main screen. Submit does the same and then opens a support request form in a web view.
 * Both click subscriptions are bound in onInitializeViews and kept in disposablesBag.
 */
package com.solbetor.mobile.savings.cardexpiration.support

import android.content.Context
import android.content.Intent
import android.widget.Button
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.ViewIds
import javax.inject.Inject
import unnamed.DisposableExtensions

class ContactSupportActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ContactSupportActivity::class.java)
        }
    }

    override val screenName = "Card_Expiration_Contact_Suppoort"
    override val analyticsContext: String = "Savings"
    /**
     * The layout is supplied through this method override, not through the property the review
     * screen uses.
     */
    override fun getLayoutId() = LayoutIds.contactSupport

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var deepLinkDelegate: DeepLinkDelegate

    override fun onInitializeViews() {
        findViewById<Button>(

                ViewIds.doneButton
        ).apply {
            DisposableExtensions.add(disposablesBag, ViewUtils.subscribeToClicks(this) {
                returnToMain()
            })
        }
        findViewById<Button>(
                ViewIds.submitTicketButton
        ).apply {
            // Returns to the main screen, then opens the support request form on top of it.
            DisposableExtensions.add(disposablesBag, ViewUtils.subscribeToClicks(this) {
                returnToMain()
                openSupportRequest()
            })
        }
    }

    private fun returnToMain() {
        startActivity(intentDelegate.getMainIntent(this, MainTags.SAVINGS))
        // In the submit handler this finish runs before openSupportRequest, so that second start
        // is issued from an activity that is already finishing.
        finish()
    }

    private fun openSupportRequest() {
        // Builds the web view intent for the fixed request-form address and passes
        // deepLinkDelegate along with it.
        startActivity(intentDelegate.getWebViewIntent(this, "https://support.example/hc/en-us/requests/new",
                "", deepLinkDelegate))
    }
}
