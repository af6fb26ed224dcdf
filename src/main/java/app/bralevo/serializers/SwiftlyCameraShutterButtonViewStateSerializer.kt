/*
 * Encodes a SwiftlyCameraShutterButtonViewState as three elements, id then isEnabled then
 * isSkeleton, and refuses to decode.
 */
package app.bralevo.serializers

import com.caltano.platform.ui.componentCore.camera.SwiftlyCameraShutterButtonViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SwiftlyCameraShutterButtonViewStateSerializer :
    KSerializer<SwiftlyCameraShutterButtonViewState> {

    /**
     * The element order sets the indices 0, 1 and 2 that serialize passes explicitly. The second
     * argument is a type-parameter descriptor, not a field.
     */
    override val descriptor =
        buildClassSerialDescriptor(
            "SwiftlyCameraShutterButtonViewState",
            SwiftlyCameraShutterButtonViewState.serializer().descriptor,
        ) {
            element("id", String.serializer().descriptor)
            element("isEnabled", Boolean.serializer().descriptor)
            element("isSkeleton", Boolean.serializer().descriptor)
        }

    /**
     * The serializer is encode-only, so decoding throws NotImplementedError.
     */
    override fun deserialize(decoder: Decoder): SwiftlyCameraShutterButtonViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }

    override fun serialize(encoder: Encoder, value: SwiftlyCameraShutterButtonViewState) {
        // Each of the three elements is written once, in index order, between beginStructure and
        // endStructure.
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.id)
        composite.encodeBooleanElement(descriptor, 1, value.isEnabled)
        composite.encodeBooleanElement(descriptor, 2, value.isSkeleton)
        composite.endStructure(descriptor)
    }
}
