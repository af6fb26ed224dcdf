/*
 * Hosts the parking pass QR image and booking number, and reports taps on the image. It implements
 * ParkingQRCodeDelegate, so ParkingQRCodePresenter draws into it through showQrCode and
 * setBookingId, while clicks flow back to the presenter. The click subscription exists only
 * between onStart and onStop.
 */
package com.solbetor.mobile.parking.components.qrcode

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.utils.RxUtils
import java.util.concurrent.TimeUnit
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.functions.Consumer
import unnamed.ColorIds
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.LayoutIds
import unnamed.ParkingStrings
import unnamed.SchedulerProvider
import unnamed.ViewBinder
import unnamed.ViewClickObservable
import unnamed.ViewIds

class ParkingQRCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), ParkingQRCodeDelegate, DefaultLifecycleObserver {

    lateinit var application: Application
    lateinit var lifecycleOwner: LifecycleOwner
    /**
     * This must be assigned before the first tap reaches accept, or reading it throws.
     */
    internal lateinit var presenter: ParkingQRCodePresenter

    private var clickDisposable: Disposable? = null

    init {
        // Inflating with attachToRoot set to true makes this LinearLayout the parent of the
        // layout's views, which the later findViewById calls search.
        LayoutInflater.from(context).inflate(LayoutIds.parking_qr_code_view, this, true)
        ViewBinder.bind(this)

        orientation = VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, ColorIds.background))

        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        val qrCodeView = findViewById<ImageView>(ViewIds.parkingPassQrCode)

        // Held so onStop can dispose it. It is created again on each start.
        clickDisposable = RxUtils.throttleClicks(ViewClickObservable.clicks(qrCodeView))
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(object : Consumer<Unit> {
                // This runs on the main thread at most once per burst of taps, because debounce
                // waits for 300 ms with no further click. The presenter forwards the tap to its
                // listener.
                override fun accept(t: Unit) {
                    presenter.onQrCodeClicked()
                }
            })
    }

    /**
     * The hosting context must implement AnalyticsSource; any other context makes this cast throw
     * ClassCastException.
     */
    override val analyticsSource: AnalyticsSource
        get() {
            return context as AnalyticsSource
        }

    override fun showQrCode(bitmap: Bitmap) {
        val bookingQrCodeDrawable = BitmapDrawable(resources, bitmap)
        // With filtering off, a scaled QR code keeps hard-edged squares instead of being blurred.
        bookingQrCodeDrawable.paint.isFilterBitmap = false
        val bookingQrCodeView = findViewById<ImageView>(ViewIds.parkingPassQrCode)
        bookingQrCodeView.setImageDrawable(bookingQrCodeDrawable)
    }

    override fun setBookingId(bookingId: String) {
        val bookingIdText = findViewById<TextView>(ViewIds.parkingPassNumber)
        // The id is inserted into the parkingPassNumber string resource as its format argument.
        bookingIdText.text = context.getString(ParkingStrings.parkingPassNumber, bookingId)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        // This ends the click stream started in onStart, and it is skipped if no start has
        // happened yet.
        clickDisposable?.dispose()
    }

    /**
     * The host implements this and passes it, possibly as null, to the presenter, which calls
     * onPassClicked for each forwarded tap.
     */
    interface ParkingQRCodeListener {
        fun onPassClicked()
    }
}
