/*
 * Serializable, Identifiable state for a stack of icon buttons. Only buttonStart is required;
 * buttonMiddle and buttonEnd may be null. isSkeleton is a plain flag.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
public data class SwiftlyIconButtonStackViewState(
  override val id: String = "",
  public val buttonStart: SwiftlyIconButtonViewState,
  public val buttonMiddle: SwiftlyIconButtonViewState?,
  public val buttonEnd: SwiftlyIconButtonViewState?,
  public val isSkeleton: Boolean,
) : Identifiable {
  public companion object
}
