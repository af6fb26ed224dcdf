/*
 * Encodes an empty-state view state as five string elements: id, icon, icon colour, title and
 * text. Icon and icon colour go through toString. A missing title is written as an empty string,
 * so all five elements are always present. Decoding throws NotImplementedError.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object SwiftlyEmptyStateViewStateSerializer : KSerializer<SwiftlyEmptyStateViewState> {
    
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "SwiftlyEmptyStateViewState",
        SwiftlyEmptyStateViewState.serializer().descriptor,
    ) {
        element("id", PrimitiveSerialDescriptor("id", PrimitiveKind.STRING))
        element("icon", PrimitiveSerialDescriptor("icon", PrimitiveKind.STRING))
        element("iconColor", PrimitiveSerialDescriptor("iconColor", PrimitiveKind.STRING))
        element("title", PrimitiveSerialDescriptor("title", PrimitiveKind.STRING))
        element("text", PrimitiveSerialDescriptor("text", PrimitiveKind.STRING))
    }

    override fun serialize(
        encoder: Encoder,
        value: SwiftlyEmptyStateViewState,
    ) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(SwiftlyEmptyStateViewStateSerializer.descriptor, 0, value.id)
            // Icon and iconColor are written as their toString output, so the encoded text follows
            // how those types render themselves.
            encodeStringElement(SwiftlyEmptyStateViewStateSerializer.descriptor, 1, value.icon.toString())
            encodeStringElement(SwiftlyEmptyStateViewStateSerializer.descriptor, 2, value.iconColor.toString())
            // A null title becomes an empty string instead of being skipped, so readers always
            // find a title key. A non-null title such as "No results" is written unchanged.
            encodeStringElement(
                SwiftlyEmptyStateViewStateSerializer.descriptor, 3,
                value.title ?: ""
            )
            encodeStringElement(SwiftlyEmptyStateViewStateSerializer.descriptor, 4, value.text)
        }
    }

    override fun deserialize(decoder: Decoder): SwiftlyEmptyStateViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }
}
