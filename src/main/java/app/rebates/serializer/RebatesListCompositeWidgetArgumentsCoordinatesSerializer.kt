/*
 * Reads RebatesListCompositeWidgetArguments.Coordinates from a structure of two Float elements,
 * latitude followed by longitude, and cannot write one.
 */
package app.rebates.serializer

import com.caltano.platform.ui.loyalty.rebates.widget.vertical.RebatesListCompositeWidgetArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A serializer for RebatesListCompositeWidgetArguments.Coordinates. Supports only deserialization.
 */
object RebatesListCompositeWidgetArgumentsCoordinatesSerializer :
  KSerializer<RebatesListCompositeWidgetArguments.Coordinates> {
  override val descriptor = buildClassSerialDescriptor(
    "RebatesListCompositeWidgetArgumentsCoordinates",
    RebatesListCompositeWidgetArguments.Coordinates.serializer().descriptor
  ) {
    // The declared order fixes the indices that deserialize reads: latitude is 0 and longitude is
    // 1.
    element("latitude", Float.serializer().descriptor)
    element("longitude", Float.serializer().descriptor)
  }

  override fun deserialize(decoder: Decoder): RebatesListCompositeWidgetArguments.Coordinates {
    decoder.beginStructure(descriptor).apply {
      // Both elements are read directly by index, first 0 and then 1; an input with latitude 40.5
      // and longitude -73.25 yields Coordinates(40.5f, -73.25f).
      val latitude = decodeFloatElement(descriptor, 0)
      val longitude = decodeFloatElement(descriptor, 1)
      val coordinates = RebatesListCompositeWidgetArguments.Coordinates(latitude, longitude)
      endStructure(descriptor)
      return coordinates
    }
  }

  override fun serialize(encoder: Encoder, value: RebatesListCompositeWidgetArguments.Coordinates) {
    TODO("Implement as needed")
  }
}
