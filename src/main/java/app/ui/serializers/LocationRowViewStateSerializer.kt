/*
 * Encodes a location row as its id, row text and status tag, in index order 0 to 2. The status tag
 * is handed to StatusTagViewStateSerializer as a nested structure, and that serializer's
 * descriptor is embedded at index 2 so the declared schema matches. Decoding is not offered, and
 * deserialize throws.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyLocationRowViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * A [KSerializer] for [SwiftlyLocationRowViewState].
 *
 * Encodes location row identity, text, and the nested status tag.
 */
object LocationRowViewStateSerializer : KSerializer<SwiftlyLocationRowViewState> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("SwiftlyLocationRowViewState", SwiftlyLocationRowViewState.serializer().descriptor) {
        element("id", PrimitiveSerialDescriptor("id", PrimitiveKind.STRING))
        element("rowText", PrimitiveSerialDescriptor("rowText", PrimitiveKind.STRING))
        element("statusTag", StatusTagViewStateSerializer.descriptor)
    }

    override fun serialize(encoder: Encoder, value: SwiftlyLocationRowViewState) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            encodeStringElement(descriptor, 1, value.rowText)
            // Unlike the optional fields in the image and animation serializers, nothing here is
            // skipped, so every row emits all three elements.
            encodeSerializableElement(descriptor, 2, StatusTagViewStateSerializer, value.statusTag)
        }
    }

    override fun deserialize(decoder: Decoder): SwiftlyLocationRowViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }
}
