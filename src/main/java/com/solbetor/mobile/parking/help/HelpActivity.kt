/*
 * Runs the parking help screen. When views are set up, it wires the contact-us and how-it-works
 * buttons to the presenter. When the presenter supplies the support number, it puts that number
 * into a subtitle as a bold, non-underlined tappable link. It also carries out the presenter's
 * requests to open the FAQ web page, dial support, show the parking introduction or open the
 * support screen.
 */
package com.solbetor.mobile.parking.help

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.WebViewActivity
import com.solbetor.mobile.common.utils.Link
import com.solbetor.mobile.common.utils.ClickableSpanController
import com.solbetor.mobile.common.utils.PhoneUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.parking.introduction.ParkingIntroductionActivity
import unnamed.LayoutIds2
import unnamed.ParkingStrings
import unnamed.ViewIds2

class HelpActivity : BaseActivity(), HelpView {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, HelpActivity::class.java)
        }
    }

    lateinit var presenter: HelpPresenter
    lateinit var intentDelegate: IntentDelegate

    override val analyticsContext = "Parking"

    override fun getLayoutId() = LayoutIds2.activity_help

    override val screenName = "Parking_Help"

    override fun onInitializeViews() {
        super.onInitializeViews()

        // The bound method references read presenter at this point, so presenter must already be
        // assigned before onInitializeViews runs.
        ViewUtils.setClickAction(findViewById<TextView>(ViewIds2.btnContactUs), null, presenter::openSupportUrl)
        ViewUtils.setClickAction(findViewById<TextView>(ViewIds2.btnHowItWorks), null, presenter::onHowItWorksClicked)
    }

    /**
     * The subtitle text is set first, and then a span controller works on the same TextView. Its
     * link is made from the same supportPhone string that was inserted into the subtitle, and
     * build is called only after the link has been added.
     */
    override fun showSupportPhone(supportPhone: String) {
        findViewById<TextView>(ViewIds2.phoneNumberText)
            .setText(getString(ParkingStrings.need_more_help_subtitle, supportPhone))
        val clickableSpanController = ClickableSpanController.create(findViewById<TextView>(ViewIds2.phoneNumberText))
        val link = Link(supportPhone)
        link.setUnderlined(false)
        link.setBold(true)
        link.setListener(object : Link.LearnMoreListener {
            // The tapped text is ignored, so the presenter chooses which number to dial.
            override fun onLinkClicked(linkText: String?) {
                presenter.callSupport()
            }
        })
        clickableSpanController.addLink(link)
        clickableSpanController.build()
    }

    override fun openFaqWebView(supportUrl: String) {
        // The third argument is a fixed screen-name string for the web view.
        startActivity(WebViewActivity.createUrlIntent(this, supportUrl, "Parking_Faq_Webview"))
    }

    override fun callSupport(supportPhone: String) {
        PhoneUtils.dial(supportPhone, this)
    }

    override fun showHowItWorks() {
        startActivity(ParkingIntroductionActivity.createIntent(this))
    }

    override fun openSupport() {
        startActivity(intentDelegate.createSupportIntent(this))
    }
}
