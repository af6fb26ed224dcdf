/*
 * Carries the receipt summary texts plus a flag for showing a skeleton placeholder.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

/**
 * The savings fields have no default, so callers must pass them, even as null.
 */
@Serializable
data class SwiftlyReceiptViewState(
    override val id: String = "",
    val titleText: String,
    val subtotalText: String,
    val subtotalAmount: String,
    val savingsText: String?,
    val savingsAmount: String?,
    val isSkeleton: Boolean = false,
) : Identifiable
