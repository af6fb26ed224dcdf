/*
 * Suspends a coroutine for a given time using the Delay from its dispatcher, or DefaultDelay when
 * the dispatcher provides none. A Duration is first converted to whole milliseconds. The
 * file-level suppressions and opt-in give access to kotlinx internals such as DefaultDelay.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package platform.config

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Delay
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun delayMillis(timeMillis: Long) {
    // Zero or negative times return at once without suspending.
    if (timeMillis <= 0) return
    return suspendCancellableCoroutine { cont: CancellableContinuation<Unit> ->
        // Long.MAX_VALUE never schedules a resume, so the caller waits until cancelled.
        if (timeMillis < Long.MAX_VALUE) {
            cont.context.delayOf().scheduleResumeAfterDelay(timeMillis, cont)
        }
    }
}

suspend fun delayDuration(duration: Duration) = delayMillis(duration.toDelayMillis())

// Any positive duration waits at least one millisecond.
internal fun Duration.toDelayMillis(): Long  = if (this > Duration.ZERO) inWholeMilliseconds.coerceAtLeast(1) else 0

/**
 * Uses DefaultDelay when the context has no interceptor, or has one that does not implement Delay.
 */
internal fun CoroutineContext.delayOf(): Delay = get(ContinuationInterceptor) as? Delay ?: DefaultDelay
