/*
 * Implements a mutable random-access list over an Object array, tracking elementCount and capacity
 * separately from the array. Insertions go through insertGap, which reserves room, shifts the tail
 * right and raises the count, after which the caller fills the opened slots. Removals go through
 * removeRange, which shifts the tail left and sets the vacated slots to null. When it grows,
 * capacity at least doubles.
 */
package app.collections

import arrays.ArrayOps
import java.util.RandomAccess
import kotlin.math.min

internal open class ObjectArrayList<E>(
    private var data: Array<Any?>,
    private var elementCount: Int = data.size,
    private var capacity: Int = data.size,
) : AbstractMutableList<E>(), RandomAccess {
    /**
     * Starts empty over an all-null array of the requested size.
     */
    constructor(initialCapacity: Int) : this(arrayOfNulls(initialCapacity), 0, initialCapacity)

    override val size: Int get() = elementCount

    override fun get(index: Int): E {
        if (index < 0 || index >= size) throwOutOfBounds(index)
        return data[index] as E
    }


    override fun set(index: Int, element: E): E {
        if (index < 0 || index >= size) throwOutOfBounds(index)
        val old = data[index] as E
        data[index] = element
        return old
    }

    override fun add(element: E): Boolean {
        ensureCapacity(size + 1)
        data[elementCount++] = element
        return true
    }

    /**
     * The gap is opened first, so the write at index fills a free slot: for [a, b, c], add(1, x)
     * shifts b and c to slots 2 and 3, then places x at 1.
     */
    override fun add(index: Int, element: E) {
        insertGap(index, 1)
        data[index] = element
    }

    override fun addAll(elements: Collection<E>): Boolean = addAll(size, elements)

    /**
     * An empty collection returns false with no change; otherwise the collection is converted to
     * an array once and copied into the gap.
     */
    override fun addAll(index: Int, collection: Collection<E>): Boolean {
        if (collection.isEmpty()) return false
        val collectionSize = collection.size
        insertGap(index, collectionSize)
        ArrayOps.copyObjects(collection.toTypedArray<Any?>(), 0, data, index, collectionSize)
        return true
    }

    /**
     * Example: with size 5, insertGap(2, 3) makes capacity at least 8, moves elements 2 to 4 into
     * slots 5 to 7, and sets the count to 8, while slots 2 to 4 keep their old values until the
     * caller overwrites them.
     */
    private fun insertGap(index: Int, amount: Int) {
        ensureCapacity(size + amount)
        val numberToMove = elementCount - index
        if (numberToMove > 0) {
            ArrayOps.copyObjects(data, index, data, index + amount, numberToMove)
        }
        elementCount += amount
    }

    private fun throwOutOfBounds(index: Int): Nothing {
        throw IndexOutOfBoundsException("index: $index, size: $size")
    }

    /**
     * The item is read before removeRange shifts the later elements over its slot.
     */
    override fun removeAt(index: Int): E {
        val data = data
        if (index < 0 || index >= size) throwOutOfBounds(index)
        val item = data[index] as E
        removeRange(index, index + 1)
        return item
    }

    override fun remove(element: E): Boolean {
        val index = indexOf(element)
        if (index < 0) return false
        removeAt(index)
        return true
    }

    override fun clear() = removeRange(0, size)

    /**
     * Scans from the last index downward, so the highest matching index is found first.
     */
    override fun lastIndexOf(element: E): Int {
        for (i in 0 until size) {
            val index = size - i - 1
            if (get(index) == element) {
                return index
            }
        }
        return -1
    }

    /**
     * An empty or reversed range returns before any bounds check. Example: with size 5,
     * removeRange(1, 3) moves elements 3 and 4 into slots 1 and 2, sets the count to 3, and nulls
     * slots 3 and 4.
     */
    public override fun removeRange(fromIndex: Int, toIndex: Int) {
        val numElements = toIndex - fromIndex
        if (numElements <= 0) return

        val data = data
        if (fromIndex < 0 || fromIndex >= size) throwOutOfBounds(fromIndex)
        if (toIndex - 1 < 0 || toIndex - 1 >= size) throwOutOfBounds(toIndex - 1)

        ArrayOps.copyObjects(data, toIndex, data, fromIndex, elementCount - toIndex)
        elementCount -= numElements
        data.fill(null, elementCount, elementCount + numElements)
    }

    override fun contains(element: E): Boolean = indexOf(element) >= 0

    override fun indexOf(element: E): Int {
        for (i in 0 until size) {
            if (get(i) == element) {
                return i
            }
        }
        return -1
    }
    /**
     * Example: capacity 4 with a need of 5 grows to max(8, 5) = 8; capacity 0 grows to exactly the
     * amount requested.
     */
    fun ensureCapacity(minCapacity: Int) {
        val capacity = capacity
        if (capacity >= minCapacity) {
            return
        }

        val newCapacity = maxOf(capacity * 2, minCapacity)
        val result = data.copyOf(newCapacity)
        data = result
        this.capacity = newCapacity
    }

    /**
     * Returns the live array itself, whose slots past backingSize may hold null or spare capacity.
     */
    fun backingData(): Array<Any?> = data

    fun backingSize(): Int = elementCount

    /**
     * Each element is passed to StringBuilder.append(Any?), so a null element prints as "null".
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("[")
        val data = backingData()
        val count = backingSize()
        for (i in 0 until min(count, backingSize())) {
            val item = data[i]
            if (i != 0) {
                sb.append(", ")
            }
            sb.append(item)
        }
        sb.append("]")
        return sb.toString()
    }
}
