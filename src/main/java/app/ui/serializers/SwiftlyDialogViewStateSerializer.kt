/*
 * Encodes a dialog's view state: the shared id first, then the fields of whichever dialog variant
 * the value is. Three modal variants write a title, an optional message, a type tag and their
 * button list through a list serializer over ModalButtonViewStateSerializer. The text-input
 * variant instead writes its input state and a call-to-action button built here with
 * SwiftlyButtonViewStateSerializer. The indices used in serialize must match the descriptor's
 * order.
 */
package app.ui.serializers

import kmp.KmpListSerializer
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object SwiftlyDialogViewStateSerializer : KSerializer<SwiftlyDialogViewState> {
    
    /**
     * Indices run id 0, title 1, description 2, type 3, buttons 4, textInput 5 and ctaButton 6. No
     * variant writes all seven, so any one output holds only the subset its variant fills.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "SwiftlyDialogViewState",
        SwiftlyDialogViewState.serializer().descriptor,
    ) {
        element("id", PrimitiveSerialDescriptor("id", PrimitiveKind.STRING))
        element("title", PrimitiveSerialDescriptor("title", PrimitiveKind.STRING))
        element("description", PrimitiveSerialDescriptor("description", PrimitiveKind.STRING))
        element("type", PrimitiveSerialDescriptor("type", PrimitiveKind.STRING))
        element("buttons", KmpListSerializer(ModalButtonViewStateSerializer).descriptor)
        element("textInput", SwiftlyTextInputViewStateSerializer.descriptor)
        element("ctaButton", SwiftlyButtonViewStateSerializer.descriptor)
    }

    override fun serialize(
        encoder: Encoder,
        value: SwiftlyDialogViewState,
    ) {
        encoder.encodeStructure(descriptor) {
            // The id is written before the when, so every variant carries it at index 0 whatever
            // its type.
            encodeStringElement(descriptor, 0, value.id)
            when (value) {
                is SwiftlyDialogViewState.ModalNoIcon -> {
                    encodeStringElement(descriptor, 1, value.title)
                    // A null message writes nothing at index 2, so the description key is missing
                    // rather than empty. For example, a ModalNoIcon titled "Delete?" with no
                    // message yields only id, title, type and buttons.
                    value.message?.let {
                        encodeStringElement(SwiftlyDialogViewStateSerializer.descriptor, 2, it)
                    }
                    // This literal tag is the only element that tells the three button-row
                    // variants apart in the output, since they otherwise write the same fields.
                    encodeStringElement(descriptor, 3, "ModalNoIcon")
                    encodeSerializableElement(
                        descriptor,
                        4,
                        KmpListSerializer(ModalButtonViewStateSerializer),
                        value.buttons
                    )
                }

                is SwiftlyDialogViewState.ModalWithIconHorizontal -> {
                    encodeStringElement(descriptor, 1, value.title)
                    value.message?.let {
                        encodeStringElement(SwiftlyDialogViewStateSerializer.descriptor, 2, it)
                    }
                    encodeStringElement(descriptor, 3, "ModalWithIconHorizontal")
                    encodeSerializableElement(
                        descriptor,
                        4,
                        KmpListSerializer(ModalButtonViewStateSerializer),
                        value.buttons
                    )
                }

                is SwiftlyDialogViewState.ModalWithIconVertical -> {
                    encodeStringElement(descriptor, 1, value.title)
                    value.message?.let {
                        encodeStringElement(SwiftlyDialogViewStateSerializer.descriptor, 2, it)
                    }
                    encodeStringElement(descriptor, 3, "ModalWithIconVertical")
                    encodeSerializableElement(
                        descriptor,
                        4,
                        KmpListSerializer(ModalButtonViewStateSerializer),
                        value.buttons
                    )
                }

                is SwiftlyDialogViewState.ModalWithTextInput -> {
                    encodeStringElement(descriptor, 1, value.title)
                    value.message?.let {
                        encodeStringElement(SwiftlyDialogViewStateSerializer.descriptor, 2, it)
                    }
                    // The ctaButton written below is assembled here rather than read from the
                    // value. It has Text content holding confirmationButton, style Primary, state
                    // Active and height Tall, with isEnabled left to the constructor's default, so
                    // those settings are the same for every text-input dialog.
                    encodeStringElement(descriptor, 3, "ModalWithTextInput")
                    // Only this variant writes indices 5 and 6 (it has no button row). The other
                    // variants leave textInput and ctaButton out of the output.
                    encodeSerializableElement(
                        SwiftlyDialogViewStateSerializer.descriptor, 5,
                        SwiftlyTextInputViewStateSerializer,
                        value.inputState
                    )
                    // The dialog's confirmation is its call-to-action button, by its text.
                    encodeSerializableElement(
                        SwiftlyDialogViewStateSerializer.descriptor, 6,
                        SwiftlyButtonViewStateSerializer,
                        SwiftlyButtonViewState(
                            content = SwiftlyButtonContent.Text(value.confirmationButton),
                            style = SwiftlyButtonStyle.Primary,
                            state = SwiftlyButtonState.Active,
                            height = SwiftlyButtonHeight.Tall,
                        )
                    )
                }
            }
        }
    }

    override fun deserialize(decoder: Decoder): SwiftlyDialogViewState {
        TODO("Not yet implemented")
    }
}
