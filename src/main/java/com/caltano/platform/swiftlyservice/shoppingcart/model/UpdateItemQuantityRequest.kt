/*
 * Serializable request body carrying the selected quantity as a string; @Required makes decoding
 * fail when selected is absent, despite its default of "1".
 */
package com.caltano.platform.swiftlyservice.shoppingcart.model

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
public data class UpdateItemQuantityRequest(@Required val selected: String = "1")
