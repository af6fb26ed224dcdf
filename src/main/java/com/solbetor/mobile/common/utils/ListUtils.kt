package com.solbetor.mobile.common.utils

object ListUtils {
    /** The items' texts joined by the separator, in iteration order ("" for none). */
    @JvmStatic
    fun flattenCollection(items: Collection<*>, separator: String): String = items.joinToString(separator)
}
