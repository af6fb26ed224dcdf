package threading

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/** A context that runs one task at a time (the local stores' default), on the shared background threads. */
fun defaultSingleThreadedContext(): CoroutineContext = Dispatchers.Default.limitedParallelism(1)
