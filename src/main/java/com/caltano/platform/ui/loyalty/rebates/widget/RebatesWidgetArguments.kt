/*
 * Serializable arguments that choose whether the rebates widget shows all rebates or only those of
 * one store.
 */
package com.caltano.platform.ui.loyalty.rebates.widget

import app.events.Arguments
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Determines which rebates are displayed in the widget.
 */
@Serializable
sealed class RebatesWidgetArguments : Arguments {
    @SerialName("RebatesWidgetArguments")
    @Serializable
    data object All : RebatesWidgetArguments()

    /**
     * SerialName fixes each subtype's serialized type name independently of its Kotlin class name.
     */
    @SerialName("RebatesWidgetArgumentsStoreID")
    @Serializable
    data class StoreID(
        val storeId: String,
    ) : RebatesWidgetArguments()
}
