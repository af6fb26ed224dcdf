/*
 * Encodes a horizontal list view state as id, headline and skeleton flag for every subtype, then
 * at most one list, whose element index depends on the subtype. The headline is delegated to
 * HeadlineViewStateSerializer and the lists to the challenge card and coupon card serializers.
 * Their descriptors are also embedded in this descriptor, so the declared schema nests. Indices
 * are id 0, headlineViewState 1, isSkeleton 2, challengeCardViewStates 3 and couponsViewState 4,
 * and the private helpers hard-code 3 and 4. Decoding is not offered.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyChallengeCardViewState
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
import serializers.SwiftlyVCouponCardViewStateSerializer as VCouponCardViewStateSerializer

/**
 * A [KSerializer] for [SwiftlyHorizontalListViewState].
 *
 * Specialized serializer for Horizontal List view state, including Coupon view states.
 */
object HorizontalListViewStateSerializer : KSerializer<SwiftlyHorizontalListViewState> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("SwiftlyHorizontalListViewState", SwiftlyHorizontalListViewState.serializer().descriptor) {
        element("id", String.serializer().descriptor)
        element("headlineViewState", HeadlineViewStateSerializer.descriptor)
        element("isSkeleton", Boolean.serializer().descriptor)
        element("challengeCardViewStates", ListSerializer(ChallengeCardViewStateSerializer).descriptor)
        // The element named couponsViewState is filled from the couponViewStates property, and the
        // output key keeps this spelling.
        element("couponsViewState", ListSerializer(VCouponCardViewStateSerializer).descriptor)
    }

    override fun serialize(encoder: Encoder, value: SwiftlyHorizontalListViewState) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            // The common fields are written before the when, so they come first in the output
            // regardless of subtype.
            encodeSerializableElement(descriptor, 1, HeadlineViewStateSerializer, value.headlineViewState)
            encodeBooleanElement(descriptor, 2, value.isSkeleton)
            // Example: a Coupons state with two cards writes id, headline, isSkeleton and a
            // two-item couponsViewState list, with no challengeCardViewStates element; an Empty
            // state stops after isSkeleton.
            when (value) {
                is SwiftlyHorizontalListViewState.Challenges -> {
                    encodeChallengeCardViewStates(value.challengeCardViewStates.list)
                }
                is SwiftlyHorizontalListViewState.Coupons -> {
                    encodeCouponViewStates(value.couponViewStates.list)
                }
                is SwiftlyHorizontalListViewState.Products,
                is SwiftlyHorizontalListViewState.Rewards,
                -> {
                    TODO("Add support as needed")
                }
                is SwiftlyHorizontalListViewState.Empty -> {
                    // Nothing to serialize for empty state
                }
            }
        }
    }

    private fun CompositeEncoder.encodeChallengeCardViewStates(list: List<SwiftlyChallengeCardViewState>) {
        // A new ListSerializer wrapping the element serializer is built on each call, and an empty
        // list is still written as an empty list rather than omitted.
        encodeSerializableElement(descriptor, 3, ListSerializer(ChallengeCardViewStateSerializer), list)
    }

    private fun CompositeEncoder.encodeCouponViewStates(list: List<SwiftlyVCouponCardViewState>) {
        encodeSerializableElement(descriptor, 4, ListSerializer(VCouponCardViewStateSerializer), list)
    }

    override fun deserialize(decoder: Decoder): SwiftlyHorizontalListViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }
}
