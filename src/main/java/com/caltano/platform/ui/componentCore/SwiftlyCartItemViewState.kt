/*
 * Serializable view state for one cart row, grouping its title, image, price text, quantity
 * stepper and divider, plus a skeleton flag that defaults to false.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

/**
 * Only id, divider and skeleton have defaults, so every other property must be passed when
 * building an item.
 */
@Serializable
data class SwiftlyCartItemViewState(
    override val id: String = "",
    val cartTitle: String,
    val imageViewState: SwiftlyImageViewState,
    val priceTemplate: PriceTemplate,
    val stepperViewState: SwiftlyStepperViewState,
    val dividerViewState: SwiftlyDividerViewState = SwiftlyDividerViewState(),
    val skeleton: Boolean = false,
) : Identifiable {

    /**
     * Prices are held as strings, and nothing here requires the three nullable discount fields to
     * be set or null together.
     */
    @Serializable
    data class PriceTemplate(
        val totalListPrice: String,
        val discountPrice: String?,
        val discountTitle: String?,
        val savings: String?,
    )
}
