package com.caltano.platform.ui.componentCore.loyalty

import kotlinx.serialization.KSerializer

// Supplies the object serializer for the Skeleton state.
internal object SkeletonSerializerProvider : () -> KSerializer<out Any?> {
    /**
     * Returns the generated Skeleton serializer directly, with no polymorphic wrapper around it.
     */
    override fun invoke(): KSerializer<out Any?> = SwiftlyRewardCardViewState.Skeleton.serializer()
}
