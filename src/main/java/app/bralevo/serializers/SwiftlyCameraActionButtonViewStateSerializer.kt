/*
 * Encodes a SwiftlyCameraActionButtonViewState as a flat structure of three strings and two
 * booleans, written in descriptor order with no nested serializers, and refuses to decode.
 */
package app.bralevo.serializers

import com.caltano.platform.ui.componentCore.camera.SwiftlyCameraActionButtonViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SwiftlyCameraActionButtonViewStateSerializer :
    KSerializer<SwiftlyCameraActionButtonViewState> {

    /**
     * Indices 0 to 4 follow the element calls. serialize hard-codes the same numbers, so any
     * reordering here needs matching edits below.
     */
    override val descriptor =
        buildClassSerialDescriptor(
            "SwiftlyCameraActionButtonViewState",
            SwiftlyCameraActionButtonViewState.serializer().descriptor,
        ) {
            element("id", String.serializer().descriptor)
            element("primaryText", String.serializer().descriptor)
            element("secondaryText", String.serializer().descriptor)
            element("isEnabled", Boolean.serializer().descriptor)
            element("isSkeleton", Boolean.serializer().descriptor)
        }

    /**
     * Any attempt to decode this type fails with NotImplementedError.
     */
    override fun deserialize(decoder: Decoder): SwiftlyCameraActionButtonViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }

    override fun serialize(encoder: Encoder, value: SwiftlyCameraActionButtonViewState) {
        // All five elements are always written. encodeStringElement accepts only a non-null
        // String, so id and both texts appear in every output.
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.id)
        composite.encodeStringElement(descriptor, 1, value.primaryText)
        composite.encodeStringElement(descriptor, 2, value.secondaryText)
        composite.encodeBooleanElement(descriptor, 3, value.isEnabled)
        composite.encodeBooleanElement(descriptor, 4, value.isSkeleton)
        composite.endStructure(descriptor)
    }
}
