package unnamed

/** How a payment method is sent with a booking: a saved method's id ([Token]) or a one-time nonce from Braintree ([Nonce]). */
sealed class PaymentSource {
    data class Token(val value: String) : PaymentSource()
    data class Nonce(val value: String) : PaymentSource()
}
