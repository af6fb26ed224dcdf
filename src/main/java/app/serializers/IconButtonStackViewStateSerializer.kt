/*
 * Writes a SwiftlyIconButtonStackViewState as an id plus up to three nested button structures.
 * Each button is delegated to IconButtonViewStateSerializer, whose descriptor is also reused for
 * the button elements here. The descriptor's element order fixes the indices used while encoding.
 */
package app.serializers

import com.caltano.platform.ui.componentCore.SwiftlyIconButtonStackViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * Serialize-only serializer for [SwiftlyIconButtonStackViewState]; deserialization is not supported.
 * The optional middle and end buttons are only written when present.
 */
object IconButtonStackViewStateSerializer : KSerializer<SwiftlyIconButtonStackViewState> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "SwiftlyIconButtonStackViewState",
        SwiftlyIconButtonStackViewState.serializer().descriptor,
    ) {
        // Indices follow declaration order: id 0, buttonStart 1, buttonMiddle 2, buttonEnd 3.
        // Reordering these lines would change the indices serialize writes.
        element<String>("id")
        element("buttonStart", IconButtonViewStateSerializer.descriptor)
        element("buttonMiddle", IconButtonViewStateSerializer.descriptor)
        element("buttonEnd", IconButtonViewStateSerializer.descriptor)
    }

    override fun deserialize(decoder: Decoder): SwiftlyIconButtonStackViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }

    override fun serialize(encoder: Encoder, value: SwiftlyIconButtonStackViewState) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            // buttonStart has no null check, so it is written for every value.
            encodeSerializableElement(descriptor, 1, IconButtonViewStateSerializer, value.buttonStart)
            // A null middle or end button is skipped entirely rather than written as null. For
            // example, a stack with only a start button produces elements 0 and 1 only.
            value.buttonMiddle?.let {
                encodeSerializableElement(descriptor, 2, IconButtonViewStateSerializer, it)
            }
            value.buttonEnd?.let {
                encodeSerializableElement(descriptor, 3, IconButtonViewStateSerializer, it)
            }
        }
    }
}
