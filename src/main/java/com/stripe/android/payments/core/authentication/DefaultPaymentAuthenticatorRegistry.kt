/*
 * Supplies the PaymentSheet authenticator map by reading the singleton through its INSTANCE field
 * and calling its get method, or an empty map when PaymentSheet is not loaded.
 */
package com.stripe.android.payments.core.authentication

import com.stripe.android.model.StripeIntent
import com.stripe.android.paymentsheet.PaymentSheetAuthenticators

// Reads the authenticators from the PaymentSheetAuthenticators singleton reflectively; any failure yields an empty map.
@Suppress("UNCHECKED_CAST")
private fun paymentSheetAuthenticators(
  loadedPaymentSheet: Boolean
): Map<Class<out StripeIntent.NextActionData>, @JvmSuppressWildcards PaymentAuthenticator<StripeIntent>> = try {
    if (loadedPaymentSheet) {
        // INSTANCE is read as a static field, so the receiver passed to get is null.
        val authenticators = PaymentSheetAuthenticators::class.java.getDeclaredField("INSTANCE").get(null)
        // Generic types are erased, so this cast checks only that the result is a Map.
        authenticators.javaClass.getDeclaredMethod("get").invoke(authenticators)
            as Map<Class<out StripeIntent.NextActionData>, @JvmSuppressWildcards PaymentAuthenticator<StripeIntent>>
    } else {
        emptyMap()
    }
} catch (e: Exception) {
    emptyMap()
}
