/*
 * Defines a closed set of serializable Arguments variants: one store id, one latitude/longitude
 * pair, or the field-less All.
 */
package com.caltano.platform.ui.loyalty.rebates.widget.vertical

import app.events.Arguments
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public sealed class RebatesListCompositeWidgetArguments : Arguments {
    /**
     * Each variant's serial name, not its class name, tags it in polymorphic serialization, so
     * renaming breaks reading earlier data.
     */
    @SerialName("RebatesListCompositeWidgetArgumentsStoreId")
    @Serializable
    public data class StoreId(
        public val storeId: String,
    ) : RebatesListCompositeWidgetArguments() {
        public companion object;
    }

    @SerialName("RebatesListCompositeWidgetArgumentsCoordinates")
    @Serializable
    public data class Coordinates(
        public val latitude: Float,
        public val longitude: Float,
    ): RebatesListCompositeWidgetArguments() {
        public companion object;
    }

    /**
     * As a data object, All is a single instance with no fields.
     */
    @SerialName("RebatesListCompositeWidgetArgumentsAll")
    @Serializable
    public data object All : RebatesListCompositeWidgetArguments()
}
