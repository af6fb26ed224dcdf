/*
 * Carries rebate list arguments: a required display mode, plus optional list state and store id.
 */
package com.caltano.platform.framework.reactnative.arguments

import app.events.Arguments2
import com.caltano.platform.ui.loyalty.rebates.RebatesListState
import kotlinx.serialization.Serializable

/**
 * Serialized input may omit state and storeId, which default to null, but must include
 * displayMode.
 */
@Serializable
public data class RebateListArguments(
  val displayMode: DisplayMode,
  val state: RebatesListState? = null,
  val storeId: String? = null
) : Arguments2
