/*
 * Writes a full deal card view state with the same seven-element layout as the core card
 * serializer: id, image, title, label and subtitle text, the skeleton boolean and an optional
 * flag. serialize walks the descriptor indices in order, writing strings and the boolean directly
 * and handing the image and flag to their serializers. The flag reaches index 6 through writeFlag
 * and the encodeFlag extension, and a null flag leaves that element out. Deserializing always
 * throws NotImplementedError, so only encoding is usable.
 */
package app.deals.serializers

import app.ui.serializers.ImageViewStateSerializer
import com.caltano.platform.ui.componentCore.SwiftlyDealCardViewState
import com.caltano.platform.ui.componentCore.SwiftlyFlagViewState
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SwiftlyDealCardViewStateSerializer : KSerializer<SwiftlyDealCardViewState> {
    override val descriptor =
        @OptIn(ExperimentalSerializationApi::class)
        buildClassSerialDescriptor(
            serialName = "SwiftlyDealCardViewState",
            typeParameters = arrayOf(SwiftlyDealCardViewState.serializer().descriptor),
        ) {
            // Each element's index is its position in this block, from 0 for id up to 6 for flag.
            // serialize and encodeFlag pass those numbers as literals, so reordering here would
            // misplace values.
            element("id", PrimitiveSerialDescriptor("id", PrimitiveKind.STRING))
            element("image", ImageViewStateSerializer.descriptor)
            element("titleText", PrimitiveSerialDescriptor("titleText", PrimitiveKind.STRING))
            element("labelText", PrimitiveSerialDescriptor("labelText", PrimitiveKind.STRING))
            element("subtitleText", PrimitiveSerialDescriptor("subtitleText", PrimitiveKind.STRING))
            element("skeleton", PrimitiveSerialDescriptor("border", PrimitiveKind.BOOLEAN))
            element("flag", SwiftlyFlagViewState.serializer().descriptor)
        }

    override fun deserialize(decoder: Decoder): SwiftlyDealCardViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }

    override fun serialize(
        encoder: Encoder,
        value: SwiftlyDealCardViewState,
    ) {
        // Opens the structure that every element below is written into. endStructure closes it
        // only after the optional flag.
        val composite = encoder.beginStructure(descriptor)
        SwiftlyDealCardViewStateSerializer.run {
            // Indices 0 and 2 to 5 come from non-nullable String and Boolean values and are
            // written for every card.
            composite.encodeStringElement(SwiftlyDealCardViewStateSerializer.descriptor, 0, value.id)
            composite.encodeSerializableElement(
                SwiftlyDealCardViewStateSerializer.descriptor,
                1,
                ImageViewStateSerializer,
                value.image,
            )
            composite.encodeStringElement(SwiftlyDealCardViewStateSerializer.descriptor, 2, value.titleText)
            composite.encodeStringElement(SwiftlyDealCardViewStateSerializer.descriptor, 3, value.labelText)
            composite.encodeStringElement(SwiftlyDealCardViewStateSerializer.descriptor, 4, value.subtitleText)
            composite.encodeBooleanElement(SwiftlyDealCardViewStateSerializer.descriptor, 5, value.skeleton)
            // The flag element is only written when present
            value.flag?.let {
                writeFlag(this, composite, it)
            }
            composite.endStructure(descriptor)
        }
    }

    private fun writeFlag(
        dealCardCoreViewStateSerializer: SwiftlyDealCardViewStateSerializer,
        composite: CompositeEncoder,
        flag: SwiftlyFlagViewState,
    ) {
        composite.encodeFlag(flag)
    }

    private fun CompositeEncoder.encodeFlag(flag: SwiftlyFlagViewState) {
        // For a card whose flag is null this is never reached, and the output holds indices 0 to 5
        // only.
        encodeSerializableElement(
            SwiftlyDealCardViewStateSerializer.descriptor,
            6,
            SwiftlyFlagViewState.serializer(),
            flag,
        )
    }
}
