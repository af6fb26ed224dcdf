/*
 * Shows an expired parking pass and serves as the view for ExpiredPassesPresenter, which loads the
 * booking and decides whether the pass card is shown. Taps on the QR pass and the book-again
 * button are forwarded to the presenter. The presenter tracks analytics and then calls back here
 * to start QrCodeActivity or the book-again screen. Other screens are opened through the injected
 * intent delegate, and errors appear as a toast.
 */
package com.solbetor.mobile.parking.details.expiredpasses

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.interfaces.WindowStyler
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.parking.components.bookitagainbutton.ButtonPresenter
import com.solbetor.mobile.parking.components.payment.ParkingPaymentView
import com.solbetor.mobile.parking.components.qrcode.ParkingQRCodeView
import com.solbetor.mobile.parking.qrcode.QrCodeActivity
import javax.inject.Inject
import unnamed.LayoutIds
import unnamed.ParkingStrings
import unnamed.ViewIds

class ExpiredPassesActivity : BaseActivity(), ExpiredPassesView, ButtonPresenter.BookAgainListener, ParkingPaymentView.PaymentTotalView, ParkingQRCodeView.ParkingQRCodeListener {

    @Inject
    lateinit var presenter: ExpiredPassesPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    override val analyticsContext: String
        get() = "Parking"

    override val screenName = "Expired_Passes"

    @LayoutRes
    override fun getLayoutId(): Int = LayoutIds.activity_expired_passes

    override fun applyWindowStyle() = WindowStyler.applyStyle(window)

    override fun onPassClicked() {
        presenter.onQrCodeClicked()
    }

    override fun setTotal2(bookingId: String) {
        startActivity(intentDelegate.createBookingIntent(this, bookingId))
    }

    /**
     * Goes through the presenter instead of navigating directly, so the Book_It_Again event is
     * tracked before the presenter calls navigateBookAgain back on this activity.
     */
    override fun bookAgain(bookAgainUrl: String) {
        presenter.openBookAgain(bookAgainUrl)
    }

    override fun showError() {
        // Shown when loading the booking fails; the screen is not closed here.
        ToastFactory.INSTANCE.showToast(this, getString(ParkingStrings.loadBookingError), 3500)
    }

    override fun navigateBookAgain(bookAgainUrl: String) {
        startActivity(intentDelegate.createBookAgainIntent(this, bookAgainUrl))
    }

    override fun showPassCard() {
        // The presenter calls this only when the loaded booking has no usable book-again URL, so
        // the pass card appears for bookings that cannot be booked again.
        ViewUtils.show(findViewById<CardView>(ViewIds.passCard))
    }

    override fun openQrCode(scanCode: String, bookingId: String, garage: String, startDate: Long, endDate: Long) {
        // The QR image is the shared element for the scene transition into QrCodeActivity, which
        // receives the scan code, ids and times in its intent.
        val options = ActivityOptions.makeSceneTransitionAnimation(this, findViewById<ImageView>(ViewIds.parkingPassQrCode),
                getString(ParkingStrings.qrCodeTransitionName))
        startActivity(QrCodeActivity.createIntent(this, scanCode, bookingId, garage, startDate, endDate),
                options.toBundle())
    }

    companion object {
        private const val ARG_BOOKING_ID = "BOOKING_ID"

        /**
         * Stores the booking id under the "BOOKING_ID" key; any code that reads it must use the
         * same key.
         */
        fun createIntent(context: Context, bookingId: String): Intent {
            val intent = Intent(context, ExpiredPassesActivity::class.java)
            intent.putExtra(ARG_BOOKING_ID, bookingId)
            return intent
        }
    }
}
