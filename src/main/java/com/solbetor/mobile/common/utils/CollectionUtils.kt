package com.solbetor.mobile.common.utils

/** Null-safe collection checks. */
object CollectionUtils {
    @JvmStatic fun isEmpty(collection: Collection<*>?) = collection.isNullOrEmpty()
    @JvmStatic fun isEmpty(map: Map<*, *>?) = map.isNullOrEmpty()
    @JvmStatic fun isNullOrEmpty(collection: Collection<*>?) = collection.isNullOrEmpty()
    @JvmStatic fun join(items: Iterable<*>?, separator: String) = items?.joinToString(separator).orEmpty()
}
