/*
 * Encodes a ModalButtonViewState as a structure of two string elements, the button text and an
 * optional role, and throws NotImplementedError on decoding.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.ModalButtonViewState
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

internal object ModalButtonViewStateSerializer : KSerializer<ModalButtonViewState> {

    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "ModalButtonViewState",
        ModalButtonViewState.serializer().descriptor,
    ) {
        // The key is actionLabel, although serialize fills it from the text property.
        element("actionLabel", PrimitiveSerialDescriptor("actionLabel", PrimitiveKind.STRING))
        element("role", PrimitiveSerialDescriptor("role", PrimitiveKind.STRING))
    }

    override fun serialize(encoder: Encoder, value: ModalButtonViewState) {
        encoder.encodeStructure(this.descriptor) {
            // The text is always written under index 0, actionLabel.
            this.encodeStringElement(descriptor, 0, value.text)
            // A null role leaves index 1 out, so text OK with no role encodes only actionLabel =
            // OK. Otherwise the role's name string is written.
            value.role?.let { role ->
                this.encodeStringElement(descriptor, 1, role.name)
            }
        }
    }

    override fun deserialize(decoder: Decoder): ModalButtonViewState {
        throw NotImplementedError("Implement as necessary")
    }
}
