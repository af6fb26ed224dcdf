/*
 * Presents a modal for cancelling a parking booking and acts as the CancelParkingView that
 * CancelParkingPresenter drives. This activity only renders text, switches between buttons and a
 * progress bar, and shows result toasts, while the presenter decides when each happens.
 * createIntent carries the booking id and cancel time under the two extra keys. Taps on the two
 * buttons go straight to presenter method references, and the presenter calls back through the
 * view interface.
 */
package com.solbetor.mobile.parking.cancelparking

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group

import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.invisible
import com.solbetor.mobile.common.utils.setClickListener
import com.solbetor.mobile.common.utils.visible
import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

import unnamed.ParkingLayouts
import unnamed.ParkingStrings
import unnamed.ParkingViewIds

class CancelParkingActivity : BaseActivity(), CancelParkingView {
    @Inject
    lateinit var presenter: CancelParkingPresenter

    override val analyticsContext = "Parking"
    override val screenName = "Cancel_Parking_Modal"

    companion object {
        /**
         * Internal visibility lets other code in the module read these same extra keys.
         */
        internal const val BOOKING_ID = "BOOKING_ID"
        internal const val BOOKING_CANCEL_TIME = "BOOKING_CANCEL_TIME"

        fun createIntent(context: Context, bookingId: String, bookingCancelTime: String) =
            Intent(context, CancelParkingActivity::class.java).apply {
                putExtra(BOOKING_ID, bookingId)
                putExtra(BOOKING_CANCEL_TIME, bookingCancelTime)
            }
    }

    override fun getLayoutId() = ParkingLayouts.activity_cancel_parking

    override fun getToolbar(): Toolbar? = null

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun onCancelSuccess() {
        ToastFactory.INSTANCE.showToast(this, getString(ParkingStrings.cancelParkingSuccess), 3500)
    }

    override fun onCancelError() {
        ToastFactory.INSTANCE.showToast(this, getString(ParkingStrings.cancelParkingError), 3500)
    }

    /**
     * The presenter passes its raw bookingCancelTime here, so the text appears exactly as it was
     * received.
     */
    override fun setCancellationTime(format: String) {
        findViewById<TextView>(ParkingViewIds.cancellationTime).text = format
    }

    override fun setSummaryText() {
        // The summary resource is parsed as HTML, so markup in the string renders as styled text
        // rather than literal tags.
        findViewById<TextView>(ParkingViewIds.summaryText).text = Html.fromHtml(getString(ParkingStrings.cancelParkingSummary))
    }

    /**
     * The button group is made invisible rather than gone, so it keeps its space and the progress
     * bar takes its place without the layout shifting; hideLoading reverses this but removes the
     * bar entirely.
     */
    override fun showLoading() {
        (findViewById<View>(ParkingViewIds.buttonsGroup) as Group).invisible()
        findViewById<ProgressBar>(ParkingViewIds.loadingProgressBar).visible()
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(ParkingViewIds.loadingProgressBar).gone()
        (findViewById<View>(ParkingViewIds.buttonsGroup) as Group).visible()
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        // Both handlers are presenter method references, so the presenter must be injected before
        // views are initialised.
        findViewById<TextView>(ParkingViewIds.goBackTextView).setClickListener(null, presenter::onGoBackButtonClicked)
        findViewById<AppCompatButton>(ParkingViewIds.cancelButton).setClickListener(null, presenter::onCancelButtonClicked)
    }
}
