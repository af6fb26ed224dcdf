package app.channels

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerCoroutine
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the channel is closed. The provided block is run afterwards, also when the
 * wait is cancelled or fails.
 */
public suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
    // awaitClose only works when the calling coroutine is the producer itself. Calling it from a
    // child or another coroutine fails here instead of waiting on the wrong job.
    check(kotlin.coroutines.coroutineContext[Job] === this) {
        "awaitClose() can only be invoked from the producer context"
    }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose {
                // Closing the channel resumes the wait. Cancelling the producer ends it with an
                // exception instead.
                cont.resume(Unit)
            }
        }
    } finally {
        // In finally, so block runs on a normal close, on cancellation and on failure.
        block()
    }
}

/**
 * Creates a [ProducerCoroutine] over a new [Channel] with the given [capacity] and
 * [onBufferOverflow], registers [onCompletion] if given and starts [block] with [start].
 */
internal fun <E> produceFull(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: ((cause: Throwable?) -> Unit)? = null,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    val channel = Channel<E>(capacity, onBufferOverflow)
    val newContext = scope.newCoroutineContext(context)
    val coroutine = ProducerCoroutine(newContext, channel)
    // The handler is registered before start, so it is in place even if block completes
    // immediately.
    if(onCompletion != null) coroutine.invokeOnCompletion(onCompletion)
    // The coroutine is both the Job and the ProducerScope receiver, so block sends into the same
    // channel the caller receives from.
    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * Overload of [produceFull] with [BufferOverflow.SUSPEND], [CoroutineStart.DEFAULT]
 * and no completion handler.
 * */
internal fun <E> produceSimple(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> = produceFull(scope, context, capacity, BufferOverflow.SUSPEND, CoroutineStart.DEFAULT, null, block)
