/*
 * Serializable request item with a required title and optional attributes defaulting to null.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

import kotlinx.serialization.Serializable

@Serializable
data class ActionRequestItem(val title: String, val attributes: ItemRequestAttributes? = null)
