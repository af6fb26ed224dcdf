/*
 * Decodes the arguments for a deals list centred on a coordinate pair: a view mode name, latitude,
 * longitude and a maximum count. The descriptor lists these four fields in that order, and
 * deserialize reads them back by index before building the arguments object.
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

object DealsListArgumentsCoordinatesSerializer: KSerializer<DealsListArguments.Coordinates> {
    override fun deserialize(decoder: Decoder): DealsListArguments.Coordinates {
        // Reads indices 0 to 3 in sequence without consulting decodeElementIndex, so the input
        // must present all four fields in that order.
        return decoder.decodeStructure(descriptor) {
            val viewMode = decodeStringElement(DealsListArgumentsStoreIDSerializer.descriptor, 0)
            val latitude = decodeDoubleElement(DealsListArgumentsStoreIDSerializer.descriptor, 1)
            val longitude = decodeDoubleElement(DealsListArgumentsStoreIDSerializer.descriptor, 2)
            val maxToShow = decodeIntElement(DealsListArgumentsStoreIDSerializer.descriptor, 3)
            // Arguments are passed by name, so the constructor's parameter order need not follow
            // the decode order. An unknown view mode name makes valueOf throw
            // IllegalArgumentException.
            return@decodeStructure DealsListArguments.Coordinates(
                latitude = latitude,
                longitude = longitude,
                viewMode = DealListViewMode.valueOf(viewMode),
                maxToShow = maxToShow
            )
        }
    }

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("DealsListArgumentsCoordinates", DealsListArguments.Coordinates.serializer().descriptor) {
            // Each element's position here is the index that deserialize reads it from.
            element("viewMode", PrimitiveSerialDescriptor("viewMode", PrimitiveKind.STRING))
            element("latitude", PrimitiveSerialDescriptor("latitude", PrimitiveKind.DOUBLE))
            element("longitude", PrimitiveSerialDescriptor("longitude", PrimitiveKind.DOUBLE))
            element("maxToShow", PrimitiveSerialDescriptor("maxToShow", PrimitiveKind.INT))
        }

    override fun serialize(encoder: Encoder, value: DealsListArguments.Coordinates) {
        TODO("Not yet implemented")
    }
}
