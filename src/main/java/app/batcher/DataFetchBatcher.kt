package app.batcher

import app.util2.SystemTimeProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 *
 * An in-memory data fetcher that will multiplex common [BatchedArgs] into [BatchedData] and then project [SingleArg]s to [SingleData]
 * from there.
 *
 * [CountedKey] is used to reference count requests.
 */
class DataFetchBatcher<BatchedArgs, BatchedData, SingleArg, SingleData>(
    coroutineDispatcher: CoroutineDispatcher,
    private val systemTimeProvider: SystemTimeProvider,
    private val fetchOperation: suspend (BatchedArgs) -> BatchedData,
    private val multiplexer: BatchMerger<BatchedArgs, BatchedData, SingleArg, SingleData>,
) {
    private val scope = CoroutineScope(coroutineDispatcher + SupervisorJob())
    /**
     * These maps are changed only from the collector coroutine, so updates run one after another.
     */
    private val pendingArgs = mutableMapOf<String, List<SingleArg>>()
    private val lastFetchTimes = mutableMapOf<String, Long>()
    private val requests = MutableSharedFlow<Pair<CountedKey, SingleArg>>()
    /**
     * No replay: each waiter subscribes before its request is emitted, so it only sees results
     * emitted after that.
     */
    private val results = MutableSharedFlow<Pair<CountedKey, BatchedData>>()

    init {
        // This is the batching of requests so that we don't have to fetch data too often
        scope
            .launch {
                requests.collect { (key, arg) ->
                    val pending = pendingArgs[key.key].orEmpty() + arg
                    pendingArgs[key.key] = pending

                    // Runs before isReady so the timer starts on the first request of a batch.
                    monitorTimeout(this, key to arg)

                    if (!isReady(key, pending)) {
                        return@collect
                    }

                    // Remove so that we stop reference counting.  This has to happen before fetching
                    // so if any of the data that is used by this fetch gets requested for a fetch,
                    // it will be added to a new batch.  This prevents losing data if there is a
                    // RefCount of 0 or a Timeout of 0.
                    pendingArgs.remove(key.key)
                    lastFetchTimes.remove(key.key)
                    val fetchArgs = multiplexer.merge(pending)
                    val fetchedData = fetchOperation(fetchArgs)

                    results.emit(key to fetchedData)
                }
            }
    }

    /**
     * Fetch data, reference counting requests and waiting on their results.
     */
    suspend fun fetchData(arg: SingleArg, key: CountedKey): SingleData {
        // Matches with data class equality, so key, count and timeout must all equal the requested
        // key.
        val batchedData = coroutineScope {
            val result = async(start = CoroutineStart.UNDISPATCHED) { results.first { it.first == key }.second }
            requests.subscriptionCount.first { it > 0 }
            requests.emit(key to arg)
            result.await()
        }
        return multiplexer.demultiplex(batchedData, arg)
    }

    private fun isExpired(key: ExpiringKey): Boolean {
        // A missing entry is compared against 0.
        val lastFetch = lastFetchTimes[key.key] ?: 0

        return systemTimeProvider.currentTimeMillis() - lastFetch >= key.timeoutInMs
    }

    private fun isFull(count: Int, pending: List<SingleArg>): Boolean {
        // For example, RefCount("a", 3) fetches when the third request arrives.
        return pending.size == count || count <= 0
    }

    private fun isReady(
        key: CountedKey,
        pending: List<SingleArg>,
    ): Boolean {
        return when (key) {
            is CountedKey.RefCount -> isFull(key.count, pending)
            is CountedKey.RefCountWithTimeout ->
                isFull(key.count, pending) || isExpired(key)
        }
    }

    private fun monitorTimeout(
        scope: CoroutineScope,
        args: Pair<CountedKey, SingleArg>,
    ) {
        val (key, _) = args

        // Only one timer runs per key while its batch is pending.
        if (key !is ExpiringKey || lastFetchTimes[key.key] != null) return

        val now = systemTimeProvider.currentTimeMillis()

        // Re-emit the request once the timeout has elapsed so that an expired batch gets fetched
        scope
            .launch {
                // For example, timeoutInMs = 500 re-emits 500 ms after the first request, and
                // isExpired then sees at least 500 ms elapsed.
                delay(key.timeoutInMs.toLong())
                requests.emit(args)
            }

        lastFetchTimes[key.key] = now
    }
}
