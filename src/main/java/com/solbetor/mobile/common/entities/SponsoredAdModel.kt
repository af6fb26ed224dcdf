/*
 * Sponsored ad content: text, image URL and an optional badge modal.
 */
package com.solbetor.mobile.common.entities

data class SponsoredAdModel(
    val sponsoredAdText: String,
    val sponsoredAdImageUrl: String,
    val badgeAdModal: BadgeAdModalModel?
)
