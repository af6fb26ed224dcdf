/*
 * Shrinks a mutable list in place to its first fromIndex elements.
 */
package app.util2

fun MutableList<*>.truncate(fromIndex: Int) {
    while (fromIndex < size) removeAt(fromIndex)
}
