/*
 * Encodes a button's full view state as five elements: the content, nested through
 * SwiftlyButtonContentSerializer; style, state and height as fixed strings; and isEnabled as a
 * boolean. The dialog serializer uses it to write a dialog's call-to-action button. Decoding
 * throws NotImplementedError.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object SwiftlyButtonViewStateSerializer : KSerializer<SwiftlyButtonViewState> {
    
    /**
     * This order sets indices 0 to 4, which serialize uses by number. The content element reuses
     * the content serializer's descriptor, so the nested structure is described the same way it is
     * written.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "SwiftlyButtonViewState",
        SwiftlyButtonViewState.serializer().descriptor,
    ) {
        element("content", SwiftlyButtonContentSerializer.descriptor)
        element("style", PrimitiveSerialDescriptor("style", PrimitiveKind.STRING))
        element("state", PrimitiveSerialDescriptor("state", PrimitiveKind.STRING))
        element("height", PrimitiveSerialDescriptor("height", PrimitiveKind.STRING))
        element("isEnabled", PrimitiveSerialDescriptor("isEnabled", PrimitiveKind.BOOLEAN))
    }

    override fun serialize(
        encoder: Encoder,
        value: SwiftlyButtonViewState,
    ) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, SwiftlyButtonContentSerializer, value.content)
            // Style, state and height are mapped to literal strings in when expressions rather
            // than through toString, so the output text is fixed in this file. Because each when
            // is an expression with no else branch, it must cover every case, and a new style,
            // state or height value left unlisted stops this from compiling.
            encodeStringElement(
                SwiftlyButtonViewStateSerializer.descriptor, 1,
                when (value.style) {
                    SwiftlyButtonStyle.Primary -> "Primary"
                    SwiftlyButtonStyle.Secondary -> "Secondary"
                    SwiftlyButtonStyle.Tertiary -> "Tertiary"
                    SwiftlyButtonStyle.Clip -> "Clip"
                    SwiftlyButtonStyle.Skeleton -> "Skeleton"
                }
            )
            encodeStringElement(
                SwiftlyButtonViewStateSerializer.descriptor, 2,
                when (value.state) {
                    SwiftlyButtonState.Active -> "Active"
                    SwiftlyButtonState.Loading -> "Loading"
                    SwiftlyButtonState.Failed -> "Failed"
                    SwiftlyButtonState.Success -> "Success"
                    SwiftlyButtonState.Inactive -> "Inactive"
                }
            )
            encodeStringElement(
                SwiftlyButtonViewStateSerializer.descriptor, 3,
                when (value.height) {
                    SwiftlyButtonHeight.Tall -> "Tall"
                    SwiftlyButtonHeight.Short -> "Short"
                }
            )
            // isEnabled is the only non-string element, so it goes through encodeBooleanElement to
            // match the BOOLEAN kind declared at index 4.
            encodeBooleanElement(
                SwiftlyButtonViewStateSerializer.descriptor, 4,
                value.isEnabled
            )
        }
    }

    override fun deserialize(decoder: Decoder): SwiftlyButtonViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }
}
