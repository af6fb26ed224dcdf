/*
 * Writes a SwiftlyStatusTagViewState as four string elements, the id, the text and both colors, in
 * one structure. Decoding is not supported and throws.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyStatusTagViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object StatusTagViewStateSerializer : KSerializer<SwiftlyStatusTagViewState> {
    /**
     * Every element is declared as a string primitive, matching the encodeStringElement calls in
     * serialize, and their order fixes indices 0 to 3.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            "SwiftlyStatusTagViewState",
            SwiftlyStatusTagViewState.serializer().descriptor,
        ) {
            element("id", PrimitiveSerialDescriptor("id", PrimitiveKind.STRING))
            element("text", PrimitiveSerialDescriptor("text", PrimitiveKind.STRING))
            element(
                "textColor",
                PrimitiveSerialDescriptor("textColor", PrimitiveKind.STRING),
            )
            element(
                "backgroundColor",
                PrimitiveSerialDescriptor("backgroundColor", PrimitiveKind.STRING),
            )
        }

    override fun serialize(
        encoder: Encoder,
        value: SwiftlyStatusTagViewState,
    ) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            encodeStringElement(descriptor, 1, value.text)
            // The colors are written as whatever their toString returns, so the output format
            // follows that type and changes whenever its toString does.
            encodeStringElement(descriptor, 2, value.textColor.toString())
            encodeStringElement(descriptor, 3, value.backgroundColor.toString())
        }
    }

    override fun deserialize(decoder: Decoder) = throw NotImplementedError("Deserialization is not supported.")
}
