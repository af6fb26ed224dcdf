package unnamed

/** The payment options component's name for a [PaymentMethod]: one selection shared with the payment screen. */
typealias PaymentOption = PaymentMethod
