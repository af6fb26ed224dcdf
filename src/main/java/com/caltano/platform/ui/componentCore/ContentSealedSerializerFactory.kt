/*
 * Each call constructs a new kotlinx.serialization sealed-class serializer for
 * SwiftlyHCouponCardViewState.Content. It dispatches among the six listed subclasses, each through
 * its own generated serializer.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

// Builds the polymorphic serializer covering every Content subtype.
@OptIn(InternalSerializationApi::class)
internal object ContentSealedSerializerFactory : () -> KSerializer<Any> {
  /**
   * The two arrays are matched by index, so the nth class uses the nth serializer; reordering one
   * without the other mispairs them. The unchecked cast only widens the type, and values outside
   * the six classes are still rejected at runtime.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): KSerializer<Any> = SealedClassSerializer(
    "com.caltano.platform.ui.componentCore.SwiftlyHCouponCardViewState.Content",
    SwiftlyHCouponCardViewState.Content::class,
    arrayOf(
      SwiftlyHCouponCardViewState.Content.Available::class,
      SwiftlyHCouponCardViewState.Content.Clipped::class,
      SwiftlyHCouponCardViewState.Content.Clipping::class,
      SwiftlyHCouponCardViewState.Content.Expired::class,
      SwiftlyHCouponCardViewState.Content.Failed::class,
      SwiftlyHCouponCardViewState.Content.Redeemed::class,
    ),
    arrayOf(
      SwiftlyHCouponCardViewState.Content.Available.serializer(),
      SwiftlyHCouponCardViewState.Content.Clipped.serializer(),
      SwiftlyHCouponCardViewState.Content.Clipping.serializer(),
      SwiftlyHCouponCardViewState.Content.Expired.serializer(),
      SwiftlyHCouponCardViewState.Content.Failed.serializer(),
      SwiftlyHCouponCardViewState.Content.Redeemed.serializer(),
    ),
  ) as KSerializer<Any>
}
