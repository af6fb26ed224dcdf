/*
 * Writes a ChallengeDetailsCompositeViewState as a two-element structure: the common view state,
 * which it hands to CommonViewStateSerializer, then the showBraleVo flag. The descriptor built
 * here supplies both the element names and the indices that serialize passes, so the two must stay
 * in step. The serializer works one way only, because decoding throws.
 */
package loyalty.challenge.serializer

import app.ui.serializers.CommonViewStateSerializer
import com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsCompositeViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ChallengeDetailsCompositeViewStateSerializer : KSerializer<ChallengeDetailsCompositeViewState> {

    /**
     * Element order fixes the indices used in serialize: commonViewState is 0 and showBraleVo
     * is 1.
     */
    override val descriptor = buildClassSerialDescriptor(
        "ChallengeDetailsCompositeViewState",
        ChallengeDetailsCompositeViewState.serializer().descriptor,
    ) {
        element("commonViewState", CommonViewStateSerializer.descriptor)
        element("showBraleVo", Boolean.serializer().descriptor)
    }

    /**
     * Any attempt to decode this type fails with NotImplementedError, so this serializer can only
     * encode.
     */
    override fun deserialize(decoder: Decoder): ChallengeDetailsCompositeViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }

    override fun serialize(encoder: Encoder, value: ChallengeDetailsCompositeViewState) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(
            descriptor,
            index = 0,
            serializer = CommonViewStateSerializer,
            value = value.commonViewState,
        )
        // The flag is written on every call, whether it is true or false.
        composite.encodeBooleanElement(descriptor, 1, value.showBraleVo)
        composite.endStructure(descriptor)
    }
}
