/*
 * Encodes a SwiftlyCouponCoreViewState as one flat structure of up to thirteen named elements, and
 * cannot decode one. serialize opens that structure against descriptor and calls private
 * CompositeEncoder helpers, each tied to one fixed element index of the descriptor. Which elements
 * appear depends on the state subtype and on the nullable fields. Nested image, headline, divider
 * and flag states are handed to their own serializers.
 */
package serializers

import app.ui.serializers.HeadlineViewStateSerializer
import app.ui.serializers.ImageViewStateSerializer
import app.ui.serializers.SwiftlyDividerViewStateSerializer
import com.caltano.platform.ui.componentCore.SwiftlyDividerViewState
import com.caltano.platform.ui.componentCore.SwiftlyFlagViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyImageViewState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyCouponCoreStyle
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyCouponCoreViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object CouponCoreSerializer : KSerializer<SwiftlyCouponCoreViewState> {
    /**
     * The order of elements here sets the indices that the helpers hard-code, from id at 0 to flag
     * at 12. Inserting or reordering an element means updating every index after it.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("SwiftlyCouponCoreViewState", SwiftlyCouponCoreViewState.serializer().descriptor) {
        element("id", PrimitiveSerialDescriptor("id", PrimitiveKind.STRING))
        element("type", PrimitiveSerialDescriptor("type", PrimitiveKind.STRING))
        element("image", ImageViewStateSerializer.descriptor)
        element("brandText", PrimitiveSerialDescriptor("brandText", PrimitiveKind.STRING))
        element("valueText", PrimitiveSerialDescriptor("valueText", PrimitiveKind.STRING))
        element("descriptionText", PrimitiveSerialDescriptor("descriptionText", PrimitiveKind.STRING))
        element("expirationDate", PrimitiveSerialDescriptor("expirationDate", PrimitiveKind.STRING))
        element("hasNoImage", PrimitiveSerialDescriptor("hasNoImage", PrimitiveKind.BOOLEAN))
        element("descriptionHeader", PrimitiveSerialDescriptor("descriptionHeader", PrimitiveKind.STRING))
        element("dividerViewState", SwiftlyDividerViewStateSerializer.descriptor)
        element("redeemedDate", PrimitiveSerialDescriptor("redeemedDate", PrimitiveKind.STRING))
        element("style", PrimitiveSerialDescriptor("style", PrimitiveKind.STRING))
        element("flag", SwiftlyFlagViewState.serializer().descriptor)
    }

    /**
     * Always throws NotImplementedError, so this serializer can only be used for encoding.
     */
    override fun deserialize(decoder: Decoder): SwiftlyCouponCoreViewState = throw NotImplementedError("Deserialization is not supported.")

    override fun serialize(encoder: Encoder, value: SwiftlyCouponCoreViewState) {
        // encodeStructure begins the structure, runs the block and ends the structure once the
        // block returns. The helpers extend CompositeEncoder, so they can only be called inside
        // this block.
        encoder.encodeStructure(descriptor) {
            encodeId(value.id)
            encodeState(value)
            encodeStyle(value.style)
            // Only Content subtypes carry payload fields. The empty else branch leaves Skeleton
            // with just id, type and style.
            when (value) {
                is SwiftlyCouponCoreViewState.Content -> {
                    // Flag is written before image even though its index is 12, because the
                    // encoder receives elements in call order, not index order. A null flag is
                    // omitted rather than encoded as null.
                    value.flag?.let { encodeFlag(it) }
                    encodeImage(value.image)
                    encodeBrandText(value.brandText)
                    // valueText may be null and is then left out, while the other Content texts
                    // are always written.
                    value.valueText?.let { encodeValueText(it) }
                    encodeDescriptionText(value.descriptionText)
                    encodeExpirationDate(value.expirationDate)
                    encodeHasNoImage(value.hasNoImage)
                    encodeDescriptionHeader(value.descriptionHeader)
                    encodeDividerViewState(value.dividerViewState)

                    // Only Redeemed has a redeemedDate, so Available and Expired never emit
                    // element 10.
                    if (value is SwiftlyCouponCoreViewState.Content.Redeemed) {
                        encodeRedeemedDate(value.redeemedDate)
                    }
                }

                else -> {}
            }
        }
    }

    private fun CompositeEncoder.encodeId(id: String) {
        encodeStringElement(descriptor, 0, id)
    }

    /**
     * This when has no else, so adding a new SwiftlyCouponCoreViewState subtype stops compilation
     * here until that subtype gets a type string.
     */
    private fun CompositeEncoder.encodeState(value: SwiftlyCouponCoreViewState) {
        encodeStringElement(descriptor, 1, when (value) {
            is SwiftlyCouponCoreViewState.Content.Available -> "Available"
            is SwiftlyCouponCoreViewState.Content.Expired -> "Expired"
            is SwiftlyCouponCoreViewState.Content.Redeemed -> "Redeemed"
            is SwiftlyCouponCoreViewState.Skeleton -> "Skeleton"
        })
    }

    private fun CompositeEncoder.encodeImage(image: SwiftlyImageViewState) {
        // The nested image is encoded with the same serializer whose descriptor defines element 2,
        // which keeps the declared shape and the written data in step.
        encodeSerializableElement(descriptor, 2, ImageViewStateSerializer, image)
    }

    private fun CompositeEncoder.encodeBrandText(brandText: String) {
        encodeStringElement(descriptor, 3, brandText)
    }

    private fun CompositeEncoder.encodeValueText(valueText: String) {
        encodeStringElement(descriptor, 4, valueText)
    }

    private fun CompositeEncoder.encodeDescriptionText(descriptionText: String) {
        encodeStringElement(descriptor, 5, descriptionText)
    }

    private fun CompositeEncoder.encodeExpirationDate(expirationDate: String) {
        encodeStringElement(descriptor, 6, expirationDate)
    }

    private fun CompositeEncoder.encodeHasNoImage(hasNoImage: Boolean) {
        // This is the only boolean element. It uses encodeBooleanElement to match the BOOLEAN kind
        // declared at index 7.
        encodeBooleanElement(descriptor, 7, hasNoImage)
    }

    private fun CompositeEncoder.encodeDescriptionHeader(descriptionHeader: SwiftlyHeadlineViewState) {
        encodeSerializableElement(descriptor, 8, HeadlineViewStateSerializer, descriptionHeader)
    }

    private fun CompositeEncoder.encodeDividerViewState(dividerViewState: SwiftlyDividerViewState) {
        encodeSerializableElement(descriptor, 9, SwiftlyDividerViewStateSerializer, dividerViewState)
    }

    private fun CompositeEncoder.encodeRedeemedDate(redeemedDate: String) {
        // Index 10 is the eleventh declared element, redeemedDate.
        encodeStringElement(descriptor, 10, redeemedDate)
    }

    private fun CompositeEncoder.encodeStyle(style: SwiftlyCouponCoreStyle) {
        // Writes style.name as a plain string, matching the STRING kind declared for element 11.
        encodeStringElement(descriptor, 11, style.name)
    }

    private fun CompositeEncoder.encodeFlag(flag: SwiftlyFlagViewState) {
        // Uses the generated SwiftlyFlagViewState serializer, the same one whose descriptor
        // defines element 12.
        encodeSerializableElement(descriptor, 12, SwiftlyFlagViewState.serializer(), flag)
    }
}
