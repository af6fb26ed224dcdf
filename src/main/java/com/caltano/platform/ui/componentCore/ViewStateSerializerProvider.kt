/*
 * Builds the polymorphic serializer for the whole SwiftlyHProductCardViewStateV2 sealed hierarchy:
 * the five Content leaves plus Skeleton, six subclasses in all. Each invoke call returns a new
 * instance typed as KSerializer<Any>.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.ui.componentCore.SwiftlyHProductCardViewStateV2.Content
import com.caltano.platform.ui.componentCore.SwiftlyHProductCardViewStateV2.Skeleton
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
internal object ViewStateSerializerProvider : () -> KSerializer<Any> {
  override fun invoke(): KSerializer<Any> {
    // Only leaf classes are registered, not Content itself. The class and serializer arrays pair
    // up by index, so a new state must be added to both at the same position. Each subclass needs
    // a distinct serial name, because decoding picks the subclass by that name.
    return SealedClassSerializer(
                "com.caltano.platform.ui.componentCore.SwiftlyHProductCardViewStateV2",
                SwiftlyHProductCardViewStateV2::class,
                arrayOf(
                  Content.Discount::class,
                  Content.DiscountQualified::class,
                  Content.Qualified::class,
                  Content.Simple::class,
                  Content.Text::class,
                  Skeleton::class
                ),
                arrayOf(
                  SwiftlyHProductCardViewStateV2.Content.Discount.serializer(),
                  SwiftlyHProductCardViewStateV2.Content.DiscountQualified.serializer(),
                  SwiftlyHProductCardViewStateV2.Content.Qualified.serializer(),
                  SwiftlyHProductCardViewStateV2.Content.Simple.serializer(),
                  SwiftlyHProductCardViewStateV2.Content.Text.serializer(),
                  SwiftlyHProductCardViewStateV2.Skeleton.serializer()
                )
              ) as KSerializer<Any>
          }
        }
