/*
 * Keeps ints in a growable primitive array where only the first count slots are live.
 * ensureCapacity is public here, so callers can reserve room before a run of addInt calls; each
 * growth takes the larger of the needed size and triple the current length. clear only resets
 * count, and contains, equals, hashCode and toString read indexes 0 until count only.
 */
package app.collections

import arrays.ArrayOps
import kotlin.math.max

public class IntList(capacity: Int = 7) : Collection<Int> {
    private var data = IntArray(capacity)
    private var count: Int = 0

    override val size: Int get() = count

    public fun addInt(value: Int) {
        ensureCapacity(1)
        data[count++] = value
    }


    /**
     * Example: with capacity 7 and count 7, ensureCapacity(10) grows to max(17, 21) = 21 slots; a
     * request that already fits leaves the array unchanged.
     */
    public fun ensureCapacity(added: Int) {
        if (count + added > data.size) {
            data = data.copyOf(max(count + added, data.size * 3))
        }
    }

    public fun clear() {
        count = 0
    }

    public override fun contains(element: Int): Boolean = containsInt(element)

    public fun containsInt(element: Int): Boolean {
        for (i in 0 until count) {
            if (data[i] == element) {
                return true
            }
        }
        return false
    }

    public override fun containsAll(elements: Collection<Int>): Boolean {
        for (element in elements) {
            if (!contains(element)) {
                return false
            }
        }
        return true
    }

    /**
     * The index is checked against the backing array's length, not against count, so stale slots
     * past count can be read.
     */
    public fun getInt(index: Int): Int = data[index]


    /**
     * Another IntList is equal when its size and live values match; for a List, the comparison is
     * passed to that list's equals.
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is IntList -> size == other.size && ArrayOps.intRangeEquals(data, other.data, 0, size)
        is List<*> -> other == this
        else -> false
    }

    public fun isNotEmpty(): Boolean = size != 0

    override fun hashCode(): Int = ArrayOps.intRangeHashCode(data, 0, size)

    /**
     * Reads the slot just below count, and on an empty list throws IndexOutOfBoundsException
     * instead of returning a default.
     */
    public val last: Int get() = if (!isEmpty()) data[count - 1] else throw IndexOutOfBoundsException()

    public override fun isEmpty(): Boolean = size == 0

    public override fun iterator(): Iterator<Int> = listIterator(0)

    public fun listIterator(index: Int): ListIterator<Int> =
        kotlin.collections.l_2.H0(data, count).listIterator(index)

    override fun toString(): String {
        val sb = StringBuilder(size * 5 + 2)
        sb.append('[')

        val length = size
        for (i in 0 until length) {
            if (i != 0) {
                sb.append(',').append(' ')
            }

            sb.append(getInt(i))
        }
        return sb.append(']').toString()
    }

    public companion object
}
