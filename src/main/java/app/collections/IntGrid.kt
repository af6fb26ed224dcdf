package app.collections

public class IntGrid public constructor(
    override val width: Int,
    override val height: Int,
    public val data: IntArray,
) : Grid<Int> {
    init {
        // Construction fails if data holds fewer than width * height values.
        Grid.checkSize(width, height, data.size)
    }

    /**
     * Gets a value in the [IntGrid].
     */
    public fun valueAt(x: Int, y: Int): Int = data[index(x, y)]

    /**
     * Sets a value in the [IntGrid].
     */
    public fun setValueAt(x: Int, y: Int, value: Int) {
        data[index(x, y)] = value
    }

    /**
     * Gets a value in the [IntGrid] at the given coordinates.
     */
    override public fun getAt(x: Int, y: Int): Int = super.getAt(x, y)

    /**
     * Gets a value in the [IntGrid] by its index; see [index].
     */
    override public fun getByIndex(index: Int): Int = data[index]

    /**
     * Iterates the whole array, including any values beyond width * height.
     */
    override fun iterator(): Iterator<Int> = data.iterator()

    override fun toString(): String = toText()

    /**
     * Two [IntGrid]s are equal if they have the same [width], [height], and values.
     */
    override fun equals(other: Any?): Boolean {
        // contentEquals compares whole arrays, so extra trailing values count.
        return other is IntGrid &&
            width == other.width && height == other.height && data.contentEquals(other.data)
    }

    /**
     * Because width and height are summed, a 2x3 grid and a 3x2 grid over the same data hash alike
     * while not being equal.
     */
    override fun hashCode() = width + height + data.contentHashCode()

    public companion object
}
