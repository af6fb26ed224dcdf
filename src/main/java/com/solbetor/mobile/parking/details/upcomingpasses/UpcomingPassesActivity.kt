/*
 * Runs the screen for one upcoming parking pass. It carries out the presenter's commands by
 * starting other screens, the dialer or a maps route, or by showing a toast or dialog. It also
 * hands taps from the embedded directions, cancel, payment, QR code and how-to-find components
 * back to the presenter. The cancel menu item is controlled through the optionsMenuHidden flag,
 * which is set by hideCancelOption and read when the menu is rebuilt. The support-call dialog is
 * built once and its buttons report back to the presenter. Both presenter and intentDelegate must
 * be assigned before any callback arrives.
 */
package com.solbetor.mobile.parking.details.upcomingpasses

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.PhoneUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.parking.components.cancelparking.CancelParkingPassButtonPresenter
import com.solbetor.mobile.parking.components.directions.DirectionsPresenter
import com.solbetor.mobile.parking.components.howtofind.HowToFindView
import com.solbetor.mobile.parking.components.payment.ParkingPaymentView
import com.solbetor.mobile.parking.components.qrcode.ParkingQRCodeView
import com.solbetor.mobile.parking.qrcode.QrCodeActivity
import com.google.android.gms.maps.model.LatLng
import unnamed.LayoutIds2
import unnamed.MapsLauncher
import unnamed.MenuIds
import unnamed.ParkingStrings
import unnamed.ViewIds2

class UpcomingPassesActivity : BaseActivity(), UpcomingPassesView,
        DirectionsPresenter.DirectionsListener,
        CancelParkingPassButtonPresenter.CancelListener,
        ParkingPaymentView.PaymentTotalView,
        ParkingQRCodeView.ParkingQRCodeListener,
        HowToFindView.HowToFindListener {

    companion object {
        /**
         * createIntent stores the booking id under this key, and bookingIdArgKey exposes the same
         * string so code that reads the extra uses a matching key.
         */
        private val BOOKING_ID_ARG_KEY = "ARG_BOOKING_ID"

        /**
         * Returns an intent that has not been started; the caller starts it, and the booking id is
         * its only extra.
         */
        fun createIntent(context: Context, bookingId: String): Intent {
            return Intent(context, UpcomingPassesActivity::class.java).apply {
                putExtra(bookingIdArgKey, bookingId)
            }
        }

        val bookingIdArgKey: String
            get() = BOOKING_ID_ARG_KEY
    }

    /**
     * Declared lateinit, so any callback that runs before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: UpcomingPassesPresenter
    lateinit var intentDelegate: IntentDelegate
    /**
     * Only hideCancelOption sets this, and nothing clears it, so once true it stays true for this
     * activity instance.
     */
    private var optionsMenuHidden: Boolean = false

    override val analyticsContext = "Parking"

    override fun getLayoutId() = LayoutIds2.activity_upcoming_passes

    override val screenName = "Upcoming_Passes_Modal"

    /**
     * A pass tap goes through the presenter rather than opening the QR screen here; the QR screen
     * opens from openQrCode.
     */
    override fun onPassClicked() {
        presenter.showQrCode()
    }

    override fun showOnMap(locationText: String, latitude: Double, longitude: Double) {
        MapsLauncher.launchDirections(locationText, LatLng(latitude, longitude), this)
    }

    override fun callSupport(phoneNumber: String) {
        PhoneUtils.dial(phoneNumber, this)
    }

    /**
     * invalidateOptionsMenu makes the system call onCreateOptionsMenu again, and that call reads
     * the flag set just before.
     */
    override fun hideCancelOption() {
        optionsMenuHidden = true
        invalidateOptionsMenu()
    }

    /**
     * The pass's QR image view is paired with the transition name, so the scene transition starts
     * from that view on this screen.
     */
    override fun openQrCode(scanCode: String, bookingId: String, garage: String, startStamp: Long, endStamp: Long) {
        val transitionOptions = ActivityOptions.makeSceneTransitionAnimation(
                this,
                findViewById<ImageView>(ViewIds2.parkingPassQrCode),
                getString(ParkingStrings.qrCodeTransitionName))

        startActivity(QrCodeActivity.createIntent(this, scanCode, bookingId, garage, startStamp, endStamp),
                transitionOptions.toBundle())
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu resource is inflated whatever super returns, but super's result is what this
        // method returns.
        val didInflate = super.onCreateOptionsMenu(menu)
        menuInflater.inflate(MenuIds.menu_parking_map, menu)
        // The item is hidden, not removed. Because the menu is inflated again on each rebuild, it
        // has to be hidden each time the flag is true.
        if (optionsMenuHidden) {
            menu?.apply {
                findItem(ViewIds2.itemCancel)?.apply {
                    isVisible = false
                }
            }
        }
        return didInflate
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The base class handles the item first, and its return value is passed on, so the cancel
        // branch below never marks the event as handled by itself.
        val didProcess = super.onOptionsItemSelected(item)
        when (item.itemId) {
            // The cancel item only asks the presenter to navigate back; the cancellation screen
            // opens from onCancelConfirmed.
            ViewIds2.itemCancel -> {
                presenter.navigateBack()
            }
        }
        return didProcess
    }

    /**
     * startTime may be null and is passed to the intent factory unchanged.
     */
    override fun onCancelConfirmed(bookingId: String, startTime: org.threeten.bp.OffsetDateTime?) {
        startActivity(intentDelegate.createCancelParkingIntent(this, bookingId, startTime))
    }

    override fun showThumbnails(imageUrls: List<String>, tappedIndex: Int) {
        startActivity(intentDelegate.createPhotoGalleryIntent(this, imageUrls, tappedIndex))
    }

    /**
     * The directions component's request is sent through the presenter instead of starting maps
     * here.
     */
    override fun openDirections(locationText: String, latitude: Double, longitude: Double) {
        presenter.openDirections(locationText, latitude, longitude)
    }

    /**
     * This is built on the first showDialog or hideDialog and the same instance is reused after
     * that, so a hideDialog call made before any showDialog builds the dialog just to dismiss it.
     * The positive button asks the presenter to place the call, and the negative one tells it to
     * close.
     */
    private val dialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this)
                .title(getString(ParkingStrings.calling_support))
                .content(getString(ParkingStrings.telephone_log_msg))
                .positiveText(getString(ParkingStrings.call))
                .negativeText(getString(ParkingStrings.cancel))
                .onPositive { _, _ -> presenter.callSupport() }
                .onNegative { _, _ -> presenter.close() }
                .build()
    }

    override fun showDialog() {
        dialog.show()
    }

    override fun hideDialog() {
        dialog.dismiss()
    }

    /**
     * The toast factory gets an explicit duration of 3500 rather than a platform duration
     * constant.
     */
    override fun showError() {
        ToastFactory.INSTANCE.showToast(this, getString(ParkingStrings.unable_to_call_support), 3500)
    }

    /**
     * This starts the payment screen for the booking instead of displaying a total on this screen.
     */
    override fun setTotal2(bookingId: String) {
        startActivity(intentDelegate.createParkingPaymentIntent(this, bookingId))
    }
}
