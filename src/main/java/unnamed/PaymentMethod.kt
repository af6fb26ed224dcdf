package unnamed

import com.braintreepayments.api.models.GooglePaymentRequest
import com.solbetor.mobile.common.entities.wallet.CardType

/** A way to pay for a parking booking: the app's own wallet ([Saved]), a card, or Google Pay; [description] is its row's text. */
sealed class PaymentMethod {
    abstract val description: String

    data class Saved(val friendlyName: String?) : PaymentMethod() {
        override val description get() = friendlyName ?: "Pay with SolbeTor"
    }

    data class Card(val lastFour: String?, val type: CardType, val source: PaymentSource) : PaymentMethod() {
        override val description get() = "${type.value.ifEmpty { "Card" }} ending in ${lastFour.orEmpty()}"
    }

    class GooglePay(val paymentRequest: GooglePaymentRequest) : PaymentMethod() {
        var source: PaymentSource? = null
        override val description get() = "Google Pay"
    }
}
