/*
 * Serializable model pairing a store query's two HAL links, named query and more.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class StoreQueryLinks(val query: HalLink, val more: HalLink)
