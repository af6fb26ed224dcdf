package unnamed

/** The payment screen hears Braintree through this listener (Braintree's own type, stand-in in stubs/). */
typealias PaymentNonceListener = com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
