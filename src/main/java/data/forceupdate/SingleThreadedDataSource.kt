/*
 * Keeps a coroutine context and adds nothing else; its behaviour comes from
 * BaseAnalyticsCoordinator and ItemSource.
 */
package data.forceupdate

import app.analytics2.BaseAnalyticsCoordinator
import kotlin.coroutines.CoroutineContext
import datasource.ItemSource

internal class SingleThreadedDataSource(
  private val singleThreadedContext: CoroutineContext
) : BaseAnalyticsCoordinator(), ItemSource {
  companion object
}
