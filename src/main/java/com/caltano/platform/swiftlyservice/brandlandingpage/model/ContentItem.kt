/*
 * Holds one content item, with its targeting rules and body, as a serializable data record.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

/**
 * Input without bid or revision decodes with them null; every other field must be present.
 */
@Serializable
internal data class ContentItem(
  val id: String,
  val contentContainerId: String,
  val name: String,
  val contentTypeName: String,
  val targetingRules: List<LandingPageTargetingRule>,
  val contentBody: LandingPageContentBody,
  val bid: Int? = null,
  val revision: Int? = null,
)
