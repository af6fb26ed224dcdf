/*
 * Serializable arguments for opening a deal's details, identified by its deal id.
 */
package com.caltano.platform.feature.deals.presentation.dealdetails

import kotlinx.serialization.Serializable
import app.events.Arguments

/**
 * Product UPCs default to empty, so callers may pass only the id.
 */
@Serializable
data class DealDetailsArguments(
    val dealId: String,
    val productUpcs: List<String> = emptyList(),
) : Arguments
