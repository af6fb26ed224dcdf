/*
 * Produces a sealed-class serializer for the whole reward card state hierarchy. It registers the
 * five Content subclasses and Skeleton directly under the root type rather than nesting the
 * Content branch. Like the Content provider, it is a function object that builds a new serializer
 * each time it is invoked.
 */
package com.caltano.platform.ui.componentCore.loyalty

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

// Builds the polymorphic serializer covering every concrete reward card state.
@OptIn(InternalSerializationApi::class)
internal object SwiftlyRewardCardViewStateSerializerProvider : () -> KSerializer<out Any?> {
    /**
     * Content itself is not listed, only its concrete leaves, so a Content value is written with
     * its leaf's serial name as the discriminator. The class and serializer arrays must stay
     * aligned by index and match the Content provider's list.
     */
    override fun invoke(): KSerializer<out Any?> =
        SealedClassSerializer<SwiftlyRewardCardViewState>(
            "com.caltano.platform.ui.componentCore.loyalty.SwiftlyRewardCardViewState",
            SwiftlyRewardCardViewState::class,
            arrayOf(
                SwiftlyRewardCardViewState.Content.Activating::class,
                SwiftlyRewardCardViewState.Content.Added::class,
                SwiftlyRewardCardViewState.Content.Available::class,
                SwiftlyRewardCardViewState.Content.Error::class,
                SwiftlyRewardCardViewState.Content.Locked::class,
                SwiftlyRewardCardViewState.Skeleton::class
            ),
            arrayOf(
                SwiftlyRewardCardViewState.Content.Activating.serializer(),
                SwiftlyRewardCardViewState.Content.Added.serializer(),
                SwiftlyRewardCardViewState.Content.Available.serializer(),
                SwiftlyRewardCardViewState.Content.Error.serializer(),
                SwiftlyRewardCardViewState.Content.Locked.serializer(),
                SwiftlyRewardCardViewState.Skeleton.serializer()
            )
        )
}
