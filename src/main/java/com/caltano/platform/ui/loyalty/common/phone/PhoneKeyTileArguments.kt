/*
 * Serializable arguments of the Arguments2 kind that carry a PhoneKeyTileContext.
 */
package com.caltano.platform.ui.loyalty.common.phone

import app.events.Arguments2
import kotlinx.serialization.Serializable

@Serializable
public class PhoneKeyTileArguments(
    public val context: PhoneKeyTileContext
) : Arguments2
