/*
 * Writes a SwiftlyCameraTipViewState as a two-field structure of id and text. The descriptor fixes
 * the element names and indices that serialize relies on. Decoding is rejected.
 */
package app.serializers

import com.caltano.platform.ui.componentCore.camera.SwiftlyCameraTipViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * Serialize-only serializer for [SwiftlyCameraTipViewState]; deserialization is not supported.
 */
object CameraTipViewStateSerializer : KSerializer<SwiftlyCameraTipViewState> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "SwiftlyCameraTipViewState",
        SwiftlyCameraTipViewState.serializer().descriptor,
    ) {
        // Declaration order sets the element indices, so id is 0 and text is 1, matching the
        // indices passed in serialize.
        element<String>("id")
        element<String>("text")
    }

    /**
     * Any decode attempt throws, so only encoding paths can use this serializer.
     */
    override fun deserialize(decoder: Decoder): SwiftlyCameraTipViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }

    override fun serialize(encoder: Encoder, value: SwiftlyCameraTipViewState) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            encodeStringElement(descriptor, 1, value.text)
        }
    }
}
