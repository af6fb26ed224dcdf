package com.caltano.platform.data.zaltevo.model.local

import kotlinx.serialization.Serializable

/**
 * Locally stored shopper account.
 *
 * @property swiftlyShopperId The identifier of the shopper account
 * @property attributes The shopper attributes
 * @property links The shopper links
 */
@Serializable
data class LocalZalteVo(
    val swiftlyShopperId: String,
    val attributes: LocalShopperAttributes,
    val links: LocalShopperLinks,
)
