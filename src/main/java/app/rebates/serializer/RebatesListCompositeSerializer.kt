/*
 * Writes a RebatesListCompositeViewState as a four-element structure using the shared row and
 * screen serializers, and never reads one back. The descriptor declares the elements in index
 * order 0 to 3. Each private encode helper writes one element at its fixed index, so the element()
 * order and the indices in the helpers must stay in step. serialize opens the structure, calls the
 * helpers in index order and then closes it.
 */
package app.rebates.serializer

import app.ui.serializers.CommonScreenViewStateSerializer
import app.ui.serializers.CommonViewStateSerializer
import app.ui.serializers.SwiftlyRowViewStateSerializer
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.ui.loyalty.rebates.composite.RebatesListCompositeViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A serializer for RebatesListCompositeViewState. Supports only serialization.
 */
object RebatesListCompositeSerializer : KSerializer<RebatesListCompositeViewState> {
  /**
   * The generated serializer's descriptor is passed in as a type-parameter descriptor of this
   * built class descriptor.
   */
  override val descriptor = buildClassSerialDescriptor(
    "RebatesListCompositeViewState",
    RebatesListCompositeViewState.serializer().descriptor
  ) {
    // Element names here become the field keys in name-based formats such as JSON.
    element("commonViewState", CommonViewStateSerializer.descriptor)
    element("clippedCoupons", SwiftlyRowViewStateSerializer.descriptor)
    element("redeemedCoupons", SwiftlyRowViewStateSerializer.descriptor)
    element("commonScreenViewState", CommonScreenViewStateSerializer.descriptor)
  }

  override fun deserialize(decoder: Decoder): RebatesListCompositeViewState {
    throw UnsupportedOperationException("Deserialization is not supported.")
  }

  override fun serialize(encoder: Encoder, value: RebatesListCompositeViewState) {
    // endStructure is called once, after all four helpers, even when a coupon row is skipped.
    encoder.beginStructure(descriptor).apply {
      encodeCommonRow(value.commonViewState)
      encodeClippedCouponsRow(value.clippedCouponsRowViewState)
      encodeRedeemedCouponsRow(value.redeemedCouponsRowViewState)
      encodeCommonScreenRow(value.commonScreenViewState)
      endStructure(descriptor)
    }
  }

  private fun CompositeEncoder.encodeCommonScreenRow(value: CommonScreenViewState) {
    encodeSerializableElement(
      descriptor = descriptor,
      index = 3,
      serializer = CommonScreenViewStateSerializer,
      value = value
    )
  }

  /**
   * A null row writes nothing, so its element is absent; with no clipped coupons, for example, the
   * output holds only elements 0, 2 and 3.
   */
  private fun CompositeEncoder.encodeClippedCouponsRow(value: SwiftlyRowViewState?) {
    value?.let {
      encodeSerializableElement(
        descriptor = descriptor,
        index = 1,
        serializer = SwiftlyRowViewStateSerializer,
        value = it
      )
    }
  }


  /**
   * Follows the same null rule as the clipped row, at index 2.
   */
  private fun CompositeEncoder.encodeRedeemedCouponsRow(value: SwiftlyRowViewState?) {
    value?.let {
      encodeSerializableElement(
        descriptor = descriptor,
        index = 2,
        serializer = SwiftlyRowViewStateSerializer,
        value = it
      )
    }
  }

  private fun CompositeEncoder.encodeCommonRow(value: CommonViewState) {
    encodeSerializableElement(
      descriptor = descriptor,
      index = 0,
      serializer = CommonViewStateSerializer,
      value = value
    )
  }
}
