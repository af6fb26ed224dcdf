/*
 * Serializable record linking an id, banner, customer and creator to a scan provider, a status and
 * its creation and update instants.
 */
package com.caltano.platform.swiftlyservice.bralevo.model

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * substatus and statusDetail default to null, so both may be omitted when building or decoding.
 */
@Serializable
data class BraleVo(
    val id: String,
    val bannerId: String,
    val customerId: String,
    val scanProvider: BraleVoProvider,
    val createdBy: String,
    val status: BraleVoStatus,
    val createdAt: Instant,
    val updatedAt: Instant,
    val substatus: BraleVoSubstatus? = null,
    val statusDetail: String? = null
)
