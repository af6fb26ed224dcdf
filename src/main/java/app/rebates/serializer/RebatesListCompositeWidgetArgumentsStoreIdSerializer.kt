/*
 * Reads RebatesListCompositeWidgetArguments.StoreId from a structure that holds a single String
 * element named storeId, and cannot write one.
 */
package app.rebates.serializer

import com.caltano.platform.ui.loyalty.rebates.widget.vertical.RebatesListCompositeWidgetArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A serializer for RebatesListCompositeWidgetArguments.StoreId. Supports only deserialization.
 */
object RebatesListCompositeWidgetArgumentsStoreIdSerializer : KSerializer<RebatesListCompositeWidgetArguments.StoreId> {
  override val descriptor = buildClassSerialDescriptor(
    "RebatesListCompositeWidgetArgumentsStoreId",
    RebatesListCompositeWidgetArguments.StoreId.serializer().descriptor
  ) {
    // This is the only element, so deserialize reads it at index 0.
    element("storeId", String.serializer().descriptor)
  }

  override fun deserialize(decoder: Decoder): RebatesListCompositeWidgetArguments.StoreId {
    decoder.beginStructure(descriptor).apply {
      // The string is passed to StoreId unchanged, with no trimming or checks; an input storeId of
      // "1042" yields StoreId("1042").
      val storeId = decodeStringElement(descriptor, 0)
      val id = RebatesListCompositeWidgetArguments.StoreId(storeId)
      endStructure(descriptor)
      return id
    }
  }

  override fun serialize(encoder: Encoder, value: RebatesListCompositeWidgetArguments.StoreId) {
    TODO("Implement as needed")
  }
}
