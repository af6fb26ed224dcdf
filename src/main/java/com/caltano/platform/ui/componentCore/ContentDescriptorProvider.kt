/*
 * Provides a kotlinx.serialization serializer that writes any Content value through the serializer
 * of its runtime subclass, covering the six Content variants. Invoking the object runs the
 * delegated lambda, so each call builds a new SealedClassSerializer instead of returning a cached
 * one.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content.Available
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content.Clipped
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content.Clipping
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content.Expired
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content.Failed
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content.Redeemed
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

// Builds the polymorphic serializer for the sealed Content hierarchy.
@OptIn(InternalSerializationApi::class)
private object ContentDescriptorProvider : () -> KSerializer<Content> by {
    /**
     * Classes and their serializers are matched by array position, so both arrays must list the
     * same six variants in the same order. A new Content variant has to be added to both arrays,
     * or values of that variant cannot be written or read through this serializer.
     */
    SealedClassSerializer(
        "com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content",
        baseClass = Content::class,
        subclasses = arrayOf(
            Available::class,
            Clipped::class,
            Clipping::class,
            Expired::class,
            Failed::class,
            Redeemed::class,
        ),
        subclassSerializers = arrayOf(
            Available.serializer(),
            Clipped.serializer(),
            Clipping.serializer(),
            Expired.serializer(),
            Failed.serializer(),
            Redeemed.serializer(),
        )
    )
}
