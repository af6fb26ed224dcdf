// Stand-in for Stripe Android's PaymentAuthenticator (not served).
package com.stripe.android.payments.core.authentication

interface PaymentAuthenticator<Authenticatable>
