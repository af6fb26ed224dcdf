/*
 * Shows a parking QR code screen. The presenter registers on the given lifecycle, and when the
 * owner is created it starts decoding the QR image in the background. It then pushes the booking
 * id, garage and formatted start and end times to the view. The bitmap arrives later on the main
 * thread, so showQrCode can run after showDetails. When decoding fails, the error goes to the
 * crash reporter and the view gets no bitmap.
 */
package com.solbetor.mobile.parking.qrcode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.di.CrashReporter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import unnamed.BackgroundScheduler
import unnamed.SchedulerProvider

class QrCodePresenter(
    private val viewDelegate: QrCodeView,
    private val crashUtilsDelegate: CrashReporter,
    private val qrCode: String?,
    private val bookingId: String?,
    private val garage: String?,
    startTime: Long?,
    endTime: Long?,
    lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {
    /**
     * Formatted on first read in onCreate, using the device's time zone at that moment; a null
     * time becomes an empty string.
     */
    private val formattedStartTime by lazy { formatDate(startTime) }
    private val formattedEndTime by lazy { formatDate(endTime) }

    init {
        // Registering here makes onCreate run once the owner reaches the created state, even if it
        // is already past it when added.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    // Decodes the Base64 QR code image off the main thread and hands the bitmap to the view.
    private fun loadQrCodeBitmap() {
        Single.just(qrCode)
            .subscribeOn(BackgroundScheduler.get())
            .map { Base64.decode(it, Base64.DEFAULT) }
            .map { BitmapFactory.decodeByteArray(it, 0, it.size) }
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(object : DisposableSingleObserver<Bitmap>() {
                override fun onSuccess(bitmap: Bitmap) {
                    viewDelegate.showQrCode(bitmap)
                    dispose()
                }

                override fun onError(throwable: Throwable) {
                    crashUtilsDelegate.logException(throwable)
                    dispose()
                }
            })
    }

    private fun formatDate(date: Long?): String {
        return date?.let {
            // Epoch milliseconds are read as an instant and shown as 12-hour time with an AM/PM
            // marker, then the month, a two-digit day and a four-digit year.
            LocalDateTime.ofInstant(org.threeten.bp.Instant.ofEpochMilli(date), org.threeten.bp.ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("hh:mm a 'on' M/dd/yyyy"))
        } ?: ""
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Started before the text setup below so that decoding overlaps it.
        loadQrCodeBitmap()
        viewDelegate.setBookingId(bookingId)
        viewDelegate.setGarage(garage)
        viewDelegate.setStartTime(formattedStartTime)
        viewDelegate.setEndTime(formattedEndTime)
        viewDelegate.showDetails()
    }
}
