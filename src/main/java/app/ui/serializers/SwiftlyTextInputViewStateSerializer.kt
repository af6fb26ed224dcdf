package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyTextInputViewState
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

@OptIn(ExperimentalSerializationApi::class)
object SwiftlyTextInputViewStateSerializer : KSerializer<SwiftlyTextInputViewState> {
    /**
     * Element order fixes indices 0–10, which serialize uses by number. visibilityOnIcon and
     * visibilityOffIcon are indices 9 and 10, and only the secure variants fill them.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "SwiftlyTextInputViewState",
        SwiftlyTextInputViewState.serializer().descriptor,
    ) {
        element("id", PrimitiveSerialDescriptor("id", PrimitiveKind.STRING))

        element("type", PrimitiveSerialDescriptor("type", PrimitiveKind.STRING))

        element("label", PrimitiveSerialDescriptor("label", PrimitiveKind.STRING))

        element("text", PrimitiveSerialDescriptor("text", PrimitiveKind.STRING))

        element("inputType", PrimitiveSerialDescriptor("inputType", PrimitiveKind.STRING))

        element("supportingText", PrimitiveSerialDescriptor("supportingText", PrimitiveKind.STRING))

        // This value can be null
        element("leadingIcon", PrimitiveSerialDescriptor("leadingIcon", PrimitiveKind.STRING))

        // This value can be null
        element("trailingIcon", PrimitiveSerialDescriptor("trailingIcon", PrimitiveKind.STRING))

        element("maxLength", PrimitiveSerialDescriptor("maxLength", PrimitiveKind.INT))

        element("visibilityOnIcon", PrimitiveSerialDescriptor("visibilityOnIcon", PrimitiveKind.STRING))
        element("visibilityOffIcon", PrimitiveSerialDescriptor("visibilityOffIcon", PrimitiveKind.STRING))
    }

    override fun deserialize(decoder: Decoder): SwiftlyTextInputViewState = throw NotImplementedError("Deserialization is not supported.")

    /**
     * Elements are written in call order, not index order. First come id and type, then the two
     * visibility icons for secure variants, then label through maxLength. Streaming formats such
     * as JSON emit keys in that order.
     */
    override fun serialize(encoder: Encoder, value: SwiftlyTextInputViewState) {
        encoder.encodeStructure(descriptor) {

            val viewStateType: String
            encodeStringElement(descriptor, 0, value.id)
            // Each subtype writes its own name as the type element, and readers can tell variants
            // apart only by that string. A new subtype needs its own branch here.
            when (value) {
                is SwiftlyTextInputViewState.Default -> {
                    viewStateType = "Default"
                    encodeStringElement(descriptor, 1, viewStateType)
                }

                is SwiftlyTextInputViewState.Disabled -> {
                    viewStateType = "Disabled"
                    encodeStringElement(descriptor, 1, viewStateType)
                }

                is SwiftlyTextInputViewState.Error -> {
                    viewStateType = "Error"
                    encodeStringElement(descriptor, 1, viewStateType)
                }

                is SwiftlyTextInputViewState.SecureDefault -> {
                    // Only the two secure variants carry visibility icons. For every other
                    // variant, indices 9 and 10 are absent from the output.
                    viewStateType = "SecureDefault"
                    encodeStringElement(descriptor, 1, viewStateType)
                    encodeStringElement(descriptor, 9, value.visibilityOnIcon.name)
                    encodeStringElement(descriptor, 10, value.visibilityOffIcon.name)
                }

                is SwiftlyTextInputViewState.SecureError -> {
                    viewStateType = "SecureError"
                    encodeStringElement(descriptor, 1, viewStateType)
                    encodeStringElement(descriptor, 9, value.visibilityOnIcon.name)
                    encodeStringElement(descriptor, 10, value.visibilityOffIcon.name)
                }

                is SwiftlyTextInputViewState.PhoneDefault -> {
                    viewStateType = "PhoneDefault"
                    encodeStringElement(descriptor, 1, viewStateType)
                }

                is SwiftlyTextInputViewState.PhoneError -> {
                    viewStateType = "PhoneError"
                    encodeStringElement(descriptor, 1, viewStateType)
                }

                is SwiftlyTextInputViewState.ScanDefault -> {
                    viewStateType = "ScanDefault"
                    encodeStringElement(descriptor, 1, viewStateType)
                }

                is SwiftlyTextInputViewState.ScanError -> {
                    viewStateType = "ScanError"
                    encodeStringElement(descriptor, 1, viewStateType)
                }
            }

            encodeStringElement(descriptor, 2, value.label)
            encodeStringElement(descriptor, 3, value.text)
            // inputType and the icons are written by their name, not as structured values.
            encodeStringElement(descriptor, 4, value.inputType.name)
            // Null optional values are skipped, so the supportingText, leadingIcon, trailingIcon
            // and maxLength keys may be missing.
            value.supportingText?.let { encodeStringElement(descriptor, 5, it) }
            value.leadingIcon?.let { encodeStringElement(descriptor, 6, it.name) }
            value.trailingIcon?.let { encodeStringElement(descriptor, 7, it.name) }
            // The value is converted with toInt to match the INT kind declared for index 8.
            value.maxLength?.let { encodeIntElement(descriptor, 8, it.toInt()) }
        }
    }
}
