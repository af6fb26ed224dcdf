package badge

import app.cart.data.CartBadgeSource

/** A count to show on a badge (null: no badge), where it comes from, and the most the badge shows. */
data class BadgeNotification(val badgeNumber: Int?, val source: CartBadgeSource, val badgeType: Int)
