/*
 * Holds a mutable integer that can be shifted by a delta or replaced.
 */
package app.counter

data class DeltaCounter(private var count: Int = 0) {
    fun getCount(): Int = count

    fun add(delta: Int) {
        count += delta
    }

    fun setCount(value: Int) {
        count = value
    }
}
