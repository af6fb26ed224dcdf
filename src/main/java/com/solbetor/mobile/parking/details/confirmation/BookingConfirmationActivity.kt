/*
 * Shows a parking booking's confirmation screen as a passive view: the injected presenter decides
 * what to show and calls back into the view methods, and user actions (the done button, the back
 * key, the menu action, a tap on the QR pass) are forwarded to that presenter. Screens for the
 * photo gallery, support, cancellation, booking and QR code are opened through the injected intent
 * delegate or QrCodeActivity. The done dialog is built once and reused. A hidden-menu flag
 * survives menu rebuilds, so the confirmation action stays hidden once the presenter asks for
 * that.
 */
package com.solbetor.mobile.parking.details.confirmation

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatButton
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.interfaces.WindowStyler
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.PhoneUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.parking.components.cancelparking.CancelParkingPassButtonPresenter
import com.solbetor.mobile.parking.components.howtofind.HowToFindView
import com.solbetor.mobile.parking.components.payment.ParkingPaymentView
import com.solbetor.mobile.parking.components.qrcode.ParkingQRCodeView
import com.solbetor.mobile.parking.qrcode.QrCodeActivity
import javax.inject.Inject
import unnamed.LayoutIds
import unnamed.MenuIds
import unnamed.ParkingStrings
import unnamed.ViewIds
import unnamed.ViewIds2

class BookingConfirmationActivity : BaseActivity(), BookingConfirmationView, ParkingPaymentView.PaymentTotalView,
        ParkingQRCodeView.ParkingQRCodeListener, CancelParkingPassButtonPresenter.CancelListener,
        HowToFindView.HowToFindListener {

    /**
     * Both injected fields are lateinit, so reading either one before injection has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: BookingConfirmationPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @LayoutRes
    override fun getLayoutId(): Int = LayoutIds.activity_booking_confirmation

    override val analyticsContext = "Parking"

    override val screenName = "Parking_Booking_Confirmation"

    private var optionsMenuHidden: Boolean = false
    /**
     * Built on the first show or dismiss and then reused, so the presenter's show and dismiss
     * calls act on one dialog instance; the positive button retries through the presenter and the
     * negative button asks the presenter to call support.
     */
    private val doneDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this)
                .title(getString(ParkingStrings.doneDialogTitle))
                .content(getString(ParkingStrings.doneDialogMessage))
                .positiveText(getString(ParkingStrings.doneDialogPositive))
                .negativeText(getString(ParkingStrings.doneDialogNegative))
                .onPositive { _, _ ->
                    presenter.onErrorRetry()
                }
                .onNegative { _, _ ->
                    presenter.callSupport()
                }
                .build()
    }

    override fun showEmail(email: String) {
        findViewById<TextView>(ViewIds.parkingConfirmationSubtitle).text =
                getString(ParkingStrings.parkingConfirmationSubtitleFormat, email)
    }

    override fun bindDoneButton() {
        // Clicks go to presenter.doneClicked, the same handler the back key uses.
        ViewUtils.bindClick(findViewById<AppCompatButton>(ViewIds.doneButton), null, presenter::doneClicked)
    }

    override fun showDoneDialog() = doneDialog.show()

    override fun dismissDoneDialog() = doneDialog.dismiss()

    override fun showThumbnails(imageUrls: List<String>, startIndex: Int) {
        startActivity(intentDelegate.createPhotoGalleryIntent(this, imageUrls, startIndex))
    }

    /**
     * Back does not call super, so the activity is not finished here; closing is left to
     * presenter.doneClicked, which keeps the back key and the done button on one path.
     */
    override fun onBackPressed() {
        presenter.doneClicked()
    }

    override fun applyWindowStyle() = WindowStyler.applyStyle(window)

    override fun openHelp() = startActivity(intentDelegate.createSupportIntent(this))

    override fun callPhone(phoneNumber: String) = PhoneUtils.dial(phoneNumber, this)

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val optionsMenuResult = super.onCreateOptionsMenu(menu)
        menuInflater.inflate(MenuIds.booking_confirmation_menu, menu)
        // The menu is inflated again after invalidateOptionsMenu, so the flag is applied on every
        // build to keep the confirmation action hidden; when the menu is null, hiding is skipped.
        if (optionsMenuHidden && menu != null) {
            menu.findItem(ViewIds.confirmationMenuAction)?.isVisible = false
        }
        return optionsMenuResult
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The super result is returned unchanged, whether or not the confirmation action matched;
        // that action is sent to presenter.onBack.
        val optionsItemResult = super.onOptionsItemSelected(item)
        if (item.itemId == ViewIds.confirmationMenuAction) {
            presenter.onBack()
        }
        return optionsItemResult
    }

    override fun hideOptionsMenu() {
        // The flag is set before invalidating so that the rebuilt menu reads it; nothing in this
        // class sets it back to false.
        optionsMenuHidden = true
        invalidateOptionsMenu()
    }

    override fun openQrCode(scanCode: String, bookingId: String, garage: String, startDate: Long, endDate: Long) {
        // The pass QR image is the shared element under the transition name string, so the QR
        // screen can animate out of it; the options bundle is passed along with the launch intent.
        val options = ActivityOptions.makeSceneTransitionAnimation(this, findViewById<ImageView>(ViewIds2.parkingPassQrCode),
                getString(ParkingStrings.qrCodeTransitionName))
        startActivity(QrCodeActivity.createIntent(this, scanCode, bookingId, garage, startDate, endDate),
                options.toBundle())
    }

    override fun onPassClicked() {
        presenter.onQrCodeClicked()
    }

    /**
     * Forwards the booking id and an optional start time to the cancellation screen built by the
     * intent delegate.
     */
    override fun onCancelConfirmed(bookingId: String, startTime: org.threeten.bp.OffsetDateTime?) {
        startActivity(intentDelegate.createCancelParkingIntent(this, bookingId, startTime))
    }

    /**
     * Opens the booking screen for the given id through the intent delegate.
     */
    override fun setTotal2(bookingId: String) {
        startActivity(intentDelegate.createBookingIntent(this, bookingId))
    }

    companion object {
        private const val ARG_BOOKING_ID = "arg-booking-id"

        /**
         * Stores the booking id under the "arg-booking-id" key; any code that reads this extra
         * must use the same key.
         */
        fun createIntent(context: Context, bookingId: String): Intent {
            val intent = Intent(context, BookingConfirmationActivity::class.java)
            intent.putExtra(ARG_BOOKING_ID, bookingId)
            return intent
        }
    }
}
