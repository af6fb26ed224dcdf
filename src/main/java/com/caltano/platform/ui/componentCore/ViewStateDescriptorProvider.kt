/*
 * Provides a serializer for any SwiftlyVCouponCardViewState that picks one of seven leaf
 * serializers by the value's runtime class: the six Content variants plus Skeleton. Each call to
 * the object builds a new SealedClassSerializer.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content.Available
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content.Clipped
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content.Clipping
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content.Expired
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content.Failed
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content.Redeemed
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Skeleton
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

// Builds the polymorphic serializer for the whole sealed view state hierarchy.
@OptIn(InternalSerializationApi::class)
private object ViewStateDescriptorProvider : () -> KSerializer<SwiftlyVCouponCardViewState> by {
    /**
     * Content itself is not listed here. Its concrete variants are registered directly, so a
     * Content value is written under the serial name of its own subclass. The two arrays pair up
     * by position and must stay equal in length and order. When a variant is added, this list must
     * be updated along with the one in ContentDescriptorProvider.
     */
    SealedClassSerializer(
        "com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState",
        baseClass = SwiftlyVCouponCardViewState::class,
        subclasses = arrayOf(
            Available::class,
            Clipped::class,
            Clipping::class,
            Expired::class,
            Failed::class,
            Redeemed::class,
            Skeleton::class
        ),
        subclassSerializers = arrayOf(
            Available.serializer(),
            Clipped.serializer(),
            Clipping.serializer(),
            Expired.serializer(),
            Failed.serializer(),
            Redeemed.serializer(),
            Skeleton.serializer()
        )
    )
}
