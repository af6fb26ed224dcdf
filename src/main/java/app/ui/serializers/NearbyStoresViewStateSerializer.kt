/*
 * Encodes a NearbyStoresViewState as a three-element structure: the common view state, the
 * headline and an optional list of location rows. Each part is written by a dedicated serializer,
 * in index order. The indices passed in serialize must match the order of the element calls in the
 * descriptor, so adding or moving a field means changing both places together. Decoding is not
 * supported and throws NotImplementedError.
 */
package app.ui.serializers

import kmp.KmpListSerializer
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyLocationRowViewState
import com.caltano.platform.ui.loyalty.nearbystores.NearbyStoresViewState
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object NearbyStoresViewStateSerializer : KSerializer<NearbyStoresViewState> {

    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "NearbyStoresViewState",
        NearbyStoresViewState.serializer().descriptor,
    ) {
        element("commonViewState", CommonViewStateSerializer.descriptor)
        element("headline", SwiftlyHeadlineViewState.serializer().descriptor)
        // Declared as a list of location rows, built by wrapping a row serializer in
        // KmpListSerializer.
        element("nearbyStores", KmpListSerializer(SwiftlyLocationRowViewState.serializer()).descriptor)
    }

    override fun serialize(encoder: Encoder, value: NearbyStoresViewState) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor = descriptor,
                index = 0,
                serializer = CommonViewStateSerializer,
                value = value.commonViewState,
            )
            // The headline is always written, unlike the store list below.
            encodeSerializableElement(
                descriptor = descriptor,
                index = 1,
                serializer = HeadlineViewStateSerializer,
                value = value.headline,
            )
            val nearbyStores = value.nearbyStores
            // Only a null list is skipped. An empty list is still written at index 2 with no
            // items. A new KmpListSerializer around LocationRowViewStateSerializer is built on
            // each call.
            if (nearbyStores != null) {
                encodeSerializableElement(
                    descriptor = descriptor,
                    index = 2,
                    serializer = KmpListSerializer(LocationRowViewStateSerializer),
                    value = nearbyStores,
                )
            }
        }
    }

    override fun deserialize(decoder: Decoder): NearbyStoresViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }
}
