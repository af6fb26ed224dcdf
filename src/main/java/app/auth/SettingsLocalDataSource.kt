/*
 * Reads and records when the app last asked the user for a rating, kept as a timestamp in a named
 * settings store. Both suspend functions run under one scope made of the injected context plus a
 * SupervisorJob, and each call opens the store afresh.
 */
package app.auth

import app.analytics2.BaseAnalyticsCoordinator
import app.data.remote.RemoteDataSource
import app.util2.SystemTimeProvider
import failure.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import outcome.Outcome
import kotlin.coroutines.CoroutineContext
import datasource.ItemSource

internal class SettingsLocalDataSource(
    coroutineContext: CoroutineContext,
    private val timeProvider: SystemTimeProvider,
): BaseAnalyticsCoordinator(), ItemSource {
    private val scope = CoroutineScope(coroutineContext + SupervisorJob())

    private fun createSettingsStore(): RemoteDataSource {
        return openCachedSettings(sharedSettingsName)
    }

    /**
     * Passes 0L as the default for the rating key and wraps whatever getCount returns in Success;
     * this code has no Failure branch.
     */
    suspend fun getAppRatingLastRequestTimestamp(): Outcome<Long, Failure> =
        withContext(scope.coroutineContext) {
            Outcome.Success(
                createSettingsStore().getCount(
                    keyAppRatingRequestTimestamp,
                    0L,
                )
            )
        }

    suspend fun setAppRatingLastRequestTimestamp(): Outcome<Unit, Failure> =
        withContext(scope.coroutineContext) {
            val settings = createSettingsStore()
            // Writes the time that timeProvider reports at the moment of the call, under the same
            // key the getter reads.
            settings.updateTimestamp(
                keyAppRatingRequestTimestamp,
                timeProvider.currentTimestamp(),
            )
            Outcome.Success(Unit)
        }

    companion object {
        private const val sharedSettingsName = "auth-settings"
        private const val keyAppRatingRequestTimestamp = "app-rating-last-request-timestamp"
    }
}
