/*
 * Shows a booking's payment method and total by watching the booking held in BookingViewModel. The
 * presenter registers with the owner's lifecycle when it is built. At onStart it observes the
 * booking LiveData, and each emission runs refreshView, which picks one payment section and then
 * writes the total. notifyBookingId runs only when called.
 */
package com.solbetor.mobile.parking.components.payment

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.parking.components.bookitagainbutton.BookingViewModel
import com.solbetor.mobile.parking.entities.ParkingBooking
import com.solbetor.mobile.parking.webservices.entities.ParkWhizBookingPaymentInfoType
import unnamed.ViewModelDelegate

class ParkingPaymentPresenter(
    private val viewDelegate: ParkingPaymentViewDelegate,
    private val parkingPaymentViewListener: ParkingPaymentView.PaymentTotalView,
    private val viewModelDelegate: ViewModelDelegate,
    private val lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    /**
     * The view model is looked up on first access. Because this is declared above init, the lazy
     * holder already exists if addObserver calls onStart immediately.
     */
    private val bookingViewModel by lazy {
        viewModelDelegate.getViewModel(BookingViewModel::class.java) as BookingViewModel
    }

    private fun dispatchPaymentType() {
        val booking = bookingViewModel.booking.value
        // A missing booking passes a null payment type to fromString.
        val paymentType = ParkWhizBookingPaymentInfoType.fromString(booking?.paymentType)

        // Each known type shows exactly one payment section, and any other value leaves the view
        // unchanged.
        when (paymentType) {
            ParkWhizBookingPaymentInfoType.PAY_WITH_SOLBETOR -> {
                viewDelegate.showSolbeTorPayment()
            }
            ParkWhizBookingPaymentInfoType.CREDIT_CARD -> {
                viewDelegate.showCreditCardPayment()
            }
            ParkWhizBookingPaymentInfoType.GOOGLE_PAY -> {
                viewDelegate.showGooglePayPayment()
            }
            else -> Unit
        }
    }

    private fun updateTotal() {
        bookingViewModel.booking.value?.total?.let { total ->
            // Keep only digits and the decimal point before parsing
            val totalDouble = total.replace("[^\\d.]".toRegex(), "").toDouble()
            viewDelegate.setTotal(String.format("%.2f", totalDouble))
        }
    }

    fun notifyBookingId() {
        // Nothing happens when there is no booking yet or it has no id.
        bookingViewModel.booking.value?.bookingId?.let { bookingId ->
            parkingPaymentViewListener.setTotal2(bookingId)
        }
    }

    private fun refreshView() {
        // Both steps read the view model's current booking, not the value passed to the observer.
        dispatchPaymentType()
        updateTotal()
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        bookingViewModel.apply {
            booking.observe(lifecycleOwner, Observer<ParkingBooking> {
                refreshView()
            })
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
