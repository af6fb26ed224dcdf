/*
 * Serializes ULong as an inline value wrapping a Long, so the bits are kept and reinterpreted in
 * both directions.
 */
package serializers2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ULongSerializer: KSerializer<ULong> {
    override val descriptor: SerialDescriptor = InlineClassDescriptor("kotlin.ULong", Long.serializer())

    /**
     * Values above Long.MAX_VALUE round-trip through negative longs; for example, ULong.MAX_VALUE
     * is written as -1 and read back unchanged.
     */
    override fun deserialize(decoder: Decoder)  = this.decodeValue(decoder).toULong()
    override fun serialize(encoder: Encoder, value: ULong) = this.encodeValue(encoder, value.toLong())
    fun decodeValue(decoder: Decoder): Long = decoder.decodeInline(descriptor).decodeLong()
    fun encodeValue(encoder: Encoder, value: Long) = encoder.encodeInline(descriptor).encodeLong(value)
}
