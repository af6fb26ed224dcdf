package platform.config

/** The coroutine dispatcher the platform's classes run on, under the name they import it by. */
typealias CoroutineDispatcher = kotlinx.coroutines.CoroutineDispatcher
