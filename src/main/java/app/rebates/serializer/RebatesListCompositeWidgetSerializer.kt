/*
 * Turns a RebatesListCompositeWidgetViewState into a two-element structure for
 * kotlinx.serialization encoders, handing the common view state and the redeemed-coupons row to
 * their own serializers. The descriptor fixes the element names and indices. serialize opens one
 * structure with that descriptor, and the two private extension helpers write into it by index.
 * Decoding is not supported and throws.
 */
package app.rebates.serializer

import app.ui.serializers.CommonViewStateSerializer
import app.ui.serializers.SwiftlyRowViewStateSerializer

import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.ui.loyalty.rebates.widget.vertical.RebatesListCompositeWidgetViewState

import kotlinx.serialization.KSerializer

import kotlinx.serialization.descriptors.SerialDescriptor

import kotlinx.serialization.descriptors.buildClassSerialDescriptor

import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

// Encode-only serializer; absent optional elements are skipped.
object RebatesListCompositeWidgetSerializer : KSerializer<RebatesListCompositeWidgetViewState> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "RebatesListCompositeWidgetViewState",
        RebatesListCompositeWidgetViewState.serializer().descriptor,
    ) {
        // Element indices follow the order of these element calls: commonViewState is 0 and
        // redeemedCoupons is 1. The helpers below use those numbers as literals, so adding or
        // reordering elements means updating them too.
        element("commonViewState", CommonViewStateSerializer.descriptor)
        element("redeemedCoupons", SwiftlyRowViewStateSerializer.descriptor)
    }

    override fun deserialize(decoder: Decoder): RebatesListCompositeWidgetViewState {
        throw UnsupportedOperationException("Deserialization is not supported.")
    }

    override fun serialize(encoder: Encoder, value: RebatesListCompositeWidgetViewState) {
        encoder.encodeStructure(descriptor) {
            encodeCommonViewState(value.commonViewState)
            encodeRedeemedCouponsRowViewState(value.redeemedCouponsRowViewState)
        }
    }

    private fun CompositeEncoder.encodeCommonViewState(commonViewState: CommonViewState) {
        encodeSerializableElement(descriptor, 0, CommonViewStateSerializer, commonViewState)
    }

    /**
     * A null row writes nothing, so the output has no redeemedCoupons entry at all rather than one
     * holding null.
     */
    private fun CompositeEncoder.encodeRedeemedCouponsRowViewState(rowViewState: SwiftlyRowViewState?) {
        if (rowViewState != null)
            encodeSerializableElement(descriptor, 1, SwiftlyRowViewStateSerializer, rowViewState)
    }
}
