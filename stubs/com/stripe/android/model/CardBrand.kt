// Stand-in for Stripe Android's CardBrand (not served): its rendering order, which the bundled sorter reads.
package com.stripe.android.model

enum class CardBrand(@JvmField val renderingOrder: Int) {
    Visa(1), MasterCard(2), AmericanExpress(3), Discover(4), Unknown(100)
}
