package analytics.events

import com.caltano.platform.framework.log.TelemetryLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicInteger

public abstract class InMemoryPropertiesLogger(
    coroutineDispatcher: CoroutineDispatcher,
) : TelemetryLogger {

    private var userId: String? = null

    private val scope: CoroutineScope = CoroutineScope(coroutineDispatcher + Job())
    private val mutex: Mutex = Mutex()
    private val queuedCount = AtomicInteger(0)

    private val properties = mutableMapOf<String, String>()
    private val changedKeys = mutableSetOf<String>()

    /**
     * Run any code which modifies properties, using this method to support updating properties without blocking the UI thread.
     *
     * If the lock is free and nothing is queued the block runs right away, otherwise it is queued on [scope] behind the [mutex].
     */
    private fun withLock(block: () -> Unit) {
        // A fresh owner per call means the unlock below releases only a lock this call took.
        val owner = Object()
        val canDoStuffWithoutWaiting = queuedCount.get() == 0 && mutex.tryLock(owner)
        if (canDoStuffWithoutWaiting) {
            block()
            if (mutex.holdsLock(owner)) {
                mutex.unlock(owner)
            }
        } else {
            // When the lock is busy, the update runs later, so setProperty can return before the
            // value is stored.
            queuedCount.incrementAndGet()
            scope.launch {
                try {
                    mutex.withLock { block() }
                } finally {
                    queuedCount.decrementAndGet()
                }
            }
        }
    }

    override fun setUserProperty(
        key: String,
        value: String,
        persist: Boolean,
    ) {
        withLock {
            properties[key] = value
            if (persist) {
                // Every value goes into properties; persist only also records the key in
                // changedKeys.
                changedKeys.add(key)
            }
        }
    }

    override fun setUserId(userId: String) {
        this.userId = userId
    }

    /**
     * This returns the same map the logger writes to, not a copy.
     */
    protected fun getProperties(): Map<String, String> = properties
}
