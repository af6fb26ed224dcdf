/*
 * Builds the polymorphic serializer for the sealed Content hierarchy of
 * SwiftlyHProductCardViewStateV2, which covers its five listed leaf subclasses. Each invoke call
 * creates a new SealedClassSerializer and returns it typed as KSerializer<Any>.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.ui.componentCore.SwiftlyHProductCardViewStateV2.Content
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
internal object ContentSerializerProvider : () -> KSerializer<Any> {
  override fun invoke(): KSerializer<Any> {
    // The class array and the serializer array are paired by index, so both must keep the same
    // order and length. Encoding a Content subclass that is not listed here throws.
    return SealedClassSerializer(
                "com.caltano.platform.ui.componentCore.SwiftlyHProductCardViewStateV2.Content",
                Content::class,
                arrayOf(
                  Content.Discount::class,
                  Content.DiscountQualified::class,
                  Content.Qualified::class,
                  Content.Simple::class,
                  Content.Text::class
                ),
                arrayOf(
                  SwiftlyHProductCardViewStateV2.Content.Discount.serializer(),
                  SwiftlyHProductCardViewStateV2.Content.DiscountQualified.serializer(),
                  SwiftlyHProductCardViewStateV2.Content.Qualified.serializer(),
                  SwiftlyHProductCardViewStateV2.Content.Simple.serializer(),
                  SwiftlyHProductCardViewStateV2.Content.Text.serializer()
                )
              ) as KSerializer<Any>
          }
        }
