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
     * Elements are written in call order, not index order. First come id and type, then label,
     * text and an error's supporting text. Streaming formats such as JSON emit keys in that order.
     * The model has no input type, icons, length or secure variants, so those elements are left out.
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
            }

            // Null optional values are skipped, so the label and supportingText keys may be missing;
            // an error's message is its supporting text.
            value.label?.let { encodeStringElement(descriptor, 2, it) }
            encodeStringElement(descriptor, 3, value.value)
            (value as? SwiftlyTextInputViewState.Error)?.errorMessage?.let { encodeStringElement(descriptor, 5, it) }
        }
    }
}
