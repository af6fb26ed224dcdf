/*
 * Writes a coupon card view state as one structure of up to ten indexed elements, in the order the
 * descriptor declares them. The image and button are delegated to their own serializers, and the
 * flag to its generated serializer. Decoding throws, so this serializer only works in the encode
 * direction.
 */
package serializers

import app.ui.serializers.ImageViewStateSerializer
import app.ui.serializers.SwiftlyButtonViewStateSerializer
import com.caltano.platform.ui.componentCore.SwiftlyFlagViewState
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * Encode-only serializer of a vertical coupon card (the coupon lists' cards): its id, state, style, image and
 * button; a card with content also its flag and texts. The actions stay on the native side.
 */
object SwiftlyVCouponCardViewStateSerializer : KSerializer<SwiftlyVCouponCardViewState> {
    /**
     * Element positions here are the indices that serialize writes by, from id at 0 to
     * expirationDate at 9. Adding or reordering an element means renumbering the encode calls to
     * match.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("SwiftlyVCouponCardViewState") {
        element("id", PrimitiveSerialDescriptor("id", PrimitiveKind.STRING))
        // The type element is not a field of the state. It carries the runtime subclass's simple
        // name, so a reader can tell which card was written, for example "Content".
        element("type", PrimitiveSerialDescriptor("type", PrimitiveKind.STRING))
        element("style", PrimitiveSerialDescriptor("style", PrimitiveKind.STRING))
        element("image", ImageViewStateSerializer.descriptor)
        element("buttonViewState", SwiftlyButtonViewStateSerializer.descriptor)
        element("flag", SwiftlyFlagViewState.serializer().descriptor)
        element("brandText", PrimitiveSerialDescriptor("brandText", PrimitiveKind.STRING))
        element("valueText", PrimitiveSerialDescriptor("valueText", PrimitiveKind.STRING))
        element("descriptionText", PrimitiveSerialDescriptor("descriptionText", PrimitiveKind.STRING))
        element("expirationDate", PrimitiveSerialDescriptor("expirationDate", PrimitiveKind.STRING))
    }

    override fun deserialize(decoder: Decoder): SwiftlyVCouponCardViewState = throw NotImplementedError("Deserialization is not supported.")

    override fun serialize(encoder: Encoder, value: SwiftlyVCouponCardViewState) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            // For a subclass without a simple name, such as an anonymous one, orEmpty makes this
            // write a string instead of null.
            encodeStringElement(descriptor, 1, value::class.simpleName.orEmpty())
            encodeStringElement(descriptor, 2, value.style.name)
            encodeSerializableElement(descriptor, 3, ImageViewStateSerializer, value.image)
            encodeSerializableElement(descriptor, 4, SwiftlyButtonViewStateSerializer, value.buttonViewState)
            // Elements 5 to 9 are written only for Content, and other states end after the button,
            // so a reader must treat those fields as optional.
            if (value is SwiftlyVCouponCardViewState.Content) {
                // A null flag or value text is left out rather than written as null.
                value.flag?.let { encodeSerializableElement(descriptor, 5, SwiftlyFlagViewState.serializer(), it) }
                encodeStringElement(descriptor, 6, value.brandText)
                value.valueText?.let { encodeStringElement(descriptor, 7, it) }
                encodeStringElement(descriptor, 8, value.descriptionText)
                encodeStringElement(descriptor, 9, value.expirationDate)
            }
        }
    }
}
