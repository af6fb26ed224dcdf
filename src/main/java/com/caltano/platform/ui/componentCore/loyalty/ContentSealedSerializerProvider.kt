/*
 * Produces a sealed-class serializer for the Content branch of the reward card state, so a value
 * of any of its five listed subclasses can be encoded and decoded through the Content base type.
 * The object is itself a function, and each invoke call builds a new serializer instance.
 */
package com.caltano.platform.ui.componentCore.loyalty

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

// Builds the polymorphic serializer for the Content subclasses of the reward card state.
@OptIn(InternalSerializationApi::class)
internal object ContentSealedSerializerProvider : () -> KSerializer<out Any?> {
    /**
     * The two arrays are paired by index, so each subclass's class must sit at the same position
     * as its serializer. Adding a Content subclass means appending to both arrays in the same
     * order; a subclass left out here has no serializer in this scope, so encoding it fails at
     * runtime.
     */
    override fun invoke(): KSerializer<out Any?> =
        SealedClassSerializer<SwiftlyRewardCardViewState.Content>(
            "com.caltano.platform.ui.componentCore.loyalty.SwiftlyRewardCardViewState.Content",
            SwiftlyRewardCardViewState.Content::class,
            arrayOf(
                SwiftlyRewardCardViewState.Content.Activating::class,
                SwiftlyRewardCardViewState.Content.Added::class,
                SwiftlyRewardCardViewState.Content.Available::class,
                SwiftlyRewardCardViewState.Content.Error::class,
                SwiftlyRewardCardViewState.Content.Locked::class
            ),
            arrayOf(
                SwiftlyRewardCardViewState.Content.Activating.serializer(),
                SwiftlyRewardCardViewState.Content.Added.serializer(),
                SwiftlyRewardCardViewState.Content.Available.serializer(),
                SwiftlyRewardCardViewState.Content.Error.serializer(),
                SwiftlyRewardCardViewState.Content.Locked.serializer()
            )
        )
}
