/*
 * Builds the polymorphic serializer for the whole SwiftlyHProductCardViewState hierarchy. It lists
 * the five Loaded subclasses flat, alongside Skeleton, rather than nesting
 * LoadedSerializerProvider.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
internal object SwiftlyHProductCardViewStateSerializerProvider :
  () -> KSerializer<SwiftlyHProductCardViewState> {
  /**
   * Returns a fresh SealedClassSerializer on every call, using the fully qualified root name as
   * its serial name.
   */
  override fun invoke(): KSerializer<SwiftlyHProductCardViewState> =
    SealedClassSerializer<SwiftlyHProductCardViewState>(
      "com.caltano.platform.ui.componentCore.SwiftlyHProductCardViewState",
      SwiftlyHProductCardViewState::class,
      arrayOf(
        SwiftlyHProductCardViewState.Loaded.Discount::class,
        SwiftlyHProductCardViewState.Loaded.DiscountQualified::class,
        SwiftlyHProductCardViewState.Loaded.Qualified::class,
        SwiftlyHProductCardViewState.Loaded.Simple::class,
        SwiftlyHProductCardViewState.Loaded.Text::class,
        SwiftlyHProductCardViewState.Skeleton::class,
      ),
      arrayOf(
        SwiftlyHProductCardViewState.Loaded.Discount.serializer(),
        SwiftlyHProductCardViewState.Loaded.DiscountQualified.serializer(),
        SwiftlyHProductCardViewState.Loaded.Qualified.serializer(),
        SwiftlyHProductCardViewState.Loaded.Simple.serializer(),
        SwiftlyHProductCardViewState.Loaded.Text.serializer(),
        SwiftlyHProductCardViewState.Skeleton.serializer(),
      ),
    )
}
