package app.batcher

/**
 * A key containing a unique identifier and a reference count so that we can batch multiple requests
 * that have the same key into a single request.
 */
sealed class CountedKey {
    /**
     * Batches are grouped by this string alone, so different keys sharing it join one pending
     * batch. A count of zero or less fetches each request at once.
     */
    abstract val key: String

    /**
     * A [CountedKey] that will pend [count] requests before requesting the data.
     */
    data class RefCount(override val key: String, val count: Int) : CountedKey()

    /**
     * A [CountedKey] that will pend [count] requests OR wait [ExpiringKey.timeoutInMs]
     * milliseconds since the last fetch request before requesting the data.
     */
    data class RefCountWithTimeout(
        override val key: String,
        val count: Int,
        override val timeoutInMs: Int,
    ) : CountedKey(),
        ExpiringKey
}
