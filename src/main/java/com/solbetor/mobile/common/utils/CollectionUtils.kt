package com.solbetor.mobile.common.utils

/** Null-safe collection checks. */
object CollectionUtils {
    @JvmStatic fun isEmpty(collection: Collection<*>?) = collection.isNullOrEmpty()
    @JvmStatic fun isEmpty(map: Map<*, *>?) = map.isNullOrEmpty()
    @JvmStatic fun isNullOrEmpty(collection: Collection<*>?) = collection.isNullOrEmpty()
    @JvmStatic fun join(items: Iterable<*>?, separator: String) = items?.joinToString(separator).orEmpty()

    /** A wallet screen's button event with the wallet's state (the name the NSF screens call it by). */
    @JvmStatic
    fun createButtonEvent(source: unnamed.AnalyticsSource, uiSource: String, walletUtilsDelegate: com.solbetor.mobile.common.di.WalletUtilsDelegate) =
        unnamed.createEvent(source, uiSource, walletUtilsDelegate)
}
