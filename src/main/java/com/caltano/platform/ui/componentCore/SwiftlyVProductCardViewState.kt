package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
sealed class SwiftlyVProductCardViewState: Identifiable {

    /**
     * Loaded is a data class that holds various properties associated with a product card in the
     * application.
     *
     * @property id The unique identifier of the product card.
     * @property imageSource The Image source of the product image.
     * @property flag The flag associated with the product.
     * @property addToListButton The button used to add the product to the list.
     * @property buttonOrStepper The button or stepper used for the product.
     * @property priceTemplate The price information associated with the product card.
     * @property productTitle The title of the product.
     * @property hasCoupons Indicates if the product has associated coupons.
     * @property isSponsored Indicates if the product is sponsored.
     * @property cardAction The action associated with the product card.
     */
    @Serializable
    data class Loaded(
        override val id: String = "",
        val imageSource: SwiftlyImageSource,
        val flag: SwiftlyFlagViewState?,
        val addToListButton: SwiftlyButtonViewState?,
        val buttonOrStepper: SwiftlyButtonOrStepper?,
        val priceTemplate: PriceTemplate,
        val productTitle: String?,
        val hasCoupons: Boolean,
        val isSponsored: Boolean,
        @Contextual val cardAction: (id: String) -> Unit,
    ) : SwiftlyVProductCardViewState() {

        /**
         * Each variant fixes which price strings must be present. Only Text and OnPromo accept a
         * null string.
         */
        @Serializable
        sealed class PriceTemplate {
            @Serializable
            data class Text(val text: String?) : PriceTemplate()

            @Serializable
                data class RegPrice(
            val regPrice: String,
            ) : PriceTemplate()

                @Serializable
                data class OnPromo(
            val regPrice: String,
            val promoString: String?,
            ) : PriceTemplate()

                @Serializable
                data class NewPrice(
            val newPrice: String,
            val regPrice: String,
            ) : PriceTemplate()

                /**
                 * Unlike OnPromo, promoString is non-null here, so all three strings are always
                 * set.
                 */
                @Serializable
                data class StackedNewPrice(
            val newPrice: String,
            val regPrice: String,
            val promoString: String,
            ) : PriceTemplate()
        }
    }

    /**
     * Holds only an id, with no image, price or card action.
     */
    @Serializable
    data class Skeleton(
        override val id: String = ""
    ): SwiftlyVProductCardViewState()
}
