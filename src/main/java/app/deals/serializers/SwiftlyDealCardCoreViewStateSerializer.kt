/*
 * Writes a deal card core view state as a seven-element structure: id, image, three text fields,
 * the skeleton boolean and an optional flag view state. The descriptor fixes each element's index,
 * and serialize writes them in that order. Strings and the boolean are written directly, while the
 * image and flag go through their own serializers. The flag at index 6 passes through writeFlag
 * and the encodeFlag extension, and is left out entirely when null. Decoding throws, so this
 * serializer only produces output.
 */
package app.deals.serializers

import app.ui.serializers.ImageViewStateSerializer
import com.caltano.platform.ui.componentCore.SwiftlyDealCardCoreViewState
import com.caltano.platform.ui.componentCore.SwiftlyFlagViewState
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SwiftlyDealCardCoreViewStateSerializer : KSerializer<SwiftlyDealCardCoreViewState> {
    override val descriptor =
        @OptIn(ExperimentalSerializationApi::class)
        buildClassSerialDescriptor(
            serialName = "SwiftlyDealCardCoreViewState",
            typeParameters = arrayOf(SwiftlyDealCardCoreViewState.serializer().descriptor),
        ) {
            // Indices follow declaration order, from id at 0 to flag at 6. The literal indices in
            // serialize and encodeFlag depend on this order.
            element("id", PrimitiveSerialDescriptor("id", PrimitiveKind.STRING))
            element("image", ImageViewStateSerializer.descriptor)
            element("titleText", PrimitiveSerialDescriptor("titleText", PrimitiveKind.STRING))
            element("labelText", PrimitiveSerialDescriptor("labelText", PrimitiveKind.STRING))
            element("subtitleText", PrimitiveSerialDescriptor("subtitleText", PrimitiveKind.STRING))
            element("skeleton", PrimitiveSerialDescriptor("border", PrimitiveKind.BOOLEAN))
            element("flag", SwiftlyFlagViewState.serializer().descriptor)
        }

    override fun deserialize(decoder: Decoder): SwiftlyDealCardCoreViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }

    override fun serialize(
        encoder: Encoder,
        value: SwiftlyDealCardCoreViewState,
    ) {
        // All writes go through this composite, and endStructure is the last call, after the
        // optional flag.
        val composite = encoder.beginStructure(descriptor)
        SwiftlyDealCardCoreViewStateSerializer.run {
            // Elements 0, 2, 3, 4 and 5 take non-nullable String and Boolean values, so they are
            // written for every card.
            composite.encodeStringElement(SwiftlyDealCardCoreViewStateSerializer.descriptor, 0, value.id)
            composite.encodeSerializableElement(
                SwiftlyDealCardCoreViewStateSerializer.descriptor,
                1,
                ImageViewStateSerializer,
                value.image,
            )
            composite.encodeStringElement(SwiftlyDealCardCoreViewStateSerializer.descriptor, 2, value.titleText)
            composite.encodeStringElement(SwiftlyDealCardCoreViewStateSerializer.descriptor, 3, value.labelText)
            composite.encodeStringElement(SwiftlyDealCardCoreViewStateSerializer.descriptor, 4, value.subtitleText)
            composite.encodeBooleanElement(SwiftlyDealCardCoreViewStateSerializer.descriptor, 5, value.skeleton)
            // The flag element is only written when present
            value.flag?.let {
                writeFlag(this, composite, it)
            }
            composite.endStructure(descriptor)
        }
    }

    private fun writeFlag(
        dealCardCoreViewStateSerializer: SwiftlyDealCardCoreViewStateSerializer,
        composite: CompositeEncoder,
        flag: SwiftlyFlagViewState,
    ) {
        composite.encodeFlag(flag)
    }

    private fun CompositeEncoder.encodeFlag(flag: SwiftlyFlagViewState) {
        // Index 6 matches the flag element declared last in the descriptor. A card whose flag is
        // null never reaches this call and produces only indices 0 to 5.
        encodeSerializableElement(
            SwiftlyDealCardCoreViewStateSerializer.descriptor,
            6,
            SwiftlyFlagViewState.serializer(),
            flag,
        )
    }
}
