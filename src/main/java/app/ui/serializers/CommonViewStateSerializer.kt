/*
 * Writes a CommonViewState as a structure holding its load state and its optional display error,
 * passing each to its own serializer. Decoding is not supported and throws.
 */
package app.ui.serializers

import com.caltano.platform.framework.mvi.CommonViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object CommonViewStateSerializer : KSerializer<CommonViewState> {
    /**
     * Element order sets the indices used in serialize: loadState is 0 and commonDisplayError is
     * 1.
     */
    override val descriptor =
        buildClassSerialDescriptor(
            "CommonViewState",
            CommonViewState.serializer().descriptor,
        ) {
            element("loadState", LoadStateSerializer.descriptor)
            element(
                "commonDisplayError",
                CommonDisplayErrorSerializer.descriptor,
            )
        }

    override fun serialize(
        encoder: Encoder,
        value: CommonViewState,
    ) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, LoadStateSerializer, value.dataLoadState)
            // When there is no display error, index 1 is skipped entirely rather than written as a
            // null value.
            value.commonDisplayError?.let {
                encodeSerializableElement(descriptor, 1, CommonDisplayErrorSerializer, it)
            }
        }
    }

    override fun deserialize(decoder: Decoder): CommonViewState = throw NotImplementedError("Deserialization is not supported.")
}
