/*
 * Serializable screen arguments whose single flag defaults to false when omitted.
 */
package com.caltano.platform.ui.loyalty.bralevo

import app.events.Arguments2
import kotlinx.serialization.Serializable

@Serializable
data class BraleVoArguments(
    val isOpeningFromCouponDetails: Boolean = false,
) : Arguments2
