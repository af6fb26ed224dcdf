package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import io.reactivex.rxjava3.core.Single

/**
 * The parking payment step: the quote being booked, the payment methods offered and the chosen one, and the booking request
 * while it runs (kept here so a recreated screen shows its result). The payment options component reads the same lists as
 * [options] / [selectedOption].
 */
class PaymentOptionsViewModel : ViewModel() {
    lateinit var quoteId: String
    lateinit var finalPrice: String
    var addOnIds: String? = null
    var licenseNumber: String? = null
    var bookingRequest: Single<LoyaltyApi.ParkWhizBooking>? = null

    val paymentMethods = MutableLiveData<List<PaymentMethod>>(emptyList())
    val paymentMethod = MutableLiveData<PaymentMethod?>()

    val options get() = paymentMethods
    val selectedOption get() = paymentMethod

    /** Empties the list, from any thread (the saved-cards screen clears it as each reload starts). */
    fun clearPaymentOptions() = paymentMethods.postValue(emptyList())

    /** Adds a method after those offered already (once: an equal one is not added again). */
    fun addPaymentMethod(method: PaymentMethod) {
        val current = paymentMethods.value.orEmpty()
        if (method !in current) paymentMethods.value = current + method
    }
}
