// Stand-in for Stripe Android's StripeIntent (not served): the members the bundled pieces name.
package com.stripe.android.model

interface StripeIntent {
    interface NextActionData
}
