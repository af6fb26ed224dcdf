/*
 * Carries one optional message as a kotlinx-serializable body.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

/**
 * A missing message field decodes to null through the default.
 */
@Serializable
public data class DeleteManagedQuery409Response(
    public val message: String? = null,
)
