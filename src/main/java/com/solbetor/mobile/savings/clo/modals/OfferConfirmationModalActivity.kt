/*
 * Shows a confirmation modal whose only control, the dismiss button, finishes it.
 * ActivityCloser.register runs before super.onCreate and ActivityCloser.close after super.finish.
 * The ::finish reference resolves to the override, so dismissing also reaches close.
 */
package com.solbetor.mobile.savings.clo.modals

import android.os.Bundle
import android.widget.Button
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.savings.R
import javax.inject.Inject
import unnamed.ActivityCloser

class OfferConfirmationModalActivity : BaseActivity() {
    override val screenName = "Pay_Offer_Confirmation_Modal"
    override val analyticsContext = "Savings"

    @Inject
    lateinit var intentDelegate: IntentDelegate

    override fun getLayoutId(): Int = R.layout.clo_offer_confirmed_modal

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityCloser.register(this)
        super.onCreate(savedInstanceState)

        ViewUtils.setClickListener(findViewById<Button>(R.id.offer_confirmed_dismiss), null, ::finish)
    }

    override fun finish() {
        super.finish()
        ActivityCloser.close(this)
    }
}
