/*
 * Serializes a SwiftlyVerticalListViewState into one structured record. Its concrete subtype
 * decides which kind of content it holds. Four slots are written for every handled subtype: id,
 * headline, layout type name and skeleton flag. The subtype then picks its content slot or slots.
 * Challenge, coupon and deal lists go through their card serializers, and the Empty variant goes
 * through the empty-state serializer, so the output holds only the slots for that variant. Element
 * indices come from declaration order in the descriptor builder, and serialize and the private
 * helpers both use them.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyDealCardViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyChallengeCardViewState
import app.deals.serializers.SwiftlyDealCardViewStateSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import loyalty.challenge.serializer.ChallengeCardViewStateSerializer
import serializers.SwiftlyVCouponCardViewStateSerializer

object SwiftlyVerticalListViewStateSerializer : KSerializer<SwiftlyVerticalListViewState> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        serialName = "SwiftlyVerticalListViewState",
        SwiftlyVerticalListViewState.serializer().descriptor,
    ) {
        // Indices: id 0, headlineViewState 1, layoutType 2, isSkeleton 3, emptyViewState 4,
        // challengeCardViewStates 5, couponsViewState 6, couponStyle 7, dealsViewState 8. Helpers
        // use these numbers directly, so inserting or reordering elements here misaligns them.
        element("id", String.serializer().descriptor)
        element("headlineViewState", HeadlineViewStateSerializer.descriptor)
        element("layoutType", String.serializer().descriptor)
        element("isSkeleton", Boolean.serializer().descriptor)
        element("emptyViewState", SwiftlyEmptyStateViewStateSerializer.descriptor)
        // Each list slot is declared with ListSerializer over the same element serializer that its
        // helper uses, so the declared shape matches what is written.
        element("challengeCardViewStates", ListSerializer(ChallengeCardViewStateSerializer).descriptor)
        element("couponsViewState", ListSerializer(SwiftlyVCouponCardViewStateSerializer).descriptor)
        element("couponStyle", String.serializer().descriptor)
        element("dealsViewState", ListSerializer(SwiftlyDealCardViewStateSerializer).descriptor)
    }

    override fun deserialize(decoder: Decoder): SwiftlyVerticalListViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }

    override fun serialize(encoder: Encoder, value: SwiftlyVerticalListViewState) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            encodeSerializableElement(descriptor, 1, HeadlineViewStateSerializer, value.headlineViewState)
            // The layout type is written as its name string rather than as a nested structure,
            // which matches the String descriptor at slot 2.
            encodeStringElement(descriptor, 2, value.layoutType.name)
            encodeBooleanElement(descriptor, 3, value.isSkeleton)

            // Each branch writes only its own content slots. For a Coupons list, a JSON encoder
            // would emit id, headlineViewState, layoutType, isSkeleton, couponsViewState and
            // couponStyle, and slots 4, 5 and 8 would be absent.
            when (value) {
                is SwiftlyVerticalListViewState.Challenges -> encodeChallengeCards(value.challengeCardViewStates.list)
                is SwiftlyVerticalListViewState.Empty -> encodeEmptyState(value.emptyViewState)
                is SwiftlyVerticalListViewState.Coupons -> {
                    encodeCoupons(value.couponsViewState.list)
                    // The coupon style is written by name into slot 7, which only the Coupons
                    // variant fills.
                    encodeStringElement(descriptor, 7, value.couponStyle.name)
                }
                is SwiftlyVerticalListViewState.Deals -> encodeDeals(value.dealsViewState.list)
                is SwiftlyVerticalListViewState.Products,
                is SwiftlyVerticalListViewState.Rewards -> TODO("Add support as needed")
            }
        }
    }

    /**
     * The Empty variant's single content slot sits at index 4 because emptyViewState is the fifth
     * element declared in the builder.
     */
    private fun CompositeEncoder.encodeEmptyState(emptyViewState: SwiftlyEmptyStateViewState) {
        encodeSerializableElement(
            descriptor = descriptor,
            index = 4,
            serializer = SwiftlyEmptyStateViewStateSerializer,
            value = emptyViewState,
        )
    }

    /**
     * Each list helper receives the plain list unwrapped from the state's list property and builds
     * a new ListSerializer on every call. The element serializer here must stay the same as the
     * one declared for slot 5.
     */
    private fun CompositeEncoder.encodeChallengeCards(challengeCardViewStates: List<SwiftlyChallengeCardViewState>) {
        encodeSerializableElement(
            descriptor = descriptor,
            index = 5,
            serializer = ListSerializer(ChallengeCardViewStateSerializer),
            value = challengeCardViewStates,
        )
    }

    private fun CompositeEncoder.encodeCoupons(couponsViewState: List<SwiftlyVCouponCardViewState>) {
        encodeSerializableElement(
            descriptor = descriptor,
            index = 6,
            serializer = ListSerializer(SwiftlyVCouponCardViewStateSerializer),
            value = couponsViewState,
        )
    }

    /**
     * Deals go to slot 8, past couponStyle, and the element serializer must match the one declared
     * for that slot.
     */
    private fun CompositeEncoder.encodeDeals(dealsViewState: List<SwiftlyDealCardViewState>) {
        encodeSerializableElement(
            descriptor = descriptor,
            index = 8,
            serializer = ListSerializer(SwiftlyDealCardViewStateSerializer),
            value = dealsViewState,
        )
    }
}
