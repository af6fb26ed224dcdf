package app.store

import app.analytics2.BaseAnalyticsCoordinator
import app.datasource.ItemSource
import kotlin.coroutines.CoroutineContext

/**
 * The context defaults to the shared single-thread dispatcher unless a caller passes another.
 */
class SingleThreadedStoreDataSource(
  private val singleThreadedContext: CoroutineContext = CoroutineThreadPool.singleThreadDispatcher,
) : BaseAnalyticsCoordinator(), ItemSource {

  companion object {}

}
