/*
 * Defines three serializable states, which kotlinx.serialization encodes by constant name, so
 * renaming one changes its encoded form.
 */
package com.caltano.platform.ui.loyalty.rebates

import kotlinx.serialization.Serializable

@Serializable
enum class RebatesListState {
  UNCLAIMED,
  CLAIMED,
  REDEEMED
}
