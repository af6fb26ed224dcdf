/*
 * Pairs an id with a view state carried as a plain string, serializable with
 * kotlinx.serialization.
 */
package com.caltano.platform.framework.reactnative

import kotlinx.serialization.Serializable

@Serializable
data class ViewStateUpdate(val id: String, val viewState: String)
