/*
 * Reads RebatesListCompositeWidgetArguments.All, which carries no fields, so its descriptor
 * declares no elements.
 */
package app.rebates.serializer

import com.caltano.platform.ui.loyalty.rebates.widget.vertical.RebatesListCompositeWidgetArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A serializer for RebatesListCompositeWidgetArguments.All. Supports only deserialization.
 */
object RebatesListCompositeWidgetArgumentsAllSerializer : KSerializer<RebatesListCompositeWidgetArguments.All> {
  override val descriptor = buildClassSerialDescriptor(
    "RebatesListCompositeWidgetArgumentsAll",
    RebatesListCompositeWidgetArguments.All.serializer().descriptor
  ) {}

  override fun deserialize(decoder: Decoder): RebatesListCompositeWidgetArguments.All {

    // Opens and closes the structure without reading any element, then returns the All object
    // itself instead of building a new value.
    decoder.beginStructure(descriptor).apply {
      val all = RebatesListCompositeWidgetArguments.All
      endStructure(descriptor)
      return all
    }
  }

  override fun serialize(encoder: Encoder, value: RebatesListCompositeWidgetArguments.All) {
    TODO("Implement as needed")
  }
}
