/*
 * Encodes a RebatesWidgetViewState as a structure holding only its common view state, written
 * through CommonViewStateSerializer at index 0; decoding throws UnsupportedOperationException.
 */
package app.rebates.serializer

import app.ui.serializers.CommonViewStateSerializer

import com.caltano.platform.ui.loyalty.rebates.widget.RebatesWidgetViewState

import kotlinx.serialization.KSerializer

import kotlinx.serialization.descriptors.SerialDescriptor

import kotlinx.serialization.descriptors.buildClassSerialDescriptor

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

// Encode-only serializer.
object RebatesWidgetSerializer : KSerializer<RebatesWidgetViewState> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "RebatesWidgetViewState",
        RebatesWidgetViewState.serializer().descriptor,
    ) {
        element("commonViewState", CommonViewStateSerializer.descriptor)
    }

    override fun deserialize(decoder: Decoder): RebatesWidgetViewState {
        throw UnsupportedOperationException("Deserialization is not supported.")
    }

    override fun serialize(encoder: Encoder, value: RebatesWidgetViewState) {
        encoder.encodeStructure(descriptor) {
            // The single element is written inline without a helper, and since it is non-null it
            // is present in every encoded value. Any element added to the descriptor would need
            // its own encode call here at the next index.
            encodeSerializableElement(descriptor, 0, CommonViewStateSerializer, value.commonViewState)
        }
    }
}
