/*
 * Decodes ChallengeListArguments.All from a one-element structure that holds only the maxToShow
 * integer. The single element in the descriptor gives maxToShow index 0, which deserialize reads
 * directly.
 */
package loyalty.challenge.serializer

import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ChallengeListArgumentsAllSerializer : KSerializer<ChallengeListArguments.All> {
    override val descriptor = buildClassSerialDescriptor(
        "ChallengeListArgumentsAll",
        ChallengeListArguments.All.serializer().descriptor,
    ) {
        element("maxToShow", PrimitiveSerialDescriptor("maxToShow", PrimitiveKind.INT))
    }

    /**
     * Reads element 0 by its fixed index instead of looping on decodeElementIndex, then closes the
     * structure before returning the built value. For example, input with maxToShow 5 gives
     * All(5).
     */
    override fun deserialize(decoder: Decoder): ChallengeListArguments.All {
        val composite = decoder.beginStructure(descriptor)
        val maxToShow = composite.decodeIntElement(descriptor, 0)
        val all = ChallengeListArguments.All(maxToShow)
        composite.endStructure(descriptor)
        return all
    }

    override fun serialize(encoder: Encoder, value: ChallengeListArguments.All) {
        TODO("Not yet implemented")
    }
}
