/*
 * Encodes a ChallengeDetailsViewState field by field into a twelve-element structure, taking names
 * and positions from the descriptor built below. serialize opens the structure, writes each
 * element with its own serializer at a hard-coded index, and then closes it. Nullable sub-states
 * are written only when present, while the common view state and the three booleans are written
 * every time. The last flag goes through a private CompositeEncoder extension that uses the same
 * descriptor, and decoding is not supported.
 */
package loyalty.challenge.serializer

import app.ui.serializers.CommonViewStateSerializer
import app.ui.serializers.CouponDetailsViewStateSerializer
import app.ui.serializers.HeadlineViewStateSerializer
import app.ui.serializers.SwiftlyAlertViewStateSerializer
import app.ui.serializers.SwiftlyButtonViewStateSerializer
import app.ui.serializers.SwiftlyDialogViewStateSerializer
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ChallengeDetailsViewSerializer : KSerializer<ChallengeDetailsViewState> {

    /**
     * The order of the element calls fixes each index, from commonViewState at 0 to
     * showPhoneKeyTile at 11. Inserting or reordering an element here shifts every index after it,
     * and serialize must be changed to match.
     */
    override val descriptor = buildClassSerialDescriptor(
        "ChallengeDetailsViewState",
        ChallengeDetailsViewState.serializer().descriptor,
    ) {
        element("commonViewState", CommonViewStateSerializer.descriptor)
        element("challengeCardCoreViewState", ChallengeCoreViewStateSerializer.descriptor)
        element("descriptionHeadline", SwiftlyHeadlineViewState.serializer().descriptor)
        // Strings and booleans use ad hoc primitive descriptors, which carry only a name and a
        // kind and have no serializer of their own.
        element("description", PrimitiveSerialDescriptor("description", PrimitiveKind.STRING))
        element("ctaViewState", SwiftlyButtonViewStateSerializer.descriptor)
        element(
            "termsAndConditionsHeadline",
            SwiftlyHeadlineViewState.serializer().descriptor,
        )
        element("termsAndConditions", PrimitiveSerialDescriptor("termsAndConditions", PrimitiveKind.STRING))
        element("showPhoneNumberDialog", PrimitiveSerialDescriptor("showPhoneNumberDialog", PrimitiveKind.BOOLEAN))
        element("dialogViewState", SwiftlyDialogViewStateSerializer.descriptor)
        element("showSuccessAlert", PrimitiveSerialDescriptor("showSuccessAlert", PrimitiveKind.BOOLEAN))
        element("successAlertViewState", SwiftlyAlertViewStateSerializer.descriptor)
        element("showPhoneKeyTile", PrimitiveSerialDescriptor("showPhoneKeyTile", PrimitiveKind.BOOLEAN))
    }

    /**
     * Always throws, so this serializer can only encode.
     */
    override fun deserialize(decoder: Decoder): ChallengeDetailsViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }

    override fun serialize(encoder: Encoder, value: ChallengeDetailsViewState) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(
            descriptor,
            index = 0,
            serializer = CommonViewStateSerializer,
            value = value.commonViewState,
        )
        // A null sub-state writes nothing for its index, so the encoded output simply lacks that
        // element. For example, a state with no challenge card goes straight from index 0 to index
        // 2.
        value.challengeCardCore?.let {
            composite.encodeSerializableElement(
                descriptor,
                index = 1,
                serializer = ChallengeCoreViewStateSerializer,
                value = it,
            )
        }
        value.descriptionHeadline?.let {
            composite.encodeSerializableElement(
                descriptor,
                index = 2,
                serializer = HeadlineViewStateSerializer,
                value = it,
            )
        }
        value.description?.let {
            composite.encodeStringElement(
                descriptor,
                index = 3,
                value = it,
            )
        }
        value.ctaViewState?.let {
            composite.encodeSerializableElement(
                descriptor,
                index = 4,
                serializer = SwiftlyButtonViewStateSerializer,
                value = it,
            )
        }
        value.termsAndConditionsHeadline?.let {
            composite.encodeSerializableElement(
                descriptor,
                index = 5,
                serializer = HeadlineViewStateSerializer,
                value = it,
            )
        }
        value.termsAndConditions?.let {
            composite.encodeStringElement(
                descriptor,
                index = 6,
                value = it,
            )
        }
        // The booleans are read directly with no null check and are written on every call, so
        // indices 7, 9 and 11 are always present.
        composite.encodeBooleanElement(
            descriptor,
            index = 7,
            value.showPhoneNumberDialog,
        )
        value.dialogViewState?.let {
            composite.encodeSerializableElement(
                descriptor,
                index = 8,
                serializer = SwiftlyDialogViewStateSerializer,
                value = it,
            )
        }
        composite.encodeBooleanElement(
            descriptor,
            index = 9,
            value.showSuccessAlert,
        )
        value.successAlertViewState?.let {
            composite.encodeSerializableElement(
                descriptor,
                index = 10,
                serializer = SwiftlyAlertViewStateSerializer,
                value = it,
            )
        }
        // This is written last, just before endStructure, so index 11 closes the sequence of
        // elements.
        composite.encodeShowPhoneKeyTile(value.showPhoneKeyTile)
        composite.endStructure(descriptor)
    }

    /**
     * This extension acts on the open CompositeEncoder, so it must only be called between
     * beginStructure and endStructure on the same encoder. It relies on index 11 of the descriptor
     * being showPhoneKeyTile.
     */
    private fun CompositeEncoder.encodeShowPhoneKeyTile(showPhoneKeyTile: Boolean) {
        encodeBooleanElement(
            descriptor,
            index = 11,
            value = showPhoneKeyTile,
        )
    }
}
