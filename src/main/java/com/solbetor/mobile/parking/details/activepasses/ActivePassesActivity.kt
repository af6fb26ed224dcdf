/*
 * Hosts the active parking pass screen. It is the view for ActivePassesPresenter and the listener
 * for the directions, cancel, payment, QR code and how-to-find components, passing their events to
 * the presenter or turning them into activity launches. One lazily built confirmation dialog is
 * shown and dismissed when the presenter asks. A flag kept across menu rebuilds lets the presenter
 * hide the call support menu item.
 */
package com.solbetor.mobile.parking.details.activepasses

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.interfaces.WindowStyler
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
import javax.inject.Inject
import org.threeten.bp.OffsetDateTime
import unnamed.MapsLauncher
import unnamed.LayoutIds2
import unnamed.MenuIds
import unnamed.ParkingStrings
import unnamed.ViewIds2

class ActivePassesActivity :
    BaseActivity(), ActivePassesView,
    DirectionsPresenter.DirectionsListener,
    CancelParkingPassButtonPresenter.CancelListener,
    ParkingPaymentView.PaymentTotalView,
    ParkingQRCodeView.ParkingQRCodeListener,
    HowToFindView.HowToFindListener {

    @Inject
    lateinit var presenter: ActivePassesPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    /**
     * Stays true once set, and onCreateOptionsMenu reads it each time the menu is rebuilt.
     */
    private var menuItemHidden = false

    /**
     * Built on first use and reused, so show and dismiss act on the same instance. The positive
     * button calls presenter.callSupport and the negative button calls presenter.dismiss.
     */
    private val dialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this).apply {
            title(getString(ParkingStrings.cancelParkingConfirmationTitle))
            content(getString(ParkingStrings.cancelParkingConfirmation))
            positiveText(getString(ParkingStrings.yes))
            negativeText(getString(ParkingStrings.no))
            onPositive { _, _ ->
                presenter.callSupport()
            }
            onNegative { _, _ ->
                presenter.dismiss()
            }
        }.build()
    }

    override fun getLayoutId(): Int {
        return LayoutIds2.activity_parking_booking_detail
    }

    override val screenName = "Active_Passes"

    override val analyticsContext = "Parking"

    override fun dialPhone(phoneNumber: String) {
        PhoneUtils.dial(phoneNumber, this)
    }

    /**
     * Launches map directions, while openDirections below only passes the request to the
     * presenter.
     */
    override fun showDirections(locationText: String, latitude: Double, longitude: Double) {
        MapsLauncher.launchDirections(locationText, LatLng(latitude, longitude), this)
    }

    override fun openDirections(locationText: String, latitude: Double, longitude: Double) {
        presenter.getDirections(locationText, latitude, longitude)
    }

    override fun openQrCode(scanCode: String, bookingId: String, garage: String, startDate: Long, endDate: Long) {
        // The QR code image is the shared element of the scene transition, matched under the
        // qrCodeTransitionName string.
        val options = ActivityOptions.makeSceneTransitionAnimation(this, findViewById<ImageView>(ViewIds2.parkingPassQrCode), getString(ParkingStrings.qrCodeTransitionName))
        startActivity(QrCodeActivity.createIntent(this, scanCode, bookingId, garage, startDate, endDate), options.toBundle())
    }

    /**
     * The result from super is kept and returned after this activity's items are inflated.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val result = super.onCreateOptionsMenu(menu)

        menuInflater.inflate(MenuIds.parking_active_booking_menu, menu)

        // The item exists only after inflation, so it is hidden here, and a null menu skips this
        // step.
        if (menuItemHidden && menu != null) {
            val menuItem = menu.findItem(ViewIds2.call_support)
            menuItem?.isVisible = false
        }

        return result
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The result from super is returned whatever item was chosen.
        val result = super.onOptionsItemSelected(item)

        if (item.itemId == ViewIds2.call_support) {
            presenter.onBack()
        }

        return result
    }

    /**
     * Opens the photo gallery at startIndex within imageUrls, using an intent built by
     * intentDelegate.
     */
    override fun showThumbnails(imageUrls: List<String>, startIndex: Int) {
        startActivity(intentDelegate.createPhotoGalleryIntent(this, imageUrls, startIndex))
    }

    override fun setTotal2(bookingId: String) {
        startActivity(intentDelegate.createParkingPaymentIntent(this, bookingId))
    }

    override fun onPassClicked() {
        presenter.onQrCodeClicked()
    }

    override fun showCancelDialog() {
        dialog.show()
    }

    override fun dismissCancelDialog() {
        dialog.dismiss()
    }

    /**
     * startTime may be null and is passed to createCancelParkingIntent unchanged.
     */
    override fun onCancelConfirmed(bookingId: String, startTime: OffsetDateTime?) {
        startActivity(intentDelegate.createCancelParkingIntent(this, bookingId, startTime))
    }

    override fun hideMenuItem() {
        // The flag must be set before invalidateOptionsMenu, which makes the menu rebuild and read
        // it.
        menuItemHidden = true
        invalidateOptionsMenu()
    }

    override fun showErrorToast() {
        ToastFactory.INSTANCE.showToast(this, getString(ParkingStrings.error_generic), 3500)
    }

    /**
     * createIntent stores the booking id under extraKey.
     */
    companion object Launcher {
        val extraKey = "BOOKING_ID"

        fun createIntent(context: Context, bookingId: String): Intent {
            val intent = Intent(context, ActivePassesActivity::class.java)
            intent.putExtra(extraKey, bookingId)
            return intent
        }
    }

    override fun applyWindowStyle() {
        WindowStyler.applyStyle(window)
    }
}
