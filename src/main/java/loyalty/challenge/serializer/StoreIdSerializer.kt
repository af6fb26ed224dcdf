/*
 * Describes the store-scoped challenge list argument as a two-element record and rebuilds a
 * StoreID from it. deserialize opens the structure, reads storeId and maxToShow by the indices
 * fixed in descriptor, and passes them to the constructor.
 */
package loyalty.challenge.serializer

import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object StoreIdSerializer : KSerializer<ChallengeListArguments.StoreID> {
    /**
     * storeId is element 0 and maxToShow is element 1. deserialize reads by these numbers, so it
     * depends on this order.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            serialName = "ChallengeListArgumentsStoreID",
            ChallengeListArguments.StoreID.serializer().descriptor,
        ) {
            element("storeId", PrimitiveSerialDescriptor("storeId", PrimitiveKind.STRING))
            element("maxToShow", PrimitiveSerialDescriptor("maxToShow", PrimitiveKind.INT))
        }

    override fun deserialize(decoder: Decoder): ChallengeListArguments.StoreID {
        val decodedDecoder = decoder.beginStructure(descriptor)

        val storeId = decodedDecoder.decodeStringElement(descriptor, 0)
        val maxToShow = decodedDecoder.decodeIntElement(descriptor, 1)

        // also closes the structure after the StoreID is built and before it is returned. This
        // method applies no range check to maxToShow, so a zero or negative count reaches the
        // constructor unchanged.
        return ChallengeListArguments.StoreID(storeId, maxToShow).also {
            decodedDecoder.endStructure(descriptor)
        }
    }

    override fun serialize(
        encoder: Encoder,
        value: ChallengeListArguments.StoreID,
    ) = TODO("Not yet implemented")
}
