/*
 * Data source that is both an analytics coordinator and an item source, holding a coroutine
 * context that defaults to single-threaded.
 */
package app.store

import app.analytics2.BaseAnalyticsCoordinator
import datasource.ItemSource
import threading.defaultSingleThreadedContext
import kotlin.coroutines.CoroutineContext

class SingleThreadedStoreDataSource(
  private val singleThreadedContext: CoroutineContext = defaultSingleThreadedContext(),
) : BaseAnalyticsCoordinator(), ItemSource {

  companion object {}

}
