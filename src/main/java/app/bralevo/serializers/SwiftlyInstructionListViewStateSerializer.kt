/*
 * Encodes an instruction list's view state as a two-element structure. The id goes in as a plain
 * string at index 0, and the rows go in at index 1 through a KMP list serializer that wraps the
 * row serializer. Any attempt to decode throws.
 */
package app.bralevo.serializers

import app.ui.serializers.SwiftlyRowViewStateSerializer
import com.caltano.platform.ui.componentCore.SwiftlyInstructionListViewState
import kmp.KmpListSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/** Write-only serializer of an instruction list (the camera's help sheet): its id and its rows, in order. */
object SwiftlyInstructionListViewStateSerializer : KSerializer<SwiftlyInstructionListViewState> {

    /**
     * Element order here fixes the indices that serialize writes by, so id is 0 and instructions
     * is 1; a new element needs a matching index in serialize.
     */
    override val descriptor = buildClassSerialDescriptor("SwiftlyInstructionListViewState") {
        element("id", String.serializer().descriptor)
        element("instructions", KmpListSerializer(SwiftlyRowViewStateSerializer).descriptor)
    }

    override fun serialize(encoder: Encoder, value: SwiftlyInstructionListViewState) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            // A new list serializer over the same row serializer is built for each call, matching
            // the one the descriptor was taken from.
            encodeSerializableElement(descriptor, 1, KmpListSerializer(SwiftlyRowViewStateSerializer), value.instructions)
        }
    }

    /**
     * Every decode throws NotImplementedError, so this serializer can only write.
     */
    override fun deserialize(decoder: Decoder): SwiftlyInstructionListViewState = throw NotImplementedError("Deserialization is not supported.")
}
