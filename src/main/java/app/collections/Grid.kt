package app.collections

/**
 * Interface for a 2 dimensional grid of values.
 *
 * @param E the type of values in the [Grid].
 */
public interface Grid<out E> : Iterable<E> {
    /**
     * The width of this grid.
     */
    public val width: Int

    /**
     * The height of this grid.
     */
    public val height: Int

    public fun getAt(x: Int, y: Int): E = getByIndex(index(x, y))

    public fun getByIndex(index: Int): E

    /**
     * Converts this [Grid] into a human-readable text form.
     */
    public fun toText(): String {
        // Rows are joined by newlines and cells by ", ". Example: a 2x2 grid gives "1, 2\n3, 4".
        val rows = 0 until height
        return rows.joinToString("\n") { y ->
            (0 until width).map { x ->
                getAt(x, y)
            }
                .joinToString(", ")
        }
    }

    public companion object {
        public fun checkSize(width: Int, height: Int, measuredSize: Int) {
            // A backing array longer than width * height is accepted; only a shorter one fails,
            // with IllegalStateException. Example: 3x2 needs at least 6.
            check(measuredSize >= width * height) {
                "backing array of size=$measuredSize, has less elements than $width * $height"
            }
        }
    }
}
