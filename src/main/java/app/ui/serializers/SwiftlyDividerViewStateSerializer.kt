/*
 * Encodes a divider's view state as four string elements: its id, followed by orientation,
 * thickness and stroke style, each converted with toString. Decoding throws NotImplementedError.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyDividerViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object SwiftlyDividerViewStateSerializer : KSerializer<SwiftlyDividerViewState> {
    
    /**
     * All four elements are declared STRING, which matches each encode call below being
     * encodeStringElement.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "SwiftlyDividerViewState",
        SwiftlyDividerViewState.serializer().descriptor,
    ) {
        element("id", PrimitiveSerialDescriptor("id", PrimitiveKind.STRING))
        element("orientation", PrimitiveSerialDescriptor("orientation", PrimitiveKind.STRING))
        element("thickness", PrimitiveSerialDescriptor("thickness", PrimitiveKind.STRING))
        element("strokeStyle", PrimitiveSerialDescriptor("strokeStyle", PrimitiveKind.STRING))
    }

    override fun serialize(
        encoder: Encoder,
        value: SwiftlyDividerViewState,
    ) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(SwiftlyDividerViewStateSerializer.descriptor, 0, value.id)
            // These three values are written as whatever their toString returns, so the encoded
            // text depends on how those types render themselves, and changing a type's toString
            // changes the output. Index numbers follow the descriptor order, from id at 0 to
            // strokeStyle at 3.
            encodeStringElement(SwiftlyDividerViewStateSerializer.descriptor, 1, value.orientation.toString())
            encodeStringElement(SwiftlyDividerViewStateSerializer.descriptor, 2, value.thickness.toString())
            encodeStringElement(SwiftlyDividerViewStateSerializer.descriptor, 3, value.strokeStyle.toString())
        }
    }

    override fun deserialize(decoder: Decoder): SwiftlyDividerViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }
}
