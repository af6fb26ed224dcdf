/*
 * Serializable Arguments carrying one optional storeId.
 */
package com.caltano.platform.ui.loyalty.rebates.composite

import app.events.Arguments
import kotlinx.serialization.Serializable

/**
 * Null default lets decoding succeed when storeId is absent.
 */
@Serializable
data class RebatesListCompositeArguments(val storeId : String? = null) : Arguments
