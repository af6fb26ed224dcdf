/*
 * Serializes a SwiftlyToggleViewState as a record of up to three slots: a type tag, the id and the
 * checked flag. serialize opens one structure and calls helpers that each write one slot by a
 * fixed index, and that index follows the builder's element order: type 0, id 1, isChecked 2.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyToggleViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object SwiftlyToggleViewStateSerializer : KSerializer<SwiftlyToggleViewState> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        serialName = "SwiftlyToggleViewState",
        SwiftlyToggleViewState.serializer().descriptor
    ) {
        element("type", PrimitiveSerialDescriptor("type", PrimitiveKind.STRING))
        element("id", PrimitiveSerialDescriptor("id", PrimitiveKind.STRING))
        element("isChecked", PrimitiveSerialDescriptor("isChecked", PrimitiveKind.BOOLEAN))
    }

    override fun deserialize(decoder: Decoder): SwiftlyToggleViewState {
        throw UnsupportedOperationException("Deserialization is not supported")
    }

    override fun serialize(encoder: Encoder, value: SwiftlyToggleViewState) {
        encoder.encodeStructure(descriptor) {
            encodeType(value)
            encodeId(value.id)
            // Only Loaded has a checked value, so a Loading state writes just type and id, and a
            // missing isChecked marks the Loading case. For Loaded with id "x" and isChecked true,
            // a JSON encoder would emit {"type":"Loaded","id":"x","isChecked":true}.
            when (value) {
                is SwiftlyToggleViewState.Loading -> {}
                is SwiftlyToggleViewState.Loaded -> encodeIsChecked(value.isChecked)
            }
        }
    }

    private fun CompositeEncoder.encodeType(viewState: SwiftlyToggleViewState) {
        // Adding a subtype to the state breaks the exhaustiveness of this when and of the one in
        // serialize, so both must be extended together.
        val type: String = when (viewState) {
            is SwiftlyToggleViewState.Loading -> "Loading"
            is SwiftlyToggleViewState.Loaded -> "Loaded"
        }
        encodeStringElement(descriptor, 0, type)
    }

    private fun CompositeEncoder.encodeId(id: String) {
        encodeStringElement(descriptor, 1, id)
    }

    private fun CompositeEncoder.encodeIsChecked(isChecked: Boolean) {
        encodeBooleanElement(descriptor, 2, isChecked)
    }
}
