/*
 * Stores floats in a growable primitive array where only the first count slots are live, and slots
 * past count can still hold old values. Every add or resize first calls ensureCapacity, which
 * grows the array to the larger of the needed size and triple its current length, and only then
 * moves count. Equality, hashing, contains and toString read only indexes 0 until count, so stale
 * slots never affect them.
 */
package app.collections

import arrays.ArrayOps
import kotlin.math.max

/**
 * The initial capacity may be zero: the first add then grows the array to exactly the number of
 * values being added, since triple zero is zero.
 */
public class FloatList(capacity: Int = 7) : Collection<Float> {
    private var data = FloatArray(capacity)
    private var count: Int = 0

    override val size: Int get() = count

    public fun addFloat(value: Float) {
        ensureCapacity(1)
        data[count++] = value
    }

    public fun addPair(first: Float, second: Float) {
        ensureCapacity(2)
        data[count++] = first
        data[count++] = second
    }

    public fun addSix(one: Float, two: Float, three: Float, four: Float, five: Float, six: Float) {
        ensureCapacity(6)
        data[count++] = one
        data[count++] = two
        data[count++] = three
        data[count++] = four
        data[count++] = five
        data[count++] = six
    }

    /**
     * Copies array[startIndex until endIndex] after the current last element; capacity is reserved
     * before the copy so the target range fits, and count is raised through setCount afterwards.
     */
    public fun addFloats(array: FloatArray, startIndex: Int = 0, endIndex: Int = array.size) {
        val size = endIndex - startIndex

        ensureCapacity(size)
        ArrayOps.copyFloats(array, startIndex, data, this.size, size)

        setCount(this.size + size)
    }

    /**
     * Writing past the end extends count to index + 1; for example, with count 2, setFloat(5, v)
     * gives count 6, and slots 2 to 4 keep whatever the array already held.
     */
    public fun setFloat(index: Int, value: Float) {
        if (index >= count) {
            ensureCapacity(index + 1)
            count = index + 1
        }
        data[index] = value
    }

    /**
     * Growing or shrinking count never clears slots, so a later increase exposes earlier values
     * again.
     */
    public fun setCount(count: Int) {
        ensureCapacity(count)
        this.count = count
    }

    /**
     * The index is checked against the backing array's length, not against count.
     */
    public fun getFloat(index: Int): Float = data[index]

    public fun getFloatAt(index: Int): Float = data[index]

    public fun toFloatArray(): FloatArray = data.copyOf(count)

    public override fun contains(element: Float): Boolean = containsFloat(element)

    public fun containsFloat(element: Float): Boolean {
        for (i in 0 until count) {
            if (data[i] == element) {
                return true
            }
        }
        return false
    }

    public override fun containsAll(elements: Collection<Float>): Boolean {
        for (element in elements) {
            if (!contains(element)) {
                return false
            }
        }
        return true
    }

    public override fun iterator(): Iterator<Float> = listIterator(0)

    public override fun isEmpty(): Boolean = size == 0

    public fun listIterator(index: Int): ListIterator<Float> =
        kotlin.collections.l_2.G0(data, count).listIterator(index)

    /**
     * Keeps the array and its capacity; old values stay in place until overwritten.
     */
    public fun clear() {
        count = 0
    }

    /**
     * Example: with 7 slots full, adding one value grows the array to max(8, 21) = 21 slots.
     */
    private fun ensureCapacity(added: Int) {
        if (count + added > data.size) {
            data = data.copyOf(max(count + added, data.size * 3))
        }
    }

    /**
     * Two FloatLists must match in size and in their live values; for a List, the comparison is
     * passed to that list's equals.
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is FloatList -> size == other.size && ArrayOps.floatRangeEquals(data, other.data, 0, size)
        is List<*> -> other == this
        else -> false
    }

    override fun hashCode(): Int = ArrayOps.floatRangeHashCode(data, 0, size)

    override fun toString(): String {
        val sb = StringBuilder(size * 5 + 2)
        sb.append('[')

        val length = size
        for (i in 0 until length) {
            if (i != 0) {
                sb.append(',').append(' ')
            }

            sb.append(getFloatAt(i))
        }
        return sb.append(']').toString()
    }

    public companion object
}
