/*
 * Turns a booking's QR code data into a bitmap and shows it, with the booking id, through
 * ParkingQRCodeDelegate. The presenter registers with the owner's lifecycle when it is built. It
 * attaches bookingObserver to the booking LiveData at onStart and removes it at onStop, so updates
 * arrive only while started. Image work runs on the IO scheduler and the result comes back on the
 * UI scheduler. Clicks arrive through onQrCodeClicked and go to the optional listener.
 */
package com.solbetor.mobile.parking.components.qrcode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.utils.QrCodeEncoder
import com.solbetor.mobile.parking.components.bookitagainbutton.BookingViewModel
import com.solbetor.mobile.parking.entities.ParkingBooking
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import unnamed.IoScheduler
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate

class ParkingQRCodePresenter(
    private val delegate: ParkingQRCodeDelegate,
    private val listener: ParkingQRCodeView.ParkingQRCodeListener?,
    private val lifecycleOwner: LifecycleOwner,
    private val crashUtilsDelegate: CrashReporter,
    viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver {

    fun onQrCodeClicked() {
        // With no listener, the click is dropped.
        listener?.onPassClicked()
    }

    private val bookingViewModel by lazy {
        viewModelDelegate.getViewModel(BookingViewModel::class.java) as BookingViewModel
    }

    /**
     * The bitmap is always shown, and the id is set only when a booking is present.
     */
    fun showBookingQrCode(booking: ParkingBooking?, bitmap: Bitmap) {
        delegate.showQrCode(bitmap)
        if (booking != null) {
            delegate.setBookingId(booking.bookingId)
        }
    }

    /**
     * This is kept in a field so that onStop removes the same instance onStart added. For each
     * booking, the QR data is encoded to bytes and decoded into a Bitmap off the main thread, then
     * shown on the UI thread. The subscription disposes itself after success or error.
     */
    private val bookingObserver = Observer<ParkingBooking> { booking ->
        Single.just(booking?.qrCode)
                .observeOn(IoScheduler.io())
                .map { QrCodeEncoder.encode(it) }
                .map { BitmapFactory.decodeByteArray(it, 0, it.size) }
                .observeOn(SchedulerProvider.ui())
                .subscribeWith(object : DisposableSingleObserver<Bitmap>() {
                    override fun onSuccess(bookingQrCode: Bitmap) {
                        showBookingQrCode(booking, bookingQrCode)
                        dispose()
                    }

                    override fun onError(e: Throwable) {
                        // On failure the error is reported and nothing is redrawn, so any earlier
                        // QR image stays.
                        crashUtilsDelegate.report(e)
                        dispose()
                    }
                })
    }

    /**
     * This runs after bookingObserver is assigned, so an immediate onStart from addObserver finds
     * it ready.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        bookingViewModel.booking.observe(lifecycleOwner, bookingObserver)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        bookingViewModel.booking.removeObserver(bookingObserver)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
