/*
 * Encodes a SwiftlyBottomSheetViewState as a structure with an id string that is always written
 * and a title string that is written only when present. Decoding throws NotImplementedError.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyBottomSheetViewState
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object SwiftlyBottomSheetViewStateSerializer : KSerializer<SwiftlyBottomSheetViewState> {

    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            "SwiftlyBottomSheetViewState",
            SwiftlyBottomSheetViewState.serializer().descriptor,
        ) {
            // Element names come from property references, so renaming id or title on the view
            // state also changes the encoded keys.
            element(
                elementName = SwiftlyBottomSheetViewState::id.name,
                descriptor = String.serializer().descriptor,
            )
            element(
                elementName = SwiftlyBottomSheetViewState::title.name,
                descriptor = String.serializer().descriptor,
            )
        }

    override fun deserialize(decoder: Decoder): SwiftlyBottomSheetViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }

    override fun serialize(encoder: Encoder, value: SwiftlyBottomSheetViewState) {
        encoder.encodeStructure(descriptor) {
            // Indices 0 and 1 follow the order in which the elements are declared in the
            // descriptor.
            encodeStringElement(descriptor, index = 0, value = value.id)
            // A null title leaves index 1 out, so a sheet with id s1 and no title encodes only id
            // = s1.
            value.title?.let { title ->
                encodeStringElement(descriptor, index = 1, value = title)
            }
        }
    }
}
