/*
 * Writes a SwiftlyRowViewState as a flat record for output, using one shared set of thirteen named
 * elements that covers every row variant. serialize first writes the variant name as element 0,
 * then the fields that variant carries, and then the fields every row carries: id, an optional
 * icon, the icon tint and the divider flag. Each private encode helper writes one element at a
 * fixed index, and that index must match the order in which the nested descriptor object declares
 * the elements. An optional field that is null produces no element, and decoding is not supported.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.ui.componentCore.SwiftlyToggleViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Suppress("TooManyFunctions")
public object SwiftlyRowViewStateSerializer : KSerializer<SwiftlyRowViewState> {
    private object SwiftlyRowViewStateDescriptor {
        /**
         * The order of these declarations defines element indexes 0 through 12, from type to
         * labelColor. The encode helpers below hard-code these numbers, so inserting or moving an
         * element here shifts every later index and the helpers must be updated to match.
         */
        fun buildDescriptor(builder: ClassSerialDescriptorBuilder) {
            builder.element(
                elementName = "type",
                descriptor = PrimitiveSerialDescriptor("type", PrimitiveKind.STRING),
            )
            builder.element(
                elementName = "id",
                descriptor = PrimitiveSerialDescriptor("id", PrimitiveKind.STRING),
            )
            builder.element(
                elementName = "icon",
                descriptor = PrimitiveSerialDescriptor("icon", PrimitiveKind.STRING),
            )
            builder.element(
                elementName = "iconTint",
                descriptor = PrimitiveSerialDescriptor("iconTint", PrimitiveKind.STRING),
            )
            builder.element(
                elementName = "showDivider",
                descriptor = PrimitiveSerialDescriptor("showDivider", PrimitiveKind.BOOLEAN),
            )
            builder.element(
                elementName = "labelText",
                descriptor = PrimitiveSerialDescriptor("labelText", PrimitiveKind.STRING),
            )
            builder.element(
                elementName = "trailingText",
                descriptor = PrimitiveSerialDescriptor("trailingText", PrimitiveKind.STRING),
            )
            builder.element(
                elementName = "textColor",
                descriptor = PrimitiveSerialDescriptor("textColor", PrimitiveKind.STRING),
            )
            builder.element(
                elementName = "rowArrowIcon",
                descriptor = PrimitiveSerialDescriptor("rowArrowIcon", PrimitiveKind.STRING),
            )
            // The toggle state is the only element here that is not a primitive string or boolean,
            // so it is written as a nested structure.
            builder.element(
                elementName = "toggleState",
                descriptor = SwiftlyToggleViewState.serializer().descriptor,
            )
            builder.element(
                elementName = "subtitleText",
                descriptor = PrimitiveSerialDescriptor("subtitleText", PrimitiveKind.STRING),
            )
            builder.element(
                elementName = "subtitleColor",
                descriptor = PrimitiveSerialDescriptor("subtitleColor", PrimitiveKind.STRING),
            )
            builder.element(
                elementName = "labelColor",
                descriptor = PrimitiveSerialDescriptor("labelColor", PrimitiveKind.STRING),
            )
        }
    }

    @Suppress("VARIABLE_NAME", "VariableNaming")
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "SwiftlyRowViewState",
        SwiftlyRowViewState.serializer().descriptor,
        builderAction = SwiftlyRowViewStateDescriptor::buildDescriptor,
    )

    override fun serialize(
        encoder: Encoder,
        value: SwiftlyRowViewState,
    ) {
        // Every element is written inside this one structure, which is closed at the end of the
        // method.
        val composite = encoder.beginStructure(descriptor)
        // The type tag is written first for every variant, before any variant-specific field.
        composite.encodeType(value)

        // Only the fields that a variant has are written, and elements of other variants are left
        // out rather than written as empty values. Skeleton writes nothing here, so its output
        // holds only the type and the shared fields.
        when (value) {
            is SwiftlyRowViewState.Simple -> {
                composite.encodeLabelText(value.labelText)
            }

            is SwiftlyRowViewState.Skeleton -> {
            }

            is SwiftlyRowViewState.Destructive -> {
                composite.encodeLabelText(value.labelText)
            }

            is SwiftlyRowViewState.WithExtraText -> {
                composite.encodeLabelText(value.labelText)
                composite.encodeTrailingText(value.trailingText)

                // textColor is optional. When it is null, element 7 is not written, and otherwise
                // its name is written.
                value.textColor?.let { composite.encodeTextColor(it.name) }
            }

            is SwiftlyRowViewState.MultiLineLargeLabel -> {
                composite.encodeLabelText(value.labelText)
                // labelColor is written by its name as a plain string.
                composite.encodeLabelColor(value.labelColor.name)
                composite.encodeSubtitleText(value.subtitleText)
                // The arrow icon is optional for both multi-line variants, so element 8 may be
                // absent from their output.
                value.semanticRowArrowIcon?.let { composite.encodeRowArrowIcon(it.name) }
            }

            is SwiftlyRowViewState.MultiLineSmallLabel -> {
                composite.encodeLabelText(value.labelText)
                composite.encodeLabelColor(value.labelColor.name)
                composite.encodeSubtitleText(value.subtitleText)
                value.semanticRowArrowIcon?.let { composite.encodeRowArrowIcon(it.name) }
            }

            is SwiftlyRowViewState.WithArrowTextAndSubtitle -> {
                composite.encodeLabelText(value.labelText)
                // In this variant the trailing text, the subtitle and the subtitle color are each
                // optional, while the arrow icon is always written.
                value.trailingText?.let {
                    composite.encodeTrailingText(it)
                }
                composite.encodeRowArrowIcon(value.semanticRowArrowIcon.name)

                value.subtitleText?.let {
                    composite.encodeSubtitleText(it)
                }
                value.subtitleColor?.let {
                    composite.encodeSubtitleColor(it.name)
                }
            }

            is SwiftlyRowViewState.WithChevron -> {
                // Example: a WithChevron row whose trailingText is null writes the type
                // WithChevron, labelText and rowArrowIcon here, then id, iconTint and showDivider
                // below, and adds icon only if it is set.
                composite.encodeLabelText(value.labelText)
                value.trailingText?.let {
                    composite.encodeTrailingText(it)
                }
                composite.encodeRowArrowIcon(value.semanticRowArrowIcon.name)
            }

            is SwiftlyRowViewState.WithSubtitle -> {
                composite.encodeLabelText(value.labelText)
                composite.encodeSubtitleText(value.subtitleText)
            }

            is SwiftlyRowViewState.WithToggle -> {
                composite.encodeLabelText(value.labelText)
                // The toggle state goes to index 9 through the toggle serializer.
                composite.encodeToggleState(value.toggleState)
            }
        }

        // The shared fields are written after the variant fields for every variant, so the order
        // of elements in the output differs from index order. id, iconTint and showDivider are
        // always present, and icon appears only when it is non-null.
        composite.encodeId(value.id)
        value.icon?.let { composite.encodeIcon(it.name) }
        composite.encodeIconTint(value.iconTint.name)
        composite.encodeShowDivider(value.showDivider)

        composite.endStructure(descriptor)
    }

    /**
     * This always throws, so the serializer can be used only for encoding.
     */
    override fun deserialize(decoder: Decoder): SwiftlyRowViewState =
        throw NotImplementedError("Deserialization is not supported.")

    /**
     * Each helper below binds one field to its fixed index in descriptor. That index is the only
     * link between a call and the element name, so it must match the declaration order in the
     * descriptor builder.
     */
    private fun CompositeEncoder.encodeId(id: String) {
        encodeStringElement(descriptor, 1, id)
    }

    private fun CompositeEncoder.encodeIcon(icon: String) {
        encodeStringElement(descriptor, 2, icon)
    }

    private fun CompositeEncoder.encodeIconTint(tint: String) {
        encodeStringElement(descriptor, 3, tint)
    }

    private fun CompositeEncoder.encodeShowDivider(showDivider: Boolean) {
        encodeBooleanElement(descriptor, 4, showDivider)
    }

    private fun CompositeEncoder.encodeLabelText(labelText: String) {
        encodeStringElement(descriptor, 5, labelText)
    }

    private fun CompositeEncoder.encodeTrailingText(trailingText: String) {
        encodeStringElement(descriptor, 6, trailingText)
    }

    private fun CompositeEncoder.encodeTextColor(color: String) {
        encodeStringElement(descriptor, 7, color)
    }

    private fun CompositeEncoder.encodeRowArrowIcon(semanticRowArrowIcon: String) {
        encodeStringElement(descriptor, 8, semanticRowArrowIcon)
    }

    /**
     * The toggle state is handed to SwiftlyToggleViewStateSerializer, which writes it as a nested
     * element instead of a primitive value.
     */
    private fun CompositeEncoder.encodeToggleState(toggleState: SwiftlyToggleViewState) {
        encodeSerializableElement(
            descriptor = descriptor,
            index = 9,
            serializer = SwiftlyToggleViewStateSerializer,
            value = toggleState,
        )
    }

    private fun CompositeEncoder.encodeSubtitleText(subtitleText: String) {
        encodeStringElement(descriptor, 10, subtitleText)
    }

    private fun CompositeEncoder.encodeSubtitleColor(subtitleColor: String) {
        encodeStringElement(descriptor, 11, subtitleColor)
    }

    private fun CompositeEncoder.encodeLabelColor(labelColor: String) {
        encodeStringElement(descriptor, 12, labelColor)
    }

    /**
     * Maps each subtype to its own simple name. Because this when is used as a value, it must
     * cover every subtype, so adding a row variant stops compiling here until that variant is
     * given a name. serialize then also needs a branch for the new variant's fields.
     */
    private fun CompositeEncoder.encodeType(state: SwiftlyRowViewState) {
        encodeStringElement(
            descriptor,
            0,
            when (state) {
                is SwiftlyRowViewState.Simple -> "Simple"
                is SwiftlyRowViewState.Skeleton -> "Skeleton"
                is SwiftlyRowViewState.WithChevron -> "WithChevron"
                is SwiftlyRowViewState.Destructive -> "Destructive"
                is SwiftlyRowViewState.WithSubtitle -> "WithSubtitle"
                is SwiftlyRowViewState.WithToggle -> "WithToggle"
                is SwiftlyRowViewState.WithExtraText -> "WithExtraText"
                is SwiftlyRowViewState.MultiLineLargeLabel -> "MultiLineLargeLabel"
                is SwiftlyRowViewState.MultiLineSmallLabel -> "MultiLineSmallLabel"
                is SwiftlyRowViewState.WithArrowTextAndSubtitle -> "WithArrowTextAndSubtitle"
            },
        )
    }
}
