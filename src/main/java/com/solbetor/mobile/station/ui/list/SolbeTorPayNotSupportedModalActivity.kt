/*
 * Shows a modal whose description is the payNotSupportedDescription string, with the payment brand
 * name from the injected wallet delegate filled in. The text is set once, when views are
 * connected. The close button routes through onBackPressed. The result sent back depends on the
 * finish path: RESULT_CANCELED for finish and RESULT_OK for finishAfterTransition.
 */
package com.solbetor.mobile.station.ui.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import javax.inject.Inject

class SolbeTorPayNotSupportedModalActivity : BaseActivity() {

    override val analyticsContext: String = "Pay_Not_Supported_Station_Modal"
    override val screenName: String = "Pay_Not_Supported_Station_Modal"

    /**
     * This must be injected before onConnectViews runs, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var walletUtilsDelegate: WalletUtilsDelegate

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, SolbeTorPayNotSupportedModalActivity::class.java)
    }

    override fun getLayoutId(): Int {
        return StationLayouts.activitySolbeTorPayNotSupportedModal
    }

    override fun onConnectViews() {
        super.onConnectViews()

        ViewUtils.setClickListener(findViewById<ImageView>(StationIds.closeButton), viewUnbinder) {
            goBack()
        }

        val payNotSupported = findViewById<TypeFaceTextView>(StationIds.modalDescription)
        // The brand name is passed as the format argument of the string resource. The text
        // therefore shows whatever name the delegate returns at the moment views are connected.
        payNotSupported.text = getString(StringRes.payNotSupportedDescription, walletUtilsDelegate.getPaymentBrandName())
    }

    override fun finish() {
        setResult(Activity.RESULT_CANCELED)
        super.finish()
    }

    override fun finishAfterTransition() {
        // The empty Intent gives the caller non-null result data along with RESULT_OK.
        setResult(Activity.RESULT_OK, Intent())
        super.finishAfterTransition()
    }

    private fun goBack() {
        onBackPressed()
    }
}
