/*
 * Describes how a deals list is opened: around given coordinates, for all deals, or for one store.
 * Each variant is serializable and carries a view mode that defaults to LIST and an optional
 * maximum count.
 */
package com.caltano.platform.feature.deals.presentation.dealslist

import app.events.Arguments2
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
sealed class DealsListArguments : Arguments2 {

    abstract val viewMode: DealListViewMode
    /**
     * Null by default in every variant.
     */
    abstract val maxToShow: Int?

    @Serializable
    @SerialName("DealsListArgumentsCoordinates")
    data class Coordinates(
        val latitude: Double,
        val longitude: Double,
        override val viewMode: DealListViewMode = DealListViewMode.LIST,
        override val maxToShow: Int? = null,
    ) : DealsListArguments()

    /**
     * In sealed-class serialization, each SerialName is written as the type discriminator, so
     * renaming one stops earlier encoded values from decoding.
     */
    @Serializable
    @SerialName("DealsListArgumentsAll")
    data class All(
        override val viewMode: DealListViewMode = DealListViewMode.LIST,
        override val maxToShow: Int? = null,
    ) : DealsListArguments()

    @Serializable
    @SerialName("DealsListArgumentsStoreID")
    data class StoreID(
        val storeId: String,
        override val viewMode: DealListViewMode = DealListViewMode.LIST,
        override val maxToShow: Int? = null,
    ) : DealsListArguments()
}
