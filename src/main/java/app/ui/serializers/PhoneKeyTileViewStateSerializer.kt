/*
 * Encodes a PhoneKeyTileViewState as a six-element structure with two boolean flags beside three
 * optional nested views. The common view state and both flags are always written. The info alert,
 * dialog and success alert are written only when non-null, so a missing one drops its key instead
 * of encoding null. Nested values go through the serializers in this package whose descriptors are
 * declared here, and decoding throws NotImplementedError.
 */
package app.ui.serializers

import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileViewState
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object PhoneKeyTileViewStateSerializer : KSerializer<PhoneKeyTileViewState> {

    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "PhoneKeyTileViewState",
        PhoneKeyTileViewState.serializer().descriptor,
    ) {
        element("commonViewState", CommonViewStateSerializer.descriptor)
        element("phoneNumberInfoViewState", InContentAlertViewStateSerializer.descriptor)
        element(
            "showPhoneNumberDialog",
            PrimitiveSerialDescriptor("showPhoneNumberDialog", PrimitiveKind.BOOLEAN),
        )
        // Elements alternate between flags and nested views, so indices 2 and 4 are booleans and 3
        // and 5 are objects. serialize relies on this exact order.
        element("dialogViewState", SwiftlyDialogViewStateSerializer.descriptor)
        element(
            "showSuccessAlert",
            PrimitiveSerialDescriptor("showSuccessAlert", PrimitiveKind.BOOLEAN),
        )
        element("successAlertViewState", SwiftlyAlertViewStateSerializer.descriptor)
    }

    override fun serialize(encoder: Encoder, value: PhoneKeyTileViewState) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor = descriptor,
                index = 0,
                serializer = CommonViewStateSerializer,
                value = value.commonViewState,
            )
            value.phoneNumberInfoViewState?.let { phoneNumber ->
                encodeSerializableElement(
                    descriptor = descriptor,
                    index = 1,
                    serializer = InContentAlertViewStateSerializer,
                    value = phoneNumber,
                )
            }

            // This flag is written even when false, so its key appears in every output.
            encodeBooleanElement(
                descriptor = descriptor,
                index = 2,
                value = value.showPhoneNumberDialog,
            )
            value.dialogViewState?.let { dialog ->
                encodeSerializableElement(
                    descriptor = descriptor,
                    index = 3,
                    serializer = SwiftlyDialogViewStateSerializer,
                    value = dialog,
                )
            }
            // For example, showSuccessAlert = true with a null successAlertViewState writes index
            // 4 as true and leaves index 5 out entirely.
            encodeBooleanElement(
                descriptor = descriptor,
                index = 4,
                value = value.showSuccessAlert,
            )

            value.successAlertViewState?.let { successAlert ->
                encodeSerializableElement(
                    descriptor = descriptor,
                    index = 5,
                    serializer = SwiftlyAlertViewStateSerializer,
                    value = successAlert,
                )
            }
        }
    }

    override fun deserialize(decoder: Decoder): PhoneKeyTileViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }
}
