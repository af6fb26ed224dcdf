/*
 * Serializable view state carrying a camera tip's text, identified through Identifiable by an id
 * that defaults when omitted.
 */
package com.caltano.platform.ui.componentCore.camera

import com.caltano.platform.ui.componentCore.Identifiable
import kotlinx.serialization.Serializable

@Serializable
public data class SwiftlyCameraTipViewState(
    override val id: String = "",
    val text: String
) : Identifiable
