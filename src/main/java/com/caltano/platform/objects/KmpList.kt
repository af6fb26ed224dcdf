/*
 * Wraps a list in a serializable value type that iterates, indexes and reports size and emptiness
 * by passing each call to the wrapped list.
 */
package com.caltano.platform.objects

import kmp.KmpListSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KmpListSerializer::class)
public data class KmpList<T : Any>(
    public val list: List<T>
) : Iterable<T> by list {
    /**
     * An index outside the list throws just as List.get does.
     */
    public operator fun get(i: Int): T = list[i]

    public val size: Int
        /**
         * Fixes the JVM getter name as getSize.
         */
        @JvmName(name = "getSize")
        get() = list.size

    public fun isEmpty(): Boolean = list.isEmpty()

    public fun isNotEmpty(): Boolean = list.isNotEmpty()
}
