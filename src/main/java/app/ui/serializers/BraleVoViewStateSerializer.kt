/*
 * Encodes a BraleVoViewState as a two-element structure, passing the common view state and the
 * optional button to their own serializers. The descriptor fixes each element's name and index,
 * and serialize writes values by those indices. Decoding is not offered and throws
 * NotImplementedError.
 */
package app.ui.serializers

import com.caltano.platform.ui.loyalty.bralevo.BraleVoViewState
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object BraleVoViewStateSerializer : KSerializer<BraleVoViewState> {

    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "BraleVoViewState",
        BraleVoViewState.serializer().descriptor,
    ) {
        // This is index 0 and the button is index 1. serialize uses these same numbers, so
        // reordering these element calls without updating the indices below would pair names with
        // the wrong values.
        element("commonViewState", CommonViewStateSerializer.descriptor)
        element("button", SwiftlyButtonViewStateSerializer.descriptor)
    }

    override fun serialize(encoder: Encoder, value: BraleVoViewState) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor = descriptor,
                index = 0,
                serializer = CommonViewStateSerializer,
                value = value.commonViewState,
            )

            // A null button is skipped entirely, so the output then carries only commonViewState.
            value.button?.let { buttonValue ->
                encodeSerializableElement(
                    descriptor = descriptor,
                    index = 1,
                    serializer = SwiftlyButtonViewStateSerializer,
                    value = buttonValue,
                )
            }
        }
    }

    override fun deserialize(decoder: Decoder): BraleVoViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }
}
