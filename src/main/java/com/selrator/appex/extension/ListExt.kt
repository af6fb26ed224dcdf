/*
 * Joins list items into one string, each item prefixed by a space and separated by the delimiter
 * plus a space.
 */
package com.selrator.appex.extension

fun <E> List<E>.flattenToDelimitedString(delimiter: String = ","): String {
    return if (this.isEmpty()) "" else {
        val sb = StringBuilder()
        for ((index, item) in withIndex()) {
            if (index > 0) {
                sb.append(
                    "$delimiter "
                )
            }
            // Example: [a, b] with "," gives " a,  b"; an empty list gives "".
            sb.append(" $item")
        }
        sb.toString()
    }
}
