/*
 * Collects doubles into a growable buffer seeded with existing data and returns them as a
 * DoubleArray.
 */
package serializers2

/**
 * Growable buffer that collects decoded values into a [DoubleArray].
 */
class DoubleArrayBuilder(bufferWithData: DoubleArray) : PrimitiveArrayBuilder<DoubleArray>() {
    @Suppress("PrivatePropertyName")
    private var buffer: DoubleArray = bufferWithData
    private var size: Int = bufferWithData.size

    init {
        // Grows a short seed to at least 10 slots; for example, 3 values give a 10-slot buffer,
        // since max(10, 3*2) is 10.
        ensureCapacity(10)
    }

    override fun ensureCapacity(requested: Int) {
        if (buffer.size < requested) {
            buffer = buffer.copyOf(maxOf(requested, buffer.size * 2))
        }
    }

    override fun size(): Int {
        return size
    }

    fun append(value: Double) {
        ensureCapacity()
        buffer[size++] = value
    }

    override fun toArray(): DoubleArray {
        // Copies only the filled slots and drops spare capacity.
        return buffer.copyOf(size)
    }
}
