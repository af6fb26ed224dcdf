/*
 * Holds one landing page record as an immutable data class that kotlinx.serialization can encode
 * and decode, with nested lists of targeting rules, content items and ads.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

/**
 * Only the last five fields have null defaults, so input lacking them still decodes; any other
 * missing field makes decoding fail.
 */
@Serializable
data class LandingPage(
    val id: String,
    val advertiser: String,
    val name: String,
    val campaignId: String,
    val heroImage: String,
    val title: String,
    val description: String,
    val targetingRules: List<LandingPageTargetingRule>,
    val service: String,
    val billingItemId: String,
    val goalType: String,
    val goalAmount: String,
    val content: List<ContentItem>,
    val ads: List<Ad>,
    val state: String,
    val createdBy: String,
    val modifiedBy: String,
    val contentContainerId: String,
    val bid: Int? = null,
    val revenueMax: Float? = null,
    val version: Int? = null,
    val createdTime: Long? = null,
    val modifiedTime: Long? = null
)
