package com.solbetor.mobile.wallet.payenrollment.shopyourway

import com.solbetor.mobile.webservices.ui.bridgedweb.BridgeCallback
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgeMethods
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebView
import unnamed.EnrollmentConfig

/**
 * Shop Your Way's enrolment page (the program's page that EnrollmentConfig names), bridged: the page's "done" enrols
 * the member (Shop Your Way congratulations), its "cancel" closes. Leaving a new enrolment without it keeps the app's
 * own program (its congratulations); leaving an upgrade just closes. No page configured: the screen closes.
 */
class ShopYourWayEnrollmentPresenter(private val view: ShopYourWayEnrollmentDelegate) : BridgeCallback, BridgedWebView.Listener {
    private var isUpgrade = false

    fun initialize(isUpgrade: Boolean) {
        this.isUpgrade = isUpgrade
        EnrollmentConfig.discounts.syw.disclaimerUrl?.takeIf { it.isNotEmpty() }?.let(view::loadUrl) ?: view.closeActivity()
    }

    override fun onWebViewError() = leave()

    override fun invoke(method: BridgeMethods?, payload: Map<String, Any?>?, callbackId: String?) {
        when (method) {
            BridgeMethods.DONE -> {
                view.openSYWCongratulations()
                view.closeActivity()
            }
            BridgeMethods.CANCEL -> leave()
            else -> Unit
        }
    }

    fun onBackPressed() = leave()

    fun onHomeSelected() = leave()

    private fun leave() {
        if (!isUpgrade) view.openSolbeTorCongratulations()
        view.closeActivity()
    }
}
