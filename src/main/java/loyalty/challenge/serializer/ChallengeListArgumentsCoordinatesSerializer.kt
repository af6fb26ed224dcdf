/*
 * Decodes ChallengeListArguments.Coordinates from a three-element structure of latitude, longitude
 * and maxToShow. The descriptor fixes their indices at 0, 1 and 2. deserialize reads them by those
 * indices in that order and passes them by position to the Coordinates constructor.
 */
package loyalty.challenge.serializer

import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ChallengeListArgumentsCoordinatesSerializer : KSerializer<ChallengeListArguments.Coordinates> {
    override val descriptor = buildClassSerialDescriptor(
        "ChallengeListArgumentsCoordinates",
        ChallengeListArguments.Coordinates.serializer().descriptor,
    ) {
        element("latitude", PrimitiveSerialDescriptor("latitude", PrimitiveKind.DOUBLE))
        element("longitude", PrimitiveSerialDescriptor("longitude", PrimitiveKind.DOUBLE))
        element("maxToShow", PrimitiveSerialDescriptor("maxToShow", PrimitiveKind.INT))
    }
    /**
     * Each element is read by its fixed index without a decodeElementIndex loop, so values are
     * taken in descriptor order. For example, latitude 1.5, longitude 2.5 and maxToShow 10 become
     * Coordinates(1.5, 2.5, 10).
     */
    override fun deserialize(decoder: Decoder): ChallengeListArguments.Coordinates {
        val composite = decoder.beginStructure(descriptor)
        val latitude = composite.decodeDoubleElement(descriptor, 0)
        val longitude = composite.decodeDoubleElement(descriptor, 1)
        val maxToShow = composite.decodeIntElement(descriptor, 2)
        val coordinates = ChallengeListArguments.Coordinates(
            latitude,
            longitude,
            maxToShow,
        )
        composite.endStructure(descriptor)
        return coordinates
    }

    override fun serialize(encoder: Encoder, value: ChallengeListArguments.Coordinates) {
        TODO("Not yet implemented")
    }
}
