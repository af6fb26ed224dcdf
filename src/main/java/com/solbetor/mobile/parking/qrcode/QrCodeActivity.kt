/*
 * Shows a parking pass with its QR code. createIntent packs the code, number, garage and start and
 * end times into extras under private keys. The QrCodeView methods each write one value into the
 * layout: the text setters fill formatted string resources, showQrCode draws the bitmap, and
 * showDetails reveals the details block. An injected presenter is held for the screen.
 */
package com.solbetor.mobile.parking.qrcode

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solbetor.mobile.common.interfaces.WindowStyler
import com.solbetor.mobile.common.ui.BaseActivity
import javax.inject.Inject
import unnamed.LayoutIds2
import unnamed.ParkingStrings
import unnamed.ViewIds2

internal class QrCodeActivity : BaseActivity(), QrCodeView {

    override val analyticsContext = "Parking"
    override val screenName = "Parking_Qr_Code"

    @Inject
    lateinit var presenter: QrCodePresenter

    override fun getLayoutId() = LayoutIds2.activity_qr_code
    override fun applyWindowStyle() = WindowStyler.applyStyle(window)

    companion object {

        // These keys are used only inside this class, so any code reading the extras must use
        // these exact strings.
        private const val ARG_CODE = "arg_code"
        private const val ARG_NUMBER = "arg_number"
        private const val ARG_GARAGE = "arg_garage"
        private const val ARG_START_TIME = "arg_start_time"
        private const val ARG_END_TIME = "arg_end_time"

        // The start and end times go in as Long extras, so they must be read back with
        // getLongExtra and not as strings.
        fun createIntent(context: Context, code: String, number: String, garage: String, startTime: Long, endTime: Long): Intent {
            val intent = Intent(context, QrCodeActivity::class.java)
            intent.putExtra(ARG_CODE, code)
            intent.putExtra(ARG_NUMBER, number)
            intent.putExtra(ARG_GARAGE, garage)
            intent.putExtra(ARG_START_TIME, startTime)
            intent.putExtra(ARG_END_TIME, endTime)
            return intent
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home button finishes the screen, reversing any shared-element transition
            // instead of cutting away.
            android.R.id.home -> supportFinishAfterTransition()
            else -> return super.onOptionsItemSelected(item)
        }

        // Only the home branch reaches this point, so true marks that event as handled.
        return true
    }

    override fun setBookingId(bookingId: String) {
        findViewById<TextView>(ViewIds2.parkingPassTitle).text = getString(ParkingStrings.booking_id, bookingId)
    }

    override fun setGarage(garage: String) {
        findViewById<TextView>(ViewIds2.parkingPassGarage).text = garage
    }

    override fun setStartTime(startTime: String) {
        findViewById<TextView>(ViewIds2.parkingPassStartDate).text = getString(ParkingStrings.starts, startTime)
    }

    override fun setEndTime(endTime: String) {
        findViewById<TextView>(ViewIds2.parkingPassEndDate).text = getString(ParkingStrings.expires, endTime)
    }

    override fun showQrCode(bitmap: Bitmap) {
        val bitmapDrawable = BitmapDrawable(resources, bitmap)
        // Turning off filtering keeps the QR modules sharp when the small bitmap is scaled up,
        // instead of blurring their edges.
        bitmapDrawable.paint.isFilterBitmap = false
        findViewById<ImageView>(ViewIds2.ivBarcode).setImageDrawable(bitmapDrawable)
    }

    override fun showDetails() {
        // This only makes the details block visible; nothing in this class hides it again.
        findViewById<View>(ViewIds2.parkingQrDetails).visibility = View.VISIBLE
    }
}
