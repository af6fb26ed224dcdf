/*
 * Writes a deals-list view state as a structured object of three elements, each handed to a
 * serializer from the shared UI serializers. The descriptor fixes the element names and their
 * indices 0 to 2, and the private encoder extensions write to those indices, so the two must be
 * kept in step. The nullable headline and list elements are written only when present. Decoding is
 * not offered: any attempt throws.
 */
package app.deals.serializers

import app.ui.serializers.CommonViewStateSerializer
import app.ui.serializers.HeadlineViewStateSerializer
import app.ui.serializers.SwiftlyVerticalListViewStateSerializer
import com.caltano.platform.feature.deals.presentation.dealslist.DealsListViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DealsListViewStateSerializer : KSerializer<DealsListViewState> {
    /**
     * Element order here defines the indices used in serialize: commonViewState is 0, headline 1
     * and verticalListViewState 2. Reordering these calls without changing the index arguments
     * would put values under the wrong names.
     */
    override val descriptor =
        @OptIn(ExperimentalSerializationApi::class)
        buildClassSerialDescriptor(
            serialName = "DealsListViewState",
            typeParameters = arrayOf(DealsListViewState.serializer().descriptor),
        ) {
            element("commonViewState", CommonViewStateSerializer.descriptor)
            element("headline", HeadlineViewStateSerializer.descriptor)
            element("verticalListViewState", SwiftlyVerticalListViewStateSerializer.descriptor)
        }

    override fun deserialize(decoder: Decoder): DealsListViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }

    override fun serialize(
        encoder: Encoder,
        value: DealsListViewState,
    ) {
        // Every element is written between beginStructure and endStructure on this one composite,
        // and endStructure is called last.
        val composite = encoder.beginStructure(descriptor)

        DealsListViewStateSerializer.run {
            composite.encodeCommonViewState(value.commonViewState)
            composite.encodeHeadline(value.headline)
            composite.encodeVerticalListViewState(value.verticalListViewState)
            composite.endStructure(descriptor)
        }
    }

    private fun CompositeEncoder.encodeCommonViewState(viewState: CommonViewState) {
        encodeSerializableElement(descriptor, 0, CommonViewStateSerializer, viewState)
    }

    // Absent elements are skipped rather than written as null
    private fun CompositeEncoder.encodeHeadline(headline: SwiftlyHeadlineViewState?) {
        // For example, a state with headline null and a list present yields only the elements at
        // indices 0 and 2.
        headline?.let {
            encodeSerializableElement(descriptor, 1, HeadlineViewStateSerializer, it)
        }
    }

    private fun CompositeEncoder.encodeVerticalListViewState(verticalListViewState: SwiftlyVerticalListViewState?) {
        verticalListViewState?.let {
            encodeSerializableElement(descriptor, 2, SwiftlyVerticalListViewStateSerializer, it)
        }
    }
}
