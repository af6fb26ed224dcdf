@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package com.caltano.platform.ui.componentCore

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable
sealed class SwiftlyVCouponCardViewState : ViewState {
    @Serializable
    sealed class Content() : SwiftlyVCouponCardViewState() {

        @Serializable(with = Clipping.ClippingSerializer::class)
        class Clipping(
            override val id: String,
            override val style: SwiftlyVCouponCardStyle,
            override val flag: SwiftlyFlagViewState?,
            override val imageSource: SwiftlyImageSource,
            override val brandText: String,
            override val valueText: String?,
            override val descriptionText: String,
            override val expirationDate: String,
            override val buttonText: String,
            override val tapAction: (couponId: String) -> Unit = { _ -> },
            override val buttonAction: (couponId: String) -> Unit = { _ -> },
            override val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
                text = buttonText,
                action = { buttonAction(id) },
            ),
        ) : Content() {

            // Equality covers the eleven plain properties but not buttonViewState, which the
            // default derives from buttonText, buttonAction and id. The two actions compare with
            // their own equals, which for an ordinary lambda is identity, so two states built with
            // separately created lambdas are unequal even when every text matches.
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Clipping) return false

                if (id != other.id) return false
                if (style != other.style) return false
                if (flag != other.flag) return false
                if (imageSource != other.imageSource) return false
                if (brandText != other.brandText) return false
                if (valueText != other.valueText) return false
                if (descriptionText != other.descriptionText) return false
                if (expirationDate != other.expirationDate) return false
                if (buttonText != other.buttonText) return false
                if (tapAction != other.tapAction) return false
                if (buttonAction != other.buttonAction) return false

                return true
            }

            // Uses the same properties as equals so equal states hash alike; a null flag or
            // valueText adds 0 before the next multiply by 31.
            override fun hashCode(): Int {
                var result = id.hashCode()
                result = 31 * result + style.hashCode()
                result = 31 * result + (flag?.hashCode() ?: 0)
                result = 31 * result + imageSource.hashCode()
                result = 31 * result + brandText.hashCode()
                result = 31 * result + (valueText?.hashCode() ?: 0)
                result = 31 * result + descriptionText.hashCode()
                result = 31 * result + expirationDate.hashCode()
                result = 31 * result + buttonText.hashCode()
                result = 31 * result + tapAction.hashCode()
                result = 31 * result + buttonAction.hashCode()
                return result
            }

            // Leaves out buttonViewState, matching equals and hashCode.
            override fun toString(): String {
                return "Clipping(id=$id, " +
                    "style=$style, " +
                    "flag=$flag, " +
                    "imageSource=$imageSource, " +
                    "brandText=$brandText, " +
                    "valueText=$valueText, " +
                    "descriptionText=$descriptionText, " +
                    "expirationDate=$expirationDate, " +
                    "buttonText=$buttonText, " +
                    "tapAction=$tapAction, " +
                    "buttonAction=$buttonAction)"
            }

            object ClippingSerializer : GeneratedSerializer<Clipping> {
                /**
                 * This serial name identifies this subclass when it is encoded through the sealed
                 * parent, so changing it changes what encoded data must carry.
                 */
                override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
                    "com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content.Clipping",
                    this,
                    12,
                ).apply {
                    // The second argument marks an element optional. Only tapAction, buttonAction
                    // and buttonViewState are optional, so a null flag or valueText must still
                    // appear in the input.
                    addElement("id", false)
                    addElement("style", false)
                    addElement("flag", false)
                    addElement("imageSource", false)
                    addElement("brandText", false)
                    addElement("valueText", false)
                    addElement("descriptionText", false)
                    addElement("expirationDate", false)
                    addElement("buttonText", false)
                    addElement("tapAction", true)
                    addElement("buttonAction", true)
                    addElement("buttonViewState", true)
                }

                /**
                 * Array position equals element index and must follow the addElement order. Slots
                 * 1, 3, 9 and 10 come from the class's own table; the rest are built here.
                 */
                override fun childSerializers(): Array<KSerializer<*>> {
                    val childSerializers = Clipping.`$childSerializers`
                    val stringSerializer = String.serializer()
                    return arrayOf<KSerializer<*>>(
                        stringSerializer,
                        childSerializers[1],
                        SwiftlyFlagViewState.Serializer.nullable,
                        childSerializers[3],
                        stringSerializer,
                        stringSerializer.nullable,
                        stringSerializer,
                        stringSerializer,
                        stringSerializer,
                        childSerializers[9],
                        childSerializers[10],
                        SwiftlyButtonViewState.Serializer,
                    )
                }

                @Suppress("UNCHECKED_CAST")
                override fun deserialize(decoder: Decoder): Clipping {
                    @Suppress("NAME_SHADOWING")
                    val decoder = decoder.beginStructure(descriptor = descriptor)
                    val childSerializers = Clipping.`$childSerializers`

                    var id: String? = null
                    var style: SwiftlyVCouponCardStyle? = null
                    var flag: SwiftlyFlagViewState? = null
                    var imageSource: SwiftlyImageSource? = null
                    var brandText: String? = null
                    var valueText: String? = null
                    var descriptionText: String? = null
                    var expirationDate: String? = null
                    var buttonText: String? = null
                    // These match the constructor defaults, so a missing action still decodes to a
                    // no-op.
                    var tapAction: (couponId: String) -> Unit = { _ -> }
                    var buttonAction: (couponId: String) -> Unit = { _ -> }
                    // A null here means the element was absent and the constructor default is to
                    // be used.
                    var buttonViewState: SwiftlyButtonViewState? = null
                    // Bit i is set once element i has been read.
                    var seen = 0

                    // In sequential mode the format supplies every element in declaration order,
                    // so all twelve are read and all twelve bits (0xFFF) are set.
                    if (decoder.decodeSequentially()) {
                        id = decoder.decodeStringElement(descriptor = descriptor, index = 0)
                        style = decoder.decodeSerializableElement(
                            descriptor = descriptor,
                            index = 1,
                            deserializer = childSerializers[1],
                        ) as SwiftlyVCouponCardStyle
                        flag = decoder.decodeNullableSerializableElement(
                            descriptor = descriptor,
                            index = 2,
                            deserializer = SwiftlyFlagViewState.Serializer,
                        )
                        imageSource = decoder.decodeSerializableElement(
                            descriptor = descriptor,
                            index = 3,
                            deserializer = childSerializers[3],
                        ) as SwiftlyImageSource
                        brandText = decoder.decodeStringElement(descriptor = descriptor, index = 4)
                        valueText = decoder.decodeNullableSerializableElement(
                            descriptor = descriptor,
                            index = 5,
                            deserializer = String.serializer(),
                        )
                        descriptionText = decoder.decodeStringElement(descriptor = descriptor, index = 6)
                        expirationDate = decoder.decodeStringElement(descriptor = descriptor, index = 7)
                        buttonText = decoder.decodeStringElement(descriptor = descriptor, index = 8)
                        tapAction = decoder.decodeSerializableElement(
                            descriptor = descriptor,
                            index = 9,
                            deserializer = childSerializers[9],
                        ) as (couponId: String) -> Unit
                        buttonAction = decoder.decodeSerializableElement(
                            descriptor = descriptor,
                            index = 10,
                            deserializer = childSerializers[10],
                        ) as (couponId: String) -> Unit
                        buttonViewState = decoder.decodeSerializableElement(
                            descriptor = descriptor,
                            index = 11,
                            deserializer = SwiftlyButtonViewState.Serializer,
                        )
                        seen = 0xFFF
                    } else {
                        while (true) {
                            // Otherwise elements can come in any order and optional ones can be
                            // absent; each branch records its index in seen.
                            when (val index = decoder.decodeElementIndex(descriptor = descriptor)) {
                                DECODE_DONE -> break
                                0 -> {
                                    id = decoder.decodeStringElement(descriptor = descriptor, index = index)
                                    seen = seen or 0x1
                                }
                                1 -> {
                                    // previousValue lets a repeated element merge with the value
                                    // already read.
                                    style = decoder.decodeSerializableElement(
                                        descriptor = descriptor,
                                        index = index,
                                        deserializer = childSerializers[index],
                                        previousValue = style,
                                    ) as SwiftlyVCouponCardStyle
                                    seen = seen or 0x2
                                }
                                2 -> {
                                    flag = decoder.decodeNullableSerializableElement(
                                        descriptor = descriptor,
                                        index = index,
                                        deserializer = SwiftlyFlagViewState.Serializer,
                                        previousValue = flag,
                                    )
                                    seen = seen or 0x4
                                }
                                3 -> {
                                    imageSource = decoder.decodeSerializableElement(
                                        descriptor = descriptor,
                                        index = index,
                                        deserializer = childSerializers[index],
                                        previousValue = imageSource,
                                    ) as SwiftlyImageSource
                                    seen = seen or 0x8
                                }
                                4 -> {
                                    brandText = decoder.decodeStringElement(descriptor = descriptor, index = index)
                                    seen = seen or 0x10
                                }
                                5 -> {
                                    valueText = decoder.decodeNullableSerializableElement(
                                        descriptor = descriptor,
                                        index = index,
                                        deserializer = String.serializer(),
                                        previousValue = valueText,
                                    )
                                    seen = seen or 0x20
                                }
                                6 -> {
                                    descriptionText = decoder.decodeStringElement(descriptor = descriptor, index = index)
                                    seen = seen or 0x40
                                }
                                7 -> {
                                    expirationDate = decoder.decodeStringElement(descriptor = descriptor, index = index)
                                    seen = seen or 0x80
                                }
                                8 -> {
                                    buttonText = decoder.decodeStringElement(descriptor = descriptor, index = index)
                                    seen = seen or 0x100
                                }
                                9 -> {
                                    tapAction = decoder.decodeSerializableElement(
                                        descriptor = descriptor,
                                        index = index,
                                        deserializer = childSerializers[index],
                                        previousValue = tapAction,
                                    ) as (couponId: String) -> Unit
                                    seen = seen or 0x200
                                }
                                10 -> {
                                    buttonAction = decoder.decodeSerializableElement(
                                        descriptor = descriptor,
                                        index = index,
                                        deserializer = childSerializers[index],
                                        previousValue = buttonAction,
                                    ) as (couponId: String) -> Unit
                                    seen = seen or 0x400
                                }
                                11 -> {
                                    buttonViewState = decoder.decodeSerializableElement(
                                        descriptor = descriptor,
                                        index = index,
                                        deserializer = SwiftlyButtonViewState.Serializer,
                                        previousValue = buttonViewState,
                                    )
                                    seen = seen or 0x800
                                }
                                else -> throw UnknownFieldException(index)
                            }
                        }
                    }

                    // The structure is closed before the required-field check, so a missing field
                    // is reported only after the whole object is consumed.
                    decoder.endStructure(descriptor = descriptor)

                    // Elements 0 to 8 have no default and must all be present.
                    if ((seen and 0x1FF) != 0x1FF) {
                        // For example, seen = 0x17F has every required bit but 0x80, so
                        // expirationDate (index 7) is reported missing.
                        throwMissingFieldException(seen, 0x1FF, descriptor)
                    }

                    // Two calls are needed because an argument cannot be conditionally omitted.
                    // When buttonViewState was absent, the first call lets the default rebuild it
                    // from the decoded buttonText, buttonAction and id.
                    return if (buttonViewState == null) {
                        Clipping(
                            id = id!!,
                            style = style!!,
                            flag = flag,
                            imageSource = imageSource!!,
                            brandText = brandText!!,
                            valueText = valueText,
                            descriptionText = descriptionText!!,
                            expirationDate = expirationDate!!,
                            buttonText = buttonText!!,
                            tapAction = tapAction,
                            buttonAction = buttonAction,
                        )
                    } else {
                        Clipping(
                            id = id!!,
                            style = style!!,
                            flag = flag,
                            imageSource = imageSource!!,
                            brandText = brandText!!,
                            valueText = valueText,
                            descriptionText = descriptionText!!,
                            expirationDate = expirationDate!!,
                            buttonText = buttonText!!,
                            tapAction = tapAction,
                            buttonAction = buttonAction,
                            buttonViewState = buttonViewState,
                        )
                    }
                }

                override fun serialize(encoder: Encoder, value: Clipping) {
                    @Suppress("NAME_SHADOWING")
                    val encoder = encoder.beginStructure(descriptor = descriptor)

                    // Writes the element values between beginStructure and endStructure; it has to
                    // use the element indices declared in the descriptor.
                    Clipping.`write$Self$ui_component_core_release`(value, encoder, descriptor)

                    encoder.endStructure(descriptor = descriptor)
                }
            }

            companion object {
                fun serializer(): KSerializer<Clipping> = ClippingSerializer
            }
        }
    }
}
