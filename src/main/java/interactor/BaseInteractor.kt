package interactor

import kotlinx.coroutines.CoroutineDispatcher

/** An interactor runs its repository calls on its own dispatcher (callers switch with withContext). */
abstract class BaseInteractor(protected val dispatcher: CoroutineDispatcher) {
    protected fun dispatcher(): CoroutineDispatcher = dispatcher
}
