/*
 * Joins the elements' string forms, with the delimiter only between items; an empty list yields an
 * empty string.
 */
package com.selrator.appex.core.extension

fun <E>List<E>.flattenToDelimitedString(delimiter: String = ","): String {
    var result = ""
    if (this.isNotEmpty()) {
        val sb = StringBuilder()
        forEachIndexed { idx, elem ->
            if (idx > 0) {
                sb.append(delimiter)
            }
            sb.append(elem)
        }
        result = sb.toString()
    }
    return result
}
