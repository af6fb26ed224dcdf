/*
 * Builds the polymorphic serializer for the Loaded branch of SwiftlyHProductCardViewState,
 * covering its five subclasses.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
internal object LoadedSerializerProvider : () -> KSerializer<SwiftlyHProductCardViewState.Loaded> {
  /**
   * Each call constructs a new SealedClassSerializer; the string argument becomes the descriptor's
   * serial name.
   */
  override fun invoke(): KSerializer<SwiftlyHProductCardViewState.Loaded> =
    SealedClassSerializer<SwiftlyHProductCardViewState.Loaded>(
      "com.caltano.platform.ui.componentCore.SwiftlyHProductCardViewState.Loaded",
      SwiftlyHProductCardViewState.Loaded::class,
      arrayOf(
        SwiftlyHProductCardViewState.Loaded.Discount::class,
        SwiftlyHProductCardViewState.Loaded.DiscountQualified::class,
        SwiftlyHProductCardViewState.Loaded.Qualified::class,
        SwiftlyHProductCardViewState.Loaded.Simple::class,
        SwiftlyHProductCardViewState.Loaded.Text::class,
      ),
      arrayOf(
        SwiftlyHProductCardViewState.Loaded.Discount.serializer(),
        SwiftlyHProductCardViewState.Loaded.DiscountQualified.serializer(),
        SwiftlyHProductCardViewState.Loaded.Qualified.serializer(),
        SwiftlyHProductCardViewState.Loaded.Simple.serializer(),
        SwiftlyHProductCardViewState.Loaded.Text.serializer(),
      ),
    )
}
