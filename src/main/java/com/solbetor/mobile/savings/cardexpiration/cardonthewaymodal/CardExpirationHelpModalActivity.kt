/*
 * Shows a help modal with a confirm button and a help text whose "FAQs" phrase becomes a tappable
 * link that opens a help article in the browser. onCreate registers the activity with
 * ActivityCloser before the base setup runs, wires the button, then builds the clickable span on
 * the help text. The finish override undoes that registration. Confirming hands RESULT_OK back to
 * the caller and closes the screen.
 */
package com.solbetor.mobile.savings.cardexpiration.cardonthewaymodal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.ClickableSpanController
import com.solbetor.mobile.common.utils.Link
import com.solbetor.mobile.common.utils.setClickAction
import com.solbetor.mobile.savings.ColorIds
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.ViewIds
import com.google.android.material.appbar.AppBarLayout
import unnamed.ActivityCloser

class CardExpirationHelpModalActivity : BaseActivity() {
    companion object Launcher {
        /**
         * Builds a plain explicit intent with no extras; a caller that wants the RESULT_OK from
         * confirming must start it for a result.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, CardExpirationHelpModalActivity::class.java)
        }
    }

    /**
     * Both this and getToolbar return null, so this modal gives BaseActivity no app bar or
     * toolbar.
     */
    override fun getAppBarLayout(): AppBarLayout? = null
    override val analyticsContext: String = "Savings"
    override val screenName: String = "Pay_Card_Expiration_Help_Opened"
    override fun getLayoutId(): Int = LayoutIds.cardExpirationHelpModal
    override fun getToolbar(): Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration happens before super.onCreate and is removed in finish, so it covers the
        // whole time the screen is open.
        ActivityCloser.register(this)
        super.onCreate(savedInstanceState)

        findViewById<Button>(ViewIds.confirmButton).setClickAction(null) {
            onConfirm()
        }

        val clickableSpanController = ClickableSpanController.forTextView(
            findViewById<TextView>(
                ViewIds.helpText
            )
        )
        // The link and the underline setting are added first, and build() comes last.
        clickableSpanController.addLink(createFaqLink())
        clickableSpanController.setUnderlined(true)
        clickableSpanController.build()
    }

    override fun finish() {
        super.finish()
        // Unregistering inside finish covers every way of closing through finish, including the
        // confirm button.
        ActivityCloser.unregister(this)
    }

    private fun onConfirm() {
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Styles the "FAQs" link with the app link color and not bold; the listener ignores the
     * clicked text and always opens the same article.
     */
    private fun createFaqLink(): Link {
        return Link("FAQs").apply {
            this.setLinkColor(ContextCompat.getColor(this@CardExpirationHelpModalActivity, ColorIds.linkColor))
            this.setUnderlined(false)
            this.setBold(false)
            this.setListener(object : Link.LearnMoreListener {
                override fun onLinkClicked(linkText: String?) {
                    BrowserUtils.openUrl(
                        this@CardExpirationHelpModalActivity,
                        "https://help.example/hc/en-us/articles/360038541313-Card-Expiration"
                    )
                }
            })
        }
    }
}
