/*
 * Runs the screen that asks the user to upload a receipt again, giving the base activity its
 * layout, toolbar and app bar. It shows toasts when the view asks, and opens receipt verification
 * for a captured image path. Callers start it through createIntent, which puts the offer id and
 * the optional dates into the intent extras.
 */
package com.solbetor.mobile.station.ui.details.receipt.reupload

import android.content.Context
import android.content.Intent

import androidx.appcompat.widget.Toolbar

import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.ui.details.receipt.verification.ReceiptVerificationActivity
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject

class ReuploadReceiptActivity : BaseActivity(), ReuploadReceiptView {
    @Inject
    lateinit var presenter: ReuploadReceiptPresenter

    companion object IntentBuilder {
        /**
         * The offer id is required; startDate and endDate may be null and are then stored as null
         * extras under "start_date" and "end_date".
         */
        fun createIntent(context: Context, offerId: String, startDate: String?, endDate: String?): Intent {
            return Intent(context, ReuploadReceiptActivity::class.java).apply {
                putExtra("offer_id", offerId)
                putExtra("start_date", startDate)
                putExtra("end_date", endDate)
            }
        }
    }

    override val analyticsContext = "Receipt_Upload"

    override fun getAppBarLayout(): AppBarLayout? {
        return findViewById(R.id.appBarLayout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reupload_receipt
    }

    override val screenName = "Receipt_Verification"

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun showDefaultToast() {
        // Both toasts pass the same 3500 duration value straight to ToastFactory, one with a
        // string resource and one with the given text.
        ToastFactory.INSTANCE.showToast(this, R.string.reupload_receipt_toast, 3500)
    }

    override fun showErrorToast(error: String) {
        ToastFactory.INSTANCE.showToast(this, error, 3500)
    }

    /**
     * Only the image path is handed on; the offer id and dates from this screen's intent are not
     * passed along.
     */
    override fun openReceiptVerification(pathToImage: String) {
        startActivity(ReceiptVerificationActivity.createIntent(this, pathToImage))
    }
}
