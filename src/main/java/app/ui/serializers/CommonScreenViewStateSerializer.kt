/*
 * Writes a CommonScreenViewState as a two-element structure for kotlinx.serialization encoders.
 * Only encoding is supported, and decoding throws. serialize opens a structure over the
 * descriptor, passes the top bar to encodeTopBar and writes the refresh flag itself.
 */
package app.ui.serializers

import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object CommonScreenViewStateSerializer : KSerializer<CommonScreenViewState> {
    /**
     * The order of the element calls fixes the indices that serialize and encodeTopBar hard-code:
     * topBarViewState is 0 and pullToRefreshEnabled is 1, so reordering them means changing those
     * numbers too.
     */
    override val descriptor =
        buildClassSerialDescriptor(
            "CommonScreenViewState",
            CommonScreenViewState.serializer().descriptor,
        ) {
            element(
                "topBarViewState",
                SwiftlyTopBarViewStateSerializer.descriptor,
            )
            element("pullToRefreshEnabled", Boolean.serializer().descriptor)
        }

    override fun serialize(
        encoder: Encoder,
        value: CommonScreenViewState,
    ) {
        encoder.encodeStructure(descriptor) {
            encodeTopBar(this, value.topBarViewState)
            encodeBooleanElement(descriptor, 1, value.pullToRefreshEnabled)
        }
    }

    override fun deserialize(decoder: Decoder) = throw UnsupportedOperationException("Deserialization is not supported.")

    private fun encodeTopBar(
        encoder: CompositeEncoder,
        topBarViewState: SwiftlyTopBarViewState?,
    ) {
        // A null top bar writes nothing at index 0, so the output then holds only
        // pullToRefreshEnabled.
        topBarViewState?.let { encoder.encodeSerializableElement(descriptor, 0, SwiftlyTopBarViewStateSerializer, it) }
    }
}
