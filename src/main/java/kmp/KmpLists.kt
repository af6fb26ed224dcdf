/*
 * Wraps elements into a KmpList from varargs, arrays, iterables or sequences, and serializes a
 * KmpList as the plain list it holds. The top-level functions build each list with toList, and
 * ListFactory's methods either repeat that or call those functions. The serializer hands all
 * encoding to a list serializer over the element serializer.
 */
package kmp

import com.caltano.platform.objects.KmpList
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * toList copies the vararg array into a new list, so later writes to a spread array don't reach
 * the KmpList.
 */
fun <T : Any> kmpListOf(vararg elements: T): KmpList<T> = KmpList(elements.toList())

fun <T : Any> Iterable<T>.toKmpList(): KmpList<T> = KmpList(toList())

fun <T : Any> Array<out T>.toKmpList(): KmpList<T> = KmpList(toList())

fun <T : Any> Sequence<T>.toKmpList(): KmpList<T> = KmpList(toList())

/** Builds KmpLists from Java and Kotlin callers. */
object ListFactory {
    fun <T : Any> kmpListOf(vararg elements: T): KmpList<T> = KmpList(elements.toList())
    fun <T : Any> of(vararg elements: T): KmpList<T> = KmpList(elements.toList())
    fun <T : Any> fromArray(elements: Array<out T>): KmpList<T> = elements.toKmpList()
    fun <T : Any> ofArray(elements: Array<out T>): KmpList<T> = elements.toKmpList()
    fun <T : Any> fromList(elements: List<T>): KmpList<T> = elements.toKmpList()
}

/** A KmpList is written as the plain list it wraps. */
class KmpListSerializer<T : Any>(element: KSerializer<T>) : KSerializer<KmpList<T>> {
    private val delegate = ListSerializer(element)
    /**
     * Using the list's descriptor makes formats see an ordinary list.
     */
    override val descriptor = delegate.descriptor
    override fun serialize(encoder: Encoder, value: KmpList<T>) = delegate.serialize(encoder, value.list)
    /**
     * The whole list is decoded first and then wrapped.
     */
    override fun deserialize(decoder: Decoder): KmpList<T> = KmpList(delegate.deserialize(decoder))
}
