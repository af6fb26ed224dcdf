// Stand-in for Stripe Android's PaymentSheetAuthenticators (not served): the payment sheet brings no authenticators here.
package com.stripe.android.paymentsheet

import com.stripe.android.model.StripeIntent
import com.stripe.android.payments.core.authentication.PaymentAuthenticator

object PaymentSheetAuthenticators {
    fun get(): Map<Class<out StripeIntent.NextActionData>, PaymentAuthenticator<StripeIntent>> = emptyMap()
}
