/*
 * Writes a SwiftlyIconButtonViewState as id, icon and enabled flag, in that order. The icon is
 * delegated to SemanticIcon's generated serializer. This serializer is also reused by the icon
 * button stack serializer for each of its buttons. Decoding is rejected.
 */
package app.serializers

import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyIconButtonViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * Serialize-only serializer for [SwiftlyIconButtonViewState]; deserialization is not supported.
 */
object IconButtonViewStateSerializer : KSerializer<SwiftlyIconButtonViewState> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "SwiftlyIconButtonViewState",
        SwiftlyIconButtonViewState.serializer().descriptor,
    ) {
        element<String>("id")
        // Uses the generated SemanticIcon descriptor so the icon element's nested shape matches
        // what serialize writes at index 1.
        element("icon", SemanticIcon.serializer().descriptor)
        element<Boolean>("isEnabled")
    }

    override fun deserialize(decoder: Decoder): SwiftlyIconButtonViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }

    override fun serialize(encoder: Encoder, value: SwiftlyIconButtonViewState) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            // Uses the same SemanticIcon serializer whose descriptor was declared for element 1.
            encodeSerializableElement(descriptor, 1, SemanticIcon.serializer(), value.icon)
            encodeBooleanElement(descriptor, 2, value.isEnabled)
        }
    }
}
