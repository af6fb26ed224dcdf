/*
 * Turns a CommonDisplayError into a structured record for output only. A string tag in element 0
 * says which variant it is, and the variant's view state goes in the element set aside for that
 * variant. The descriptor built in the nested object fixes the element names and their indexes,
 * and serialize writes by those same indexes, so the two must be changed together. Reading a value
 * back is not offered, and deserialize always throws.
 */
package app.ui.serializers

import com.caltano.platform.framework.mvi.CommonDisplayError
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object CommonDisplayErrorSerializer : KSerializer<CommonDisplayError> {
    private object CommonDisplayErrorDescriptor {
        fun buildDescriptor(builder: ClassSerialDescriptorBuilder) {
            // The order of these declarations sets the indexes that serialize uses: alertType is
            // 0, emptyStateViewState is 1 and alertViewState is 2.
            builder.element(
                elementName = "alertType",
                descriptor = PrimitiveSerialDescriptor("type", PrimitiveKind.STRING),
            )
            builder.element(
                elementName = "emptyStateViewState",
                descriptor = SwiftlyEmptyStateViewStateSerializer.descriptor,
            )
            builder.element(
                elementName = "alertViewState",
                descriptor = SwiftlyAlertViewStateSerializer.descriptor,
            )
        }
    }

    @Suppress("VARIABLE_NAME", "VariableNaming")
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "CommonDisplayError",
        CommonDisplayError.serializer().descriptor,
        builderAction = CommonDisplayErrorDescriptor::buildDescriptor,
    )

    override fun deserialize(decoder: Decoder): CommonDisplayError =
        throw NotImplementedError("Deserialization is not supported.")

    override fun serialize(
        encoder: Encoder,
        value: CommonDisplayError,
    ) {
        val composite = encoder.beginStructure(descriptor)

        // Each value writes two elements. An Alert writes the tag ALERT at 0 and its alert view
        // state at 2, and an EmptyState writes the tag EMPTY at 0 and its empty-state view state
        // at 1. The element that belongs to the other variant is not written at all.
        when (value) {
            is CommonDisplayError.Alert -> {
                composite.encodeStringElement(descriptor, 0, "ALERT")
                composite.encodeSerializableElement(descriptor, 2, SwiftlyAlertViewStateSerializer, value.alertViewState)
            }
            is CommonDisplayError.EmptyState -> {
                composite.encodeStringElement(descriptor, 0, "EMPTY")
                composite.encodeSerializableElement(descriptor, 1, SwiftlyEmptyStateViewStateSerializer, value.emptyStateViewState)
            }
        }

        // endStructure closes the record that beginStructure opened, after the variant's elements
        // have been written.
        composite.endStructure(descriptor)
    }
}
