/*
 * Mutable holder for a badge ad modal's text, images, call-to-action links and tracking ids.
 */
package com.solbetor.mobile.common.entities

/**
 * Title and description default to empty strings and other optional fields to null; source
 * defaults to the name of Source.GENERIC.
 */
data class BadgeAdModalModel(
    var modalTitle: String? = "",
    var modalDescription: String? = "",
    var logoUrl: String? = null,
    var detailsImageUrl: String? = null,
    var ctaText: String? = null,
    var ctaTargetUrl: String? = null,
    var ctaClickTrackingUrl: String? = null,
    var impressionTrackingUrls: List<String>? = null,
    var adId: Int? = null,
    var adPosition: Int? = null,
    var stationId: Int? = null,
    var source: String = Source.GENERIC.name,
    var campaignId: Int? = null,
)
