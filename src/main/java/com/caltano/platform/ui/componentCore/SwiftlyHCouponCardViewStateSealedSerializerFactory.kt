/*
 * Each call constructs a new sealed-class serializer for SwiftlyHCouponCardViewState. It registers
 * the six Content subclasses and Skeleton directly as seven flat entries.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

// Builds the polymorphic serializer covering every SwiftlyHCouponCardViewState subtype.
@OptIn(InternalSerializationApi::class)
internal object SwiftlyHCouponCardViewStateSealedSerializerFactory : () -> KSerializer<Any> {
  /**
   * Classes and serializers are paired by position, with Skeleton seventh in both arrays, so a new
   * state must go into the same slot of each. Its base serial name differs from the Content
   * factory's, so the two serializers label output differently even for the six subclasses they
   * share.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): KSerializer<Any> = SealedClassSerializer(
    "com.caltano.platform.ui.componentCore.SwiftlyHCouponCardViewState",
    SwiftlyHCouponCardViewState::class,
    arrayOf(
      SwiftlyHCouponCardViewState.Content.Available::class,
      SwiftlyHCouponCardViewState.Content.Clipped::class,
      SwiftlyHCouponCardViewState.Content.Clipping::class,
      SwiftlyHCouponCardViewState.Content.Expired::class,
      SwiftlyHCouponCardViewState.Content.Failed::class,
      SwiftlyHCouponCardViewState.Content.Redeemed::class,
      SwiftlyHCouponCardViewState.Skeleton::class,
    ),
    arrayOf(
      SwiftlyHCouponCardViewState.Content.Available.serializer(),
      SwiftlyHCouponCardViewState.Content.Clipped.serializer(),
      SwiftlyHCouponCardViewState.Content.Clipping.serializer(),
      SwiftlyHCouponCardViewState.Content.Expired.serializer(),
      SwiftlyHCouponCardViewState.Content.Failed.serializer(),
      SwiftlyHCouponCardViewState.Content.Redeemed.serializer(),
      SwiftlyHCouponCardViewState.Skeleton.serializer(),
    ),
  ) as KSerializer<Any>
}
