/*
 * Models a product card as full Content or a Skeleton placeholder; neither subclass overrides id,
 * so every instance keeps the base default.
 */
package com.caltano.platform.ui.componentCore

sealed class ProductCardState(
    override val id: String = "",
) : Identifiable {


    data class Content(
        val imagesSource: List<SwiftlyImageSource>,
        val addToListButtonViewState: SwiftlyButtonViewState?,
        val flagViewState: SwiftlyFlagViewState?,
        val brandText: String?,
        val productNameText: String,
        val priceViewState: SwiftlyPriceViewState?,
        val aisleText: String?,
        val sponsoredText: String?,
        val onSelectAStoreClick: () -> Unit = {},
        val buttonOrStepper: SwiftlyButtonOrStepper?,
    ) : ProductCardState()

    data object Skeleton : ProductCardState()
}
