package app.coupons.category

import app.events.EventMarker

/** The coupon category screen's own intents: it has none (its children take theirs, a refresh is `ViewIntent.OnRefresh`). */
sealed class CouponCategoryCompositeEvent : EventMarker
