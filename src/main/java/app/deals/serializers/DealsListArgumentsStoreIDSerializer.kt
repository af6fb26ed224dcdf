/*
 * Decodes the arguments for a deals list limited to one store: a view mode name, a store
 * identifier and a maximum count. The descriptor defines those three fields, and deserialize reads
 * them by index against it. The other two argument serializers in this package also pass this
 * descriptor to their decode calls, so changes to its shape reach them too.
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

object DealsListArgumentsStoreIDSerializer: KSerializer<DealsListArguments.StoreID> {
    override fun deserialize(decoder: Decoder): DealsListArguments.StoreID {
        // Reads indices 0, 1 and 2 in order, then maps the view mode name with valueOf, which
        // throws for a name that matches no constant.
        return decoder.decodeStructure(descriptor) {
            val viewMode = decodeStringElement(descriptor, 0)
            val storeId = decodeStringElement(descriptor, 1)
            val maxToShow = decodeIntElement(descriptor, 2)
            return@decodeStructure DealsListArguments.StoreID(
                storeId = storeId,
                viewMode = DealListViewMode.valueOf(viewMode),
                maxToShow = maxToShow
            )
        }
    }

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("DealsListArgumentsStoreID", DealsListArguments.StoreID.serializer().descriptor) {
            element("viewMode", PrimitiveSerialDescriptor("viewMode", PrimitiveKind.STRING))
            element("storeId", PrimitiveSerialDescriptor("storeId", PrimitiveKind.STRING))
            element("maxToShow", PrimitiveSerialDescriptor("maxToShow", PrimitiveKind.INT))
        }

    override fun serialize(encoder: Encoder, value: DealsListArguments.StoreID) {
        TODO("Not yet implemented")
    }
}
