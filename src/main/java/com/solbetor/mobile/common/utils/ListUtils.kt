package com.solbetor.mobile.common.utils

object ListUtils {
    /** The items' texts joined by the separator, in iteration order ("" for none). */
    @JvmStatic
    fun flattenCollection(items: Collection<*>, separator: String): String = items.joinToString(separator)

    /** stations (rate a station): the same, under the names the rating screen uses; a null or empty list is empty. */
    @JvmStatic
    fun join(items: Collection<*>, separator: String): String = flattenCollection(items, separator)

    @JvmStatic
    fun isEmpty(items: Collection<*>?): Boolean = items.isNullOrEmpty()
}
