package app.bralevo.di3

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/** The receipt scan's dispatchers: one thread for the local store's writes. */
object BraleVoDispatchers {
    fun singleThread(): CoroutineContext = Dispatchers.IO.limitedParallelism(1)
}
