package coupons.categorymenu

import app.events.Arguments2

/** The coupon category menu opens with nothing chosen (`LoyaltyScreen.Menu` carries no arguments). */
data object CouponsCategoryMenuArguments : Arguments2
