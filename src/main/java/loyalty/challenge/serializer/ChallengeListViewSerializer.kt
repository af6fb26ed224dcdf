/*
 * Encodes a ChallengeListViewState into an eight-element structure described by the descriptor
 * below, whose element order sets the indices that serialize uses. The common view state and the
 * three challenge lists are written on every call with their own serializers, and the two booleans
 * are always written. The phone-input dialog and the success alert are written only when they are
 * non-null. Decoding throws, so this serializer only encodes.
 */
package loyalty.challenge.serializer

import app.ui.serializers.CommonViewStateSerializer
import app.ui.serializers.HorizontalListViewStateSerializer
import app.ui.serializers.SwiftlyAlertViewStateSerializer
import app.ui.serializers.SwiftlyDialogViewStateSerializer
import app.ui.serializers.SwiftlyVerticalListViewStateSerializer
import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ChallengeListViewSerializer : KSerializer<ChallengeListViewState> {
    /**
     * The indices are: 0 common state, 1 available vertical list, 2 activated vertical list, 3
     * horizontal list, 4 phone-required flag, 5 phone dialog, 6 success flag and 7 success alert.
     * serialize hard-codes these numbers.
     */
    override val descriptor = buildClassSerialDescriptor(
        "ChallengeListViewState",
        ChallengeListViewState.serializer().descriptor,
    ) {
        element("commonViewState", CommonViewStateSerializer.descriptor)
        element("availableChallengesVerticalList", SwiftlyVerticalListViewStateSerializer.descriptor)
        element("activatedChallengesVerticalList", SwiftlyVerticalListViewStateSerializer.descriptor)
        element(
            "availableChallengesHorizontalList",
            HorizontalListViewStateSerializer.descriptor,
        )
        // Boolean.serializer().descriptor here and the primitive BOOLEAN descriptor at index 6
        // both describe a boolean element and differ only in serial name.
        element("showPhoneRequiredDialog", Boolean.serializer().descriptor)
        element("phoneInputDialogViewState", SwiftlyDialogViewStateSerializer.descriptor)
        element("showSuccessAlert", PrimitiveSerialDescriptor("showSuccessAlert", PrimitiveKind.BOOLEAN))
        element("successAlertViewState", SwiftlyAlertViewStateSerializer.descriptor)
    }

    /**
     * Always throws NotImplementedError.
     */
    override fun deserialize(decoder: Decoder): ChallengeListViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }

    override fun serialize(encoder: Encoder, value: ChallengeListViewState) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(
            descriptor,
            index = 0,
            serializer = CommonViewStateSerializer,
            value = value.commonViewState,
        )
        // The list view states are passed without a null check, so they are written
        // unconditionally.
        composite.encodeSerializableElement(
            descriptor,
            index = 1,
            serializer = SwiftlyVerticalListViewStateSerializer,
            value = value.availableChallengesVerticalListViewState,
        )
        composite.encodeSerializableElement(
            descriptor,
            index = 2,
            serializer = SwiftlyVerticalListViewStateSerializer,
            value = value.activatedChallengesVerticalListViewState,
        )
        composite.encodeSerializableElement(
            descriptor,
            index = 3,
            serializer = HorizontalListViewStateSerializer,
            value = value.availableChallengesHorizontalListViewState,
        )
        composite.encodeBooleanElement(
            descriptor,
            index = 4,
            value.showPhoneRequiredDialog,
        )
        // A null dialog skips index 5 entirely, so with no dialog the output goes from index 4
        // straight to index 6.
        value.phoneInputDialogViewState?.let {
            composite.encodeSerializableElement(
                descriptor,
                index = 5,
                serializer = SwiftlyDialogViewStateSerializer,
                value = it,
            )
        }
        composite.encodeBooleanElement(
            descriptor,
            index = 6,
            value.showSuccessAlert,
        )
        value.successAlertViewState?.let {
            composite.encodeSerializableElement(
                descriptor,
                index = 7,
                serializer = SwiftlyAlertViewStateSerializer,
                value = it,
            )
        }
        // Closing here, after index 7 or after index 6 when no success alert is set, finishes the
        // structure.
        composite.endStructure(descriptor)
    }
}
