/*
 * Decodes the arguments for the all-deals list from a structure holding a view mode name and a
 * maximum count. It reads both values by fixed position, then builds the arguments object and
 * turns the name into a DealListViewMode.
 */
package app.deals.serializers

import com.caltano.platform.feature.deals.presentation.dealslist.DealListViewMode
import com.caltano.platform.feature.deals.presentation.dealslist.DealsListArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure

object DealsListArgumentsAllSerializer: KSerializer<DealsListArguments.All> {
    override fun deserialize(decoder: Decoder): DealsListArguments.All {
        // Reads element 0 and then element 1 without asking the decoder for the next index, so the
        // input has to supply them in that order.
        return decoder.decodeStructure(descriptor) {
            val viewMode = decodeStringElement(DealsListArgumentsStoreIDSerializer.descriptor, 0)
            val maxToShow = decodeIntElement(DealsListArgumentsStoreIDSerializer.descriptor, 1)
            // valueOf throws IllegalArgumentException when the decoded string is not exactly one
            // enum constant name.
            return@decodeStructure DealsListArguments.All(
                viewMode = DealListViewMode.valueOf(viewMode),
                maxToShow = maxToShow
            )
        }
    }

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("DealsListArgumentsAll", DealsListArguments.All.serializer().descriptor) {
            element("viewMode", PrimitiveSerialDescriptor("viewMode", PrimitiveKind.STRING))
            element("maxToShow", PrimitiveSerialDescriptor("maxToShow", PrimitiveKind.INT))
        }

    override fun serialize(encoder: Encoder, value: DealsListArguments.All) {
        TODO("Not yet implemented")
    }
}
